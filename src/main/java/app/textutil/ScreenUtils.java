/*
 * Returns the default display's height or width in pixels through WindowManager. When the window
 * service is unavailable it falls back to 1920 for height and 1080 for width.
 */
package app.textutil;

import android.content.Context;
import android.graphics.Point;
import android.view.WindowManager;

//屏幕相关工具类
public class ScreenUtils
{
    //获取屏幕尺寸高度
    public static int getScreenHeight(Context context)
    {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        Point size = new Point();

        if (wm != null)
        {
            wm.getDefaultDisplay().getSize(size);
            return size.y;
        }

        // Together the fallbacks describe a portrait 1080 by 1920 screen.
        return 1920;
    }

    //获取屏幕尺寸宽度
    public static int getScreenWidth(Context context)
    {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        Point size = new Point();

        if (wm != null)
        {
            wm.getDefaultDisplay().getSize(size);
            return size.x;
        }

        return 1080;
    }
}
