package com.fennotro.pro.Widget.DKVideoPlayer.component;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.fennotro.pro.R;

/**
 * The top bar over the picture: the title, the frame size, the speed-mode switch and the settings
 * button. It shows and hides with the controls.
 */
public class TitleView extends ControlComponent {
    private final View bar;
    private final TextView title;

    public TitleView(Context context) {
        super(context, R.layout.component_title);
        bar = findViewById(R.id.title_bar);
        title = findViewById(R.id.title);
        bar.setVisibility(GONE);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
        fade(bar, isVisible, anim);
    }

    @Override
    public void onLockStateChanged(boolean isLocked) {
        onVisibilityChanged(!isLocked, null);
    }
}
