// Stand-in for the Tencent GDT ad SDK (not rebuilt): the SDK is never initialised, so it has no app id.
package com.qq.e.comm.managers;

import com.qq.e.comm.managers.plugin.PluginManager;

public class SdkManager {
    private static final SdkManager instance = new SdkManager();
    private final PluginManager pluginManager = new PluginManager();

    public static SdkManager getInstance() {
        return instance;
    }

    public boolean isInitialized() {
        return false;
    }

    public String getAppId() {
        return null;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }
}
