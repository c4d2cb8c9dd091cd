package com.fennotro.pro.Widget.DKVideoPlayer.component;

import android.content.Context;
import android.widget.TextView;

import com.fennotro.pro.R;

import xyz.doikki.videoplayer.controller.IGestureComponent;

/**
 * Shows, in the middle of the picture, what a swipe changes: the position, the brightness or the
 * volume.
 */
public class GestureView extends ControlComponent implements IGestureComponent {
    private TextView tips;

    public GestureView(Context context) {
        super(context, 0);
    }

    /** Builds the tip view; the controller calls it once after construction. */
    public void init() {
        inflate(getContext(), R.layout.component_gesture, this);
        tips = findViewById(R.id.gesture_tips);
        tips.setVisibility(GONE);
    }

    @Override
    public void onStartSlide() {
        mControlWrapper.hide();
        tips.setVisibility(VISIBLE);
    }

    @Override
    public void onStopSlide() {
        tips.setVisibility(GONE);
    }

    @Override
    public void onPositionChange(int slidePosition, int currentPosition, int duration) {
        tips.setText(getContext().getString(R.string.player_gesture_position, time(slidePosition), time(duration)));
    }

    @Override
    public void onBrightnessChange(int percent) {
        tips.setText(getContext().getString(R.string.player_gesture_brightness, percent));
    }

    @Override
    public void onVolumeChange(int percent) {
        tips.setText(getContext().getString(R.string.player_gesture_volume, percent));
    }
}
