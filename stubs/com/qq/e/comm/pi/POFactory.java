// Stand-in for the Tencent GDT ad SDK (not rebuilt): with no ad plugin it makes no delegates.
package com.qq.e.comm.pi;

import android.app.Activity;
import android.app.Service;

public class POFactory {

    public ACTD getActivityDelegate(String name, Activity activity) {
        return null;
    }

    public SVSD getAPKDownloadServiceDelegate(Service service) {
        return null;
    }
}
