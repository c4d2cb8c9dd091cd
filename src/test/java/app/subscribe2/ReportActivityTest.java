/*
 * Loads a single form page from a MockWebServer into ReportActivity's WebView. It checks that the
 * screen removes the title, description, report and footer blocks, keeps the form, and loads the
 * result with the form URL as base. The test then hands the WebViewClient a submit resource URL
 * and expects a toast and the activity finishing.
 */
package app.subscribe2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.fennotro.pro.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import app.config.ServerUrls;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class ReportActivityTest {
    private final MockWebServer server = new MockWebServer();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    @Test
    public void formPageIsTrimmedAndSubmitClosesTheScreen() throws Exception {
        // Enqueued once, because the page is the only request the screen is expected to make.
        server.enqueue(new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody(
                "<html><body><div id=\"toptitle\">标题</div><div id=\"divDesc\">说明</div>"
                        + "<div class=\"reportto\">举报</div><form id=\"form\"><input name=\"q1\"></form>"
                        + "<div id=\"divPowerBy\">by</div></body></html>"));
        ServerUrls.feedbackUrl = server.url("/vm/form.aspx").toString();
        ReportActivity activity = Robolectric.buildActivity(ReportActivity.class).setup().get();
        LinearLayout parent = activity.findViewById(R.id.activity_suggest_agent_web_parent);
        // The WebView is the first child of the first child of the parent layout.
        WebView webView = (WebView) ((ViewGroup) parent.getChildAt(0)).getChildAt(0);
        ShadowWebView shadow = shadowOf(webView);
        // Polls up to 500 times, idling and sleeping 10 ms, until the trimmed page has been loaded
        // through loadDataWithBaseURL.
        for (int i = 0; i < 500 && shadow.getLastLoadDataWithBaseURL() == null; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }

        String page = shadow.getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("name=\"q1\""));
        assertFalse(page.contains("toptitle") || page.contains("divDesc") || page.contains("reportto") || page.contains("divPowerBy"));
        assertEquals(ServerUrls.feedbackUrl, shadow.getLastLoadDataWithBaseURL().baseUrl);

        // A resource load on the form's submit handler counts as a finished submission.
        shadow.getWebViewClient().onLoadResource(webView, "https://www.wjx.cn/joinnew/processjq.ashx?shortid=1");
        assertEquals("已提交！", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
