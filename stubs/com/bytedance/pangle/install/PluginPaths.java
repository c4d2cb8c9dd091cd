// Stand-in for the Pangle ad SDK's plugin host (not rebuilt): the plugin folders, under the host's files folder.
package com.bytedance.pangle.install;

import com.bytedance.pangle.Zeus;

import java.io.File;

public class PluginPaths {

    public static String getPluginDir() {
        return new File(Zeus.getAppApplication().getFilesDir(), "plugins").getPath();
    }

    /** No second plugin folder is set. */
    public static String getSecondaryPluginDir() {
        return "";
    }

    public static File getVersionDir(String packageName, int version) {
        return new File(getPluginDir(), packageName + File.separator + "version-" + version);
    }

    public static String getApkPath(String packageName, int version) {
        return new File(getVersionDir(packageName, version), "base.apk").getPath();
    }

    public static String getNativeLibDir(String packageName, int version) {
        return new File(getVersionDir(packageName, version), "lib").getPath();
    }

    public static String getDexCacheDir(String packageName, int version) {
        return new File(getVersionDir(packageName, version), "dalvik-cache").getPath();
    }
}
