package com.fennotro.pro.Widget.DKVideoPlayer;

import android.content.Context;
import android.util.AttributeSet;

import xyz.doikki.videoplayer.player.VideoView;
import xyz.doikki.videoplayer.render.IRenderView;

/**
 * The player view: dkplayer's VideoView that also hands out its render view (for the floating
 * window) and reports each new frame size to a listener.
 */
public class DKVideoView extends VideoView {
    public interface OnVideoSizeChangedListener {
        void onVideoSizeChanged(int width, int height);
    }

    private OnVideoSizeChangedListener videoSizeListener;

    public DKVideoView(Context context) {
        super(context);
    }

    public DKVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IRenderView getRenderView() {
        return mRenderView;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        videoSizeListener = listener;
    }

    @Override
    public void onVideoSizeChanged(int videoWidth, int videoHeight) {
        super.onVideoSizeChanged(videoWidth, videoHeight);
        if (videoSizeListener != null) {
            videoSizeListener.onVideoSizeChanged(videoWidth, videoHeight);
        }
    }
}
