package com.fennotro.pro;

/**
 * Hidden-string machinery of the other version. It stays hidden here: decode hands its argument
 * back as it is and decodes nothing (README).
 */
public class StringDecoder {
    public static String decode(String text) {
        return text;
    }
}
