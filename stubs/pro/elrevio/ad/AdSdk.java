// Stand-in for the ad SDK (not rebuilt): no ad service, so init reports failure.
package pro.elrevio.ad;

import android.app.Application;

import pro.elrevio.ad.bean.AdSdkConfigBean;

public class AdSdk {
    /** The ad config; no ad service hands one, so it stays null. */
    public static AdSdkConfigBean.Data sConfig;

    public interface OnAdSdkInitListener {
        void onFailed();

        void onSuccess();
    }

    public static void init(Application application, String appId, OnAdSdkInitListener listener) {
        listener.onFailed();
    }
}
