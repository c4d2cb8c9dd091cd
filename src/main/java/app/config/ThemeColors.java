/*
 * Defines the selectable colour themes as one static table; each row pairs a display name with a
 * start colour, an end colour and a text form of the gradient.
 */
package app.config;

import android.graphics.Color;

/**
 * Rows mix types, so callers must cast: indexes 1 and 2 hold boxed ARGB ints from
 * Color.parseColor, index 3 the gradient string.
 */
public class ThemeColors {
    // 主题颜色：名称、起始色、结束色、渐变描述
    public static Object[][] themes = {
            {"默认绿", Color.parseColor("#10c3a6"), Color.parseColor("#2ad7bb"), "#10c3a6--#2ad7bb"},
            {"天空蓝", Color.parseColor("#00a8f3"), Color.parseColor("#3bc1fc"), "#00a8f3--#3bc1fc"},
            {"水墨黑", Color.parseColor("#454545"), Color.parseColor("#676767"), "#454545--#676767"},
            {"经典橘", Color.parseColor("#ff7f27"), Color.parseColor("#ff9349"), "#ff7f27--#ff9349"},
            {"柠檬黄", Color.parseColor("#fcc71c"), Color.parseColor("#fbd558"), "#fcc71c--#fbd558"},
            {"珊瑚红", Color.parseColor("#ff5c4d"), Color.parseColor("#fc766a"), "#ff5c4d--#fc766a"},
            {"少女粉", Color.parseColor("#e874e5"), Color.parseColor("#ff9bfc"), "#e874e5--#ff9bfc"},
    };
}
