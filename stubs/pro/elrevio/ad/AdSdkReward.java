// Stand-in for the ad SDK (not rebuilt): loads no reward ad and reports that; it never rewards.
package pro.elrevio.ad;

import android.app.Activity;

import pro.elrevio.ad.listener.OnAdSdkRewardListener;

public class AdSdkReward {
    private final OnAdSdkRewardListener listener;

    public AdSdkReward(Activity activity, OnAdSdkRewardListener listener) {
        this.listener = listener;
    }

    public void load() {
        listener.onError("no ad");
    }

    public void show() {
        listener.onError("no ad");
    }
}
