/*
 * Base of every player control component: the constructor inflates its layout, attach stores the
 * wrapper that later events use, the event methods do nothing unless overridden, and fade and time
 * are shared helpers.
 */
package com.fennotro.pro.Widget.DKVideoPlayer.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import xyz.doikki.videoplayer.controller.ControlWrapper;
import xyz.doikki.videoplayer.controller.IControlComponent;

/**
 * What the player's control components share: each is a FrameLayout holding its own layout, keeps
 * the controller's wrapper, and reacts only to the player events it overrides.
 */
public abstract class ControlComponent extends FrameLayout implements IControlComponent {
    protected ControlWrapper mControlWrapper;

    public ControlComponent(Context context, int layoutId) {
        super(context);
        // A layout id of 0 gives an empty component that builds its own content.
        if (layoutId != 0) {
            LayoutInflater.from(context).inflate(layoutId, this, true);
        }
    }

    @Override
    public void attach(ControlWrapper controlWrapper) {
        // mControlWrapper stays null until the controller calls attach, so handlers that use it
        // must only run after that.
        mControlWrapper = controlWrapper;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
    }

    @Override
    public void onPlayStateChanged(int playState) {
    }

    @Override
    public void onPlayerStateChanged(int playerState) {
    }

    @Override
    public void setProgress(int duration, int position) {
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
    }

    /** Shows or hides a view with the controller's animation. */
    protected void fade(View view, boolean visible, Animation anim) {
        // Already in the wanted state: returns without replaying the animation.
        if (visible == (view.getVisibility() == VISIBLE)) {
            return;
        }
        view.setVisibility(visible ? VISIBLE : GONE);
        if (anim != null) {
            view.startAnimation(anim);
        }
    }

    protected static String time(long millis) {
        // Truncates to whole seconds and adds an hours field from one hour up: 3725000 ms gives
        // 1:02:05, while 65000 ms gives 01:05.
        long seconds = millis / 1000;
        return seconds >= 3600
                ? String.format("%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60)
                : String.format("%02d:%02d", seconds / 60, seconds % 60);
    }
}
