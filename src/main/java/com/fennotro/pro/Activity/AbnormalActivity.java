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
import com.fennotro.pro.data.ThemeColors;
import com.fennotro.pro.util.StatusBarUtils;
import com.fennotro.pro.web.WebCodeFailureEvent;
import com.fennotro.pro.web.WebCodeLoader;
import com.fennotro.pro.web.WebCodeSuccessEvent;
import com.just.agentweb.d_2;
import com.just.agentweb.j1;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class AbnormalActivity extends AppCompatActivity {
    private static final String PAGE_TITLE = StringDecoder.decode("");
    private static final String PAGE_URL = StringDecoder.decode("");

    private LinearLayout actionBarContainer;
    private SharedPreferences prefs;
    private int colorIndex;
    private WebCodeLoader webCodeLoader;

    private d_2 agentWeb;
    private WebView webView;

    // Closes this screen and posts an event once a matching resource is requested
    class AbnormalWebClient extends j1 {
        @Override
        public void onLoadResource(WebView view, String url) {
            if (url.contains(StringDecoder.decode(""))) {
                EventBus.c().j("");
                finish();
            }
            super.onLoadResource(view, url);
        }
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_refresh:
                webCodeLoader.load(PAGE_URL);
                break;
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggest);
        ThemeHelper.applyTheme(this);
        ThemeHelper.applyStatusBar(this);
        prefs = getSharedPreferences(StringDecoder.decode(""), MODE_PRIVATE);
        colorIndex = prefs.getInt(StringDecoder.decode(""), 0);
        actionBarContainer = (LinearLayout) findViewById(R.id.fragment_suggest_actionbar_container);
        actionBarContainer.setPadding(0, (int) StatusBarUtils.getStatusBarHeight(this), 0, 0);
        actionBarContainer.setBackgroundColor(Color.parseColor(StringDecoder.decode("")));
        TextView nameTextView = actionBarContainer.findViewById(R.id.actionbar_refresh_title);
        EventBus.c().n(this);
        webCodeLoader = new WebCodeLoader(this, this);
        nameTextView.setText(PAGE_TITLE);
        webCodeLoader.load(PAGE_URL);
        d_2.c_2 builder = d_2.n(this)
                .L((ViewGroup) findViewById(R.id.activity_suggest_agent_web_parent), new LinearLayout.LayoutParams(-1, -1))
                .a((Integer) ThemeColors.colors[colorIndex][1]);
        builder.d(new AbnormalActivity.AbnormalWebClient());
        d_2.f_2 preAgentWeb = builder.a();
        preAgentWeb.b();
        agentWeb = preAgentWeb.a();
        webView = agentWeb.j().b();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetWebCodeFailure(WebCodeFailureEvent event) {
        event.getMessage();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetWebCodeSuccess(WebCodeSuccessEvent event) {
        if (event.getActivity() != this)
            return;

        String html = event.getHtml();
        String mUrl = event.getUrl();

        if (html == null)
            return;

        // Strip some page elements before showing the page
        Document doc = Jsoup.parse(html);
        doc.getElementById(StringDecoder.decode("")).remove();
        doc.getElementById(StringDecoder.decode("")).remove();
        doc.getElementById(StringDecoder.decode("")).remove();
        doc.getElementsByClass(StringDecoder.decode("")).get(0).remove();
        webView.loadDataWithBaseURL(mUrl, doc.toString(), StringDecoder.decode(""), StringDecoder.decode(""), null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent e) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, e);
    }
}
