// Stand-in for the ad SDK (not rebuilt): one platform's splash ad; it loads none and reports that.
package pro.elrevio.ad;

import android.app.Activity;
import android.view.ViewGroup;

import pro.elrevio.ad.listener.OnAdSdkSplashListener;

public class AdSdkS {
    private final OnAdSdkSplashListener listener;

    public AdSdkS(Activity context, ViewGroup adContainer, OnAdSdkSplashListener listener) {
        this.listener = listener;
    }

    public void load() {
        listener.onComplete(false, "no ad");
    }

    public void loadWithSize(int widthPx, int heightPx) {
        load();
    }

    public void show() {
        load();
    }
}
