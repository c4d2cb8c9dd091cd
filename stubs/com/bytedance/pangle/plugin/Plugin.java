// Stand-in for the Pangle ad SDK's plugin host (not rebuilt): a plugin, which installs nothing.
package com.bytedance.pangle.plugin;

import com.bytedance.pangle.e.a.e_2;

import java.io.File;

public class Plugin {

    public boolean install(File apk, e_2 packageInfo) {
        return false;
    }
}
