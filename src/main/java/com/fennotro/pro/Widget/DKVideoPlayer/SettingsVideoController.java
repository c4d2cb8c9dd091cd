/*
 * Assembles the on-screen controls for a video player used for both live and on-demand playback.
 * setLiveMode or setLiveModeAndTips adds the cover, bottom bar, gesture, title and battery
 * components, plus a definition component for live or a seek/next/menu component for on-demand,
 * and routes every button to this class's single onClick. The settings, definition and item-menu
 * panels fade in and out. Choices made in them (speed, scale, exit timer, skip start and end,
 * definition) are kept in fields and passed to mControlWrapper or to listeners the host registers.
 * A Timer-driven hold gesture raises playback speed temporarily. Most view fields are looked up
 * during setup, so setLiveMode must run before setSkipStart, setDefinitions, showItemMenu and the
 * highlight methods.
 */
package com.fennotro.pro.Widget.DKVideoPlayer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.duma.ld.mylibrary.SwitchView;
import com.fennotro.pro.R;
import com.fennotro.pro.Widget.DKVideoPlayer.component.BatteryTimeView;
import com.fennotro.pro.Widget.DKVideoPlayer.component.BottomControlView;
import com.fennotro.pro.Widget.DKVideoPlayer.component.CoverView;
import com.fennotro.pro.Widget.DKVideoPlayer.component.DefinitionView;
import com.fennotro.pro.Widget.DKVideoPlayer.component.GestureView;
import com.fennotro.pro.Widget.DKVideoPlayer.component.TitleView;
import com.fennotro.pro.Widget.DKVideoPlayer.component.VodBottomView;
import com.google.android.flexbox.FlexboxLayout;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import app.prefs.PrefsUtil;
import xyz.doikki.videoplayer.controller.GestureVideoController;
import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.util.PlayerUtils;

/**
 * 直播、点播通用的Controller
 */
public class SettingsVideoController extends GestureVideoController implements View.OnClickListener {

    private ImageView mRotateButton;
    protected AVLoadingIndicatorView loadingView;
    /**
     * Index into SCALE_NAMES of the selected scale. The same number is passed to
     * setScreenScaleType and compared with button positions by updateScaleHighlight.
     */
    private int scale = 0;
    /**
     * Current playback rate from the settings panel. setupControlComponents reads it to decide
     * which speed button starts white, so calling setSpeed before setLiveMode changes the initial
     * highlight.
     */
    private float speed = 1.0f;
    private int selectedDefinition = 0;
    /**
     * Labels for the scale buttons. Each label's array index becomes the button tag and is passed
     * to setScreenScaleType, so reordering this array changes which scale a label selects.
     */
    public final static String[] SCALE_NAMES = {"默认比例", "16:9", "4:3", "填充屏幕", "原始比例", "居中裁剪"};

    /**
     * Host callbacks, each null until its setter runs; the places that invoke them decide
     * individually whether to check for null.
     */
    private NextListener nextListener;
    private ItemMenuListener itemMenuListener;
    private TimeExitListener timeExitListener;
    private ProgressChangeListener progressChangeListener;
    private TinyListener tinyListener;
    private SkipStartListener skipStartListener;
    private RotateScreenListener rotateScreenListener;
    private DefinitionListener definitionListener;

    public SettingsVideoController(@NonNull Context context) {
        this(context, null);
    }

