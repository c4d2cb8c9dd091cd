/*
 * Acts as a small in-app browser: a SearchView serves as the address bar and an AgentWeb WebView
 * shows the page. onCreate styles the search field, builds the WebView with AdditionWebClient,
 * exposes this activity to page scripts, and opens a start URL with a minute count appended.
 * Submitted text is loaded as a URL, with a prefix added when it lacks one. Each finished page
 * writes its URL back into the field, and back steps through WebView history before leaving.
 */
package com.fennotro.pro.Activity;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;

import com.fennotro.pro.R;
import com.fennotro.pro.StringDecoder;
import com.fennotro.pro.Widget.theme.ThemeHelper;
import app.config.ThemeColors;
import app.textutil.StatusBarUtil;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebViewClient;

public class AdditionActivity extends AppCompatActivity implements SearchView.OnQueryTextListener {

    private LinearLayout actionBarContainer;
    private SharedPreferences prefs;
    private int colorIndex;

    private AgentWeb agentWeb;
    private WebView webView;

    class AdditionWebClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Setting the query without submitting keeps the field in step with redirects and link
            // clicks without starting another load.
            searchView.setQuery(url, false);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            String localPath = request.getUrl().toString();
            return super.shouldInterceptRequest(view, request);
        }
    }

    /**
     * Page scripts can call this under the name registered in onCreate; it returns its argument
     * unchanged.
     */
    @JavascriptInterface
    public String Version(String video_sn){
        String v = StringDecoder.decode("") + video_sn;
        return video_sn;
    }

    private String homeUrl = StringDecoder.decode("");
    /**
     * Last address loaded through onQueryTextSubmit, after any prefix was added.
     */
    private String query;
    private SearchView searchView;

    @SuppressLint("JavascriptInterface")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addition);
        ThemeHelper.applyTheme(this);
        ThemeHelper.applyStatusBar(this);
        prefs = getSharedPreferences(StringDecoder.decode(""), MODE_PRIVATE);
        colorIndex = prefs.getInt(StringDecoder.decode(""), 0);
        actionBarContainer = (LinearLayout) findViewById(R.id.fragment_suggest_actionbar_container);
        actionBarContainer.setPadding(0, (int) StatusBarUtil.getStatusBarHeight(this), 0, 0);
        actionBarContainer.setBackgroundColor(Color.parseColor(StringDecoder.decode("")));
        searchView = (SearchView) findViewById(R.id.search_word);
        searchView.setOnQueryTextListener(this);
        searchView.setSubmitButtonEnabled(false);
        searchView.setIconifiedByDefault(false);
        searchView.setQueryHint(StringDecoder.decode(""));
        GradientDrawable mDrawable = new GradientDrawable();
        // A corner radius of half the layout height rounds the ends fully; for example, a 40 px
        // field gets a 20 px radius, using integer division.
        mDrawable.setCornerRadius(searchView.getLayoutParams().height / 2);
        mDrawable.setColor(Color.parseColor(StringDecoder.decode("")));
        searchView.setBackground(mDrawable);
        SearchView.SearchAutoComplete inputText = (SearchView.SearchAutoComplete) searchView.findViewById(R.id.search_src_text);
        inputText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        // search_plate is the SearchView's inner input frame; colouring it covers its default
        // background.
        searchView.findViewById(R.id.search_plate).setBackgroundColor(Color.parseColor(StringDecoder.decode("")));
        AgentWeb.Builder builder = AgentWeb.with(this)
                .setAgentWebParent((ViewGroup) findViewById(R.id.activity_suggest_agent_web_parent), new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator((Integer) ThemeColors.themes[colorIndex][1]);
        builder.setWebViewClient(new AdditionActivity.AdditionWebClient());
        AgentWeb.PreAgentWeb preAgentWeb = builder.createAgentWeb();
        preAgentWeb.ready();
        agentWeb = preAgentWeb.get();
        webView = agentWeb.getWebCreator().getWebView();
        // Registered before the first loadUrl so scripts on the start page can already reach this
        // object.
        webView.addJavascriptInterface(this, StringDecoder.decode(""));
        // currentTimeMillis / 1000 / 60 is whole minutes since the epoch, so loads within the same
        // minute share one URL; for example, 1,200,000 ms gives 20.
        webView.loadUrl(StringDecoder.decode("") + System.currentTimeMillis() / 1000 / 60);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.search_go:
                // The go button reuses keyboard submission, so both get the same checks and
                // prefixing.
                onQueryTextSubmit(searchView.getQuery().toString());
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent e) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back walks the WebView history first; the activity closes only when no earlier page
            // remains.
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, e);
    }

    @Override
    public boolean onQueryTextSubmit(String string) {
        // Empty text, and text matching the pattern, return false, leaving the SearchView to its
        // default handling. Accepted text gets the prefix when it does not already start with it.
        if(!string.equals("") && !string.matches(StringDecoder.decode(""))) {
            if(!string.startsWith(StringDecoder.decode(""))) string = StringDecoder.decode("") + string;
            query = string;
            webView.loadUrl(string);
            return true;
        }
        return false;
    }

    @Override
    public boolean onQueryTextChange(String string) {
        // Typing alone triggers nothing; only a submission loads a page.
        return false;
    }
}
