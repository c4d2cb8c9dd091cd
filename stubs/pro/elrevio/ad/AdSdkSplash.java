// Stand-in for the ad SDK (not rebuilt): loads no splash ad and reports that, so the splash goes on.
package pro.elrevio.ad;

import android.app.Activity;
import android.view.ViewGroup;

import pro.elrevio.ad.listener.OnAdSdkSplashListener;
import pro.elrevio.ad.util.AdSdkDialogUtil;

public class AdSdkSplash {
    public final Activity context;
    public final ViewGroup adContainer;
    public final OnAdSdkSplashListener onLis;
    public final AdSdkDialogUtil adSdkDialogUtil;
    public AdSdkS adSdkS;
    public AdSdkSF adSdkSF;
    public boolean isNeedShowWhenLoaded;

    /** The splash and the size to load its ad at (0 when not given). */
    public static class LoadWithSizeCallback {
        public final AdSdkSplash splash;
        public final int widthPx;
        public final int heightPx;

        public LoadWithSizeCallback(AdSdkSplash splash, int widthPx, int heightPx) {
            this.splash = splash;
            this.widthPx = widthPx;
            this.heightPx = heightPx;
        }
    }

    public AdSdkSplash(Activity context, ViewGroup adContainer, OnAdSdkSplashListener listener) {
        this.context = context;
        this.adContainer = adContainer;
        this.onLis = listener;
        this.adSdkDialogUtil = new AdSdkDialogUtil("splash", "g", "c", "k", 1, 1, 1,
                new SplashPlatformCallback(new LoadWithSizeCallback(this, 0, 0)));
    }

    // With no ad config the chooser reports failure, and the listener hears that no ad came.
    public void load() {
        adSdkDialogUtil.start();
    }

    public void show() {
        isNeedShowWhenLoaded = true;
        adSdkDialogUtil.start();
    }

    public void onCompleteSplash(boolean complete, String msg) {
        if (onLis != null) onLis.onComplete(complete, msg);
    }
}
