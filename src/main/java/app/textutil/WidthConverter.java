/*
 * Maps full-width characters in a string to their half-width ASCII forms, one char at a time; null
 * input returns null.
 */
package app.textutil;

public class WidthConverter {
    /**
     * 将字符串中的全角字符转换成半角字符
     */
    public static String toHalfWidth(String str) {
        if (str == null) return null;

        char[] chars = str.toCharArray();
        for (int idx = 0; idx < chars.length; idx++) {
            chars[idx] = toHalfWidthChar(chars[idx]);
        }

        return new String(chars);
    }

    //将全角字符转换成半角字符
    public static char toHalfWidthChar(char c) {
        if (c == '\u3000') { // 全角空格
            return ' ';
        } else if (c > '\uff00' && c < '\uff5f') { // 其他全角字符
            // Covers U+FF01 to U+FF5E. Subtracting 0xFF00 and adding 0x20 gives '!' to '~', e.g.
            // U+FF21 becomes 0x41, 'A'.
            return (char) (c - '\uff00' + ' ');
        } else {
            return c;
        }
    }
}
