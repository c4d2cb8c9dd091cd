package com.fennotro.pro.Activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.fennotro.pro.APPApplication;
import com.fennotro.pro.R;
import com.fennotro.pro.StringDecoder;
import com.fennotro.pro.Widget.theme.ThemeHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import app.callback.AdCallback;
import app.image.ImageConfigs;
import app.subscribe.SubscribeManager;
import app.subscribe2.HomeActivity;

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FirstActivity extends Activity implements View.OnClickListener {
    private ImageLoader imageLoader;
    private SharedPreferences prefs;

    public void showAd(JSONObject jsonObject) {
        int timeout;
        try {
            timeout = jsonObject.optInt(StringDecoder.decode(""), 0);
            JSONArray advert = jsonObject.getJSONArray(StringDecoder.decode(""));
            if (advert.length() == 0) {
                goHome();
                return;
            }
            Random random = new Random();
            int index = random.nextInt(advert.length());
            JSONObject obj = advert.getJSONObject(index);
            ImageView imgView = (ImageView) findViewById(R.id.activity_first_ad_image);
            imgView.setTag(obj.getString(StringDecoder.decode("")));
            imageLoader.displayImage(obj.getString(StringDecoder.decode("")), imgView, new ImageLoadingListener() {
                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    Timer timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            goHome();
                            timer.cancel();
                        }
                    }, timeout);
                }

                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    goHome();
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
            imgView.setOnClickListener(this);
        } catch (JSONException e) {
            e.printStackTrace();
            goHome();
        }
    }

    public void goHome() {
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        finish();
    }

    public void loadAd() {
        ImageLoaderConfiguration config = ImageConfigs.imageLoaderConfig(this);
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);
        SubscribeManager.getInstance(this).requestConfig(StringDecoder.decode(""), new AdCallback() {
            @Override
            public void onFailure(String s) {
                Toast.makeText(
                        getApplicationContext(),
                        StringDecoder.decode(""),
                        Toast.LENGTH_SHORT
                ).show();
                goHome();
            }

            @Override
            public void onSuccess(JSONObject jsonObject) {
                showAd(jsonObject);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.activity_first_ad_image:
                openAdUrl(view);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_first);
        prefs = getSharedPreferences(StringDecoder.decode(""), 0);
        ThemeHelper.applyWindowStyle(this);
        ThemeHelper.applyStatusBarStyle(this);
        boolean autoPlay = prefs.getBoolean(StringDecoder.decode(""), false);
        if (APPApplication.enableAutoPlay && autoPlay) {
            loadAd();
            APPApplication.enableAutoPlay = false;
        } else {
            goHome();
        }
    }

    public void openAdUrl(View view) {
        String url = (String) view.getTag();
        if (!url.equals(StringDecoder.decode(""))) {
            try {
                Intent intent = new Intent();
                intent.setAction(StringDecoder.decode(""));
                intent.setData(Uri.parse(url));
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(this, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
            }
        }
    }
}
