/*
 * Animates between two "#RRGGBB" colour strings for an Android property animator by moving one
 * channel at a time: red first, then green, then blue. All three share one path whose length is
 * the sum of their distances. The current channel values are kept in fields between evaluate
 * calls.
 */
package app.color;

import android.animation.TypeEvaluator;

public class ColorEvaluator implements TypeEvaluator {

    private String toHex(int i) {
        String ss = Integer.toHexString(i);
        return ss.length() == 1 ? "0" + ss : ss;
    }

    /**
     * -1 means not yet set; the first evaluate call copies the start channels in, and later calls
     * keep the last value of any channel that is not moving.
     */
    private int red = -1;
    private int green = -1;
    private int blue = -1;

    @Override
    public Object evaluate(float fraction, Object startValue, Object endValue) {
        String startColor = (String) startValue;
        String endColor = (String) endValue;
        // Expects "#RRGGBB": the first character is skipped and anything after index 6 is ignored.
        int startRed = Integer.parseInt(startColor.substring(1, 3), 16);
        int startGreen = Integer.parseInt(startColor.substring(3, 5), 16);
        int startBlue = Integer.parseInt(startColor.substring(5, 7), 16);
        int endRed = Integer.parseInt(endColor.substring(1, 3), 16);
        int endGreen = Integer.parseInt(endColor.substring(3, 5), 16);
        int endBlue = Integer.parseInt(endColor.substring(5, 7), 16);
        // 初始化颜色
        if (red == -1) {
            red = startRed;
        }
        if (green == -1) {
            green = startGreen;
        }
        if (blue == -1) {
            blue = startBlue;
        }
        int diffRed = Math.abs(startRed - endRed);
        int diffGreen = Math.abs(startGreen - endGreen);
        int diffBlue = Math.abs(startBlue - endBlue);
        int sumDiff = diffRed + diffGreen;
        sumDiff += diffBlue;
        // A fraction of 1 snaps all three channels to the end, so the final frame is exact even if
        // frames were skipped.
        if (fraction >= 1f) {
            red = endRed;
            green = endGreen;
            blue = endBlue;
        } else if (red != endRed) {
            red = approach(startRed, endRed, sumDiff, 0, fraction);
        } else if (green != endGreen) {
            green = approach(startGreen, endGreen, sumDiff, diffRed, fraction);
        } else if (blue != endBlue) {
            blue = approach(startBlue, endBlue, sumDiff, sumDiff - diffBlue, fraction);
        }
        return "#" + toHex(red) + toHex(green) + toHex(blue);
    }

    /**
     * Moves from startColor by sumDiff*fraction minus gamut (the path spent by earlier channels)
     * and clamps at endColor. Example: #102000 to #300800 gives sumDiff 16+24+0=40; at fraction
     * 0.25 red is 16+10=26; once red is done, green with gamut 16 at fraction 0.7 is
     * 32-(28-16)=20.
     */
    private int approach(int startColor, int endColor, int sumDiff, int gamut, float fraction) {
        int now;
        if (startColor > endColor) {
            now = (int) (startColor - (sumDiff * fraction - gamut));
            if (now < endColor) {
                now = endColor;
            }
        } else {
            now = (int) (startColor + (sumDiff * fraction - gamut));
            if (now > endColor) {
                now = endColor;
            }
        }
        return now;
    }
}
