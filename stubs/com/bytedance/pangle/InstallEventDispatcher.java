// Stand-in for the Pangle ad SDK's plugin host (not rebuilt): an install event is only logged; no listener is registered.
package com.bytedance.pangle;

import com.bytedance.pangle.log.ZeusLogger;

public class InstallEventDispatcher {
    private static final InstallEventDispatcher instance = new InstallEventDispatcher();

    public static InstallEventDispatcher getInstance() {
        return instance;
    }

    public void dispatch(int event, int code, String packageName, int version, Throwable error) {
        ZeusLogger.i("Zeus/install", event + " " + code + " " + packageName + " " + version);
    }
}
