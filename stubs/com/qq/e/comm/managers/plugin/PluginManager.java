// Stand-in for the Tencent GDT ad SDK (not rebuilt): no ad plugin is loaded.
package com.qq.e.comm.managers.plugin;

import com.qq.e.comm.pi.POFactory;

public class PluginManager {
    private final POFactory factory = new POFactory();

    public POFactory getPOFactory() {
        return factory;
    }
}
