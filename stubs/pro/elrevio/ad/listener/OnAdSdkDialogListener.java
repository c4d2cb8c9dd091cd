// Stand-in for the ad SDK (not rebuilt): interstitial ad callbacks.
package pro.elrevio.ad.listener;

public interface OnAdSdkDialogListener {
    void onAdClick();

    void onAdClose();

    void onAdShow();

    void onError(String msg);

    void onLoaded();
}
