/*
 * Builds a settings screen whose rows are inflated at runtime and whose values are kept in the
 * "setting" SharedPreferences file. onCreate sets the layout, then init finds the section
 * containers and opens the preferences, then populateItems adds one row per option. Each row's
 * view id is set to one of the FLAG constants, and onClick switches on that id. The click either
 * flips a boolean, opens a list, number or path dialog, shares a log, or asks to reset. Every
 * handler writes through the single shared editor, calls apply, and then rewrites the row's state
 * or info text so the screen matches what was saved.
 */
package app.subscribe2;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.fennotro.pro.APPApplication;
import com.fennotro.pro.R;

import app.config.ServerUrls;
import app.config.ThemeColors;
import app.prefs.PrefsUtil;
import app.textutil.DensityUtil;
import app.textutil.StatusBarUtil;

import app.theme.ThemeUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * The activity is its own click listener for every generated row and for the action bar's refresh
 * and back views, so all navigation goes through onClick.
 */
public class SettingActivity extends AppCompatActivity implements View.OnClickListener {

    private LinearLayout actionBarContainer;
    /**
     * Row index into ThemeColors.themes. Column 1 colours a dialog's positive button and column 2
     * its negative button, so it must be read in init before any dialog is shown.
     */
    private int themeIndex;
    private LinearLayout playerLayout;
    private LinearLayout cacherLayout;
    private LinearLayout otherLayout;
    private LinearLayout matchLayout;
    private LinearLayout sourceLayout;
    private LinearLayout miscLayout;
    /**
     * One preferences object and one editor are shared by every handler. Each write is followed by
     * apply, so later reads through settings already see the new value.
     */
    private SharedPreferences settings;
    private SharedPreferences.Editor settingsEditor;
    /**
     * Remembers the download-path row across the asynchronous permission request, because the path
     * dialog may open later from onRequestPermissionsResult, where no view is passed in.
     */
    private View pendingView;

    /**
     * Every findViewById here needs the content view, so init must run after setContentView. The
     * layout fields and settings must be set before populateItems or any click handler uses them.
     */
    public void init() {
        ThemeUtil.applyTheme(this);
        ThemeUtil.applyStatusBar(this);
        themeIndex = PrefsUtil.getPrefs(this, "themeSetting").getInt("theme", 0);
        actionBarContainer = findViewById(R.id.stting_actionbar_container);
        // Pushes the action bar down by the status bar height so its title is not drawn under the
        // status bar.
        actionBarContainer.setPadding(0, (int) StatusBarUtil.getStatusBarHeight(this), 0, 0);
        actionBarContainer.setBackgroundColor(Color.parseColor("#FFFAFAFA"));
        TextView title = actionBarContainer.findViewById(R.id.actionbar_refresh_title);
        title.setText("软件设置");
        playerLayout = findViewById(R.id.activity_setting_player_layout);
        cacherLayout = findViewById(R.id.activity_setting_cacher_layout);
        otherLayout = findViewById(R.id.activity_setting_other_layout);
        matchLayout = findViewById(R.id.activity_setting_match_layout);
        settings = PrefsUtil.getPrefs(this, "setting");
        settingsEditor = settings.edit();
    }

