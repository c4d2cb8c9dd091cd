package com.fennotro.pro.Activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.fennotro.pro.util.BitmapUtils;

import e.d.a.b.j.b;
import e.d.a.b.o.a_2;

class ImageLoadListener implements a_2 {
    final ImageView imageView;

    ImageLoadListener(PresentationActivity presentation, ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    @SuppressLint("HandlerLeak")
    public void a(String imageUri, View view, Bitmap bitmap) {
        if (bitmap != null) {
            Handler handler = new BitmapHandler(this, bitmap);
            BitmapUtils.toDrawable(bitmap, handler);
        }
    }

    @Override
    public void b(String imageUri, View view) {

    }

    @Override
    public void c(String imageUri, View view, b failReason) {

    }

    @Override
    public void d(String imageUri, View view) {

    }
}
