/*
 * Receives the blurred image as a Drawable in msg.obj, shows it in the listener's ImageView, and
 * then recycles the source bitmap.
 */
package com.fennotro.pro.Activity;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

class BitmapHandler extends Handler {
    final Bitmap bitmap;
    final ImageLoadListener listener;

    BitmapHandler(ImageLoadListener listener, Bitmap bitmap) {
        this.listener = listener;
        this.bitmap = bitmap;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        Drawable icon = (Drawable) msg.obj;
        listener.imageView.setImageDrawable(icon);

        // This runs only after the drawable is set, so the bitmap must not be used again once this
        // message is handled.
        bitmap.recycle();
    }
}
