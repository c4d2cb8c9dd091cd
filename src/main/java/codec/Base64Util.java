package codec;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Base64 of UTF-8 text, on one line. decode throws IllegalArgumentException on text that is not
 * Base64.
 */
public class Base64Util {
    public static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    public static String decode(String text) {
        return new String(Base64.decode(text.trim(), Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
