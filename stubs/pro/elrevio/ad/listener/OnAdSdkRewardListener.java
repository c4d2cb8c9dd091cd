// Stand-in for the ad SDK (not rebuilt): reward ad callbacks.
package pro.elrevio.ad.listener;

public interface OnAdSdkRewardListener {
    void onAdLoad();

    void onAdShow();

    void onReward();

    void onAdClick();

    void onAdClose(boolean isVideo);

    void onError(String msg);

    void onVideoCached();

    void onVideoComplete();
}
