// Stand-in for the ad SDK (not rebuilt): loads no feed ad and reports that.
package pro.elrevio.ad;

import android.app.Activity;
import android.view.ViewGroup;

import pro.elrevio.ad.listener.OnAdSdkFeedListener;

public class AdSdkFeed {

    public static void showOne(Activity activity, ViewGroup container, OnAdSdkFeedListener listener) {
        listener.onError("no ad");
    }
}
