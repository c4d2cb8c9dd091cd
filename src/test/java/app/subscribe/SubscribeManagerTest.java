/*
 * Tests SubscribeManager.requestConfig end to end. Subscription info saved in the "subscribe"
 * preferences points at a MockWebServer URL. The manager fetches that subscription and answers
 * through an ArrayCallback, which writes into a shared StringBuilder either the entry count plus
 * the first configName, or the failure message. After each test the singleton is cleared and its
 * static field nulled, so the next getInstance builds a fresh manager.
 */
package app.subscribe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

import app.callback.ArrayCallback;
import app.prefs.PrefsUtil;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class SubscribeManagerTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * Stays empty until a callback fires; the wait loop in subscribe watches its length.
     */
    private final StringBuilder answer = new StringBuilder();
    private final ArrayCallback callback = new ArrayCallback() {
        @Override
        public void onSuccess(JSONArray array) {
            // Count and first name are recorded together, e.g. "1站点甲" when one usable site
            // arrives.
            answer.append(array.length()).append(array.optJSONObject(0).optString("configName"));
        }

        @Override
        public void onFailure(String message) {
            answer.append(message);
        }
    };

    @After
    public void tearDown() throws Exception {
        SubscribeManager.getInstance(RuntimeEnvironment.getApplication()).clearAndUnregister();
        // Reflection sets the private static instance back to null, so no state carries into the
        // next test.
        Field instance = SubscribeManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        server.shutdown();
    }

    private void subscribe(int targetVersion) throws Exception {
        // The served subscription declares its targetVersion and two sites, the second marked
        // usable false.
        server.enqueue(new MockResponse().setBody(new JSONObject()
                .put("targetVersion", targetVersion).put("author", "me").put("contact", "-").put("migrateLink", "")
                .put("searchConfig", new JSONArray()
                        .put(new JSONObject().put("configName", "站点甲"))
                        .put(new JSONObject().put("configName", "站点乙").put("usable", false)))
                .toString()));
        Application app = RuntimeEnvironment.getApplication();
        JSONObject info = new JSONObject().put("mine", new JSONObject()
                .put("url", server.url("/sub.json").toString()).put("unit", new JSONArray().put("searchConfig")));
        // commit writes synchronously, so the manager reads this info when requestConfig runs.
        PrefsUtil.open(app, "subscribe").edit().putString("subscribeInfo", info.toString()).commit();
        SubscribeManager.getInstance(app).requestConfig("searchConfig", callback);
        // Up to 500 rounds of idling the main looper and sleeping 10 ms, about five seconds,
        // ending once a callback has written.
        for (int i = 0; i < 500 && answer.length() == 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    @Test
    public void subscribedSitesReachTheRequesterWithoutTheUnusableOnes() throws Exception {
        subscribe(1);
        // Only the usable site reaches the callback, and the author from the fetched subscription
        // is written back into the saved info.
        assertEquals("1站点甲", answer.toString());
        assertTrue(PrefsUtil.open(RuntimeEnvironment.getApplication(), "subscribe")
                .getString("subscribeInfo", "").contains("\"author\":\"me\""));
    }

    @Test
    public void ownSitesStillReachRequestersWhenTheSubscriptionCannotBeFetched() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The requester's own sites are stored locally under the searchConfig unit, apart from the
        // subscription.
        PrefsUtil.open(app, "subscribe").edit()
                .putString("customInfo", "{\"customInfo\":{\"unit\":[\"searchConfig\"]}}")
                .putString("customData", "{\"searchConfig\":[{\"configName\":\"自建\"}]}").commit();
        // This 404 is queued before the body that subscribe enqueues, so the subscription fetch
        // gets the error.
        server.enqueue(new MockResponse().setResponseCode(404));
        subscribe(1);
        assertEquals("订阅更新失败！", answer.toString());
        answer.setLength(0);
        // Checked without waiting: the repeated request answers straight away with the locally
        // stored site.
        SubscribeManager.getInstance(app).requestConfig("searchConfig", callback);
        assertEquals("1自建", answer.toString());
    }

    @Test
    public void subscriptionForAnotherVersionIsRefused() throws Exception {
        // A targetVersion of 2 makes the manager refuse the subscription and report the unit as
        // not subscribed.
        subscribe(2);
        assertEquals("未订阅：搜索配置", answer.toString());
    }
}
