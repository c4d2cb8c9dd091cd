// Stand-in for the QR scanner's names (not rebuilt): the result extra that CaptureActivity would fill.
package com.yzq.zxinglibrary.common;

public class Constant {
    public static final String CODED_CONTENT = "codedContent";
}
