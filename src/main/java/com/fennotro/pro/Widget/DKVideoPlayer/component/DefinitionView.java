package com.fennotro.pro.Widget.DKVideoPlayer.component;

import android.content.Context;
import android.view.animation.Animation;

import com.fennotro.pro.R;

/**
 * Holds the channel (definition) tip of live and TV playback; a tap on it opens the channel list.
 * It shows and hides with the controls.
 */
public class DefinitionView extends ControlComponent {
    public DefinitionView(Context context) {
        super(context, R.layout.component_definition);
    }

    @Override
    public void onVisibilityChanged(boolean isVisible, Animation anim) {
        fade(findViewById(R.id.definition_bar), isVisible, anim);
    }
}
