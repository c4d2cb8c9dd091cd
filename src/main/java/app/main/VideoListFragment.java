/*
 * Shows a grid of video cards from a list site, with three headers above it: filter rows, a strip
 * of four quick-filter cards, and a tips banner. The first page is HTML whose embedded
 * initial-state JSON supplies the filter parameters, the first results and the filter options.
 * Further pages come from a JSON endpoint that uses the same parameters plus a start offset.
 * Requests go through WebCodeGetter, and replies arrive as EventBus events that are matched to
 * this fragment and routed by request code. A block list fetched through ConfigManager is
 * requested before the first page, and the loading and loadingMore flags keep user-triggered
 * requests to one at a time.
 */
package app.main;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.fennotro.pro.R;
import com.fennotro.pro.Widget.SwipeView.SwipeRefreshLayout;
import com.fennotro.pro.Widget.WrapRecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import app.callback.AdCallback;

import config.ConfigManager;

import app.config.ThemeColors;
import app.image.ImageConfigs;
import app.search.VideoCardAdapter;
import app.textutil.DensityUtil;
import app.textutil.ScreenUtils;
import app.textutil.VideoTypeNames;
import app.rennotro.PageResult;
import app.rennotro.WebCodeGetter;
import app.rennotro.WebResult;

import app.prefs.PrefsUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment arguments must carry "url" for the first page and "adObject" JSON for the tips banner,
 * and loadData reads both.
 */
@SuppressLint("ValidFragment")
public class VideoListFragment extends LazyFragment {
    /** The list site that filters, further pages and cards address; a test points it at a local server. */
    public static String site = "https://wapv.sogou.com";
    /**
     * First header. It holds filtrate_layout, with one horizontal row of option buttons per filter
     * option, and stays hidden until buildFilter adds rows.
     */
    private View filterView;
    private SwipeRefreshLayout swipeLayout;
    private LinearLayout errorTips;
    private WrapRecyclerView recyclerView;
    private GridLayoutManager gridLayoutManager;
    /**
     * Created on the first setupAdapter call and reused afterwards, so later loads only swap its
     * data.
     */
    private VideoCardAdapter listAdapter;

    //data
    private ArrayList<String> titles;
    /**
     * links, titles, pictures, embellishes and years are parallel lists: index i of each describes
     * the same card, and resetLists replaces all five together.
     */
    private ArrayList<String> links;
    private ArrayList<String> pictures;
    private ArrayList<String> embellishes;
    private ArrayList<String> years;
    /**
     * Query parameters of the current list, taken from the page's "$params" object, where keys
     * become query names. It stays null until a first page parses, and while null loadMore does
     * nothing.
     */
    private JSONObject filterParams;
    private ImageLoader imageLoader;
    private WebCodeGetter dataLoader;
    private ConfigManager adManager;
    /**
     * Tips banner settings from the "adObject" argument: "tips" is HTML text and "url" is the link
     * target.
     */
    private JSONObject adObject;
    /**
     * Address of the current first page. Filter clicks rebuild it, and reload and loadShield fetch
     * it again.
     */
    private String url;
    private LinearLayout filterLayout;
    /**
     * Set while a further page is in flight. Both this flag and loading gate every user-triggered
     * request.
     */
    private boolean loadingMore;
    /**
     * Set while a first page or the block list is in flight.
     */
    private boolean loading;
    /**
     * Block list keyed by title, where each entry carries a "year" and a "type" that must both
     * match for a result to be dropped. It is null until loadShield succeeds.
     */
    private JSONObject shieldData;
    /**
     * Results dropped by the block list since the last reset. It is added to titles.size() to give
     * the server offset of the next page.
     */
    private int skippedCount;
    /**
     * While true, onScrolled skips its snapping so the first headers can be seen. It turns false
     * once the first visible position passes 1.
     */
    private boolean firstLoad;
    /**
     * Whether a finger is down on the grid, as set by onRecyclerTouch.
     */
    private boolean touching;
    /**
     * Second header: four quick-filter cards for the "zone" option, tagged with that option name.
     */
    private LinearLayout rapidScreenLayout;
    private String[][] gradientColors = {  //升色混合
            {"#3578ff", "#6195ff",},
            {"#00d651", "#34f47d",},
            {"#da8a00", "#ffaa16",},
            {"#ff6196", "#ff85ae",},
            {"#1ddca8", "#3ef2c1",},
            {"#a910e8", "#c44af6",},
            {"#7dd81c", "#97ec3d",},
            {"#ff4967", "#ff7289",},
            {"#0aa6c7", "#2ec3e3",},
            {"#ed1fed", "#ff4eff",},};

