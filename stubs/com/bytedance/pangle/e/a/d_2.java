// Stand-in for the Pangle ad SDK's plugin host (not rebuilt): reads no plugin file (null: nothing read).
package com.bytedance.pangle.e.a;

import java.io.File;

public class d_2 {

    public static e_2 a(File apk) {
        return null;
    }
}
