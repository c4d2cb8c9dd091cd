// Stand-in for the Pangle ad SDK's plugin host (not rebuilt): compiles no plugin ahead of time.
package com.bytedance.pangle.dex;

public class Dex2oatRunner {

    public static void run(String[] args) {
    }
}
