// Stand-in for the Pangle ad SDK's plugin host (not rebuilt): deletes a plugin file or folder.
package com.bytedance.pangle.util;

import java.io.File;

public class FileUtils {

    public static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
