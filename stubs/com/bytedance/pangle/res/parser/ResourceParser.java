// Stand-in for the Pangle ad SDK's plugin host (not rebuilt): reads no plugin's resources, so every parse fails.
package com.bytedance.pangle.res.parser;

import java.io.File;

public class ResourceParser {

    public int parse(File apk, boolean strict, StringBuilder message) {
        message.append("no resource parser");
        return -1;
    }
}
