// Stand-in for the Pangle ad SDK's plugin host (not rebuilt): the host application, as Android's process holds it.
package com.bytedance.pangle;

import android.app.Application;

public class Zeus {

    public static Application getAppApplication() {
        return android.app.ActivityThread.currentApplication();
    }
}
