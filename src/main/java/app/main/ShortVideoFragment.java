/*
 * Builds a refreshable page of quick-play chips from a remote config and of video cards scraped
 * from fetched web pages. A refresh clears the page, requests the chip config, and, unless the
 * card part is turned off, fetches a search page, collects candidate list-page URLs from it, then
 * fetches one at random and turns its items into cards. Page replies arrive as EventBus events and
 * are routed by request code; one-shot flags allow a single retry or cookie reset before an error
 * shows. The refreshing flag and the spinner are shared by these asynchronous paths, and chip or
 * card clicks open PlayerActivity.
 */
package app.main;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fennotro.pro.APPApplication;
import com.fennotro.pro.R;
import com.fennotro.pro.Utils.JniUtil;
import com.fennotro.pro.Widget.SwipeView.SwipeRefreshLayout;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import app.callback.ArrayCallback;

import app.config.ThemeColors;
import app.crawl.SearchController;
import app.image.ImageConfigs;
import app.search2.WebLoginPage;
import app.subscribe.SubscribeManager;
import app.textutil.DensityUtil;
import app.textutil.NetworkUtil;
import app.textutil.StatusBarUtil;
import app.rennotro.PageResult;
import app.rennotro.WebCodeGetter;
import app.rennotro.WebResult;

import app.subscribe2.PlayerActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.prefs.PrefsUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Loading starts from LazyFragment: initView runs once when the view is first created, and
 * loadData starts the first refresh once the fragment is both created and visible.
 */
