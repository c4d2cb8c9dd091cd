// Stand-in for the Pangle ad SDK's plugin host (not rebuilt): no plugin code is optimised at install.
package com.bytedance.pangle.install;

import android.app.Application;

public class DexOptSupport {

    public static boolean isSupported(Application application) {
        return false;
    }
}
