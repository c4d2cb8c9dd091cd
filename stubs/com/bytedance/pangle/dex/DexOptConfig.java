// Stand-in for the Pangle ad SDK's plugin host (not rebuilt): how far a plugin's code is compiled ahead of time.
package com.bytedance.pangle.dex;

import android.os.Build;

public class DexOptConfig {

    public static class DexOptMode {
        public static final int DEFAULT = 0;
        public static final int FULL = 1;
        public static final int OFF = 2;
    }

    public static String getInstructionSet() {
        return Build.SUPPORTED_ABIS[0];
    }
}
