/*
 * Shows the detail page for one video and lets the user pick a source, play an episode or queue
 * downloads. init reads the intent and wires the views, then fetchSources loads the detail page;
 * the PageResult event lands in parseDetailPage, which fills the info, cast and recommendation
 * sections from JSON embedded in the page. Sources come either from that JSON (loadSearchSources →
 * parseSourceList → buildSourceEntries) or from SearchController searching (loadSniffedSources →
 * onPage), and useSniffer decides which kind addSource keeps. Choosing a source tab calls
 * startFetch, whose RequestInfo comes back through onResult and is drawn by showSources; its
 * header map of episode label to URL is the shared state that clicks, downloads and next-episode
 * events all read. Player and download events arrive over EventBus and are filtered by pageId or
 * SERVICE_ID so that only this instance reacts.
 */
package app.subscribe2;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.pro.APPApplication;
import com.fennotro.pro.R;
import com.fennotro.pro.Utils.AppInfoUtil;
import com.fennotro.pro.Widget.SwipeView.SwipeRefreshLayout;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.wang.avi.AVLoadingIndicatorView;

import app.config.ThemeColors;
import app.crawl.LinkCallback;
import app.crawl.ParseCallback;
import app.crawl.PageListener;
import app.crawl.RequestInfo;
import app.crawl.SearchController;
import app.crawl.SniffConfig;
import app.database.Favorite;
import app.database.FavoriteDao;
import app.database.HistoryDao;
import app.database.HistoryItem;
import app.event.ItemMenuEvent;
import app.event.PlayNextEvent;
import app.image.ImageConfigs;
import app.prefs.AppContextHolder;
import app.prefs.PrefsUtil;
import config.ConfigManager;
import app.callback.AdCallback;
import app.sniff.PlayCallback;
import app.sniff.PlayInfo;
import app.sniff.PlayRequest;
import app.sniff.WebSniffer;
import app.sniffed.SniffedSource;
import app.textutil.AssetUtils;
import app.textutil.BitmapBlur;
import app.textutil.DensityUtil;
import app.textutil.FileUtils;
import app.textutil.NetworkUtil;
import app.textutil.ScreenUtils;
import app.textutil.StatusBarUtil;
import app.textutil.VideoTypeNames;
import app.theme.ThemeUtil;
import app.video.VideoTypeGetter;
import app.rennotro.PageResult;
import app.rennotro.WebCodeGetter;
import app.rennotro.WebResult;

import download.DownloadService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pro.elrevio.ad.AdSdkBanner;
import pro.elrevio.ad.AdSdkDialog;
import pro.elrevio.ad.listener.OnAdSdkBannerListener;
import pro.elrevio.ad.listener.OnAdSdkDialogListener;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import video.match.VideoItem;

/**
 * 功能描述：影片详情页
 */

public class PresentationActivity extends AppCompatActivity implements ParseCallback, View.OnClickListener, View.OnLongClickListener, PageListener {
    /**
     * Passed to DownloadService as "startId"; downloadServiceBinderToThisMethod ignores any binder
     * whose id differs, so another screen's service start cannot drain this page's queue.
     */
    private final static int SERVICE_ID = 1192227;
    //生成缓存来源页面的id
    private String pageId = String.valueOf(System.currentTimeMillis());

    /**
     * Starts from the "useSniffer" setting, but loadSniffedSources sets it to false and
     * loadSearchSources sets it to true, so it tracks the mode in use while settingPrefs keeps the
     * stored choice. addSource keeps SniffedSource entries only when it is true and other entries
     * only when it is false.
     */
    private boolean useSniffer = false;

    private SearchController videoLoader;
    /**
     * WebSniffer for batch downloads only; prepareSniffing creates it lazily and recreates it once
     * destroyed, and onKeyDown, confirmExit and onDestroy check it before destroying it.
     */
    private WebSniffer downloadTask;

    /**
     * While true, episode clicks toggle download selection instead of playing, and refresh, tab
     * switching and mode switching are refused with a toast.
     */
    private boolean downloadMode;
    private SharedPreferences themePrefs;
    private SharedPreferences settingPrefs;
    /**
     * Row index into ThemeColors.themes; column 1 is used as the accent colour and column 2 as the
     * secondary colour throughout.
     */
    private int theme;
    //自定义数据管理
    private boolean hasSubscription = false;

    private ImageLoader imageLoader;

    private HistoryDao historyStore;
    private FavoriteDao favoriteStore;

    private ImageView blurImage;
    private ScrollView scrollView;

    private TextView actionbarName;
    private TextView actionbarTitle;
    private LinearLayout actionbarContainer;
    private ImageView backIcon;
    private ImageView favoriteIcon;
    private ImageView downloadIcon;
    private ImageView sourceErrorIcon;
    private View actionbarGap;
    private TextView downloadBadge;
    /**
     * PlayInfo results waiting to be handed to the download binder; filled by the sniffer callback
     * and by prepareSniffing for links of known type, then cleared after they are passed on in
     * downloadServiceBinderToThisMethod.
     */
    private LinkedList<PlayInfo> pendingTasks;

    private AVLoadingIndicatorView loadingIndicator;

    private SwipeRefreshLayout refreshLayout;

    //栏目信息
    private String category;
    private TextView introText;
    /**
     * Line count measured right after the intro is set; the expand toggle restores this many
     * lines, and collapsing trims to 3 only when it is at least 3.
     */
    private int introLines;
    private TextView orgLink;
    private GridLayout recommendGrid;
    private boolean introExpanded;
    private LinearLayout roleLayout;
    private LinearLayout flagLayout;
    private LinearLayout jumpBar;
    private String posterUrl;
    private String videoTitle;
    private String pageUrl;
    //初始年份
    private String year;
    //DOCKEY匹配用
    private String dockey;


    /**
     * Two request codes share this fetcher: 0 loads the detail page and 1 loads a redirect page
     * for the jump dialog; both answers come back as PageResult events tagged with this activity.
     */
    private WebCodeGetter webFetcher;

    /**
     * Busy flag for source loading: set before fetchSources or a restart, and cleared by onFinish,
     * onGetWebCodeFailure and the end of loadSearchSources. refreshSniff and the download button
     * refuse to act while it is set.
     */
    private boolean loading;
    private boolean favorited;
    /**
     * Allows one next-episode resolution at a time; every exit path of OnPlayNextVideo and
     * playEpisode clears it again.
     */
    private boolean sniffBusy;
    /**
     * A fresh list is made each time download mode is entered; entries are removed by matching
     * episode label when a selection is toggled off.
     */
    private ArrayList<PlayRequest> selectedDownloads;
    /**
     * RequestInfo of the source currently drawn in sourceGrid. Its headers map episode label to
     * URL in display order, and its charset field is used as the playback type, where "unknown"
     * means the link must go through a WebSniffer.
     */
    private RequestInfo siteInfo;

    private Intent serviceIntent;
    /**
     * True from startBatchDownload until the binder event has queued the tasks; the download
     * button and the back key check it.
     */
    private boolean batchAdding;

    //当前剧集类型
    private String currentItem;

    //当前源与站点
    private String source;

    /**
     * Grid cell of the last chosen episode, used by the "last watched" jump; set by showSources,
     * highlightLabel and selectSourceItem.
     */
    private View lastSelectedView;

    /**
     * The detail.itemData object from the page; loadSearchSources needs it and returns early while
     * it is still null.
     */
    private JSONObject detailJson;
    /**
     * Null in sniff mode, so getSniffRetries returns 0 and requests carry no sniff rules;
     * otherwise it holds the site config for the current source.
     */
    private SniffConfig sniffConfig;


    //当前播放源
    private String defaultSource;
    //页面源选择
    private VideoItem currentSource;

    /**
     * Keyed by source name in arrival order; a second source with the same name replaces the map
     * entry but still gets a tab of its own.
     */
    private LinkedHashMap<String, VideoItem> sourceMap;
    private TextView searchInfo;
    /**
     * Tracks whether the status bar is in its light state, and is passed to the player as
     * "actionbarIsWhite".
     */
    private boolean actionbarLight = true;
    /**
     * Last ItemMenuEvent, kept so an item_menu_label click can reach the player that asked for the
     * menu.
     */
    private ItemMenuEvent menuEvent;
    private LinearLayout sourceLayout;
    private GridLayout sourceGrid;
    /**
     * Looked up only when the remote config enables banners, so postAdBanner must not run before
     * that lookup.
     */
    private FrameLayout adContainer;

    /**
     * Banner callbacks are all empty; the banner is shown and left alone.
     */
    private final OnAdSdkBannerListener bannerListener = new OnAdSdkBannerListener() {
        @Override
        public void onAdClick() {}

        @Override
        public void onAdClose() {}

        @Override
        public void onAdShow() {}

        @Override
        public void onError(String error) {}

        @Override
        public void onLoaded(View view) {}
    };

    /**
     * Interstitial callbacks are likewise empty.
     */
    private final OnAdSdkDialogListener dialogListener = new OnAdSdkDialogListener() {
        @Override
        public void onAdClick() {}

        @Override
        public void onAdClose() {}

        @Override
        public void onAdShow() {}

        @Override
        public void onError(String error) {}

        @Override
        public void onLoaded() {}
    };

