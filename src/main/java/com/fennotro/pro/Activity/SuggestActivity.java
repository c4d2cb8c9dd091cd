package com.fennotro.pro.Activity;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.pro.R;
import com.fennotro.pro.StringDecoder;
import com.fennotro.pro.Widget.theme.ThemeHelper;
import com.fennotro.pro.config.DefaultSubscribeJson;
import com.fennotro.pro.config.ThemeColors;
import com.fennotro.pro.utils.StatusBarUtils;
import com.just.agentweb.d_2;
import com.just.agentweb.j1;

public class SuggestActivity extends AppCompatActivity {

    private WebView webView;
    private SharedPreferences prefs;
    private LinearLayout actionBarContainer;

    private int themeIndex;
    private d_2 agentWeb;

    public SuggestActivity() {
        StringDecoder.decode("");
    }

    // 刷新
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.actionbar_refresh) {
            webView.reload();
        } else if (id == R.id.back) {
            finish();
        }
    }
    // 创建活动
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggest);


        ThemeHelper.setupStatusBar(this);
        ThemeHelper.setupNavigationBar(this);
        // 设置
        prefs = getSharedPreferences(StringDecoder.decode(""), MODE_PRIVATE);
        themeIndex = prefs.getInt(StringDecoder.decode(""), 0);

        // 顶栏
        actionBarContainer = this.findViewById(R.id.fragment_suggest_actionbar_container);
        int statusBarPadding = (int) StatusBarUtils.getStatusBarHeight(this); // 顶部状态栏
        actionBarContainer.setPadding(0, statusBarPadding, 0, 0); // 顶部填充
        actionBarContainer.setBackgroundColor(Color.parseColor(StringDecoder.decode("")));

        TextView actionBarTitle = actionBarContainer.findViewById(R.id.actionbar_refresh_title);
        actionBarTitle.setText(StringDecoder.decode(""));

        // 网页
        d_2.c_2 builder = d_2.n(this)
                .L((ViewGroup) findViewById(R.id.activity_suggest_agent_web_parent), new LinearLayout.LayoutParams(-1, -1)) // 填充
                .a((Integer) ThemeColors.colors[themeIndex][1]);
        builder.d(new ScriptInjectingClient());
        d_2.f_2 preAgentWeb = builder.a();
        preAgentWeb.b();
        agentWeb = preAgentWeb.a();
        webView = agentWeb.j().b();
        webView.loadUrl(DefaultSubscribeJson.getSuggestUrl());
    }

    // 页面加载完成后执行脚本
    class ScriptInjectingClient extends j1 {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            webView.loadUrl(StringDecoder.decode(""));
        }
    }

    //按下返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
