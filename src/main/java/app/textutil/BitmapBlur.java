/*
 * Blurs a bitmap off the calling thread and hands the result back through an Android Handler.
 * blurAsync queues a BlurTask on a lazily built fixed thread pool, and the task runs blurBitmap.
 * blurBitmap copies the pixels out, runs several rounds of a row and column box blur, then one
 * fractional-radius pass per axis, and posts a BitmapDrawable as Message.obj. Each pass writes its
 * output transposed, so calling it again with width and height swapped blurs the other axis and
 * restores the normal layout. The public static settings are read when a task runs, so a change
 * applies to every task that has not started yet.
 */
package app.textutil;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BitmapBlur
{
    /**
     * Blur radius along rows and along columns. The integer part sets the box blur window and the
     * fractional part drives the weighted pass.
     */
    public static float radiusX = 5;
    public static float radiusY = 5;
    /**
     * Number of row-plus-column box blur rounds run before the fractional pass; zero skips the box
     * blur.
     */
    public static int iterations = 8;
    /**
     * When true, only the top two-thirds of the rows are blurred and returned. For example, a
     * height of 1920 gives 1920 / 3 * 2 = 1280 rows.
     */
    public static boolean cropHeight = false;
    //线程乘数
    private static int threadMultiplier = 2;
    //线程池
    private static ExecutorService executor;

    //模糊化（异步）
    public static void blurAsync(Bitmap bitmap, Handler handler)
    {
        //创建线程池，使用多线程进行图片模糊处理
        getExecutor().submit(new BlurTask(bitmap, handler));
    }

    //盒模糊通道（结果转置写入workPixels）
    private static void boxBlurPass(final int[] pixels, final int[] workPixels, final int width, final int height, final float radius)
    {
        //求出半径，并求出个数
        final int intRadius = (int) radius;
        // Window width in pixels: radius 5 gives 11, so each channel sum stays within 255 * 11 =
        // 2805.
        final int intRadius2 = (2 * intRadius) + 1;

        //创建缓存
        final int[] lookup = new int[256 * intRadius2];

        //预先计算各总和除以窗口大小的结果
        for (int i = 0; i < lookup.length; i++)
        {
            // lookup[sum] is the window average for one channel, which turns the per-pixel
            // division into an array read. For radius 5 the table has 2816 entries, and
            // lookup[1100] = 100.
            lookup[i] = i / intRadius2;
        }

        for (int row = 0, col, x, y, redSum, greenSum, blueSum, alphaSum; row < height; row++)
        {
            // index walks the transposed output: column col of this row lands at col * height +
            // row, because index grows by height on each step.
            int index = row;
            int rowOffset = row * width;
            redSum = greenSum = blueSum = alphaSum = 0;

            // Seeds the window for column 0. Positions left of the edge clamp to column 0, so the
            // edge pixel is counted intRadius + 1 times.
            for (x = -intRadius; x <= intRadius; ++x)
            {
                final int pixel = pixels[rowOffset + clamp(x, 0, (width - 1))];

                alphaSum += (pixel >> 24) & 0xff;
                redSum += (pixel >> 16) & 0xff;
                greenSum += (pixel >> 8) & 0xff;
                blueSum += (pixel) & 0xff;
            }

            //滑动窗口：在前一个窗口总和的基础上减去移出的一列，加上移入的一列
            for (col = 0; col < width; col++, index += height)
            {
                workPixels[index] = lookup[alphaSum] << 24
                        | lookup[redSum] << 16
                        | lookup[greenSum] << 8
                        | lookup[blueSum];

                // After column col is written, the window for col + 1 gains pixel col + intRadius
                // + 1 and loses pixel col - intRadius, both clamped to the row. This lets each sum
                // slide in constant time instead of being recounted.
                x = col + intRadius + 1;

                if (x > (width - 1))
                {
                    x = (width - 1);
                }

                y = col - intRadius;

                if (y < 0)
                {
                    y = 0;
                }

                final int p1 = pixels[rowOffset + x];
                final int p2 = pixels[rowOffset + y];

                alphaSum += ((p1 >> 24) & 0xff) - ((p2 >> 24) & 0xff);
                redSum += (((p1 & 0x00ff0000) - (p2 & 0x00ff0000)) >> 16);
                greenSum += (((p1 & 0x0000ff00) - (p2 & 0x0000ff00)) >> 8);
                blueSum += ((p1 & 0x000000ff) - (p2 & 0x000000ff));
            }

        }
    }

    //按半径的小数部分对左右相邻像素加权模糊（结果转置写入workPixels）
    private static void weightedBlurPass(final int[] pixels, final int[] workPixels, final int width, final int height, final float radius)
    {
        // remainder is the fraction left over after the box blur. Each inner pixel becomes (centre
        // + remainder * (left + right)) / (2 * remainder + 1). For radius 5.5, a centre of 100 and
        // neighbours of 200 give (100 + 200) * 0.5 = 150. With a whole radius the remainder is 0,
        // so the pass only transposes.
        float remainder = radius - ((int) radius);
        float divide = (1f / ((2 * remainder) + 1));

        for (int row = 0, col; row < height; row++)
        {
            int rowOffset = row * width;

            int finalIndex = row;

            // The first and last column of each row are copied unweighted because each lacks a
            // neighbour on one side.
            workPixels[finalIndex] = pixels[rowOffset];
            finalIndex += height;

            for (col = 1; col < (width - 1); col++, finalIndex += height)
            {
                int p = rowOffset + col;

                int p2 = pixels[p - 1];
                int p3 = pixels[p];
                int p4 = pixels[p + 1];

                int newA = ((int) (divide * (((p3 >> 24) & 0xff) + ((int) ((((p2 >> 24) & 0xff) + ((p4 >> 24) & 0xff)) * remainder)))));
                int newR = ((int) (divide * (((p3 >> 16) & 0xff) + ((int) ((((p2 >> 16) & 0xff) + ((p4 >> 16) & 0xff)) * remainder)))));
                int newG = ((int) (divide * (((p3 >> 8) & 0xff) + ((int) ((((p2 >> 8) & 0xff) + ((p4 >> 8) & 0xff)) * remainder)))));
                int newB = ((int) (divide * (((p3) & 0xff) + ((int) ((((p2) & 0xff) + ((p4) & 0xff)) * remainder)))));

                workPixels[finalIndex] = newR << 16 | newA << 24 | newG << 8 | newB;
            }

            workPixels[finalIndex] = pixels[rowOffset + (width - 1)];
        }
    }

    //模糊化线程
    private static class BlurTask implements Runnable
    {
        private Bitmap bitmap;
        private Handler handler;

        public BlurTask(Bitmap bitmap, Handler handler)
        {
            this.bitmap = bitmap;
            this.handler = handler;
        }

        @Override
        public void run()
        {
            blurBitmap(this.bitmap, this.handler);
        }
    }

    // res-RGB_565
    //模糊化，传入像素图
    private static void blurBitmap(Bitmap bitmap, Handler handler)
    {
        //图片宽度
        int width = bitmap.getWidth();
        //图片高度
        int height = cropHeight ? (bitmap.getHeight() / 3 * 2) : bitmap.getHeight();

        final int[] inPixels = new int[width * height];
        final int[] outPixels = new int[width * height];
        // RGB_565 has no alpha channel, so the blurred alpha computed by the passes is dropped
        // when the pixels are set.
        final Bitmap res = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);

        //将源图片中的像素颜色值存储到inPixels
        bitmap.getPixels(inPixels, 0, width, 0, 0, width, height);

        // Each round runs the row pass into outPixels and the column pass back into inPixels, so
        // after every round inPixels holds the image in its normal row layout.
        for (int i = 0; i < iterations; i++)
        {
            //横
            boxBlurPass(inPixels, outPixels, width, height, radiusX);
            //竖
            boxBlurPass(outPixels, inPixels, height, width, radiusY);
        }

        // This final pair also ends in inPixels, which is why setPixels reads from it.
        weightedBlurPass(inPixels, outPixels, width, height, radiusX);
        weightedBlurPass(outPixels, inPixels, height, width, radiusY);

        //设置像素颜色值
        res.setPixels(inPixels, 0, width, 0, 0, width, height);

        //通过Handler发送模糊化图片
        if (handler != null)
        {
            // The drawable reaches the handler's thread as Message.obj. With a null handler the
            // blur is still computed, but nothing is delivered.
            final BitmapDrawable ob = new BitmapDrawable(res);
            Message msg = new Message();
            msg.obj = ob;
            handler.sendMessage(msg);
        }
    }

    //获取线程池
    private static ExecutorService getExecutor()
    {
        // Built on first use with two threads per available processor, e.g. 8 threads on a 4-core
        // device, and reused for all later blurs.
        if (executor == null)
        {
            //通过 Runtime.getRuntime()方法获得Runtime对象，进而
            //通过 availableProcessors() 确定可用的CPU数量
            executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() * threadMultiplier);
        }

        return executor;
    }

    //超出边界则设置为边界
    public static int clamp(int val, int min, int max)
    {
        if (val < min)
        {
            return min;
        }

        if (val > max)
        {
            return max;
        }

        return val;
    }
}
