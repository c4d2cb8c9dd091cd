/*
 * Entry screen that holds start-up until the storage permission question is settled. initAds then
 * starts the app SDKs and the ad SDK and picks the next screen: a failed ad init goes to
 * MainActivity; a successful one opens AboutActivity while the showAboutButton preference is true,
 * and otherwise loads a splash ad that leads to MainActivity once it completes. Every exit passes
 * through the overridden finish. If storage permission is still missing there, it ends the
 * process; otherwise it reads the WebView user-agent into APPApplication.channelName first.
 */
package app.subscribe2;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.fennotro.pro.APPApplication;
import com.fennotro.pro.R;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.just.agentweb.WebChromeClient;
import com.just.agentweb.WebViewClient;

import com.fennotro.pro.Activity.AboutActivity;

import app.config.ThemeColors;
import app.prefs.PrefsUtil;

import pro.elrevio.ad.AdSdk;
import pro.elrevio.ad.AdSdkSplash;
import pro.elrevio.ad.listener.OnAdSdkSplashListener;

/**
 * 欢迎页，显示广告
 */
public class SplashActivity extends AppCompatActivity {
    /**
     * Set in showSplashAd before load is called; adListener.onAdLoaded calls show on it, so it
     * must already be assigned when loading completes.
     */
    private AdSdkSplash splashAd;

    @Override
    public void finish() {
        // Refusal, denial and normal navigation all end up here, so on Marshmallow and later a
        // missing storage permission ends the process with status 1 instead of moving on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            System.exit(1);
        }
        // 获取ua
        AgentWeb agentWeb = AgentWeb.with(this)
                .setAgentWebParent(new LinearLayout(this), new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator((int) ThemeColors.themes[0][1])
                .setWebViewClient(new WebViewClient())
                .setWebChromeClient(new WebChromeClient())
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DISALLOW)
                .createAgentWeb().ready().get();
        APPApplication.channelName = agentWeb.getAgentWebSettings().getWebSettings().getUserAgentString();
        agentWeb.destroy();
        super.finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Below Marshmallow, permissions are granted at install time, so ads start at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // android6.0动态权限申请
            if (ContextCompat.checkSelfPermission(this,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // The explanation dialog cannot be dismissed, so the user must pick a button.
                // Grant asks the system with request code 1, and Refuse calls finish, which exits
                // the process. initAds is left to onRequestPermissionsResult.
                AlertDialog alertDialog = new AlertDialog.Builder(this).create();
                alertDialog.setTitle("存储权限说明");
                alertDialog.setCancelable(false);
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.setMessage("本应用需要获取存储权限，用于存储：订阅链接、下载文件、历史收藏等数据库、个性化设置、自定义。");
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "好的", (dialog, which) -> onGrantClicked(dialog, which));
                alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "拒绝", (dialog, which) -> onRefuseClicked(dialog, which));
                alertDialog.show();
                // Button colours are set only after show(), because getButton returns the dialog's
                // buttons only once it has been created.
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor((int) ThemeColors.themes[0][1]);
                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor((int) ThemeColors.themes[0][2]);
                return;
            }
        }
        initAds();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only code 1, the one sent by onGrantClicked, is handled. An empty result array, as from
        // an interrupted request, counts as a denial, and a denial goes through finish and so
        // exits.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initAds();
            } else {
                Toast.makeText(SplashActivity.this, "无存储权限！", Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    }

    private void onGrantClicked(DialogInterface dialog, int which) {
        ActivityCompat.requestPermissions(SplashActivity.this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }

    private void onRefuseClicked(DialogInterface dialog, int which) {
        finish();
    }

    // 初始化广告SDK
    public void initAds() {
        APPApplication.initSdks(getApplication());
        // Both callbacks start the next screen and then finish, so the splash never stays on the
        // back stack.
        AdSdk.init(getApplication(), "YOUR_AD_SDK_APP_ID", new AdSdk.OnAdSdkInitListener() {
            @Override
            public void onFailed() {
                // 初始化失败直接进入首页
                startActivity(new Intent(SplashActivity.this, HomeActivity.class));
                finish();
            }

            @Override
            public void onSuccess() {
                // showAboutButton defaults to true, so until that preference is stored as false,
                // start-up opens AboutActivity instead of showing a splash ad.
                boolean autoShowAbout = PrefsUtil.open(SplashActivity.this, "dialog").getBoolean("showAboutButton", true);
                if (autoShowAbout) {
                    startActivity(new Intent(SplashActivity.this, AboutActivity.class));
                    finish();
                } else {
                    showSplashAd();
                }
            }
        });
    }

    /**
     * Created with the activity, so it is ready when showSplashAd builds the ad. The ad is shown
     * as soon as it loads. onComplete goes to MainActivity whether or not the ad succeeded, so a
     * failing ad never blocks start-up.
     */
    private final OnAdSdkSplashListener adListener = new OnAdSdkSplashListener() {
        @Override
        public void onAdLoaded() {
            splashAd.show();
        }

        @Override
        public void onAdShow() {
        }

        @Override
        public void onAdClick() {
        }

        @Override
        public void onComplete(Boolean success, String errMsg) {
            if (!success) {
                String errorLog = "onError: " + errMsg;
            }
            // 加载完成后都直接进入首页
            startActivity(new Intent(SplashActivity.this, HomeActivity.class));
            finish();
        }
    };

    // 加载开屏广告
    public void showSplashAd() {
        // The layout is set only on this path; the permission and About paths never inflate it.
        // The ad is drawn into the fl_splash container.
        setContentView(R.layout.activity_first);
        FrameLayout splashAdRoot = findViewById(R.id.fl_splash);
        splashAd = new AdSdkSplash(this, splashAdRoot, adListener);
        splashAd.load();
    }


}