public class ShortVideoFragment extends LazyFragment implements View.OnClickListener {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sv;
    }

    private LinearLayout actionBarContainer, errorTips;
    private LinearLayout svParent;
    private View footerView, jingyanView;
    private FlexboxLayout flowLayout;
    private SwipeRefreshLayout swipeLayout;
    private WebCodeGetter requestHelper;
    /**
     * True while a load is in progress; refresh returns early while it is set, so every path that
     * ends a load must clear it together with the spinner.
     */
    private boolean refreshing;
    private boolean cookieRequesting;
    /**
     * firstLoginAttempt and firstClearCookie are only ever cleared, so each allows one action per
     * fragment instance; firstRetry is set back to true whenever parseCardList builds a card.
     */
    private boolean firstLoginAttempt = true, firstRetry = true, firstClearCookie = true;
    private ImageLoader imageLoader;
    private SharedPreferences themePrefs, settingPrefs, cookiePrefs;
    private int themeIndex;
    private boolean colorfulEnabled;
    /**
     * Ten start/end color pairs for chip backgrounds; applyGradientBackground walks through them
     * from colorIndex.
     */
    private String[][] colorPairs = {
            {"#3578ff", "#6195ff"},
            {"#00d651", "#34f47d"},
            {"#da8a00", "#ffaa16"},
            {"#ff6196", "#ff85ae"},
            {"#1ddca8", "#3ef2c1"},
            {"#a910e8", "#c44af6"},
            {"#7dd81c", "#97ec3d"},
            {"#ff4967", "#ff7289"},
            {"#0aa6c7", "#2ec3e3"},
            {"#ed1fed", "#ff4eff"}
    };
    /**
     * startColorIndex is fixed once in initView; refresh resets colorIndex to it so chips keep the
     * same color order across refreshes.
     */
    private int startColorIndex, colorIndex;
    private boolean jingyanHidden;
    /**
     * Page URL of the last card list shown, as reported by the page result; loadVideoUrl avoids
     * redrawing it and the header link opens it.
     */
    private String currentUrl;
    /**
     * Candidate card-page URLs from the last parsed search page; null until the first search page
     * is parsed.
     */
    private LinkedList<String> videoUrls;
    /**
     * Mirrors the latest visible hint; it gates the toasts and the refresh after a login check.
     */
    private boolean visibleHint = false;

    @Override
    protected void initView(View rootView) {
        // Registered once per instance because the view is cached; paired with the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
        requestHelper = new WebCodeGetter(this, getContext());
        themePrefs = PrefsUtil.getPrefs(getActivity(), "themeSetting");
        settingPrefs = PrefsUtil.getPrefs(getActivity(), "setting");
        cookiePrefs = PrefsUtil.getPrefs(getActivity(), "cookies");
        themeIndex = themePrefs.getInt("theme", 0);
        colorfulEnabled = themePrefs.getBoolean("colorful", true);
        jingyanHidden = settingPrefs.getBoolean("closeJingyanSv", false);
        ImageLoaderConfiguration imageLoaderConfig = ImageConfigs.imageLoaderConfig(getContext());
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(imageLoaderConfig);

        actionBarContainer = rootView.findViewById(R.id.fragment_short_video_actionbar_container);
        // Top padding equal to the status bar height keeps the action bar content below the status
        // bar.
        actionBarContainer.setPadding(0, (int) StatusBarUtil.getStatusBarHeight(getContext()), 0, 0);
        actionBarContainer.setBackgroundColor(Color.parseColor("#FFFAFAFA"));
        ((TextView) actionBarContainer.findViewById(R.id.normal_actionbar_name)).setText("速看轮播");

        svParent = rootView.findViewById(R.id.fragment_sv_parent);


        // The chip layout is built in code and only placed into svParent by addFlowItems, after
        // refresh has emptied svParent.
        flowLayout = new FlexboxLayout(getContext());
        flowLayout.setFlexWrap(FlexWrap.WRAP);
        flowLayout.setBackgroundColor(Color.parseColor("#FAFAFA"));
        flowLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        int padding = DensityUtil.dpToPx(getContext(), 15);
        flowLayout.setPadding(padding, 0, padding, padding);

        // footerView and jingyanView are inflated once and re-added on each load; removeAllViews
        // in refresh detaches them first, which addView needs because a view can have only one
        // parent.
        footerView = getLayoutInflater().inflate(R.layout.item_short_video_footer, svParent, false);
        footerView.setOnClickListener(this);
        ((ImageView) footerView.findViewById(R.id.item_short_video_footer_image)).setColorFilter((int) ThemeColors.themes[themeIndex][1]);

        jingyanView = getLayoutInflater().inflate(R.layout.item_short_video_jingyan, svParent, false);

        errorTips = rootView.findViewById(R.id.fragment_sv_error_tips);
        swipeLayout = rootView.findViewById(R.id.fragment_short_video_swipe_layout);
        swipeLayout.setMode(SwipeRefreshLayout.SwipeRefreshMode.PULL_FROM_START);
        swipeLayout.setColorSchemes((int) ThemeColors.themes[themeIndex][2], (int) ThemeColors.themes[themeIndex][1],
                (int) ThemeColors.themes[themeIndex][2], (int) ThemeColors.themes[themeIndex][1]);
        // Pull-to-refresh goes through refresh, so it is ignored while a load is already running.
        swipeLayout.setOnRefreshListener(() -> reloadCurrentUrl());

        // Math.random() is below 1, so the index falls in 0 to 9 for the ten pairs.
        colorIndex = startColorIndex = (int) (Math.random() * colorPairs.length);

        // Runs the daily login check without forcing it; if it runs and the fragment is visible,
        // its callback starts a refresh.
        checkBaiduLogin(false);
    }

    @Override
    protected void loadData() {
        // LazyFragment calls this at most once; later loads come from pull-to-refresh, the footer
        // button or the login callback.
        refresh(null);
    }

    /**
     * Parses the text as a body fragment and serializes the body back, normalizing the markup
     * before the regex in parseVideoList; any exception returns the input unchanged.
     */
    public static String cleanHtml(String html) {
        try {
            Document body = Jsoup.parseBodyFragment(html);
            Element element = body.body();
            return element.html();
        } catch (Exception e) {
            e.printStackTrace();
            return html;
        }
    }

    public void parseVideoList(PageResult result) {
        String content = cleanHtml(result.getContent());
        // The group captures each mu attribute value that points at a showlist detail page,
        // matching lazily up to the next quote so one match never runs into a following attribute.
        String regex = "mu=\"(https?://jingyan.baidu.com/showlist/detail/.*?)\"";
        Pattern pattern = Pattern.compile(regex);
        // Each parsed search page replaces the candidate list rather than adding to it.
        videoUrls = new LinkedList<>();

        Matcher matcher = pattern.matcher(content);
        while (matcher.find()) {
            videoUrls.add(matcher.group(1));
        }

        // An empty candidate list is handled inside loadVideoUrl.
        loadVideoUrl(null);
    }

    public void hideRefreshIfReady() {
        // The spinner stops only when chips exist and the card part is done or disabled. svParent
        // holds just flowLayout (count 1) until a card page adds header, cards and footer; e.g.
        // chips loaded but cards pending gives count 1, so the spinner keeps running unless
        // jingyanHidden.
        if (flowLayout.getChildCount() != 0 && (jingyanHidden || svParent.getChildCount() != 1)) {
            swipeLayout.setRefreshing(false);
            refreshing = false;
        }
    }

    public String getBaiduCookie() {
        return PrefsUtil.getPrefs(getActivity(), "cookies").getString("https://www.baidu.com", "");
    }

    public void clearBaiduCookie() {
        SharedPreferences.Editor editor = cookiePrefs.edit();
        editor.remove("https://www.baidu.com");
        editor.apply();
        // refreshing is cleared first so the restart is not dropped by refresh's early return;
        // with the cookie removed, refresh then takes its login path.
        refreshing = false;
        refresh(null);
    }

    public void loadVideoUrl(String url) {
        // Offline with no URLs, it ends the refresh without showing the blocked message.
        if (videoUrls.size() == 0) {
            if (NetworkUtil.isConnected(getContext())) {
                // Online with no candidates, the first time clears the cookie and restarts the
                // whole refresh; later times report the block, shown only while visible.
                if (firstClearCookie) {
                    firstClearCookie = false;
                    clearBaiduCookie();
                    return;
                }
                if (visibleHint) {
                    Toast.makeText(getContext(), "您被临时屏蔽了，稍后再来！", Toast.LENGTH_LONG).show();
                    errorTips.setVisibility(View.VISIBLE);
                }
            }
            swipeLayout.setRefreshing(false);
            refreshing = false;
            return;
        }
        if (url == null) {
            Random random = new Random();
            // A null url draws a random candidate; the loop redraws while it equals currentUrl,
            // but a single-entry list stops after one draw so the loop cannot spin forever.
            do {
                url = videoUrls.get(random.nextInt(videoUrls.size()));
            } while (url.equals(currentUrl) && videoUrls.size() > 1);
        }
        String baiduCookie = getBaiduCookie();
        // Request headers travel as a JSON object appended after &Header=, with a Cookie entry
        // only when a cookie is stored; the request code routes the reply to parseCardList.
        requestHelper.fetchPage(0x22112211, SearchController.fillPlaceholders(getContext(), url + "&Header={\"User-Agent\":\"Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/88.0.4324.150 Safari/537.36 Edg/88.0.705.63\"" + (TextUtils.isEmpty(baiduCookie) ? "" : ",\"Cookie\":\"" + baiduCookie + "\"") + "}"));
    }

    public void parseCardList(PageResult result) {
        Document document = Jsoup.parse(result.getContent());
        // A page without item-wrap blocks counts as rejected: the first time another random
        // candidate is fetched, the next time the error shows. firstRetry is only restored once a
        // card is built.
        if (!document.toString().contains("item-wrap")) {
            if (firstRetry) {
                loadVideoUrl(null);
                firstRetry = false;
            } else {
                if (visibleHint) {
                    Toast.makeText(getContext(), "访问太快，稍后再来！", Toast.LENGTH_SHORT).show();
                }
                showLoadError();
            }
            return;
        }
        String author = document.getElementsByClass("ident-info-nickname ident-over").get(0).ownText();
        String avatarStyle = document.getElementsByClass("ident-img").get(0).attr("style");
        int start = avatarStyle.indexOf("http");
        int end = avatarStyle.lastIndexOf(")");
        avatarStyle = avatarStyle.substring(start, end);
        bindUserHeader(author, avatarStyle, result.getUrl());
        // The header goes in before the cards, after any chip layout that is already present.
        svParent.addView(jingyanView);

        Elements itemWraps = document.getElementsByClass("item-wrap");
        for (Element item : itemWraps) {
            // Items whose markup contains the lost-video text get no card.
            if (item.toString().contains("该视频已失联")) {
                continue;
            }
            // The play URL is the data-url of the second div found in the item; it becomes the
            // card's tag for onClick.
            String url = item.getElementsByTag("div").get(1).attr("data-url");

            String shortend = item.getElementsByClass("video-abstract spec-desc-elem").get(0).ownText();
            String title = null;
            // Title rules are tried in fixed order, first on the summary text and then on the
            // source line; each later rule requires title to still be null, so the first match
            // wins.
            if (shortend.contains("《") && shortend.contains("》")) {
                title = shortend.substring(shortend.indexOf("《") + 1, shortend.indexOf("》"));
            }
            if (title == null && shortend.contains("<") && shortend.contains(">")) {
                title = shortend.substring(shortend.indexOf("<") + 1, shortend.indexOf(">"));
            }
            Element imgElement = item.getElementsByTag("img ").get(0);
            String imgUrl;
            // Images without src fall back to the _src attribute.
            if (imgElement.hasAttr("src")) {
                imgUrl = imgElement.attr("src");
            } else {
                imgUrl = imgElement.attr("_src");
            }

            String duration = item.getElementsByClass("duration").get(0).ownText();
            String source = item.getElementsByClass("item-source-left line-clamp-1").get(0).ownText();
            if (title == null && source.contains("《") && source.contains("》")) {
                title = source.substring(source.indexOf("《") + 1, source.indexOf("》"));
            }
            if (title == null && source.contains("<") && source.contains(">")) {
                title = source.substring(source.indexOf("<") + 1, source.indexOf(">"));
            }
            // Dash rules take the text after the first dash up to the next space, then colon; e.g.
            // source "u-Film clip" gives indexes 1 and 6 and the title "Film".
            if (title == null && source.contains("-") && source.indexOf(" ", source.indexOf("-")) != -1) {
                title = source.substring(source.indexOf("-") + 1, source.indexOf(" ", source.indexOf("-")));
            }
            if (title == null && source.contains("-") && source.indexOf(":", source.indexOf("-")) != -1) {
                title = source.substring(source.indexOf("-") + 1, source.indexOf(":", source.indexOf("-")));
            }
            if (title == null && source.contains("「") && source.contains("」")) {
                title = source.substring(source.indexOf("「") + 1, source.indexOf("」"));
            }
            if (title == null && source.contains("【") && source.contains("】")) {
                title = source.substring(source.indexOf("【") + 1, source.indexOf("】"));
            }
            if (title == null && source.contains("-") && source.indexOf("：", source.indexOf("-")) != -1) {
                title = source.substring(source.indexOf("-") + 1, source.indexOf("：", source.indexOf("-")));
            }
            // indexOf returns -1 for no dash, which makes _first 0, so this branch is skipped
            // when there is no dash.
            int _first = source.indexOf("-") + 1;
            // The last dash rule takes the text between the first and second dash, or to the end
            // with only one dash; e.g. "a-b-c" gives "b".
            int _last = source.indexOf("-", _first);
            if (title == null && _first != 0) {
                if (_last != -1) {
                    title = source.substring(_first, _last);
                } else {
                    title = source.substring(_first);
                }
            }

            // With no title match the summary is cut at the first ASCII or full-width colon, then
            // semicolon; e.g. "Name: more" becomes "Name".
            if (title == null) {
                if (shortend.contains(":")) {
                    shortend = shortend.substring(0, shortend.indexOf(":"));
                }
                if (shortend.contains("：")) {
                    shortend = shortend.substring(0, shortend.indexOf("："));
                }
                if (shortend.contains(";")) {
                    shortend = shortend.substring(0, shortend.indexOf(";"));
                }
                if (shortend.contains("；")) {
                    shortend = shortend.substring(0, shortend.indexOf("；"));
                }
                title = shortend;
            }
            // Source keeps the part before the first dash, then what follows a full-width colon;
            // e.g. "X：Y-z" becomes "X：Y" and then "Y".
            if (source.contains("-")) {
                source = source.substring(0, source.indexOf("-"));
            }
            if (source.contains("：")) {
                source = source.substring(source.indexOf("：") + 1);
            }

            View cardItem = getLayoutInflater().inflate(R.layout.item_short_video_card, svParent, false);
            cardItem.setOnClickListener(this);
            ImageView image = cardItem.findViewById(R.id.item_short_video_item_image);
            TextView _name = cardItem.findViewById(R.id.item_short_video_item_name);
            TextView _duration = cardItem.findViewById(R.id.item_short_video_item_duration);
            TextView _source = cardItem.findViewById(R.id.item_short_video_item_source);
            imageLoader.displayImage(imgUrl, image, ImageConfigs.roundedStyleOptions(ImageConfigs.LoadingStyle.HORIZONTAL, 5));
            _name.setText(title);
            _name.setEllipsize(TextUtils.TruncateAt.END);
            cardItem.setTag(url);
            _duration.setText("时间：" + duration);
            _source.setText("来源：" + source);
            svParent.addView(cardItem);
            // currentUrl and firstRetry change only when at least one card is built; a page whose
            // items are all skipped keeps the old values.
            currentUrl = result.getUrl();
            firstRetry = true;
        }
        svParent.addView(footerView);
        // The card path stops the spinner directly rather than through hideRefreshIfReady, so it
        // can stop before the chips arrive.
        swipeLayout.setRefreshing(false);
        refreshing = false;
    }

    /**
     * Ends a failed load: stops the spinner, clears refreshing so a later refresh can run, and
     * shows the error tips that the next refresh hides again.
     */
    public void showLoadError() {
        swipeLayout.setRefreshing(false);
        refreshing = false;
        errorTips.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_sv_card:
                // Card clicks read the title from the card's name view and the play URL from the
                // tag set in parseCardList.
                String name = ((TextView) v.findViewById(R.id.item_short_video_item_name)).getText().toString();
                String url = (String) v.getTag();
                Intent videoIntent = new Intent(getContext(), PlayerActivity.class);
                videoIntent.putExtra("name", name);
                videoIntent.putExtra("item", "");
                videoIntent.putExtra("source", "");
                videoIntent.putExtra("url", url);
                videoIntent.putExtra("closeNextButtonAndItemMenu", true);
                videoIntent.putExtra("actionbarIsWhite", false);
                videoIntent.putExtra("playType", "mp4");
                startActivity(videoIntent);
                getActivity().overridePendingTransition(R.anim.entry, R.anim.exit);

                break;
            case R.id.item_flow_name:
                // The tag is the JSONObject set in addFlowItems, turned back into text and
                // reparsed; a missing fvUrl or fvName throws JSONException, which is logged and
                // opens nothing.
                String data = v.getTag().toString();
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    String fvUrl;
                    // When the encrypted flag is set, fvUrl is passed through JniUtil.decode with
                    // the current process name before use.
                    if (jsonObject.optBoolean("encrypted", false)) {
                        fvUrl = JniUtil.decode(APPApplication.currentProcessName, jsonObject.getString("fvUrl"));
                    } else {
                        fvUrl = jsonObject.getString("fvUrl");
                    }
                    Intent intent = new Intent(getActivity(), PlayerActivity.class);
                    intent.putExtra("name", jsonObject.getString("fvName"));
                    intent.putExtra("item", "");
                    intent.putExtra("source", "");
                    intent.putExtra("url", fvUrl);
                    // playType falls back to "unknown" when the entry has no extensions value.
                    intent.putExtra("playType", jsonObject.optString("extensions", "unknown"));
                    intent.putExtra("isLive", jsonObject.optBoolean("isLive"));
                    intent.putExtra("closeNextButtonAndItemMenu", true);
                    intent.putExtra("actionbarIsWhite", false);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.entry, R.anim.exit);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.item_short_video_footer_exchange:
                // The footer button runs a full refresh, which reuses the candidate list and draws
                // another card page.
                refresh(null);
                break;
            case R.id.item_short_video_header_goto:
                try {
                    // Opens currentUrl in another app; when no activity can handle it, the click
                    // does nothing.
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    Uri content_url = Uri.parse(currentUrl);
                    intent.setData(content_url);
                    startActivity(intent);
                } catch (ActivityNotFoundException ignored) {
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered in onDestroy rather than when the view goes away, matching the single
        // registration for the cached view.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetWebCodeFailure(WebResult result) {
        // EventBus hands every WebResult to all subscribers; the data is compared by reference
        // with this fragment, so results for other requesters are ignored.
        if (result.getData() != this) {
            return;
        }
        if (NetworkUtil.isConnected(getContext())) {
            // Online failures get one recovery each: a failure text containing a result-link URL
            // tries another candidate, and one containing the search URL clears the cookie and
            // restarts; anything else, or being offline, shows the error.
            if (result.getText().contains("www.baidu.com/link?url=") && firstRetry) {
                firstRetry = false;
                loadVideoUrl(null);
                return;
            }
            if (result.getText().contains("www.baidu.com/s?wd=") && firstClearCookie) {
                firstClearCookie = false;
                clearBaiduCookie();
                return;
            }
        }
        showLoadError();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetWebCodeSuccess(PageResult result) {
        // Same ownership check as the failure handler, using the result tag.
        if (result.getTag() != this) {
            return;
        }
        // 0x11221122: search result page, 0x22112211: video list page
        switch (result.getCode()) {
            case 0x11221122:
                parseVideoList(result);
                break;
            case 0x22112211:
                parseCardList(result);
                break;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Set after super, and LazyFragment can start loadData synchronously inside super, so that
        // first refresh runs while visibleHint still holds the previous value.
        visibleHint = isVisibleToUser;
    }

    public void checkBaiduLogin(boolean force) {
        Date date = new Date();
        // A yyMMdd day string makes the check run at most once per day unless forced; the stored
        // day is only written when the callback reports success, so a failed check runs again on
        // the next call.
        String today = new SimpleDateFormat("yyMMdd", Locale.getDefault()).format(date);
        String lastTime = cookiePrefs.getString("baiduCookieUpdateTime", "");
        if (force || !lastTime.equals(today)) {
            cookieRequesting = true;
            String targetUrl = "https://www.baidu.com/";
            // The callback clears cookieRequesting and, if the fragment is visible, refreshes
            // whether or not the check succeeded.
            new WebLoginPage(false, getActivity(), "BDS", targetUrl, 0, checked -> {
                cookieRequesting = false;
                if (checked) {
                    SharedPreferences.Editor editor = cookiePrefs.edit();
                    editor.putString("baiduCookieUpdateTime", today);
                    editor.apply();
                }
                if (visibleHint) {
                    refresh(null);
                }
            });
        }
    }

    public void refresh(String url) {
        if (refreshing) {
            return;
        }
        // Resetting colorIndex gives the new chips the same color order as the previous refresh.
        colorIndex = startColorIndex;
        swipeLayout.setRefreshing(true);
        refreshing = true;
        errorTips.setVisibility(View.GONE);
        // Emptying svParent removes chips, header, cards and footer; loadFlowList then starts the
        // chip request alongside the card request below.
        svParent.removeAllViews();
        loadFlowList();
        // With the card part disabled only chips load, and hideRefreshIfReady stops the spinner
        // once they arrive.
        if (jingyanHidden) {
            return;
        }
        String baiduCookie = getBaiduCookie();
        if (TextUtils.isEmpty(baiduCookie)) {
            // The first missing cookie forces a login check, whose callback refreshes again if
            // visible; a later one gives up with a toast. Both branches clear refreshing so later
            // refreshes can still run.
            if (firstLoginAttempt) {
                firstLoginAttempt = false;
                swipeLayout.setRefreshing(false);
                refreshing = false;
                checkBaiduLogin(true);
            } else {
                Toast.makeText(getContext(), "BD登陆失败！", Toast.LENGTH_SHORT).show();
                swipeLayout.setRefreshing(false);
                refreshing = false;
            }
            return;
        }

        loadRecommendPage();
    }

    public void loadRecommendPage() {
        // A non-empty candidate list is reused, skipping the search request.
        if (videoUrls != null && !videoUrls.isEmpty()) {
            loadVideoUrl(null);
        } else {
            Random random = new Random();
            // pn is 0 to 75 and a literal 0 is appended after it, so the offset is a multiple of
            // ten from 0 to 750, e.g. 7 gives pn=70.
            int pn = random.nextInt(76);
            String baiduCookie = getBaiduCookie();
            String baiduUrl = "https://www.baidu.com/s?wd=%E5%BD%B1%E8%A7%86%E6%8E%A8%E8%8D%90&pn=" + pn + "0&oq=%E5%BD%B1%E8%A7%86%E6%8E%A8%E8%8D%90&cl=0&ct=2097152&ie=utf-8&si=jingyan.baidu.com&Header={\"User-Agent\":\"Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/88.0.4324.150 Safari/537.36 Edg/88.0.705.63\"" + (TextUtils.isEmpty(baiduCookie) ? "" : ",\"Cookie\":\"" + baiduCookie + "\"") + "}";
            requestHelper.fetchPage(0x11221122, baiduUrl);
        }
    }

    public void addFlowItems(JSONArray array) {
        // An empty array adds nothing and does not call hideRefreshIfReady.
        if (array.length() == 0) {
            return;
        }
        for (int i = 0; i < array.length(); i++) {
            try {
                JSONObject jsonObject = array.getJSONObject(i);
                View item = getLayoutInflater().inflate(R.layout.item_flow, flowLayout, false);
                TextView fvName = item.findViewById(R.id.item_flow_name);
                fvName.setText(jsonObject.getString("fvName"));
                applyGradientBackground(fvName);
                // The whole JSON entry is kept as the chip's tag for onClick; an entry that fails
                // to parse is logged and skipped while the rest are still added.
                fvName.setTag(jsonObject);
                fvName.setOnClickListener(this);
                flowLayout.addView(item);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // flowLayout joins svParent only after its children are added, once per successful config
        // reply.
        svParent.addView(flowLayout);
        hideRefreshIfReady();
    }

    public void loadFlowList() {
        // Old chips are removed first; the failure callback still calls hideRefreshIfReady so the
        // spinner state is rechecked.
        flowLayout.removeAllViews();
        SubscribeManager manager = SubscribeManager.getInstance(getContext().getApplicationContext());
        manager.requestConfig("fastVideoList", new ArrayCallback() {
            @Override
            public void onSuccess(JSONArray array) {
                addFlowItems(array);
            }

            @Override
            public void onFailure(String msg) {
                hideRefreshIfReady();
            }
        });
    }

    public void bindUserHeader(String name, String headImg, String url) {
        // Fills the single reusable header view; its go-to link is handled in onClick, which opens
        // currentUrl.
        TextView userName = jingyanView.findViewById(R.id.item_short_video_header_user_name);
        TextView goTo = jingyanView.findViewById(R.id.item_short_video_header_goto);
        ImageView image = jingyanView.findViewById(R.id.item_short_video_header_img);
        ImageView go = jingyanView.findViewById(R.id.item_short_video_go);

        userName.setText(name);
        userName.setTextColor((int) ThemeColors.themes[themeIndex][1]);
        goTo.setText("去源网");
        goTo.setOnClickListener(this);
        imageLoader.displayImage(headImg, image, ImageConfigs.defaultOptions());
        applyHeaderBackground(image);
        go.setColorFilter((int) ThemeColors.themes[themeIndex][1]);
    }

    public void applyGradientBackground(View view) {
        // colorIndex wraps to 0 past the last pair and advances once per chip; e.g. a start index
        // of 9 gives pairs 9, 0, 1 and so on.
        if (colorIndex >= colorPairs.length) {
            colorIndex = 0;
        }
        int alpha;
        int[] colors;
        // Colorful mode off uses the theme's two colors at full alpha; on uses the pair, end color
        // first, at alpha 200 of 255.
        if (!colorfulEnabled) {
            colors = new int[]{(int) ThemeColors.themes[themeIndex][2], (int) ThemeColors.themes[themeIndex][1]};
            alpha = 255;
        } else {
            colors = new int[]{Color.parseColor(colorPairs[colorIndex][1]), Color.parseColor(colorPairs[colorIndex][0])};
            alpha = 200;
        }
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TR_BL, colors);
        drawable.setCornerRadius(15);
        drawable.setAlpha(alpha);
        view.setBackground(drawable);
        colorIndex++;
    }

    public void applyHeaderBackground(View view) {
        GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.TR_BL,
                new int[]{(int) ThemeColors.themes[themeIndex][2], (int) ThemeColors.themes[themeIndex][1]});
        int height = view.getLayoutParams().height;
        // Corner radius is half the layout height, giving round ends; this needs a fixed pixel
        // height in the layout params, since MATCH_PARENT and WRAP_CONTENT are negative constants.
        drawable.setCornerRadius(height / 2);
        view.setBackground(drawable);
    }

    private void reloadCurrentUrl() {
        refresh(currentUrl);
    }
}
