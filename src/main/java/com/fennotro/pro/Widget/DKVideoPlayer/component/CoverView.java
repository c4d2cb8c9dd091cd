package com.fennotro.pro.Widget.DKVideoPlayer.component;

import android.content.Context;
import android.graphics.Color;

import xyz.doikki.videoplayer.player.VideoView;

/**
 * A black cover over the picture until the player has prepared the stream.
 */
public class CoverView extends ControlComponent {
    public CoverView(Context context) {
        super(context, 0);
        setBackgroundColor(Color.BLACK);
    }

    @Override
    public void onPlayStateChanged(int playState) {
        setVisibility(playState == VideoView.STATE_IDLE || playState == VideoView.STATE_PREPARING ? VISIBLE : GONE);
    }
}
