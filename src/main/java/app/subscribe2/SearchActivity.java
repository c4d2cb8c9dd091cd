/*
 * Runs the search screen: it loads a hot-word page, suggests words while typing, keeps a search
 * history, and shows results in a two-page ViewPager. Network requests go out through
 * WebCodeGetter and come back as EventBus events. Each handler drops events whose tag is not this
 * activity and routes the rest by request code. Typing fetches suggestions into an index list, and
 * submitting hides the hot-word and history area, shows the pager and saves the query through
 * SearchDao. The two result fragments announce themselves by events, and a query submitted before
 * both are known waits in pendingSearchSource until dispatchPendingQuery sends it to both.
 */
package app.subscribe2;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.fennotro.pro.APPApplication;
import com.fennotro.pro.R;
import com.fennotro.pro.Utils.AppInfoUtil;
import com.fennotro.pro.Widget.SwipeView.SwipeRefreshLayout;
import com.google.android.flexbox.FlexboxLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import app.theme.ThemeUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.database.SearchDao;
import app.database.SearchHistoryEntry;

import app.main.SearchFragment;
import app.main.SourceSearchFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pro.elrevio.ad.AdSdkBanner;
import pro.elrevio.ad.listener.OnAdSdkBannerListener;

import app.rennotro.WebCodeGetter;
import app.rennotro.WebResult;
import app.rennotro.PageResult;

import app.callback.AdCallback;

import config.ConfigManager;

import app.image.ImageConfigs;

import app.textutil.NetworkUtil;
import app.textutil.StatusBarUtil;

import app.prefs.AppContextHolder;
import app.prefs.PrefsUtil;

import app.search.TabPagerAdapter;

import app.config.ThemeColors;

public class SearchActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {
    /** The hot-word page and the suggestion service; a test points them at a local server. */
    public static String hotPage = "https://waptv.sogou.com/hotsugg";
    /**
     * Suggestion requests append type, the URL-encoded key and a millisecond timestamp t to this
     * base.
     */
    public static String suggestApi = "https://v.sogou.com/sugg/ajaj_json.jsp";
    /**
     * Passed with this context to AppInfoUtil.activityIsRunning; when that returns false,
     * HomeActivity is started before this screen finishes.
     */
    private static final String HOME = "app.subscribe2.HomeActivity";

    /**
     * Built with this activity in both arguments, and success and failure events are matched
     * against this activity, so only results for this screen are handled.
     */
    private WebCodeGetter webCodeGetter;

    private SwipeRefreshLayout swipeLayout;
    private FlexboxLayout hotSearchLayout;
    private LinearLayout searchHistoryLayout;
    private SearchView searchWord;


    private ScrollView indexScroll;
    private LinearLayout indexLayout;
    /**
     * Position in colors for the next hot-word chip, advanced by setItemBackground and wrapped to
     * 0 once it reaches colors.length.
     */
    private int colorIndex;
    /**
     * Random start of the chip color cycle, drawn once in init; refreshHotSearch restarts the
     * cycle at 0 instead.
     */
    private int firstColorIndex;
    /**
     * Ten pairs of color strings; setItemBackground passes element 1 as the gradient start and
     * element 0 as its end.
     */
    private String[][] colors = new String[][]{
            {"#3578ff", "#6195ff"},
            {"#00d651", "#34f47d"},
            {"#da8a00", "#ffaa16"},
            {"#ff6196", "#ff85ae"},
            {"#1ddca8", "#3ef2c1"},
            {"#a910e8", "#c44af6"},
            {"#7dd81c", "#97ec3d"},
            {"#ff4967", "#ff7289"},
            {"#0aa6c7", "#2ec3e3"},
            {"#ed1fed", "#ff4eff"}};
    /**
     * Filled in parallel with hotSearchUrl by parseHotSearch, so index i of each list comes from
     * the same JSON entry; only the names are drawn.
     */
    private ArrayList<String> hotSearch;
    private ArrayList<String> hotSearchUrl;

    /**
     * Held newest first after refreshHistory reverses the DAO list, because saveHistory gives each
     * new entry the highest id.
     */
    private ArrayList<SearchHistoryEntry> searchHistory;
    private SearchDao searchHistoryDB;

    private SharedPreferences prefs;