    public SettingsVideoController(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads the hold-to-speed-up rate from the "setting" preferences, defaulting to 3, so a
     * press-and-hold plays at 3x unless a stored value overrides it.
     */
    public SettingsVideoController(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        longTouchSpeed = PrefsUtil.getPreferences(context,"setting").getFloat("onLongTouchSpeed",3f);
    }

    /**
     * Supplies the controller layout; the ids looked up in initView and setupControlComponents
     * must exist in it.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.my_dkplayer_standard_controller;
    }


    /**
     * These view fields stay null until initView or setupControlComponents assigns them; which
     * ones get filled depends on the live or on-demand branch taken.
     */
    private Button tinyButton;
    protected ImageView lockButton;
    private TextView titleView;
    private TextView videoSizeView;
    private LinearLayout definitionPanel;
    private TextView longTouchSpeedTips;
    private LinearLayout settingPanel;
    private TextView itemMenuButton;
    private ImageView nextButton;
    private ImageView timeUpButton;
    private ImageView timeDownButton;
    private GridLayout itemMenuGrid;
    private LinearLayout itemMenuLayout;
    private TextView settingButton;
    private TextView definitionTips;

    private EditText skipMinutesInput;
    private EditText skipSecondsInput;
    private EditText skipEndMinutesInput;
    private EditText skipEndSecondsInput;

    private SwitchView switchView;
    /**
     * isLive selects the bottom component and guards the methods that touch on-demand-only
     * buttons; showDefinitionTips only affects full screen in live mode.
     */
    private boolean isLive,settingOpened,showDefinitionTips;

    /**
     * Builds the component set and wires listeners. It runs once per setLiveMode call, and a title
     * passed here can be changed later through setTitle.
     */
    @SuppressLint("ResourceType")
    private void setupControlComponents(String title, boolean isLive) {
        // Stored first because onPlayerStateChanged, setOnNextViewVisible and setOnMenuViewVisible
        // branch on it to avoid touching buttons that exist only in one mode.
        this.isLive = isLive;

        CoverView coverView = new CoverView(getContext());
        BottomControlView bottomControlView = new BottomControlView(getContext(), isLive);
        GestureView gestureView = new GestureView(getContext());
        gestureView.init();
        TitleView titleView1 = new TitleView(getContext());
        titleView1.setTitle(title);
        // Handles kept so setTitle and setVideoSize can update the title component later; both
        // setters tolerate null for calls made before setup.
        this.titleView = titleView1.findViewById(R.id.title);
        this.videoSizeView = titleView1.findViewById(R.id.video_size);

        addControlComponent(coverView, bottomControlView, gestureView, titleView1);

        // Live adds a tappable definition label. On-demand adds the 30-second seek, next and
        // item-menu buttons instead, so those fields stay null in live mode.
        if (isLive) {
            DefinitionView definitionView1 = new DefinitionView(getContext());
            addControlComponent(definitionView1);
            this.definitionTips = definitionView1.findViewById(R.id.definition_tips);
            this.definitionTips.setOnClickListener(this);
        } else {
            VodBottomView vodBottomView = new VodBottomView(getContext());
            addControlComponent(vodBottomView);
            this.timeUpButton = vodBottomView.findViewById(R.id.time_up);
            this.timeDownButton = vodBottomView.findViewById(R.id.time_down);
            this.nextButton = vodBottomView.findViewById(R.id.iv_next);
            this.itemMenuButton = vodBottomView.findViewById(R.id.item_menu);

            this.timeUpButton.setOnClickListener(this);
            this.timeDownButton.setOnClickListener(this);
            this.nextButton.setOnClickListener(this);
            this.itemMenuButton.setOnClickListener(this);
            // With the hideBottomProgressBar preference on, the thin bottom progress bar is shrunk
            // to 0 by 0 through its layout params, so it takes no space. The cast assumes its
            // parent is a FrameLayout.
            if(PrefsUtil.getPreferences(getContext(), "setting").getBoolean("hideBottomProgressBar", false)){
                View pro = vodBottomView.findViewById(R.id.bottom_progress);
                FrameLayout.LayoutParams lp2 = (FrameLayout.LayoutParams) pro.getLayoutParams();
                lp2.height = 0;
                lp2.width = 0;
                pro.setLayoutParams(lp2);
            }
        }

        BatteryTimeView batteryTimeView = new BatteryTimeView(getContext());
        addControlComponent(batteryTimeView);

        // Position-changing gestures are enabled only for on-demand playback, since a live stream
        // has no fixed timeline.
        setCanChangePosition(!isLive);

        tinyButton = findViewById(R.id.tinny);
        tinyButton.setOnClickListener(this);

        definitionPanel = findViewById(R.id.player_definition);

        // The switch lives inside the title component; setSwitchVisible and getSwitchView rely on
        // this lookup.
        switchView = titleView1.findViewById(R.id.switch_view);


        definitionPanel = findViewById(R.id.player_definition);

        longTouchSpeedTips = findViewById(R.id.long_touch_speed_tips);

        settingPanel = findViewById(R.id.player_setting);
        skipMinutesInput = findViewById(R.id.skip_minutes);
        skipSecondsInput = findViewById(R.id.skip_seconds);
        skipEndMinutesInput = findViewById(R.id.skip_end_minutes);
        skipEndSecondsInput = findViewById(R.id.skip_end_seconds);
        findViewById(R.id.player_close_setting).setOnClickListener(this);
        // Skip inputs, the exit timer and speed buttons are shown and built only for on-demand
        // playback.
        if (!isLive) {
            View skipView = findViewById(R.id.skip_layout);
            skipView.setVisibility(VISIBLE);
            View skipEndView = findViewById(R.id.skip_end_layout);
            skipEndView.setVisibility(VISIBLE);
            View tipsView = findViewById(R.id.skip_tips);
            tipsView.setVisibility(VISIBLE);

            FlexboxLayout exitTimes = settingPanel.findViewById(R.id.layout_exit_time);
            // Produces five buttons with tags -30, 0, 30, 60 and 90 minutes. -30 and 0 get their
            // own labels instead of a minute count, and -30 starts highlighted as the default.
            for (int i = -30; i < 120; i += 30) {
                Button button2 = new Button(this.getContext());
                button2.setBackgroundColor(Color.parseColor("#00000000"));

                String exitTime = i + "分钟";
                if (i == -30) exitTime = "无";
                if (i == 0) exitTime = "当前结束";
                button2.setText(exitTime);
                if (i != -30) button2.setTextColor(Color.parseColor("#999999"));
                else button2.setTextColor(Color.WHITE);
                // Every exit-time button shares this id so onClick can route them with one case
                // and read the minute value from the tag.
                button2.setId(696969);
                button2.setTag(i);
                button2.setOnClickListener(this);
                exitTimes.addView(button2);
            }
            View exitTipsView = settingPanel.findViewById(R.id.exit_time_tips);
            exitTipsView.setVisibility(VISIBLE);

            View skipView2 = findViewById(R.id.skip_layout);
            skipView2.setVisibility(VISIBLE);
            View tipsView2 = findViewById(R.id.skip_tips);
            tipsView2.setVisibility(VISIBLE);

            FlexboxLayout speeds = settingPanel.findViewById(R.id.layout_speed);
            // Steps 0.5, 0.75 and so on up to 2.25, giving eight buttons. The last value is
            // relabelled 3, so the row tops out at 3x. Quarter steps are exact in binary floating
            // point, so the == 2.25f test matches.
            for (float i = 0.5f; i < 2.5f; i += 0.25f) {
                float f = i;
                if (i == 2.25f) f = 3f;
                Button button2 = new Button(this.getContext());
                button2.setBackgroundColor(Color.parseColor("#00000000"));
                button2.setText(f + "倍");
                // Compares against the speed field, so with the default 1.0 the "1.0" button
                // starts white and the others grey.
                if (f != speed) button2.setTextColor(Color.parseColor("#999999"));
                else button2.setTextColor(Color.WHITE);
                button2.setId(1212123);
                // The tag is a boxed Float; onClick and updateSpeedHighlight cast it back and
                // compare it by value.
                button2.setTag(f);
                button2.setOnClickListener(this);
                speeds.addView(button2);
            }
            View mTips = settingPanel.findViewById(R.id.speed_tips);
            mTips.setVisibility(VISIBLE);
        }

        // Scale buttons are built for both modes; each tag is the index that onClick passes to the
        // player.
        FlexboxLayout scales = settingPanel.findViewById(R.id.layout_scale);
        for (int i = 0; i < SCALE_NAMES.length; i++) {
            String t = SCALE_NAMES[i];
            Button button2 = new Button(this.getContext());
            button2.setBackgroundColor(Color.parseColor("#00000000"));
            button2.setText(t);
            button2.setId(232345);
            button2.setTag(i);
            button2.setOnClickListener(this);
            if (i != scale) button2.setTextColor(Color.parseColor("#999999"));
            else button2.setTextColor(Color.WHITE);
            scales.addView(button2);
        }

        settingButton = titleView1.findViewById(R.id.setting);
        settingButton.setOnClickListener(this);

        itemMenuLayout = findViewById(R.id.item_menu_layout);
        itemMenuGrid = findViewById(R.id.item_menu_grid);
        // A tap on the menu backdrop closes the item menu through onClick.
        itemMenuLayout.setOnClickListener(this);

        // The grid is fixed at four columns before the ItemMenuListener fills it in showItemMenu.
        itemMenuGrid.setColumnCount(4);

        mRotateButton = findViewById(R.id.iv_rotate_screen);
        mRotateButton.setOnClickListener(this);
    }


    /**
     * longTouching is true while the fast rate is applied. isLongTouched stops finger movement
     * from cancelling once the speed-up has started.
     */
    private boolean isLongTouched, longTouching;
    private Timer timer;
    private float touchX, touchY;

    /**
     * Rate in effect when the hold began, restored by restoreLongTouchSpeed.
     */
    private float speedBeforeLongTouch;
    /**
     * Shows the switch and installs its listener, or hides it; both paths do nothing if setup has
     * not found the switch yet.
     */
    public void setSwitchVisible(boolean positionVisible, SwitchView.OnClickCheckedListener aClass){
        if(positionVisible && switchView!=null) {
            switchView.setVisibility(VISIBLE);
            switchView.setOnClickCheckedListener(aClass);
        } else if(switchView!=null) {
            switchView.setVisibility(GONE);
        }
    }
    /**
     * Acts only on views that are GONE, so repeat calls neither restart the fade nor affect
     * INVISIBLE views.
     */
    public void showView(View v) {
        if(v != null && v.getVisibility() == GONE) {
            Animation fadeIn = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in);
            v.startAnimation(fadeIn);

            v.setVisibility(VISIBLE);
        }
    }

