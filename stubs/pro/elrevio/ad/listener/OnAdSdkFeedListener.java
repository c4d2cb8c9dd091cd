// Stand-in for the ad SDK (not rebuilt): feed ad callbacks.
package pro.elrevio.ad.listener;

public interface OnAdSdkFeedListener {
    void onAdClick();

    void onAdClose();

    void onAdShow();

    void onError(String msg);

    void onRender();
}
