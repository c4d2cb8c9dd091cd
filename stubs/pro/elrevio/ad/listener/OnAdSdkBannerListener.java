// Stand-in for the ad SDK (not rebuilt): banner ad callbacks.
package pro.elrevio.ad.listener;

import android.view.View;

public interface OnAdSdkBannerListener {
    void onError(String msg);

    void onAdShow();

    void onAdClick();

    void onAdClose();

    void onLoaded(View view);
}