    //初始化并绑定各个List数据
    @SuppressLint("Range")
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void init(){
        //注册事件
        EventBus.getDefault().register(this);
        //获取配置
        ConfigManager configManager = ConfigManager.getInstance(getApplicationContext());
        //从intent中拿到卡片传递过来的几条信息，包括图片、详情、名称（区别于TV名称，此处为影片名称）
        Intent intent = getIntent();
        // year stays null when the caller passes none; fetchSources and parseDetailPage check this
        // to decide when the search can start.
        if(intent.hasExtra("year")) year = intent.getStringExtra("year");
        pageUrl = intent.getStringExtra("url");
        posterUrl = intent.getStringExtra("src");
        videoTitle = intent.getStringExtra("title");
        // The category is derived from the page URL and later picks the JSON keys in
        // parseSourceList and the label scheme in buildSourceEntries.
        category = VideoTypeNames.categoryName(pageUrl);

        webFetcher = new WebCodeGetter(this, PresentationActivity.this);

        // The controller gets the year as known now; parseDetailPage calls setRegion once the page
        // supplies a year.
        videoLoader = new SearchController(this, videoTitle, category, year, true, this);

        //初始化数据库访问接口
        historyStore = new HistoryDao(new AppContextHolder(PresentationActivity.this));
        favoriteStore = new FavoriteDao(new AppContextHolder(PresentationActivity.this));

        //加载程序适用的图片加载器配置,并开启加载
        ImageLoaderConfiguration config = ImageConfigs.imageLoaderConfig(this);
        imageLoader = ImageLoader.getInstance();
        // The shared ImageLoader is initialised here before any displayImage call in this screen.
        imageLoader.init(config);

        // 获取首选项参数
        themePrefs = PrefsUtil.open(this, "themeSetting");
        settingPrefs = PrefsUtil.open(this, "setting");

        theme = themePrefs.getInt("theme", 0);

        useSniffer = settingPrefs.getBoolean("useSniffer", false);

        // Ads are requested only when APPApplication.sameDayLaunch is false; the config's "insert"
        // flag opens an interstitial dialog and its "banner" flag posts a banner.
        if (!APPApplication.sameDayLaunch) {
            configManager.request("adSwitch", new AdCallback() {
                @Override
                public void onSuccess(JSONObject config) {
                    if (config.optBoolean("insert")) {
                        new AdSdkDialog(PresentationActivity.this, dialogListener).show();
                    }
                    if (config.optBoolean("banner")) {
                        // The container is bound here rather than with the other views, because
                        // postAdBanner posts to it right away.
                        adContainer = findViewById(R.id.presentation_ad_fl);
                        postAdBanner();
                    }
                }

                @Override
                public void onFailure(String error) {}
            });
        }

        SharedPreferences sharedPrefs = PrefsUtil.open(PresentationActivity.this, "subscribe");

        //初始化自定义数据展示
        String customData = AssetUtils.readAsset(this, "init/customData.json");
        // A subscription counts when "subscribeInfo" is anything other than "{}" or when
        // "customData" differs from the bundled asset. With both at their defaults hasSubscription
        // is false, and loadSearchSources stops with a toast.
        boolean noSubscribe = sharedPrefs.getString("subscribeInfo", "{}").equals("{}");
        boolean noCustom = sharedPrefs.getString("customData", customData).equals(customData);
        hasSubscription = !noSubscribe || !noCustom;

        TextView introIcon = findViewById(R.id.presentation_intro_more);

        introIcon.setTextColor((Integer) ThemeColors.themes[theme][1]);

        sourceMap = new LinkedHashMap<String, VideoItem>();

        // actionbar初始化开始
        ImageView thumbnail = findViewById(R.id.presentation_picture);

        // Poster thumbnail; long-pressing it or the title copies a URL in debuggable builds (see
        // onLongClick).
        imageLoader.displayImage(posterUrl, thumbnail, ImageConfigs.roundedStyleOptions(ImageConfigs.LoadingStyle.VERTICAL, 5));

        actionbarName = findViewById(R.id.presentation_actionbar_name);

        actionbarName.setText(videoTitle);

        thumbnail.setOnLongClickListener(this);
        actionbarName.setOnLongClickListener(this);

        introText = findViewById(R.id.presentation_intro_text);
        sourceLayout = findViewById(R.id.presentation_source_layout);
        searchInfo = findViewById(R.id.video_search_info);
        flagLayout = findViewById(R.id.presentation_flag_Layout);
        roleLayout = findViewById(R.id.presentation_role_layout);
        jumpBar = findViewById(R.id.presentation_jump_bar);

        loadingIndicator = findViewById(R.id.presentation_indicator);
        loadingIndicator.setIndicatorColor((int) ThemeColors.themes[theme][1]);

        orgLink = findViewById(R.id.presentation_org_link);
        // colorPrefix paints the label up to and including the full-width colon in the accent
        // colour.
        orgLink.setText(colorPrefix("来源：" + pageUrl));

        ThemeUtil.setTransparentBar(this);
        ThemeUtil.setLightBar(this);

        actionbarContainer = findViewById(R.id.presentation_actionbar_container);
        // The status bar is made transparent just above, so the action bar is padded down by its
        // height and the info block by that height plus 60dp.
        actionbarContainer.setPadding(0, (int) StatusBarUtil.getStatusBarHeight(this), 0, 0);

        findViewById(R.id.presentation_info_layout).setPadding(
                DensityUtil.dpToPx(this, 10),
                (int) StatusBarUtil.getStatusBarHeight(this) + DensityUtil.dpToPx(this, 60),
                DensityUtil.dpToPx(this, 10),
                DensityUtil.dpToPx(this, 10)
        );

        actionbarContainer.setBackgroundColor(0xFFFAFAFA);
        // The action bar background starts fully transparent over the blurred poster;
        // onScrollChanged raises its alpha as the page scrolls.
        actionbarContainer.getBackground().setAlpha(0);

        backIcon = findViewById(R.id.back);
        // Icons start white over the poster; onScrollChanged tints them towards dark grey as the
        // bar becomes opaque.
        backIcon.setBackgroundTintList(ColorStateList.valueOf(0xFFFFFFFF));
        downloadIcon = findViewById(R.id.presentation_download);
        downloadIcon.setBackgroundTintList(ColorStateList.valueOf(0xFFFFFFFF));
        favoriteIcon = findViewById(R.id.presentation_enshirne);
        favoriteIcon.setBackgroundTintList(ColorStateList.valueOf(0xFFFFFFFF));
        sourceErrorIcon = findViewById(R.id.presentation_source_error);
        sourceErrorIcon.setBackgroundTintList(ColorStateList.valueOf(0xFFFFFFFF));
        actionbarTitle = findViewById(R.id.presentation_actionbar_title);
        actionbarTitle.setSelected(true);
        actionbarTitle.setTextColor(0xFFFFFFFF);
        actionbarTitle.setText(videoTitle);
        // The small title and divider start invisible and fade in with scrolling, while the large
        // name fades out.
        actionbarTitle.setAlpha(0);
        actionbarGap = findViewById(R.id.presentation_gap);
        actionbarGap.setAlpha(0);

        downloadBadge = findViewById(R.id.presentation_download_tips);
        downloadBadge.setBackgroundTintList(ColorStateList.valueOf((int) ThemeColors.themes[theme][1]));
        Favorite fav = favoriteStore.findByName(videoTitle);
        // An existing favourite restores its source and episode, so the matching episode is
        // highlighted when its list is drawn.
        if (fav != null) {
            favorited = true;
            source = fav.getSource();
            currentItem = fav.getItem();
            favoriteIcon.setBackgroundResource(R.drawable.action_bar_enshirned);
        }
        blurImage = findViewById(R.id.presentation_blur);

        loadBlurPoster(blurImage, posterUrl);

        sourceGrid = findViewById(R.id.presentation_grid);

        int width = ScreenUtils.getScreenWidth(this);
        int w = DensityUtil.dpToPx(this, 88);

        // Columns = screen width / 88dp; for example a 1080px screen at density 3 gives 1080 / 264
        // = 4 columns.
        sourceGrid.setColumnCount(width / w);

        recommendGrid = findViewById(R.id.presentation_recommend);

        int screenWidth = ScreenUtils.getScreenWidth(this);

        int with = DensityUtil.dpToPx(this, 116);

        // Recommendation cards use 116dp per column; the same 1080px screen gives 1080 / 348 = 3
        // columns.
        recommendGrid.setColumnCount(screenWidth / with);

        refreshLayout = findViewById(R.id.presentation_swipe_layout);
        refreshLayout.setMode(SwipeRefreshLayout.SwipeRefreshMode.PULL_FROM_START);
        refreshLayout.setColorSchemeColors(
                (int) ThemeColors.themes[theme][2],
                (int) ThemeColors.themes[theme][1],
                (int) ThemeColors.themes[theme][2],
                (int) ThemeColors.themes[theme][1]
        );

        // Pull-to-refresh reloads the page and sources through refreshSniff.
        refreshLayout.setOnRefreshListener(this::refreshSniff);

        scrollView = findViewById(R.id.presentation_scroll);

        // View.setOnScrollChangeListener needs API 23, which is why init and onCreate carry
        // @RequiresApi(M).
        scrollView.setOnScrollChangeListener(this::onScrollChanged);
    }