    private int themeIndex;

    /**
     * When false, chips take the current theme's two colors at full alpha instead of cycling
     * through colors.
     */
    private boolean colorful;

    private FrameLayout adContainer;

    /**
     * Every callback is empty, so banner errors, shows, clicks and closes do not change this
     * screen.
     */
    private final OnAdSdkBannerListener adSdkBannerListener = new OnAdSdkBannerListener() {
        @Override
        public void onError(String msg) {

        }

        @Override
        public void onAdShow() {

        }

        @Override
        public void onAdClick() {

        }

        @Override
        public void onAdClose() {

        }

        @Override
        public void onLoaded(View view) {

        }
    };


    // loading flag
    private boolean loading;

    /**
     * Suggestion words from the latest parseIndex; a word's position is stored as the tag of its
     * input button so onClick can map a tap back to the word.
     */
    private String[] indexText;
    private ImageLoader imageLoader;

    /**
     * Request codes passed to fetchPage and matched against getCode and getStatus in the event
     * handlers.
     */
    private final int GET_HOT_SEARCH = 0;
    private final int GET_INDEX = 1;

    private ViewPager viewPager;


    /**
     * Stays null until the fragment posts itself on the event bus.
     */
    private SourceSearchFragment sourceSearchFragment;
    private SearchFragment sogouSearchFragment;

    // 为 true 时，两个页面就绪后切换到源搜索页
    private boolean firstSearchSource;

    // 两个页面就绪前，将搜索词暂存
    private String pendingSearchSource;

    /**
     * Clears the chips, restarts the color cycle and requests the hot page; the reply reaches
     * onGetWebCodeSuccess or onGetWebCodeFailure, which clear loading again.
     */
    private void refreshHotSearch() {
        if (loading)
            return;
        colorIndex = 0;
        swipeLayout.setRefreshing(true);

        hotSearchLayout.removeAllViews();
        loading = true;
        webCodeGetter.fetchPage(GET_HOT_SEARCH, hotPage);
    }


    /**
     * Called by parseIndex after indexText is replaced; the runnable reads indexText when it runs,
     * so the array present at that time is drawn.
     */
    public void refreshIndex() {
        // Removal and building are posted together to run after the current message.
        indexLayout.post(new Runnable() {
            @Override
            public void run() {
                indexLayout.removeAllViews();
                buildIndexViews();
            }
        });

    }

    /**
     * Reads ids 0 through maxId and reverses them so the latest save is on top. When the list is
     * empty the whole section is hidden and the old rows are left in place. Each delete button is
     * tagged with its entry text, which removeHistory looks up again.
     */
    public void refreshHistory() {
        int to = searchHistoryDB.maxId();
        int from = 0;
        searchHistory = searchHistoryDB.list(from, to);
        Collections.reverse(searchHistory);

        if (searchHistory.size() <= 0) {
            findViewById(R.id.search_history_layout).setVisibility(View.GONE);
            return;
        } else {
            findViewById(R.id.search_history_layout).setVisibility(View.VISIBLE);
        }

        searchHistoryLayout.removeAllViews();
        View item;
        TextView info;
        for (int i = 0; i < searchHistory.size(); i++) {
            item = getLayoutInflater().inflate(R.layout.item_search_history, null);
            info = (TextView) item.findViewById(R.id.item_history_search_info);
            info.setText(searchHistory.get(i).getInfo());
            item.findViewById(R.id.search_history_delete).setTag(searchHistory.get(i).getInfo());
            searchHistoryLayout.addView(item);
        }
    }

