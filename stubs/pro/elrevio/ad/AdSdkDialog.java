// Stand-in for the ad SDK (not rebuilt): loads no interstitial and reports that.
package pro.elrevio.ad;

import android.app.Activity;

import pro.elrevio.ad.listener.OnAdSdkDialogListener;

public class AdSdkDialog {
    private final OnAdSdkDialogListener listener;

    public AdSdkDialog(Activity activity, OnAdSdkDialogListener listener) {
        this.listener = listener;
    }

    public void load() {
        listener.onError("no ad");
    }

    public void show() {
        listener.onError("no ad");
    }
}
