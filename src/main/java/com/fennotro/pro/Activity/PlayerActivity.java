package com.fennotro.pro.Activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dueeeke.videoplayer.exo.ExoMediaPlayerFactory;
import com.dueeeke.videoplayer.player.AndroidMediaPlayerFactory;
import com.dueeeke.videoplayer.player.PlayerFactory;
import com.dueeeke.videoplayer.player.ProgressManager;
import com.dueeeke.videoplayer.player.VideoView;
import com.dueeeke.videoplayer.player.VideoViewManager;
import com.duma.ld.mylibrary.SwitchView;
import com.fennotro.pro.APPAplication;
import com.fennotro.pro.R;
import com.fennotro.pro.StringDecoder;
import com.fennotro.pro.Activity.event.PlayNextEvent;
import com.fennotro.pro.Activity.event.SetItemMenuEvent;
import com.fennotro.pro.Service.DownloadService;
import com.fennotro.pro.Widget.DKVideoPlayer.DKVideoController;
import com.fennotro.pro.Widget.DKVideoPlayer.DKVideoPlayerFactory;
import com.fennotro.pro.Widget.DKVideoPlayer.DKVideoView;
import com.fennotro.pro.Widget.Dlna.ui.UpnPActivity;
import com.fennotro.pro.Widget.SwipeView.SwipeForExitLayout;
import com.fennotro.pro.Widget.agent.DownloadCallback;
import com.fennotro.pro.Widget.agent.DownloadDialog;
import com.fennotro.pro.Widget.agent.DownloadItem;
import com.fennotro.pro.Widget.agent.DownloadItem2;
import com.fennotro.pro.Widget.api.ApiCallback;
import com.fennotro.pro.Widget.api.client.ApiClient;
import com.fennotro.pro.Widget.api.request.RequestManager;
import com.fennotro.pro.Widget.resolve.ResolveCallback;
import com.fennotro.pro.Widget.resolve.ResolveResult;
import com.fennotro.pro.Widget.resolve.ResolveThread;
import com.fennotro.pro.Widget.source.SourceLoader;
import com.fennotro.pro.Widget.theme.ThemeHelper;
import com.fennotro.pro.config.ThemeColors;
import com.fennotro.pro.db.EpisodeRecord;
import com.fennotro.pro.db.FavoriteEntry;
import com.fennotro.pro.db.FavoriteStore;
import com.fennotro.pro.db.HistoryItem;
import com.fennotro.pro.db.HistoryStore;
import com.fennotro.pro.db.ProgressDao;
import com.fennotro.pro.db.ProgressRecord;
import com.fennotro.pro.db.ResumeDao;
import com.fennotro.pro.download.DownloadListener;
import com.fennotro.pro.download.M3u8Loader;
import com.fennotro.pro.download.cache.DownloadSource;
import com.fennotro.pro.download.cache.FileDownloader;
import com.fennotro.pro.download.core.DownloadRunner;
import com.fennotro.pro.util.DensityUtils;
import com.fennotro.pro.util.FileUtils;
import com.fennotro.pro.util.HashUtils;
import com.fennotro.pro.util.NetworkUtils;
import com.fennotro.pro.util.ScreenUtils;
import com.fennotro.pro.util.image.ImageLoaderUtils;
import com.fennotro.pro.webcode.WebCodeFailureEvent;
import com.fennotro.pro.webcode.WebCodeLoader;
import com.fennotro.pro.webcode.WebCodeSuccessEvent;
import com.google.android.flexbox.FlexboxLayout;

import http.HttpRequest;

