// Stand-in for the ad SDK (not rebuilt): loads no banner and reports that.
package pro.elrevio.ad;

import android.app.Activity;
import android.view.ViewGroup;

import pro.elrevio.ad.listener.OnAdSdkBannerListener;

public class AdSdkBanner {
    private final OnAdSdkBannerListener listener;

    public AdSdkBanner(Activity activity, OnAdSdkBannerListener listener) {
        this.listener = listener;
    }

    public void showIn(ViewGroup container) {
        listener.onError("no ad");
    }
}