    @Override
    public void onClick(View v) {
        // Generated rows get their ids from addItem, so each case label must match the FLAG
        // constant that populateItems passed for that row.
        switch (v.getId()) {
            case R.id.actionbar_refresh:
                showRestoreDialog();
                break;
            case R.id.back:
                finish();
                break;
            // 点播选项
            case FLAG_SPEED_MODE:
                toggleSwitch(v, "speedMode", "默认使用极速模式", false, "是", "否");
                break;
            case FLAG_SPEED:
                // Each choice is later parsed with Float.parseFloat, so every entry in this list
                // must be a plain decimal string.
                showChoiceDialog(v, new String[]{"0.5", "0.75", "1.0", "1.25", "1.5", "1.75", "2.0", "2.25"}, "请选择倍速");
                break;
            case FLAG_SCALE:
                showChoiceDialog(v, new String[]{"默认比例", "16:9", "4:3", "填充屏幕", "原始比例", "居中裁剪"}, "请选择比例");
                break;
            case FLAG_HIDE_BOTTOM_PROGRESS_BAR:
                toggleSwitch(v, "hideBottomProgressBar", "隐藏播放器底部进度条", false, "是", "否");
                break;
            case FLAG_PLAYER_BOOT:
                showChoiceDialog(v, new String[]{"ExoPlayer", "IjkPlayer", "MediaPlayer"}, "请选择点播内核");
                break;
            case FLAG_AUTO_ORIENTATION:
                toggleSwitch(v, "orientation", "旋转切换横竖屏", true, "是", "否");
                break;
            case FLAG_ON_LONG_PRESS_SPEED:
                showChoiceDialog(v, new String[]{"0.5", "0.75", "1.0", "1.25", "1.5", "1.75", "2.0", "2.25", "2.5", "2.75", "3.0"}, "请选择长按倍速");
                break;
            case FLAG_CLOSE_WIFI_TIPS:
                toggleSwitch(v, "closeWifiTips", "关闭流量提示", false, "是", "否");
                break;
            // 下载选项
            case FLAG_CACHE_THREAD_COUNT:
                showNumberDialog(v, "极速模式线程数量");
                break;
            case FLAG_SINGLE_TASK_THREAD_COUNT:
                showNumberDialog(v, "单任务下载线程数");
                break;
            case FLAG_TASK_COUNT:
                showNumberDialog(v, "同时下载任务数");
                break;
            case FLAG_AUTO_MERGE:
                toggleSwitch(v, "autoMerge", "下载完自动合并", false, "是", "否");
                break;
            case FLAG_DOWNLOAD_PATH:
                pendingView = v;
                // Below API 23, or when the permission is already granted, the dialog opens at
                // once. Otherwise it opens only from onRequestPermissionsResult under request code
                // 1.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(SettingActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(SettingActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    } else {
                        showDownloadPathDialog();
                    }
                } else {
                    showDownloadPathDialog();
                }
                break;
            // 直播选项
            case FLAG_TV_BOOT:
                showChoiceDialog(v, new String[]{"IjkPlayer", "ExoPlayer", "MediaPlayer"}, "请选择直播内核");
                break;
            // 其他选项
            case FLAG_SERVER:
                // Shows only column 0 of each server entry. The index the user picks is what gets
                // stored, so list order must match ServerUrls.servers.
                int len = ServerUrls.servers.length;
                String[] urls = new String[len];
                for (int i = 0; i < len; ++i) {
                    urls[i] = ServerUrls.servers[i][0];
                }
                showChoiceDialog(v, urls, "请选择服务器");
                break;
            case FLAG_HOMETOFIRST:
                toggleSwitch(v, "homeToFirst", "速看和首页换位", false, "是", "否");
                break;
            case FLAG_CLOSE_SPEED_PLAY:
                toggleSwitch(v, "closeSpeedPlay", "不显示速看页", false, "是", "否");
                break;
            case FLAG_CLOSE_JINGYAN_SV:
                toggleSwitch(v, "closeJingyanSv", "不显示速看页短视频", false, "是", "否");
                break;
            case FLAG_CLOSE_TV:
                toggleSwitch(v, "closeTV", "不显示直播页", false, "是", "否");
                break;
            case FLAG_CLOSE_BOTTOM_BAR:
                toggleSwitch(v, "closeBottomBar", "不显示首页底部页面栏目(BottomBar)", false, "是", "否");
                break;
            case FLAG_SHARE_ERROR_LOG:
                shareErrorLog();
                break;
            // 智能匹配选项
            case FLAG_USE_SNIFFER:
                // Here the stored true means "解析" and false means "匹配". This matches the labels
                // populateItems uses for the same key.
                toggleSwitch(v, "useSniffer", "切换来源模式为", false, "解析", "匹配");
                break;
            case FLAG_MATCH_YEAR:
                toggleSwitch(v, "matchYear", "匹配视频年份", true, "开", "关");
                break;
            case FLAG_MATCH_TYPE:
                toggleSwitch(v, "matchType", "匹配视频类型", true, "开", "关");
                break;
        }
    }

    /**
     * Reads the stored value, saves its inverse, then shows the new one. For example, with
     * "closeTV" stored as false, it writes true, sets the row label to prefix "是", and shows the
     * toast "不显示直播页：是". Passing def the same default that populateItems uses keeps the first
     * toggle consistent with what the row displayed.
     */
    public void toggleSwitch(View v, String key, String title, boolean def, String prefix, String suffix) {
        boolean bool = settings.getBoolean(key, def);
        settingsEditor.putBoolean(key, !bool);
        settingsEditor.apply();
        ((TextView) v.findViewById(R.id.item_setting_state)).setText(!bool ? prefix : suffix);
        Toast.makeText(getApplication(), title+"："+(bool ? suffix : prefix), Toast.LENGTH_SHORT).show();
    }

    /**
     * The id is captured before the dialog opens so the item callback knows which preference to
     * write. The callback then saves the choice, applies it, updates the row, and shows a toast
     * with the chosen text.
     */
    public void showChoiceDialog(View v, String[] choices, String title) {
        final int key = v.getId();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setItems(choices, (dialog, which) -> {
            String state;
            switch (key) {
                // Only ids whose rows open this dialog reach the switch, and each must have a case
                // here, or picking an item throws.
                default:throw new IllegalStateException("Unexpected value: " + key);
                case FLAG_SPEED:
                    float playerSpeed = Float.parseFloat(choices[which]);
                    settingsEditor.putFloat("playerSpeed", playerSpeed);
                    // The label shows the parsed float, so the choice "1.0" is saved as 1.0f and
                    // displayed as "1.0", the same form populateItems uses.
                    state = String.valueOf(playerSpeed);
                    break;
                case FLAG_SCALE:
                    state = choices[which];
                    settingsEditor.putString("playerScale", state);
                    break;
                case FLAG_PLAYER_BOOT:
                    state = choices[which];
                    settingsEditor.putString("playerBoot", state);
                    break;
                case FLAG_ON_LONG_PRESS_SPEED:
                    float onLongTouchSpeed = Float.parseFloat(choices[which]);
                    settingsEditor.putFloat("onLongTouchSpeed", onLongTouchSpeed);
                    state = String.valueOf(onLongTouchSpeed);
                    break;
                case FLAG_TV_BOOT:
                    state = choices[which];
                    settingsEditor.putString("tvBoot", state);
                    break;
                case FLAG_SERVER:
                    // Unlike the other cases, this one stores the position in the list rather than
                    // the text.
                    settingsEditor.putInt("server", which);
                    state = choices[which];
                    break;
            }
            settingsEditor.apply();
            ((TextView) v.findViewById(R.id.item_setting_state)).setText(state);
            Toast.makeText(getApplication(), "已选择：" + state, Toast.LENGTH_SHORT).show();
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * Fills the field with the current stored value, using the same defaults as populateItems: 4,
     * 12 and 2. The OK button hands the text to saveNumberSetting, which validates and saves it.
     */
    public void showNumberDialog(View v, String title) {
        final int key = v.getId();
        final EditText editText = new EditText(this);
        editText.setLines(1);
        editText.setTextSize(14);
        editText.setBackgroundResource(R.drawable.bg_ellipse);
        // Number input keeps the typed text to digits, which is what Integer.parseInt in
        // saveNumberSetting expects.
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        String state = "";
        switch (key) {
            default:throw new IllegalStateException("Unexpected value: " + key);
            case FLAG_CACHE_THREAD_COUNT:
                state = String.valueOf(settings.getInt("cacherThreadCount", 4));
                break;
            case FLAG_SINGLE_TASK_THREAD_COUNT:
                state = String.valueOf(settings.getInt("singleTaskThreadCount", 12));
                break;
            case FLAG_TASK_COUNT:
                state = String.valueOf(settings.getInt("taskCount", 2));
        }
        editText.setText(state);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setView(editText);
        builder.setPositiveButton("确定", (dialog, which) -> saveNumberSetting(editText, key, v, dialog, which));
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // getButton returns a button only after show, so the colour and the layout tweaks below
        // must come after alertDialog.show().
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(((Integer)ThemeColors.themes[themeIndex][1]).intValue());
        // -1 is MATCH_PARENT in both directions, and the 25dp margins inset the field inside the
        // dialog's container.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        int margin = DensityUtil.dpToPx(SettingActivity.this, 25);
        layoutParams.setMargins(margin, margin, margin, margin);
        editText.setLayoutParams(layoutParams);
        int padding = DensityUtil.dpToPx(SettingActivity.this, 10);
        editText.setPadding(padding, padding, padding, padding);
    }

    /**
     * Prefills the stored download path, or the app's external "下载" files directory when none is
     * stored. OK passes the edited text to saveDownloadPath.
     */
    public void showDownloadPathDialog() {
        String path = settings.getString("downloadPath", getExternalFilesDir("下载").getAbsolutePath());
        final EditText editText = new EditText(this);
        editText.setLines(1);
        editText.setTextSize(14);
        editText.setBackgroundResource(R.drawable.bg_ellipse);
        editText.setInputType(InputType.TYPE_CLASS_TEXT);
        editText.setText(path);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("视频存储位置");
        builder.setView(editText);
        builder.setPositiveButton("确定", (dialog, which) -> {
            saveDownloadPath(editText, dialog, which);
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(((Integer)ThemeColors.themes[themeIndex][1]).intValue());
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
        int margin = DensityUtil.dpToPx(SettingActivity.this, 25);
        layoutParams.setMargins(margin, margin, margin, margin);
        editText.setLayoutParams(layoutParams);
        int padding = DensityUtil.dpToPx(SettingActivity.this, 10);
        editText.setPadding(padding, padding, padding, padding);
    }

    /**
     * Rejects empty input, parses the number, and checks it against the limit for its key. It
     * stores the value only if the check passes. On rejection it returns before apply, so the
     * stored value and the row label stay unchanged.
     */
    private void saveNumberSetting(EditText editText, int key, View v, DialogInterface dialog, int which) {
        String state = editText.getText().toString();
        if (state.equals("")) {
            Toast.makeText(getApplication(), "不能为空，请重试！", Toast.LENGTH_SHORT).show();
            return;
        }
        int value;
        try {
            value = Integer.parseInt(state);
        } catch (NumberFormatException e) {
            return;
        }
        switch (key) {
            default:throw new IllegalStateException("Unexpected value: " + key);
            case FLAG_CACHE_THREAD_COUNT:
                if (value > 12) {
                    Toast.makeText(getApplication(), "不得大于12！", Toast.LENGTH_SHORT).show();return;
                }
                settingsEditor.putInt("cacherThreadCount", value);
                break;
            case FLAG_SINGLE_TASK_THREAD_COUNT:
                // The product of the two download counts is capped at 36. For example, with
                // taskCount stored as 2, a value of 18 passes (36), but 19 gives 38 and is
                // rejected.
                if (value * settings.getInt("taskCount", 2) > 36) {
                    Toast.makeText(getApplication(), "任务数x单任务线程数不得大于36！", Toast.LENGTH_SHORT).show();return;
                }
                settingsEditor.putInt("singleTaskThreadCount", value);
                break;
            case FLAG_TASK_COUNT:
                // The same cap seen from the other key. With singleTaskThreadCount at 12, its default,
                // a task count of 3 passes (36), but 4 gives 48 and is rejected.
                if (value * settings.getInt("singleTaskThreadCount", 12) > 36) {
                    Toast.makeText(getApplication(), "单任务线程数x任务数不得大于36！", Toast.LENGTH_SHORT).show();return;
                }
                settingsEditor.putInt("taskCount", value);
                break;
        }
        settingsEditor.apply();
        ((TextView) v.findViewById(R.id.item_setting_state)).setText(state);
    }

    /**
     * Saves any non-empty path first, then only warns. Neither warning blocks the save.
     */
    private void saveDownloadPath(EditText editText, DialogInterface dialog, int which) {
        String state = editText.getText().toString();
        if (state.equals("")) {
            Toast.makeText(getApplication(), "不能为空，请重试！", Toast.LENGTH_SHORT).show();
            return;
        }
        settingsEditor.putString("downloadPath", state);
        settingsEditor.apply();
        ((TextView) pendingView.findViewById(R.id.item_setting_info)).setText(state);
        // Paths under /storage/ or /sdcard/ that already exist and contain files get a long
        // warning. Any other prefix gets a short warning.
        if (state.startsWith("/storage/") || state.startsWith("/sdcard/")) {
            File[] files = new File(state).listFiles();
            if (files != null && files.length > 0) {
                Toast.makeText(getApplication(), "非空文件夹或非易看下载文件夹，可能无法正常使用！", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(getApplication(), "您的存储位置可能有问题！", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // init must come before populateItems, because populateItems reads settings and the layout
        // fields that init assigns.
        init();
        populateItems();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            default:break;
            // Code 1 is the only code this class passes to requestPermissions, for the
            // download-path row. A denial, or an empty result array, only shows a toast.
            case 1:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    showDownloadPathDialog();
                } else {
                    Toast.makeText(this, "请开启存储权限！", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * These values become view ids and case labels in three switches. Java rejects duplicate case
     * labels, so they must stay distinct.
     */
    public static final int FLAG_SPEED_MODE = 257;
    public static final int FLAG_SPEED = 258;
    public static final int FLAG_SCALE = 259;
    public static final int FLAG_HIDE_BOTTOM_PROGRESS_BAR = 261;
    public static final int FLAG_CLOSE_WIFI_TIPS = 263;
    public static final int FLAG_PLAYER_BOOT = 264;
    public static final int FLAG_AUTO_ORIENTATION = 265;
    public static final int FLAG_ON_LONG_PRESS_SPEED = 272;
    public static final int FLAG_TV_BOOT = 273;
    public static final int FLAG_CACHE_THREAD_COUNT = 513;
    public static final int FLAG_SINGLE_TASK_THREAD_COUNT = 514;
    public static final int FLAG_TASK_COUNT = 515;
    public static final int FLAG_AUTO_MERGE = 516;
    public static final int FLAG_DOWNLOAD_PATH = 517;
    public static final int FLAG_SERVER = 770;
    public static final int FLAG_HOMETOFIRST = 769;
    public static final int FLAG_CLOSE_SPEED_PLAY = 771;
    public static final int FLAG_CLOSE_JINGYAN_SV = 775;
    public static final int FLAG_CLOSE_TV = 772;
    public static final int FLAG_CLOSE_BOTTOM_BAR = 773;
    public static final int FLAG_SHARE_ERROR_LOG = 774;
    public static final int FLAG_USE_SNIFFER = 1024;
    public static final int FLAG_MATCH_YEAR = 1025;
    public static final int FLAG_MATCH_TYPE = 1026;

    /**
     * Inflates one row without attaching it, then sets its id, click listener and three texts
     * before adding it. The id is what lets onClick and the dialogs tell rows apart.
     */
    public void addItem(ViewGroup parent, int id, String title, String info, String state) {
        LayoutInflater inflater = getLayoutInflater();
        View item = inflater.inflate(R.layout.item_setting, parent, false);
        item.setId(id);
        item.setOnClickListener(this);
        ((TextView) item.findViewById(R.id.item_setting_title)).setText(title);
        ((TextView) item.findViewById(R.id.item_setting_info)).setText(info);
        ((TextView) item.findViewById(R.id.item_setting_state)).setText(state);
        parent.addView(item);
    }

    /**
     * Shows each stored value, or its default, in the row's state text. Boolean rows use the same
     * labels that onClick passes to toggleSwitch. resetSettings calls this again after emptying
     * the containers, so calling it alone would add duplicate rows.
     */
    public void populateItems() {
        // 点播
        addItem(playerLayout, FLAG_SPEED, "视频播放倍速", "指定倍速，减少调倍速次数", String.valueOf(settings.getFloat("playerSpeed", 1.0f)));
        addItem(playerLayout, FLAG_ON_LONG_PRESS_SPEED, "播放器长按时倍速", "播放器解锁状态下长按播放倍速", String.valueOf(settings.getFloat("onLongTouchSpeed", 3.0f)));
        addItem(playerLayout, FLAG_SCALE, "视频缩放比例", "指定缩放比例，减少调缩放比例次数", settings.getString("playerScale", "默认比例"));
        addItem(playerLayout, FLAG_HIDE_BOTTOM_PROGRESS_BAR, "隐藏播放器底部进度条", "强迫症选项", settings.getBoolean("hideBottomProgressBar", false) ? "是" : "否");
        addItem(playerLayout, FLAG_CLOSE_WIFI_TIPS, "关闭流量提示", "流量太多", settings.getBoolean("closeWifiTips", false) ? "是" : "否");
        addItem(playerLayout, FLAG_PLAYER_BOOT, "点播内核", "播放异常时可尝试切换", settings.getString("playerBoot", "ExoPlayer"));
        addItem(playerLayout, FLAG_TV_BOOT, "直播内核", "播放异常时可尝试切换", settings.getString("tvBoot", "IjkPlayer"));
        addItem(playerLayout, FLAG_AUTO_ORIENTATION, "旋转切换横竖屏", "转动屏幕切换播放器全屏/半屏", settings.getBoolean("orientation", true) ? "是" : "否");
        // 下载
        addItem(cacherLayout, FLAG_CACHE_THREAD_COUNT, "极速模式线程数", "适当调整，最大值12", String.valueOf(settings.getInt("cacherThreadCount", 4)));
        addItem(cacherLayout, FLAG_SINGLE_TASK_THREAD_COUNT, "单任务下载线程数", "适当调整，单任务线程数x任务数最大值36", String.valueOf(settings.getInt("singleTaskThreadCount", 12)));
        addItem(cacherLayout, FLAG_TASK_COUNT, "同时下载任务数", "适当调整，任务数x单任务线程数最大值36", String.valueOf(settings.getInt("taskCount", 2)));
        addItem(cacherLayout, FLAG_AUTO_MERGE, "下载完自动合并", "无剪辑需求不建议开启", settings.getBoolean("autoMerge", false) ? "是" : "否");
        // The path goes into the info text and the state stays empty. saveDownloadPath relies on
        // this when it updates item_setting_info.
        addItem(cacherLayout, FLAG_DOWNLOAD_PATH, "下载路径", settings.getString("downloadPath", getExternalFilesDir("下载").getAbsolutePath()), "");
        // 其他
        addItem(otherLayout, FLAG_SERVER, "服务器", "无特殊原因不切换，杀进程后生效", ServerUrls.servers[APPApplication.serverIndex][0]);
        // These rows are left out when APPApplication.isDebug is true. Their preferences can still
        // be cleared by a reset.
        if (!APPApplication.isDebug) addItem(otherLayout, FLAG_HOMETOFIRST, "速看和首页换位", "强迫症选项，重启生效", settings.getBoolean("homeToFirst", false) ? "是" : "否");
        addItem(otherLayout, FLAG_CLOSE_SPEED_PLAY, "不显示速看页", "强迫症选项，重启生效", settings.getBoolean("closeSpeedPlay", false) ? "是" : "否");
        addItem(otherLayout, FLAG_CLOSE_JINGYAN_SV, "不显页速看页短视频", "只显示自定义或订阅内容，杀进程后生效", settings.getBoolean("closeJingyanSv", false) ? "是" : "否");
        addItem(otherLayout, FLAG_CLOSE_TV, "不显示直播页", "强迫症选项，重启生效", settings.getBoolean("closeTV", false) ? "是" : "否");
        addItem(otherLayout, FLAG_CLOSE_BOTTOM_BAR, "不显页面选择栏", "首页底部页面选择栏(BottomBar)，重启生效", settings.getBoolean("closeBottomBar", false) ? "是" : "否");
        addItem(otherLayout, FLAG_SHARE_ERROR_LOG, "发送异常日志", "出现异常后可以将日志发给开发者哦", "");
        // 智能匹配
        if (!APPApplication.isDebug) addItem(matchLayout, FLAG_USE_SNIFFER, "默认来源模式", "来源模式不同体验也不同", settings.getBoolean("useSniffer", false) ? "解析" : "匹配");
        if (!APPApplication.isDebug) addItem(matchLayout, FLAG_MATCH_YEAR, "匹配视频年份", "开启更精准，关闭更多资源", settings.getBoolean("matchYear", true) ? "开" : "关");
        if (!APPApplication.isDebug) addItem(matchLayout, FLAG_MATCH_TYPE, "匹配视频类型", "开启更精准，关闭更多资源", settings.getBoolean("matchType", true) ? "开" : "关");
    }

    /**
     * Copies the first file in the external "Log" files directory to the clipboard, then offers
     * the same text through a share chooser. An empty directory only shows a toast.
     */
    public void shareErrorLog() {
        File[] logs = new File(getExternalFilesDir("Log").getPath()).listFiles();
        if (logs.length == 0) {
            Toast.makeText(SettingActivity.this, "真幸运，这台设备能完美运行！", Toast.LENGTH_SHORT).show();return;
        }
        try (FileInputStream fis = new FileInputStream(logs[0])) {
            // Sizes the buffer from available() and reads once. The bytes are then turned into a
            // String with the platform default charset.
            byte[] buffer = new byte[fis.available()];
            fis.read(buffer);
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            String text = new String(buffer);
            ClipData clipData = ClipData.newPlainText("易看Pro异常日志", text);
            cm.setPrimaryClip(clipData);
            Toast.makeText(SettingActivity.this, "已复制！", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, text);
            startActivity(Intent.createChooser(intent, "发送异常日志"));
        } catch (IOException | ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for confirmation before resetSettings. The buttons are coloured from the theme row
     * after show, for the same reason as in the other dialogs.
     */
    public void showRestoreDialog() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(SettingActivity.this);
        android.app.AlertDialog alertDialog = builder.create();
        alertDialog.setMessage("您将还原所有设置，部分设置将在下次启动时生效！");
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "继续", (dialog, which) -> resetSettings(dialog, which));
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "取消", (dialog, which) -> doNothing(dialog, which));
        alertDialog.show();
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(((Integer)ThemeColors.themes[themeIndex][1]).intValue());
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(((Integer)ThemeColors.themes[themeIndex][2]).intValue());
    }

    /**
     * Clears every key in the "setting" file, then rebuilds all rows so they show the defaults.
     */
    private void resetSettings(DialogInterface dialog, int which) {
        // clear and apply come before populateItems, so that the rebuilt rows read defaults
        // instead of the old values.
        settingsEditor.clear();
        settingsEditor.apply();
        // The containers are emptied first because populateItems only appends rows.
        playerLayout.removeAllViews();
        cacherLayout.removeAllViews();
        otherLayout.removeAllViews();
        if (miscLayout != null) miscLayout.removeAllViews();
        matchLayout.removeAllViews();
        if (sourceLayout != null) sourceLayout.removeAllViews();
        populateItems();
        Toast.makeText(this, "设置已还原", Toast.LENGTH_SHORT).show();
    }

    /**
     * Gives the cancel button a listener that does nothing, so a tap on cancel only closes the
     * dialog.
     */
    private static void doNothing(DialogInterface dialog, int which) { }

}