import lib.image.loader.core.ImageLoader;
import lib.image.loader.core.ImageLoaderConfig;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Random;
import java.util.UnknownFormatFlagsException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayerActivity extends AppCompatActivity implements DownloadListener, DownloadCallback,
        VideoView.OnStateChangeListener, View.OnClickListener, DKVideoController.EpisodeSelectListener,
        DKVideoController.SkipTimeListener, SwitchView.b {
    private static final String TAG = StringDecoder.decode("");
    public int startIndex;
    private View mFloatView;
    private boolean playStatus;
    private boolean isFloading;
    private SwipeForExitLayout swipe;
    private ViewGroup parent;
    private LinearLayout loadingLayout;
    private float startY;
    private float startX;
    private float downY;
    private float downX;
    private int reloadCount;
    private int playCount;
    private LinearLayout titlePlayer;
    private LinearLayout netWarning;
    private LinearLayout epgLayout;
    private FrameLayout frameLayoutPlayer;
    private View videoExitView;
    private boolean exitAnimPlaying;
    private boolean isCompact;
    public TextView titleText;
    private boolean playlistMode;
    private boolean isLocal;
    private SharedPreferences topicColors;
    private SharedPreferences ekanSetting;
    private int themeColor;
    private DownloadSource source;
    private FileDownloader m3u8Loader;
    public DKVideoView videoView;
    private SwitchView switchView;
    private boolean isEnableCache;
    private boolean fromShort;
    public long savedPosition;
    private WebCodeLoader codeListener;
    // 图片加载器
    private ImageLoader imageLoader;
    private DKVideoController controller;
    private ProgressDao playHistoryDb;
    private DownloadDialog agent;
    private LinearLayout frameAgent;
    private String sourceName2;
    private String sourceUrl;
    private boolean webMode;
    private ResumeDao playRecordDb;
    private int lastPosition;
    private FlexboxLayout apiLabelWrap;
    private RequestManager ekanRequestManager;
    private LinkedHashMap<String, EpisodeItem> playlist;
    public String courseName;
    private String playingName;
    public String playUrl;
    private int episodeIndex;
    public String playType;
    private M3u8Loader mTask;
    public String episodeName;
    private DownloadService.DownloadBinder downloadBinder;
    public String sourceName;
    private Intent webserviceIntent;
    public String rawJson;
    public String sourceTitle;
    public String originalUrl;
    private WindowManager.LayoutParams windowParams;
    public HashMap<String, String> headers;
    private WindowManager mWindowManager;
    private HistoryProgressManager historyProgressManager = new HistoryProgressManager(); // 恢复进度管理器
    private boolean isUpdatedState = false;
    private PlayerFactory currentFactory;

    @Override
    public void onPlayStateChanged(int playState) {
        switch (playState) {
            case VideoView.STATE_ERROR:
                if (!NetworkUtils.isConnected(this) && !playUrl.startsWith(StringDecoder.decode(""))) {
                    return;
                }
                if (playlistMode && playCount < playlist.size() - 1) {
                    playNext();
                    return;
                }
                onError();
                break;
            case VideoView.STATE_PLAYING:
                playStatus = true;
                videoView.setScreenScaleType(controller.getScale());
                if (!playType.equals(StringDecoder.decode(""))) {
                    videoView.setSpeed(controller.getSpeed());
                }
                if (source != null && isEnableCache) source.resumeDownload();
                break;
            case VideoView.STATE_PAUSED:
                if (source != null && isEnableCache) source.pauseDownload();
                break;
            case VideoView.STATE_PLAYBACK_COMPLETED:
                if (isFloading) {
                    exitFloat();
                }
                if (!fromShort) {
                    if (!NetworkUtils.isConnected(this) && !playUrl.startsWith(StringDecoder.decode(""))) {
                        return;
                    }
                    EventBus.getDefault().post(new PlayNextEvent(sourceTitle, episodeName, this));
                } else {
                    View lock = controller.findViewById(R.id.lock);
                    if (lock.isSelected()) lock.setSelected(false);
                }
                break;
            default:
                break;
        }
    }

    public void onError() {
        if (reloadCount >= 2) {
            return;
        }
        PlayerFactory factory = currentFactory != null ? currentFactory : VideoViewManager.getConfig().mPlayerFactory;
        if (factory instanceof DKVideoPlayerFactory) {
            videoView.setPlayerFactory(currentFactory = playlistMode || isLocal ? ExoMediaPlayerFactory.create() : AndroidMediaPlayerFactory.create());
        } else if (factory instanceof ExoMediaPlayerFactory) {
            videoView.setPlayerFactory(currentFactory = playlistMode || isLocal ? AndroidMediaPlayerFactory.create() : DKVideoPlayerFactory.create());
        } else if (factory instanceof AndroidMediaPlayerFactory) {
            videoView.setPlayerFactory(currentFactory = playlistMode || isLocal ? DKVideoPlayerFactory.create() : ExoMediaPlayerFactory.create());
        }
        if (playStatus && !playUrl.equals(originalUrl)) {
            playType = StringDecoder.decode("");
            loadPlayUrl();
        } else playWithRecord(playUrl);
        reloadCount++;
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
        switch (playerState) {
            case VideoView.PLAYER_NORMAL:
                if (!isCompact) titlePlayer.setVisibility(View.VISIBLE);
                break;
            case VideoView.PLAYER_FULL_SCREEN:
                if (!isCompact) titlePlayer.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    public void refresh() {
        if (switchView.k()) showDialog();
        else {
            controller.findViewById(R.id.loading).setVisibility(View.VISIBLE);
            isEnableCache = false;
            playUrl(playUrl);
            if (source != null) {
                source.removeCache(playUrl);
                source.stopDownload();
            }
            DownloadRunner loader = m3u8Loader;
            if (loader != null) loader.stop();
        }
    }

    public boolean isPlayerSupported(String playerType) {
        PlayerFactory factory = VideoViewManager.getConfig().mPlayerFactory;
        if (factory instanceof DKVideoPlayerFactory && playerType.equals(StringDecoder.decode("")))
            return false;
        if (factory instanceof ExoMediaPlayerFactory && playerType.equals(StringDecoder.decode("")))
            return false;
        if (factory instanceof AndroidMediaPlayerFactory && playerType.equals(StringDecoder.decode("")))
            return false;
        return true;
    }

    public void initData() {
        savedPosition = 0L;
        controller = new DKVideoController(this);
        controller.setEnableOrientation(ekanSetting.getBoolean(StringDecoder.decode(""), true));
        if (playlistMode || isLocal) controller.setSimpleControls(true, playlistMode);
        else {
            controller.setListVisible(false);
            if (!fromShort) bindControllerListeners();
            float speed = ekanSetting.getFloat(StringDecoder.decode(""), 1f);
            controller.setSpeed(speed);
            controller.showSpeedLabel(speed);
            switchView = controller.getSwitchView();
            if ((playType.equals(StringDecoder.decode("")) || playType.equals(StringDecoder.decode(""))) && !playUrl.startsWith(StringDecoder.decode(""))) {
                controller.showCacheSwitch(true, this);
            }
        }
        String scale = ekanSetting.getString(StringDecoder.decode(""), StringDecoder.decode(""));
        for (int i = 0; i < DKVideoController.SCALE_TYPES.length; i++) {
            if (scale.equals(DKVideoController.SCALE_TYPES[i])) {
                controller.setScale(i);
                controller.showScaleLabel(i);
            }
        }
        controller.setOnTinyListener(() -> requestOverlayPermission());
        controller.setOnRotateScreenListener(() -> {
            controller.setEnableOrientation(false);
            int requestedOrientation = getRequestedOrientation();
            switch (requestedOrientation) {
                case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
                case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
                case ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT:
                case ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    break;
                case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
                case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
                case ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE:
                case ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    break;
                default:
                    break;
            }
        });
        Integer last = playRecordDb.getProgress(courseName);
        if (last != null) {
            lastPosition = last;
        }
        SimpleDateFormat sdFormatter = new SimpleDateFormat(StringDecoder.decode(""));
        SimpleDateFormat sdFormatter2 = new SimpleDateFormat(StringDecoder.decode(""));
        int h = Integer.parseInt(sdFormatter.format(Integer.valueOf(lastPosition)));
        int m = Integer.parseInt(sdFormatter2.format(Integer.valueOf(lastPosition)));
        controller.setSkipTime(h, m, this);
        videoView = findViewById(R.id.player);
        videoView.setVideoController(controller);
        videoView.setVisibility(View.VISIBLE);
        String playerType = (!playlistMode && !isLocal) ? ekanSetting.getString(StringDecoder.decode(""), StringDecoder.decode("")) : ekanSetting.getString(StringDecoder.decode(""), StringDecoder.decode(""));
        if (isPlayerSupported(playerType)) {
            if (playerType.equals(StringDecoder.decode(""))) {
                videoView.setPlayerFactory(currentFactory = DKVideoPlayerFactory.create());
            } else if (playerType.equals(StringDecoder.decode(""))) {
                videoView.setPlayerFactory(currentFactory = ExoMediaPlayerFactory.create());
            } else if (playerType.equals(StringDecoder.decode(""))) {
                videoView.setPlayerFactory(currentFactory = AndroidMediaPlayerFactory.create());
            } else {
                throw new UnknownFormatFlagsException(StringDecoder.decode(""));
            }
        }
    }

    public void bindControllerListeners() {
        controller.setOnNextListener(() -> onNext());
        controller.setOnOpenItemMenuListener(item_menu_panel -> onOpenItemMenu(item_menu_panel));
    }

    private void onNext() {
        EventBus.getDefault().post(new PlayNextEvent(sourceTitle, episodeName, this));
    }

    private void onOpenItemMenu(GridLayout item_menu_panel) {
        EventBus.getDefault().post(new SetItemMenuEvent(sourceTitle, item_menu_panel, this));
    }

    public void showDialog() {
        if (getSharedPreferences(StringDecoder.decode(""), MODE_PRIVATE).getBoolean(StringDecoder.decode(""), true)) {
            AlertDialog dialog2 = new AlertDialog.Builder(PlayerActivity.this).create();
            dialog2.setMessage(StringDecoder.decode(""));
            dialog2.setButton(AlertDialog.BUTTON_POSITIVE, StringDecoder.decode(""), (dialog, which) -> resolveCacheUrl());
            dialog2.setButton(AlertDialog.BUTTON_NEGATIVE, StringDecoder.decode(""), (dialog, which) -> {
                SharedPreferences.Editor editor = getSharedPreferences(StringDecoder.decode(""), MODE_PRIVATE).edit();
                editor.putBoolean(StringDecoder.decode(""), false);
                editor.apply();
                resolveCacheUrl();
            });
            dialog2.setOnCancelListener(dialog -> {
                isUpdatedState = true;
                switchView.setChecked(false);
            });
            dialog2.show();
            dialog2.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(((Integer) ThemeColors.COLORS[themeColor][1]).intValue());
            dialog2.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(((Integer) ThemeColors.COLORS[themeColor][2]).intValue());
        } else {
            resolveCacheUrl();
        }
    }

    public void resolveCacheUrl() {
        new ResolveThread(playUrl, new ResolveCallback() {
            private void handleResult(ResolveResult result) {
                if (result.getStatus().equals(StringDecoder.decode(""))) {
                    isEnableCache = true;
                    playWithCache(playUrl, result.getRequest());
                    controller.findViewById(R.id.loading).setVisibility(View.VISIBLE);
                } else {
                    isUpdatedState = true;
                    switchView.setChecked(false);
                    Toast.makeText(PlayerActivity.this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(String message) {
                isUpdatedState = true;
                switchView.setChecked(false);
                Toast.makeText(getApplication(), StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResult(ResolveResult result) {
                runOnUiThread(() -> handleResult(result));
            }
        }).start();
    }

    private void requestOverlayPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Settings.canDrawOverlays(PlayerActivity.this)) {
            floatMode();
        } else {
            Intent intent = new Intent(StringDecoder.decode(""), Uri.parse(StringDecoder.decode("") + getPackageName()));
            startActivity(intent);
            Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
        }
    }

    public void loadPlayUrl() {
        if (playlistMode) { //显示播放列表
            controller.showEpisodeList(playlist.keySet(), this, episodeIndex);
        } else {
            String fileUrl;
            if (playUrl.startsWith(StringDecoder.decode(""))) {
                fileUrl = null;
            } else
                fileUrl = FileUtils.findLocalFile(this, courseName, sourceName, episodeName);
            if (fileUrl != null) {
                playUrl = fileUrl;
                playType = fileUrl.substring(fileUrl.lastIndexOf(StringDecoder.decode("")));
            }
            if (playType.equals(StringDecoder.decode(""))) {
                onParse();
            } else {
                playWithRecord(playUrl);
                saveHistory();
                saveRecord();
            }
        }
    }

    public void loadAgent(String text) {
        videoView.release();
        videoView.setVisibility(View.GONE);
        frameAgent = findViewById(R.id.webPlayer_agent_web);
        frameAgent.removeAllViews();
        frameAgent.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.VISIBLE);
        if (agent != null) {
            agent.destroy();
        }
        String url = (text == null ? "" : text) + originalUrl;
        DownloadItem2 item1 = new DownloadItem2(webMode, courseName, sourceName, episodeName, url, sourceUrl, sourceName2, startIndex);
        agent = new DownloadDialog(this, this, frameAgent, themeColor);
        agent.setCallback(this);
        agent.load(item1);
    }

    private void saveRecord() {
        FavoriteStore favorDb = new FavoriteStore(this);
        FavoriteEntry media = favorDb.find(courseName);
        if (media != null) {
            media.setUrl(playUrl);
            String headerString = headers != null ? new JSONObject(headers).toString() : "";
            media.setHeaders(headerString);
            favorDb.update(media, media.getId());
        }
    }

    private void saveHistory() {
        HistoryStore historyDb = new HistoryStore(this);
        HistoryItem media = historyDb.find(courseName);
        if (media != null) {
            media.setUrl(playUrl);
            String headerString = headers != null ? new JSONObject(headers).toString() : "";
            media.setHeaders(headerString);
            historyDb.update(media, media.getId());
        }
    }

    public void playWithRecord(String playUrl) {
        if (!isLocal && !playlistMode && playType != null
                && (playType.equals(StringDecoder.decode("")) || playType.equals(StringDecoder.decode("")))
                && ekanSetting.getBoolean(StringDecoder.decode(""), false)) {
            switchView.setChecked(true);
            return;
        }
        playUrl(playUrl);
    }

    private void playUrl(String url) {
        if (videoView.getCurrentPlayState() != VideoView.STATE_IDLE) videoView.release();
        controller.setTitle(courseName + " " + episodeName);
        titleText.setText(courseName + " " + episodeName);
        String log = StringDecoder.decode("") + episodeName + StringDecoder.decode("") + url;
        String headerValue = SourceLoader.getHeaderValue(url);
        if (headerValue != null && headers == null) headers = new HashMap<>();
        if (headers != null) {
            if (headerValue != null && !headers.containsKey(StringDecoder.decode(""))) {
                headers.put(StringDecoder.decode(""), headerValue);
            }
            videoView.setUrl(url, headers);
        } else
            videoView.setUrl(url);
        videoView.setOnStateChangeListener(this);
        if (!isLocal && !playlistMode) videoView.setProgressManager(historyProgressManager);
        videoView.start();
        loadingLayout.setVisibility(View.GONE);
    }

    public void shareLink() {
        if (playlistMode) {
            Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
            return;
        }
        if (playType.equals(StringDecoder.decode(""))) {
            Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
            return;
        }
        ClipboardManager cm = (ClipboardManager) getSystemService(StringDecoder.decode(""));
        ClipData mClipData = ClipData.newPlainText(StringDecoder.decode(""), playUrl);
        cm.setPrimaryClip(mClipData);
        Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();

        Intent shareIntent = new Intent();
        shareIntent.setAction(StringDecoder.decode(""));
        shareIntent.setType(StringDecoder.decode(""));
        shareIntent.putExtra(StringDecoder.decode(""), StringDecoder.decode("") + courseName + " " + episodeName + "\n" + playUrl);

        startActivity(Intent.createChooser(shareIntent, getResources().getText(R.string.app_name)));
    }

    public void initView() {
        overridePendingTransition(R.anim.entry, R.anim.exit);
        ImageLoaderConfig imageLoaderConfig = ImageLoaderUtils.buildConfig(this);
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(imageLoaderConfig);
        EventBus.getDefault().register(this);
        codeListener = new WebCodeLoader(this, this);
        View view2 = getLayoutInflater().inflate(R.layout.activity_player, null);
        setContentView(view2);
        titlePlayer = view2.findViewById(R.id.player_title);
        loadingLayout = view2.findViewById(R.id.player_loading);
        netWarning = view2.findViewById(R.id.player_net_warning);
        epgLayout = view2.findViewById(R.id.activity_epg_container);
        videoExitView = findViewById(R.id.player_exit_view);
        apiLabelWrap = findViewById(R.id.activity_player_flex_for_api);
        topicColors = getSharedPreferences(StringDecoder.decode(""), MODE_PRIVATE);
        ekanSetting = getSharedPreferences(StringDecoder.decode(""), MODE_PRIVATE);
        themeColor = topicColors.getInt(StringDecoder.decode(""), 0);
        if (ekanSetting.getBoolean(StringDecoder.decode(""), false))
            ApiClient.getInstance(this).fetch(StringDecoder.decode(""), new ApiCallback() {
                @Override
                public void onFailure(String message) {
                }

                @Override
                public void onSuccess(JSONObject response) {
                    showAd(response);
                }
            });
        ekanRequestManager = RequestManager.getInstance(getApplicationContext());
        playHistoryDb = new ProgressDao(this);
        playRecordDb = new ResumeDao(this);
        Intent activityIntent = getIntent();
        if (activityIntent.hasExtra(StringDecoder.decode(""))) {
            startIndex = activityIntent.getIntExtra(StringDecoder.decode(""), 0); //记录播放下标
        }
        if (activityIntent.hasExtra(StringDecoder.decode(""))) {
            playlistMode = activityIntent.getBooleanExtra(StringDecoder.decode(""), false);
        }
        if (activityIntent.hasExtra(StringDecoder.decode(""))) {
            isLocal = activityIntent.getBooleanExtra(StringDecoder.decode(""), false);
        }
        if (activityIntent.hasExtra(StringDecoder.decode(""))) {
            sourceUrl = activityIntent.getStringExtra(StringDecoder.decode(""));
        }
        if (activityIntent.hasExtra(StringDecoder.decode(""))) {
            sourceName2 = activityIntent.getStringExtra(StringDecoder.decode(""));
        }
        if (activityIntent.hasExtra(StringDecoder.decode(""))) {
            webMode = activityIntent.getBooleanExtra(StringDecoder.decode(""), false);
        }
        if (activityIntent.hasExtra(StringDecoder.decode(""))) {
            fromShort = activityIntent.getBooleanExtra(StringDecoder.decode(""), false);
        }
        if (activityIntent.hasExtra(StringDecoder.decode(""))) {
            sourceTitle = activityIntent.getStringExtra(StringDecoder.decode(""));
        }
        if (activityIntent.hasExtra(StringDecoder.decode(""))) {
            String headerString = activityIntent.getStringExtra(StringDecoder.decode(""));
            if (!headerString.equals("")) {
                try {
                    headers = new HashMap<>();
                    JSONObject jsonObject = new JSONObject(headerString);
                    Iterator<String> keys = jsonObject.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        headers.put(key, jsonObject.getString(key));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        playType = activityIntent.getStringExtra(StringDecoder.decode(""));
        if (playlistMode) {
            rawJson = activityIntent.getStringExtra(StringDecoder.decode(""));
            parseEpisodeList();
        } else {
            courseName = activityIntent.getStringExtra(StringDecoder.decode(""));
            episodeName = activityIntent.getStringExtra(StringDecoder.decode(""));
            playUrl = activityIntent.getStringExtra(StringDecoder.decode(""));
            sourceName = activityIntent.getStringExtra(StringDecoder.decode(""));
            originalUrl = playUrl;
        }
        initData();
        ThemeHelper.setup(this);
        if (activityIntent.getBooleanExtra(StringDecoder.decode(""), false)) {
            ThemeHelper.applyAlternateStyle(this);
        } else {
            ThemeHelper.applyDefaultStyle(this);
        }

        titleText = view2.findViewById(R.id.current_video_name);
        titleText.setText(courseName + " " + episodeName);
        titleText.setSelected(true);
        swipe = view2.findViewById(R.id.swipableLayout);
        swipe.setOnLayoutCloseListener(() -> finishWithAnimation());
        int screenHeight = ScreenUtils.getScreenHeight(this);
        int screenWidth = ScreenUtils.getScreenWidth(this);
        int heightPlayerView = screenHeight;
        int heightExit = 0;
        if (screenHeight / 4 * 3 < screenWidth) {
            isCompact = true;
            titlePlayer.setVisibility(View.GONE);
            int titleHeight = DensityUtils.dp2px(this, 40.0F);
            if (heightPlayerView + titleHeight > screenWidth) heightPlayerView -= titleHeight;
        } else {
            heightExit = (int) (screenHeight * 0.25);
            heightPlayerView = (int) (screenWidth / 1.7777777);
        }
        videoExitView.setOnClickListener(this);
        ViewGroup.LayoutParams layoutParams = videoExitView.getLayoutParams();
        layoutParams.height = heightExit;
        videoExitView.setLayoutParams(layoutParams);
        frameLayoutPlayer = view2.findViewById(R.id.player_view_frame);
        ViewGroup.LayoutParams layoutParams1 = frameLayoutPlayer.getLayoutParams();
        layoutParams1.height = heightPlayerView;
        frameLayoutPlayer.setLayoutParams(layoutParams1);
    }

    //悬浮事件
    public ViewGroup.LayoutParams ChangeParams(View paramView) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        return layoutParams;
    }

    @SuppressLint("ClickableViewAccessibility")
    public void floatMode() {
        if (videoView.getCurrentPlayState() == VideoView.STATE_IDLE) {
            Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
            return;
        }
        mFloatView = videoView.getRenderView().getView();
        parent = (ViewGroup) mFloatView.getParent();
        parent.removeView(mFloatView);
        int width = ScreenUtils.getScreenWidth(this);
        int height = ScreenUtils.getScreenHeight(this);
        if (height < width) {
            width = height;
        }
        int widows_height = (int) (width / 1.7777777);
        mWindowManager = (WindowManager) getSystemService(StringDecoder.decode(""));
        windowParams = new WindowManager.LayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            windowParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            windowParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        } else {
            windowParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.TYPE_TOAST);
        }
        windowParams.height = widows_height;
        windowParams.width = width;
        windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        mFloatView.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downY = event.getRawY();
                    downX = event.getRawX();
                    startY = downY;
                    startX = downX;
                    break;
                case MotionEvent.ACTION_MOVE:
                    final float moveY = event.getRawY();
                    final float moveX = event.getRawX();
                    final float distanceY = moveY - startY;
                    final float distanceX = moveX - startX;
                    windowParams.y += distanceY;
                    windowParams.x += distanceX;
                    mWindowManager.updateViewLayout(mFloatView, windowParams);
                    startY = moveY;
                    startX = moveX;
                    break;
                case MotionEvent.ACTION_UP:
                    // 点击未移动时退出悬浮窗
                    if (downY == event.getRawY() && downX == event.getRawX()) {
                        exitFloat();
                    }
                    break;
                default:
                    break;
            }
            return false;
        });
        mWindowManager.addView(mFloatView, windowParams);

        Intent mIntent = new Intent();
        mIntent.setAction(StringDecoder.decode(""));
        mIntent.addCategory(StringDecoder.decode(""));
        startActivity(mIntent);
        mFloatView.invalidate();

        isFloading = true;
    }

    private void exitFloat() {
        mWindowManager.removeViewImmediate(mFloatView);
        mFloatView.setLayoutParams(ChangeParams(mFloatView));
        parent.addView(mFloatView, 0);
        parent.setLayoutParams(ChangeParams(parent));
        ActivityManager mActivityManager = (ActivityManager) getSystemService(StringDecoder.decode(""));
        mActivityManager.moveTaskToFront(getTaskId(), 1);
        mFloatView.invalidate();
        isFloading = false;
    }

    private void playWithCache(String mUrl, HttpRequest request) {
        if (isLocal || playlistMode || playType == null || (!playType.equals(StringDecoder.decode("")) && !playType.equals(StringDecoder.decode("")))) {
            playUrl(mUrl);
        } else {
            if (m3u8Loader != null) m3u8Loader.stop();
            if (source != null) {
                source.stopDownload();
                source.interrupt();
            }
            if (request == null) {
                source = new DownloadSource(mUrl, getCacheFile(mUrl));
            } else
                source = new DownloadSource(request, getCacheFile(mUrl));
            if (headers != null && headers.size() != 0) source.setHeaders(headers);
            source.setThreadCount(ekanSetting.getInt(StringDecoder.decode(""), 4));
            source.setCacheEnabled(true);
            source.setListener(this);
            source.start();
            m3u8Loader = new FileDownloader(mUrl, getCacheFile(mUrl), source);
            try {
                m3u8Loader.startServer();
            } catch (IOException e) {
                e.printStackTrace();
                StringDecoder.decode("");
                Toast.makeText(PlayerActivity.this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void playNext() {
        if (playlist.isEmpty() || TextUtils.isEmpty(playingName)) return;
        for (String key : playlist.keySet()) {
            if (key.equals(playingName) && ++episodeIndex == playlist.size()) {
                episodeIndex = 0;
            }
        }
        Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
        controller.showEpisodeList(playlist.keySet(), this, episodeIndex);
        playCount++;
    }

    private void playCurrent() {
        playUrl(m3u8Loader.getProxyUrl());
    }

    public void setPlayInfo(String episodeName, String originalUrl, String playUrl, String headerString, String playType) {
        videoView.release();
        savedPosition = 0;
        this.episodeName = episodeName;
        this.playUrl = playUrl;
        this.originalUrl = originalUrl;
        this.playType = playType;
        if ((playType.equals(StringDecoder.decode("")) || this.playType.equals(StringDecoder.decode(""))) && !this.playUrl.startsWith(StringDecoder.decode(""))) {
            controller.showCacheSwitch(true, this);
        } else switchView.setVisibility(View.GONE);
        if (headerString != null) {
            try {
                headers = new HashMap<>();
                JSONObject jsonObject = new JSONObject(headerString);
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    headers.put(key, jsonObject.getString(key));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        refresh();
        GridLayout gridLayout = (GridLayout) findViewById(R.id.item_menu_grid);
        for (int i = 0; i < gridLayout.getChildCount(); i++) {
            View item = gridLayout.getChildAt(i);
            TextView textView = item.findViewById(R.id.item_menu_label);
            textView.setBackgroundTintList(ColorStateList.valueOf(textView.getText().toString().equals(episodeName) ? ((Integer) ThemeColors.COLORS[themeColor][1]).intValue() : Color.GRAY));
        }
        controller.hideItemMenu();
    }

    public void showAd(JSONObject response) {
        try {
            JSONArray jsonArray = response.getJSONArray(StringDecoder.decode(""));
            int length = jsonArray.length();
            if (length == 0) return;
            Random random = new Random();
            JSONObject jsonObject = jsonArray.getJSONObject(random.nextInt(length));
            ImageView ad = (ImageView) findViewById(R.id.activity_player_ad);
            imageLoader.displayImage(jsonObject.getString(StringDecoder.decode("")), ad);
            ad.setOnClickListener(this);
            ad.setTag(jsonObject.getString(StringDecoder.decode("")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void openAdUrl(View view) {
        String url = (String) view.getTag();
        try {
            Intent intent = new Intent();
            intent.setAction(StringDecoder.decode(""));
            Uri uri = Uri.parse(url);
            intent.setData(uri);
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
        }
    }

    public void showEpg(WebCodeSuccessEvent epgEvent) {
        findViewById(R.id.activity_player_tips_view).setVisibility(View.GONE);
        findViewById(R.id.activity_player_scroll_view).setVisibility(View.VISIBLE);
        findViewById(R.id.activity_player_ad).setVisibility(View.GONE);
        String s = epgEvent.getContent();
        try {
            long date = new Date().getTime();
            String subTime = String.valueOf(date).substring(0, 10);
            long now = Long.parseLong(subTime);
            epgLayout.removeAllViews();
            JSONArray data = new JSONObject(s).getJSONArray(StringDecoder.decode(""));
            for (int i = 0; i < data.length(); i++) {
                JSONObject jsonObject = data.getJSONObject(i);
                long res = Long.parseLong(jsonObject.getString(StringDecoder.decode("")));
                if (res > now) {
                    View view = getLayoutInflater().inflate(R.layout.item_tv_epg, epgLayout, false);
                    TextView time = view.findViewById(R.id.item_epg_time);
                    TextView title = view.findViewById(R.id.item_epg_name);
                    long timestamp = Long.parseLong(jsonObject.getString(StringDecoder.decode("")) + StringDecoder.decode(""));
                    Date date2 = new Date(timestamp);
                    SimpleDateFormat sdf2 = new SimpleDateFormat(StringDecoder.decode(""));
                    time.setText(sdf2.format(date2));
                    title.setText(jsonObject.getString(StringDecoder.decode("")));
                    epgLayout.addView(view);
                    if (epgLayout.getChildCount() == 1) {
                        time.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!playlistMode && !isLocal) historyProgressManager.saveProgress(playUrl, videoView.getCurrentPosition());
        if (!isFloading) videoView.pause();
    }

    public void apiLabelClickEvent(View view) {
        for (int i = 0; i < apiLabelWrap.getChildCount(); i++) {
            View label = apiLabelWrap.getChildAt(i);
            TextView textView = label.findViewById(R.id.item_api_label);
            textView.setTextColor(Color.parseColor(StringDecoder.decode("")));
        }
        TextView textView2 = view.findViewById(R.id.item_api_label);
        textView2.setTextColor(((Integer) ThemeColors.COLORS[themeColor][1]).intValue());
        SharedPreferences.Editor editor = ekanSetting.edit();
        editor.putString(StringDecoder.decode(""), textView2.getText().toString());
        editor.apply();
        String url = (String) view.getTag();
        loadAgent(url);
    }

    public void buildApiLabels(JSONObject data, String mUrl) throws JSONException {
        apiLabelWrap.removeAllViews();
        findViewById(R.id.player_api_scroll_view).setVisibility(View.VISIBLE);
        findViewById(R.id.activity_player_tips_view).setVisibility(View.GONE);
        findViewById(R.id.activity_player_ad).setVisibility(View.GONE);
        LayoutInflater inflater = getLayoutInflater();
        String api = ekanSetting.getString(StringDecoder.decode(""), null);
        View view = null;
        for (Iterator<String> it = data.keys(); it.hasNext(); ) {
            String key = it.next();
            JSONObject domain = data.getJSONObject(key);
            JSONArray ts = domain.getJSONArray(StringDecoder.decode(""));
            for (int i = 0; i < ts.length(); i++) {
                if (ts.getString(i).equals(mUrl)) {
                    View label = inflater.inflate(R.layout.item_api_label, apiLabelWrap, false);
                    // 默认选中第一个或上次选择的接口
                    if (view == null || key.equals(api)) view = label;
                    TextView textView = label.findViewById(R.id.item_api_label);
                    textView.setText(key);
                    textView.setTextColor(Color.parseColor(StringDecoder.decode("")));
                    label.setTag(domain.getString(StringDecoder.decode("")));
                    label.setOnClickListener(this);
                    apiLabelWrap.addView(label);
                    break;
                }
            }
        }
        if (view != null) {
            TextView textView2 = view.findViewById(R.id.item_api_label);
            textView2.setTextColor(((Integer) ThemeColors.COLORS[themeColor][1]).intValue());
            String url = (String) view.getTag();
            loadAgent(url);
        } else loadAgent(null);
    }

    public void pushToTv() {
        if (playlistMode || isLocal || playUrl.startsWith(StringDecoder.decode(""))) Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
        else {
            if (playType.equals(StringDecoder.decode(""))) {
                Toast.makeText(PlayerActivity.this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
            } else {
                long totalTime = videoView.getDuration();
                String res = StringDecoder.decode("") + totalTime;
                if (totalTime > 0 && videoView.isPlaying()) {
                    Intent intent = new Intent(PlayerActivity.this, UpnPActivity.class);
                    intent.putExtra(StringDecoder.decode(""), (int) totalTime);
                    intent.putExtra(StringDecoder.decode(""), playUrl);
                    startActivity(intent);
                } else {
                    Toast.makeText(PlayerActivity.this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    @SuppressLint("NewApi")
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_player_ad:
                openAdUrl(v);
                break;
            case R.id.item_api_label:
                apiLabelClickEvent(v);
                break;
            case R.id.player_add_download_task:
                startDownloadService();
                break;
            case R.id.player_add_shortcut:
                addShortcut();
                Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                break;
            case R.id.player_continue:
                APPAplication.enableCache = false;
                netWarning.setVisibility(View.GONE);
                loadPlayUrl();
                break;
            case R.id.player_exit_view:
                finishWithAnimation();
                break;
            case R.id.player_push_to_tv:
                pushToTv();
                break;
            case R.id.player_share:
                shareLink();
                break;
            default:
                break;
        }
    }

    public void addShortcut() {
        Intent intent = new Intent(getApplicationContext(), PlayerActivity.class);
        intent.putExtra(StringDecoder.decode(""), playType);
        intent.putExtra(StringDecoder.decode(""), playlistMode);
        intent.putExtra(StringDecoder.decode(""), isLocal);
        if (playlistMode) {
            intent.putExtra(StringDecoder.decode(""), rawJson);
        } else {
            intent.putExtra(StringDecoder.decode(""), courseName);
            intent.putExtra(StringDecoder.decode(""), episodeName);
            intent.putExtra(StringDecoder.decode(""), playUrl);
            intent.putExtra(StringDecoder.decode(""), sourceName);
            intent.putExtra(StringDecoder.decode(""), playType);
            intent.putExtra(StringDecoder.decode(""), true);
        }
        if (headers != null && headers.size() != 0) {
            intent.putExtra(StringDecoder.decode(""), new JSONObject(headers).toString());
        }
        if (Build.VERSION.SDK_INT >= 26) {
            ShortcutManager shortcutManager = (ShortcutManager) getApplicationContext().getSystemService(StringDecoder.decode(""));
            boolean isSupportShortcut = shortcutManager.isRequestPinShortcutSupported();
            if (isSupportShortcut) {
                Intent shortcutIntent = new Intent(getApplicationContext(), PlayerActivity.class);
                shortcutIntent.putExtras(intent);
                shortcutIntent.setAction(StringDecoder.decode(""));
                ShortcutInfo shortcutInfo = new ShortcutInfo.Builder(getApplicationContext(), courseName + " " + episodeName)
                        .setIcon(Icon.createWithResource(getApplicationContext(), R.drawable.logo_ekan_pro))
                        .setShortLabel(courseName + " " + episodeName)
                        .setIntent(shortcutIntent)
                        .build();
                Intent shortRcvIntent = new Intent(getApplicationContext(), PlayerActivity.class);
                PendingIntent shortcutCallbackIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, shortRcvIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                shortcutManager.requestPinShortcut(shortcutInfo, shortcutCallbackIntent.getIntentSender());
            }
        } else {
            Intent addShortcutIntent = new Intent(StringDecoder.decode(""));
            addShortcutIntent.putExtra(StringDecoder.decode(""), courseName + " " + episodeName);
            addShortcutIntent.putExtra(StringDecoder.decode(""), false);
            Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource.fromContext(this, R.drawable.logo_ekan_pro);
            addShortcutIntent.putExtra(StringDecoder.decode(""), iconResource);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            addShortcutIntent.putExtra(StringDecoder.decode(""), intent);
            sendBroadcast(addShortcutIntent);
        }
    }

    public void startDownloadService() {
        if (isLocal || playlistMode || playType.equals(StringDecoder.decode(""))) {
            Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
            return;
        }
        if (courseName == null || courseName.equals(""))
            courseName = new SimpleDateFormat(StringDecoder.decode("")).format(new Date());
        if (sourceName == null || sourceName.equals(""))
            sourceName = new SimpleDateFormat(StringDecoder.decode("")).format(new Date());
        if (episodeName == null || episodeName.equals(""))
            episodeName = new SimpleDateFormat(StringDecoder.decode("")).format(new Date());
        webserviceIntent = new Intent(this, DownloadService.class);
        webserviceIntent.putExtra(StringDecoder.decode(""), 4547670);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            startForegroundService(webserviceIntent);
        else startService(webserviceIntent);
    }

    @Override
    public void onBackPressed() {
        if (!videoView.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        if (!ekanSetting.getBoolean(StringDecoder.decode(""), false) && NetworkUtils.isMobileNetwork(this) && APPAplication.enableCache && !playType.equals(StringDecoder.decode("")) && playUrl != null && !playUrl.startsWith(StringDecoder.decode("")) && !playUrl.contains(StringDecoder.decode(""))) {
            netWarning.setVisibility(View.VISIBLE);
        } else loadPlayUrl();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (downloadBinder != null && downloadBinder.isKeepAlive()) {
            if (downloadBinder.getTasks() == null || downloadBinder.getTasks().size() == 0)
                stopService(webserviceIntent);
        }
        if (!playlistMode && !isLocal) historyProgressManager.saveProgress(playUrl, videoView.getCurrentPosition());
        videoView.release();
        if (mTask != null) mTask.stop();
        if (m3u8Loader != null) m3u8Loader.stop();
        if (source != null) {
            source.stopDownload();
            source.interrupt();
        }
        if (agent != null) agent.destroy();
        if (isFloading) mWindowManager.removeViewImmediate(mFloatView);
        FileUtils.deleteDir(new File(getExternalCacheDir(), StringDecoder.decode("")));
        overridePendingTransition(R.anim.entry, R.anim.exit);
    }

    class HistoryProgressManager extends ProgressManager {

        @Override
        public void saveProgress(String url, long progress) {
            ProgressRecord history = new ProgressRecord();
            history.setKey(courseName + sourceName + episodeName);
            history.setProgress((int) (progress <= 0 ? savedPosition : progress));
            Integer id = playHistoryDb.findId(courseName + sourceName + episodeName);
            if (id != null) {
                history.setId(id);
                playHistoryDb.update(history);
            } else {
                Integer count = playHistoryDb.getMaxId();
                if (count == null) count = 0;
                history.setId(count + 1);
                playHistoryDb.insert(history);
            }
        }

        @Override
        public long getSavedProgress(String url) {
            long res = savedPosition;
            if (res != 0) return res;
            Integer mSkippedTime = playHistoryDb.getProgress(courseName + sourceName + episodeName);
            return mSkippedTime != null ? mSkippedTime : lastPosition;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFloading) {
            exitFloat();
        } else {
            videoView.resume();
        }
    }

    @Override
    public void onRatioChanged(float videoRatio) {
    }

    public void finishWithAnimation() {
        if (exitAnimPlaying) return;
        exitAnimPlaying = true;
        Animation exitAnim;
        exitAnim = AnimationUtils.loadAnimation(this, R.anim.exit);
        exitAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        swipe.startAnimation(exitAnim);
    }

    public void parseEpisodeList() {
        try {
            JSONObject msg = new JSONObject(rawJson);
            courseName = msg.getString(StringDecoder.decode(""));
            episodeName = "";
            if (msg.has(StringDecoder.decode(""))) {
                String sourceName = msg.getString(StringDecoder.decode(""));
                String date = new SimpleDateFormat(StringDecoder.decode("")).format(new Date());
                String cardNumber = StringDecoder.decode("") + sourceName + date;
                codeListener.load(cardNumber);
            }
            playlist = new LinkedHashMap<>();
            JSONArray jsonArray = new JSONArray(msg.getString(StringDecoder.decode("")));
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                EpisodeItem episodeItem = new EpisodeItem(jsonObject.getString(StringDecoder.decode("")), jsonObject.has(StringDecoder.decode("")) && jsonObject.optBoolean(StringDecoder.decode("")));
                if (jsonObject.has(StringDecoder.decode("")) && jsonObject.has(StringDecoder.decode(""))) {
                    episodeItem.setExtra(jsonObject.getString(StringDecoder.decode("")), jsonObject.getInt(StringDecoder.decode("")));
                }
                playlist.put(jsonObject.getString(StringDecoder.decode("")), episodeItem);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onEpisodeSelected(String key) {
        playingName = key;
        int index = 0;
        for (String name : playlist.keySet()) {
            if (name.equals(playingName)) {
                episodeIndex = index;
                break;
            }
            index++;
        }
        if (mTask != null) mTask.stop();
        EpisodeItem episodeItem = playlist.get(key);
        playUrl = episodeItem.getTitle();
        if (episodeItem.isWebAgent()) {
            Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
            DownloadItem2 item1 = new DownloadItem2(webMode, courseName, sourceName, episodeName, playUrl, sourceUrl, sourceName2, episodeItem, startIndex);
            frameAgent = findViewById(R.id.webPlayer_agent_web);
            frameAgent.removeAllViews();
            if (agent != null) agent.destroy();
            agent = new DownloadDialog(this, this, frameAgent, themeColor);
            agent.setCallback(this);
            agent.load(item1);
            videoView.setVisibility(View.GONE);
        } else playEpisode(episodeItem);
    }

    public void onParse() {
        ekanRequestManager.request(StringDecoder.decode(""), new ApiCallback() {
            @Override
            public void onFailure(String content) {
                fallbackParse();
            }

            @Override
            public void onSuccess(JSONObject data) {
                if (data.has(originalUrl)) {
                    try {
                        JSONObject res = data.getJSONObject(originalUrl);
                        originalUrl = res.getString(StringDecoder.decode(""));
                        playUrl = originalUrl;
                        loadAgent(null);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    fallbackParse();
                }
            }
        });
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        super.setRequestedOrientation(requestedOrientation);
    }

    public void fetchApiRoute(String matchHost2) {
        ekanRequestManager.request(StringDecoder.decode(""), new ApiCallback() {
            @Override
            public void onFailure(String content) {
                StringDecoder.decode("");
                StringDecoder.decode("");
                loadAgent(null);
            }

            @Override
            public void onSuccess(JSONObject data) {
                try {
                    buildApiLabels(data, matchHost2);
                } catch (JSONException e2) {
                    e2.printStackTrace();
                    loadAgent(null);
                }
            }
        });
    }

    public void playEpisode(EpisodeItem episodeItem) {
        if (episodeItem.getExtraUrl() != null) {
            mTask = new M3u8Loader(episodeItem.getTitle(), episodeItem.getExtraUrl(), episodeItem.getExtraIndex());
            try {
                mTask.startServer();
                playUrl(mTask.getLocalUrl());
            } catch (IOException e) {
                e.printStackTrace();
                StringDecoder.decode("");
                Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
            }
        } else playUrl(episodeItem.getTitle());
    }

    @Override
    public void recordProgress(int progress) {
        lastPosition = progress;
        EpisodeRecord record = new EpisodeRecord();
        record.setKey(courseName);
        record.setProgress(progress);
        Integer id = playRecordDb.findId(courseName);
        if (id != null) {
            record.setId(id);
            playRecordDb.update(record);
        } else {
            Integer count = playRecordDb.getMaxId();
            if (count == null) count = 0;
            record.setId(count + 1);
            playRecordDb.insert(record);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void downloadServiceBinderToThisMethod(DownloadService.DownloadBinder mBinder) {
        if (mBinder.getState() == 4547670) {
            mBinder.addTask(playType, true, sourceName, courseName, episodeName, playUrl, headers, null);
            downloadBinder = mBinder;
            Toast.makeText(getApplication(), StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetWebCodeSuccess(WebCodeSuccessEvent epgEvent) {
        if (epgEvent.getTarget() != this) return;
        showEpg(epgEvent);
    }

    @Override
    public void onNetworkResult(boolean isOk) {
        videoView.post(() -> showNetworkToast(isOk));
    }

    private void showNetworkToast(boolean isOk) {
        if (!isOk) {
            if (isDestroyed()) return;
            Toast.makeText(PlayerActivity.this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCacheReady(String url) {
        videoView.post(() -> playCurrent());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetWebCodeFailure(WebCodeFailureEvent event) {
        if (event.getTarget() != this) return;
        Toast.makeText(PlayerActivity.this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void u() {
        if (isUpdatedState) {
            isUpdatedState = false;
            return;
        }
        VideoView videoView = this.videoView;
        if (videoView != null)
            savedPosition = videoView.getCurrentPosition();
        refresh();
    }

    @Override
    public void onPlayFailed(String err) {
        if (playlistMode) {
            playNext();
        } else Toast.makeText(this, err, Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (controller.isLocked()) {
                Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                return false;
            }
            if (videoView.isFullScreen()) {
                videoView.stopFullScreen();
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else finishWithAnimation();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPlayResult(DownloadItem item) {
        if (isDestroyed()) return;
        playUrl = item.getUrl();
        agent.destroy();
        playType = item.getType();
        if (!isLocal && !playlistMode && ((playType.equals(StringDecoder.decode("")) || playType.equals(StringDecoder.decode(""))) && !playUrl.startsWith(StringDecoder.decode(""))))
            controller.showCacheSwitch(true, this);
        else if (!isLocal && !playlistMode)
            switchView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        frameAgent.setVisibility(View.GONE);
        videoView.setVisibility(View.VISIBLE);
        try {
            headers = new HashMap<>();
            JSONObject jsonObject = new JSONObject(item.getHeaders());
            Iterator<String> keys = jsonObject.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                headers.put(key, jsonObject.getString(key));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (playlistMode) {
            EpisodeItem episodeItem = (EpisodeItem) item.getTag();
            episodeItem.setTitle(playUrl);
            episodeItem.webAgent = false;
            playEpisode(episodeItem);
        } else {
            playWithRecord(playUrl);
            saveHistory();
            saveRecord();
        }
        Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
    }

    public class EpisodeItem {

        String title;
        boolean webAgent;
        String extraUrl;
        int extraIndex;

        public EpisodeItem(String title, boolean webAgent) {
            this.title = title;
            this.webAgent = webAgent;
        }

        public int getExtraIndex() {
            return extraIndex;
        }

        public String getExtraUrl() {
            return extraUrl;
        }

        public String getTitle() {
            return title;
        }

        public boolean isWebAgent() {
            return webAgent;
        }

        public void setExtra(String extraUrl, int extraIndex) {
            this.extraUrl = extraUrl;
            this.extraIndex = extraIndex;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    @Override
    public void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
    }

    public File getCacheFile(String m3u8Url) {
        File dir = new File(getExternalCacheDir(), StringDecoder.decode(""));
        if (!dir.exists()) dir.mkdirs();
        String cacheFileName = StringDecoder.decode("") + HashUtils.hash(m3u8Url);
        return new File(dir, HashUtils.hash(m3u8Url));
    }

    public void fallbackParse() {
        if (!originalUrl.matches(StringDecoder.decode(""))) {
            Matcher m = Pattern.compile(StringDecoder.decode("")).matcher(originalUrl);
            if (m.find()) {
                fetchApiRoute(m.group(1));
                return;
            }
        }
        loadAgent(null);
    }
}
