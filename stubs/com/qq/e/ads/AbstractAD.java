// Stand-in for the Tencent GDT ad SDK (not rebuilt): an ad holds no loaded ad, and a call is only logged.
package com.qq.e.ads;

import com.qq.e.comm.util.GDTLogger;

public abstract class AbstractAD<T> {
    protected T ad;

    protected void reportCall(String method) {
        GDTLogger.d(getClass().getSimpleName() + "." + method);
    }
}
