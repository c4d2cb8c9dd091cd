/*
 * Static aliases that forward to ThemeUtil: four pass the activity to transparent, six call
 * lightIcons with true and two call it with false, so each alias behaves exactly like one of those
 * three calls.
 */
package com.fennotro.pro.Widget.theme;

import android.app.Activity;

import app.theme.ThemeUtil;

/** The other version's names for app.theme.ThemeUtil. */
public class ThemeHelper extends ThemeUtil {
    public static void setup(Activity a) { transparent(a); }
    public static void setupActivity(Activity a) { transparent(a); }
    public static void styleWindow(Activity a) { transparent(a); }
    public static void applyWindow(Activity a) { transparent(a); }
    /**
     * This method and the five below it give the same call, lightIcons(a, true).
     */
    public static void styleActivity(Activity a) { lightIcons(a, true); }
    public static void styleStatusBar(Activity a) { lightIcons(a, true); }
    public static void setupNavigationBar(Activity a) { lightIcons(a, true); }
    public static void setupSystemUi(Activity a) { lightIcons(a, true); }
    public static void applyDefaultStyle(Activity a) { lightIcons(a, true); }
    public static void setLightMode(Activity a) { lightIcons(a, true); }
    /**
     * This method and setDarkMode are the only aliases that pass false to lightIcons.
     */
    public static void applyAlternateStyle(Activity a) { lightIcons(a, false); }
    public static void setDarkMode(Activity a) { lightIcons(a, false); }
}
