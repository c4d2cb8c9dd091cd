// Stand-in for the Pangle ad SDK's plugin host (not rebuilt): writes the plugin host's messages to the log.
package com.bytedance.pangle.log;

import android.util.Log;

public class ZeusLogger {

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }

    public static void w(String tag, String message) {
        Log.w(tag, message);
    }

    public static void w(String tag, String message, Throwable e) {
        Log.w(tag, message, e);
    }

    public static void errReport(String tag, String message, Throwable e) {
        Log.e(tag, message, e);
    }
}
