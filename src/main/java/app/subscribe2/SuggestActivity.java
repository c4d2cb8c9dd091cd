/*
 * Shows the support page from ServerUrls.getSupportUrl in a WebView hosted by AgentWeb, under an
 * action bar titled 反馈建议. After every page finishes, SuggestWebClient runs a script that removes
 * the first power_by element. Refresh reloads the current page, and back steps through the WebView
 * history before closing.
 */
package app.subscribe2;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.pro.R;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebViewClient;

import app.config.ServerUrls;
import app.config.ThemeColors;
import app.prefs.PrefsUtil;
import app.textutil.StatusBarUtil;

import app.theme.ThemeUtil;

public class SuggestActivity extends AppCompatActivity {
    private LinearLayout actionBarContainer;
    private SharedPreferences themePrefs;
    private int themeIndex;
    private String tag = "SuggestActivity";
    private WebView webView;
    private AgentWeb agentWeb;
    public void onClick(View v){
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.actionbar_refresh:
                // Reloads whatever page is current, and the cleanup script then runs again in
                // onPageFinished.
                webView.reload();
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggest);

        // 动态状态栏
        ThemeUtil.initStatusBar(this);
        ThemeUtil.applyStatusBarTheme(this);

        themePrefs = PrefsUtil.open(SuggestActivity.this, "themeSetting");
        themeIndex = themePrefs.getInt("theme", 0);

        actionBarContainer = findViewById(R.id.fragment_suggest_actionbar_container);
        actionBarContainer.setPadding(0, (int) StatusBarUtil.getStatusBarHeight(this), 0, 0);
        actionBarContainer.setBackgroundColor(Color.parseColor("#FFFAFAFA"));
        TextView name = actionBarContainer.findViewById(R.id.actionbar_refresh_title);
        name.setText("反馈建议");
        // The progress indicator uses column 1 of the saved theme's row. The WebView is read back
        // from AgentWeb so onClick and onKeyDown can reach it.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(findViewById(R.id.activity_suggest_agent_web_parent), new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator((int) ThemeColors.themes[themeIndex][1])
                .setWebViewClient(new SuggestWebClient())
                .createAgentWeb().ready().get();
        webView = agentWeb.getWebCreator().getWebView();
        webView.loadUrl(ServerUrls.getSupportUrl());
    }

    /**
     * WebView的按键监听
     *
     * @param keyCode 按键ID
     * @param event   事件。KeyEvent.ACTION_DOWN表示当前事件是按下按键的事件，可以根据这个判断是按下还是抬起事件
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 按下的按键为返回键的时候，映射返回键
        // canGoBack表示按返回键时，是否有上一页。如果有则返回true，否则false
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            //goBack表示返回上一页
            webView.goBack();
            // Consumed while history exists, so back steps through earlier pages; once none are
            // left, the default handling closes the activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    class SuggestWebClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs after every finished page, including later navigations. If the page has no
            // power_by element, the script fails inside the page and nothing is removed.
            webView.loadUrl("javascript:document.getElementsByClassName('power_by')[0].remove()");
        }
    }

}
