/*
 * Plays single videos, live streams and multi-source TV channels. Each source is played directly,
 * through a local cache proxy for HLS, or through a web sniffer that turns a page address into a
 * playable stream. onCreate runs init, which reads the launch Intent and calls initPlayer, then
 * resolveAndPlay picks a route. A known playType goes through playWithSpeedMode to playUrl;
 * "unknown" goes through sniffSkipUrl, sniffByHost and analysisApi to openWebSniffer, whose result
 * returns in onPlayInfo. TV channels come from a JSON list in loadChannelList and are switched
 * in onDefinitionSelected. Player state changes drive error recovery, cache download pause and
 * resume, ads and auto-advance over the event bus, and onDestroy tears down every proxy, sniffer
 * and cache file.
 */
package app.subscribe2;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Icon;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;

import com.duma.ld.mylibrary.SwitchView;
import com.fennotro.pro.APPApplication;
import com.fennotro.pro.R;
import com.fennotro.pro.Utils.JniUtil;
import com.fennotro.pro.Widget.DKVideoPlayer.DKPlayerFactoryProvider;
import com.fennotro.pro.Widget.DKVideoPlayer.DKVideoView;
import com.fennotro.pro.Widget.DKVideoPlayer.SettingsVideoController;
import com.fennotro.pro.Widget.Dlna.ui.UpnPActivity;
import com.fennotro.pro.Widget.SwipeView.SwipeForExitLayout;
import com.google.android.flexbox.FlexboxLayout;

import app.sniff.PlayCallback;
import app.sniff.PlayInfo;
import app.sniff.PlayRequest;
import app.sniff.WebSniffer;

import app.database.Favorite;
import app.database.FavoriteDao;
import app.database.HistoryDao;
import app.database.HistoryItem;
import app.database.JumpDao;
import app.database.JumpItem;
import app.database.PlayerDao;
import app.database.PlayerItem;
import app.database.SkipDao;
import app.database.SkipItem;

import app.crawl.SearchController;

import app.download.DownloadListener;
import app.download.LocalStreamServer;
import app.download.UrlProxy;

import app.m3u8.DownloadProxy;
import app.m3u8.M3U8Cacher;

import app.prefs.AppContextHolder;
import app.prefs.PrefsUtil;

import app.textutil.CacheKeyUtils;
import app.textutil.DensityUtil;
import app.textutil.FileUtils;
import app.textutil.HttpRequestHelper;
import app.textutil.NetworkUtil;
import app.textutil.ScreenUtils;

import app.image.ImageConfigs;
import app.config.ThemeColors;
import app.subscribe.SubscribeManager;
import app.video.VideoResult;
import app.video.VideoTypeCallback;
import app.video.VideoTypeGetter;
import app.rennotro.PageResult;
import app.rennotro.WebCodeGetter;
import app.rennotro.WebResult;

import app.shortcut.ShortcutActivity;

import download.DownloadService;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import app.callback.AdCallback;
import config.ConfigManager;
import app.theme.ThemeUtil;
import app.event.ItemMenuEvent;
import app.event.PlayNextEvent;

import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pro.elrevio.ad.AdSdkDialog;
import pro.elrevio.ad.AdSdkFeed;
import pro.elrevio.ad.listener.OnAdSdkDialogListener;
import pro.elrevio.ad.listener.OnAdSdkFeedListener;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UnknownFormatFlagsException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import xyz.doikki.videoplayer.exo.ExoMediaPlayerFactory;
import xyz.doikki.videoplayer.player.AndroidMediaPlayerFactory;
import xyz.doikki.videoplayer.player.PlayerFactory;
import xyz.doikki.videoplayer.player.ProgressManager;
import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.player.VideoViewManager;

/**
 * The activity implements the callback interfaces itself, so the sniffer, the M3U8 cacher, the
 * definition picker, the speed-mode switch and the video view all report back into the same fields
 * (url, playType, headers) that playUrl reads.
 */
public class PlayerActivity extends AppCompatActivity implements DownloadListener, SettingsVideoController.DefinitionListener, PlayCallback, View.OnClickListener, View.OnLongClickListener, VideoView.OnStateChangeListener, SwitchView.OnClickCheckedListener, PlayerPage {

    @SuppressLint("ClickableViewAccessibility")
    public void showFloatWindow() {
        // State 0 means nothing has been set up in the video view yet, so there is no render view
        // worth detaching into a floating window.
        if (this.videoView.getCurrentPlayState() == 0) {
            Toast.makeText(this, "请播放后重试！", 0).show();
            return;
        }
        // The render view is moved out of the player hierarchy into an overlay window; floatParent
        // is remembered so restoreFromFloat can put the same view back at index 0.
        View view = videoView.getRenderView().getView();
        this.floatView = view;
        ViewGroup viewGroup = (ViewGroup) view.getParent();
        this.floatParent = viewGroup;
        viewGroup.removeView(this.floatView);
        // The width is the shorter screen side and the height keeps a 16:9 ratio; e.g. a 1080x2340
        // screen gives width 1080 and height (int)(1080/1.7777777) = 607.
        int floatWidth = ScreenUtils.getScreenWidth(this);
        int screenHeight = ScreenUtils.getScreenHeight(this);
        if (screenHeight < floatWidth) {
            floatWidth = screenHeight;
        }
        int a2 = (int) (floatWidth / 1.7777777);
        this.windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        this.floatParams = new WindowManager.LayoutParams();
        // The overlay window type depends on the API level: one value for 26 and later, one for 23
        // to 25, and one for older releases.
        this.floatParams = Build.VERSION.SDK_INT >= 26 ? new WindowManager.LayoutParams(2038) : Build.VERSION.SDK_INT >= 23 ? new WindowManager.LayoutParams(2003) : new WindowManager.LayoutParams(2005);
        this.floatParams.height = a2;
        this.floatParams.width = floatWidth;
        this.floatParams.flags = 263432;
        // Touches on the floating view drag it around, and a tap without movement brings it back
        // into the activity, see onFloatTouch.
        this.floatView.setOnTouchListener((view2, motionEvent) -> onFloatTouch(view2, motionEvent));
        this.windowManager.addView(this.floatView, this.floatParams);
        // Launching the home screen sends this activity to the background while the overlay keeps
        // rendering; inPipMode then stops onPause from pausing and makes onResume restore the
        // view.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        startActivity(intent);
        this.floatView.invalidate();
        this.inPipMode = true;
    }

    private LinearLayout webContainer;
    private SharedPreferences settings;
    private View exitView;
    public TextView titleView;
    private DownloadService.DownloadBinder downloadBinder;
    /**
     * Maps each channel label to its ChannelItem in list order; the position of a label in this
     * map is what channelIndex counts.
     */
    private LinkedHashMap<String, ChannelItem> channels;
    private boolean isTv;
    private boolean isLive;
    private FrameLayout playerFrame;
    private ImageLoader downloadManager;
    /**
     * Index of currentChannelKey inside channels; switchToNextChannel advances it and wraps it
     * back to 0 at the end.
     */
    private int channelIndex;
    /**
     * When true (as in launches from a pinned shortcut), the next and item-menu listeners are not
     * bound and completion does not post a PlayNextEvent.
     */
    private boolean closeNextButton;
    private FlexboxLayout apiContainer;
    private boolean sniffJustCustomHeader;
    /**
     * Set by init when the screen is wider than three quarters of its height; the title bar then
     * stays hidden in every player state.
     */
    private boolean fullWidthLayout;
    /**
     * Counts automatic channel switches after errors; onPlayStateChanged stops switching channels
     * once it reaches channels.size() - 1.
     */
    private int channelSwitchCount;
    /**
     * switchPlayer stops rotating backends once this reaches 2.
     */
    private int playerSwitchCount;
    private WebCodeGetter epgLoader;
    private VideoTypeGetter probeTask;
    private String sniffExcludeRegex;
    private String sniffJavaScript;
    private TextView skipUrlView;
    private SettingsVideoController videoController;
    /**
     * True only while the HLS cache proxy feeds playback, so that play and pause states also
     * resume and pause its segment download.
     */
    private boolean useProxy;
    private String sniffTargetExtensions;
    private String playerName;
    public String from;
    private AdSdkDialog adDialog;
    private LocalStreamServer proxyServer;
    private LinearLayout loadingView;
    private String sniffTargetRegex;
    private UrlProxy tvProxy;
    private M3U8Cacher m3u8Proxy;
    private LinearLayout netWarningView;
    /**
     * Becomes true on the first playing state; switchPlayer reads it to decide whether to
     * re-resolve the address or just replay it.
     */
    private boolean playbackStarted;
    private LinearLayout epgContainer;
    private SwitchView switchView;
    private SwipeForExitLayout swipeLayout;
    /**
     * Position to resume from, taking precedence over any stored progress; the speed switch sets
     * it before a reload, and it is reset to 0 when a new item starts.
     */
    public long playPosition;
    private WindowManager windowManager;
    private View floatView;
    private ViewGroup floatParent;
    /**
     * True while the render view lives in the overlay window instead of the activity layout.
     */
    private boolean inPipMode;
    private WindowManager.LayoutParams floatParams;
    /**
     * Gates showInsertAd: it is false while an interstitial is loaded or showing, and after the
     * exit animation so that none appears on the way out.
     */
    private boolean adReady = true;
    private NetworkChangeReceiver networkReceiver;
    public int snifferWaitTime;
    private Intent serviceIntent;
    /**
     * Set right before each programmatic setChecked(false) on the speed switch, so the following
     * onClick() call is ignored once instead of reloading the stream.
     */
    private boolean suppressClick = false;
    /**
     * Label last picked in onDefinitionSelected; while it is empty, switchToNextChannel does
     * nothing.
     */
    private String currentChannelKey;
    public String json;
    private WebSniffer webSniffer;
    private int theme;
    /**
     * End-skip time in milliseconds; playback is completed early once the remaining time drops
     * below it, and 0 turns the check off.
     */
    private int savedEpgProgress;
    private boolean finishing;
    private boolean insertAdEnabled;
    private Timer exitTimer;
    /**
     * Minutes until the timed exit; both -30 and 0 mean no timer is running, and 0 closes the
     * player when the item completes.
     */
    private int exitMinutes = -30;
    /**
     * Start-skip time in milliseconds; it is also the fallback resume position when no stored
     * progress exists for the item.
     */
    private int savedProgress;
    private SharedPreferences themeSettings;
    private DownloadProxy proxyTask;
    public DKVideoView videoView;
    /**
     * Drag tracking for the floating window: the Start values follow the finger between MOVE
     * events, and the Down values keep the ACTION_DOWN point to tell a tap from a drag.
     */
    private float touchStartY;
    private float touchDownY;
    private float touchStartX;
    private float touchDownX;
    /**
     * While true, reaching the playing state pauses again at once; onResume clears it.
     */
    private boolean pausedInBackground;
    private SubscribeManager adManager;
    private PlayerDao playerDao;