    /**
     * Looks up views, so it must run after setContentView; it also registers for events, which
     * onDestroy undoes.
     */
    public void init() {
        // register event bus
        EventBus.getDefault().register(this);

        webCodeGetter = new WebCodeGetter(this, this);

        prefs = PrefsUtil.getPreferences(this, "themeSetting");

        themeIndex = prefs.getInt("theme", 0);
        colorful = prefs.getBoolean("colorful", true);

        ThemeUtil.setupWindow(this);
        ThemeUtil.setupStatusBar(this);

        // reset titlebar
        LinearLayout actionbarContainer = (LinearLayout)findViewById(R.id.search_actionbar_container);
        actionbarContainer.setPadding(0, (int) StatusBarUtil.getStatusBarHeight(this), 0, 0);

        searchHistoryDB = new SearchDao(new AppContextHolder(this));


        hotSearch = new ArrayList<String>();
        hotSearchUrl = new ArrayList<String>();

        // The shared ImageLoader is initialised here with the configuration from ImageConfigs.
        ImageLoaderConfiguration imageLoaderConfig = ImageConfigs.imageLoaderConfig(this);
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(imageLoaderConfig);

        hotSearchLayout = (FlexboxLayout) findViewById(R.id.hot_search);
        swipeLayout = (SwipeRefreshLayout) findViewById(R.id.search_swipe_layout_hot_search);
        searchWord = (SearchView) findViewById(R.id.search_word);
        indexScroll = (ScrollView) findViewById(R.id.activity_search_scroll_index);
        indexLayout = (LinearLayout) findViewById(R.id.activity_search_index);
        searchHistoryLayout = (LinearLayout) findViewById(R.id.search_history_search);


        searchWord.setOnQueryTextListener(this);
        // invisiable search view submit button
        searchWord.setSubmitButtonEnabled(false);

        searchWord.setIconifiedByDefault(false);

        searchWord.setQueryHint("影片名、明星、导演");

        // set search view bg
        GradientDrawable searchViewBg = new GradientDrawable();
        // Half the declared height gives fully rounded ends; for a height of 80 the radius is 40.
        searchViewBg.setCornerRadius(searchWord.getLayoutParams().height / 2);
        searchViewBg.setColor(Color.parseColor("#E6E6E6"));
        searchWord.setBackground(searchViewBg);

        int id = pro.elrevio.ad.R.id.search_src_text;
        // Reaches the text field inside the SearchView so its text can be set to 12 dip.
        SearchView.SearchAutoComplete queryTextView = (SearchView.SearchAutoComplete) searchWord.findViewById(id);
        queryTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);

        // remove search-view plate bg
        id = pro.elrevio.ad.R.id.search_plate;
        View searchPlate = searchWord.findViewById(id);
        // A transparent plate leaves only the rounded grey background visible.
        searchPlate.setBackgroundColor(Color.parseColor("#00000000"));


        // init viewpage
        viewPager = (ViewPager)findViewById(R.id.search_activity_viewpager);

        List<Fragment> fragmentList = new ArrayList<>();

        // Order sets the pages: SearchFragment is page 0 and SourceSearchFragment is page 1, which
        // dispatchPendingQuery selects.
        fragmentList.add(new SearchFragment());
        fragmentList.add(new SourceSearchFragment());

        FragmentManager fm=getSupportFragmentManager();

        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(fm, fragmentList);

        viewPager.setAdapter(tabPagerAdapter);


