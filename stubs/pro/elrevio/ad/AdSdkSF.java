// Stand-in for the ad SDK (not rebuilt): another platform's splash ad; it loads none and reports that.
package pro.elrevio.ad;

import android.app.Activity;
import android.view.ViewGroup;

import pro.elrevio.ad.listener.OnAdSdkSplashListener;

public class AdSdkSF {
    private final OnAdSdkSplashListener listener;

    public AdSdkSF(Activity context, ViewGroup adContainer, OnAdSdkSplashListener listener) {
        this.listener = listener;
    }

    public void load() {
        listener.onComplete(false, "no ad");
    }

    public void show() {
        load();
    }
}