    /**
     * Next entry of gradientColors for applyGradient. It starts at a random index and wraps to 0
     * past the end.
     */
    private int colorIndex;

    private SharedPreferences prefs;
    /**
     * Theme settings from the "themeSetting" preferences. colorful chooses gradientColors over
     * theme colours, and themeIndex selects a row of ThemeColors.themes.
     */
    private boolean colorful;
    private int themeIndex;

    /**
     * Hands the address to any app that handles ACTION_VIEW. When none is installed, the exception
     * is caught and a short toast is shown instead.
     */
    private void openUrl(@NonNull String str_url2, View v) {
        try {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri u = Uri.parse(str_url2);
            intent.setData(u);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(getContext(), "无法打开！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * If the block list never arrived, this retries loadShield, which then requests the page
     * itself. Otherwise it fetches the current url again.
     */
    private void onErrorTipsClick(View view) {
        if (loadingMore || loading) return;
        if (shieldData == null)
            loadShield();
        else
            reload();
    }

    /**
     * Pull-to-refresh handler, ignored while any request runs.
     */
    private void onRefresh() {
        if (loadingMore || loading) return;
        reload();
    }

    /**
     * Pull-up handler, with the same guard as onRefresh.
     */
    private void onLoadMore() {
        if (loadingMore || loading) return;
        loadMore();
    }

    /**
     * Handles a button in a filter row. The row is two parents up from the button (button,
     * inflated item, row), and its tag is the option name used as the query key. The lists are
     * cleared and a new first-page address is built from every entry in filterParams; for example,
     * tapping 最新 in a row tagged K yields K=time.
     */
    private void onTagButtonClick(Button tagButton, View view) {
        if (loadingMore || loading) return;
        loading = true;
        swipeLayout.setRefreshing(true);
        LinearLayout tagInfoLayout = (LinearLayout) tagButton.getParent().getParent();
        String tag = (String) tagInfoLayout.getTag();
        int tagCount = tagInfoLayout.getChildCount();
        for (int i = 0; i < tagCount; i++) {
            deselectButton((Button) tagInfoLayout.getChildAt(i).findViewById(R.id.tips_button));
        }
        selectButton((Button) view.findViewById(R.id.tips_button));
        resetLists();
        StringBuilder newUrl = new StringBuilder();
        String v = ((Button) view).getText().toString();
        newUrl.append(site + "/list?");
        // The labels 好评 and 最新 are sent as the sort values score and time.
        if (v.equals("好评"))
            v = "score";
        if (v.equals("最新"))
            v = "time";
        boolean allIsChecked = v.equals("全部");
        try {
            // When the label is 全部 and the key already exists, the key is removed so that option
            // is unfiltered. In every other case the label is stored under the key, replacing any
            // earlier choice.
            if (filterParams.has(tag) && allIsChecked) { //取消
                filterParams.remove(tag);
            } else {    //选择
                filterParams.put(tag, v);
            }
            for (Iterator<String> it = filterParams.keys(); it.hasNext(); ) {
                String key = it.next();
                String value = filterParams.getString(key);
                // A value that is a JSON array string contributes only its first element, so
                // ["a","b"] becomes a.
                if (value.startsWith("[")) {
                    JSONArray array = new JSONArray(value);
                    value = array.get(0).toString();
                }
                // Values are URL-encoded as UTF-8, while keys are appended as they are.
                newUrl.append(key + "=" + URLEncoder.encode(value, "utf-8"));
                if (it.hasNext())
                    newUrl.append("&");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Request code 1193046 routes the reply to onPageResponse in onGetWebCodeSuccess.
        url = newUrl.toString();
        dataLoader.fetchPage(1193046, url);
    }

    /**
     * Scrolls the row so the item containing the button starts at the row's left edge.
     */
    private static void scrollToButton(HorizontalScrollView horizontalScrollView, Button target_button) {
        horizontalScrollView.smoothScrollTo(((View) target_button.getParent()).getLeft(), 0);
    }

    /**
     * Handles a quick-filter card. The card's name becomes the value of the option the strip is
     * tagged with, and the first page is fetched again. The matching button in that option's
     * filter row is then selected so the row shows the same choice.
     */
    private void onRapidScreeningClick(View view) {
        if (loadingMore || loading) return;
        loading = true;
        swipeLayout.setRefreshing(true);
        String tag = (String) rapidScreenLayout.getTag();
        TextView nameLabel = view.findViewById(R.id.item_more_rapid_screening_name);
        String v = nameLabel.getText().toString();
        StringBuilder newUrl = new StringBuilder();
        newUrl.append(site + "/list?");
        try {
            filterParams.put(tag, v);
            for (Iterator<String> it = filterParams.keys(); it.hasNext(); ) {
                String key = it.next();
                String value = filterParams.getString(key);
                if (value.startsWith("[")) {
                    JSONArray array = new JSONArray(value);
                    value = array.get(0).toString();
                }
                newUrl.append(key + "=" + URLEncoder.encode(value, "utf-8"));
                if (it.hasNext())
                    newUrl.append("&");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        resetLists();
        url = newUrl.toString();
        dataLoader.fetchPage(1193046, url);
        // The row can be found by tag because buildFilter tags each row with its option name.
        LinearLayout tagInfoLayout = filterView.findViewWithTag(tag);
        int tagCount = tagInfoLayout.getChildCount();
        for (int i = 0; i < tagCount; i++) {
            Button tagButton = (Button) tagInfoLayout.getChildAt(i).findViewById(R.id.tips_button);
            String nameLabelText = tagButton.getText().toString();
            if (nameLabelText.equals(v)) {
                selectButton(tagButton);
                HorizontalScrollView horizontalScrollView = (HorizontalScrollView) tagInfoLayout.getParent();
                // Deferred with post so the scroll runs after the current layout pass.
                horizontalScrollView.post(() -> scrollToButton(horizontalScrollView, tagButton));
            } else {
                deselectButton(tagButton);
            }
        }
        // Position 1 puts the grid just past the first header, hiding the filter rows.
        gridLayoutManager.scrollToPositionWithOffset(1, 0);
    }

    /**
     * Returns false so the grid still receives the touch and scrolls normally. Only down and up
     * events change the flag.
     */
    private boolean onRecyclerTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                touching = true;
                break;
            }
            case MotionEvent.ACTION_UP: {
                touching = false;
                break;
            }
        }
        return false;
    }

    /**
     * Builds a card's short status text from its doctype. Types 1 and 2 show episodes: episode 12
     * of 24 gives 更新至12集, and 24 of 24 gives 24集全. Type 3 shows a non-empty score, such as 8.5分,
     * and type 4 shows the latest issue followed by 期. Any other type, or a missing sub-field,
     * leaves 未知.
     */
    public String buildEmbellishText(JSONObject result) throws JSONException {
        String embellishText = "未知";
        String itemType = result.getString("doctype");
        switch (itemType) {
            case "1":
            case "2": {
                JSONObject ipad_play_for_list = result.getJSONObject("ipad_play_for_list");
                if (ipad_play_for_list.has("episode")) {
                    String episode = ipad_play_for_list.getString("episode");
                    embellishText = episode.equals(ipad_play_for_list.getString("finish_episode")) ? episode + "集全" : "更新至" + episode + "集";
                }
                break;
            }
            case "3": {
                String score = result.getString("score");
                if (!score.equals("")) {
                    embellishText = score + "分";
                }
                break;
            }
            case "4": {
                JSONObject ipad_play_for_list = result.getJSONObject("ipad_play_for_list");
                if (ipad_play_for_list.has("last_update")) {
                    String last_update = ipad_play_for_list.getString("last_update");
                    embellishText = last_update + "期";
                }
                break;
            }
        }
        return embellishText;
    }

    /**
     * Third header: a banner showing the "tips" HTML from adObject. It is clickable only when
     * "url" is not about:blank.
     */
    public View createTipsView() {
        View tipsView = getLayoutInflater().inflate(R.layout.tips_view, recyclerView, false);
        TextView tipsText = tipsView.findViewById(R.id.tips_text);
        // Sets the selected state, which a TextView with marquee ellipsizing needs in order to
        // scroll long text.
        tipsText.setSelected(true);
        tipsText.setText(Html.fromHtml(adObject.optString("tips")));
        String tipsUrl = adObject.optString("url");
        if (!tipsUrl.equals("about:blank"))
            tipsView.setOnClickListener(v -> openUrl(tipsUrl, v));
        return tipsView;
    }

    /**
     * Called before every fresh first page, so new results replace the old ones rather than being
     * appended. setupAdapter then hands the new lists to the adapter.
     */
    public void resetLists() {
        titles = new ArrayList<>();
        links = new ArrayList<>();
        pictures = new ArrayList<>();
        embellishes = new ArrayList<>();
        years = new ArrayList<>();
        skippedCount = 0;
    }

    /**
     * Requests the next page from the JSON list endpoint with the same parameters, except uuid.
     * The start value is the number of cards shown plus those dropped by the block list, so the
     * server offset matches what it has already sent; for example, 30 shown and 2 skipped gives
     * start=32. With no filterParams yet, the pull-up indicator is cleared and nothing is fetched.
     */
    public void loadMore() {
        if (filterParams == null) {
            swipeLayout.setLoading(false);
            return;
        }
        loadingMore = true;
        StringBuilder newUrl = new StringBuilder();
        newUrl.append(site + "/napi/video/classlist?");
        for (Iterator<String> it = filterParams.keys(); it.hasNext(); ) {
            String key = it.next();
            if (key.equals("uuid")) continue;
            try {
                String value = filterParams.getString(key);
                if (value.startsWith("[")) {
                    JSONArray array = new JSONArray(value);
                    value = array.get(0).toString();
                }
                newUrl.append(key + "=" + URLEncoder.encode(value, "utf-8"));
                if (it.hasNext())
                    newUrl.append("&");
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        // Only the first start= is replaced. If the parameters carry none, the address is sent
        // unchanged.
        Pattern startPattern = Pattern.compile("start=\\d*"); //替换start
        Matcher matcher = startPattern.matcher(newUrl.toString());
        String moreUrl = matcher.replaceFirst("start=" + (titles.size() + skippedCount));
        // Request code 140084 routes the reply to onListResponse.
        dataLoader.fetchPage(140084, moreUrl);
    }

    /**
     * Appends the results of a further page, found under listData.results, and refreshes the
     * adapter. A JSON error is printed, and loadingMore is still cleared.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onListResponse(PageResult event) {
        try {
            JSONObject responseObj = new JSONObject(event.getContent());
            JSONArray results = responseObj.getJSONObject("listData").getJSONArray("results");
            parseResults(results);
            setupAdapter();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        loadingMore = false;
    }

    /**
     * Parses a first page. Its searchData object supplies $params as the new filterParams, the
     * results, and list.filter_list for the filter rows. If the state script is not found, only
     * loading is cleared.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onPageResponse(PageResult event) {
        // The lazy group stops at the first "});(function", so it captures the whole object
        // assigned to window.__INITIAL_STATE__, including its closing brace.
        Pattern pattern = Pattern.compile("window\\.__INITIAL_STATE__=(.*?\\});\\(function");
        Matcher matcher = pattern.matcher(event.getContent());
        if (matcher.find()) {
            try {
                String bufStr = matcher.group(1);
                JSONObject jsonObject = new JSONObject(bufStr);
                JSONObject searchData = jsonObject.getJSONObject("list").getJSONObject("searchData");
                // Replaced on every first page, so later filter clicks build their address from
                // the parameters the server last reported.
                filterParams = searchData.getJSONObject("$params");
                JSONArray results = searchData.getJSONArray("results");
                parseResults(results);
                setupAdapter();
                JSONArray filterList = searchData.getJSONObject("list").getJSONArray("filter_list");
                buildFilter(filterList);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        loading = false;
    }

    /**
     * Called on any failed request. It clears both indicators and both flags so a retry can start,
     * then shows the tappable error view.
     */
    public void showErrorTips() {
        swipeLayout.setRefreshing(false);
        swipeLayout.setLoading(false);
        loading = false;
        loadingMore = false;
        errorTips.setVisibility(View.VISIBLE);
    }

    /**
     * Fetches the current url again after clearing the lists and hiding the error view, then
     * scrolls past the filter header.
     */
    public void reload() {
        loading = true;
        resetLists();
        errorTips.setVisibility(View.GONE);
        dataLoader.fetchPageWithMode(1193046, url, WebCodeGetter.LoadMode.LOCAL_RETURN_AND_NET_REFRESH);
        gridLayoutManager.scrollToPositionWithOffset(1, 0);
    }

    public void deselectButton(Button button) {
        button.setTextColor(Color.BLACK);
        button.setBackground(null);
    }

    /**
     * Marks the chosen button with white text on a filled theme-coloured background. The corner
     * radius is half the button's layout height, which gives rounded ends; deselectButton undoes
     * both.
     */
    public void selectButton(Button targetButton) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(targetButton.getLayoutParams().height / 2);
        gradientDrawable.setColor((int) ThemeColors.themes[themeIndex][1]);
        targetButton.setTextColor(Color.WHITE);
        targetButton.setBackground(gradientDrawable);
    }

    public void bindButtonClick(Button tagButton) {
        // The lambda passes the button itself, because onTagButtonClick needs it to find its row.
        tagButton.setOnClickListener(v -> onTagButtonClick(tagButton, v));
    }

    /**
     * Builds the filter rows only once: if filtrate_layout already has children, later first pages
     * keep the existing rows and their selection. Each entry becomes a horizontal row tagged with
     * option_name, holding a 全部 button followed by one button per option. "selected" is an index
     * into option_list, with -1 meaning 全部, so selected 2 highlights the third option button.
     */
    public void buildFilter(@NonNull JSONArray filterList) throws JSONException {
        if (filterList == null || filterList.length() == 0) return;
        filterLayout = filterView.findViewById(R.id.filtrate_layout);
        if (filterLayout.getChildCount() != 0) return;
        for (int i = 0; i < filterList.length(); i++) {
            JSONObject filterObj = filterList.getJSONObject(i);
            JSONArray option_list = filterObj.getJSONArray("option_list");
            int selected = Integer.parseInt(filterObj.getString("selected"));
            String option_name = filterObj.getString("option_name");
            // The zone option also feeds the quick-filter strip.
            if (option_name.equals("zone")) {
                buildRapidScreening(option_name, option_list);
            }
            HorizontalScrollView scroller = new HorizontalScrollView(getContext());
            scroller.setHorizontalScrollBarEnabled(false);
            LinearLayout itemLayout = new LinearLayout(getContext());
            itemLayout.setTag(option_name);
            View item = LayoutInflater.from(getContext()).inflate(R.layout.item_pages_button, itemLayout, false);
            Button tagButton = item.findViewById(R.id.tips_button);
            tagButton.setText("全部");
            tagButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
            tagButton.setBackgroundColor(Color.parseColor("#00000000"));
            bindButtonClick(tagButton);
            itemLayout.addView(item);
            if (selected == -1)
                selectButton(tagButton);
            for (int j = 0; j < option_list.length(); j++) {
                String tagString = option_list.getString(j);
                View item2 = LayoutInflater.from(getContext()).inflate(R.layout.item_pages_button, itemLayout, false);
                Button tagButton2 = item2.findViewById(R.id.tips_button);
                tagButton2.setText(tagString);
                tagButton2.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 11);
                tagButton2.setBackgroundColor(Color.parseColor("#00000000"));
                bindButtonClick(tagButton2);
                itemLayout.addView(item2);
                if (j == selected)
                    selectButton(tagButton2);
            }
            scroller.addView(itemLayout);
            filterLayout.addView(scroller);
        }
        // The header is shown only after rows exist, so an empty filter list leaves it hidden.
        filterView.setVisibility(View.VISIBLE);
    }

    /**
     * Gives one quick-filter card a rounded gradient background, running top-right to bottom-left,
     * plus a matching letter colour. In colourful mode it uses the pair at colorIndex; otherwise
     * it uses two theme colours. colorIndex advances on every call, so four cards starting at
     * index 8 of ten take pairs 8, 9, 0 and 1.
     */
    public void applyGradient(View frameLayout) {
        // Wraps before the index is read, so the read always falls inside gradientColors.
        if (colorIndex >= gradientColors.length) {
            colorIndex = 0;
        }
        TextView graffitiLabel = frameLayout.findViewById(R.id.item_more_rapid_screening_embellish);
        int fontColor;
        int[] mixColor;
        if (!colorful) {
            mixColor = new int[]{(int) ThemeColors.themes[themeIndex][2], (int) ThemeColors.themes[themeIndex][1],};
            fontColor = (int) ThemeColors.themes[themeIndex][2];
        } else {
            mixColor = new int[]{Color.parseColor(gradientColors[colorIndex][1]), Color.parseColor(gradientColors[colorIndex][0]),};
            fontColor = Color.parseColor(gradientColors[colorIndex][1]);
        }
        GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TR_BL, mixColor);
        graffitiLabel.setTextColor(fontColor);
        gradientDrawable.setCornerRadius(15);
        frameLayout.setBackground(gradientDrawable);
        colorIndex++;
    }

    public void bindItemClick(View Item) {
        Item.setOnClickListener(v -> onRapidScreeningClick(v));
    }

    /**
     * Fills the strip with four consecutive options starting at a random index. Math.random() *
     * (length - 3) truncates to a value from 0 to length - 4, so the four reads stay within the
     * list; with ten options the start is 0 to 6. Each card shows the full name and the name's
     * first character.
     */
    public void buildRapidScreening(String option_name, @NonNull JSONArray option_list) throws JSONException {
        rapidScreenLayout.setTag(option_name);
        int index = (int) (Math.random() * (option_list.length() - 3));
        for (int i = 0; i < 4; i++) {
            String item_name = option_list.getString(index++);
            View item = getLayoutInflater().inflate(R.layout.item_more_rapid_screening, rapidScreenLayout, false);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
            item.setLayoutParams(params);
            TextView nameLabel = item.findViewById(R.id.item_more_rapid_screening_name);
            TextView graffitiLabel = item.findViewById(R.id.item_more_rapid_screening_embellish);
            nameLabel.setText(item_name);
            graffitiLabel.setText(item_name.substring(0, 1));
            // Searches only the rows already in filterLayout, and stores the result as the card's
            // tag.
            Button button = findButtonByText(item_name);
            item.setTag(button);
            applyGradient(item.findViewById(R.id.item_more_rapid_screening_frame_layout));
            bindItemClick(item);
            rapidScreenLayout.addView(item);
        }
        rapidScreenLayout.setVisibility(View.VISIBLE);
    }

    @SuppressLint("ClickableViewAccessibility")
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void setupAdapter() {
        if (listAdapter != null) {
            listAdapter.setData(titles, links, pictures, embellishes, years);
            recyclerView.refresh();
        } else {
            listAdapter = new VideoCardAdapter(getContext(), titles, links, pictures, embellishes, years);
            recyclerView.setAdapter(listAdapter);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    // 当不滚动时
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        if (loadingMore || loading) return;
                        // Load-more starts only when the final item is visible, counting headers
                        // and footers. For example, with 3 headers, 30 cards and no footers,
                        // position 32 must be the last one visible.
                        if (gridLayoutManager.findLastVisibleItemPosition() + 1 != links.size() + VideoListFragment.this.recyclerView.getHeaderCount() + VideoListFragment.this.recyclerView.getFooterCount()) {
                            return;
                        }
                        //加载更多功能的代码
                        swipeLayout.setLoading(true);
                        loadMore();
                    }
                }

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Keeps the filter header out of view. While no finger is down, a fling that
                    // reaches position 0 snaps back to position 1. Dragging to position 0 by hand
                    // sets firstLoad again, which stops the snapping until the grid moves past
                    // position 1.
                    int fp = gridLayoutManager.findFirstVisibleItemPosition();
                    if (firstLoad) {
                        if (fp > 1) {
                            firstLoad = false;
                        } else return;
                    }
                    if (!touching) {
                        if (fp == 0)
                            gridLayoutManager.scrollToPositionWithOffset(1, 0);
                    } else {
                        if (fp == 0) {
                            firstLoad = true;
                        }
                    }
                }
            });
            recyclerView.setOnTouchListener((view, motionEvent) -> onRecyclerTouch(view, motionEvent));
            recyclerView.addHeaderView(filterView);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Headers and footers span a whole row, while each card takes one column.
                    if (recyclerView.isHeaderPosition(position) || recyclerView.isFooterPosition(position)) {
                        return gridLayoutManager.getSpanCount();
                    }
                    return 1;
                }
            });
            // Starts just past the filter header.
            gridLayoutManager.scrollToPositionWithOffset(1, 0);
            recyclerView.addHeaderView(rapidScreenLayout);
            // The tips banner is added last, so it follows the quick-filter strip.
            recyclerView.addHeaderView(createTipsView());
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public void parseResults(JSONArray results) throws JSONException {
        for (int i = 0; i < results.length(); i++) {
            JSONObject result = results.getJSONObject(i);
            String bufStr = result.getString("v_picurl");
            if (bufStr.matches("http.*(http.*)")) {
                int index = bufStr.lastIndexOf("http");
                bufStr = decodeUrl(bufStr.substring(index));
            }
            String picUrl = bufStr;
            //name
            String name = result.getString("name");
            //urlStr
            String url = result.getString("url");
            // This local url shadows the field. Each card link is the site plus the result's
            // relative path.
            String urlStr = site + url;
            //Embellish
            String embellish = buildEmbellishText(result);
            //Year
            String year = result.getString("year");
            //屏蔽关键词
            if (shieldData != null && shieldData.has(name)) {
                // A listed title is dropped only when both the year and the category derived from
                // the card link match. The drop is counted in skippedCount so load-more offsets
                // stay aligned.
                JSONObject shieldObj = shieldData.getJSONObject(name);
                if (shieldObj.getString("year").equals(year) &&
                        shieldObj.getString("type").equals(VideoTypeNames.categoryName(urlStr))) {
                    skippedCount++;
                    continue;
                }
            }
            links.add(urlStr);
            titles.add(name);
            pictures.add(picUrl);
            embellishes.add(embellish);
            years.add(year);
        }
    }

    /**
     * Requests the "shieldManager" configuration. On success the block list is stored and the
     * current url is fetched, but only while the grid shows nothing. On failure the error view
     * appears.
     */
    public void loadShield() {
        swipeLayout.setRefreshing(true);
        loading = true;
        adManager.request("shieldManager", new AdCallback() {
            @Override
            public void onFailure(String err) {
                showErrorTips();
            }

            @Override
            public void onSuccess(JSONObject configObj) {
                shieldData = configObj;
                if (recyclerView.getChildCount() == 0)
                    dataLoader.fetchPageWithMode(1193046, url, WebCodeGetter.LoadMode.LOCAL_RETURN_AND_NET_REFRESH);
            }
        });

    }

    @Override
    public void initView(View view) {
        // Paired with the unregister call in onDestroy; replies reach this fragment only while it
        // is registered.
        EventBus.getDefault().register(this);
        dataLoader = new WebCodeGetter(this, getContext());
        adManager = ConfigManager.getInstance(getContext());
        //Theme
        prefs = PrefsUtil.getPrefs(getContext(), "themeSetting");
        themeIndex = prefs.getInt("theme", 0);
        colorful = prefs.getBoolean("colorful", true);
        //data
        resetLists();
        ImageLoaderConfiguration config = ImageConfigs.imageLoaderConfig(getContext());
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);
        rapidScreenLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        int margin = DensityUtil.dpToPx(getContext(), 5);
        layoutParams.setMargins(margin, margin, margin, margin);
        rapidScreenLayout.setLayoutParams(layoutParams);
        rapidScreenLayout.setOrientation(LinearLayout.HORIZONTAL);
        rapidScreenLayout.setBackgroundResource(R.drawable.bg_yd_card);
        rapidScreenLayout.setVisibility(View.GONE);
        filterView = getLayoutInflater().inflate(R.layout.item_header_filtrate, null);
        filterView.setVisibility(View.GONE);
        //recyclerView
        recyclerView = view.findViewById(R.id.fragment_main_recyclerview);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        int screenWidth = ScreenUtils.getScreenWidth(getActivity());
        int dp = DensityUtil.dpToPx(getContext(), 110);
        // The column count is the screen width divided by 110dp in pixels; for example, 1080 px at
        // density 3 gives 1080 / 330 = 3 columns.
        gridLayoutManager = new GridLayoutManager(getContext(), screenWidth / dp);
        recyclerView.setLayoutManager(gridLayoutManager);
        //errorTips
        errorTips = view.findViewById(R.id.fragment_more_error_tips);
        errorTips.setOnClickListener(v -> onErrorTipsClick(v));
        //swip layout
        swipeLayout = view.findViewById(R.id.more_swip_layout);
        swipeLayout.setMode(SwipeRefreshLayout.Mode.BOTH);
        swipeLayout.setColors((int) ThemeColors.themes[themeIndex][2],
                (int) ThemeColors.themes[themeIndex][1], (int) ThemeColors.themes[themeIndex][2],
                (int) ThemeColors.themes[themeIndex][1]);
        // Pull-to-refresh and pull-up loading each lead to a guarded request.
        swipeLayout.setOnRefreshListener(() -> onRefresh());
        swipeLayout.setOnLoadListener(() -> onLoadMore());
        // Snapping stays off until the first scroll passes position 1.
        firstLoad = true;
        Random random = new Random();
        // Random start, so the strip's colours vary between views.
        colorIndex = random.nextInt(gradientColors.length);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_more;
    }

    @Override
    protected void loadData() {
        Bundle arguments = getArguments();
        url = arguments.getString("url");
        try {
            adObject = new JSONObject(arguments.getString("adObject"));
        } catch (JSONException e) {
            e.printStackTrace();
            adObject = new JSONObject();
        }
        //load
        loadShield();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetWebCodeFailure(WebResult event) {
        if (event.getData() == this) {
            showErrorTips();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void onGetWebCodeSuccess(PageResult event) {
        if (event.getTag() == this) {
            int requestCode = event.getCode();
            switch (requestCode) {
                case 1193046: {
                    onPageResponse(event);
                    break;
                }
                case 140084: {
                    onListResponse(event);
                    break;
                }
            }
            swipeLayout.setRefreshing(false);
            swipeLayout.setLoading(false);
            loading = false;
            loadingMore = false;
        }
    }

    /**
     * Returns null if UTF-8 is reported as unsupported.
     */
    public String decodeUrl(String str) {
        try {
            return URLDecoder.decode(str, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Searches the filter rows in order and returns the first button whose text equals the name,
     * or null when none does.
     */
    public Button findButtonByText(String nameValue) {
        for (int i = 0; i < filterLayout.getChildCount(); i++) {
            HorizontalScrollView scrollView = (HorizontalScrollView) filterLayout.getChildAt(i);
            LinearLayout tagView = (LinearLayout) scrollView.getChildAt(0);
            for (int j = 0; j < tagView.getChildCount(); j++) {
                View item = tagView.getChildAt(j);
                Button button = item.findViewById(R.id.tips_button);
                if (button.getText().equals(nameValue)) {
                    return button;
                }
            }
        }
        return null;
    }
}
