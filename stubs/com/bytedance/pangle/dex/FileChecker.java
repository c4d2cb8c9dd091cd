// Stand-in for the Pangle ad SDK's plugin host (not rebuilt): no compiled plugin file is taken as valid.
package com.bytedance.pangle.dex;

import java.io.File;

public class FileChecker {

    public static boolean isValid(File file) {
        return false;
    }
}