        swipeLayout.setMode(SwipeRefreshLayout.SwipeRefreshMode.PULL_FROM_START);
        // Row themeIndex of ThemeColors.themes supplies two int colors at indexes 2 and 1, used in
        // alternation for the spinner.
        swipeLayout.setColorScheme((int) ThemeColors.themes[themeIndex][2],  (int) ThemeColors.themes[themeIndex][1],
                (int) ThemeColors.themes[themeIndex][2],  (int) ThemeColors.themes[themeIndex][1]);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.SwipeRefreshListener() {

            @Override
            public void onRefresh() {
                refreshHotSearch();
            }
        });

        // Math.random is in [0, 1), so the start index is 0 to 9; for example 0.57 times 10
        // truncates to 5.
        firstColorIndex = (int) (Math.random() * colors.length);
        colorIndex = firstColorIndex;

        // init history search
        refreshHistory();

        // init search activity
        Intent intent = getIntent();
        if(intent.hasExtra("firstSearchSource")){
            // Read only when the extra is present; otherwise the field keeps false.
            firstSearchSource = intent.getBooleanExtra("firstSearchSource", false);
        }

        if (intent.hasExtra("searchName")){
            String searchName = intent.getStringExtra("searchName");
            // Submitting here runs onQueryTextSubmit at once; if the fragments have not yet
            // announced themselves, the query is held in pendingSearchSource.
            searchWord.setQuery(searchName, true);
        }


    }

    /**
     * Routes taps by view id; most cases put text into the SearchView with submit true, which runs
     * onQueryTextSubmit.
     */
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.search_go:
                onQueryTextSubmit(searchWord.getQuery().toString());
                break;

            case R.id.back:
                // Reopens the home screen if it is not running, so leaving never ends with no screen.
                if (!AppInfoUtil.activityIsRunning(this, HOME)) {
                    Intent intent = new Intent(SearchActivity.this, HomeActivity.class);
                    startActivity(intent);
                }
                finish();
                break;

            case R.id.search_remove_all_history:
                showClearHistoryDialog();
                break;

            case R.id.item_flow_name:
                searchWord.setQuery(((TextView) v).getText().toString(), true);
                break;

            case R.id.item_history_search:
                TextView info = (TextView) v
                        .findViewById(R.id.item_history_search_info);
                searchWord.setQuery(info.getText().toString(), true);
                break;

            case R.id.search_history_delete:
                removeHistory((String) v.getTag());
                break;

            case R.id.item_search_index_text:
                String keyword = ((TextView) v).getText().toString();
                searchWord.setQuery(keyword, true);
                break;

            case R.id.item_search_index_input:
                // The tag is the word's index, set in buildIndexViews; submit false only fills the
                // box, which fires onQueryTextChange and fetches new suggestions for that word.
                int position = (int) v.getTag();
                searchWord.setQuery(indexText[position], false);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Called before super.onCreate, so the SDKs are set up before the activity is created.
        APPApplication.initSdks(this.getApplication());

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // The ad-switch config is requested only when sameDayLaunch is false, and the banner is
        // shown only when the result has banner set to true.
        if (!APPApplication.sameDayLaunch) {
            ConfigManager configManager = ConfigManager.getInstance(getApplicationContext());
            configManager.request("adSwitch", new AdCallback(  ){
                // success
                @Override
                public void onSuccess(JSONObject result) {
                    if (result.optBoolean("banner")){
                        adContainer = findViewById(R.id.search_ad_fl);
                        new AdSdkBanner(SearchActivity.this, adSdkBannerListener)
                                .showIn(adContainer);
                    }
                }

                // failure
                @Override
                public void onFailure(String msg) {

                }
            });
        }

        init();
        // Starts the first hot-word load without refreshHotSearch; setting loading makes a pull
        // during this load return early.
        swipeLayout.setRefreshing(true);
        loading = true;
        webCodeGetter.fetchPage(GET_HOT_SEARCH, hotPage);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // unregister event bus
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetWebCodeFailure(WebResult webResult) {
        // The event bus hands every PageResult and WebResult to every registered subscriber, so
        // results requested by other screens are dropped by this identity check.
        if (webResult.getData() != this)
            return;
        // Only hot-word failures are handled, so a failed suggestion request leaves the index list
        // as it was. The toast shows only while a network is connected, and the spinner stops
        // either way.
        switch (webResult.getStatus()) {
            case GET_HOT_SEARCH:
                if (NetworkUtil.isConnected(this)) {
                    Toast.makeText(SearchActivity.this, "数据获取失败！", Toast.LENGTH_SHORT).show();
                }
                swipeLayout.setRefreshing(false);
                loading = false;
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetWebCodeSuccess(PageResult result) {

        if (result.getTag() != this)
            return;
        switch (result.getCode()) {
            case GET_HOT_SEARCH:
                parseHotSearch(result);
                break;
            case GET_INDEX:
                parseIndex(result);
                break;
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The hardware back key does the same as the back button in onClick and consumes the
        // event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!AppInfoUtil.activityIsRunning(SearchActivity.this, HOME)) {
                Intent intent = new Intent(SearchActivity.this, HomeActivity.class);
                startActivity(intent);
            }
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onQueryTextChange(String newText) {

        // Empty text returns to the hot-word and history view and rereads history, which shows
        // searches saved by onQueryTextSubmit.
        if (newText.length() <= 0) {
            swipeLayout.setVisibility(View.VISIBLE);
            indexScroll.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            refreshHistory();
        } else {
            // The text is non-empty here, so this match means it is all whitespace; no request is
            // sent.
            if (newText.matches("\\s*"))
                return false;
            try {
                // Encoding makes the word safe in a query string; for example "a b" becomes "a+b".
                newText = URLEncoder.encode(newText, "utf-8");
                // The current time in t makes each suggestion URL different from the last.
                webCodeGetter.fetchPage(GET_INDEX, suggestApi + "?type=vc&key=" + newText
                        + "&t=" + System.currentTimeMillis());
                indexScroll.setVisibility(View.VISIBLE);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return true;

    }

    @Override
    public boolean onQueryTextSubmit(String query) {

        // Blank or whitespace-only queries return false and change nothing on screen.
        if (query.equals("") || query.matches("\\s*"))
            return false;
        // 跟随查询
        if ( (sourceSearchFragment != null) && (sogouSearchFragment != null)){
            sogouSearchFragment.startSearch(query);
            sourceSearchFragment.loadSource(query);
        }else{
            pendingSearchSource = query;
        }

        indexScroll.setVisibility(View.GONE);
        swipeLayout.setVisibility(View.GONE);
        viewPager.setVisibility(View.VISIBLE);

        // save to search history
        saveHistory(query);

        // 摘掉SearchView
        searchWord.clearFocus();
        // Clearing focus and turning focusability off keeps the SearchView from taking input focus
        // back after submit.
        searchWord.setFocusable(false);
        return true;
    }


    /**
     * Removes any entry with the same text, then inserts it with maxId plus one so a repeated
     * search moves to the top. With ids 1 to 3, searching the text of id 3 again deletes 3, maxId
     * becomes 2, and it is inserted as 3. The view is not redrawn here.
     */
    public void saveHistory(String name) {
        Integer id = searchHistoryDB.findIdByInfo(name);
        if (id != null)
            searchHistoryDB.deleteByIds(new Integer[]{id});
        SearchHistoryEntry history = new SearchHistoryEntry();
        history.setId(searchHistoryDB.maxId() + 1);
        history.setInfo(name);
        searchHistoryDB.insert(history);
    }

    /**
     * getButton is used after show, because AlertDialog buttons exist only once the dialog is
     * shown.
     */
    public void showClearHistoryDialog() {
        AlertDialog dialog = new AlertDialog.Builder(this).create();
        dialog.setMessage("确认清空？");
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "清空", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                searchHistoryDB.clear();
                // refreshHistory reads the database again right after, so the empty list is
                // replaced at once.
                searchHistory = new ArrayList<SearchHistoryEntry>();
                refreshHistory();
            }
        });
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor((int) ThemeColors.themes[themeIndex][1]);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor((int) ThemeColors.themes[themeIndex][2]);
    }

    /**
     * Text with no stored entry is ignored and the list is not redrawn.
     */
    public void removeHistory(String toDelete) {
        Integer id = searchHistoryDB.findIdByInfo(toDelete);
        if (id != null) {
            searchHistoryDB.deleteByIds(new Integer[]{id});
            refreshHistory();

        }
    }

    /**
     * Wraps colorIndex before use, so 10 becomes 0. colorIndex still advances when colorful is
     * false, even though theme colors are used then.
     */
    public void setItemBackground(View item) {

        if (colorIndex >= colors.length)
            colorIndex = 0;
        int[] colorsArray;
        int alpha;

        if ( !colorful){
            colorsArray = new int[]{(int) ThemeColors.themes[themeIndex][2], (int) ThemeColors.themes[themeIndex][1]};
            alpha = 255;
        } else{
            colorsArray = new int[]{Color.parseColor(colors[colorIndex][1]),
                    Color.parseColor(colors[colorIndex][0])};
            alpha = 200;
        }

        GradientDrawable itemRoundCorner = new GradientDrawable(
                GradientDrawable.Orientation.TR_BL,
                colorsArray);
        itemRoundCorner.setCornerRadius(15);
        itemRoundCorner.setAlpha(alpha);
        item.setBackground(itemRoundCorner);
        colorIndex++;
    }


    public void buildHotSearchViews() {
        View itemRoot;
        TextView item;

        for (int i = 0; i < hotSearch.size(); i++) {
            // Inflating against hotSearchLayout without attaching gives the chip layout params
            // from the FlexboxLayout; rows are appended to whatever the layout already holds.
            itemRoot = getLayoutInflater().inflate(R.layout.item_flow, hotSearchLayout, false);
            item = (TextView) itemRoot.findViewById(R.id.item_flow_name);
            item.setText(hotSearch.get(i));
            setItemBackground(item);
            hotSearchLayout.addView(itemRoot);
        }
    }

    /**
     * Each row's input button is tagged with its index, which onClick uses to find the word in
     * indexText.
     */
    private void buildIndexViews() {

        View itemRoot;
        TextView item;

        for (int i = 0; i < indexText.length; i++) {
            itemRoot = getLayoutInflater().inflate(R.layout.item_search_index, null);
            item = (TextView) itemRoot.findViewById(R.id.item_search_index_text);
            item.setText(indexText[i]);
            itemRoot.findViewById(R.id.item_search_index_input).setTag(i);
            ImageView infoImageView = (ImageView) itemRoot.findViewById(R.id.item_search_index_info);
            infoImageView.setImageTintList(ColorStateList.valueOf((int) ThemeColors.themes[themeIndex][2]));
            indexLayout.addView(itemRoot);
        }
        // Splitting an empty string yields one empty element, so indexText[0] always exists, and
        // an empty suggestion list hides the index scroll.
        if (indexText[0].equals(""))
            indexScroll.setVisibility(View.GONE);
    }

    public void parseHotSearch(PageResult result) {
        String webCode = result.getContent();

        // Because . does not match line breaks, putting each "> <" pair on separate lines keeps
        // the greedy group within a single line.
        webCode = webCode.replaceAll("> <", ">\n<");

        // Group 1 captures the JSON assigned to the initial state, up to the last ";(function" on
        // that line.
        String pattern = "<script>window.__INITIAL_STATE__=(.*);\\(function";
        Pattern p = Pattern.compile(pattern);
        Matcher m = p.matcher(webCode);

        // With no match, the old lists and chips stay as they are. A JSONException leaves the
        // lists partly filled and no chips built; in both cases the spinner stops and loading is
        // cleared.
        if (m.find()) {
            hotSearch = new ArrayList<String>();
            hotSearchUrl = new ArrayList<String>();
            String plainJson = m.group(1);
            try {
                JSONObject data = new JSONObject(plainJson);
                JSONArray hot_key = data.getJSONObject("hotsugg").getJSONObject("itemData").getJSONArray("hot");
                for (int i = 0; i < hot_key.length(); i++) {
                    JSONObject hot = hot_key.getJSONObject(i);
                    hotSearch.add(hot.getString("name"));
                    hotSearchUrl.add(hot.getString("url"));
                }
                buildHotSearchViews();
                findViewById(R.id.activity_hot_search_parent).setVisibility(View.VISIBLE);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        swipeLayout.setRefreshing(false);
        loading = false;
    }

    public void parseIndex(PageResult result) {

        String webCode = result.getContent();
        // Takes the text after the first comma plus one more character, up to the first "]". A
        // reply where "]" comes before that point or is missing is ignored.
        if (webCode.indexOf("]") < webCode.indexOf(",") + 2) return;
        // Example: for k,["p","q"] the first comma is at 1 and "]" at 10, so characters 3 to 9
        // give "p","q"; removing the quotes and splitting gives p and q.
        webCode = webCode.substring(webCode.indexOf(",") + 2, webCode.indexOf("]"));
        webCode = webCode.replaceAll("\"", "");
        indexText = webCode.split(",");
        refreshIndex();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSourceFragmentStart(SourceSearchFragment fragment){
        sourceSearchFragment = fragment;
        dispatchPendingQuery();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSogouFragmentStart(SearchFragment fragment){
        sogouSearchFragment = fragment;
        dispatchPendingQuery();
    }

    /**
     * Acts only once both fragments are known; a waiting query is sent to both and cleared, and
     * page 1 is selected on every such call while firstSearchSource is true.
     */
    public void dispatchPendingQuery(){
        if( (sourceSearchFragment != null) && (sogouSearchFragment != null) ){

            if (pendingSearchSource != null){
                sogouSearchFragment.startSearch(pendingSearchSource);
                sourceSearchFragment.loadSource(pendingSearchSource);
                pendingSearchSource = null;
            }

            if(firstSearchSource){
                viewPager.setCurrentItem(1);
            }

        }
    }
}
