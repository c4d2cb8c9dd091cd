// Stand-in for the Pangle ad SDK's plugin host (not rebuilt): the class loader of an installed plugin.
package com.bytedance.pangle;

import dalvik.system.DexClassLoader;

public class PluginClassLoader extends DexClassLoader {

    public PluginClassLoader(String dexPath, String optimizedDirectory, String librarySearchPath, ClassLoader parent) {
        super(dexPath, optimizedDirectory, librarySearchPath, parent);
    }
}
