/*
 * Shows a loaded bitmap with rounded corners. display takes the target aspect ratio from the view,
 * or from the bitmap when the view reports no size, and passes the bitmap to RoundedDrawable. The
 * drawable centre-crops the bitmap to that ratio once, at construction. Each time its bounds
 * change, it maps the cropped bitmap minus the margin onto the bounds minus the margin through the
 * shader's matrix. draw only paints a rounded rectangle filled by that shader, so nothing appears
 * before bounds are set.
 */
package app.image;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * Holds only the two settings and builds a new drawable on each display call, so one instance can
 * serve many images.
 */
public class RoundedBitmapDisplayer implements BitmapDisplayer {
    private final int cornerRadius;
    /**
     * Inset in pixels applied on every side, both to the cropped bitmap and to the drawable's
     * bounds; it is 0 when the one-argument constructor is used.
     */
    private final int margin;

    public RoundedBitmapDisplayer(int cornerRadius) {
        this(cornerRadius, 0);
    }

    public RoundedBitmapDisplayer(int cornerRadius, int margin) {
        this.cornerRadius = cornerRadius;
        this.margin = margin;
    }

    /**
     * 显示圆角图片
     * 
     * @param bitmap 加载的原始 Bitmap
     * @param imageAware 图像视图包装
     * @param loadedFrom 图片加载来源
     */
    @Override
    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
        // Any wrapper other than ImageViewAware throws before a drawable is built or set.
        if (!(imageAware instanceof ImageViewAware)) {
            throw new IllegalArgumentException(
                    "ImageAware should wrap ImageView. ImageViewAware is expected.");
        }
        
        // A zero width or height would make the ratio zero, Infinity or NaN, which the crop in
        // RoundedDrawable cannot handle, so the bitmap's own ratio is used instead.
        int width = imageAware.getWidth();
        int height = imageAware.getHeight();
        float ratio = (width > 0 && height > 0) ? ((float) width) / height
                : ((float) bitmap.getWidth()) / bitmap.getHeight();
        // A new drawable per call means the crop is recomputed for every loaded bitmap.
        imageAware.setImageDrawable(new RoundedDrawable(bitmap, cornerRadius, margin, ratio));
    }

    /**
     * 自定义 Drawable 实现圆角
     */
    public static class RoundedDrawable extends Drawable {

        // 圆角半径
        private final float cornerRadius;
        private final int margin;
        /**
         * Filled by onBoundsChange and all zero until then, so draw paints nothing before the
         * drawable has bounds.
         */
        private final RectF drawRect = new RectF();
        /**
         * The cropped bitmap's area minus the margin, in bitmap pixels; it is fixed after
         * construction and serves as the source rectangle of the shader matrix.
         */
        private final RectF bitmapRect;
        private final BitmapShader shader;
        private final Paint paint;
        
        /**
         * @param bitmap       加载的原始 Bitmap
         * @param cornerRadius 圆角半径（像素）
         * @param margin       外边距（像素）
         * @param ratio        视图宽高比
         */
        public RoundedDrawable(Bitmap bitmap, int cornerRadius, int margin, float ratio) {
            this.cornerRadius = cornerRadius;
            this.margin = margin;
            
            // 根据目标比例裁剪Bitmap
            Bitmap croppedBitmap;
            // Compares aspect ratios to pick the axis to trim: a bitmap wider than the target
            // loses width, otherwise it loses height. Example: an 800x600 bitmap with ratio 1.0
            // gives 1.33 > 1.0, so newWidth = 600 and xOffset = 100, keeping the centred 600x600
            // block.
            if (((float) bitmap.getWidth() / bitmap.getHeight()) > ratio) { // 原图片太宽
                int newWidth = (int) (bitmap.getHeight() * ratio);
                int xOffset = (bitmap.getWidth() - newWidth) / 2;
                croppedBitmap = Bitmap.createBitmap(bitmap, xOffset, 0, newWidth, bitmap.getHeight());
            } else { // 原图片太高
                // Example: a 600x800 bitmap with ratio 1.0 gives newHeight = 600 and yOffset =
                // 100. With equal ratios this branch runs and newHeight works out to about the
                // full height.
                int newHeight = (int) (bitmap.getWidth() / ratio);
                int yOffset = (bitmap.getHeight() - newHeight) / 2;
                croppedBitmap = Bitmap.createBitmap(bitmap, 0, yOffset, bitmap.getWidth(), newHeight);
            }
            
            // CLAMP repeats the edge pixels for any sampling outside the bitmap instead of tiling
            // it.
            shader = new BitmapShader(croppedBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            // Example: a 600x600 crop with margin 10 gives the source rectangle 10,10 to 590,590.
            bitmapRect = new RectF(margin, margin, croppedBitmap.getWidth() - margin, croppedBitmap.getHeight() - margin);

            // 创建画笔
            paint = new Paint();
            paint.setAntiAlias(true);
            paint.setShader(shader);
            paint.setFilterBitmap(true);
            paint.setDither(true);
        }

        @Override
        public void draw(Canvas canvas) {
            // Both radii are the same value, in the same units as drawRect, so each corner is a
            // circular arc.
            canvas.drawRoundRect(drawRect, cornerRadius, cornerRadius, paint);
        }

        @Override
        protected void onBoundsChange(Rect bounds) {
            super.onBoundsChange(bounds);
            // Example: 300x300 bounds with margin 10 give 10,10 to 290,290, and the matrix below
            // scales the 580x580 source area onto this 280x280 area. FILL stretches each axis on
            // its own, so the image keeps its proportions only because the constructor already
            // cropped it to the view's ratio.
            drawRect.set(margin, margin, bounds.width() - margin, bounds.height() - margin);
            Matrix shaderMatrix = new Matrix();
            shaderMatrix.setRectToRect(bitmapRect, drawRect, Matrix.ScaleToFit.FILL);
            // The shader samples the bitmap through this matrix; without it the bitmap would be
            // drawn at its own pixel size from the canvas origin.
            shader.setLocalMatrix(shaderMatrix);
        }

        @Override
        public void setAlpha(int alpha) {
            // Alpha and colour filter are set on the shared paint, so they apply to every later
            // draw.
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter cf) {
            paint.setColorFilter(cf);
        }

        @Override
        public int getOpacity() {
            // Translucent because the area outside the rounded corners and the margin is left
            // unpainted.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