    public int getScale() {
        return scale;
    }

    public float getSpeed() {
        return speed;
    }

    public SwitchView getSwitchView() {
        return switchView;
    }

    /**
     * Besides the base controls, fades out the settings panel, definition panel and small-window
     * button. onClick calls this before opening the settings panel or item menu.
     */
    @Override
    public void hide() {
        super.hide();
        hideView(settingPanel);
        hideView(definitionPanel);
        hideView(tinyButton);
    }

    /**
     * lockButton selected means unlocked; onLockStateChanged clears the selection while locked.
     * The loading view is toggled by onPlayStateChanged and checked by onDoubleTap.
     */
    @Override
    protected void initView() {
        super.initView();
        lockButton = findViewById(R.id.lock);
        lockButton.setSelected(true);
        lockButton.setOnClickListener(this);
        loadingView = findViewById(R.id.loading);
    }

    /**
     * Fades the item menu out with its exit animation; does nothing if it is already hidden.
     */
    public void hideItemMenu() {
        if (itemMenuLayout.getVisibility() != GONE) {
            Animation fadeOut = AnimationUtils.loadAnimation(getContext(), R.anim.item_menu_exit);
            itemMenuLayout.startAnimation(fadeOut);
            itemMenuLayout.setVisibility(GONE);
        }
    }

