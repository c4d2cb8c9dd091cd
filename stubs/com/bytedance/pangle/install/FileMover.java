// Stand-in for the Pangle ad SDK's plugin host (not rebuilt): no plugin's native code is checked or unpacked, so none matches the host.
package com.bytedance.pangle.install;

import java.io.File;

public class FileMover {

    public static boolean isAbiMatched(File apk) {
        return false;
    }

    public static void extractNativeLibs(File apk, File libDir, String packageName) {
    }
}
