package app.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.fennotro.pro.R;

import d3.c_2;
import d3.e_2;

import e3.d_2;
import e3.g_2;

import java.io.File;

public class ImageConfigs {
    
    public enum LoadingStyle {
        TRANSPARENT, CIRCLE, VERTICAL, HORIZONTAL
    }
    
    /**
     * 创建默认的显示选项
     */
    public static c_2 defaultOptions() {
        // The transparent style sets no placeholder or error drawable.
        return buildOptions(LoadingStyle.TRANSPARENT, new h3.b_2());
    }
    
    /**
     * 根据加载样式创建显示选项
     */
    public static c_2 optionsFor(LoadingStyle style) {
        return buildOptions(style, new h3.b_2());
    }
    
    /**
     * Every public factory funnels through here, so all option sets share the same decode and
     * cache flags and differ only in drawables and displayer.
     */
    private static c_2 buildOptions(LoadingStyle style, h3.a_2 displayer) {
        c_2.b_2 builder = new c_2.b_2();
        
        // 根据样式设置占位图和错误图
        int placeholderRes = 0;
        int errorRes = 0;

        switch (style) {
            case CIRCLE:
                placeholderRes = R.drawable.ic_loading_circle;
                errorRes = R.drawable.ic_loading_error_circle;
                break;
            case VERTICAL:
                placeholderRes = R.drawable.ic_loading_vertical;
                errorRes = R.drawable.ic_loading_error_vertical;
                break;
            case HORIZONTAL:
                placeholderRes = R.drawable.ic_loading_horizontal;
                errorRes = R.drawable.ic_loading_error_horizontal;
                break;
        }
        
        // The error drawable is passed to both A and B, so those two states always show the same
        // image.
        builder.C(placeholderRes)
               .A(errorRes)
               .B(errorRes);
        
        // 通用设置
        builder.v(true)
               .w(true)
               .z(d_2.IN_SAMPLE_INT)
               .t(Bitmap.Config.RGB_565);
        
        // A null displayer leaves the builder's own default in place instead of passing null
        // through.
        if (displayer != null) {
            builder.y(displayer);
        }
        
        return builder.u();
    }
    
    /**
     * 不带占位图的选项
     */
    public static c_2 plainOptions() {
        return buildOptions(LoadingStyle.TRANSPARENT, null);
    }
    
    /**
     * 圆角图片选项
     */
    public static c_2 roundedOptions(int cornerRadius) {
        return buildOptions(LoadingStyle.TRANSPARENT, new RoundedBitmapDisplayer(cornerRadius));
    }
    
    /**
     * 样式化图片选项
     */
    public static c_2 styleOptions(LoadingStyle style) {
        return buildOptions(style, null);
    }
    
    /**
     * 圆角样式化图片选项
     */
    public static c_2 roundedStyleOptions(LoadingStyle style, int cornerRadius) {
        return buildOptions(style, new RoundedBitmapDisplayer(cornerRadius));
    }
    
    /**
     * 创建图片加载器配置
     */
    public static e_2 imageLoaderConfig(Context context) {
        // Sizes here are in bytes: 2 * 1024 * 1024 is 2 MiB for both the c3.c_2 argument and H,
        // and 50 * 1024 * 1024 is 50 MiB for z.
        return new e_2.b_2(context)
                .G(480, 800)
                .J(5)
                .K(Thread.NORM_PRIORITY - 2)
                .v()
                .F(new c3.c_2(2 * 1024 * 1024))
                .H(2 * 1024 * 1024)
                .z(50 * 1024 * 1024)
                .w(new y2.b_2(
                        new File(context.getApplicationContext().getCacheDir(), "Image")))
                .y(new a3.c_2())
                .I(g_2.FIFO)
                .x(102)
                .u(c_2.t())
                .L()
                .t();
    }
}