    /**
     * Shows the mobile-data toast once per change away from Wi-Fi. APPApplication.isEnabled is
     * cleared on Wi-Fi and set after the toast, so repeated connectivity broadcasts on mobile data
     * stay silent.
     */
    private class NetworkChangeReceiver extends BroadcastReceiver {
        private NetworkChangeReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (NetworkUtil.isWifi(PlayerActivity.this)) {
                APPApplication.isEnabled = false;
            } else if (!APPApplication.isEnabled) {
                Toast.makeText(PlayerActivity.this, "数据流量播放，请注意！", Toast.LENGTH_SHORT).show();
                APPApplication.isEnabled = true;
            }
        }
    }

    /**
     * Describes one TV source: its url, whether it must be sniffed before playing, and an optional
     * upstream proxy. proxyHost stays null when the entry had no proxy and port, and playChannel
     * then plays the url directly.
     */
    public class ChannelItem {
        String proxyHost;
        int proxyPort;
        String url;
        /**
         * onPlayInfo clears this after resolving the entry, so selecting the same label again
         * plays the resolved url without another sniff.
         */
        boolean sniff;

        public ChannelItem(String str, boolean z) {
            this.url = str;
            this.sniff = z;
        }

        public int getProxyPort() {
            return this.proxyPort;
        }

        public void setProxy(String str, int i) {
            this.proxyHost = str;
            this.proxyPort = i;
        }

        public String getProxyHost() {
            return this.proxyHost;
        }

        public void setUrl(String str) {
            this.url = str;
        }

        public String getUrl() {
            return this.url;
        }

        public boolean isSniff() {
            return this.sniff;
        }
    }

    /**
     * Persists resume positions keyed by the concatenation name+source+item. A null part is
     * concatenated as the text "null", so the key is stable for the same three values.
     */
    class SavingProgressManager extends ProgressManager {
        @Override
        public long getSavedProgress(String str) {
            // An explicit in-memory position wins over the database. Otherwise the stored row is
            // used, and without one the start-skip time, so a fresh video starts after its skipped
            // intro.
            if (playPosition != 0L) {
                return playPosition;
            }
            Integer num = playerDao.findPositionByLabel(name + source + item);
            return num != null ? num.intValue() : savedProgress;
        }

        @Override
        public void saveProgress(String str, long j) {
            PlayerItem playerItem = new PlayerItem();
            playerItem.setLabel(name + source + item);
            // A position of zero or less is replaced by playPosition, so a save at such a moment
            // does not overwrite the point being resumed to.
            if (j <= 0L) {
                playerItem.setPosition((int) playPosition);
            } else {
                playerItem.setPosition((int) j);
            }
            // Upsert: an existing row with this label is updated; otherwise the new id is the
            // current maximum plus one, which is 1 on an empty table.
            Integer maxByLabel = playerDao.findIdByLabel(name + source + item);
            if (maxByLabel != null) {
                playerItem.setId(maxByLabel);
                playerDao.update(playerItem);
                return;
            }
            Integer maxId = playerDao.maxId();
            if (maxId == null) {
                maxId = 0;
            }
            playerItem.setId(maxId + 1);
            playerDao.insert(playerItem);
        }
    }

    /**
     * Attached to the video view only for VOD in playUrl, so live and TV never resume or save
     * positions.
     */
    private SavingProgressManager progressManager = new SavingProgressManager();

    /**
     * Ends playback early for the end-skip setting. With savedEpgProgress 60000, the values
     * 1200000 and 1150000 differ by 50000, which is below 60000, so onCompletion is called. A
     * first value of 0 is ignored.
     */
    private void onPlayProgress(int i, int i2) {
        if (savedEpgProgress != 0) {
            if (i != 0 && i - i2 < savedEpgProgress) {
                videoView.onCompletion();
            }
        }
    }

    /**
     * Runs on the UI thread, posted by onFinished. Only a failed cache shows a toast, and not
     * once the activity is destroyed.
     */
    private void onCacheResult(boolean z) {
        if (!z) {
            if (isDestroyed()) {
                return;
            }
            Toast.makeText(this, "缓存异常", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the decoded frame size in the controller as width x height, e.g. 1920x1080.
     */
    private void applyVideoSize(int i, int i2) {
        videoController.setVideoSize(i + "x" + i2);
    }

    /**
     * Advances channelIndex one step past the entry keyed by currentChannelKey and wraps at the
     * end: with 3 channels and the key at index 2, the index becomes 3, equals the size and resets
     * to 0. The controller then gets all labels with the new index, and channelSwitchCount grows
     * so error recovery stops after every channel has been tried.
     */
    public void switchToNextChannel() {
        if (!channels.isEmpty() && !TextUtils.isEmpty(currentChannelKey)) {
            Iterator<String> it = channels.keySet().iterator();
            while (it.hasNext()) {
                if (it.next().equals(currentChannelKey) && ++channelIndex == channels.size()) {
                    channelIndex = 0;
                }
            }
            Toast.makeText(this, "正在切换清晰度！", Toast.LENGTH_SHORT).show();
            // Counted before the switch: a channel that fails at once reports its error inside it.
            channelSwitchCount++;
            videoController.setDefinitions(channels.keySet(), this, channelIndex);
        }
    }

    /**
     * Any previous timer is cancelled first, so a new call replaces the countdown, and -30 or 0
     * only cancel. The delay is the minutes times 60000 ms, e.g. 15 gives 900000. The TimerTask
     * runs on the Timer's own thread and calls finish() from there.
     */
    public void scheduleExit(int i) {
        exitMinutes = i;
        if (exitTimer != null) {
            exitTimer.cancel();
            exitTimer = null;
        }
        if (!(exitMinutes == -30 || exitMinutes == 0)) {
            exitTimer = new Timer();
            exitTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    finish();
                }
            }, exitMinutes * 60 * 1000);
        }
    }

    /**
     * Stores the end-skip time per video name (not per item) in the jump table. It then applies
     * the time at once: if less than that many milliseconds remain, playback completes
     * immediately.
     */
    private void saveEpgProgress(int i) {
        savedEpgProgress = i;
        JumpItem jumpItem = new JumpItem();
        jumpItem.setName(name);
        jumpItem.setTime(i);
        JumpDao jumpDao = new JumpDao(new AppContextHolder(this));
        Integer findIdByName = jumpDao.findIdByName(name);
        if (findIdByName != null) {
            jumpItem.setId(findIdByName);
            jumpDao.update(jumpItem);
        } else {
            Integer maxId = jumpDao.maxId();
            if (maxId == null) {
                maxId = 0;
            }
            jumpItem.setId(maxId + 1);
            jumpDao.insert(jumpItem);
        }
        if ((videoView.getDuration() - videoView.getCurrentPosition()) < i) {
            videoView.onCompletion();
        }
    }

    /**
     * Stores the start-skip time per video name in the skip table, keeps it as the fallback resume
     * position, and seeks there at once.
     */
    private void saveSeekProgress(int i) {
        savedProgress = i;
        SkipItem skipItem = new SkipItem();
        skipItem.setName(name);
        skipItem.setTime(i);
        SkipDao skipDao = new SkipDao(new AppContextHolder(this));
        Integer findIdByName = skipDao.findIdByName(name);
        if (findIdByName != null) {
            skipItem.setId(findIdByName);
            skipDao.update(skipItem);
        } else {
            Integer maxId = skipDao.maxId();
            if (maxId == null) {
                maxId = 0;
            }
            skipItem.setId(maxId + 1);
            skipDao.insert(skipItem);
        }
        videoView.seekTo(i);
    }

    /**
     * Posts the item grid together with the current from value and this activity, so that an
     * event-bus subscriber can act on it.
     */
    private void onItemMenuOpened(GridLayout gridLayout) {
        EventBus.getDefault().post(new ItemMenuEvent(from, gridLayout, this));
    }

    /**
     * Keeps adReady in step with the interstitial. When it has loaded, adReady becomes false and
     * the dialog is shown; on close or error, adReady is true again and the dialog reference is
     * dropped.
     */
    private final OnAdSdkDialogListener adDialogListener = new OnAdSdkDialogListener() {
        @Override
        public void onAdClose() {
            adReady = true;
            adDialog = null;
        }

        @Override
        public void onError(String str) {
            adReady = true;
            adDialog = null;
            new StringBuilder().append("onError: ").append(str);
        }

        @Override
        public void onLoaded() {
            adReady = false;
            if (adDialog != null) {
                adDialog.show();
            }
        }

        @Override
        public void onAdClick() {
        }

        @Override
        public void onAdShow() {
        }
    };

    // True when the chosen player differs from the globally configured factory and must be set explicitly
    public boolean isPlayerSupported(String str) {
        PlayerFactory playerFactory = VideoViewManager.getConfig().mPlayerFactory;
        // E.g. with an ExoMediaPlayerFactory set globally, "ExoPlayer" returns false and
        // initPlayer leaves the factory alone, while "IjkPlayer" returns true.
        return ((!(playerFactory instanceof DKPlayerFactoryProvider) || !str.equals("IjkPlayer")) && (!(playerFactory instanceof ExoMediaPlayerFactory) || !str.equals("ExoPlayer"))) && (!(playerFactory instanceof AndroidMediaPlayerFactory) || !str.equals("MediaPlayer"));
    }

    /**
     * Plays the local address served by the HLS cache server instead of the remote playlist; it
     * runs after onMessage has posted it to the view.
     */
    private void playCurrentProxy() {
        playUrl(proxyTask.getLocalUrl());
    }

    public String url;
    public String originalUrl;
    public String playType;
    public String name;
    public String item;
    public String source;

    /**
     * Progress is saved for VOD only. While in the floating window, playback keeps running even
     * though the activity is paused.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (!isTv && !isLive) {
            progressManager.saveProgress(this.url, this.videoView.getCurrentPosition());
        }
        if (!inPipMode) {
            videoView.pause();
        }
    }

    /**
     * Switches to another item with a new page address and stream address. The old player is
     * released and the resume position reset, so the new item starts from its own stored progress.
     */
    @Override
    public void play(String itemName, String pageUrl, String videoUrl, Map<String, String> requestHeaders, String type) {
        videoView.release();
        playPosition = 0L;
        item = itemName;
        originalUrl = pageUrl;
        playType = type;
        if (videoUrl.startsWith("file://") && proxyServer != null) {
            url = proxyServer.toLocalUrl(videoUrl);
        } else {
            url = videoUrl;
        }
        if (url.contains("\\/")) {
            url = url.replaceAll("\\\\/", "/");
        }
        // The speed switch is offered only for remote m3u8 or hls streams.
        if (!playType.equals("m3u8") && !playType.equals("hls") || url.startsWith("file://")) {
            switchView.setVisibility(View.GONE);
        } else {
            videoController.setSwitchVisible(true, this);
        }
        // The headers must be stored before reloadCurrent, because playUrl attaches them to the
        // request.
        this.headers = requestHeaders;
        reloadCurrent();
        // Highlights the chosen item's label in the theme colour and turns every other label grey.
        GridLayout gridLayout = findViewById(R.id.item_menu_grid);
        for (int i = 0; i < gridLayout.getChildCount(); i++) {
            TextView textView = gridLayout.getChildAt(i).findViewById(R.id.item_menu_label);
            if (textView.getText().toString().equals(itemName)) {
                textView.setBackgroundTintList(ColorStateList.valueOf((Integer) ThemeColors.themes[theme][1]));
            } else {
                textView.setBackgroundTintList(ColorStateList.valueOf(Color.GRAY));
            }
        }
        videoController.hideItemMenu();
    }

    public void bindControllerListeners() {
        videoController.setOnNextListener(() -> onNextClicked());
        videoController.setOnOpenItemMenuListener(gridLayout -> onItemMenuOpened(gridLayout));
    }

    /**
     * Turns a stored play address into one a browser can open. The POST: prefix is dropped, then
     * everything from the character before Header={ is cut. Everything from five characters before
     * Body={ is also cut, so for ...?PostBody={..} the "?Post" part goes too. If no app can open
     * it, nothing happens.
     */
    private void openInBrowser(String str, DialogInterface dialogInterface, int i) {
        try {
            String str2 = str.startsWith("POST:") ? str.substring("POST:".length()) : str;
            if (str2.contains("Header={")) {
                str2 = str2.substring(0, str2.indexOf("Header={") - 1);
            }
            if (str2.contains("Body={")) {
                str2 = str2.substring(0, str2.indexOf("Body={") - 5);
            }
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(str2));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * Rebuilds the programme list from the EPG array, keeping only entries whose endTime (in
     * seconds) lies after now. Malformed JSON leaves the list as far as it was filled.
     */
    public void showEpg(PageResult pageResult) {
        epgContainer.setVisibility(View.VISIBLE);
        String content = pageResult.getContent();
        try {
            // Current time in epoch seconds, taken as the first 10 digits of the 13-digit
            // millisecond clock.
            long parseLong = Long.parseLong(String.valueOf(new Date().getTime()).substring(0, 10));
            epgContainer.removeAllViews();
            JSONArray jSONArray = new JSONObject(content).getJSONArray("EPG");
            for (int i2 = 0; i2 < jSONArray.length(); i2++) {
                JSONObject jSONObject = jSONArray.getJSONObject(i2);
                if (Long.parseLong(jSONObject.getString("endTime")) > parseLong) {
                    View inflate = getLayoutInflater().inflate(R.layout.item_tv_epg, epgContainer, false);
                    TextView labelView = inflate.findViewById(R.id.item_epg_time);
                    TextView labelView2 = inflate.findViewById(R.id.item_epg_name);
                    // startTime is in seconds, so three zeros are appended to get milliseconds for
                    // Date.
                    long parseLong2 = Long.parseLong(jSONObject.getString("startTime") + "000");
                    Date date = new Date(parseLong2);
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
                    labelView.setText(simpleDateFormat.format(date));
                    labelView2.setText(jSONObject.getString("title"));
                    epgContainer.addView(inflate);
                    // The first entry still running or upcoming is drawn in bold.
                    if (epgContainer.getChildCount() == 1) {
                        labelView.setTypeface(Typeface.defaultFromStyle(1));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Every play path ends here: it strips the markers that sources embed in the address, builds
     * the headers, adds a default Referer and starts the video view.
     */
    @SuppressLint("SetTextI18n")
    private void playUrl(String str) {
        // A video view in any state other than 0 is released first, so the new address starts on a
        // fresh player.
        if (videoView.getCurrentPlayState() != 0) {
            videoView.release();
        }
        videoController.setTitle(name + " " + item);
        titleView.setText(name + " " + item);

        new StringBuilder().append("directPlay: play item=").append(item).append(" url = ").append(str);
        if (str.matches(".*Header=\\{.*?\\}.*")) {
            Pattern headerPattern = Pattern.compile("(\\??&?Header=(\\{.*?\\}))");
            Matcher headerMatcher = headerPattern.matcher(str);
            if (headerMatcher.find()) {
                str = HttpRequestHelper.removeHeaderBlock(str, headerMatcher.group(1));
                try {
                    JSONObject jSONObject = new JSONObject(headerMatcher.group(2));
                    headers = new HashMap<>();
                    Iterator<String> it = jSONObject.keys();
                    while (it.hasNext()) {
                        String next = it.next();
                        headers.put(next, jSONObject.getString(next));
                    }
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
            }
        }
        // For POST: addresses, the prefix and any PostBody={..} or JsonBody={..} marker are
        // removed, and the rest is played as an ordinary address.
        if (str.startsWith("POST:")) {
            str = str.substring("POST:".length());
            if (str.matches(".*PostBody=\\{.*?\\}.*")) {
                Pattern postPattern = Pattern.compile("(\\??&?PostBody=\\{.*?\\})");
                Matcher postMatcher = postPattern.matcher(str);
                if (postMatcher.find()) {
                    str = str.replace(postMatcher.group(1), "");
                }
            }
            if (str.matches(".*JsonBody=\\{.*?\\}.*")) {
                Pattern postPattern = Pattern.compile("(\\??&?JsonBody=\\{.*?\\})");
                Matcher postMatcher = postPattern.matcher(str);
                if (postMatcher.find()) {
                    str = str.replace(postMatcher.group(1), "");
                }
            }
        }
        // url holds the cleaned address, which sharing, downloading, casting and shortcuts later
        // use.
        url = str;
        // When siteRoot yields a value, a Referer is added unless the headers already carry one;
        // that is why a header map is created even when none was given.
        String referer = SearchController.siteRoot(str);
        if (referer != null && this.headers == null) {
            this.headers = new HashMap<>();
        }
        if (this.headers != null) {
            if (referer != null && !this.headers.containsKey("Referer")) {
                this.headers.put("Referer", referer);
            }
            videoView.setUrl(str, this.headers);
        } else {
            videoView.setUrl(str);
        }
        videoView.setOnStateChangeListener(this);
        // Live and TV streams get no progress manager, so they neither resume nor save positions.
        if (!isLive && !isTv) {
            videoView.setProgressManager(progressManager);
        }
        videoView.start();
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Stores the play address and the headers (empty text when there are none) on an existing
     * favourite with this name; names without a favourite are left alone.
     */
    private void saveRecordA(String str) {
        FavoriteDao favoriteDao = new FavoriteDao(new AppContextHolder(this));
        Favorite find = favoriteDao.findByName(name);
        if (find != null) {
            find.setPlayUrl(str);
            find.setHeader(headers != null ? new JSONObject(headers).toString() : "");
            favoriteDao.update(find, find.getId());
        }
    }

    /**
     * Same update as saveRecordA, applied to the history entry with this name.
     */
    private void saveRecordB(String str) {
        HistoryDao historyDao = new HistoryDao(new AppContextHolder(this));
        HistoryItem find = historyDao.findByName(name);
        if (find != null) {
            find.setPlayUrl(str);
            find.setHeader(headers != null ? new JSONObject(headers).toString() : "");
            historyDao.update(find, find.getId());
        }
    }

    /**
     * Request headers for the current stream. They are filled by the sniffer, a Header= marker or
     * the Referer default, and passed on to the cacher, the download task and the saved records.
     */
    public Map<String, String> headers;

    /**
     * For VOD m3u8 or hls with the speedMode preference on, it only checks the switch and returns
     * without playing; the checked switch then makes reloadCurrent take the speed-mode route.
     * Everything else plays directly.
     */
    public void playWithSpeedMode(String str) {
        if ((!isLive && !isTv) && playType != null && (playType.equals("m3u8") || playType.equals("hls"))) {
            if (settings.getBoolean("speedMode", false)) {
                switchView.setChecked(true);
                return;
            }
        }
        playUrl(str);
    }

    /**
     * Probes the current address with a background VideoTypeGetter. Only an m3u8 result switches
     * to the caching proxy; any other result or a failure unchecks the switch with a toast.
     */
    public void startSpeedProbe() {
        if (url.startsWith("file://")) {
            // suppressClick precedes every programmatic uncheck, so the switch callback that
            // follows is swallowed once instead of reloading.
            suppressClick = true;
            switchView.setChecked(false);
            Toast.makeText(this, "本地视频无需开启！", 0).show();
            return;
        }
        // A probe still running from an earlier toggle is interrupted, so only one result comes
        // back.
        if (probeTask != null) {
            probeTask.interrupt();
        }
        probeTask = new VideoTypeGetter(url, new VideoTypeCallback() {
            private void showStartFailed() {
                suppressClick = true;
                switchView.setChecked(false);
                Toast.makeText(getApplication(), "启动失败！", 0).show();
            }

            private void handleVideoType(VideoResult videoResult) {
                if (videoResult.getType().equals("m3u8")) {
                    useProxy = true;
                    url = videoResult.getUrl();
                    // The probe's resolved address and response are passed on, so playWithProxy
                    // can build the cacher from the response it already fetched.
                    playWithProxy(url, videoResult.getResponse());
                    videoController.findViewById(R.id.loading).setVisibility(View.VISIBLE);
                } else {
                    suppressClick = true;
                    switchView.setChecked(false);
                    Toast.makeText(PlayerActivity.this, "此视频不支持极速模式！", 0).show();
                }
            }

            // Probe callbacks may arrive off the UI thread, so they go through runOnUiThread
            // before touching views.
            @Override
            public void onSuccess(VideoResult videoResult) {
                runOnUiThread(() -> handleVideoType(videoResult));
            }

            @Override
            public void onFailure(String str) {
                runOnUiThread(() -> showStartFailed());
            }
        });
        probeTask.start();
    }

    @Override
    public void onProgress(float f) {
    }

    /**
     * Builds and configures the controller before the video view is looked up, wires the skip and
     * progress listeners, and picks a player backend. For VOD, playType must be non-null here.
     */
    public void initPlayer() {
        playPosition = 0L;
        videoController = new SettingsVideoController(this);
        videoController.setEnableOrientation(settings.getBoolean("orientation", true));
        // Live and TV get the live controller mode and none of the speed, next-item, speed-mode or
        // timed-exit controls.
        if (isTv || isLive) {
            videoController.setLiveModeAndTips(true, isTv);
        } else {
            videoController.setLiveMode(false);
            if (!closeNextButton) {
                bindControllerListeners();
            }
            // Playback speed comes from the playerSpeed preference, default 1.0.
            float f = settings.getFloat("playerSpeed", 1.0f);
            videoController.setSpeed(f);
            videoController.updateSpeedHighlight(f);
            switchView = videoController.getSwitchView();
            if (playType.equals("m3u8") || playType.equals("hls")) {
                if (!url.startsWith("file://")) {
                    videoController.setSwitchVisible(true, this);
                }
            }
            videoController.setOnTimeExitListener(meters -> onExitTimerSet(meters));
        }
        // The stored scale name is matched against SCALE_NAMES; an unknown name leaves the
        // controller's default scale in place.
        String string = settings.getString("playerScale", "默认比例");
        for (int index = 0; index < SettingsVideoController.SCALE_NAMES.length; index++) {
            if (string.equals(SettingsVideoController.SCALE_NAMES[index])) {
                videoController.setScale(index);
                videoController.updateScaleHighlight(index);
            }
        }

        videoController.setOnTinyListener(() -> enterTinyWindow());
        videoController.setOnRotateScreenListener(() -> toggleOrientation());
        // Start-skip and end-skip times are stored per video name; they are loaded into
        // savedProgress and savedEpgProgress before the controller displays them.
        Integer findTimeByName = new SkipDao(new AppContextHolder(this)).findTimeByName(name);
        if (findTimeByName != null) {
            savedProgress = findTimeByName;
        }
        // Formatting a millisecond count as a Date with the patterns m and s yields its minute and
        // second fields; e.g. 90000 shows as 1 and 30.
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("m", Locale.getDefault());
        SimpleDateFormat simpleDateFormat3 = new SimpleDateFormat("s", Locale.getDefault());
        videoController.setSkipStart(Integer.parseInt(simpleDateFormat2.format(savedProgress)), Integer.parseInt(simpleDateFormat3.format(savedProgress)), onEndListener);
        Integer findTimeByName2 = new JumpDao(new AppContextHolder(this)).findTimeByName(name);
        if (findTimeByName2 != null) {
            savedEpgProgress = findTimeByName2;
        }
        videoController.setSkipEnd(Integer.parseInt(simpleDateFormat2.format(savedEpgProgress)), Integer.parseInt(simpleDateFormat3.format(savedEpgProgress)), onStartListener);
        videoController.setOnProgressChangeListener(onProgressListener);
        videoView = findViewById(R.id.player);
        videoView.setVideoController(videoController);
        videoView.setVisibility(View.VISIBLE);
        videoView.setOnVideoSizeChangedListener((i, i2) -> applyVideoSize(i, i2));
        // Live and TV read tvBoot (default IjkPlayer); VOD reads playerBoot (default ExoPlayer).
        String string2 = (isTv || isLive) ? settings.getString("tvBoot", "IjkPlayer") : settings.getString("playerBoot", "ExoPlayer");
        playerName = string2;
        // A factory is set on this view only when the chosen backend differs from the global one.
        // The switch maps the name to an index, and an unrecognised name throws.
        if (isPlayerSupported(playerName)) {
            char c = '\uffff';
            switch (playerName) {
                case "IjkPlayer":
                    c = 0;
                    break;
                case "MediaPlayer":
                    c = 2;
                    break;
                case "ExoPlayer":
                    c = 1;
                    break;
            }
            switch (c) {
                case 0:
                    videoView.setPlayerFactory(DKPlayerFactoryProvider.create());
                    return;
                case 1:
                    videoView.setPlayerFactory(ExoMediaPlayerFactory.create());
                    return;
                case 2:
                    videoView.setPlayerFactory(AndroidMediaPlayerFactory.create());
                    return;
                default:
                    throw new UnknownFormatFlagsException("unknown player boot");
            }
        }
    }

    /**
     * Only a resolved VOD address can be shared. It is copied to the clipboard and also offered
     * through the system share sheet along with the title.
     */
    public void shareVideo() {
        if (isTv) {
            Toast.makeText(this, "不支持直播分享！", 0).show();
            return;
        }
        if (playType.equals("unknown")) {
            Toast.makeText(this, "嗅探完成后重试！", 0).show();
            return;
        }
        ((ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("分享视频", url));
        Toast.makeText(this, "已复制！", 0).show();
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, "分享视频：" + name + " " + item + "\n" + url);
        startActivity(Intent.createChooser(intent, getResources().getText(R.string.app_name)));
    }

    @Override
    @SuppressLint("NewApi")
    @RequiresApi(api = 25)
    public void onClick(View v) {
        // Routes the activity's button clicks. item_api_label is the per-API chip built in
        // buildApiLabels, and the browser button carries its address in its tag.
        switch (v.getId()) {
            case R.id.player_continue: {
                // player_continue hides the mobile-data warning and starts the playback that
                // onCreate held back.
                this.netWarningView.setVisibility(View.GONE);
                this.resolveAndPlay();
                break;
            }
            case R.id.player_add_download_task: {
                this.startDownload();
                break;
            }
            case R.id.player_add_shortcut: {
                this.addShortcut();
                Toast.makeText(this, "已创建桌面快捷方式", Toast.LENGTH_SHORT).show();
                break;
            }
            case R.id.item_api_label: {
                this.apiLabelClickEvent(v);
                break;
            }
            case R.id.player_exit_view: {
                this.exitWithAnimation();
                break;
            }
            case R.id.player_push_to_tv: {
                this.pushToTv(false);
                break;
            }
            case R.id.player_share: {
                this.shareVideo();
                break;
            }
            case R.id.activity_player_url_skip_to_browser: {
                this.showDangerDialog((String) v.getTag());
                break;
            }
            default:
                break;
        }
    }

    // Landscape-like orientations switch to portrait, portrait-like ones to landscape
    private void toggleOrientation() {
        int orientation = getRequestedOrientation();
        switch (orientation) {
            case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
            case ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
            case ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT:
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            default:
                break;
        }
    }

    /**
     * For VOD HLS, starts an M3U8Cacher that downloads segments into the cache file, plus a
     * DownloadProxy server over the same file. Playback begins only when onMessage reports the
     * cache ready; other types play directly.
     */
    private void playWithProxy(String str, Response response) {
        if ((!isLive && !isTv) && playType != null && (playType.equals("m3u8") || playType.equals("hls"))) {
            // A cacher and server left from the previous item are stopped first.
            if (proxyTask != null) {
                proxyTask.stop();
            }
            if (m3u8Proxy != null) {
                m3u8Proxy.stopDownload();
                m3u8Proxy.interrupt();
            }
            // Without a probe response the cacher starts from the address; with one, it reuses the
            // response already fetched.
            if (response == null) {
                m3u8Proxy = new M3U8Cacher(str, getCacheFile(str));
            } else {
                m3u8Proxy = new M3U8Cacher(response, getCacheFile(str));
            }
            if (headers != null && headers.size() != 0) {
                m3u8Proxy.setHeaders(headers);
            }
            // The number of segment download threads comes from cacherThreadCount, default 4.
            m3u8Proxy.setThreadCount(settings.getInt("cacherThreadCount", 4));
            m3u8Proxy.setCacheAll(true);
            // This activity, as DownloadListener, receives onMessage (ready) and onFinished.
            m3u8Proxy.setListener(this);
            m3u8Proxy.start();
            proxyTask = new DownloadProxy(str, getCacheFile(str), m3u8Proxy);
            try {
                // If the server fails to start, only a toast is shown and nothing plays.
                proxyTask.start();
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, "本地代理启动异常", Toast.LENGTH_SHORT).show();
            }
        } else {
            playUrl(str);
        }
    }

    private final SettingsVideoController.ProgressChangeListener onProgressListener = (i, i2) -> onPlayProgress(i, i2);

    /**
     * Each address maps to a file named by CacheKeyUtils.hashSegment under the external cache's
     * .video directory, so the same address reuses its cache; onDestroy deletes the whole
     * directory.
     */
    public File getCacheFile(String str) {
        File file = new File(getExternalCacheDir(), ".video");
        if (!file.exists()) {
            file.mkdirs();
        }
        new StringBuilder().append("getCachePath: ").append(CacheKeyUtils.hashSegment(str));
        return new File(file, CacheKeyUtils.hashSegment(str));
    }

    public void exitWithAnimation() {
        // finishing ensures that repeated back presses or swipes start only one exit animation;
        // finish() runs when the animation ends.
        if (!finishing) {
            finishing = true;
            Animation loadAnimation = AnimationUtils.loadAnimation(this, R.anim.exit);
            loadAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    adReady = false;
                    finish();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
            swipeLayout.startAnimation(loadAnimation);
        }
    }

    /**
     * Controller callbacks: a new skip-start time is saved and seeked to, and a new skip-end time
     * is saved and may complete playback at once.
     */
    private final SettingsVideoController.SkipStartListener onEndListener = i -> saveSeekProgress(i);

    private final SettingsVideoController.SkipEndListener onStartListener = i -> saveEpgProgress(i);

    /** Where the programme guide of a channel is fetched from; tests point it at a local server. */
    static String epgApi = "http://iepg.app.cctv.com/api/getEPG/";

    /**
     * Parses the TV JSON: tvName becomes the title, an optional epgIndex starts a download of
     * today's EPG, and tvList (a JSON array held as a string) fills channels keyed by tvUrlTips. A
     * malformed entry stops the parse, keeping the channels read so far.
     */
    public void loadChannelList() {
        try {
            JSONObject jSONObject = new JSONObject(json);
            name = jSONObject.getString("tvName");
            item = "";
            if (jSONObject.has("epgIndex")) {
                epgLoader.fetchUrl(epgApi + jSONObject.getString("epgIndex") + new SimpleDateFormat("/yyyy/MM/dd", Locale.getDefault()).format(new Date()));
            }
            channels = new LinkedHashMap<>();
            JSONArray jSONArray = new JSONArray(jSONObject.getString("tvList"));
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject jSONObject2 = jSONArray.getJSONObject(i);
                // Entries flagged encrypted have their tvUrl passed through JniUtil.decode with
                // the process name before use.
                String string = jSONObject2.optBoolean("encrypted", false) ? JniUtil.decode(APPApplication.currentProcessName, jSONObject2.getString("tvUrl")) : jSONObject2.getString("tvUrl");
                ChannelItem channelItem = new ChannelItem(string, jSONObject2.has("sniff") && jSONObject2.optBoolean("sniff"));
                if (jSONObject2.has("proxy") && jSONObject2.has("port")) {
                    channelItem.setProxy(jSONObject2.getString("proxy"), jSONObject2.getInt("port"));
                }
                // A repeated tvUrlTips replaces the earlier channel but keeps its original
                // position, because LinkedHashMap keeps the first insertion order.
                channels.put(jSONObject2.getString("tvUrlTips"), channelItem);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private final OnAdSdkFeedListener adFeedListener = new OnAdSdkFeedListener() {
        @Override
        public void onAdClick() {
        }

        @Override
        public void onAdClose() {
        }

        @Override
        public void onAdShow() {
        }

        @Override
        public void onError(String str) {
            new StringBuilder().append("onError: ").append(str);
        }

        @Override
        public void onRender() {
        }
    };

    public void startDownload() {
        if ((!url.startsWith("file://") || url.contains(getCacheDir().getAbsolutePath())) && !url.contains("0.0.0.0:5555")) {
            if (isTv || isLive) {
                Toast.makeText(this, "不支持直播下载！", 0).show();
            } else if (playType.equals("unknown")) {
                Toast.makeText(this, "嗅探完成后重试！", 0).show();
            } else {
                // A missing name, source or item is filled from the clock with the patterns
                // yyMMdd, mm and ss, so the task still gets a label.
                if (name == null || name.equals("")) {
                    name = new SimpleDateFormat("yyMMdd", Locale.getDefault()).format(new Date());
                }
                if (source == null || source.equals("")) {
                    source = new SimpleDateFormat("mm", Locale.getDefault()).format(new Date());
                }
                if (item == null || item.equals("")) {
                    item = new SimpleDateFormat("ss", Locale.getDefault()).format(new Date());
                }
                // The task itself is added when a binder with startId 4547670 arrives on the event
                // bus, see downloadServiceBinderToThisMethod.
                serviceIntent = new Intent(this, DownloadService.class);
                serviceIntent.putExtra("startId", 4547670);
                // From Android O on, the service is started as a foreground service.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    startForegroundService(serviceIntent);
                } else {
                    startService(serviceIntent);
                }
            }
        } else {
            Toast.makeText(this, "此视频您已经下载过咯！", 0).show();
        }
    }

    /**
     * Stores speedModeGuide=false so showSpeedModeGuide probes straight away next time, then
     * starts the probe now.
     */
    private void onSpeedGuideNeverShow(DialogInterface dialogInterface, int i) {
        SharedPreferences open = PrefsUtil.open(this, "dialog");
        SharedPreferences.Editor edit = open.edit();
        edit.putBoolean("speedModeGuide", false);
        edit.apply();
        startSpeedProbe();
    }

    private void onExitTimerSet(int meters) {
        scheduleExit(meters);
    }

    /**
     * Backing out of the guide unchecks the switch, with suppressClick set so that uncheck does
     * not reload.
     */
    private void onSpeedGuideCancel(DialogInterface dialogInterface) {
        suppressClick = true;
        switchView.setChecked(false);
    }

    private void onNextClicked() {
        EventBus.getDefault().post(new PlayNextEvent(from, item, this));
    }

    private void onSpeedGuideOk(DialogInterface dialogInterface, int i) {
        startSpeedProbe();
    }

    private void enterTinyWindow() {
        // Without overlay permission, the settings page for this package opens and a toast asks
        // the user to retry.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && Settings.canDrawOverlays(this)) {
            showFloatWindow();
        } else {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getPackageName()));
            startActivity(intent);
            Toast.makeText(this, "开启悬浮窗权限后重试！", Toast.LENGTH_SHORT).show();
        }
    }

    private void showInsertAd() {
        // An interstitial loads only when none is pending, the remote adSwitch enabled it,
        // APPApplication.sameDayLaunch is false and the insert preference is on. It is shown from
        // onLoaded.
        if (!adReady
                || !insertAdEnabled
                || APPApplication.sameDayLaunch
                || !settings.getBoolean("insert", true)) {
            return;
        }
        adDialog = new AdSdkDialog(this, adDialogListener);
        adDialog.load();
    }

    private boolean onFloatTouch(View view, MotionEvent motionEvent) {
        // Drags the overlay by the raw-coordinate change since the last event; e.g. a move from
        // y=500 to y=530 shifts the window 30 px down. An ACTION_UP exactly at the ACTION_DOWN
        // point counts as a tap and restores the view. It always returns false.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchStartY = motionEvent.getRawY();
                touchDownY = touchStartY;
                touchStartX = motionEvent.getRawX();
                touchDownX = touchStartX;
                return false;
            case MotionEvent.ACTION_MOVE:
                float rawY = motionEvent.getRawY();
                float rawX = motionEvent.getRawX();
                floatParams.y = (int) (floatParams.y + (rawY - touchStartY));
                floatParams.x = (int) (floatParams.x + (rawX - touchStartX));
                windowManager.updateViewLayout(floatView, floatParams);
                touchStartY = rawY;
                touchStartX = rawX;
                return false;
            case MotionEvent.ACTION_UP:
                if (touchDownY == motionEvent.getRawY()
                        && touchDownX == motionEvent.getRawX()) {
                    restoreFromFloat();
                    return false;
                }
        }
        return false;
    }

    @SuppressLint("MissingPermission")
    private void restoreFromFloat() {
        // Reverses showFloatWindow: the view leaves the overlay window and returns as the first
        // child of its old parent with centred full-size params. The task is then brought to the
        // front.
        windowManager.removeViewImmediate(floatView);
        floatView.setLayoutParams(centerLayoutParams(floatView));
        floatParent.addView(floatView, 0);
        floatParent.setLayoutParams(centerLayoutParams(floatParent));
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.moveTaskToFront(getTaskId(), 1);
        floatView.invalidate();
        inPipMode = false;
    }

    public void pushToTv(boolean z) {
        // The flag is not used, so a click and a long click cast the same way.
        pushToTvInternal();
    }

    public void pushToTvInternal() {
        // Casting needs a resolved VOD address that is actually playing with a positive duration.
        // The cast screen receives name, source and item joined by spaces, the duration and the
        // url.
        if (isTv || isLive) {
            Toast.makeText(this, "dlna不支持直播投屏", Toast.LENGTH_SHORT).show();
            return;
        }
        if (playType.equals("unknown")) {
            Toast.makeText(this, "嗅探完成后重试！", Toast.LENGTH_SHORT).show();
        } else {
            long duration = videoView.getDuration();
            new StringBuilder().append("pushToTv: ").append(duration);
            if (duration <= 0 || !videoView.isPlaying()) {
                Toast.makeText(this, "开始播放后重试！", Toast.LENGTH_SHORT).show();
                return;
            }

            StringBuilder builder = new StringBuilder();
            builder.append(name)
                    .append(source == null ? "" : (" " + source))
                    .append(item != null ? (" " + item) : "");

            Intent intent = new Intent(this, UpnPActivity.class);
            intent.putExtra("name", builder.toString());
            intent.putExtra("duration", duration);
            intent.putExtra("url", url);
            startActivity(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (proxyServer != null) {
            proxyServer.stop();
        }
        // The download service is stopped only when its binder reports no tasks, so running
        // downloads outlive the player.
        if (downloadBinder != null && downloadBinder.isAvailable()) {
            if (downloadBinder.getTasks() == null || downloadBinder.getTasks().size() == 0) {
                stopService(serviceIntent);
            }
        }
        // VOD progress is saved before release, while the view still reports the position.
        if (!isTv) {
            if (!isLive) {
                progressManager.saveProgress(url, videoView.getCurrentPosition());
            }
        }
        videoView.release();
        if (tvProxy != null) {
            tvProxy.stop();
        }
        if (proxyTask != null) {
            proxyTask.stop();
        }
        if (m3u8Proxy != null) {
            m3u8Proxy.stopDownload();
            m3u8Proxy.interrupt();
        }
        if (webSniffer != null) {
            webSniffer.destroy();
        }
        if (probeTask != null) {
            probeTask.interrupt();
        }
        // The floating window is removed with the activity that owns its view.
        if (inPipMode) {
            windowManager.removeViewImmediate(floatView);
        }
        // Removes every HLS cache made by getCacheFile in one go.
        FileUtils.delete(new File(getExternalCacheDir(), ".video"));
        overridePendingTransition(R.anim.entry, R.anim.exit);
    }

    public void playChannel(ChannelItem channelItem) {
        // Channels with a proxy host play through a local UrlProxy that relays to that host and
        // port. A failed start shows a toast and plays nothing.
        if (channelItem.getProxyHost() != null) {
            tvProxy = new UrlProxy(channelItem.getUrl(), channelItem.getProxyHost(), channelItem.getProxyPort());
            try {
                tvProxy.start();
                playUrl(tvProxy.getLocalUrl());
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, "本地代理启动异常", Toast.LENGTH_SHORT).show();
            }
        } else {
            playUrl(channelItem.getUrl());
        }
    }

    private static void noopDialogClick(DialogInterface dialogInterface, int i) {
    }

    private LinearLayout titleBar;

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back from the floating window puts the view back instead of resuming, since
        // playback never paused there.
        pausedInBackground = false;
        if (!inPipMode) {
            videoView.resume();
        } else {
            restoreFromFloat();
        }
    }

    @Override
    public void onMessage(String str) {
        // Posted to the view, so playback starts on the UI thread whatever thread reported
        // readiness.
        videoView.post(() -> playCurrentProxy());
    }

    public void apiLabelClickEvent(View view) {
        // Resets every API chip to grey, highlights the tapped one, remembers it as lastApi, and
        // sniffs the page again with that chip's API prefix.
        for (int i = 0; i < apiContainer.getChildCount(); i++) {
            ((TextView) apiContainer.getChildAt(i).findViewById(R.id.item_api_label)).setTextColor(Color.parseColor("#6C6C6C"));
        }
        TextView labelText = view.findViewById(R.id.item_api_label);
        labelText.setTextColor(((Integer) ThemeColors.themes[theme][1]).intValue());
        SharedPreferences.Editor edit = settings.edit();
        edit.putString("lastApi", labelText.getText().toString());
        edit.apply();
        openWebSniffer((String) view.getTag());
    }

    public void buildApiLabels(JSONObject jSONObject, String str) throws JSONException {
        // Shows one chip per API whose support array lists the host segment; the break stops an
        // API from being added twice. Then it sniffs with the preselected API: the one saved as
        // lastApi if listed, otherwise the first. E.g. if A and B match and lastApi is B, B is
        // highlighted; if nothing matches, sniffing runs without a prefix.
        apiContainer.removeAllViews();
        apiContainer.setVisibility(View.VISIBLE);
        LayoutInflater from = getLayoutInflater();
        String api = settings.getString("lastApi", null);
        Iterator<String> it = jSONObject.keys();
        View itemView = null;
        while (it.hasNext()) {
            String next = it.next();
            JSONObject jSONObject2 = jSONObject.getJSONObject(next);
            JSONArray jSONArray = jSONObject2.getJSONArray("support");
            for (int i = 0; i < jSONArray.length(); i++) {
                if (jSONArray.getString(i).equals(str)) {
                    View view = from.inflate(R.layout.item_api_label, apiContainer, false);
                    if (itemView == null || next.equals(api)) {
                        itemView = view;
                    }
                    TextView labelView = view.findViewById(R.id.item_api_label);
                    labelView.setText(next);
                    labelView.setTextColor(Color.parseColor("#6C6C6C"));
                    // The tag holds the API prefix, decoded through JniUtil.decode when the entry
                    // is flagged encrypted.
                    view.setTag(jSONObject2.optBoolean("encrypted", false) ? JniUtil.decode(APPApplication.currentProcessName, jSONObject2.getString("api")) : jSONObject2.getString("api"));
                    view.setOnClickListener(this);
                    apiContainer.addView(view);
                    break;
                }
            }
        }
        if (itemView != null) {
            ((TextView) itemView.findViewById(R.id.item_api_label)).setTextColor(((Integer) ThemeColors.themes[theme][1]).intValue());
            openWebSniffer((String) itemView.getTag());
        } else {
            openWebSniffer(null);
        }
    }

    public void analysisApi(String str) {
        // Fetches the remote analysisApi config; a failed request or malformed config falls back
        // to sniffing the page without an API prefix.
        adManager.requestConfig("analysisApi", new AdCallback() {
            @Override
            public void onFailure(String message) {
                openWebSniffer(null);
            }

            @Override
            public void onSuccess(JSONObject jSONObject) {
                try {
                    buildApiLabels(jSONObject, str);
                } catch (JSONException e) {
                    e.printStackTrace();
                    openWebSniffer(null);
                }
            }
        });
    }

    public void openWebSniffer(String str) {
        // The page to sniff is the API prefix followed by originalUrl, or originalUrl alone for
        // null; the same address goes on the browser button. The video view is released and hidden
        // while the web container loads. Results come back in onPlayInfo, onPlayError and
        // onPlayDone.
        String str2 = (str == null ? "" : str) + originalUrl;
        skipUrlView.setTag(str2);
        videoView.release();
        videoView.setVisibility(View.GONE);
        webContainer = findViewById(R.id.webPlayer_agent_web);
        webContainer.removeAllViews();
        webContainer.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        if (webSniffer != null) {
            webSniffer.destroy();
        }
        PlayRequest playRequest = new PlayRequest(sniffJustCustomHeader, name, source, item, str2, sniffTargetRegex, sniffTargetExtensions, sniffExcludeRegex, sniffJavaScript, snifferWaitTime);
        webSniffer = new WebSniffer(this, this, webContainer, theme);
        webSniffer.setListener(this);
        webSniffer.addRequest(playRequest);
    }

    public void resolveAndPlay() {
        // TV hands all channel labels and the current index to the controller; VOD first prefers a
        // copy already downloaded under the same name, source and item.
        if (isTv) {
            this.videoController.setDefinitions(this.channels.keySet(), this, this.channelIndex);
        } else {
            String str = null;
            if (!this.url.startsWith("file://")) {
                str = FileUtils.getLocalVideoPath(this, this.name, this.source, this.item);
            }
            if (str != null) {
                this.url = str;
                // playType becomes the file extension including its dot, e.g. ".mp4", so it is no
                // longer "unknown".
                this.playType = str.substring(str.lastIndexOf("."));
            }
            // Unresolved addresses go through the sniffing chain; resolved ones play at once and
            // update history and favourites.
            if (this.playType.equals("unknown")) {
                this.sniffSkipUrl();
            } else {
                this.playWithSpeedMode(this.url);
                this.saveRecordB(this.url);
                this.saveRecordA(this.url);
            }
        }
    }

    public void reloadCurrent() {
        // When the speed switch is checked, the guide-then-probe route is taken. Otherwise the
        // address plays directly and any HLS cache and its server are dropped.
        if (switchView.isChecked()) {
            showSpeedModeGuide();
        } else {
            videoController.findViewById(R.id.loading).setVisibility(View.VISIBLE);
            // useProxy is cleared before playing, so later play and pause states stop driving the
            // cacher.
            useProxy = false;
            playUrl(url);
            if (m3u8Proxy != null) {
                m3u8Proxy.deleteCache(url);
                m3u8Proxy.stopDownload();
            }
            if (proxyTask != null) {
                proxyTask.stop();
            }
        }
    }

    public void sniffSkipUrl() {
        // Looks up originalUrl in the remote sniffUrlSkip config. A listed page is replaced by its
        // skipUrl (decoded when encrypted) and sniffed directly, and a malformed entry stops
        // there. Unlisted pages and failed requests fall through to sniffByHost.
        adManager.requestConfig("sniffUrlSkip", new AdCallback() {

            @Override
            public void onSuccess(JSONObject jSONObject) {
                if (jSONObject.has(PlayerActivity.this.originalUrl)) {
                    try {
                        JSONObject jSONObject2 = jSONObject.getJSONObject(PlayerActivity.this.originalUrl);
                        originalUrl = jSONObject2.optBoolean("encrypted", false) ? JniUtil.decode(APPApplication.currentProcessName, jSONObject2.getString("skipUrl")) : jSONObject2.getString("skipUrl");
                        url = originalUrl;
                        openWebSniffer(null);
                        return;
                    } catch (JSONException e) {
                        e.printStackTrace();
                        return;
                    }
                }
                sniffByHost();
            }

            @Override
            public void onFailure(String str) {
                sniffByHost();
            }
        });
    }

    public void sniffByHost() {
        // An address that contains http twice already embeds another address, so it is sniffed as
        // it is.
        if (originalUrl.matches("http.*http.*")) {
            openWebSniffer(null);
            return;
        }
        Matcher matcher = Pattern.compile("https?://.*\\.(.*?)\\..*/").matcher(originalUrl);
        if (matcher.find()) {
            analysisApi(matcher.group(1));
        } else {
            openWebSniffer(null);
        }
    }

    @Override
    public void onPlayError(String str) {
        // For TV, a failed sniff moves on to the next channel; otherwise the message is shown.
        if (isTv) {
            switchToNextChannel();
        } else {
            Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFinished(boolean z) {
        // Posted so the toast in onCacheResult runs on the UI thread.
        videoView.post(() -> onCacheResult(z));
    }

    @Override
    public void onDefinitionSelected(String str) {
        // Records the chosen label and its position, stops the previous channel's proxy and
        // sniffer and drops its headers. It then either sniffs the channel page (playType
        // "unknown", player hidden) or plays it directly (playType "undetermined"). str must be a
        // key of channels.
        int i = 0;
        currentChannelKey = str;
        Iterator<String> it = channels.keySet().iterator();
        while (it.hasNext()) {
            if (it.next().equals(currentChannelKey)) {
                channelIndex = i;
                break;
            }
            i++;
        }
        if (tvProxy != null) {
            tvProxy.stop();
        }
        if (webSniffer != null) {
            webSniffer.destroy();
        }
        headers = null;
        ChannelItem channelItem = channels.get(str);
        url = channelItem.getUrl();
        if (channelItem.isSniff()) {
            Toast.makeText(this, "嗅探中，请耐心等待！", Toast.LENGTH_SHORT).show();
            PlayRequest playRequest = new PlayRequest(sniffJustCustomHeader, name, source, item, url, sniffTargetRegex, sniffTargetExtensions, sniffExcludeRegex, sniffJavaScript, channelItem, snifferWaitTime);
            webContainer = findViewById(R.id.webPlayer_agent_web);
            webSniffer = new WebSniffer(this, this, webContainer, theme);
            webSniffer.setListener(this);
            webSniffer.addRequest(playRequest);
            playType = "unknown";
            videoView.setVisibility(View.GONE);
        } else {
            playType = "undetermined";
            playChannel(channelItem);
        }
        skipUrlView.setTag(url);
    }

    @Override
    public void onPlayDone() {
        loadingView.setVisibility(View.GONE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetWebCodeFailure(WebResult webCodeEvent) {
        // WebResult and PageResult events are shared over the bus, so only those tagged with this
        // activity are handled.
        if (webCodeEvent.getData() != this) return;
        Toast.makeText(this, "数据获取失败，请检查网络设置！", Toast.LENGTH_SHORT).show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetWebCodeSuccess(PageResult webCodeEvent) {
        if (webCodeEvent.getTag() != this) return;
        showEpg(webCodeEvent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void downloadServiceBinderToThisMethod(DownloadService.DownloadBinder binder) {
        // Only the binder for the startId sent by startDownload adds the current item, with its
        // headers, as a task; other binders are ignored.
        if (binder.getStartId() != 4547670) {
            return;
        }
        binder.addTask(playType, true, name, source, item, url, headers, null);
        this.downloadBinder = binder;
        Toast.makeText(getApplication(), "已添加！", 0).show();
    }

    @Override
    public void onClick() {
        // Speed switch callback. A toggle by the user keeps the current position in playPosition,
        // so the reloaded stream resumes there through SavingProgressManager.
        if (suppressClick) {
            suppressClick = false;
        } else {
            if (videoView != null) {
                playPosition = videoView.getCurrentPosition();
            }
            reloadCurrent();
        }
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // Back is swallowed while the controller is locked, leaves fullscreen back to portrait,
        // and otherwise exits with the animation.
        if (i == KeyEvent.KEYCODE_BACK) {
            if (videoController.isLocked()) {
                Toast.makeText(this, "请先解锁", Toast.LENGTH_SHORT).show();
                return false;
            } else if (videoView.isFullScreen()) {
                videoView.stopFullScreen();
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                return true;
            } else {
                exitWithAnimation();
                return true;
            }
        }
        return super.onKeyDown(i, keyEvent);
    }

    @Override
    public void onBackPressed() {
        // The video view handles back first; the activity handles it only when the view does not.
        if (!videoView.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // A long press on the cast button casts just like a click.
        if (view.getId() != R.id.player_push_to_tv) {
            return false;
        }
        pushToTv(true);
        return true;
    }

    public void addShortcut() {
        // The shortcut relaunches ShortcutActivity with what replay needs: the TV JSON, or the VOD
        // name, item, url, source and type with the next button and item menu closed.
        Intent shortcutIntent = new Intent(getApplicationContext(), ShortcutActivity.class);
        shortcutIntent.putExtra("playType", playType);
        shortcutIntent.putExtra("isTv", isTv);
        shortcutIntent.putExtra("isLive", isLive);
        if (isTv) {
            shortcutIntent.putExtra("json", json);
        } else {
            shortcutIntent.putExtra("name", name);
            shortcutIntent.putExtra("item", item);
            shortcutIntent.putExtra("url", url);
            shortcutIntent.putExtra("source", source);
            shortcutIntent.putExtra("playType", playType);
            shortcutIntent.putExtra("closeNextButtonAndItemMenu", true);
        }

        // On Android O and later, the shortcut is pinned through ShortcutManager when the launcher
        // supports it, and nothing happens otherwise. Older versions send the launcher's
        // install-shortcut broadcast.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ShortcutManager shortcutManager = getApplicationContext().getSystemService(ShortcutManager.class);
            if (shortcutManager.isRequestPinShortcutSupported()) {
                Intent intent = new Intent(getApplicationContext(), ShortcutActivity.class);
                intent.putExtras(shortcutIntent);
                intent.setAction(Intent.ACTION_VIEW);
                ShortcutInfo pinShortcutInfo = new ShortcutInfo.Builder(getApplicationContext(), name + " " + item)
                        .setIcon(Icon.createWithResource(getApplicationContext(), R.drawable.logo_ekan_pro))
                        .setShortLabel(name + " " + item)
                        .setIntent(intent)
                        .build();

                PendingIntent shortcutCallbackIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, new Intent(getApplicationContext(), ShortcutActivity.class), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                shortcutManager.requestPinShortcut(pinShortcutInfo, shortcutCallbackIntent.getIntentSender());
            }
        } else {
            Intent addShortcutIntent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
            addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name + " " + item);
            addShortcutIntent.putExtra("duplicate", false);
            addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(this, R.drawable.logo_ekan_pro));
            shortcutIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            addShortcutIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);

            sendBroadcast(addShortcutIntent);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // SDKs are initialised before super.onCreate.
        APPApplication.initSdks(getApplication());
        super.onCreate(savedInstanceState);
        init();
        // On mobile data with the warning enabled, remote playback waits behind the warning view
        // until player_continue is tapped; local files and the local stream address play at once.
        // A TV launch has a null url, so in that case it always shows the warning.
        if (!NetworkUtil.isWifi(this)) {
            if (!settings.getBoolean("closeWifiTips", false)) {
                if (url == null || (!url.startsWith("file://") && !url.contains("http://0.0.0.0:5555"))) {
                    netWarningView.setVisibility(View.VISIBLE);
                } else {
                    resolveAndPlay();
                }
            } else {
                resolveAndPlay();
            }
        } else {
            resolveAndPlay();
        }
    }

    private void showFeedAd() {
        AdSdkFeed.showOne(this, (ViewGroup) findViewById(R.id.ll_information), adFeedListener);
    }

    public void showSpeedModeGuide() {
        // The guide is shown until "never show" is chosen. Its OK button probes, "never show"
        // stores the choice and probes, and cancelling unchecks the switch.
        if (PrefsUtil.open(this, "dialog").getBoolean("speedModeGuide", true)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            AlertDialog alertDialog = builder.create();
            alertDialog.setMessage("此模式仅适合播一会卡一会时使用，日常播放不推荐！");
            alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "好的", (dialog, which) -> onSpeedGuideOk(dialog, which));
            alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "不再提示", (dialog, which) -> onSpeedGuideNeverShow(dialog, which));
            alertDialog.setOnCancelListener(dialog -> onSpeedGuideCancel(dialog));
            alertDialog.show();
            alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(((Integer) ThemeColors.themes[theme][1]).intValue());
            alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(((Integer) ThemeColors.themes[theme][2]).intValue());
        } else {
            startSpeedProbe();
        }
    }

    public void showDangerDialog(String str) {
        // Asks for confirmation before leaving for the browser; only the positive button calls
        // openInBrowser with the given address.
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        builder.setTitle("\u5371\u9669\u8b66\u544a\uff01");
        builder.setMessage("\u6b64\u64cd\u4f5c\u5c06\u8df3\u8f6c\u5230\u6d4f\u89c8\u5668\u5e76\u6253\u5f00\u5f53\u524d\u89c6\u9891\u5bf9\u5e94\u7684\u6765\u6e90\u9875\u9762\uff0c\u9875\u9762\u4e2d\u53ef\u80fd\u5b58\u5728\u8d4c\u535a\u4e0e\u8272\u60c5\u7b49\u65b9\u9762\u7684\u5185\u5bb9\uff0c\u8df3\u8f6c\u540e\uff0c\u60a8\u53ef\u80fd\u4f1a\u9762\u4e34\u9690\u79c1\u6cc4\u9732\u7b49\u95ee\u9898\uff0c\u60a8\u7684\u5b89\u5168\u5c06\u5f97\u4e0d\u5230\u4fdd\u969c\u3002\n\n\u6ce8\u610f\uff1a\u8df3\u8f6c\u7684\u94fe\u63a5\u672a\u8fdb\u884c\u4efb\u4f55\u6280\u672f\u5904\u7406\uff0c\u5982\u6709\u7591\u95ee\u8bf7\u524d\u5f80\u9996\u9875\u5e76\u4f9d\u6b21\u70b9\u51fb\uff1a\u201c\u6211\u7684\u201d\uff0c\u201c\u8ba2\u9605\u7ba1\u7406\u201d\uff0c\u8054\u7cfb\u6b64\u89c6\u9891\u6e90\u5bf9\u5e94\u7684\u7684\u8ba2\u9605\u4f5c\u8005\u3002");
        builder.setPositiveButton("\u575a\u6301\u8df3\u8f6c", (dialog, which) -> openInBrowser(str, dialog, which));
        builder.setNegativeButton("\u53d6\u6d88", (dialog, which) -> noopDialogClick(dialog, which));
        androidx.appcompat.app.AlertDialog alertDialog = builder.create();
        alertDialog.show();
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.RED);
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(((Integer) ThemeColors.themes[theme][2]).intValue());
    }

    public void openAdUrl(View view) {
        // Opens the view's tag as a URI; if no app can handle it, only a toast is shown.
        String tag = (String) view.getTag();
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(tag));
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "无法打开", 0).show();
        }
    }

    public void switchPlayer() {
        // At most two backend switches per activity; since both rotation orders cycle through all
        // three backends, each backend is tried once.
        if (playerSwitchCount >= 2) {
            return;
        }
        // Rotate between the three player backends; the rotation order differs for VOD and live/TV
        switch (playerName) {
            case "IjkPlayer":
                if (!isTv && !isLive) {
                    videoView.setPlayerFactory(AndroidMediaPlayerFactory.create());
                    playerName = "MediaPlayer";
                } else {
                    videoView.setPlayerFactory(ExoMediaPlayerFactory.create());
                    playerName = "ExoPlayer";
                }
                break;
            case "ExoPlayer":
                if (!isTv && !isLive) {
                    videoView.setPlayerFactory(DKPlayerFactoryProvider.create());
                    playerName = "IjkPlayer";
                } else {
                    videoView.setPlayerFactory(AndroidMediaPlayerFactory.create());
                    playerName = "MediaPlayer";
                }
                break;
            case "MediaPlayer":
                if (!isTv && !isLive) {
                    videoView.setPlayerFactory(ExoMediaPlayerFactory.create());
                    playerName = "ExoPlayer";
                } else {
                    videoView.setPlayerFactory(DKPlayerFactoryProvider.create());
                    playerName = "IjkPlayer";
                }
                break;
            default:
                break;
        }
        // Counted before the replay: a backend that fails at once reports its error inside it.
        playerSwitchCount++;
        // If playback had begun on an address that differs from originalUrl (e.g. a sniffed one),
        // the page is resolved again as "unknown". Otherwise the same address is replayed with the
        // new backend.
        if (playbackStarted && !url.equals(originalUrl)) {
            playType = "unknown";
            resolveAndPlay();
        } else {
            playWithSpeedMode(url);
        }
        Toast.makeText(this, "切换为" + playerName, 0).show();
    }

    public ViewGroup.LayoutParams centerLayoutParams(View view) {
        // Ignores its argument and returns new centred MATCH_PARENT frame params, used when the
        // floating view returns to its parent.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        return layoutParams;
    }

    public void init() {
        // Must run before initPlayer and resolveAndPlay: it loads preferences, registers for bus
        // events, reads the launch extras and sizes the layout.
        overridePendingTransition(R.anim.entry, R.anim.exit);
        ImageLoaderConfiguration imageLoaderConfig = ImageConfigs.imageLoaderConfig(this);
        downloadManager = ImageLoader.getInstance();
        downloadManager.init(imageLoaderConfig);
        EventBus.getDefault().register(this);
        epgLoader = new WebCodeGetter(this, this);
        View view = getLayoutInflater().inflate(R.layout.activity_player, null);
        setContentView(view);
        titleBar = view.findViewById(R.id.player_title);
        loadingView = view.findViewById(R.id.player_loading);
        netWarningView = view.findViewById(R.id.player_net_warning);
        epgContainer = view.findViewById(R.id.activity_epg_container);
        exitView = findViewById(R.id.player_exit_view);
        apiContainer = findViewById(R.id.activity_player_flex_for_api);
        skipUrlView = findViewById(R.id.activity_player_url_skip_to_browser);
        findViewById(R.id.player_push_to_tv).setOnLongClickListener(this);
        themeSettings = PrefsUtil.open(this, "themeSetting");
        settings = PrefsUtil.open(this, "setting");
        int exitHeight = 0;
        theme = themeSettings.getInt("theme", 0);
        // The connectivity receiver is registered only while the Wi-Fi warning is enabled.
        if (!settings.getBoolean("closeWifiTips", false)) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            networkReceiver = new NetworkChangeReceiver();
            registerReceiver(networkReceiver, filter);
        }
        if (!APPApplication.sameDayLaunch) {
            // The remote adSwitch config decides both whether the feed ad appears and whether
            // showInsertAd may run.
            ConfigManager.getInstance(this).request("adSwitch", new AdCallback() {

                @Override
                public void onSuccess(JSONObject jSONObject) {
                    if (jSONObject.optBoolean("information")) {
                        showFeedAd();
                    }
                    insertAdEnabled = jSONObject.optBoolean("insert");
                }

                @Override
                public void onFailure(String str) {
                }
            });
        }
        adManager = SubscribeManager.getInstance(getApplicationContext());
        playerDao = new PlayerDao(new AppContextHolder(this));
        Intent intent = getIntent();
        if (intent.hasExtra("snifferWaitTime")) {
            snifferWaitTime = intent.getIntExtra("snifferWaitTime", 0);
        }
        if (intent.hasExtra("isTv")) {
            isTv = intent.getBooleanExtra("isTv", false);
        }
        if (intent.hasExtra("isLive")) {
            isLive = intent.getBooleanExtra("isLive", false);
        }
        if (intent.hasExtra("sniffTargetRegex")) {
            sniffTargetRegex = intent.getStringExtra("sniffTargetRegex");
        }
        if (intent.hasExtra("sniffTargetExtensions")) {
            sniffTargetExtensions = intent.getStringExtra("sniffTargetExtensions");
        }
        if (intent.hasExtra("sniffJavaScript")) {
            sniffJavaScript = intent.getStringExtra("sniffJavaScript");
        }
        if (intent.hasExtra("sniffExcludeRegex")) {
            sniffExcludeRegex = intent.getStringExtra("sniffExcludeRegex");
        }
        if (intent.hasExtra("sniffJustUseCustomHeader")) {
            sniffJustCustomHeader = intent.getBooleanExtra("sniffJustUseCustomHeader", false);
        }
        if (intent.hasExtra("closeNextButtonAndItemMenu")) {
            closeNextButton = intent.getBooleanExtra("closeNextButtonAndItemMenu", false);
        }
        if (intent.hasExtra("from")) {
            from = intent.getStringExtra("from");
        }
        playType = intent.getStringExtra("playType");
        // TV launches take the channel JSON; VOD launches take name, item, url and source, and url
        // must be present.
        if (isTv) {
            json = intent.getStringExtra("json");
            loadChannelList();
        } else {
            name = intent.getStringExtra("name");
            item = intent.getStringExtra("item");
            this.url = intent.getStringExtra("url");
            if (this.url.contains("\\/")) {
                this.url = this.url.replaceAll("\\\\/", "/");
            }
            source = intent.getStringExtra("source");
            // originalUrl keeps the page address for sniffing and for switchPlayer's comparison,
            // even after url has been resolved.
            originalUrl = url;
            skipUrlView.setTag(originalUrl);
        }
        initPlayer();
        ThemeUtil.setTranslucentStatus(this);
        boolean act = intent.getBooleanExtra("actionbarIsWhite", false);
        if (act) {
            ThemeUtil.setDarkStatusText(this);
        } else {
            ThemeUtil.setLightStatusText(this);
        }
        titleView = view.findViewById(R.id.current_video_name);
        titleView.setText(name + " " + item);
        titleView.setSelected(true);
        swipeLayout = view.findViewById(R.id.swipableLayout);
        swipeLayout.setOnLayoutCloseListener(() -> exitWithAnimation());
        int screenHeight = ScreenUtils.getScreenHeight(this);
        int screenWidth = ScreenUtils.getScreenWidth(this);
        // Wide screens, where height/4*3 in integers is below the width, hide the title bar and
        // keep the full height, minus 40dp when height plus 40dp exceeds the width. A 1080x2340
        // portrait screen instead gets a 585 px exit strip and a 607 px 16:9 player.
        if ((screenHeight / 4) * 3 < screenWidth) {
            fullWidthLayout = true;
            titleBar.setVisibility(View.GONE);
            int a2 = DensityUtil.dpToPx(this, 40.0f);
            if (screenHeight + a2 > screenWidth) {
                screenHeight -= a2;
            }
        } else {
            exitHeight = (int) (screenHeight * 0.25);
            screenHeight = (int) (screenWidth / 1.7777777);
        }
        exitView.setOnClickListener(this);
        ViewGroup.LayoutParams layoutParams = exitView.getLayoutParams();
        layoutParams.height = exitHeight;
        exitView.setLayoutParams(layoutParams);
        playerFrame = view.findViewById(R.id.player_view_frame);
        ViewGroup.LayoutParams layoutParams2 = playerFrame.getLayoutParams();
        layoutParams2.height = screenHeight;
        playerFrame.setLayoutParams(layoutParams2);
    }

    @Override
    public void onPlayInfo(PlayInfo playInfo) {
        // Ignored after destroy. Takes the resolved address, type and headers, swaps the web view
        // for the player and plays. For TV, the ChannelItem carried in the PlayInfo is rewritten
        // so reselecting it plays directly.
        if (!isDestroyed()) {
            url = playInfo.getUrl();
            webSniffer.destroy();
            playType = playInfo.getType();
            if (!isLive && !isTv && (playType.equals("m3u8") || playType.equals("hls")) && !url.startsWith("file://")) {
                videoController.setSwitchVisible(true, this);
            } else if (!isLive && !isTv) {
                switchView.setVisibility(View.GONE);
            }
            loadingView.setVisibility(View.GONE);
            webContainer.setVisibility(View.GONE);
            videoView.setVisibility(View.VISIBLE);
            headers = playInfo.getHeaders();
            if (isTv) {
                ChannelItem a2 = (ChannelItem) playInfo.getExtra();
                a2.setUrl(url);
                a2.sniff = false;
                playChannel(a2);
            } else {
                playWithSpeedMode(url);
                saveRecordB(url);
                saveRecordA(url);
            }
            Toast.makeText(this, "嗅探成功！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPlayStateChanged(int playState) {
        switch (playState) {
            case VideoView.STATE_ERROR:
                // Errors on a remote address while offline are left alone.
                if (!NetworkUtil.isConnected(this) && !url.startsWith("file://")) {
                    return;
                }
                // A local file that fails is retried once through a LocalStreamServer; later
                // errors skip this step because proxyServer is then set.
                if (url.startsWith("file://") && proxyServer == null) {
                    proxyServer = new LocalStreamServer();
                    String localUrl = proxyServer.toLocalUrl(url);
                    try {
                        proxyServer.start();
                        playUrl(localUrl);
                        return;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // TV tries other channels first: with 3 channels there are up to 2 automatic
                // switches, then backend switching takes over.
                if (isTv && channelSwitchCount < channels.size() - 1) {
                    switchToNextChannel();
                    return;
                }
                switchPlayer();
                break;
            case VideoView.STATE_PLAYING:
                playbackStarted = true;
                if (pausedInBackground) {
                    videoView.pause();
                }
                videoView.setScreenScaleType(videoController.getScale());
                // The stored speed is applied to every playType except "tv".
                if (!playType.equals("tv")) {
                    videoView.setSpeed(videoController.getSpeed());
                }
                if (m3u8Proxy != null && useProxy) {
                    m3u8Proxy.resumeDownload();
                }
                break;
            case VideoView.STATE_PAUSED:
                // Pausing also pauses the cache download and may trigger an interstitial.
                if (m3u8Proxy != null && useProxy) {
                    m3u8Proxy.pauseDownload();
                }
                showInsertAd();
                break;
            case VideoView.STATE_PLAYBACK_COMPLETED:
                // The timed exit "当前结束" closes the player at the end of the item.
                if (exitMinutes == 0) {
                    finish();
                    break;
                }
                if (inPipMode) {
                    restoreFromFloat();
                }
                // Unless next is disabled, completion asks subscribers for the next item, but not
                // while offline on a remote address. With next disabled, only the controller lock
                // is released.
                if (!closeNextButton) {
                    if (!NetworkUtil.isConnected(this) && !url.startsWith("file://")) {
                        break;
                    } else {
                        EventBus.getDefault().post(new PlayNextEvent(from, item, this));
                        break;
                    }
                } else {
                    View lockView = videoController.findViewById(R.id.lock);
                    if (lockView.isSelected()) {
                        lockView.setSelected(false);
                    }
                    break;
                }
            default:
                break;
        }
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
        switch (playerState) {
            case VideoView.PLAYER_NORMAL:
                // In normal mode the title bar is shown and in fullscreen it is hidden, except in
                // full-width layouts where it stays hidden throughout.
                if (!fullWidthLayout) {
                    titleBar.setVisibility(View.VISIBLE);
                }
                break;
            case VideoView.PLAYER_FULL_SCREEN:
                if (!fullWidthLayout) {
                    titleBar.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }
}
