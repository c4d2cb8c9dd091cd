// Stand-in for the Pangle ad SDK's plugin host (not rebuilt): times the steps of a plugin task in milliseconds.
package com.bytedance.pangle.log;

public class LogTimer {
    private final String tag;
    private final long start = System.currentTimeMillis();
    private long last = start;

    private LogTimer(String tag) {
        this.tag = tag;
    }

    public static LogTimer start(String tag, String action, String subject) {
        return new LogTimer(tag + " " + action + " " + subject);
    }

    /** The time since the last lap (or the start). */
    public long lap(String step) {
        long now = System.currentTimeMillis();
        long took = now - last;
        last = now;
        return took;
    }

    public long totalTime() {
        return System.currentTimeMillis() - start;
    }

    public void end(String result) {
        ZeusLogger.i(tag, result + " " + totalTime() + "ms");
    }
}
