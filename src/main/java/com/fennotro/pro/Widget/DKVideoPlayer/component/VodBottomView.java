package com.fennotro.pro.Widget.DKVideoPlayer.component;

import android.content.Context;
import android.view.animation.Animation;
import android.widget.ProgressBar;

import com.fennotro.pro.R;

import xyz.doikki.videoplayer.player.VideoView;

/**
 * On-demand extras: the seek, next and item-menu buttons that the controller shows in full
 * screen, and a thin progress line along the bottom while the controls are hidden.
 */
public class VodBottomView extends ControlComponent {
    private final ProgressBar bottomProgress;

    public VodBottomView(Context context) {
        super(context, R.layout.component_vod_bottom);
        bottomProgress = findViewById(R.id.bottom_progress);
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
        bottomProgress.setVisibility(isVisible ? GONE : VISIBLE);
    }

    @Override
    public void onPlayStateChanged(int playState) {
        if (playState == VideoView.STATE_IDLE || playState == VideoView.STATE_PLAYBACK_COMPLETED) {
            bottomProgress.setProgress(0);
        }
    }

    @Override
    public void setProgress(int duration, int position) {
        if (duration > 0) {
            bottomProgress.setMax(duration);
            bottomProgress.setProgress(position);
        }
    }
}
