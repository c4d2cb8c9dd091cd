// Stand-in for the Pangle ad SDK's plugin host (not rebuilt): no plugin signature can be checked here, so none passes.
package com.bytedance.pangle.verify;

public class PluginVerifier {

    public static boolean verify(String apkPath, String packageName) {
        return false;
    }
}
