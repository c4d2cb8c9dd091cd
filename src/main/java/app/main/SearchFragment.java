/*
 * Runs a keyword search against a video search site and lists the results, adding a profile header
 * when the page describes a person. onStart loads a filter config and, once it arrives, posts the
 * fragment on EventBus. startSearch builds the query URL and hands it to WebCodeGetter. The page
 * comes back as a PageResult or WebResult event. parseWebCode pulls out the JSON that the page
 * assigns to a script variable and passes it to parseStarDetail and parseResults, which fill the
 * shared items list and the header views. A query given while the fragment is hidden is held in
 * pendingQuery and runs when setUserVisibleHint reports it visible.
 */
package app.main;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.fennotro.pro.R;
import com.fennotro.pro.Widget.SwipeView.SwipeRefreshLayout;
import com.fennotro.pro.Widget.WrapRecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import app.callback.AdCallback;
import app.config.ThemeColors;
import config.ConfigManager;
import app.image.ImageConfigs;
import app.prefs.PrefsUtil;
import app.search.ResultAdapter;
import app.textutil.DensityUtil;
import app.textutil.VideoTypeNames;
import app.textutil.WidthConverter;
import html.HtmlUtil;
import app.rennotro.PageResult;
import app.rennotro.WebCodeGetter;
import app.rennotro.WebResult;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchFragment extends Fragment {
    /** The search site; a test points it at a local server. */
    public static String site = "https://v.sogou.com";

    /**
     * Query of the search most recently started; setUserVisibleHint compares it with pendingQuery
     * so a query already run is not fetched again.
     */
    private String keyword;
    /**
     * Latest query requested, kept whether or not the fragment was visible; pull-to-refresh reruns
     * it.
     */
    private String pendingQuery;
    private String searchUrl;
    private int themeIndex;
    /**
     * True from startSearch until parseWebCode or onSearchFailed finishes; while it is set, a
     * pull-to-refresh does nothing.
     */
    private boolean loading;
    /**
     * Written only by setUserVisibleHint and false until the first hint, so startSearch only
     * records queries until then.
     */
    private boolean visibleToUser;
    protected View rootView;
    private View starView;
    private View tipsView;
    private LinearLayout errorLayout;
    private SwipeRefreshLayout swipeRefresh;
    private WrapRecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private ImageLoader imageLoader;
    /**
     * One list instance, handed to every ResultAdapter built for this fragment; startSearch clears
     * it and the parsers append to it.
     */
    private ArrayList<SearchItem> items;
    private ResultAdapter adapter;
    private SharedPreferences prefs;
    private WebCodeGetter searchLoader;
    private ConfigManager configManager;
    /**
     * Filter config keyed by title, each value holding "year" and "type"; parseResults drops
     * results matching both.
     */
    private JSONObject detailJson;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built once per fragment instance and reused afterwards, so the adapter,
        // listeners and the EventBus registration below are set up only once; EventBus rejects a
        // second registration of the same subscriber.
        if (rootView != null)
            return rootView;

        rootView = inflater.inflate(R.layout.fragment_search, container, false);
        recyclerView = rootView.findViewById(R.id.fragment_search_recyclerview);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        items = new ArrayList<>();
        prefs = PrefsUtil.getPreferences(getContext(), "themeSetting");
        // Theme row index, default 0; columns 1 and 2 of ThemeColors.themes supply the refresh and
        // label colours.
        themeIndex = prefs.getInt("theme", 0);
        adapter = new ResultAdapter(getContext(), items, themeIndex);
        recyclerView.setAdapter(adapter);

        // addheader
        starView = inflater.inflate(R.layout.item_search_star, recyclerView, false);

        ImageLoaderConfiguration imageLoaderConfig = ImageConfigs.imageLoaderConfig(getContext());
        imageLoader = ImageLoader.getInstance();
        // Initialises the shared ImageLoader instance, which parseStarDetail needs before it calls
        // displayImage.
        imageLoader.init(imageLoaderConfig);

        swipeRefresh = rootView.findViewById(R.id.search_swipe_layout);
        swipeRefresh.setMode(SwipeRefreshLayout.SwipeRefreshMode.PULL_FROM_START);
        // Alternates the theme's two colours across the four spinner colour slots.
        swipeRefresh.setColorSchemeColors((Integer) ThemeColors.themes[themeIndex][2], (Integer) ThemeColors.themes[themeIndex][1],
                (Integer) ThemeColors.themes[themeIndex][2], (Integer) ThemeColors.themes[themeIndex][1]);
        swipeRefresh.setOnRefreshListener(() -> reloadIfNeeded());

        errorLayout = rootView.findViewById(R.id.fragment_search_error_tips);

        // Hint header that parseResults adds above non-empty results; with 10dp padding the top
        // gets 20dp and the other sides 10dp.
        tipsView = getLayoutInflater().inflate(R.layout.tips_view, recyclerView, false);
        int padding1 = DensityUtil.dpToPx(getContext(), 10.0f);
        tipsView.setPadding(padding1, padding1 + padding1, padding1, padding1);
        TextView tipsText = tipsView.findViewById(R.id.tips_text);
        tipsText.setText("《《《 向左滑动搜来源");

        // Registration lets the two @Subscribe methods receive fetch results; onDestroy undoes it.
        EventBus.getDefault().register(this);

        searchLoader = new WebCodeGetter(this, getContext());
        configManager = ConfigManager.getInstance(getContext());
        return rootView;
    }

    /**
     * Pull-to-refresh handler: while a load runs it leaves the spinner going, with no query it
     * just stops the spinner, and otherwise it repeats the last requested query.
     */
    private void reloadIfNeeded() {
        if (loading) { }
        else if (pendingQuery == null) {
            swipeRefresh.setRefreshing(false);
        }
        else {
            startSearch(pendingQuery);
        }
    }

    /**
     * One result row, filled by parseResults and shown through ResultAdapter via the items list.
     */
    public class SearchItem {
        public String staff;
        public String title;
        public String imageUrl;
        public String score;
        public String tag;
        public String url;
        public String year;

        public String getStaff() { return staff; }

        public String getTitle() {
            return title;
        }

        public String getImageUrl(){
            return imageUrl;
        }

        public String getScore(){
            return score;
        }

        public String getTag(){
            return tag;
        }

        public String getUrl() {
            return url;
        }

        public String getYear() {
            return year;
        }

        public void setStaff(String staff) { this.staff = staff; }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setScore(String score) {
            this.score = score;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setYear(String year) { this.year = year; }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here rather than when the view goes matches the single registration made
        // for the cached view.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetWebCodeFailure(WebResult result) {
        // Result events go to every subscriber, so the identity check keeps only failures tagged
        // with this fragment.
        if (result.getData() == this) {
            onSearchFailed();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetWebCodeSuccess(PageResult result) {
        if (result.getTag() == this)  {
            parseWebCode(result);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Asks ConfigManager for the "shieldManager" entry; the callback decides whether the
        // fragment announces itself.
        configManager.request("shieldManager", new AdCallback() {
            @Override
            public void onFailure(String msg) {
                // A config failure is reported like a failed fetch, with the network-error state.
                onSearchFailed();
            }

            @Override
            public void onSuccess(JSONObject json) {
                detailJson = json;
                // The fragment announces itself, and so gets its first query, only after the filter
                // config has loaded. parseResults reads detailJson without a null check, so it must
                // be set before any page result can reach this fragment.
                EventBus.getDefault().post(SearchFragment.this);
            }
        });
    }

    /**
     * Starts a fetch only while visible; otherwise it records the query for setUserVisibleHint to
     * run later.
     */
    public void startSearch(String keyword) {
        if (visibleToUser) {
            loading = true;
            swipeRefresh.setRefreshing(true);
            pendingQuery = keyword;
            this.keyword = keyword;
            items.clear();
            errorLayout.setVisibility(View.GONE);
            // Headers from the previous search are removed so they cannot stack; the parsers add
            // them back as the new page needs.
            recyclerView.removeHeaderView(starView);
            recyclerView.removeHeaderView(tipsView);
            // A fresh adapter over the cleared list resets the list view for the new query.
            adapter = new ResultAdapter(getContext(), items, themeIndex);
            recyclerView.setAdapter(adapter);

            // The keyword is form-encoded (for example "a b" becomes "a+b"), and the current time
            // in _ast makes each request URL different.
            searchUrl = site + "/v?query=" + URLEncoder.encode(keyword)
                    + "&typemask=6&p=&w=06009900&dp=&dr=&_asf=v.sogou.com&_ast="
                    + System.currentTimeMillis()
                    + "&enter=1&ie=utf8";

            // The fetch is asynchronous; its outcome arrives as one of the EventBus events handled
            // above.
            searchLoader.fetchPage(1122867, searchUrl);
        } else {
            // Hidden: only remember the query, with no fetch and no UI change.
            pendingQuery = keyword;
        }
    }

    /**
     * Handles a fetched page by extracting its embedded state JSON and choosing between the
     * person-page layout and the plain result list.
     */
    public void parseWebCode(PageResult result) {
        String webCode = result.getContent();

        // Lazily captures from after the assignment up to the first "});(function", keeping the
        // closing brace; for "window.__INITIAL_STATE__={"a":1};(function" group 1 is {"a":1}.
        Matcher def_matcher = Pattern.compile("window\\.__INITIAL_STATE__=(.*?\\});\\(function").matcher(webCode);
        try {
            // With no match nothing is added and no error state is shown, but loading is still
            // reset below.
            if (def_matcher.find()) {
                String foundString = def_matcher.group(1);

                // Markup is stripped from the captured text before it is parsed as JSON.
                foundString = HtmlUtil.stripHtml(foundString);
                JSONObject jsonData = new JSONObject(foundString);
                // A plain substring test on the raw state text picks the person-page layout over
                // the ordinary result list.
                if (foundString.contains("star_summary")) {
                    JSONObject processData = jsonData.getJSONObject("result");
                    JSONObject detail = processData.getJSONObject("longVideo");
                    parseStarDetail(detail);
                    JSONArray starResults = processData.getJSONArray("starLongVideo");
                    for (int i = 0; i < starResults.length(); i++) {
                        JSONObject starResultsItem = starResults.getJSONObject(i);
                        String starType = starResultsItem.getString("doctype");
                        // Only these four doctypes add results; any other group on a person page
                        // is ignored.
                        switch (starType) {
                            case "teleplay": //剧
                            case "film": //影
                            case "cartoon": //动
                            case "tvshow": //综
                                JSONArray results = starResultsItem.getJSONArray("results");
                                parseResults(results);
                                break;
                        }
                    }
                } else {
                    JSONObject processData = jsonData.getJSONObject("result");
                    JSONObject longVideo = processData.getJSONObject("longVideo");
                    JSONArray results = longVideo.getJSONArray("results");
                    parseResults(results);
                }

            }

        } catch (JSONException e) {
            // Any missing key or malformed JSON ends parsing and shows the "no results" state
            // rather than the network-error state.
            e.printStackTrace();
            showError(false);
        }
        // Reached on every outcome, including no regex match, so refresh can run again.
        loading = false;
        swipeRefresh.setRefreshing(false);
    }

    /**
     * Appends one SearchItem per JSON result. A person page calls it once per result group, so the
     * empty check at the end covers everything added so far.
     */
    public void parseResults(JSONArray results) throws JSONException {
        for (int i = 0; i < results.length(); i++) {
            JSONObject resultsItem = results.getJSONObject(i);
            SearchItem searchItem = new SearchItem();
            if (resultsItem.has("year"))
                searchItem.setYear(resultsItem.getString("year"));
            if (resultsItem.has("original_name")) {
                // original_name wins over name; either is converted to half-width before display
                // and filter lookup.
                String original_name = WidthConverter.toHalfWidth(resultsItem.getString("original_name"));
                searchItem.setTitle(original_name);
            } else if (resultsItem.has("name")) {
                String name = WidthConverter.toHalfWidth(resultsItem.getString("name"));
                searchItem.setTitle(name);
            }

            if (resultsItem.has("tiny_url")) {
                String tiny_url = resultsItem.getString("tiny_url");
                // tiny_url is a relative path, prefixed here with the mobile host.
                searchItem.setUrl("https://wapv.sogou.com" + tiny_url);
            }

            // skip items whose title, year and type match an entry of the shield config
            if (detailJson.has(searchItem.getTitle())) {
                // A title match alone is not enough: the config's year and its type, compared with
                // the category VideoTypeNames derives from the item URL, must both match for the
                // item to be skipped.
                JSONObject detailObj = detailJson.getJSONObject(searchItem.getTitle());
                if (detailObj.getString("year").equals(searchItem.getYear()) &&
                        detailObj.getString("type").equals(VideoTypeNames.categoryName(searchItem.getUrl()))) {
                    continue;
                }
            }

            if (resultsItem.has("v_picurl")) {
                String picUrl = resultsItem.getString("v_picurl");
                if (picUrl.matches("http.*(http.*)"))
                    picUrl = decodeUrl(picUrl.substring(picUrl.lastIndexOf("http")));
                searchItem.setImageUrl(picUrl);
            }
            // optString covers a missing key and isEmpty covers an empty value; both show the
            // unknown label.
            String score = resultsItem.optString("score", "未知");
            searchItem.setScore("评分：" + (TextUtils.isEmpty(score) ? "未知" : score));
            String style = resultsItem.optString("style", "未知");
            searchItem.setTag("标签：" + (TextUtils.isEmpty(style) ? "未知" : style));
            // The staff line is built with a host or director label, with an empty value shown as
            // unknown.
            if (resultsItem.has("emcee")) {
                String emcee = resultsItem.getString("emcee");
                searchItem.setStaff("主持：" + (emcee.equals("") ? "未知" : emcee));
            }
            if (resultsItem.has("director")) {
                String director = resultsItem.getString("director");
                searchItem.setStaff("导演：" + (director.equals("") ? "未知" : director));
            }
            items.add(searchItem);
        }
        recyclerView.notifyDataSetChanged();
        if (items.isEmpty()) {
            showError(false);
        } else {
            errorLayout.setVisibility(View.GONE);
            // Removing before adding keeps a single hint header when several result groups are
            // parsed for one page.
            recyclerView.removeHeaderView(tipsView);
            recyclerView.addHeaderView(tipsView);
        }
    }

    /**
     * Empty input becomes the unknown label; otherwise JSON-like list punctuation is stripped, so
     * ["a";"b"] becomes a b.
     */
    public String cleanField(String field) {
        if (field.equals("")) field = "未知";
        else {
            field = field.replaceAll(";", " ").replaceAll("\"", "").replaceAll(",", " ").replaceAll("\\[", "").replaceAll("\\]", "");
        }
        return field;
    }

    /**
     * Colours the label up to and including the first full-width colon; for "职业：歌手" the colon is
     * at index 2, so characters 0 to 2 are coloured.
     */
    public SpannableString buildColoredSpan(String text) {
        SpannableString ss2 = new SpannableString(text);
        ForegroundColorSpan span2 = new ForegroundColorSpan((Integer) ThemeColors.themes[themeIndex][1]);
        ss2.setSpan(span2, 0, text.indexOf("：") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ss2;
    }

    /**
     * Appends one single-line, end-ellipsised 13dp row to the person header's info area.
     */
    public void addStarInfoLine(String line) {
        TextView textView = new TextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13);
        textView.setLines(1);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        textView.setText(buildColoredSpan(line));
        LinearLayout starInfoLayout = starView.findViewById(R.id.activity_search_star_layout);
        starInfoLayout.addView(textView);
    }

    /**
     * Fills the person header. It is added only when detail.name exists, and its info rows are
     * cleared first because the same starView is reused across searches.
     */
    public void parseStarDetail(JSONObject detail) throws JSONException {
        if (detail.has("detail")) {
            JSONObject detailObj = detail.getJSONObject("detail");
            if (detailObj.has("name")) {
                recyclerView.addHeaderView(starView);
                LinearLayout starInfoLayout = starView.findViewById(R.id.activity_search_star_layout);
                starInfoLayout.removeAllViews();
                String starName = detailObj.getString("name");
                // An empty name hides the name block but still leaves the header and its info rows
                // in place.
                if (starName.equals("")) {
                    starView.findViewById(R.id.activity_search_star).setVisibility(View.GONE);
                } else {
                    starView.findViewById(R.id.activity_search_star).setVisibility(View.VISIBLE);
                    TextView starNameTV = starView.findViewById(R.id.activity_search_star_name);
                    starNameTV.setText(starName);
                }
                // The image link is unwrapped like v_picurl; an empty link shows the error
                // drawable, otherwise the image loads with 5-unit rounded corners.
                if (detailObj.has("sogou_image")) {
                    String star_image = detailObj.getString("sogou_image");
                    if (star_image.matches("http.*(http.*)")) {
                        star_image = decodeUrl(star_image.substring(star_image.lastIndexOf("http")));
                    }
                    if (star_image.equals("")) {
                        ImageView starImgIV = starView.findViewById(R.id.activity_search_star_image);
                        starImgIV.setImageResource(R.drawable.ic_loading_error_vertical);
                    } else {
                        imageLoader.displayImage(star_image,
                                (ImageView) starView.findViewById(R.id.activity_search_star_image),
                                ImageConfigs.roundedOptions(5));
                    }
                }

                // Each profile row appears only when its key exists, with its value passed through
                // cleanField.
                if (detailObj.has("work"))
                    addStarInfoLine("职业：" + cleanField(detailObj.getString("work")));
                if (detailObj.has("birth_place"))
                    addStarInfoLine("地区：" + cleanField(detailObj.getString("birth_place")));
                if (detailObj.has("birthDate"))
                    addStarInfoLine("生日：" + cleanField(detailObj.getString("birthDate")));
                if (detailObj.has("xingzuo"))
                    addStarInfoLine("星座：" + cleanField(detailObj.getString("xingzuo")));
                if (detailObj.has("nation"))
                    addStarInfoLine("民族：" + cleanField(detailObj.getString("nation")));
                if (detailObj.has("sina_weibo_id"))
                    addStarInfoLine("微博：" + cleanField(detailObj.getString("sina_weibo_id")));
                if (detailObj.has("height"))
                    addStarInfoLine("身高：" + cleanField(detailObj.getString("height")));
                if (detailObj.has("weight"))
                    addStarInfoLine("体重：" + cleanField(detailObj.getString("weight")));

            }

        }
    }

    /**
     * Decodes percent-escapes as UTF-8 and returns null only if that charset is unsupported.
     */
    public String decodeUrl(String url) {
        try {
            return URLDecoder.decode(url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Shared failure path for a failed fetch and a failed config load: toast, loading and spinner
     * reset, then the network-error state.
     */
    public void onSearchFailed() {
        Toast.makeText(getContext(), "搜索失败！", Toast.LENGTH_SHORT).show();
        loading = false;
        swipeRefresh.setRefreshing(false);
        showError(true);
    }

    /**
     * true shows the network-error text and image; false shows the "no results" text, which
     * suggests the full name or swiping left.
     */
    public void showError(boolean error) {
        TextView error_Text = errorLayout.findViewById(R.id.fragment_search_error_text);
        ImageView error_Image = errorLayout.findViewById(R.id.fragment_search_error_img);
        if (error) {
            error_Text.setText("请检查网络后重试！");
            error_Image.setImageResource(R.drawable.as_page_error);
        } else {
            error_Text.setText("暂无，建议使用全名或向左滑动！");
            error_Image.setImageResource(R.drawable.as_nodata);
        }
        errorLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        visibleToUser = isVisibleToUser;
        if (visibleToUser && pendingQuery != null) {
            if (!pendingQuery.equals(keyword)) {
                startSearch(pendingQuery);
            }

        }
    }
}
