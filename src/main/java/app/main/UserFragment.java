/*
 * Drives the user tab of the app. initView reads the theme choices from the "themeSetting"
 * preferences and sets up the logo, the version label and the donate row's loading indicator. It
 * then calls setupMenu, which wires each menu row to onClick, tints the icons, fills the history,
 * favorite and download counts, and asks ConfigManager whether the suggest and donate rows should
 * show. Taps route through onClick to activities, the update check, sharing, the reward-ad flow or
 * the two cache dialogs. The initialized flag lets setUserVisibleHint rerun setupMenu only after
 * initView has run, and APPApplication.auditMode hides or stubs several rows.
 */
package app.main;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;

import com.fennotro.pro.APPApplication;
import com.fennotro.pro.R;
import com.fennotro.pro.Utils.AppInfoUtil;
import com.wang.avi.AVLoadingIndicatorView;

import com.fennotro.pro.Activity.AboutActivity;
import app.subscribe2.DownloadActivity;
import com.fennotro.pro.Activity.EnshrineActivity;
import com.fennotro.pro.Activity.HistoryActivity;
import app.subscribe2.SettingActivity;
import app.subscribe2.SubscribeActivity;
import app.subscribe2.SuggestActivity;
import app.subscribe2.ThemeActivity;
import app.subscribe2.ToolActivity;

import app.callback.AdCallback;

import codec.Base64Util;

import config.ConfigManager;

import app.config.ServerUrls;
import app.config.ThemeColors;

import app.database.FavoriteDao;
import app.database.HistoryDao;
import app.database.JumpDao;
import app.database.PlayerDao;
import app.database.SkipDao;

import app.image.ImageConfigs;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pro.elrevio.ad.AdSdkReward;
import pro.elrevio.ad.listener.OnAdSdkRewardListener;

import app.prefs.AppContextHolder;
import app.prefs.PrefsUtil;
import app.storage.StorageDirs;

import app.textutil.FileUtils;
import app.textutil.StatusBarUtil;

public class UserFragment extends LazyFragment implements View.OnClickListener {

    private SharedPreferences preferences;
    private android.widget.ImageView donateArrowIcon;
    private com.wang.avi.AVLoadingIndicatorView donateIndicator;

    private static final String[] shareItems = new String[]{"发送APP及订阅链接", "发送APP文件", "复制APP及订阅链接", "复制APP下载地址", "二维码分享", "链接分享", "清空全部"};



