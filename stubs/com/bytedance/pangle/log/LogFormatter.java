// Stand-in for the Pangle ad SDK's plugin host (not rebuilt): the values of a report, as text.
package com.bytedance.pangle.log;

public class LogFormatter {

    public static String formatInt(int value) {
        return String.valueOf(value);
    }

    public static String formatString(String value) {
        return String.valueOf(value);
    }

    public static String formatDuration(long millis) {
        return String.valueOf(millis);
    }
}
