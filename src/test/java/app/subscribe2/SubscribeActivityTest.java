/*
 * Tests SubscribeActivity against a MockWebServer whose dispatcher serves /sub.json, serves
 * /appConfig.json only after a test sets appConfig, and answers 404 for anything else. Each test
 * starts from one stored subscription named 甲 written into the "subscribe" preferences before the
 * activity is built, and tearDown clears the SubscribeManager singleton so the next test gets a
 * new one. Helpers open the add dialog and a row's long-press menu, and waitFor idles the main
 * looper while network work finishes.
 */
package app.subscribe2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.fennotro.pro.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.callback.ArrayCallback;
import app.subscribe.SubscribeManager;
import codec.Base64Util;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Saving a fetched subscription sits behind the app's tamper check, which Robolectric's package
 * manager (a dynamic proxy) trips: the tests start from the list as an add stores it.
 */
@RunWith(RobolectricTestRunner.class)
public class SubscribeActivityTest {
    /**
     * JUnit makes a new instance per test, so each test gets its own server.
     */
    private final MockWebServer server = new MockWebServer();
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("subscribe", 0);
    /**
     * Stays null unless a test sets it, and only then does the dispatcher serve /appConfig.json.
     */
    private String appConfig;
    private SubscribeActivity activity;

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().equals("/appConfig.json") && appConfig != null) return new MockResponse().setBody(appConfig);
                if (!request.getPath().equals("/sub.json")) return new MockResponse().setResponseCode(404);
                return new MockResponse().setBody("{\"targetVersion\":1,\"author\":\"me\",\"contact\":\"mail\","
                        + "\"searchConfig\":[{\"configName\":\"站点甲\"}]}");
            }
        });
        LocalAppConfig.point(server);
        // The stored entry holds the subscription fields plus its url, the unit list naming the
        // sections it provides, and the link object that the share code is built from.
        JSONObject stored = new JSONObject().put("targetVersion", 1).put("author", "me").put("contact", "mail")
                .put("url", server.url("/sub.json").toString()).put("unit", new JSONArray().put("searchConfig"))
                .put("subscribeLinkObject", linkObject("甲", "/sub.json"));
        prefs.edit().putString("subscribeInfo", new JSONObject().put("甲", stored).toString()).commit();
        activity = Robolectric.buildActivity(SubscribeActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        LocalAppConfig.settle(activity);
        // The manager is cleared first, then its static instance field is set to null through
        // reflection so the next getInstance creates a new one.
        SubscribeManager.getInstance(RuntimeEnvironment.getApplication()).clearAndUnregister();
        Field instance = SubscribeManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        server.shutdown();
    }

    private JSONObject linkObject(String name, String path) throws Exception {
        return new JSONObject().put("name", name).put("default", server.url(path).toString());
    }

    /**
     * Gives up after 500 rounds of 10 ms, about five seconds, without failing; the assertion that
     * follows reports the result.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    /**
     * Only types the text and starts the add; callers that expect a network result wait for it
     * afterwards.
     */
    private void addInDialog(String text) {
        activity.findViewById(R.id.download_user_download_button).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.dialog_add_subscribe_url)).setText(text);
        dialog.findViewById(R.id.dialog_add_subscribe_start).performClick();
    }

    private LinearLayout list() {
        return activity.findViewById(R.id.activity_subscribe_layout);
    }

    /**
     * The menu entries used are 0 for delete, 4 for the QR image and 5 for copying the code, as
     * the assertions after each call show.
     */
    private void chooseInRowMenu(int item) {
        list().getChildAt(0).performLongClick();
        AlertDialog menu = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The view argument is null and item serves as both position and id.
        menu.getListView().performItemClick(null, item, item);
    }

    @Test
    public void storedSubscriptionIsListedAndServedToTheSearchWhileTheTamperCheckGuardsAdding() throws Exception {
        assertEquals("作者：me", ((TextView) list().getChildAt(0).findViewById(R.id.item_subscribe_author)).getText().toString());
        StringBuilder answer = new StringBuilder();
        // The manager answers from the stored subscription's searchConfig unit as fetched from
        // /sub.json, so the first item's configName is the one in the dispatcher's body.
        SubscribeManager.getInstance(RuntimeEnvironment.getApplication()).requestConfig("searchConfig", new ArrayCallback() {
            @Override
            public void onSuccess(JSONArray array) {
                answer.append(array.optJSONObject(0).optString("configName"));
            }

            @Override
            public void onFailure(String message) {
                answer.append(message);
            }
        });
        waitFor(() -> answer.length() > 0);
        assertEquals("站点甲", answer.toString());

        // Adding a well-formed code here still ends with the list emptied and subscribeInfo
        // reduced to "{}".
        addInDialog("EkanPro://" + Base64Util.encode(linkObject("乙", "/sub.json").toString()));
        waitFor(() -> list().getChildCount() == 0);
        assertEquals("{}", prefs.getString("subscribeInfo", null));
    }

    @Test
    public void shareCodeAndQrImageAreExportedAndTheCodeImportsByDeepLink() throws Exception {
        chooseInRowMenu(5);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        String code = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        assertEquals("EkanPro://" + Base64Util.encode(linkObject("甲", "/sub.json").toString()), code);

        chooseInRowMenu(4);
        ImageView qr = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.dialog_qrcode_image);
        // The QR dialog shows a bitmap 900 pixels wide.
        assertEquals(900, ((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth());

        // Deleting removes the entry from preferences and the row from the list.
        chooseInRowMenu(0);
        assertEquals("{}", prefs.getString("subscribeInfo", null));
        assertEquals(0, list().getChildCount());

        // The deep link carries a URL-encoded JSON array of share codes in linkArray, and
        // resolveActivity confirms the manifest routes it to this activity.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("subscribe://com.fennotro.pro/?linkArray="
                + URLEncoder.encode(new JSONArray().put(code).toString(), "utf-8")));
        assertEquals(SubscribeActivity.class.getName(),
                activity.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        Robolectric.buildActivity(SubscribeActivity.class, link).setup();
        // Importing the code fetches its default URL, so the server records a request for
        // /sub.json within five seconds.
        assertEquals("/sub.json", server.takeRequest(5, TimeUnit.SECONDS).getPath());

        // Raw JSON is not a link, so it is merged into customData and the toast reports the merge.
        addInDialog("{\"targetVersion\":1,\"author\":\"a\",\"contact\":\"c\",\"message\":\"m\",\"analysisApi\":{\"接口\":{}}}");
        assertEquals("已合并为自定义！", ShadowToast.getTextOfLatestToast());
        assertTrue(new JSONObject(prefs.getString("customData", "{}")).getJSONObject("analysisApi").has("接口"));
    }

    @Test
    public void linkWithoutSubscriptionsOpensTheList() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("subscribe://com.fennotro.pro/"));
        LinearLayout opened = Robolectric.buildActivity(SubscribeActivity.class, link).setup().get()
                .findViewById(R.id.activity_subscribe_layout);
        // The one row is the stored 甲.
        assertEquals(1, opened.getChildCount());
        // Switched off, the subscription is not fetched by the manager that tearDown makes.
        ((SwitchCompat) opened.getChildAt(0).findViewById(R.id.item_subscribe_switch)).setChecked(false);
    }

    @Test
    public void switchOffIsStoredAndBadLinksKeepTheOldData() throws Exception {
        ((SwitchCompat) list().getChildAt(0).findViewById(R.id.item_subscribe_switch)).setChecked(false);
        // Switching off writes usable false into the stored entry straight away.
        String stored = prefs.getString("subscribeInfo", null);
        assertFalse(new JSONObject(stored).getJSONObject("甲").getBoolean("usable"));

        // /gone.json gets a 404, so the fetch fails and waitFor polls until the failure toast
        // shows.
        addInDialog("EkanPro://" + Base64Util.encode(linkObject("乙", "/gone.json").toString()));
        waitFor(() -> "无法获取订阅！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("无法获取订阅！", ShadowToast.getTextOfLatestToast());
        // Text after the prefix that is not valid Base64 is refused at once, without a fetch, so
        // no wait is needed.
        addInDialog("EkanPro://不是编码");
        assertEquals("订阅连接异常，请检查！", ShadowToast.getTextOfLatestToast());
        // Neither failed add changed the stored data or the number of rows.
        assertEquals(stored, prefs.getString("subscribeInfo", null));
        assertEquals(1, list().getChildCount());
    }

    @Test
    public void appConfigForbidsAListedSubscriptionOnceLoadingEnds() throws Exception {
        // The appConfig lists 甲 as forbidden and carries update "2"; the add only starts a load,
        // and the failing link shows the forbid list is applied even when the fetch fails.
        appConfig = "{\"subscribeManager\":{\"update\":\"2\",\"forbid\":[\"甲\"]}}";
        addInDialog("EkanPro://" + Base64Util.encode(linkObject("乙", "/gone.json").toString()));
        waitFor(() -> list().getChildCount() == 0);
        assertEquals("甲 违规，已移除！", ShadowToast.getTextOfLatestToast());
        // 甲 is removed and the update value is stored in the same preferences.
        assertEquals("{}", prefs.getString("subscribeInfo", null));
        assertEquals("2", prefs.getString("update", null));
    }
}
