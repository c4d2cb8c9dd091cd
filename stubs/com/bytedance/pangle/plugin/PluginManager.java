// Stand-in for the Pangle ad SDK's plugin host (not rebuilt): no plugin is registered, and none is installed.
package com.bytedance.pangle.plugin;

import java.io.File;

public class PluginManager {
    private static final PluginManager instance = new PluginManager();

    public static PluginManager getInstance() {
        return instance;
    }

    public void asyncInstall(String packageName, File apk) {
    }

    public Plugin getPlugin(String packageName) {
        return null;
    }
}
