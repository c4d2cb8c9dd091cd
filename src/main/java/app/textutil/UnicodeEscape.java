package app.textutil;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;


public class UnicodeEscape {

    /**
     * Replaces each backslash-u escape with the character its four hex digits encode; other text
     * passes through unchanged.
     */
    public static String decodeUnicode(String dataStr) {
        if (TextUtils.isEmpty(dataStr)) { return dataStr; }
        // The full-string match is a cheap pre-check; strings without any escape are returned as
        // they are.
        if (dataStr.matches("(?s).*\\\\u([0-9a-fA-F]{4}).*")) {
            StringBuilder unicode = new StringBuilder(dataStr);
            // each escape is six characters long and is replaced by a single one
            int start, len = 6, offset = 0;
            String code;
            Matcher m = Pattern.compile("\\\\u([0-9a-fA-F]{4})").matcher(dataStr);
            while (m.find()) {
                start = m.start();
                code = m.group(1);
                char retValue = (char) Integer.parseInt(code, 16);
                // Positions come from the original string while edits go into the builder, so
                // offset subtracts five for each earlier escape already shrunk to one character.
                unicode.replace(start - offset, start + len - offset, String.valueOf(retValue));
                offset += (len - 1);
            }
            return unicode.toString();
        }
        return dataStr;
    }


    public static String encodeUnicode(String string) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < string.length(); i++) {
            // four hex digits each, so that decodeUnicode reads them back
            sb.append(String.format("\\u%04x", (int) string.charAt(i)));
        }
        return sb.toString();
    }

}
