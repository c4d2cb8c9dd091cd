/*
 * An image-loader callback that reacts only to a completed load: it hands the bitmap to BitmapBlur
 * with a BitmapHandler that later shows the result. The start, failure and cancel callbacks do
 * nothing.
 */
package com.fennotro.pro.Activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import app.subscribe2.PresentationActivity;
import app.textutil.BitmapBlur;

class ImageLoadListener implements ImageLoadingListener {
    final ImageView imageView;

    ImageLoadListener(PresentationActivity presentation, ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    @SuppressLint("HandlerLeak")
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        // A null bitmap is skipped. The handler binds to the looper of the calling thread, which
        // is where the blurred drawable is delivered and the source bitmap recycled.
        if (bitmap != null) {
            Handler handler = new BitmapHandler(this, bitmap);
            BitmapBlur.blurAsync(bitmap, handler);
        }
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
