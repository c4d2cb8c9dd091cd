package app.theme;

import android.app.Activity;

import app.textutil.StatusBarUtil;

/**
 * The names the screens use for StatusBarUtil: the window calls make the bar see-through, the
 * bar calls pick light icons over the theme colour, or dark ones.
 */
public class ThemeUtil extends StatusBarUtil {
    public static void applyTheme(Activity a) { transparent(a); }
    public static void setupWindow(Activity a) { transparent(a); }
    public static void initStatusBar(Activity a) { transparent(a); }
    public static void applyWindowStyle(Activity a) { transparent(a); }
    public static void applyWindowTheme(Activity a) { transparent(a); }
    public static void setTranslucentStatus(Activity a) { transparent(a); }
    public static void setTransparentBar(Activity a) { transparent(a); }
    public static void setupStatusBar(Activity a) { lightIcons(a, true); }
    public static void applyStatusBar(Activity a) { lightIcons(a, true); }
    public static void applyStatusBarTheme(Activity a) { lightIcons(a, true); }
    public static void applyStatusBarStyle(Activity a) { lightIcons(a, true); }
    public static void setLightBar(Activity a) { lightIcons(a, true); }
    public static void setLightStatusText(Activity a) { lightIcons(a, true); }
    public static void setDarkBar(Activity a) { lightIcons(a, false); }
    public static void setDarkStatusText(Activity a) { lightIcons(a, false); }
}
