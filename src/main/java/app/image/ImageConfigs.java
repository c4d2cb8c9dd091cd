/*
 * Builds Universal Image Loader settings: per-request DisplayImageOptions chosen by placeholder
 * style and displayer, and the global loader configuration with its memory and disk caches. Every
 * public options factory goes through buildOptions, so all of them share the same caching, scaling
 * and RGB_565 settings. Only the placeholder and error images and the displayer differ between
 * them. imageLoaderConfig calls createDiskCache to supply its disk cache.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.fennotro.pro.R;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.io.File;
import java.io.IOException;

public class ImageConfigs {
    
    /**
     * Selects which placeholder and error drawables buildOptions sets; TRANSPARENT has no case in
     * the switch, so it keeps resource id 0 for both.
     */
    public enum LoadingStyle {
        TRANSPARENT, CIRCLE, VERTICAL, HORIZONTAL
    }
    
    /**
     * 创建默认的显示选项
     */
    public static DisplayImageOptions defaultOptions() {
        return buildOptions(LoadingStyle.TRANSPARENT, new SimpleBitmapDisplayer());
    }
    
    /**
     * 根据加载样式创建显示选项
     */
    public static DisplayImageOptions optionsFor(LoadingStyle style) {
        return buildOptions(style, new SimpleBitmapDisplayer());
    }
    
    /**
     * A null displayer leaves the builder's default displayer in place. Each call starts a fresh
     * builder, so returned options share no state.
     */
    private static DisplayImageOptions buildOptions(LoadingStyle style, BitmapDisplayer displayer) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        
        // 根据样式设置占位图和错误图
        int placeholderRes = 0;
        // Ids stay 0 for TRANSPARENT, which the options treat as no image at all.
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
        
        // One error drawable covers both an empty URI and a failed load, so each style shows the
        // same image in both cases.
        builder.showImageOnLoading(placeholderRes)
               .showImageForEmptyUri(errorRes)
               .showImageOnFail(errorRes);
        
        // 通用设置
        builder.cacheInMemory(true)
               .cacheOnDisk(true)
               .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
               .bitmapConfig(Bitmap.Config.RGB_565);
        
        // plainOptions and styleOptions pass null here.
        if (displayer != null) {
            builder.displayer(displayer);
        }
        
        return builder.build();
    }
    
    /**
     * 不带占位图的选项
     */
    public static DisplayImageOptions plainOptions() {
        // TRANSPARENT plus a null displayer gives options with no placeholder, no error image and
        // the builder's default displayer.
        return buildOptions(LoadingStyle.TRANSPARENT, null);
    }
    
    /**
     * 圆角图片选项
     */
    public static DisplayImageOptions roundedOptions(int cornerRadius) {
        // Example: roundedOptions(12) yields no placeholder images, and bitmaps are shown through
        // RoundedDrawable with 12 px corners and no margin.
        return buildOptions(LoadingStyle.TRANSPARENT, new RoundedBitmapDisplayer(cornerRadius));
    }
    
    /**
     * 样式化图片选项
     */
    public static DisplayImageOptions styleOptions(LoadingStyle style) {
        // Differs from optionsFor only in passing a null displayer instead of a
        // SimpleBitmapDisplayer.
        return buildOptions(style, null);
    }
    
    /**
     * 圆角样式化图片选项
     */
    public static DisplayImageOptions roundedStyleOptions(LoadingStyle style, int cornerRadius) {
        return buildOptions(style, new RoundedBitmapDisplayer(cornerRadius));
    }
    
    /**
     * 创建图片加载器配置
     */
    public static ImageLoaderConfiguration imageLoaderConfig(Context context) {
        // Sizes here are in bytes: 2 * 1024 * 1024 is 2 MiB for both the memory cache argument and its
        // size, and 50 * 1024 * 1024 is 50 MiB for the disk cache.
        return new ImageLoaderConfiguration.Builder(context)
                .memoryCacheExtraOptions(480, 800)
                .threadPoolSize(5)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new LruMemoryCache(2 * 1024 * 1024))
                .memoryCacheSize(2 * 1024 * 1024)
                .diskCacheSize(50 * 1024 * 1024)
                .diskCache(createDiskCache(context))
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.FIFO)
                .diskCacheFileCount(102)
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .writeDebugLogs()
                .build();
    }

    /**
     * Puts the cache in an Image folder under the app cache directory, capped at 50 MiB and 102
     * files. If LruDiskCache throws IOException while opening that folder, an UnlimitedDiskCache
     * on the same folder is used, and it has neither cap.
     */
    private static DiskCache createDiskCache(Context context) {
        File dir = new File(context.getApplicationContext().getCacheDir(), "Image");
        try {
            // The null argument is the reserve cache directory; the size and file count match
            // diskCacheSize and diskCacheFileCount in imageLoaderConfig.
            return new LruDiskCache(dir, null, new Md5FileNameGenerator(), 50 * 1024 * 1024, 102);
        } catch (IOException e) {
            return new UnlimitedDiskCache(dir);
        }
    }
}
