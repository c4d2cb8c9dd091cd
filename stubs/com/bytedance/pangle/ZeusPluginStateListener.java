// Stand-in for the Pangle ad SDK's plugin host (not rebuilt): a plugin's state change is only logged; no listener is registered.
package com.bytedance.pangle;

import com.bytedance.pangle.log.ZeusLogger;

public class ZeusPluginStateListener {

    public static void postStateChange(String packageName, int state) {
        postStateChange(packageName, state, null);
    }

    public static void postStateChange(String packageName, int state, String message) {
        ZeusLogger.i("Zeus/state", packageName + " " + state + (message == null ? "" : " " + message));
    }
}