    /**
     * Reached from the update dialog's positive button in checkVersion. It opens mUrl with an
     * ACTION_VIEW intent so the system picks a handler. If no activity can take the URI,
     * ActivityNotFoundException is caught and a short toast is shown instead.
     */
    private void openLink(String mUrl, DialogInterface dialog, int which) {
        try {
            android.content.Intent intent = new android.content.Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(android.net.Uri.parse(mUrl));
            startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            android.widget.Toast.makeText(getContext(), "无法升级", android.widget.Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Positive button of the donate dialog, reached through the static onWatchAdClick. It starts
     * the reward-ad load.
     */
    private void onWatchAdConfirm(DialogInterface dialog, int which) {
        loadRewardAd();
    }

    /**
     * Negative button of the donate dialog. AlertDialog dismisses itself on a button click, so
     * nothing more happens here.
     */
    private static void onAdCancel(DialogInterface dialog, int which) {

    }

    /**
     * The current reward ad. loadRewardAd sets it, and onAdClose and onError set it back to null,
     * so the next request builds a fresh instance.
     */
    private AdSdkReward rewardAd;

    /**
     * The ad is shown as soon as it loads. Both close and error bring back the arrow icon and hide
     * the indicator, and that visibility is the state loadRewardAd checks before allowing a new
     * request.
     */
    private OnAdSdkRewardListener rewardListener = new OnAdSdkRewardListener() {
        @Override
        public void onAdLoad() {
            // Depends on loadRewardAd assigning rewardAd before it calls load(), which is why the
            // assignment comes first there.
            rewardAd.show();
        }

        @Override
        public void onAdShow() {

        }

        @Override
        public void onReward() {
            java.util.Date date = new java.util.Date();
            // Only the calendar day is kept: two digits each for year, month and day, formatted in
            // the default locale.
            java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("yyMMdd", java.util.Locale.getDefault());
            android.content.SharedPreferences.Editor edit = PrefsUtil.open(getContext(), "setting").edit();
            edit.putString("timeStamp", sdf.format(date));
            edit.apply();
            // The static flag in APPApplication is set alongside the persisted stamp, so the grant
            // is held both in memory and in the "setting" preferences.
            APPApplication.sameDayLaunch = true;
            android.widget.Toast.makeText(getActivity(), "已获得今日免广告特权！", android.widget.Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onAdClick() {

        }

        @Override
        public void onAdClose(boolean isVideo) {
            // Dropping the reference means a later tap creates a new AdSdkReward instead of
            // reusing this one.
            rewardAd = null;
            donateArrowIcon.setVisibility(android.widget.ImageView.VISIBLE);
            donateIndicator.setVisibility(com.wang.avi.AVLoadingIndicatorView.GONE);
        }

        @Override
        public void onError(String nativeError) {
            // Same UI reset as onAdClose, plus a toast. If the indicator stayed visible here, the
            // check at the top of loadRewardAd would refuse every later attempt.
            donateArrowIcon.setVisibility(android.widget.ImageView.VISIBLE);
            donateIndicator.setVisibility(com.wang.avi.AVLoadingIndicatorView.GONE);
            rewardAd = null;
            android.widget.Toast.makeText(getContext(), "广告加载失败，请稍后再试", android.widget.Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onVideoCached() {

        }

        @Override
        public void onVideoComplete() {

        }
    };

    /**
     * Read by setupMenu. When it is true, the next setupMenu starts a reward-ad load and then
     * resets the flag to false.
     */
    public static boolean adShowing;

    private void loadRewardAd() {
        // 正在加载时不重复请求
        if (donateIndicator.getVisibility() == View.VISIBLE) {
            return;
        }
        // The arrow is swapped for the spinner before loading. The visible spinner serves both as
        // the progress cue and as the guard checked above, and the listener's close or error
        // callback swaps them back.
        donateArrowIcon.setVisibility(android.widget.ImageView.GONE);
        donateIndicator.setVisibility(com.wang.avi.AVLoadingIndicatorView.VISIBLE);
        AdSdkReward reward;
        // rewardAd is assigned before load() so that onAdLoad finds it set when it calls show().
        rewardAd = (reward = new AdSdkReward(getActivity(), rewardListener));
        reward.load();
    }

    /**
     * Static bridges used by the dialog lambdas in donate. onWatchAdClick takes the fragment as a
     * parameter because its target is an instance method.
     */
    public static void onWatchAdClick(UserFragment _this, DialogInterface dialog, int which) {
        _this.onWatchAdConfirm(dialog, which);
    }

    public static void onAdCancelClick(DialogInterface dialog, int which) {
        onAdCancel(dialog, which);
    }

    /**
     * Reads versionName for this package from PackageManager. On NameNotFoundException it logs the
     * error and returns an empty string, so checkVersion then sees any server version as
     * different.
     */
    private String getAppVersion() {
        android.content.pm.PackageManager pm = getContext().getPackageManager();
        String packageName = getContext().getPackageName();
        String versionName = "";
        try {
            android.content.pm.PackageInfo pi = pm.getPackageInfo(packageName, 0);
            versionName = pi.versionName;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Positive button of showCacheDialog.
     */
    private void onClearCacheConfirm(DialogInterface dialog, int which) {
        clearCache();
    }

    private static void onClearCacheCancel(DialogInterface dialog, int which) {
    }

    /**
     * The neutral button of showCacheDialog opens a second confirmation, showExternalDataDialog,
     * instead of deleting anything straight away.
     */
    private void onExternalDataClick(DialogInterface dialog, int which) {
        showExternalDataDialog();
    }

    /**
     * Row index into ThemeColors.themes, read in initView. Column 1 tints icons and positive
     * buttons; column 2 starts the logo gradient and colors the secondary buttons.
     */
    private int themeIndex;
    /**
     * When false, setupMenu tints each row's trailing arrow. The preference defaults to true,
     * which leaves the arrows as laid out.
     */
    private boolean colorful;
    /**
     * When false, setupMenu tints each row's leading icon (child 0). It also defaults to true.
     */
    private boolean colorfulUserIcon;
    /**
     * Set at the end of initView. setUserVisibleHint uses it to avoid running setupMenu before the
     * views exist.
     */
    private boolean initialized;
    /**
     * Holds the ImageLoader singleton once initView has initialized it.
     */
    private ImageLoader dataManager;

    /**
     * Rebuilds everything that can change while the tab is hidden: click listeners, icon tints,
     * the audit-mode layout, the three counters and the two remote row switches. It runs from
     * initView and again each time the tab becomes visible, so all of these steps are repeated on
     * every visit.
     */
    public void setupMenu() {
        if (adShowing) {
            loadRewardAd();
            adShowing = false;
        }
        android.widget.LinearLayout menuLayout = rootView.findViewById(R.id.fragment_user_menu_layout);

        // Each child of the menu layout must be a ViewGroup whose child 0 is an ImageView and
        // which contains a fragment_user_go ImageView. Any other row layout makes the casts or the
        // tint calls throw.
        for (int i = 0; i < menuLayout.getChildCount(); i++) {
            android.view.ViewGroup parent = (android.view.ViewGroup) menuLayout.getChildAt(i);
            parent.setOnClickListener(this);
            if (!colorfulUserIcon) {
                ((android.widget.ImageView) parent.getChildAt(0))
                        .setColorFilter((int) ThemeColors.themes[themeIndex][1]);
            }
            if (!colorful) {
                ((android.widget.ImageView) parent.findViewById(R.id.fragment_user_go))
                        .setColorFilter((int) ThemeColors.themes[themeIndex][1]);
            }
        }


        android.widget.LinearLayout topMenuLayout = rootView.findViewById(R.id.fragment_user_top_menu_layout);

        for (int i = 0; i < topMenuLayout.getChildCount(); i++) {
            // The listener is attached before the audit-mode check, so hidden items keep one but
            // cannot be tapped while GONE.
            View item = topMenuLayout.getChildAt(i);
            item.setOnClickListener(this);
            // 只保留第三项并改为横向排列
            if (APPApplication.auditMode) {
                if (i == 2) {
                    ((LinearLayout) item).setOrientation(LinearLayout.HORIZONTAL);
                } else {
                    item.setVisibility(View.GONE);
                }
            }
        }

        if (APPApplication.auditMode) {
            ((android.widget.TextView) rootView.findViewById(R.id.ad_word)).setText("您的娱乐小平台！");
        }

        // Fresh DAO instances are created on each call, so coming back to the tab shows the
        // current history and favorite counts.
        HistoryDao historyDao = new HistoryDao(getContext());
        ((android.widget.TextView) rootView.findViewById(R.id.fragment_user_history_count)).setText(String.valueOf(historyDao.count()));

        FavoriteDao favoriteDao = new FavoriteDao(getContext());
        ((android.widget.TextView) rootView.findViewById(R.id.fragment_user_enshrine_count)).setText(String.valueOf(favoriteDao.count()));

        try {
            // The count is the number of entries two levels below the download directory. For
            // example, subfolders A/x holding 3 entries and A/y holding 2 give 5.
            // getExternalFilesDir can return null, and listFiles or list return null for
            // non-directories, so any file sitting at the first or second level throws
            // NullPointerException, which is caught below.
            int downloadCount = 0;
            // 下载目录
            java.io.File[] subFile = getContext().getExternalFilesDir("下载").listFiles();
            for (java.io.File file : subFile) {// 遍历该目录下的所有文件
                java.io.File[] file1 = file.listFiles();// 再次遍历该目录下的所有文件
                for (java.io.File value : file1) { //遍历再下一级目录
                    String[] mList = value.list();
                    downloadCount += mList.length;
                }
            }
            ((TextView) rootView.findViewById(R.id.fragment_user_download_count)).setText(String.valueOf(downloadCount));
        } catch (NullPointerException e) {
            // Every NullPointerException in the walk gets the same storage-permission hint
            // whatever its cause, and the download counter keeps its previous text.
            android.widget.Toast.makeText(getContext(), "请授予存储权限！", android.widget.Toast.LENGTH_SHORT).show();
        }
        // Both lookups report back through callbacks keyed by name. Failures are ignored, so the
        // suggest and donate rows keep their current visibility.
        ConfigManager configManager = ConfigManager.getInstance(getContext());
        configManager.request("setting", new AdCallback() {
            @Override
            public void onFailure(String message) {
            }

            @Override
            public void onSuccess(JSONObject object) {
                // A missing or non-boolean openSuggest is read as false, which hides the suggest
                // row.
                if (object.optBoolean("openSuggest", false)) {
                    rootView.findViewById(R.id.user_suggest).setVisibility(View.VISIBLE);
                } else {
                    rootView.findViewById(R.id.user_suggest).setVisibility(View.GONE);
                }
            }
        });
        configManager.request("adSwitch", new AdCallback() {
            @Override
            public void onFailure(String message) {
            }

            @Override
            public void onSuccess(JSONObject object) {
                // A reward flag that is false or missing hides the donate row, which is the row
                // that opens the reward-ad dialog.
                if (object.optBoolean("reward", false)) {
                    rootView.findViewById(R.id.user_donate).setVisibility(View.VISIBLE);
                } else {
                    rootView.findViewById(R.id.user_donate).setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Fetches the "update" config and hands it to checkVersion. A failed request shows nothing at
     * all.
     */
    public void checkUpdate() {
        ConfigManager.getInstance(getContext()).request("update", new AdCallback() {
            @Override
            public void onSuccess(JSONObject object) {
                checkVersion(object);
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    /**
     * The upgrade dialog appears only when the server version string differs from the installed
     * versionName and visible is true. The comparison is plain string inequality, so any
     * difference counts as an update, including an older server version. In every other case,
     * visible false included, a toast says the app is current. A missing version, info, url or
     * title throws JSONException, which is only logged, so neither a dialog nor a toast appears.
     */
    public void checkVersion(JSONObject object) {
        String version;
        try {
            version = object.getString("version");
            boolean visible = object.optBoolean("visible", false);
            if (!version.equals(getAppVersion()) && visible) {
                String info = object.getString("info");
                String url = object.getString("url");
                String title = object.getString("title");
                AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
                // info is rendered as HTML, so its markup shows as formatting in the message.
                dialog.setMessage(Html.fromHtml(info));
                dialog.setTitle(title);
                dialog.setButton(DialogInterface.BUTTON_POSITIVE, "升级", (dialog1, which) -> openLink(url, dialog1, which));
                dialog.show();
                // AlertDialog creates its buttons only once it is shown, so the tint has to come
                // after show().
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor((int) ThemeColors.themes[themeIndex][1]);
            } else {
                android.widget.Toast.makeText(getContext(), "已是最新版！", android.widget.Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives the view a gradient background running top-right to bottom-left, from theme column 2
     * to column 1, with a corner radius of half the layout height. For example, a height of 120 px
     * gives a radius of 60 and fully rounded ends. The height comes from LayoutParams, so
     * MATCH_PARENT (-1) or WRAP_CONTENT (-2) give a radius of 0 or -1 after integer division.
     */
    public void setRoundedBackground(android.view.View view) {
        android.graphics.drawable.GradientDrawable gradientDrawable = new android.graphics.drawable.GradientDrawable(android.graphics.drawable.GradientDrawable.Orientation.TR_BL,
                new int[]{(int) ThemeColors.themes[themeIndex][2],
                        (int) ThemeColors.themes[themeIndex][1]
                });
        gradientDrawable.setCornerRadius(view.getLayoutParams().height / 2);
        view.setBackground(gradientDrawable);
    }

    /**
     * Builds one share message from the download url in the "update" config and a subscribe URI
     * that lists each stored subscription. Each subscription's subscribeLinkObject is turned into
     * JSON, Base64-encoded and given a fixed scheme prefix. The resulting array is then
     * URL-encoded into the linkArray parameter.
     */
    public void shareApp() {
        ConfigManager configManager = ConfigManager.getInstance(getContext());
        configManager.request("update", new AdCallback() {
            @Override
            public void onSuccess(JSONObject object) {
                try {
                    // Subscriptions come from "subscribeInfo" in the "subscribe" preferences. When
                    // the key is absent, the default "{}" yields an empty linkArray and sharing
                    // still goes ahead. Any entry without a subscribeLinkObject throws, and the
                    // share is abandoned with only a log.
                    JSONObject object1 = new JSONObject(PrefsUtil.open(getActivity(), "subscribe").getString("subscribeInfo", "{}"));
                    Iterator<String> iterator = object1.keys();
                    JSONArray linkArray = new JSONArray();
                    while (iterator.hasNext()) {
                        String id = iterator.next();
                        JSONObject linkObject = object1.getJSONObject(id).getJSONObject("subscribeLinkObject");
                        linkArray.put("EkanPro://" + Base64Util.encode(linkObject.toString()));
                    }
                    String subscribeUrl = "subscribe://com.fennotro.pro/?linkArray=" + URLEncoder.encode(linkArray.toString(), "utf-8");
                    String url = object.getString("url");
                    // The download url and the subscribe URI are each Base64-encoded into their
                    // own query parameter on the share page address from ServerUrls.
                    String message = ServerUrls.getShareUrl() + "?download=" + Base64Util.encode(url) + "&subscribe=" + Base64Util.encode(subscribeUrl);
                    // The same message is copied to the clipboard and also offered through the
                    // system share chooser.
                    ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    cmb.setPrimaryClip(ClipData.newPlainText("易看分享", message));
                    android.widget.Toast.makeText(getContext(), "已复制分享链接！", android.widget.Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.setType("text/plain");
                    intent.putExtra(Intent.EXTRA_TEXT, message);
                    startActivity(Intent.createChooser(intent, "分享APP及订阅"));
                } catch (JSONException | UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(String message) {

            }
        });
    }

    // Offers the reward ad that the row stands for.
    public void donate() {
        // Asks before loading anything. The positive button goes through onWatchAdClick to
        // loadRewardAd, and the negative button only dismisses the dialog.
        AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
        dialog.setMessage("观看一段激励广告，获得今日免广告特权？");
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "观看", (dialog1, which) -> onWatchAdClick(this, dialog1, which));
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", UserFragment::onAdCancelClick);
        dialog.show();
    }

    /**
     * 最开始初始化的地方
     *
     * @param view 初始化的View
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void initView(View view) {
        // Theme values must be read first, because setRoundedBackground, the indicator color and
        // setupMenu all index ThemeColors.themes with themeIndex.
        preferences = PrefsUtil.open(getContext(), "themeSetting");
        themeIndex = preferences.getInt("theme", 0);
        colorful = preferences.getBoolean("colorful", true);
        colorfulUserIcon = preferences.getBoolean("colorfulUserIc", true);

        // Initializes the shared ImageLoader with the configuration from ImageConfigs each time
        // this view is built.
        ImageLoader mImageLoader = ImageLoader.getInstance();
        ImageLoaderConfiguration mImageLoaderConfig = ImageConfigs.imageLoaderConfig(getContext());
        mImageLoader.init(mImageLoaderConfig);
        dataManager = mImageLoader;

        ImageView logo = view.findViewById(R.id.fragment_user_logo);

        logo.setImageResource(R.drawable.logo_ekan_pro_white);
        ((android.view.ViewGroup) logo.getParent()).setPadding(0, (int) StatusBarUtil.getStatusBarHeight(getContext()), 0, 0);
        setRoundedBackground(logo);

        TextView versionTv = view.findViewById(R.id.fragment_user_version);
        StringBuilder sb = new StringBuilder();
        String versionName = AppInfoUtil.getVersionName(getActivity());
        // The label reads "v_" followed by either the version name or the fixed debug label when
        // APPApplication.isDebug is set.
        String versionText = APPApplication.isDebug ? "内测版" : versionName;
        sb.append("v_").append(versionText);
        versionTv.setText(sb.toString());
        AVLoadingIndicatorView indicator = (AVLoadingIndicatorView) view.findViewById(R.id.user_donate_indicator);
        indicator.setIndicatorColor((int) ThemeColors.themes[themeIndex][1]);
        // The arrow is searched for inside user_donate, because each menu row has its own view
        // with id fragment_user_go. This arrow and the indicator are the pair swapped while an ad
        // loads.
        donateArrowIcon = (android.widget.ImageView) view.findViewById(R.id.user_donate).findViewById(R.id.fragment_user_go);
        donateIndicator = indicator;

        setupMenu();
        // Set only after the first setupMenu, so setUserVisibleHint calls that arrive earlier do
        // nothing.
        initialized = true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user;
    }

    @Override
    protected void loadData() {
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the tapped view, using the listeners set up in setupMenu. Ids
        // that are not listed are ignored. In audit mode the update and share rows only show a
        // toast.
        switch (v.getId()) {
            case R.id.user_suggest:
                startActivity(new Intent(getContext(), SuggestActivity.class));
                break;
            case R.id.user_donate:
                donate();
                break;
            case R.id.user_update:
                if (APPApplication.auditMode) {
                    Toast.makeText(getContext(), "已是最新版！", Toast.LENGTH_SHORT).show();
                } else {
                    checkUpdate();
                }
                break;
            case R.id.user_about:
                startActivity(new Intent(getContext(), AboutActivity.class));
                break;
            case R.id.user_shared:
                if (APPApplication.auditMode) {
                    Toast.makeText(getContext(), "在做了！", Toast.LENGTH_SHORT).show();
                } else {
                    shareApp();
                }
                break;
            case R.id.user_tool:
                startActivity(new Intent(getContext(), ToolActivity.class));
                break;
            case R.id.user_subscribe:
                startActivity(new Intent(getContext(), SubscribeActivity.class));
                break;
            case R.id.user_setting:
                startActivity(new Intent(getContext(), SettingActivity.class));
                break;
            case R.id.user_clear_cache:
                showCacheDialog();
                break;
            case R.id.fragment_user_history:
                startActivity(new Intent(getContext(), HistoryActivity.class));
                break;
            case R.id.fragment_user_enshrine:
                startActivity(new Intent(getContext(), EnshrineActivity.class));
                break;
            case R.id.fragment_user_download:
                startActivity(new Intent(getContext(), DownloadActivity.class));
                break;
            case R.id.user_change_theme:
                startActivity(new Intent(getContext(), ThemeActivity.class));
                break;
        }
    }

    /**
     * Offers three choices: clear caches, cancel, or go on to the external-data dialog. Button
     * colors are set after show() because the buttons exist only then; the positive button uses
     * theme column 1 and the other two use column 2.
     */
    public void showCacheDialog() {
        AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
        dialog.setTitle("缓存包括：");
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "清理缓存", (dialog1, which) -> onClearCacheConfirm(dialog1, which));
        dialog.setMessage("1，图片与文件缓存\n2，极速模式残留\n3，播放进度数据库\n4，跳过片头数据库\n5，跳过片尾数据库\n6，网页cookie\n\n此操作能减少内测占用，但跳过片头/片尾需要重新设置，推荐您经常清理。");
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", (dialog12, which) -> onClearCacheCancel(dialog12, which));
        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, "清理外置数据", (dialog13, which) -> onExternalDataClick(dialog13, which));
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor((int) ThemeColors.themes[themeIndex][1]);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor((int) ThemeColors.themes[themeIndex][2]);
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setTextColor((int) ThemeColors.themes[themeIndex][2]);
    }

    /**
     * First deletes everything in the shared-preferences directory except the listed files, so
     * those preference stores survive. It then empties the player, skip and jump databases.
     */
    public void clearCache() {
        try {
            FileUtils.deleteExcept(StorageDirs.getSharedPrefsDir(getContext()),
                    "cookie.xml", "setting.xml", "dialog.xml",
                    "subscribe.xml", "themeSetting.xml", "downloadTaskJson.xml",
                    "projection.xml", "token.xml");
            new PlayerDao(new AppContextHolder(getContext())).clear();
            new SkipDao(new AppContextHolder(getContext())).clear();
            new JumpDao(new AppContextHolder(getContext())).clear();
            // Deleting the XML file does not change SharedPreferences already loaded in the
            // process, so the cookies store is also cleared through its editor.
            SharedPreferences sp = PrefsUtil.open(getActivity(), "cookies");
            SharedPreferences.Editor edit = sp.edit();
            edit.clear();
            edit.apply();
            // Then removes four directories: .downloading, the external cache, log, and the
            // internal cache. getExternalFilesDir and getExternalCacheDir return null when
            // external storage is unavailable; the exception this causes is caught and its message
            // toasted, and any steps after it are skipped.
            File fileR = getContext().getExternalFilesDir(".downloading");
            FileUtils.delete(new File(fileR.getAbsolutePath()));
            fileR = (getContext().getExternalCacheDir());
            FileUtils.delete(new File(fileR.getAbsolutePath()));
            fileR = (getContext().getExternalFilesDir("log"));
            FileUtils.delete(new File(fileR.getAbsolutePath()));
            fileR = (getContext().getCacheDir());
            FileUtils.delete(new File(fileR.getAbsolutePath()));
        } catch (Exception e) {
            Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * A second confirmation before user data is deleted. The positive button is colored red, and
     * the negative button uses theme column 2.
     */
    public void showExternalDataDialog() {
        AlertDialog dialog = new AlertDialog.Builder(getContext()).create();
        dialog.setTitle("外置数据包括：");
        dialog.setMessage("1，订阅/自定义数据\n2，历史记录/收藏等数据库\n3，下载的视频\n\n此操作比较危险，请慎重考虑！(初始化后将自动退出)");
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, "清理外置数据", (dialog1, which) -> onDeleteDataConfirm(dialog1, which));
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", (dialog12, which) -> onDeleteDataCancel(dialog12, which));
        dialog.show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.RED);
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor((int) ThemeColors.themes[themeIndex][2]);
    }

    /**
     * Deletes the documents and download directories given by StorageDirs, then ends the process
     * with System.exit(1), so no in-memory state built from the deleted data survives.
     */
    private void onDeleteDataConfirm(DialogInterface dialog, int which) {
        java.io.File dir = StorageDirs.getDocumentsDir(getContext());
        FileUtils.delete(dir);
        dir = StorageDirs.getDownloadDir(getContext());
        FileUtils.delete(dir);
        System.exit(1);
    }

    private static void onDeleteDataCancel(DialogInterface dialog, int which) {

    }

    /**
     * 可见且已初始化时刷新菜单与统计数据
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The menu is refreshed on every switch to visible, but only once initView has set
        // initialized, since setupMenu needs rootView and the donate views.
        super.setUserVisibleHint(isVisibleToUser);
        if (!isVisibleToUser) return;
        if (initialized) setupMenu();
    }

}
