package com.fennotro.pro.Widget.DKVideoPlayer;

import android.content.Context;

import xyz.doikki.videoplayer.player.AndroidMediaPlayer;
import xyz.doikki.videoplayer.player.PlayerFactory;

/**
 * The factory of the "IjkPlayer" choice. dkplayer's IjkPlayer module is not served here, so this
 * choice plays through Android's MediaPlayer (README).
 */
public class DKPlayerFactoryProvider extends PlayerFactory<AndroidMediaPlayer> {
    public static DKPlayerFactoryProvider create() {
        return new DKPlayerFactoryProvider();
    }

    @Override
    public AndroidMediaPlayer createPlayer(Context context) {
        return new AndroidMediaPlayer(context);
    }
}
