/*
 * Binds the bottom bar to the controller wrapper. Clicks toggle play or full screen, and the
 * controller's progress ticks update the seek bar and the times. A drag on the seek bar pauses
 * those ticks and the auto-hide until release, when it seeks and restarts both. Live streams keep
 * the buttons but hide the times and the seek bar.
 */
package com.fennotro.pro.Widget.DKVideoPlayer.component;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.fennotro.pro.R;

import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.util.PlayerUtils;

/**
 * The bottom bar: play/pause, the full-screen switch and, for on-demand video, the position,
 * a seek bar and the duration. It shows and hides with the controls.
 */
public class BottomControlView extends ControlComponent implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private final View bar;
    private final ImageView playButton;
    private final TextView currentTime;
    private final TextView totalTime;
    private final SeekBar seekBar;
    private final TextView fullScreen;
    /**
     * True while the user drags the seek bar; setProgress then leaves the bar to the finger.
     */
    private boolean dragging;

    public BottomControlView(Context context, boolean isLive) {
        super(context, R.layout.component_bottom_control);
        bar = findViewById(R.id.bottom_bar);
        playButton = findViewById(R.id.iv_play);
        currentTime = findViewById(R.id.curr_time);
        totalTime = findViewById(R.id.total_time);
        seekBar = findViewById(R.id.seekBar);
        fullScreen = findViewById(R.id.fullscreen);
        playButton.setOnClickListener(this);
        fullScreen.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);
        if (isLive) {
            // INVISIBLE rather than GONE keeps these views' space, so the remaining buttons stay
            // in place.
            currentTime.setVisibility(INVISIBLE);
            totalTime.setVisibility(INVISIBLE);
            seekBar.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == playButton) {
            mControlWrapper.togglePlay();
        } else {
            // Any other click comes from the full-screen button, the only other view given this
            // listener.
            mControlWrapper.toggleFullScreen(PlayerUtils.scanForActivity(getContext()));
        }
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
        fade(bar, isVisible, anim);
    }

    @Override
    public void onPlayStateChanged(int playState) {
        // The controller's progress (this bar, the outro skip) runs while playing.
        if (playState == VideoView.STATE_PLAYING) {
            mControlWrapper.startProgress();
        }
        // Buffering counts as playing, so the pause icon stays while the stream stalls; all other
        // states show the play icon.
        playButton.setImageResource(playState == VideoView.STATE_PLAYING || playState == VideoView.STATE_BUFFERING || playState == VideoView.STATE_BUFFERED
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
        fullScreen.setText(playerState == VideoView.PLAYER_FULL_SCREEN ? R.string.player_exit_full_screen : R.string.player_full_screen);
    }

    @Override
    public void setProgress(int duration, int position) {
        // A duration of zero or less (unknown, or a live stream) leaves the bar and times as they
        // are.
        if (dragging || duration <= 0) {
            return;
        }
        // Max is the duration in milliseconds, so progress maps straight to a seek position: 90000
        // of 3600000 puts the thumb at 2.5%.
        seekBar.setMax(duration);
        seekBar.setProgress(position);
        currentTime.setText(time(position));
        totalTime.setText(time(duration));
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
        // Locking hides the bar without animation, and unlocking shows it.
        onVisibilityChanged(!isLocked, null);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // Only the time label follows the drag; the player seeks once, on release.
            currentTime.setText(time(progress));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        dragging = true;
        // Stopping the ticks and the fade-out keeps the thumb under the finger and the controls on
        // screen during the drag.
        mControlWrapper.stopProgress();
        mControlWrapper.stopFadeOut();
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        dragging = false;
        mControlWrapper.seekTo(seekBar.getProgress());
        mControlWrapper.startProgress();
        mControlWrapper.startFadeOut();
    }
}