    // 滚动时渐变标题栏
    private void onScrollChanged(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {

        int maxDistance = 255;

        // scrollY is clamped to 0..255 so it can be used directly as an 8-bit alpha.
        int alpha = scrollY > maxDistance ? maxDistance : (scrollY < 0 ? 0 : scrollY);

        int gradientAlpha = 255 - alpha; // 渐变透明

        // Below 70px the bar still sits over the poster, so light status icons are used and the
        // small title is hidden.
        if (scrollY < 70) {
            ThemeUtil.setLightBar(this);
            actionbarLight = true;
            actionbarTitle.setVisibility(View.INVISIBLE);
        } else {
            ThemeUtil.setDarkBar(this);
            actionbarLight = false;
            actionbarTitle.setVisibility(View.VISIBLE);
        }

        // A grey is built from the inverted alpha by repeating its hex digits: 155 gives "9b" and
        // then "9b9b9b". A single digit gives three characters, which are doubled to six, so 10
        // gives "a", then "aaa", then "aaaaaa".
        String val = Integer.toHexString(gradientAlpha);

        String loose = val + val + val;

        if (loose.length() == 3) {
            loose += loose;
        }

        int loseColor = Color.parseColor("#" + loose);

        ColorStateList loseColor2 = ColorStateList.valueOf(loseColor);
        backIcon.setBackgroundTintList(loseColor2);
        favoriteIcon.setBackgroundTintList(loseColor2);
        downloadIcon.setBackgroundTintList(loseColor2);
        sourceErrorIcon.setBackgroundTintList(loseColor2);
        actionbarTitle.setTextColor(loseColor);
        // The background, small title and divider fade in by the same amount the large name fades
        // out.
        actionbarContainer.getBackground().setAlpha(255 - gradientAlpha);
        actionbarTitle.setAlpha((255 - gradientAlpha) / 255f);
        actionbarGap.setAlpha((255 - gradientAlpha) / 255f);
        actionbarName.setAlpha(gradientAlpha / 255f);
    }

    //下拉刷新
    private void refreshSniff() {
        // Ignored while a load is running; refused, and retried later, while in download mode.
        if (loading) return;

        if (downloadMode) {
            Toast.makeText(PresentationActivity.this, "完成嗅探选择后重试！", Toast.LENGTH_SHORT).show();
            refreshLayout.setRefreshing(false);
            return;
        }
        loading = true;

        View refreshIcon = findViewById(R.id.presentation_intro_more);
        ((TextView) refreshIcon).setText("﹀");

        // The intro is reset to unlimited lines with no ellipsis, and the toggle arrow is reset,
        // before parseDetailPage refills the text.
        introText.setLines(-1);
        introText.setEllipsize(null);

        introText.setText("");
        orgLink.setVisibility(View.GONE);

        // Recommendations are hidden until the new page shows that it has some.
        findViewById(R.id.presentation_recommend_top_view).setVisibility(View.GONE);
        recommendGrid.setVisibility(View.GONE);

        imageLoader.displayImage(posterUrl, (ImageView) findViewById(R.id.presentation_picture),
                ImageConfigs.roundedOptions(5));
        loadBlurPoster(blurImage, posterUrl);

        // Reloads the page; sources follow as parseDetailPage or fetchSources decide.
        fetchSources();
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void onCreate(Bundle savedInstanceState) {
        // SDKs are set up before super.onCreate so they are ready for the ad calls made from init.
        APPApplication.initSdks(this.getApplication());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_presentation);

        //初始化所有UI
        init();

        // The first load runs with the refresh spinner shown and loading set, so a pull or a
        // download tap cannot start a second one.
        refreshLayout.setRefreshing(true);
        loading = true;
        fetchSources();
    }

    //展示横幅广告
    private void showBanner() {
        new AdSdkBanner(this, bannerListener).showIn(adContainer);
    }

    private void postAdBanner() {
        // Posted so the banner is created after the container has been attached and laid out.
        adContainer.post(this::showBanner);
    }

    //绑定来源数据
    private void addSource(VideoItem source) {
        // Keeps a source only when its kind matches the mode: SniffedSource when useSniffer is
        // true, anything else when it is false. The others are dropped silently.
        if (useSniffer && source instanceof SniffedSource || !useSniffer && !(source instanceof SniffedSource)) {
            sourceMap.put(source.getSeason(), source);
            // The first accepted source becomes the default unless history or a favourite already
            // set one.
            if (defaultSource == null) defaultSource = source.getSeason();

            addSourceTab(source.getSeason());
        }
    }

    public void addSourceTab(String season) {
        //加载
        LayoutInflater layoutInflater = getLayoutInflater();
        LinearLayout mLayout = sourceLayout;

        // 设置标签属性
        View view = layoutInflater.inflate(R.layout.item_source, mLayout, false);

        view.setOnLongClickListener(this);

        TextView sourceName = view.findViewById(R.id.item_source_name);

        // A tab is selected when it is the first one or matches defaultSource. Both can happen, so
        // startFetch may run twice; onResult keeps only the result for the tab currently selected.
        boolean isFirst = sourceLayout.getChildCount() == 0;

        if (isFirst || season.equals(defaultSource)) {
            for (int i = 0; i < sourceLayout.getChildCount(); i++) {
                resetSourceStyle(sourceLayout.getChildAt(i).findViewById(R.id.item_source_name));
            }
            highlightSourceTab(sourceName);
            selectSource(season);
        }
        // 设置标签名
        sourceName.setText(season);

        // 将标签加入容器
        mLayout.addView(view);

        // 当前源居中
        if (season.equals(defaultSource)) {
            // Assumes sourceLayout sits two levels inside a HorizontalScrollView; the default tab
            // is scrolled into view.
            HorizontalScrollView parent = (HorizontalScrollView) sourceLayout.getParent().getParent();
            // Posted because the tab's left edge is known only after layout.
            parent.post(() -> scrollToView(parent, view));
        }
    }

    public void highlightSourceTab(TextView view) {
        GradientDrawable shape = new GradientDrawable();
        // Corner radius of half the height gives a pill shape; this relies on the label having an
        // explicit layout height.
        shape.setCornerRadius(view.getLayoutParams().height / 2);
        shape.setColor((int) ThemeColors.themes[theme][1]);
        view.setTextColor(0xFFFFFFFF);
        view.setBackground(shape);
    }

    public void resetSourceStyle(TextView view) {
        view.setTextColor(0xFF000000);
        view.setBackground(null);
    }

    //绘制当前播放源
    public void selectSource(String season) {
        sourceGrid.removeAllViews();
        loadingIndicator.setVisibility(View.VISIBLE);
        searchInfo.setText("加载中...");
        // currentSource is swapped before the fetch, so the result callbacks can compare against
        // it and drop stale answers.
        currentSource = sourceMap.get(season);

        if (useSniffer) {
            // Sniff-mode sources carry their own request data, so there is no site config;
            // search-mode sources look theirs up by name.
            sniffConfig = null;
        } else {
            sniffConfig = videoLoader.findSiteConfig(season);
        }

        // Answers arrive through onResult, or through onDone when the list is empty and onError2
        // when fetching fails.
        videoLoader.startFetch(currentSource, this);
    }

    //获取首页电影信息,并选择默认程序
    private void fetchSources() {
        // Request code 0 routes the page to parseDetailPage through onGetWebCodeSuccess.
        webFetcher.fetchPageWithMode(0, pageUrl, WebCodeGetter.LoadMode.NET_RETURN);

        //如果不采用默认的嗅探，则初始化搜索词条
        if (!useSniffer && !TextUtils.isEmpty(year)) loadSniffedSources();
    }

    //清空来源并恢复上次观看记录
    public void clearSources() {
        sourceLayout.removeAllViews();
        sourceGrid.removeAllViews();

        // History takes priority for the default source and episode when the lists are rebuilt.
        HistoryItem history = historyStore.findByName(videoTitle);
        if (history != null) {
            currentItem = history.getItem();
            defaultSource = history.getSource();
        }
    }

    //搜索匹配模式加载来源
    public void loadSniffedSources() {
        clearSources();

        // Switches to search mode; sources then arrive one by one through onPage and end with
        // onFinish.
        useSniffer = false;
        loading = true;

        refreshLayout.setRefreshing(true);

        videoLoader.restartSearch();
    }

    //解析嗅探模式加载来源
    public void loadSearchSources() {
        clearSources();

        useSniffer = true;
        loading = true;

        refreshLayout.setRefreshing(true);
        // Stops any running search so its late results cannot add tabs in sniff mode.
        videoLoader.clearTasks();

        JSONObject detailInfo = detailJson;
        // Returns with the spinner still showing; parseDetailPage calls this again once detailJson
        // is stored, as long as useSniffer is still true.
        if (detailInfo == null) return;

        if (!hasSubscription) {
            Toast.makeText(this, "您未添加订阅或自定义数据！", Toast.LENGTH_LONG).show();
            refreshLayout.setRefreshing(false);
            loading = false;
            loadingIndicator.setVisibility(View.GONE);
            return;
        }

        // A JSONException means the page lacks the expected keys. The fallback goes to search mode
        // only when the stored setting prefers sniffing, the reverse of onFinish, so the two
        // fallbacks cannot bounce back and forth.
        try {
            parseSourceList(detailInfo);
        } catch (JSONException e) {
            e.printStackTrace();

            if (sourceLayout.getChildCount() == 0) {
                if (settingPrefs.getBoolean("useSniffer", false)) {
                    Toast.makeText(this, "切换为搜索匹配模式", Toast.LENGTH_SHORT).show();
                    loadSniffedSources();
                } else {
                    Toast.makeText(this, "无结果", Toast.LENGTH_SHORT).show();
                    loadingIndicator.setVisibility(View.GONE);
                    searchInfo.setVisibility(View.GONE);
                }
            }
        }

        refreshLayout.setRefreshing(false);
        loading = false;
    }

    public void parseSourceList(JSONObject jsonObj) throws JSONException {
        if (jsonObj == null) return;

        sourceLayout.removeAllViews();

        String infoKey = null;
        String defaultKey = null;
        String sourceKey = null;
        // Category picks the keys: series and anime read a per-site "info" array, movies reuse the
        // whole item list, and variety shows use their own play key.
        switch (category) {
            case "动漫":
            case "剧集":
                sourceKey = "ipad_play";
                infoKey = "info";
                defaultKey = "item_list";
                break;
            case "电影":
                sourceKey = "ipad_play";
                defaultKey = "item_list";
                break;
            case "综艺":
                sourceKey = "ipad_play_from_open_index";
                defaultKey = "item_list";
                break;
        }

        JSONObject ipadPlay = jsonObj.getJSONObject(sourceKey);

        JSONArray itemList = ipadPlay.getJSONArray(defaultKey);

        for (int j = 0; j < itemList.length(); j++) {
            JSONObject item = itemList.getJSONObject(j);

            String site = item.getString("site");

            // With no infoKey the full list is passed, and buildSourceEntries picks out the
            // entries whose "site" matches.
            JSONArray json = infoKey != null ? item.getJSONArray(infoKey) : itemList;

            buildSourceEntries(site, json);
        }
    }

    //打开播放页
    public void openPlayer(String item, String url, Object urlObj) {
        //当前剧集类型
        currentItem = item;

        //默认播放源
        defaultSource = source;
        //生成历史记录
        saveHistory(null);

        //自动关注功能
        if (favorited) saveFavorite(null);

        Intent intent = new Intent(PresentationActivity.this, PlayerActivity.class);
        intent.putExtra("name", videoTitle);
        intent.putExtra("item", item);
        intent.putExtra("url", url);
        intent.putExtra("source", source);
        intent.putExtra("actionbarIsWhite", actionbarLight);
        // The player echoes this id in PlayNextEvent and ItemMenuEvent, so only this detail page
        // reacts.
        intent.putExtra("from", pageId);

        //传递嗅探配置信息
        if (sniffConfig != null) {
            intent.putExtra("sniffTargetRegex", sniffConfig.getSniffTargetRegex());
            intent.putExtra("sniffTargetExtensions", sniffConfig.getSniffTargetExtensions());
            intent.putExtra("sniffExcludeRegex", sniffConfig.getSniffExcludeRegex());
            intent.putExtra("sniffJavaScript", sniffConfig.getSniffJavaScript());
            intent.putExtra("sniffJustUseCustomHeader", sniffConfig.getType().equals("WebPage"));
        }

        // resolveSourceType always answers "unknown" in sniff mode, so such links are sniffed by
        // the player.
        intent.putExtra("playType", resolveSourceType(url, urlObj));

        startActivity(intent);
        overridePendingTransition(R.anim.entry, R.anim.exit);
    }

    //保存收藏记录
    public void saveFavorite(String file) {
        // The old record is deleted and reinserted with maxId + 1, giving it the newest id. A null
        // file is stored as an empty play URL.
        Integer id = favoriteStore.findIdByName(videoTitle);
        if (id != null) favoriteStore.deleteByIds(new Integer[]{id});

        Favorite fav = new Favorite();
        fav.setId(favoriteStore.maxId() + 1);
        fav.setName(videoTitle);
        fav.setHref(pageUrl);
        fav.setYear(year);
        fav.setSrc(posterUrl);
        fav.setSource(source);
        fav.setItem(currentItem);
        if (file != null) fav.setPlayUrl(file);
        else fav.setPlayUrl("");

        fav.setHeader("");

        favoriteStore.insert(fav);
    }

    //保存历史记录
    public void saveHistory(String file) {
        // Same delete-and-reinsert scheme as saveFavorite, keyed by video title, so each title
        // keeps a single history row.
        Integer id = historyStore.findIdByName(videoTitle);
        if (id != null) historyStore.deleteByIds(new Integer[]{id});

        HistoryItem item = new HistoryItem();
        item.setId(historyStore.maxId() + 1);
        item.setName(videoTitle);
        item.setHref(pageUrl);
        item.setYear(year);
        item.setSrc(posterUrl);
        item.setSource(source);
        item.setItem(currentItem);
        if (file != null) item.setPlayUrl(file);
        else item.setPlayUrl("");

        item.setHeader("");

        historyStore.insert(item);
    }

    //获取下载角标
    public void updateDownloadBadge() {
        // A count of 0 means the sniffer has nothing left, so the service is started and its
        // binder event hands pendingTasks over. Otherwise the badge shows how many links are still
        // being sniffed.
        int count = downloadTask.getPendingCount();

        if (count == 0) {
            //启动后台下载服务
            startDownloadService();
        } else {
            if (downloadBadge.getVisibility() == View.GONE) {
                downloadBadge.setVisibility(View.VISIBLE);
            }

            downloadBadge.setText(String.valueOf(count));
        }
    }

    //生成影片元信息
    public void addInfoRow(String info) {
        // One single-line, ellipsized white row per metadata field.
        TextView view = new TextView(this);
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        view.setLines(1);
        view.setEllipsize(TextUtils.TruncateAt.END);
        view.setTextColor(0xFFFFFFFF);
        view.setText(info);
        flagLayout.addView(view);
    }

    //保存数据至自定义
    public void saveCustomData(String type, String slave, String mode, String val, boolean mandatory) {
        try {
            SharedPreferences sharedPrefs = PrefsUtil.open(this, "subscribe");

            //存储格式 customData [ { *type*:{ *slave*:{ *mode*:*value* } } } ]
            String customData = sharedPrefs.getString("customData", "{}");

            JSONObject params = new JSONObject(customData);

            // A missing type key starts from an empty object.
            JSONObject dataList = params.has(type) ? params.getJSONObject(type) : new JSONObject();

            JSONObject chainData = dataList.has(slave) ? dataList.getJSONObject(slave) : new JSONObject();

            // Non-mandatory values are appended with "@": a stored "A" plus "B" becomes "A@B". A
            // mandatory value replaces the stored one.
            if (!mandatory) {
                String combine = chainData.has(mode) ? chainData.getString(mode) : "";
                val = TextUtils.isEmpty(combine) ? val : combine + "@" + val;
            }

            chainData.putOpt(mode, val);

            dataList.putOpt(slave, chainData);
            params.putOpt(type, dataList);

            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.putString("customData", params.toString());
            editor.apply();

            //无感知重载配置
            videoLoader.reloadConfig();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    //来源长按菜单选择
    private void onSourceMenuChoice(String name, View view, String putName, DialogInterface anInterface, int which) {
        // Rules are keyed by "title@category@year". Choice 0 stores a "minus" rule and removes
        // this tab, 1 stores "just" and keeps only this variant, and 2 stores "hide" and removes
        // every variant.
        switch (which) {
            case 0:
                //保存至自定义中
                saveCustomData("searchManager", videoTitle + "@" + category + "@" + year, "minus", name, false);

                //移除当前项
                sourceLayout.removeView(view);
                CheckToReGetItem(view);
                break;

            case 1:
                //保存至自定义中
                saveCustomData("searchManager", videoTitle + "@" + category + "@" + year, "just", name, false);

                //移除同类项
                removeMatchingSources(putName, name);
                break;

            case 2:
                //保存至自定义中
                saveCustomData("searchManager", videoTitle + "@" + category + "@" + year, "hide", name, false);

                //移除同类项
                removeMatchingSources(putName, null);
                break;
        }
    }

    //移除功能
    public void CheckToReGetItem(View view) {
        //重新选择移除
        TextView rawName = view.findViewById(R.id.item_source_name);
        // Only when the removed tab was the current source does the first remaining tab get
        // selected; with no tabs left nothing changes.
        if (rawName.getText().toString().equals(currentSource.getSeason())) {
            if (sourceLayout.getChildCount() == 0) return;

            View selectEd = sourceLayout.getChildAt(0);

            TextView sourceName = selectEd.findViewById(R.id.item_source_name);

            String season = sourceName.getText().toString();

            highlightSourceTab(sourceName);

            selectSource(season);
        }
    }

    //同类型清除功能
    public void removeMatchingSources(String putName, String name) {
        // Matches are collected first because removing children during the index loop would skip
        // the next child.
        List<View> viewsToRemove = new LinkedList<>();

        for (int i = 0; i < sourceLayout.getChildCount(); i++) {
            View target = sourceLayout.getChildAt(i);
            String season = ((TextView) target.findViewById(R.id.item_source_name)).getText().toString();

            // Substring match on the base name, with the kept name excluded. With putName "X" and
            // name "X2", the tabs "X1", "X2", "X3" lose "X1" and "X3".
            if (season.contains(putName) && (name == null || !season.equals(name))) {
                viewsToRemove.add(target);
            }
        }

        for (View view : viewsToRemove) {
            sourceLayout.removeView(view);
            CheckToReGetItem(view);
        }
    }

    //启动下载服务
    public void startDownloadService() {
        serviceIntent = new Intent(this, DownloadService.class);
        serviceIntent.putExtra("startId", SERVICE_ID);
        // Android O and later require startForegroundService for a service started from the
        // background.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            startForegroundService(serviceIntent);
        } else {
            startService(serviceIntent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void downloadServiceBinderToThisMethod(DownloadService.DownloadBinder downloadBinder) {
        // Binders from other callers are ignored.
        if (downloadBinder.getStartId() != SERVICE_ID) return;

        //需要嗅探的类型
        if (siteInfo.getCharset().equals("unknown")) {
            //添加嗅探得到的下载任务
            for (PlayInfo info : pendingTasks) {
                downloadBinder.addTask(
                        info.getType(),
                        false,
                        info.getName(),
                        info.getSource(),
                        info.getItem(),
                        info.getUrl(),
                        info.getHeaders(),
                        (okhttp3.Response) info.getExtra()
                );
            }

            pendingTasks.clear();
            downloadBadge.setVisibility(View.GONE);
            downloadBinder.startWaiting();
            //关闭嗅探
            downloadTask.destroy();

        } else {
            //无需嗅探直接执行下载
            for (final PlayRequest request : selectedDownloads) {
                //匹配搜索结果
                videoLoader.startMatchInternal(currentSource, siteInfo, request.getUrl(), new LinkCallback() {
                    @Override
                    public void onError(Exception e) {
                        Toast.makeText(PresentationActivity.this, "添加失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onLink(String link, Object urlObj) {
                        //获取文件类型
                        String result = VideoTypeGetter.extensionType(link);
                        String type = result != null ? result : siteInfo.getCharset();

                        downloadBinder.addTask(
                                type,
                                true,
                                request.getTitle(),
                                request.getSource(),
                                request.getItem(),
                                link,
                                null,
                                null
                        );
                    }
                }, false);
            }
        }

        batchAdding = false;

        Toast.makeText(this, "添加完成", Toast.LENGTH_SHORT).show();
    }

    //下载选项准备
    public void startBatchDownload() {
        batchAdding = true;

        // Sniffed sources go through prepareSniffing, and the service starts later from
        // updateDownloadBadge when nothing is pending; other sources start the service at once.
        if (siteInfo.getCharset().equals("unknown")) {
            prepareSniffing();
        } else {
            startDownloadService();
        }

        // Check marks are cleared because the selections now belong to the queue.
        for (int i = 0; i < sourceGrid.getChildCount(); i++) {
            View view = sourceGrid.getChildAt(i);
            ImageView success = view.findViewById(R.id.item_label_select);
            success.setVisibility(View.GONE);
        }
    }

    //准备独立的拦截任务
    public void prepareSniffing() {
        if (pendingTasks == null) pendingTasks = new LinkedList<>();

        // A live sniffer is reused so that later batches join its queue; it runs on a detached
        // LinearLayout and never shows in this screen.
        if (downloadTask == null || downloadTask.isDestroyed()) {
            downloadTask = new WebSniffer(this, this, new LinearLayout(this), theme);

            downloadTask.setListener(new PlayCallback() {
                @Override
                public void onPlayInfo(PlayInfo info) {
                    // Each sniffed result joins the queue, and the badge check may start the
                    // service once the sniffer is empty.
                    pendingTasks.add(info);

                    updateDownloadBadge();
                }

                @Override
                public void onPlayError(String error) {
                    Toast.makeText(PresentationActivity.this, error, Toast.LENGTH_SHORT).show();
                    updateDownloadBadge();
                }

                @Override
                public void onPlayDone() {}
            });
        }
        // Nothing is resolved when the list is empty, but the sniffer is still created.
        if (selectedDownloads.size() == 0) return;

        for (final PlayRequest request : selectedDownloads) {
            //匹配搜索结果
            videoLoader.startMatchInternal(currentSource, siteInfo, request.getUrl(), new LinkCallback() {
                @Override
                public void onError(Exception e) {
                    Toast.makeText(PresentationActivity.this, request.getItem() + "失败！", Toast.LENGTH_SHORT).show();

                    updateDownloadBadge();
                }

                @Override
                public void onLink(String link, Object urlObj) {
                    //获取文件类型
                    String type = resolveSourceType(link, urlObj);

                    // Links of unknown type go to the sniffer with the resolved URL; others become
                    // PlayInfo right away.
                    if (type.equals("unknown")) {
                        request.setUrl(link);
                        downloadTask.addRequest(request);
                    } else {
                        PlayInfo info = new PlayInfo(request.getTitle(), request.getItem(), request.getSource(), link, link, type, null, null);
                        pendingTasks.add(info);
                    }

                    // Runs after every answer so the service starts once the sniffer's pending
                    // count reaches 0.
                    updateDownloadBadge();
                }
            }, false);
        }
    }

    //文字复制
    public void copyText(String text) {
        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("易看Pro", text);
        clipboardManager.setPrimaryClip(clip);
        Toast.makeText(this, "复制成功！", Toast.LENGTH_LONG).show();
    }

    //点击事件
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_layout:
                finish();
                break;

            //下载按钮：
            case R.id.presentation_download_layout:
                // Leaving download mode starts the batch only when something was selected.
                if (downloadMode) {
                    downloadMode = false;
                    View dlIcon = view.findViewById(R.id.presentation_download);
                    dlIcon.setBackgroundResource(R.drawable.action_bar_download_off);

                    if (selectedDownloads.size() != 0) startBatchDownload();
                } else {
                    if (loading) {
                        Toast.makeText(this, "进度完成后重试！", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if (batchAdding) {
                        Toast.makeText(this, "批量添加完成后重试！", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // Entering download mode drops any earlier selection and hides the old badge.
                    selectedDownloads = new ArrayList<>();

                    downloadMode = true;
                    View dlIcon = view.findViewById(R.id.presentation_download);
                    dlIcon.setBackgroundResource(R.drawable.action_bar_download_on);
                    downloadBadge.setVisibility(View.GONE);

                    Toast.makeText(this, "请选择需要下载的视频！", Toast.LENGTH_SHORT).show();
                }

                break;

            //保存收藏
            case R.id.presentation_enshirne_layout:
                // Removing a favourite deletes it by title; adding saves the current source and
                // episode.
                if (!favorited) {
                    favorited = true;
                    favoriteIcon.setBackgroundResource(R.drawable.action_bar_enshirned);

                    saveFavorite(null);
                } else {
                    favorited = false;
                    favoriteIcon.setBackgroundResource(R.drawable.action_bar_enshirne);

                    favoriteStore.deleteByName(videoTitle);
                }
                break;

            case R.id.presentation_org_link:
                try {
                    Intent intent = new Intent();
                    intent.setAction("android.intent.action.VIEW");
                    Uri uri = Uri.parse(pageUrl);
                    intent.setData(uri);
                    // Opens the page URL in an external app; without a handler the tap does
                    // nothing.
                    startActivity(intent);
                } catch (ActivityNotFoundException ignored) {
                }
                break;

            case R.id.presentation_intro_more:
                // Expanding shows all measured lines; collapsing trims to 3 only when the text had
                // at least 3.
                if (!introExpanded) {
                    ((TextView) view).setText("︿");
                    introText.setLines(introLines);
                    introText.setEllipsize(null);
                    introExpanded = true;
                } else {
                    ((TextView) view).setText("﹀");
                    if (introLines >= 3) introText.setLines(3);
                    introText.setEllipsize(TextUtils.TruncateAt.END);
                    introExpanded = false;
                }
                break;

            case R.id.item_role_view:
                String roleName = ((TextView) view.findViewById(R.id.item_role_name)).getText().toString();

                // Tapping a cast member searches for that name.
                Intent intent = new Intent(PresentationActivity.this, SearchActivity.class);
                intent.putExtra("searchName", roleName);

                startActivity(intent);
                break;

            //选集触发
            case R.id.item_label:
                if (downloadMode) selectItemForDownloadEvent(view);
                else selectSourceItem((TextView) view);

                break;

            // Labels in the player's episode menu play through the player stored with the last
            // ItemMenuEvent.
            case R.id.item_menu_label:
                String name = ((TextView) view).getText().toString();

                String url = siteInfo.getHeaders().get(name);

                playEpisode(name, url, menuEvent.getPlayer());

                highlightLabel(name);
                break;

            //跳底部与跳顶部
            case R.id.presentation_jump_bottom:
                scrollView.fullScroll(View.FOCUS_DOWN);
                break;
            case R.id.presentation_jump_top:
                scrollView.fullScroll(View.FOCUS_UP);
                break;

            //跳上次看
            case R.id.presentation_jump_last_time:
                // Nothing to jump to until an episode has been highlighted; the scroll is posted
                // so it runs after layout.
                if (lastSelectedView == null) return;
                scrollView.post(this::scrollToLastSelected);
                break;

            //切换来源，再次点击当前源则倒序选集
            case R.id.item_source_linearlayout:
                if (downloadMode) {
                    Toast.makeText(this, "完成嗅探选择后重试！", Toast.LENGTH_SHORT).show();
                    break;
                }

                TextView sourceName = view.findViewById(R.id.item_source_name);

                // Tapping the tab that is already shown, with siteInfo belonging to it, reverses
                // the episode order instead of reloading.
                if (sourceName.getText().toString().equals(currentSource.getSeason()) && siteInfo != null && siteInfo.getMethod().equals(currentSource.getSeason())) {
                    LinkedHashMap<String, String> headerMap = siteInfo.getHeaders();

                    // 创建一个新的 LinkedHashMap
                    LinkedHashMap<String, String> reversedMap = new LinkedHashMap<>();

                    // 将键值对以逆序方式添加到新的 LinkedHashMap 中
                    List<Map.Entry<String, String>> entries = new ArrayList<>(headerMap.entrySet());
                    ListIterator<Map.Entry<String, String>> iterator = entries.listIterator(headerMap.size());

                    while (iterator.hasPrevious()) {
                        Map.Entry<String, String> entry = iterator.previous();
                        reversedMap.put(entry.getKey(), entry.getValue());
                    }

                    headerMap.clear();
                    headerMap.putAll(reversedMap);

                    // The grid is emptied so that the empty-grid check in onResult lets it redraw
                    // from the reversed map.
                    sourceGrid.removeAllViews();
                    onResult(siteInfo);
                    break;
                }

                //重绘默认标签
                for (int i = 0; i < sourceLayout.getChildCount(); i++) {
                    View linearLayout = sourceLayout.getChildAt(i);
                    TextView tabView = linearLayout.findViewById(R.id.item_source_name);
                    resetSourceStyle(tabView);
                }

                highlightSourceTab(sourceName);

                String selectedName = sourceName.getText().toString();

                selectSource(selectedName);

                break;
            //创建快捷方式
            case R.id.presentation_shortcut_layout:
                createShortcut();
                break;

            case R.id.video_search_info:
                showRiskWarning();
                break;

            case R.id.presentation_source_switch:
                if (downloadMode) {
                    Toast.makeText(this, "完成嗅探选择后重试！", Toast.LENGTH_SHORT).show();
                    break;
                }

                // Switches the mode only until the next reload; the stored setting is untouched.
                // The toast reads useSniffer after the switch, so it names the new mode.
                if (useSniffer) loadSniffedSources();
                else loadSearchSources();

                Toast.makeText(this, "临时切换为" + (useSniffer ? "解析嗅探模式" : "搜索匹配模式"), Toast.LENGTH_SHORT).show();
                break;
        }
    }

    //选择剧集并播放
    public void selectSourceItem(final TextView view) {
        highlightLabel(view.getText().toString());

        final String name = view.getText().toString();

        // The label text is the key into siteInfo's episode map.
        String url = siteInfo.getHeaders().get(name);

        videoLoader.startMatch(currentSource, siteInfo, url, new LinkCallback() {
            @Override
            public void onError(Exception e) {
                Toast.makeText(PresentationActivity.this, "获取失败！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onLink(String href, Object urlObj) {
                openPlayer(name, href, urlObj);
            }
        });

        // Takes the label's grandparent, the grid cell, as the jump target.
        lastSelectedView = (ViewGroup) view.getParent().getParent();
    }

    //切换剧集风格
    public void highlightLabel(String name) {
        for (int i = 0; i < sourceGrid.getChildCount(); i++) {
            View rawView = sourceGrid.getChildAt(i);
            TextView label = rawView.findViewById(R.id.item_label);

            String itemLabel = label.getText().toString();

            // Only the matching label is bolded in the accent colour; every other one goes back to
            // grey, so the highlight is kept unique.
            if (itemLabel.equals(name)) {
                label.setTextColor((int) ThemeColors.themes[theme][1]);
                label.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

                lastSelectedView = sourceGrid.getChildAt(i);
            } else {
                label.setTextColor(Color.parseColor("#6C6C6C"));
                label.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }
        }
    }

    //选择下载的源
    public void selectItemForDownloadEvent(View view) {
        ViewGroup parentView1 = (ViewGroup) view.getParent();
        ViewGroup parentView2 = (ViewGroup) parentView1.getParent();
        // The check mark sits in the label's grandparent, the grid cell.
        ImageView selectIcon = parentView2.findViewById(R.id.item_label_select);

        String text = ((TextView) view).getText().toString();
        String url = siteInfo.getHeaders().get(text);

        //移除选择项目
        if (selectIcon.getVisibility() == View.VISIBLE) {
            selectIcon.setVisibility(View.GONE);

            for (PlayRequest request : selectedDownloads) {
                if (request.getItem().equals(text)) {
                    selectedDownloads.remove(request);
                    break;
                }
            }

            return;
        }

        selectIcon.setVisibility(View.VISIBLE);
        PlayRequest request;
        // Sniff mode has no site config, so no rules are attached and the retry count is 0.
        if (useSniffer) {
            request = new PlayRequest(false, videoTitle, source, text, url, null, null, null, null, getSniffRetries());
        } else {
            request = new PlayRequest(
                    sniffConfig.getType().equals("WebPage"),
                    videoTitle,
                    source,
                    text,
                    url,
                    sniffConfig.getSniffTargetRegex(),
                    sniffConfig.getSniffTargetExtensions(),
                    sniffConfig.getSniffExcludeRegex(),
                    sniffConfig.getSniffJavaScript(),
                    getSniffRetries()
            );
        }

        selectedDownloads.add(request);
    }

    //绑定剧集标签事件
    public void showSources(final String season, RequestInfo siteInfo) {
        source = season;
        this.siteInfo = siteInfo;

        LinkedHashMap<String, String> headerMap = siteInfo.getHeaders();

        for (Map.Entry<String, String> header : headerMap.entrySet()) {
            String key = header.getKey();

            View view = getLayoutInflater().inflate(R.layout.item_video_label, sourceGrid, false);

            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();

            // Each cell takes an equal share of the grid's current width.
            layoutParams.width = sourceGrid.getWidth() / sourceGrid.getColumnCount();

            view.setLayoutParams(layoutParams);

            TextView label = view.findViewById(R.id.item_label);
            label.setText(key);
            label.setOnLongClickListener(this);

            // The saved episode is highlighted and remembered for the "last watched" jump.
            if (currentItem != null && currentItem.equals(key)) {
                label.setTextColor((int) ThemeColors.themes[theme][1]);
                label.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                lastSelectedView = view;
            }

            sourceGrid.addView(view);
        }

        //点击源提示
        VideoItem currentSource = sourceMap.get(season);
        String rawTitle = currentSource.getRawTitle();

        searchInfo.setVisibility(View.VISIBLE);
        searchInfo.setText("前往《" + rawTitle + "》页面");

        // The jump bar appears only for lists longer than 80 episodes.
        jumpBar.setVisibility((headerMap.size() > 80) ? View.VISIBLE : View.GONE);
    }

    private void scrollToLastSelected() {
        scrollView.smoothScrollTo(0, lastSelectedView.getTop());
    }

    // 播放下一集
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnPlayNextVideo(PlayNextEvent event) {
        // Events from players opened by other detail pages are ignored.
        if (!event.getFrom().equals(pageId)) return;
        if (sniffBusy) {
            Toast.makeText(this, "任务未完成，请稍后重试！", Toast.LENGTH_SHORT).show();
            return;
        }

        sniffBusy = true;

        View compared = sourceGrid.getChildAt(0);
        View front;
        View behind = null;

        int total = sourceGrid.getChildCount();
        int current = 0;

        // Greys every label and finds the one now playing; if none matches, index 0 is used.
        for (int i = 0; i < total; i++) {
            View rawView = sourceGrid.getChildAt(i);
            TextView label = rawView.findViewById(R.id.item_label);
            label.setTextColor(Color.parseColor("#6C6C6C"));

            String itemLabel = label.getText().toString();

            if (itemLabel.equals(event.getLabel())) {
                current = i;
                compared = rawView;
            }
        }

        front = (current - 1) >= 0 ? sourceGrid.getChildAt(current - 1) : null;
        behind = (current + 1) < total ? sourceGrid.getChildAt(current + 1) : null;

        // The higher of the two neighbours wins, so "next" works in either list order. In 1, 2, 3
        // playing 2 gives 3; reversed to 3, 2, 1, the front neighbour 3 still wins.
        if (front != null) compared = compareLabelViews(front, compared);
        if (behind != null) compared = compareLabelViews(behind, compared);

        TextView label = compared.findViewById(R.id.item_label);

        String itemLabel = label.getText().toString();

        // When no neighbour ranks higher, the current episode is the last one.
        if (itemLabel.equals(event.getLabel())) {
            Toast.makeText(this, "没有下一集了！", Toast.LENGTH_SHORT).show();
            sniffBusy = false;
            return;
        }

        label.setTextColor((int) ThemeColors.themes[theme][1]);

        String name = label.getText().toString();
        String url = siteInfo.getHeaders().get(name);

        playEpisode(name, url, event.getPlayer());
    }

    //设置列表
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnSetItemMenu(ItemMenuEvent event) {
        if (!event.getFrom().equals(pageId)) return;

        menuEvent = event;
        GridLayout gridLayout = event.getLayout();

        // 加载样式并添加到父布局
        for (Map.Entry<String, String> entry : siteInfo.getHeaders().entrySet()) {
            String item = entry.getKey();

            View view = getLayoutInflater().inflate(R.layout.item_menu_label, gridLayout, false);

            TextView label = view.findViewById(R.id.item_menu_label);
            label.setText(item);
            label.setOnClickListener(this);

            if (item.equals(currentItem)) {
                label.setBackgroundTintList(ColorStateList.valueOf((int) ThemeColors.themes[theme][1]));
            } else {
                label.setBackgroundTintList(ColorStateList.valueOf(Color.GRAY));
            }

            gridLayout.addView(view);
        }
    }

    //比较两个剧集标签，返回序号靠后的一个
    public View compareLabelViews(View view, View compared) {
        TextView label = view.findViewById(R.id.item_label);
        TextView comparedLabel = compared.findViewById(R.id.item_label);

        String name = label.getText().toString();
        String comparedName = comparedLabel.getText().toString();

        int number;
        int comparedNumber;
        try {
            // Numeric labels compare by value.
            number = Integer.parseInt(name);
            comparedNumber = Integer.parseInt(comparedName);
        } catch (NumberFormatException e) {
            // Non-numeric labels: the neighbour is returned unless it sorts lower and is not
            // longer, so "EP10" beats "EP9" even though it sorts first as text.
            if (name.compareTo(comparedName) < 0 && comparedName.length() >= name.length()) {
                return compared;
            }
            return view;
        }

        if (number > comparedNumber) return view;

        return compared;
    }

    //确定播放类型
    public String resolveSourceType(String url, Object urlObj) {
        // Sniff-mode links always need sniffing.
        if (useSniffer) return "unknown";

        String type = siteInfo.getCharset();

        // An "undetermined" site type is guessed from the URL extension when one is found.
        if (type.equals("undetermined")) {
            String extension = VideoTypeGetter.extensionType(url);
            if (extension != null) return extension;
        }

        // A type string attached to the link overrides the site's own type, with "hls" mapped to
        // "m3u8".
        if (urlObj instanceof String) {
            String declared = (String) urlObj;
            if (declared.equals("m3u8") || declared.equals("hls")) return "m3u8";
            if (declared.equals("mp4")) return "mp4";
            return declared;
        }

        return type;
    }

    //播放指定剧集，已下载的直接使用本地文件
    public void playEpisode(String item, String url, PlayerPage player) {
        currentItem = item;

        // A downloaded copy plays directly; its type is the path from the last dot on, dot
        // included.
        String localPath = FileUtils.getLocalVideoPath(this, videoTitle, source, item);
        if (localPath != null) {
            player.play(currentItem, localPath, localPath, null, localPath.substring(localPath.lastIndexOf(".")));
            sniffBusy = false;
            saveHistory(localPath);
            if (favorited) saveFavorite(localPath);
            return;
        }

        // History is saved before the link resolves and saved again with the final URL on success.
        saveHistory(null);
        if (favorited) saveFavorite(null);

        videoLoader.startMatchInternal(currentSource, siteInfo, url, new LinkCallback() {
            @Override
            public void onError(Exception e) {
                sniffBusy = false;
                Toast.makeText(PresentationActivity.this, "获取失败，请重试！", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onLink(String link, Object urlObj) {
                String tips;
                // Unknown types get a one-off sniffer, destroyed in both the success and error
                // callbacks.
                if (siteInfo.getCharset().equals("unknown")) {
                    WebSniffer sniffer = new WebSniffer(PresentationActivity.this, PresentationActivity.this,
                            new LinearLayout(PresentationActivity.this), theme);
                    sniffer.setListener(new PlayCallback() {
                        @Override
                        public void onPlayInfo(PlayInfo info) {
                            player.play(info.getItem(), info.getItemId(), info.getUrl(), info.getHeaders(),
                                    resolveSourceType(info.getUrl(), urlObj));
                            sniffer.destroy();
                            sniffBusy = false;
                            saveHistory(info.getUrl());
                            if (favorited) saveFavorite(info.getUrl());
                        }

                        @Override
                        public void onPlayError(String error) {
                            sniffer.destroy();
                            sniffBusy = false;
                            Toast.makeText(PresentationActivity.this, error, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onPlayDone() {}
                    });

                    if (useSniffer) {
                        sniffer.addRequest(new PlayRequest(false, videoTitle, source, item, link, null, null, null, null, getSniffRetries()));
                    } else {
                        sniffer.addRequest(new PlayRequest(
                                sniffConfig.getType().equals("WebPage"),
                                videoTitle,
                                source,
                                item,
                                link,
                                sniffConfig.getSniffTargetRegex(),
                                sniffConfig.getSniffTargetExtensions(),
                                sniffConfig.getSniffExcludeRegex(),
                                sniffConfig.getSniffJavaScript(),
                                getSniffRetries()
                        ));
                    }

                    tips = "视频嗅探中！";
                } else {
                    // Known types play at once; the episode page URL and the resolved link are
                    // both passed.
                    player.play(item, url, link, null, resolveSourceType(link, urlObj));
                    sniffBusy = false;
                    saveHistory(link);
                    if (favorited) saveFavorite(link);

                    tips = "视频获取中！";
                }

                Toast.makeText(PresentationActivity.this, tips, Toast.LENGTH_SHORT).show();
            }
        }, false);
    }

    //自定义语法高亮
    public SpannableString colorPrefix(String s) {
        SpannableString ss = new SpannableString(s);
        // Callers pass strings that contain the full-width colon, so the span runs from 0 through
        // the colon.
        int colonIndex = s.indexOf("：");

        ss.setSpan(new ForegroundColorSpan(
                        (int) ThemeColors.themes[theme][1])
                , 0
                , colonIndex + 1
                , Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return ss;
    }

    //创建快捷方式
    public void createShortcut() {
        Intent shortcutIntent = new Intent(this, PresentationActivity.class);
        shortcutIntent.putExtra("url", pageUrl);
        shortcutIntent.putExtra("title", videoTitle);
        shortcutIntent.putExtra("src", posterUrl);
        shortcutIntent.putExtra("year", year);

        // 8.0以上特殊处理
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {

            ShortcutManager shortcutManager = (ShortcutManager) getApplicationContext().getSystemService(Context.SHORTCUT_SERVICE);

            // On Android O and later a pinned shortcut is requested with the title as its id; the
            // toast below is shown whether or not pinning is supported.
            if (shortcutManager.isRequestPinShortcutSupported()) {
                Intent shortcutInfoIntent = new Intent(getApplicationContext(), PresentationActivity.class);
                shortcutInfoIntent.putExtras(shortcutIntent);
                shortcutInfoIntent.setAction(Intent.ACTION_VIEW);

                ShortcutInfo info = new ShortcutInfo
                        .Builder(getApplicationContext(), videoTitle)
                        .setIcon(Icon.createWithResource(getApplicationContext(), R.drawable.logo_ekan_pro))
                        .setShortLabel(videoTitle)
                        .setIntent(shortcutInfoIntent)
                        .build();

                Intent pinnedShortcutCallbackIntent = new Intent(getApplicationContext(), PresentationActivity.class);
                PendingIntent successCallback = PendingIntent.getBroadcast(getApplicationContext(), 0,
                        pinnedShortcutCallbackIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

                shortcutManager.requestPinShortcut(info, successCallback.getIntentSender());
            }

        } else {
            // Older launchers take the legacy install broadcast, and "duplicate" false asks for no
            // second copy.
            Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, videoTitle);

            // 不允许重复创建
            intent.putExtra("duplicate", false);

            intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(this, R.drawable.logo_ekan_pro));

            shortcutIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
            sendBroadcast(intent);
        }

        Toast.makeText(this, "已创建桌面快捷方式", Toast.LENGTH_SHORT).show();
    }

    //获取真实链接按钮
    @Override
    public boolean onLongClick(View view) {
        switch (view.getId()) {
            case R.id.item_source_linearlayout:
                //嗅探模式下不提供来源菜单
                if (!useSniffer) {
                    onSourceLongClickEvent(view);
                }
                return true;
            case R.id.item_label:
                String name = ((TextView) view).getText().toString();
                String url = siteInfo.getHeaders().get(name);
                highlightLabel(name);
                // Long-pressing an episode resolves its link, highlighting it first.
                videoLoader.startMatch(currentSource, siteInfo, url, new LinkCallback() {
                    @Override
                    public void onError(Exception e) {
                        Toast.makeText(PresentationActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void onLink(String href, Object urlObj) {
                        // Redirect pages with "query=" on that host are fetched with code 1, and
                        // onGetWebCodeSuccess pulls out the real target before the dialog opens.
                        if (href.contains("query=") && href.contains("sogou.com")) {
                            webFetcher.fetchPageWithTag(1, href, name);
                            Toast.makeText(PresentationActivity.this, "获取真实连接！", Toast.LENGTH_LONG).show();
                        } else {
                            if (siteInfo.getCharset().equals("unknown")) {
                                showJumpDialog(href);
                            } else {
                                Toast.makeText(PresentationActivity.this, "非嗅探类型无法设置跳转！", Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                });
                break;
            case R.id.presentation_actionbar_name:
                // Copying URLs is limited to debuggable builds.
                if (AppInfoUtil.isApkDebugable(this)) {
                    copyText(pageUrl);
                }
                break;
            case R.id.presentation_picture:
                try {
                    if (AppInfoUtil.isApkDebugable(this)) {
                        // The poster URL may wrap another URL, so only the part from the last
                        // "http" is decoded and copied.
                        copyText(URLDecoder.decode(posterUrl.substring(posterUrl.lastIndexOf("http")), "utf-8"));
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                break;
        }

        return true;
    }

    public void showJumpDialog(String orgUrl) {
        final EditText inputServer = new EditText(this);

        inputServer.setLines(1);
        inputServer.setBackgroundResource(R.drawable.bg_ellipse);
        inputServer.setInputType(InputType.TYPE_CLASS_TEXT);
        inputServer.setTextSize(14);
        inputServer.setHint("请输入跳转链接！");

        final String fUrl = orgUrl;

        AlertDialog.Builder builder = new AlertDialog.Builder(PresentationActivity.this);
        builder.setTitle("嗅探跳转：");
        builder.setView(inputServer);
        builder.setPositiveButton("确定", (dialog, which) -> onCustomUrlConfirm(inputServer, fUrl, dialog, which));

        Dialog dialog = builder.create();
        dialog.show();

        // The button exists only after show(), so it is tinted afterwards.
        Button positive = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);

        positive.setTextColor((int) ThemeColors.themes[theme][1]);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT
        );

        int px25 = DensityUtil.dpToPx(this, 25);

        params.setMargins(px25, px25, px25, px25);

        inputServer.setLayoutParams(params);

        int px10 = DensityUtil.dpToPx(this, 10);

        inputServer.setPadding(px10, px10, px10, px10);
    }

    private void onCustomUrlConfirm(EditText input, String orgUrl, DialogInterface dialog, int which) {
        String text = input.getText().toString();
        String tips = null;

        // Input must be non-empty, must not start with whitespace, and must start with "http".
        if (text.equals("")) {
            tips = "数据不能为空！";
        } else if (text.matches("\\s+.*")) {
            tips = "不能以空字符开头！";
        } else if (!text.startsWith("http")) {
            tips = "请输入链接！";
        }

        if (tips != null) {
            Toast.makeText(getApplication(), tips, Toast.LENGTH_SHORT).show();
            return;
        }

        // Stored as mandatory, replacing any earlier skip rule for this original URL.
        saveCustomData("sniffUrlSkip", orgUrl, "skipUrl", text, true);
    }

    //设置来源
    @Override
    public void onPage(VideoItem item) {
        // Every source the controller finds is checked by addSource against the current mode.
        addSource(item);
    }

    //选集为空时移除该来源
    @Override
    public void onDone() {
        Toast.makeText(this, currentSource.getSeason() + " 选集为空！", Toast.LENGTH_SHORT).show();

        loadingIndicator.setVisibility(View.GONE);

        View target = null;

        // The empty source's tab is found while every tab is reset.
        for (int i = 0; i < sourceLayout.getChildCount(); i++) {
            View view = sourceLayout.getChildAt(i);

            TextView sourceName = view.findViewById(R.id.item_source_name);

            String season = sourceName.getText().toString();

            if (season.equals(currentSource.getSeason())) target = sourceLayout.getChildAt(i);

            resetSourceStyle(sourceName);
        }

        // Both the tab and the map entry are removed, then the first remaining tab is selected;
        // with none left nothing is selected.
        if (target != null) {
            sourceLayout.removeView(target);
            sourceMap.remove(currentSource.getSeason());
        }

        if (sourceLayout.getChildCount() > 0) {
            TextView sourceName = sourceLayout.getChildAt(0).findViewById(R.id.item_source_name);

            highlightSourceTab(sourceName);
            String season = sourceName.getText().toString();

            selectSource(season);
        }
    }

    @Override
    public void onError2(Exception e) {
        Toast.makeText(this, currentSource.getSeason() + "获取选集失败！", Toast.LENGTH_SHORT).show();
        loadingIndicator.setVisibility(View.GONE);
    }

    @Override
    public void onResult(RequestInfo data) {
        // Results for a source that is no longer current are dropped, and an already filled grid
        // is not drawn twice.
        boolean same = currentSource.getSeason().equals(data.getMethod());

        if (same && sourceGrid.getChildCount() == 0) {
            showSources(currentSource.getSeason(), data);
            loadingIndicator.setVisibility(View.GONE);
        }
    }

    //处理网页来源
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetWebCodeSuccess(PageResult result) {
        // Events for other fetchers are ignored.
        if (result.getTag() != this) return;

        switch (result.getCode()) {
            case 0:
                parseDetailPage(result);
                break;

            case 1:
                String html = result.getContent();

                String link = "";

                if (html.contains("window.location.replace('")) {
                    // 25 is the length of the marker "window.location.replace('", so the link
                    // starts right after its quote and ends at the next quote. Pages without it
                    // fall back to the response URL.
                    int startIndex = html.indexOf("window.location.replace('") + 25;
                    link = html.substring(startIndex, html.indexOf("'", startIndex));
                } else {
                    link = result.getUrl();
                }

                showJumpDialog(link);
                break;
        }
    }

    //解析详情页
    public void parseDetailPage(PageResult data) {
        String body = data.getContent();

        // Captures the non-greedy JSON object between the state assignment and the following
        // "(function".
        Pattern pattern = Pattern.compile("window\\.__INITIAL_STATE__=(.*?\\});\\(function");
        Matcher matcher = pattern.matcher(body);

        // Pages without the embedded state leave the screen as it was, apart from ending a
        // sniff-mode load.
        if (!matcher.find()) {
            if (useSniffer) stopSourceLoading();
            return;
        }

        try {
            // Every field below comes from detail.itemData; a missing key in this path aborts the
            // parse in the catch.
            JSONObject jsonObject = new JSONObject(matcher.group(1)).getJSONObject("detail").getJSONObject("itemData");

            //dockey
            if (jsonObject.has("dockey")) dockey = jsonObject.getString("dockey");

            //获取影片简介
            if (jsonObject.has("introduction")) {
                String text = "简介：" + jsonObject.getString("introduction");
                introText.setText(colorPrefix(text));

                //获取行数
                introLines = introText.getLineCount();

                //最多三行
                if (introLines >= 3) introText.setLines(3);

                //首次不展开
                introText.setEllipsize(TextUtils.TruncateAt.END);
                introExpanded = false;

                //展示原链接
                orgLink.setVisibility(View.VISIBLE);
            }

            //初始化数据
            flagLayout.removeAllViews();

            //未传入年份时使用页面年份
            if (TextUtils.isEmpty(year)) {
                year = jsonObject.getString("year");
                videoLoader.setRegion(year);

                if (!useSniffer) loadSniffedSources();
            }

            //更新评分
            if (jsonObject.has("score")) {
                // Each optional field adds one row, with empty values shown as "未知".
                String info = "评分：" + formatInfoValue(jsonObject.getString("score"));
                addInfoRow(info);
            }

            //更新年份
            if (jsonObject.has("year")) {
                String info = "年份：" + formatInfoValue(jsonObject.getString("year"));
                addInfoRow(info);
            }

            //地区
            if (jsonObject.has("zone")) {
                String info = "标签：" + formatInfoValue(jsonObject.getString("zone"));
                addInfoRow(info);
            }

            //更新类型
            if (jsonObject.has("style")) {
                String info = "类型：" + formatInfoValue(jsonObject.getString("style"));
                addInfoRow(info);
            }

            //主演
            if (jsonObject.has("starring")) {
                String info = "演员：" + formatInfoValue(jsonObject.getString("starring"));
                addInfoRow(info);
            }

            //导演
            if (jsonObject.has("director")) {
                String info = "导演：" + formatInfoValue(jsonObject.getString("director"));
                addInfoRow(info);
            }

            //电视台/平台
            if (jsonObject.has("tv_station")) {
                String tvStation = "电视台：" + formatInfoValue(jsonObject.getString("tv_station"));
                addInfoRow(tvStation);
            }

            if (jsonObject.has("update_wordstr")) {
                String updatestr = "更新：" + formatInfoValue(jsonObject.getString("update_wordstr"));
                addInfoRow(updatestr);
            }

            //片长
            if (jsonObject.has("duration")) {
                String info = "时间：" + formatInfoValue(jsonObject.getString("duration")) + "分钟";
                addInfoRow(info);
            }

            //获取角色
            if (jsonObject.has("role_info")) {
                roleLayout.setVisibility(View.VISIBLE);
                roleLayout.removeAllViews();

                JSONArray roleInfo = jsonObject.getJSONArray("role_info");

                for (int j = 0; j < roleInfo.length(); j++) {
                    JSONObject role = roleInfo.getJSONObject(j);

                    View view = getLayoutInflater().inflate(R.layout.item_role, roleLayout, false);

                    ImageView thumb = view.findViewById(R.id.item_role_image);

                    TextView key = view.findViewById(R.id.item_role_name);

                    TextView value = view.findViewById(R.id.item_role_portray);

                    imageLoader.displayImage(role.getString("image"), thumb, ImageConfigs.optionsFor(ImageConfigs.LoadingStyle.CIRCLE));

                    key.setText(role.getString("star"));

                    // Directors are labelled as such; an empty role falls back to the lead-actor
                    // label.
                    if (role.getString("cate").equals("director")) {
                        value.setText("导演");
                    } else {
                        String character = role.getString("role");
                        value.setText(character.equals("") ? "主演" : character);
                    }

                    roleLayout.addView(view);
                }
            }

            if (jsonObject.has("hobby_item")) {
                JSONArray hobbies = jsonObject.getJSONArray("hobby_item");
                if (hobbies.length() > 0) {
                    findViewById(R.id.presentation_recommend_top_view).setVisibility(View.VISIBLE);
                    recommendGrid.setVisibility(View.VISIBLE);
                    recommendGrid.removeAllViews();

                    // At most 12 recommendations are shown.
                    int boundary = hobbies.length() > 12 ? 12 : hobbies.length();

                    for (int k = 0; k < boundary; k++) {
                        JSONObject item = hobbies.getJSONObject(k);

                        View view = getLayoutInflater().inflate(R.layout.item_video_card, recommendGrid, false);

                        // Card width is screen width divided by the column count set in init.
                        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth(this) / recommendGrid.getColumnCount(), ViewGroup.LayoutParams.MATCH_PARENT);

                        view.setLayoutParams(layoutParams);

                        ImageView thumb = view.findViewById(R.id.video_card_src);

                        TextView video_name = view.findViewById(R.id.video_card_name);
                        TextView video_info = view.findViewById(R.id.video_card_info);


                        String src = item.getString("v_picurl");
                        String name = item.getString("name");
                        String score = item.getString("score");
                        if (score.equals("")) score = "未知";
                        // Recommendation URLs are relative and joined to a fixed host.
                        String url = "https://waptv.sogou.com" + item.getString("url");


                        imageLoader.displayImage(src, thumb, ImageConfigs.roundedStyleOptions(ImageConfigs.LoadingStyle.VERTICAL, 5));
                        video_name.setText(name);
                        video_info.setText(score);

                        view.setOnClickListener((v) -> openRecommend(url, name, src, v));

                        recommendGrid.addView(view);
                    }
                }
            }

            //记录详情，搜索播放源
            detailJson = jsonObject;
            if (useSniffer) loadSearchSources();
        } catch (JSONException e1) {
            e1.printStackTrace();
            if (useSniffer) stopSourceLoading();
        }
    }

    private void stopSourceLoading() {
        refreshLayout.setRefreshing(false);
        loading = false;
        loadingIndicator.setVisibility(View.GONE);
    }

    //打开详情页面
    private void openRecommend(String url, String name, String src, final View view) {
        Intent intent = new Intent(this, PresentationActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", name);
        intent.putExtra("src", src);
        startActivity(intent);
    }

    //将空字符串转成未知
    public String formatInfoValue(String value) {
        // Semicolons become spaces, so "a;b" shows as "a b".
        return value.equals("") ? "未知" : value.replaceAll(";", " ");
    }

    //来源长按菜单
    public void onSourceLongClickEvent(View view) {
        String mediaName = ((TextView) view.findViewById(R.id.item_source_name)).getText().toString();
        String conflictName = mediaName;
        // Names ending in digits lose all their digits to form the base name, so "Foo2" gives
        // "Foo"; other names stay whole.
        if (mediaName.matches(".*\\d+")) {
            Pattern p = Pattern.compile("\\d*");
            Matcher m = p.matcher(mediaName);
            conflictName = m.replaceAll("").trim();
        }

        String[] sourceMenuMinus = {"屏蔽 " + conflictName + " 源的 " + mediaName + " 子项",
                "只留 " + conflictName + " 源的 " + mediaName + " 子项",
                "屏蔽 " + conflictName + " 源的 所有子项"};

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(PresentationActivity.this);
        builder.setTitle("请选择：");

        // Captured for the lambda.
        String putName = conflictName;
        builder.setItems(sourceMenuMinus, (dialog, which) -> onSourceMenuChoice(mediaName, view, putName, dialog, which));
        builder.create().show();
    }

    //清理选集名称中的标点和多余字样
    public static String cleanTitle(String title) {
        // Strips a fixed set of characters and all ASCII punctuation from a label, then trims it.
        return Pattern.compile("[\u7b2c\u96c6\u671f\u8bdd\u7acb\u5373\u64ad\u653e\\p{Punct}\uff1a\u00b7\uff01\u2014\u3002\uff0c\uff1b\u201c\u201d\u2018\u2019\u3001\u300a\u300b\u3010\u3011\uffe5\u2026~]")
                .matcher(title).replaceAll("").trim();
    }

    //导入时用于链接分割选择
    public void buildSourceEntries(String site, JSONArray array) throws JSONException {
        LinkedHashMap<String, String> headers = new LinkedHashMap<>();

        //处理目标链接
        if (category.equals("综艺")) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);

                if (!item.getString("site").equals(site)) continue;

                JSONArray date = item.getJSONArray("date");

                for (int j = 0; j < date.length(); j++) {
                    JSONObject dateObj = date.getJSONObject(j);

                    String year = dateObj.getString("year");
                    String month = dateObj.getString("month");

                    String dlist = dateObj.getString("day");
                    // The day list loses its brackets and is split on commas, so "[3,17]" yields
                    // "3" and "17".
                    dlist = dlist.replaceAll("\\[", "").replaceAll("\\]", "");

                    String[] days = dlist.split(",");

                    for (String day : days) {
                        //日数补0
                        DecimalFormat decimalFormat = new DecimalFormat("00");

                        // Days are padded to two digits, so "3" becomes "03" after the year and
                        // month strings.
                        String dateStr = year + month + decimalFormat.format(Integer.parseInt(day));

                        // The base is pageUrl up to its first "/" at index 10 or later, past the
                        // "://", so scheme and host are kept. The date, the document key and the
                        // site are query parameters.
                        String playUrl = pageUrl.substring(0, pageUrl.indexOf("/", 10)) + "/play?query=" + URLEncoder.encode(videoTitle) + "%20" + dateStr + "&date=" + dateStr + "&key=" + dockey + "&st=5&tvsite=" + site;

                        headers.put(cleanTitle(dateStr), playUrl);
                    }
                }
            }
        } else if (category.equals("电影")) {
            // Movies get one entry per matching site item: the language label, a default label
            // when it is empty, or a trailer label when there is no language key. Equal labels
            // overwrite one another.
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);

                if (!item.getString("site").equals(site)) continue;

                String value;

                if (item.has("language")) {
                    String language = item.getString("language");

                    value = language.equals("") ? "正片" : language;
                } else {
                    value = "预告";
                }

                String rawUrl = item.getString("url");

                headers.put(cleanTitle(value), rawUrl);
            }
        } else {
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);

                // Series use the episode index as the label, skip index 0, and join the relative
                // URL to the page's base.
                String key = String.valueOf(item.getInt("index"));

                if (key.equals("0")) continue;

                String value = pageUrl.substring(0, pageUrl.indexOf("/", 10)) + item.getString("url");

                headers.put(cleanTitle(key), value);
            }
        }

        //生成站点对应的嗅探来源
        SniffedSource source = new SniffedSource(videoTitle);
        source.setSiteKey(site);

        source.setRequestInfo(new RequestInfo(pageUrl, "Sniffer", site, headers, "unknown"));

        addSource(source);
    }

    //滚动至当前源
    private static void scrollToView(HorizontalScrollView hs, View v) {
        // Scrolls so that the tab's left edge is at the start of the strip.
        hs.smoothScrollTo(v.getLeft(), 0);
    }

    private static void ignoreDialog(DialogInterface dialog, int which) {}

    private void openInBrowser(DialogInterface dialogInterface, int mark) {
        try {
            String navigation = siteInfo.getUrl();

            // Strips a "POST:" prefix, then cuts one character before "Header={" and five before
            // "Body={", leaving just the address.
            if (navigation.startsWith("POST:"))
                navigation = navigation.substring(5);
            if (navigation.contains("Header={"))
                navigation = navigation.substring(0, navigation.indexOf("Header={") - 1);
            if (navigation.contains("Body={"))
                navigation = navigation.substring(0, navigation.indexOf("Body={") - 5);

            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri uri = Uri.parse(navigation);
            intent.setData(uri);

            startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
        }
    }

    public void showRiskWarning() {
        AlertDialog.Builder builder = new AlertDialog.Builder(PresentationActivity.this);
        builder.setTitle("危险警告！");

        builder.setMessage("此操作将跳转到浏览器并打开当前视频对应的来源页面，页面中可能存在赌博与色情等方面的内容，跳转后，您可能会面临隐私泄露等问题，您的安全将得不到保障。\n\n注意：跳转的链接未进行任何技术处理，如有疑问请前往首页并依次点击：“我的”，“订阅管理”，联系此视频源对应的的订阅作者。");
        // Leaving the app needs an explicit confirmation.
        builder.setPositiveButton("坚持跳转", this::openInBrowser);
        builder.setNegativeButton("取消", PresentationActivity::ignoreDialog);

        Dialog dialog = builder.create();
        dialog.show();

        Button positive = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
        Button negative = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_NEGATIVE);

        positive.setTextColor(Color.RED);
        negative.setTextColor((int) ThemeColors.themes[theme][2]);
    }

    //获取重试次数
    public int getSniffRetries() {
        // Without a site config, as in sniff mode, no retries are used.
        return sniffConfig == null ? 0 : sniffConfig.getLoadOptions();
    }

    //加载模糊背景
    public void loadBlurPoster(ImageView target, String url) {
        // These blur settings are static, so they apply to every later BitmapBlur call in the
        // process.
        BitmapBlur.cropHeight = false;
        BitmapBlur.radiusX = 5.0F;
        BitmapBlur.radiusY = 5.0F;
        BitmapBlur.iterations = 8;

        imageLoader.loadImage(url, ImageConfigs.defaultOptions(), new ImageLoadingListener() {
            @Override
            @SuppressLint("HandlerLeak")
            public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
                if (bitmap != null) {
                    // The blurred drawable comes back in a Message; the source bitmap is recycled
                    // only after it is shown.
                    BitmapBlur.blurAsync(bitmap, new Handler() {
                        @Override
                        public void handleMessage(Message message) {
                            super.handleMessage(message);
                            Drawable drawable = (Drawable) message.obj;
                            target.setImageDrawable(drawable);
                            bitmap.recycle();
                        }
                    });
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {}

            @Override
            public void onLoadingCancelled(String imageUri, View view) {}

            @Override
            public void onLoadingStarted(String imageUri, View view) {}
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    //嗅探任务未完成时拦截返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back is held only while a live sniffer is still working through a batch.
            if (downloadTask != null && !downloadTask.isDestroyed() && batchAdding) {
                showExitDialog();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    public void showExitDialog() {
        android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(PresentationActivity.this).create();
        dialog.setTitle("退出提醒");
        // Shows the pending count plus one.
        dialog.setMessage("还有" + (downloadTask.getPendingCount() + 1) + "个任务未完成，退出将停止嗅探！");
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "退出", this::confirmExit);
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", PresentationActivity::cancelExit);
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor((int) ThemeColors.themes[theme][1]);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor((int) ThemeColors.themes[theme][2]);
    }

    //关闭页面时停止嗅探
    private void confirmExit(DialogInterface dialog, int which) {
        // Stops the sniffer before closing so that no task keeps running.
        downloadTask.destroy();
        finish();
    }

    private static void cancelExit(DialogInterface dialog, int which) {}

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The controller is released and the EventBus subscription dropped, so no event reaches
        // the finished activity.
        videoLoader.release();

        //解绑定Eventbus并关闭后台
        EventBus.getDefault().unregister(this);

        if (downloadTask != null && !downloadTask.isDestroyed()) {
            downloadTask.destroy();
        }
    }

    //来源加载完成
    @Override
    public void onFinish() {
        //异常判定与处理
        if (sourceLayout.getChildCount() == 0) {
            if (!settingPrefs.getBoolean("useSniffer", false)) {
                Toast.makeText(this, "切换为解析嗅探模式", Toast.LENGTH_SHORT).show();
                loadSearchSources();
            } else {
                Toast.makeText(this, "无结果", Toast.LENGTH_SHORT).show();
                loadingIndicator.setVisibility(View.GONE);
                searchInfo.setVisibility(View.GONE);
            }
        }

        refreshLayout.setRefreshing(false);
        loading = false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetWebCodeFailure(WebResult result) {
        // Failures from other fetchers are ignored.
        if (result.getData() != this) return;

        //没网络的话马上提示
        if (NetworkUtil.isNetworkAvailable(this)) {
            Toast.makeText(this, "数据获取失败！", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "请检查网络后重试！", Toast.LENGTH_SHORT).show();
        }

        loadingIndicator.setVisibility(View.GONE);
        refreshLayout.setRefreshing(false);

        loading = false;
    }

}
