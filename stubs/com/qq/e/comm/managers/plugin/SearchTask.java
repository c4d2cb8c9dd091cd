// Stand-in for the Tencent GDT ad SDK (not rebuilt): an exception report is only logged, never sent.
package com.qq.e.comm.managers.plugin;

import com.qq.e.comm.util.GDTLogger;

public class SearchTask {

    public static void reportException(Throwable e, String message) {
        GDTLogger.e(message, e);
    }
}
