// Stand-in for the Pangle ad SDK's plugin host (not rebuilt): a plugin event is only logged, never sent.
package com.bytedance.pangle.report;

import com.bytedance.pangle.log.ZeusLogger;

import org.json.JSONObject;

public class EventReporter {
    public static final String BEGIN = "begin";
    public static final String END = "end";
    private static final EventReporter instance = new EventReporter();

    public static class EventCode {
        public static final int INSTALL_START = 1000;
        public static final int INSTALL_SUCCESS = 1100;
        public static final int INSTALL_FAILED = 1101;
        public static final int VERIFY_FAILED = 1102;
        public static final int ABI_MISMATCH = 1103;
        public static final int PERMISSION_FAILED = 1104;
        public static final int COPY_FAILED = 1105;
        public static final int RESOURCE_FAILED = 1106;
        public static final int NATIVE_LIB_FAILED = 1107;
        public static final int LOAD_FAILED = 1108;
    }

    public static EventReporter getInstance() {
        return instance;
    }

    public void report(String event, JSONObject status, JSONObject duration, JSONObject extra) {
        ZeusLogger.i("Zeus/report", event + " " + status + " " + duration + " " + extra);
    }
}
