// Stand-in for the ad SDK (not rebuilt): no ad service, so init reports failure.
package pro.elrevio.ad;

import android.app.Application;

public class AdSdk {

    public interface OnAdSdkInitListener {
        void onFailed();

        void onSuccess();
    }

    public static void init(Application application, String appId, OnAdSdkInitListener listener) {
        listener.onFailed();
    }
}