    /**
     * Commits the skip inputs and closes the settings panel, returning false without side effects
     * if the panel is already hidden. Empty fields count as 0. Integer.parseInt throws
     * NumberFormatException on text that is not a whole number.
     */
    public boolean applySkipSettings() {
        if (settingPanel.getVisibility() == GONE) return false;
        String skipMinutesText = skipMinutesInput.getText().toString();
        String skipSecondsText = skipSecondsInput.getText().toString();
        if (TextUtils.isEmpty(skipMinutesText)) skipMinutesText = "0";
        if (TextUtils.isEmpty(skipSecondsText)) skipSecondsText = "0";
        int skipMinutes = Integer.parseInt(skipMinutesText);
        int skipSeconds = Integer.parseInt(skipSecondsText);

        // Listeners fire only when a value differs from the stored one, so closing the panel
        // without edits sends no callback.
        if (skipMinutes != skipStartMinutes || skipSeconds != skipStartSeconds) {
            this.skipStartMinutes = skipMinutes;
            this.skipStartSeconds = skipSeconds;
            // Converts to milliseconds; for example, 1 minute 30 seconds gives (60 + 30) * 1000 =
            // 90000.
            int startInMs = (skipMinutes * 60 + skipSeconds) * 1000;
            if (skipStartListener != null)
                skipStartListener.onSkipStartChanged(startInMs);
        }
        String skipEndMinutesText = skipEndMinutesInput.getText().toString();
        String skipEndSecondsText = skipEndSecondsInput.getText().toString();
        if (TextUtils.isEmpty(skipEndMinutesText)) skipEndMinutesText = "0";
        if (TextUtils.isEmpty(skipEndSecondsText)) skipEndSecondsText = "0";
        int skipEndMinutes = Integer.parseInt(skipEndMinutesText);
        int skipEndSeconds = Integer.parseInt(skipEndSecondsText);

        if (skipEndMinutes != this.skipEndMinutes || skipEndSeconds != this.skipEndSeconds) {
            this.skipEndMinutes = skipEndMinutes;
            this.skipEndSeconds = skipEndSeconds;
            int endInMs = (skipEndMinutes * 60 + skipEndSeconds) * 1000;
            if (skipEndListener != null)
                skipEndListener.onSkipEndChanged(endInMs);
        }

        // The panel is hidden whether or not anything changed, which is why onClick for the close
        // button can ignore the return value.
        Animation fadeOut = AnimationUtils.loadAnimation(getContext(), R.anim.item_menu_exit);
        settingPanel.startAnimation(fadeOut);
        settingPanel.setVisibility(GONE);
        return true;
    }

