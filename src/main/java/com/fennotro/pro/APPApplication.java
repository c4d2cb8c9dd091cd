package com.fennotro.pro;

import android.app.Application;
import android.content.Context;

import app.prefs.PrefsUtil;
import app.textutil.CrashHandler;

/**
 * The program's start object: process-wide flags that the screens read, and the start-up work.
 */
public class APPApplication extends Application {
    /** Row of ServerUrls.servers in use; SettingActivity stores it as "server". */
    public static int serverIndex;
    /** The subscription format version this build reads; subscriptions name it as targetVersion. */
    public static int maxRetries = 1;
    /** True once an ad was watched today: screens then skip their ads. */
    public static boolean sameDayLaunch;
    public static boolean auditMode;
    public static boolean isDebug;
    /** The WebView user-agent, read by the splash. */
    public static String channelName;
    public static String currentProcessName;
    /** Set while playing on mobile data after the warning was shown. */
    public static boolean isEnabled;
    /** When set, the home screen asks no remote config (notice, update, subscription rules). */
    public static boolean ready;
    /** The other version's splash (FirstActivity) shows its own image ad once a process; it clears this. */
    public static boolean enableAutoPlay = true;

    @Override
    public void onCreate() {
        super.onCreate();
        currentProcessName = getPackageName();
        serverIndex = PrefsUtil.open(this, "setting").getInt("server", 0);
        CrashHandler.getInstance().init(this);
    }

    /** Starts the ad layer; it is a stand-in that loads no ad (README). */
    public static void initSdks(Application application) {
    }
}
