package com.fennotro.pro.Utils;

/**
 * Stand-in for the native codec of hidden subscription strings: it decodes and encodes nothing and
 * hands the text back as it is (README).
 */
public class JniUtil {
    public static String decode(String key, String text) {
        return text;
    }

    public static String encode(String key, String text) {
        return text;
    }
}