    /**
     * Mirror of showView: only VISIBLE views fade out, so hidden or INVISIBLE views are left
     * alone.
     */
    public void hideView(View v) {
        if (v != null && v.getVisibility() == VISIBLE) {
            Animation fadeOut = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out);
            v.startAnimation(fadeOut);
            v.setVisibility(GONE);
        }
    }

    /**
     * Main entry point after construction; passes a null title, so the host sets the title
     * afterwards through setTitle.
     */
    public void setLiveMode(boolean isLive) {
        setupControlComponents(null, isLive);
    }
    /**
     * The flag is stored before setup so onPlayerStateChanged can reveal the live definition label
     * on entering full screen.
     */
    public void setLiveModeAndTips(boolean isLive, boolean showTips) {
        showDefinitionTips=showTips;
        setupControlComponents(null, isLive);
    }

    private float longTouchSpeed;
    private Context mContext;

    @Override
    public void onClick(View v) {
        // The lock button is handled before the switch because its id has no case there.
        if(v.getId() == R.id.lock) mControlWrapper.toggleLockState();
        switch (v.getId()) {
            // Speed button: applies the rate from the tag at once and moves the white highlight to
            // it.
            case 1212123:
                speed = (float) v.getTag();
                mControlWrapper.setSpeed(speed);
                updateSpeedHighlight(speed);
                break;
            // Definition button: the tag is the button's position from setDefinitions, which
            // selectDefinition uses to recolour and notify.
            case 225588:
                int tag = (int) v.getTag();
                selectedDefinition = tag;
                selectDefinition(tag);
                break;
            // Base controls are hidden first so the settings panel appears over the video without
            // them.
            case R.id.setting:
                hide();
                settingOpened = false;
                Animation fadeIn = AnimationUtils.loadAnimation(getContext(), R.anim.item_menu_entry);
                settingPanel.startAnimation(fadeIn);
                settingPanel.setVisibility(VISIBLE);
                break;
            // Closing the panel is what commits the skip inputs; there is no separate save action.
            case R.id.player_close_setting:
                applySkipSettings();
                break;
            case R.id.item_menu:
                hide();
                showItemMenu();
                break;
            case R.id.item_menu_layout:
                hideItemMenu();
                break;
            case R.id.iv_next:
                if (nextListener != null)
                    nextListener.onNext();
                break;
            // Seeks back 30 seconds, clamped at 0. A position of 95000 ms goes to 65000, and 20000
            // ms goes to 0.
            case R.id.time_down:
                long currentSeekPosition = mControlWrapper.getCurrentPosition();
                if (currentSeekPosition <= 30 * 1000) currentSeekPosition = 0;
                else currentSeekPosition -= 30 * 1000;
                mControlWrapper.seekTo(currentSeekPosition);
                break;
            // Seeks forward 30 seconds, clamped to the duration. With a duration of 600000 ms and
            // a position of 590000, the seek lands on 600000.
            case R.id.time_up:
                long duration = mControlWrapper.getDuration();
                long current = mControlWrapper.getCurrentPosition();
                if (duration - current <= 30 * 1000) {
                    current = duration;
                } else {
                    current = current + 30 * 1000;
                }
                mControlWrapper.seekTo(current);
                break;
            // Passes the tag minutes to the host (-30 for none, 0 for end of the current item) and
            // then moves the highlight.
            case 696969:
                int exitTime = (int) v.getTag();
                if(timeExitListener != null)
                    timeExitListener.onTimeExitSelected(exitTime);
                updateExitTimeHighlight(exitTime);
                break;
            case R.id.tinny:
                if (tinyListener != null)
                    tinyListener.onTiny();
                break;
            case R.id.iv_rotate_screen:
                rotateScreenListener.onRotateScreen();
                break;
            // Closes settings first so the two panels never overlap, then toggles the definition
            // panel.
            case R.id.definition_tips:
                hideView(settingPanel);
                if (definitionPanel.getVisibility() == VISIBLE) hideView(definitionPanel);
                else showView(definitionPanel);
                break;
            // Scale button: closes the definition panel, applies the scale index and updates the
            // highlight.
            case 232345:
                hideView(this.definitionPanel);
                scale = (int) v.getTag();
                mControlWrapper.setScreenScaleType(scale);
                updateScaleHighlight(scale);
                break;

        }
    }

    // 设置清晰度
    public void setDefinitions(Set<String> definitions, DefinitionListener onDefinitionSelected, int currentPosition) {
        // Rebuilds the definition buttons on every call, numbering them in the set's iteration
        // order. The button at currentPosition is highlighted and its label is shown, and the
        // callback fires for it during the build. An out-of-range currentPosition highlights
        // nothing and fires nothing. Requires live mode, since definitionTips exists only there.
        this.definitionListener = onDefinitionSelected;
        definitionTips.setVisibility(VISIBLE);
        int i = 0;
        FlexboxLayout definitionLayout = definitionPanel.findViewById(R.id.layout_definition);
        // Clearing first keeps repeated calls from piling up duplicate buttons.
        definitionLayout.removeAllViews();
        for (String title : definitions) {
            Button button = new Button(getContext());
            button.setBackgroundColor(Color.parseColor("#00000000"));
            button.setText(title);
            button.setId(225588);
            button.setTag(i);
            button.setOnClickListener(this);
            if (i == currentPosition) {
                button.setTextColor(Color.WHITE);
                definitionTips.setText(title);
                onDefinitionSelected.onDefinitionSelected(title); // 通知回调当前选择的清晰度
            } else {
                button.setTextColor(Color.parseColor("#999999"));
            }
            i++;
            definitionLayout.addView(button);
        }
    }


    // 选择清晰度的方法
    public void selectDefinition(int position) {
        // Recolours the buttons by index and notifies definitionListener for the matching one
        // only; an index past the last button changes colours but fires no callback.
        FlexboxLayout definitionLayout = definitionPanel.findViewById(R.id.layout_definition);
        for (int i = 0; i < definitionLayout.getChildCount(); i++) {
            Button button = (Button) definitionLayout.getChildAt(i);
            if (i != position) { // 未选中的清晰度按钮
                button.setTextColor(Color.parseColor("#999999"));
            } else { // 选中的清晰度按钮
                button.setTextColor(Color.WHITE);
                String title = button.getText().toString();
                definitionTips.setText(title); // 更新清晰度提示
                if (definitionListener != null) {
                    definitionListener.onDefinitionSelected(title); // 通知回调选择的清晰度
                }
            }
        }
    }

    /**
     * Double taps are swallowed while the loading spinner shows. Otherwise a playing video is
     * paused, and any other state goes through togglePlay.
     */
    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (loadingView.getVisibility() != GONE) {
            return true;
        }
        if (this.mControlWrapper.isPlaying())
            this.mControlWrapper.pause();
        else mControlWrapper.togglePlay();
        return true;
    }

    /**
     * Locking clears the lock button selection and hides all controls; unlocking restores it and
     * brings back the small-window button.
     */
    @Override
    protected void onLockStateChanged(boolean isLocked) {
        super.onLockStateChanged(isLocked);
        if (isLocked) {
            lockButton.setSelected(false);
            hide();
        } else {
            lockButton.setSelected(true);
            showView(tinyButton);
        }
    }

    /**
     * While locked, orientation changes are dropped before reaching the base class, so the screen
     * keeps its current rotation.
     */
    @Override
    public void onOrientationChanged(int orientation) {
        if (isLocked()) {
            return;
        }
        super.onOrientationChanged(orientation);
    }

    /**
     * The loading spinner is visible only while preparing or buffering; every other listed state
     * hides it.
     */
    @Override
    protected void onPlayStateChanged(int playState) {
        super.onPlayStateChanged(playState);
        switch (playState) {
            case VideoView.STATE_IDLE:
                lockButton.setSelected(true);
                loadingView.setVisibility(GONE);
                break;
            case VideoView.STATE_PLAYING:
            case VideoView.STATE_PAUSED:
            case VideoView.STATE_PREPARED:
                loadingView.setVisibility(GONE);
                break;
            case VideoView.STATE_ERROR:
                loadingView.setVisibility(GONE);
                break;
            case VideoView.STATE_BUFFERING:
            case VideoView.STATE_PREPARING:
                loadingView.setVisibility(VISIBLE);
                break;
            case VideoView.STATE_BUFFERED:
                loadingView.setVisibility(GONE);
                break;
            // On completion the lock button is hidden and reset to unlocked, so the next playback
            // starts unlocked.
            case VideoView.STATE_PLAYBACK_COMPLETED:
                loadingView.setVisibility(GONE);
                lockButton.setVisibility(GONE);
                lockButton.setSelected(true);
                break;
        }
    }

    @Override
    protected void onPlayerStateChanged(int playerState) {
        super.onPlayerStateChanged(playerState);
        switch (playerState) {
            case VideoView.PLAYER_NORMAL:
                // Leaving full screen fills the parent again and hides full-screen-only controls.
                // The on-demand buttons are touched only when they exist.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                setLayoutParams(params);
                lockButton.setVisibility(GONE);
                if (!isLive) {
                    setOnNextViewVisible(false);
                    setOnMenuViewVisible(false);
                    timeDownButton.setVisibility(GONE);
                    timeUpButton.setVisibility(GONE);
                }
                hideView(tinyButton);
                hideView(settingPanel);
                hideView(definitionPanel);
                itemMenuLayout.setVisibility(GONE);
                break;
            case VideoView.PLAYER_FULL_SCREEN:
                // The lock button follows the controls: it is visible in full screen only if they
                // are currently showing.
                if (isShowing()) {
                    lockButton.setVisibility(VISIBLE);
                } else {
                    lockButton.setVisibility(GONE);
                }
                if (!isLive) {
                    setOnNextViewVisible(true);
                    setOnMenuViewVisible(true);
                    timeDownButton.setVisibility(VISIBLE);
                    timeUpButton.setVisibility(VISIBLE);
                } else {
                    if (showDefinitionTips)
                        definitionTips.setVisibility(VISIBLE);
                }
                // mShowing gates the small-window button so it does not appear over a hidden
                // control layer.
                if (mShowing) {
                    showView(tinyButton);
                }
                break;

        }
        // On cutout screens the lock button gets side margins. Portrait and reverse landscape use
        // 24dp only (72px at density 3). Landscape adds the cutout height, so a 30px cutout gives
        // 102px on each side.
        if (mActivity != null && hasCutout()) {
            int orientation = mActivity.getRequestedOrientation();
            int padding = PlayerUtils.dp2px(getContext(), 24f);
            int cutoutHeight = getCutoutHeight();
            if (orientation == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                LayoutParams lockLayoutParams = (LayoutParams) lockButton.getLayoutParams();
                lockLayoutParams.setMargins(padding, 0, padding, 0);
            } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                LayoutParams lockLayoutParams = (LayoutParams) lockButton.getLayoutParams();
                lockLayoutParams.setMargins(cutoutHeight + padding, 0, cutoutHeight + padding, 0);
            } else if (orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
                LayoutParams lockLayoutParams = (LayoutParams) lockButton.getLayoutParams();
                lockLayoutParams.setMargins(padding, 0, padding, 0);
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Multi-finger events are consumed here and never reach the base gestures.
        if (event.getPointerCount() != 1) return true;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDownX = event.getX(0);
                touchDownY = event.getY(0);
                // 按住500毫秒后进入长按倍速播放
                timer = new Timer();
                // Starts a 500 ms timer on each press; if not cancelled first, the hold switches
                // to longTouchSpeed.
                timer.schedule(new TimerTask() {
                    private void startLongTouchSpeed() {
                        // Live streams and a locked player never speed up.
                        if (isLive || mControlWrapper.isLocked())
                            return;
                        longTouching = true;
                        // The prior rate is saved before changing it so release can restore
                        // exactly what was playing.
                        speedBeforeLongTouch = mControlWrapper.getSpeed();
                        mControlWrapper.setSpeed(longTouchSpeed);
                        isLongTouched = true;
                        longTouchSpeedTips.setText(longTouchSpeed + "倍快进中");
                        Animation fadeIn = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in);
                        longTouchSpeedTips.startAnimation(fadeIn);
                        longTouchSpeedTips.setVisibility(VISIBLE);
                    }

                    @Override
                    public void run() {
                        // The TimerTask runs on the Timer's own thread, so the player and view
                        // work is posted to the UI thread.
                        longTouchSpeedTips.post(() -> {
                            startLongTouchSpeed();
                        });
                    }
                }, 500);
                break;
            case MotionEvent.ACTION_MOVE:
                touchX = event.getX(0);
                touchY = event.getY(0);
                // Moving more than 20 pixels before the speed-up starts cancels the pending timer;
                // once it has started, movement no longer ends it.
                if (Math.abs(touchX - touchDownX) > 20 || Math.abs(touchY - touchDownY) > 20) {
                    if (!isLongTouched)
                        cancelLongTouch();
                }
                break;
            // Lifting or cancelling always ends the hold, restoring the speed if it was raised.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                cancelLongTouch();
                break;
        }
        // Events still reach the base class so seek, volume and brightness gestures keep working
        // alongside the hold.
        return super.onTouch(v, event);
    }

    /**
     * Cancelling stops a pending task from running. The restore is posted to the UI thread behind
     * any start already queued, so it undoes that start. Needs a prior ACTION_DOWN to have created
     * the timer.
     */
    public void cancelLongTouch() {
        timer.cancel();
        longTouchSpeedTips.post(() -> restoreLongTouchSpeed());
    }

    private float touchDownX, touchDownY;

    /**
     * Runs only while longTouching, so repeat calls after release do nothing and the saved rate is
     * applied just once.
     */
    private void restoreLongTouchSpeed() {
        if (longTouching) {
            longTouching = false;
            mControlWrapper.setSpeed(speedBeforeLongTouch);
            isLongTouched = false;
            Animation fadeOut = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out);
            longTouchSpeedTips.startAnimation(fadeOut);
            longTouchSpeedTips.setVisibility(GONE);
        }
    }


    /**
     * In full screen the lock button appears and disappears with the controls and reuses the same
     * animation; in the normal window it is left as is.
     */
    @Override
    protected void onVisibilityChanged(boolean isVisible, Animation anim) {
        if (mControlWrapper.isFullScreen()) {
            if (isVisible) {
                if (lockButton.getVisibility() == GONE) {
                    lockButton.setVisibility(VISIBLE);
                    if (anim != null) {
                        lockButton.startAnimation(anim);
                    }
                }
            } else {
                lockButton.setVisibility(GONE);
                if (anim != null) {
                    lockButton.startAnimation(anim);
                }
            }
        }
    }

    /**
     * The listener fills the grid only while it is empty, so later openings reuse the same items.
     */
    public void showItemMenu() {
        if(itemMenuLayout.getVisibility() != VISIBLE) {
            if (itemMenuGrid.getChildCount() == 0) {
                itemMenuListener.onItemMenuOpen(itemMenuGrid);
            }
            Animation fadeIn = AnimationUtils.loadAnimation(getContext(), R.anim.item_menu_entry);
            itemMenuLayout.startAnimation(fadeIn);
            itemMenuLayout.setVisibility(VISIBLE);
        }
    }

    public void setOnRotateScreenListener(RotateScreenListener rotateScreenListener) {
        this.rotateScreenListener = rotateScreenListener;
    }

    /**
     * The item-menu button appears only when asked and a listener exists; in live mode the button
     * is absent, so this returns early.
     */
    public void setOnMenuViewVisible(boolean b) {
        if(isLive) return;
        if (b && itemMenuListener != null)
            itemMenuButton.setVisibility(VISIBLE);
        else itemMenuButton.setVisibility(GONE);
    }

    /**
     * Registering the listener reveals the menu button immediately.
     */
    public void setOnOpenItemMenuListener(ItemMenuListener itemMenuListener) {
        this.itemMenuListener = itemMenuListener;
        setOnMenuViewVisible(true);
    }

    /**
     * Same rule as the menu button: visible only when requested and a next listener is set.
     */
    public void setOnNextViewVisible(boolean b) {
        if(isLive) return;
        if (b && nextListener != null)
            nextButton.setVisibility(VISIBLE);
        else nextButton.setVisibility(GONE);
    }

    public void setOnNextListener(NextListener nextListener) {
        this.nextListener = nextListener;
        setOnNextViewVisible(true);
    }

    // 定义清晰度回调接口
    public interface DefinitionListener {
        /**
         * Receives the label text of the chosen definition button.
         */
        void onDefinitionSelected(String definition);
    }

    public interface ProgressChangeListener {
        /**
         * Receives the values passed to setProgress unchanged.
         */
        void onProgressChanged(int duration, int position);
    }
    public interface TimeExitListener {
        /**
         * Receives minutes from the exit-time tags: -30, 0, 30, 60 or 90.
         */
        void onTimeExitSelected(int time);
    }



    public interface TinyListener {
        void onTiny();
    }


    public interface SkipEndListener {
        /**
         * Receives the end skip as milliseconds, computed from minutes and seconds.
         */
        void onSkipEndChanged(int timeStamp);
    }

    public interface SkipStartListener {
        /**
         * Receives the start skip as milliseconds; 0 minutes 45 seconds arrives as 45000.
         */
        void onSkipStartChanged(int timeStamp);
    }

    public interface ItemMenuListener {
        /**
         * Gets the four-column grid to fill; called only while the grid has no children.
         */
        void onItemMenuOpen(GridLayout layout);
    }

    public interface RotateScreenListener {
        void onRotateScreen();
    }

    public interface NextListener {
        void onNext();
    }

    /**
     * Null-safe so it can be called before setLiveMode has looked up the title text.
     */
    public void setTitle(String title) {
        if (titleView != null) titleView.setText(title);
    }

    public void setVideoSize(String videoSize) {
        if (this.videoSizeView != null) this.videoSizeView.setText(videoSize);
    }

    /**
     * The small-window button accompanies the controls only in full screen and while unlocked.
     */
    @Override
    public void show() {
        super.show();
        if (!mControlWrapper.isLocked()&&mControlWrapper.isFullScreen()) {
            showView(tinyButton);
        }
    }

    /**
     * Last committed skip values, used by applySkipSettings to detect edits before notifying
     * listeners.
     */
    private int skipStartMinutes, skipStartSeconds, skipEndMinutes, skipEndSeconds;

    /**
     * Matches buttons by their minute tag, so any of -30, 0, 30, 60 or 90 highlights exactly one
     * button.
     */
    public void updateExitTimeHighlight(int exitTime) {
        ViewGroup exitTimeLayout = settingPanel.findViewById(R.id.layout_exit_time);
        FlexboxLayout exitTimes = exitTimeLayout.findViewById(R.id.layout_exit_time);
        for (int i = 0; i < exitTimes.getChildCount(); i++) {
            Button button = (Button) exitTimes.getChildAt(i);
            if (exitTime != (int) button.getTag()) {
                button.setTextColor(Color.parseColor("#999999"));
            } else {
                button.setTextColor(Color.WHITE);
            }
        }
    }

    /**
     * Matches by child position, which equals the scale index because the buttons were added in
     * SCALE_NAMES order.
     */
    public void updateScaleHighlight(int scale) {
        FlexboxLayout scalesLayout = settingPanel.findViewById(R.id.layout_scale);
        for (int i = 0; i < scalesLayout.getChildCount(); i++) {
            Button button = (Button) scalesLayout.getChildAt(i);
            if (i != scale) {
                button.setTextColor(Color.parseColor("#999999"));
            } else {
                button.setTextColor(Color.WHITE);
            }
        }
    }

    /**
     * Matches by Float tag value; passing 3 highlights the last button, whose tag was replaced
     * with 3.
     */
    public void updateSpeedHighlight(float speed) {
        FlexboxLayout speeds = settingPanel.findViewById(R.id.layout_speed);
        for (int i = 0; i < speeds.getChildCount(); i++) {
            Button b = (Button) speeds.getChildAt(i);
            if ((float) b.getTag() != speed) b.setTextColor(Color.parseColor("#999999"));
            else b.setTextColor(Color.WHITE);
        }
    }

    /**
     * Only records the rate; it neither changes the player nor repaints the buttons, but it sets
     * the initial highlight if called before setup.
     */
    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    /**
     * Requests landscape before entering full screen; returns false when there is no live activity
     * to rotate.
     */
    @Override
    protected boolean startFullScreen() {
        if (mActivity == null || mActivity.isFinishing()) return false;
        // 从小屏切到全屏
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE); // 设置为横屏
        mControlWrapper.startFullScreen();
        return true;
    }

    /**
     * Requests portrait and then leaves full screen, with the same activity guard.
     */
    @Override
    protected boolean stopFullScreen() {
        if (mActivity == null || mActivity.isFinishing()) return false;
        mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 设置为竖屏
        // 从全屏切到小屏
        mControlWrapper.stopFullScreen();
        return true;
    }

    /**
     * Progress is not drawn here; it is only forwarded to the host listener when one is set.
     */
    @Override
    public void setProgress(int duration, int position) {
        if (progressChangeListener != null)
            progressChangeListener.onProgressChanged(duration, position);
    }

    public void setOnProgressChangeListener(ProgressChangeListener progressChangeListener) {
        this.progressChangeListener = progressChangeListener;
    }

    public void setOnTinyListener(TinyListener tinyListener) {
        this.tinyListener = tinyListener;
    }

    public void setOnTimeExitListener(TimeExitListener timeExitListener) {
        this.timeExitListener = timeExitListener;
    }


    /**
     * Seeds the stored values and inputs together, so applySkipSettings sees no change and stays
     * silent until the user edits a field.
     */
    public void setSkipEnd(int minutes, int seconds, SkipEndListener skipEndListener) {
        this.skipEndMinutes = minutes;
        this.skipEndSeconds = seconds;
        this.skipEndListener = skipEndListener;
        skipEndMinutesInput.setText(String.valueOf(minutes));
        skipEndSecondsInput.setText(String.valueOf(seconds));
    }

    private SkipEndListener skipEndListener;

    /**
     * Same seeding as setSkipEnd for the start skip; must run after setup, which looks up the
     * input fields.
     */
    public void setSkipStart(int minutes, int seconds, SkipStartListener skipStartListener) {
        this.skipStartMinutes = minutes;
        this.skipStartSeconds = seconds;
        this.skipStartListener = skipStartListener;
        skipMinutesInput.setText(String.valueOf(minutes));
        skipSecondsInput.setText(String.valueOf(seconds));
    }
}
