/*
 * Shows the report form in an embedded WebView, but it does not load the page directly:
 * WebCodeGetter fetches the HTML, and onGetWebCodeSuccess receives it, strips several elements
 * with Jsoup and loads the trimmed markup against the original URL. The activity registers itself
 * on the event bus in onCreate before the fetch starts. ReportWebClient watches for the form's submit
 * request, then shows a toast and closes the screen. Back steps through the WebView history before
 * leaving.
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
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.pro.R;
import com.just.agentweb.AgentWeb;

import app.config.ServerUrls;
import app.config.ThemeColors;
import app.prefs.PrefsUtil;
import app.textutil.StatusBarUtil;
import app.rennotro.PageResult;
import app.rennotro.WebCodeGetter;
import app.rennotro.WebResult;

import app.theme.ThemeUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class ReportActivity extends AppCompatActivity {
    private LinearLayout actionBarContainer;
    private SharedPreferences themePrefs;
    private int themeIndex;
    private WebView webView;
    private AgentWeb agentWeb;
    private WebCodeGetter presenter;
    /**
     * Refresh fetches the page again through the presenter instead of reloading the WebView, so
     * the new HTML goes through the same trimming before it is shown.
     */
    public void onClick(View v){
        switch (v.getId()){
            case R.id.back:
                finish();
                break;
            case R.id.actionbar_refresh:
                presenter.fetchUrl(ServerUrls.getFeedbackUrl());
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

        themePrefs = PrefsUtil.open(ReportActivity.this, "themeSetting");
        themeIndex = themePrefs.getInt("theme", 0);
        actionBarContainer = findViewById(R.id.fragment_suggest_actionbar_container);
        actionBarContainer.setPadding(0, (int) StatusBarUtil.getStatusBarHeight(this), 0, 0);
        actionBarContainer.setBackgroundColor(Color.parseColor("#FFFAFAFA"));
        TextView name = actionBarContainer.findViewById(R.id.actionbar_refresh_title);

        // 注册Eventbus订阅者
        EventBus.getDefault().register(this);
        // 创建presenter
        presenter = new WebCodeGetter(this, this);
        name.setText("订阅举报");

        // 执行加载
        presenter.fetchUrl(ServerUrls.getFeedbackUrl());

        // WebView布置
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(findViewById(R.id.activity_suggest_agent_web_parent), new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator((int) ThemeColors.themes[themeIndex][1])
                .setWebViewClient(new ReportWebClient())
                .createAgentWeb().ready().get();
        webView = agentWeb.getWebCreator().getWebView();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Runs on the main thread (ThreadMode.MAIN), so it can touch the WebView. The same result type
     * also carries other fetchers' pages, so a result whose tag is not this activity instance is
     * ignored. A null body is dropped with no feedback.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetWebCodeSuccess(PageResult info) {
        // only accept your own info,let other people live with thein own
        if (info.getTag() != this)
            return;
        String html = info.getContent();
        String baseUrl = info.getUrl();
        if (html == null) {
            // do nothing
            return;
        }
        // Drops the page title, the description, the powered-by block and the first reportto
        // element; any of them missing from the fetched page is skipped.
        Document doc = Jsoup.parse(html);
        doc.select("#toptitle").remove();
        doc.select("#divDesc").remove();
        doc.select("#divPowerBy").remove();
        if (!doc.getElementsByClass("reportto").isEmpty())
            doc.getElementsByClass("reportto").get(0).remove();
        // With the fetched URL as base, relative links, scripts and form posts still resolve
        // against the original site.
        webView.loadDataWithBaseURL(baseUrl, doc.toString(), "text/html", "UTF-8", null);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetWebCodeFailure(WebResult info) {
        info.getData();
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
            return true;
        }
        // With no WebView history left, the default handling closes the activity.
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A loaded resource whose URL contains the processjq.ashx path with a shortid query counts as
     * the form submission, so the activity confirms with a toast and finishes.
     */
    class ReportWebClient extends com.just.agentweb.WebViewClient {
        @Override
        public void onLoadResource(WebView view, String url) {
            if (url.contains("/joinnew/processjq.ashx?shortid=")) {
                Toast.makeText(ReportActivity.this, "已提交！", Toast.LENGTH_SHORT).show();
                finish();
            }
            super.onLoadResource(view, url);
        }
    }

}
