/*
 * Drives WebCodeGetter against a MockWebServer and collects what it posts to the default EventBus.
 * A fetched page arrives as a PageResult carrying the request code, the owner given to the
 * constructor as its tag, and any extra string. An HTTP error arrives as a WebResult. Delivery is
 * asynchronous, so both subscribers push into one blocking queue and each check waits up to ten
 * seconds. Other cases cover serving a saved copy once the server is gone, and following a script
 * redirect.
 */
package app.rennotro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class WebCodeGetterTest {
    /**
     * Filled by the subscriber methods and drained by the test thread. On timeout poll returns
     * null, and the getter call after it then fails the test.
     */
    private final LinkedBlockingQueue<Object> events = new LinkedBlockingQueue<>();
    private final MockWebServer server = new MockWebServer();

    @Subscribe
    public void onPage(PageResult result) {
        events.add(result);
    }

    @Subscribe
    public void onFailure(WebResult result) {
        events.add(result);
    }

    @Before
    public void register() {
        // Registering before any fetch keeps the first event from being missed. The After method
        // unregisters so no instance stays on the shared bus between tests.
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() throws Exception {
        EventBus.getDefault().unregister(this);
        server.shutdown();
    }

    @Test
    public void pageArrivesAsPageResultAndFailureAsWebResult() throws Exception {
        // Queued responses are served in request order: the first fetch gets this page and the
        // second gets the 500.
        server.enqueue(new MockResponse().setBody("<html>页面</html>").setHeader("Content-Type", "text/html; charset=utf-8"));
        server.enqueue(new MockResponse().setResponseCode(500));
        WebCodeGetter getter = new WebCodeGetter(this, RuntimeEnvironment.getApplication());

        getter.fetchPageWithTag(7, server.url("/page").toString(), "extra");
        PageResult page = (PageResult) events.poll(10, TimeUnit.SECONDS);
        assertEquals("<html>页面</html>", page.getContent());
        assertEquals(7, page.getCode());
        // The tag is the object passed as the constructor's first argument, here the test itself.
        assertSame(this, page.getTag());
        assertEquals("extra", page.getExtra());

        getter.fetchPageWithMode(3, server.url("/broken").toString(), WebCodeGetter.LoadMode.NET_RETURN);
        WebResult failure = (WebResult) events.poll(10, TimeUnit.SECONDS);
        // The failure carries the request code as its status and the owner as its data.
        assertEquals(3, failure.getStatus());
        assertSame(this, failure.getData());
    }

    @Test
    public void cacheModeServesTheSavedPageWhenTheServerIsGone() throws Exception {
        server.enqueue(new MockResponse().setBody("saved").setHeader("Content-Type", "text/plain; charset=utf-8"));
        WebCodeGetter getter = new WebCodeGetter(this, RuntimeEnvironment.getApplication());
        String url = server.url("/cached").toString();

        // The default-mode fetch stores the page. After shutdown, the NET_RETURN_AND_SAVE_LOCAL
        // fetch can only return "saved" from that stored copy.
        getter.fetchPage(0, url);
        assertEquals("saved", ((PageResult) events.poll(10, TimeUnit.SECONDS)).getContent());
        server.shutdown();
        getter.fetchPageWithMode(0, url, WebCodeGetter.LoadMode.NET_RETURN_AND_SAVE_LOCAL);
        assertEquals("saved", ((PageResult) events.poll(10, TimeUnit.SECONDS)).getContent());
    }

    @Test
    public void scriptRedirectToARelativePathFollowsItButOneBackToThePageItselfDoesNot() throws Exception {
        server.enqueue(new MockResponse().setBody("<script>window.location.href = \"next.html\";</script>").setHeader("Content-Type", "text/html; charset=utf-8"));
        // This page also assigns next.html, but the relative path resolves to the URL it was
        // itself loaded from, so it is returned as is rather than fetched again.
        String self = "<script>if (!document.cookie) window.location.href = \"next.html\";</script>next";
        server.enqueue(new MockResponse().setBody(self).setHeader("Content-Type", "text/html; charset=utf-8"));
        // Relative to /dir/start, "next.html" resolves to /dir/next.html.
        new WebCodeGetter(this, RuntimeEnvironment.getApplication()).fetchPageWithMode(0, server.url("/dir/start").toString(), WebCodeGetter.LoadMode.NET_RETURN);
        PageResult page = (PageResult) events.poll(10, TimeUnit.SECONDS);
        // Joining URL and body with a space checks both in one assertion.
        assertEquals(server.url("/dir/next.html").toString() + " " + self, page.getUrl() + " " + page.getContent());
    }
}
