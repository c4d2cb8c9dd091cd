/*
 * Keeps the latest battery percentage from system broadcasts while attached, and sets the text
 * only when the controls appear in full screen, so the clock shows the time of that moment rather
 * than ticking.
 */
package com.fennotro.pro.Widget.DKVideoPlayer.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.view.animation.Animation;
import android.widget.TextView;

import com.fennotro.pro.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import xyz.doikki.videoplayer.player.VideoView;

/**
 * The clock and the battery level, shown with the controls in full screen, where the status bar
 * is hidden.
 */
public class BatteryTimeView extends ControlComponent {
    private final TextView text;
    /**
     * -1 means no level known yet.
     */
    private int battery = -1;
    private final BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            // Level times 100 over scale gives a percentage: level 45 on scale 50 gives 90. A
            // scale of zero or less leaves the level unknown.
            battery = scale > 0 ? intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 / scale : -1;
        }
    };

    public BatteryTimeView(Context context) {
        super(context, R.layout.component_battery_time);
        text = findViewById(R.id.battery_time);
        text.setVisibility(GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so registering delivers the current level
        // at once.
        getContext().registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getContext().unregisterReceiver(batteryReceiver);
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
        // Outside full screen the text stays hidden even when the other controls show.
        boolean show = isVisible && mControlWrapper.isFullScreen();
        if (show) {
            String clock = new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date());
            text.setText(battery < 0 ? clock : clock + "  " + battery + "%");
        }
        fade(text, show, anim);
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
        if (playerState == VideoView.PLAYER_NORMAL) {
            // Leaving full screen hides the text at once, with no fade.
            text.setVisibility(GONE);
        }
    }
}
