// Stand-in for the Pangle ad SDK's plugin host (not rebuilt): the install checks are all on and no fast dex2oat is asked for.
package com.bytedance.pangle;

public class GlobalParam {
    private static final GlobalParam instance = new GlobalParam();

    public static GlobalParam getInstance() {
        return instance;
    }

    public boolean checkMatchHostAbi() {
        return true;
    }

    public boolean checkPermission() {
        return true;
    }

    public boolean isFastDex2oat() {
        return false;
    }
}
