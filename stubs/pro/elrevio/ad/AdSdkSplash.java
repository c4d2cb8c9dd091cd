// Stand-in for the ad SDK (not rebuilt): loads no splash ad and reports that, so the splash goes on.
package pro.elrevio.ad;

import android.app.Activity;
import android.view.ViewGroup;

import pro.elrevio.ad.listener.OnAdSdkSplashListener;

public class AdSdkSplash {
    public final Activity context;
    public final ViewGroup adContainer;
    public final OnAdSdkSplashListener onLis;

    public AdSdkSplash(Activity context, ViewGroup adContainer, OnAdSdkSplashListener listener) {
        this.context = context;
        this.adContainer = adContainer;
        this.onLis = listener;
    }

    public void load() {
        onCompleteSplash(false, "no ad");
    }

    public void show() {
        load();
    }

    public void onCompleteSplash(boolean complete, String msg) {
        if (onLis != null) onLis.onComplete(complete, msg);
    }
}
