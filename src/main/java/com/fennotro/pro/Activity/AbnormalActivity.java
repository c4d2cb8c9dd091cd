/*
 * Shows a web page in an AgentWeb view by fetching its HTML separately, removing several elements,
 * and loading the trimmed markup. onCreate registers with EventBus and asks WebCodeGetter to fetch
 * PAGE_URL. The result comes back as a PageResult event on the main thread, where
 * onGetWebCodeSuccess parses it with Jsoup and hands the result to the WebView. The refresh button
 * repeats the fetch. The web client closes the screen once the page requests a resource whose URL
 * contains a given fragment. Registration in onCreate is paired with unregistration in onDestroy.
 */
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
import app.config.ThemeColors;
import app.rennotro.PageResult;
import app.rennotro.WebCodeGetter;
import app.rennotro.WebResult;
import app.textutil.StatusBarUtil;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.WebViewClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class AbnormalActivity extends AppCompatActivity {
    /**
     * Both constants are computed once, when the class loads; PAGE_URL is fetched both on create
     * and on refresh.
     */
    private static final String PAGE_TITLE = StringDecoder.decode("");
    private static final String PAGE_URL = StringDecoder.decode("");

    private LinearLayout actionBarContainer;
    private SharedPreferences prefs;
    /**
     * Row index into ThemeColors.themes, read from preferences with a default of 0; that row's
     * second entry colours the page-loading indicator.
     */
    private int colorIndex;
    /**
     * Its results come back as EventBus events rather than return values, and the handler matches
     * them by their tag.
     */
    private WebCodeGetter webCodeLoader;

    private AgentWeb agentWeb;
    private WebView webView;

    // Closes this screen and posts an event once a matching resource is requested
    class AbnormalWebClient extends WebViewClient {
        @Override
        public void onLoadResource(WebView view, String url) {
            // This check runs for every resource the page loads. The string event is posted before
            // finish so subscribers still hear of it, and the superclass call runs in either case.
            if (url.contains(StringDecoder.decode(""))) {
                EventBus.getDefault().post("");
                finish();
            }
            super.onLoadResource(view, url);
        }
    }

    /**
     * Refresh fetches the page again, so the new result arrives through onGetWebCodeSuccess; back
     * closes the screen; other ids are ignored.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.actionbar_refresh:
                webCodeLoader.fetchUrl(PAGE_URL);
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
        actionBarContainer.setPadding(0, (int) StatusBarUtil.getStatusBarHeight(this), 0, 0);
        actionBarContainer.setBackgroundColor(Color.parseColor(StringDecoder.decode("")));
        TextView nameTextView = actionBarContainer.findViewById(R.id.actionbar_refresh_title);
        // Registration happens before the first fetch so the result event has a subscriber;
        // onDestroy undoes it so the bus stops holding this activity.
        EventBus.getDefault().register(this);
        webCodeLoader = new WebCodeGetter(this, this);
        nameTextView.setText(PAGE_TITLE);
        webCodeLoader.fetchUrl(PAGE_URL);
        // The -1 values are MATCH_PARENT for width and height, so the web view fills its parent
        // container.
        AgentWeb.Builder builder = AgentWeb.with(this)
                .setAgentWebParent((ViewGroup) findViewById(R.id.activity_suggest_agent_web_parent), new LinearLayout.LayoutParams(-1, -1))
                .useDefaultIndicator((Integer) ThemeColors.themes[colorIndex][1]);
        // The client is set before createAgentWeb so its close-on-resource rule applies to every
        // page this view loads.
        builder.setWebViewClient(new AbnormalActivity.AbnormalWebClient());
        AgentWeb.PreAgentWeb preAgentWeb = builder.createAgentWeb();
        preAgentWeb.ready();
        agentWeb = preAgentWeb.get();
        // Kept for loading the trimmed HTML and for back navigation.
        webView = agentWeb.getWebCreator().getWebView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetWebCodeFailure(WebResult event) {
        // On a failed fetch nothing is shown and the current page stays as it is.
        event.getError().getMessage();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetWebCodeSuccess(PageResult event) {
        // Other subscribers may receive the same PageResult events, so only events tagged with
        // this activity are handled.
        if (event.getTag() != this)
            return;

        String html = event.getContent();
        String mUrl = event.getUrl();

        // A null body leaves the displayed page unchanged.
        if (html == null)
            return;

        // Strip some page elements before showing the page
        Document doc = Jsoup.parse(html);
        // Each lookup returns null when the page lacks that id, and removeElement skips nulls, so
        // one missing element does not stop the other removals. For the class lookup, only the
        // first match is removed.
        removeElement(doc.getElementById(StringDecoder.decode("")));
        removeElement(doc.getElementById(StringDecoder.decode("")));
        removeElement(doc.getElementById(StringDecoder.decode("")));
        removeElement(doc.getElementsByClass(StringDecoder.decode("")).first());
        // Passing the fetched URL as the base lets relative links, images and scripts in the
        // trimmed markup resolve against their original location; no history URL is given.
        webView.loadDataWithBaseURL(mUrl, doc.toString(), StringDecoder.decode(""), StringDecoder.decode(""), null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent e) {
        // Back first steps through the WebView history; only when there is none left does the
        // default handling close the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, e);
    }

    /**
     * Accepts null so lookups that found nothing can be passed straight in.
     */
    private static void removeElement(Element element) {
        if (element != null) {
            element.remove();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super stops further events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
