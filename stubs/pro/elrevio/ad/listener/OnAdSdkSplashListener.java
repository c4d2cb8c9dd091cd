// Stand-in for the ad SDK (not rebuilt): splash ad callbacks.
package pro.elrevio.ad.listener;

public interface OnAdSdkSplashListener {
    void onAdLoaded();

    void onAdShow();

    void onAdClick();

    void onComplete(Boolean success, String errMsg);
}
