/*
 * Drives PlayerActivity under Robolectric against a local MockWebServer that answers from routes
 * each test registers, then checks what the video view receives, what lands in the player, skip
 * and jump tables, and which events reach the default EventBus. setUp starts the server, points
 * the app config at it, fakes a Wi-Fi connection and 600 s media, registers the test on the bus
 * and drops the subscription singleton. Tests launch through start or startIntent, which keep the
 * controller that tearDown destroys, and move time with idleMainLooper or waitFor. Private player
 * state is read by reflection.
 */
package app.subscribe2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.content.pm.ShortcutManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceResponse;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennotro.pro.R;
import com.fennotro.pro.Widget.DKVideoPlayer.DKVideoView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.database.JumpDao;
import app.database.JumpItem;
import app.database.PlayerDao;
import app.database.PlayerItem;
import app.database.SkipDao;
import app.database.SkipItem;
import app.sniff.WebSniffer;
import app.event.ItemMenuEvent;
import app.event.PlayNextEvent;
import app.prefs.AppContextHolder;
import app.prefs.PrefsUtil;
import app.subscribe.SubscribeManager;
import download.DownloadService;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import xyz.doikki.videoplayer.player.AndroidMediaPlayerFactory;
import xyz.doikki.videoplayer.player.BaseVideoView;

/**
 * Registering SpeedMediaPlayer here makes the tests' MediaPlayer shadows use it in place of the
 * plain ShadowMediaPlayer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlayerActivityTest.SpeedMediaPlayer.class)
public class PlayerActivityTest {
    /** Robolectric's MediaPlayer lacks playback speed, which the player sets on every start. */
    @Implements(MediaPlayer.class)
    public static class SpeedMediaPlayer extends ShadowMediaPlayer {
        /**
         * Starts with a default object so a get before any set does not return null.
         */
        private PlaybackParams params = new PlaybackParams();

        @Implementation
        protected PlaybackParams getPlaybackParams() {
            // Hands back the object the last set stored.
            return params;
        }

        @Implementation
        protected void setPlaybackParams(PlaybackParams params) {
            this.params = params;
        }
    }

    /**
     * Bound in setUp and shut down in tearDown; its dispatcher answers from routes.
     */
    private final MockWebServer server = new MockWebServer();
    /**
     * Keyed by encoded path only, so queries do not change the lookup: a request for
     * "/stream?id=3" is answered by the "/stream" entry.
     */
    private final Map<String, MockResponse> routes = new HashMap<>();
    /**
     * Collects PlayNextEvent and ItemMenuEvent in arrival order; tests read them by index.
     */
    private final List<Object> events = new ArrayList<>();
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by startIntent; tearDown destroys the activity through it when not null, so a test that
     * destroys the activity itself clears it.
     */
    private ActivityController<PlayerActivity> controller;
    /**
     * Filled when the download service posts its binder on the bus.
     */
    private DownloadService.DownloadBinder downloads;

    @Subscribe
    public void onEvent(PlayNextEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onEvent(ItemMenuEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onEvent(DownloadService.DownloadBinder binder) {
        downloads = binder;
    }

    @Before
    public void setUp() throws Exception {
        // One dispatcher serves both direct requests and requests sent through this server as a
        // proxy.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // A request through a proxy names the whole address in its request line.
                String target = request.getRequestLine().split(" ")[1];
                // Parsing the absolute target keeps the route lookup on the path, whatever host
                // the proxied request named.
                HttpUrl url = target.startsWith("/") ? request.getRequestUrl() : HttpUrl.get(target);
                MockResponse response = routes.get(url.encodedPath());
                // Paths no test registered get a 404.
                return response != null ? response : new MockResponse().setResponseCode(404);
            }
        });
        // Port 0 lets the system choose a free port, so url() reads it back with getPort().
        server.start(java.net.InetAddress.getByName("127.0.0.1"), 0);
        // Must come after start, because server.url needs the bound port.
        LocalAppConfig.point(server);
        // Wi-Fi by default keeps the mobile-data warning from holding playback; the mobile-data
        // test replaces it.
        network(ConnectivityManager.TYPE_WIFI);
        // Media without its own MediaInfo reports a 600,000 ms duration and no preparation delay;
        // the skip test's seek to 560,000 leaves 40 s.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600_000, 0));
        // Registered before any activity starts, so events posted during startup are caught.
        EventBus.getDefault().register(this);
        resetSubscriptions();
    }

    @After
    public void tearDown() throws Exception {
        // Runs first, while the server is still up and the activity alive, so the config fetch
        // lands against the local server.
        LocalAppConfig.settle(app);
        if (controller != null) {
            // Walks the activity down its lifecycle before the test leaves the bus.
            controller.pause().stop().destroy();
        }
        EventBus.getDefault().unregister(this);
        resetSubscriptions();
        // Shut down last, after the steps above that may still reach it.
        server.shutdown();
    }

    /** The subscription singleton outlives a test; each test starts from its own settings. */
    private static void resetSubscriptions() throws Exception {
        // Reaches the private static field by reflection; an existing instance is cleared and
        // unregistered before the field is nulled, so the next lookup builds a fresh one.
        Field instance = SubscribeManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        if (instance.get(null) != null) {
            ((SubscribeManager) instance.get(null)).clearAndUnregister();
        }
        instance.set(null, null);
    }

    /**
     * Replaces the active network with a connected one of the given type.
     */
    private void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Writes the subscription prefs: customInfo.unit lists the caller's top-level keys, read
     * before targetVersion is added, so {"analysisApi":…} gives unit ["analysisApi"].
     */
    private void subscribe(JSONObject customData) throws Exception {
        JSONObject info = new JSONObject().put("customInfo", new JSONObject().put("unit", customData.names()));
        customData.put("targetVersion", 1);
        // commit writes at once, so the activity started afterwards reads these values.
        PrefsUtil.open(app, "subscribe").edit().putString("customData", customData.toString()).putString("customInfo", info.toString()).commit();
    }

    /**
     * Extras alternate key and value: start("name","A","url",u) puts name=A and url=u; an odd
     * count throws at extras[i + 1].
     */
    private PlayerActivity start(String... extras) {
        Intent intent = new Intent(app, PlayerActivity.class);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return startIntent(intent);
    }

    private PlayerActivity startIntent(Intent intent) {
        // setup runs create, start and resume, so tests can check the played URL right after.
        controller = Robolectric.buildActivity(PlayerActivity.class, intent).setup();
        return controller.get();
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getPort() + path;
    }

    /** Runs the main looper, its clock 10 ms further each round, until done (10 s at most). */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Each of the 1000 rounds advances the looper clock 10 ms and sleeps 10 ms of real time,
        // giving server and client threads time to answer; the final assert fails the test if the
        // condition never held.
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * The field is declared on BaseVideoView, so it is looked up there and read from
     * activity.videoView.
     */
    private static Object field(PlayerActivity activity, String name) throws Exception {
        Field field = BaseVideoView.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(activity.videoView);
    }

    /**
     * Wraps reflective failures in AssertionError so the call fits inside BooleanSupplier lambdas;
     * gives null while nothing has been set to play.
     */
    private static String played(PlayerActivity activity) {
        try {
            return (String) field(activity, "mUrl");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Synchronous GET on a new client; a refused connection surfaces as IOException, which the
     * speed-mode test expects.
     */
    private static String fetch(String url) throws Exception {
        return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
    }

    @Test
    public void vodPlaysWithoutMarkersAndResumesFromSavedProgress() throws Exception {
        // The label joins name, source and item: "剧甲" + "源一" + "第1集", the same string the test
        // later looks up.
        PlayerItem saved = new PlayerItem();
        saved.setId(1);
        saved.setLabel("剧甲源一第1集");
        saved.setPosition(42_000);
        new PlayerDao(new AppContextHolder(app)).insert(saved);
        String media = url("/v.mp4");

        // The "?Header=" suffix carries a JSON header map; the asserts below show the player gets
        // the bare URL and X-Token as a header.
        PlayerActivity activity = start("name", "剧甲", "source", "源一", "item", "第1集", "playType", "mp4",
                "url", media + "?Header={\"X-Token\":\"t1\"}");
        ShadowLooper.idleMainLooper();

        assertEquals(media, played(activity));
        assertEquals("t1", ((Map<?, ?>) field(activity, "mHeaders")).get("X-Token"));
        // Playback resumes at the 42,000 ms the saved row held.
        assertEquals(42_000, activity.videoView.getCurrentPosition());
        activity.videoView.seekTo(95_000);
        ShadowLooper.idleMainLooper();
        // Pausing stores the position, so the row now reads 95,000.
        controller.pause();
        assertEquals(Integer.valueOf(95_000), new PlayerDao(new AppContextHolder(app)).findPositionByLabel("剧甲源一第1集"));
    }

    @Test
    public void skipTimesSetInTheControllerAreStoredPerNameAndEndPlaybackEarly() throws Exception {
        // Another name already holds id 1 in both tables.
        JumpItem jump = new JumpItem();
        jump.setId(1);
        jump.setName("剧戊");
        new JumpDao(new AppContextHolder(app)).insert(jump);
        SkipItem skip = new SkipItem();
        skip.setId(1);
        skip.setName("剧戊");
        new SkipDao(new AppContextHolder(app)).insert(skip);
        // "from" comes back in the PlayNextEvent the completion posts.
        PlayerActivity activity = start("name", "剧乙", "item", "第2集", "playType", "mp4", "url", url("/v.mp4"), "from", "page7");
        ShadowLooper.idleMainLooper();
        // Opens the settings panel whose fields set the skip times.
        activity.findViewById(R.id.setting).performClick();
        ((EditText) activity.findViewById(R.id.skip_minutes)).setText("1");
        ((EditText) activity.findViewById(R.id.skip_seconds)).setText("30");
        ((EditText) activity.findViewById(R.id.skip_end_seconds)).setText("45");
        // Closing the panel stores them: 1 min 30 s gives 90,000 ms for the intro, 45 s gives
        // 45,000 ms for the outro, both under "剧乙" beside the existing rows.
        activity.findViewById(R.id.player_close_setting).performClick();
        ShadowLooper.idleMainLooper();

        assertEquals(Integer.valueOf(90_000), new SkipDao(new AppContextHolder(app)).findTimeByName("剧乙"));
        assertEquals(Integer.valueOf(45_000), new JumpDao(new AppContextHolder(app)).findTimeByName("剧乙"));
        // The player lands at the intro skip, within 1,000 ms.
        assertEquals(90_000, activity.videoView.getCurrentPosition(), 1_000);
        // 40 s left is inside the 45 s outro: the item completes and the detail page is asked for the next one.
        activity.videoView.seekTo(560_000);
        activity.videoView.getCurrentPosition();
        ShadowLooper.idleMainLooper();
        // Exactly one PlayNextEvent must arrive.
        waitFor(() -> events.size() == 1);
        PlayNextEvent next = (PlayNextEvent) events.get(0);
        assertEquals("page7", next.getFrom());
        assertEquals("第2集", next.getLabel());
    }

    @Test
    public void unknownTypeIsSniffedThroughTheChosenParseApi() throws Exception {
        String page = url("/page.html");
        // The API ends with "?url=", so the address loaded below is api followed by the page URL.
        String api = url("/parse?url=");
        routes.put("/stream", new MockResponse().setHeader("Content-Type", "application/vnd.apple.mpegurl").setBody("#EXTM3U"));
        // The config served here carries the noJump list that the interception below checks.
        routes.put("/appConfig.json", new MockResponse().setBody("{\"noJump\":[\"/ads/\"]}"));
        // The two analysis APIs differ in their support lists; only "甲", whose list holds "0", is
        // expected as a chip.
        subscribe(new JSONObject().put("analysisApi", new JSONObject()
                .put("乙", new JSONObject().put("support", new JSONArray().put("x")).put("api", "http://unused/"))
                .put("甲", new JSONObject().put("support", new JSONArray().put("0")).put("api", api))));

        PlayerActivity activity = start("name", "剧丙", "item", "第3集", "playType", "unknown", "url", page);
        ViewGroup chips = activity.findViewById(R.id.activity_player_flex_for_api);
        assertEquals(1, chips.getChildCount());
        assertEquals("甲", ((TextView) chips.getChildAt(0)).getText().toString());
        LinearLayout web = activity.findViewById(R.id.webPlayer_agent_web);
        // The WebView sits somewhere inside the layout, so it is searched for.
        WebView webView = findWebView(web);
        waitFor(() -> shadowOf(webView).getLastLoadDataWithBaseURL() != null);
        // The page is loaded with the API address as base URL.
        assertEquals(api + page, shadowOf(webView).getLastLoadDataWithBaseURL().baseUrl);

        // The app config's noJump list keeps the sniffer's page from loading what it names.
        WebResourceResponse[] ad = new WebResourceResponse[1];
        // Polls the interception until it returns a response, since the list comes from the config
        // fetch and may not be there on the first call.
        waitFor(() -> (ad[0] = shadowOf(webView).getWebViewClient().shouldInterceptRequest(webView, request(url("/ads/a.js")))) != null);
        // A blocked address gets a response without a body.
        assertNull(ad[0].getData());

        String stream = url("/stream?id=3");
        // The stream route answers with an HLS content type; after this request the player
        // switches to it as m3u8 and hides the web view.
        shadowOf(webView).getWebViewClient().shouldInterceptRequest(webView, request(stream));
        waitFor(() -> stream.equals(played(activity)));
        assertEquals("m3u8", activity.playType);
        assertEquals(View.GONE, web.getVisibility());
    }

    /**
     * Depth-first search returning the first WebView found, or null when the tree holds none.
     */
    private static WebView findWebView(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof WebView) return (WebView) child;
            if (child instanceof ViewGroup && findWebView((ViewGroup) child) != null) return findWebView((ViewGroup) child);
        }
        return null;
    }

    /**
     * A GET for a sub-resource, not the main frame, carrying a Referer header.
     */
    private static WebResourceRequest request(String url) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Referer", "http://page/");
        return new WebResourceRequest() {
            public android.net.Uri getUrl() { return android.net.Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return headers; }
        };
    }

    @Test
    public void tvChannelsSwitchPlayThroughTheProxyAndShowTheGuide() throws Exception {
        // Epoch seconds, the unit the guide's start and end times use.
        long now = System.currentTimeMillis() / 1000;
        // The guide path ends with today's date as /yyyy/MM/dd; of its two shows one ended an hour
        // ago and one runs from 600 s before now to 600 s after, and only the second is expected.
        routes.put("/epg/cctv1" + new java.text.SimpleDateFormat("/yyyy/MM/dd").format(new java.util.Date()), new MockResponse().setBody(new JSONObject().put("EPG", new JSONArray()
                .put(new JSONObject().put("startTime", "" + (now - 7200)).put("endTime", "" + (now - 3600)).put("title", "早间新闻"))
                .put(new JSONObject().put("startTime", "" + (now - 600)).put("endTime", "" + (now + 600)).put("title", "晚间新闻"))).toString()));
        routes.put("/live2.m3u8", new MockResponse().setBody("#EXTM3U live2"));
        // A static field, so it is set before the activity starts.
        PlayerActivity.epgApi = url("/epg/");
        // Channel 1 carries a Header suffix, channel 2 goes through the mock server as proxy on
        // its own port, channel 3 is marked for sniffing.
        JSONArray list = new JSONArray()
                .put(new JSONObject().put("tvUrlTips", "线路1").put("tvUrl", url("/live1.m3u8") + "?Header={\"X-Token\":\"t1\"}"))
                .put(new JSONObject().put("tvUrlTips", "线路2").put("tvUrl", url("/live2.m3u8"))
                        .put("proxy", "127.0.0.1").put("port", server.getPort()))
                .put(new JSONObject().put("tvUrlTips", "线路3").put("tvUrl", url("/tv3.html")).put("sniff", true));
        Intent intent = new Intent(app, PlayerActivity.class).putExtra("isTv", true)
                .putExtra("json", new JSONObject().put("tvName", "一台").put("epgIndex", "cctv1").put("tvList", list.toString()).toString());

        PlayerActivity activity = startIntent(intent);
        assertEquals(url("/live1.m3u8"), played(activity));
        ViewGroup definitions = activity.findViewById(R.id.layout_definition);
        // Switching to channel 3 starts a sniffer, captured so its state can be checked after
        // leaving it.
        definitions.getChildAt(2).performClick();
        Field sniffing = PlayerActivity.class.getDeclaredField("webSniffer");
        sniffing.setAccessible(true);
        WebSniffer sniffer = (WebSniffer) sniffing.get(activity);
        definitions.getChildAt(1).performClick();
        // Channel 2 plays from a local proxy address on port 5555 that keeps the path.
        assertEquals("http://0.0.0.0:5555/live2.m3u8", played(activity));
        // The channels before it leave neither their headers nor a running sniffer.
        assertNull(field(activity, "mHeaders"));
        assertTrue(sniffer.isDestroyed());
        // The local proxy forwards the fetch through the mock server, whose dispatcher handles the
        // absolute request line.
        assertEquals("#EXTM3U live2", fetch("http://127.0.0.1:5555/live2.m3u8"));

        ViewGroup guide = activity.findViewById(R.id.activity_epg_container);
        // The guide fills asynchronously, with only the show running now.
        waitFor(() -> guide.getChildCount() == 1);
        assertEquals("晚间新闻", ((TextView) guide.getChildAt(0).findViewById(R.id.item_epg_name)).getText().toString());
    }

    @Test
    public void speedModeCachesTheM3u8AndPlaysItFromTheLocalProxy() throws Exception {
        // A two-segment playlist; speed mode is switched on and its guide dialog turned off.
        routes.put("/hls/index.m3u8", new MockResponse().setBody("#EXTM3U\n#EXTINF:5.0,\nseg0.ts\n#EXTINF:5.0,\nseg1.ts\n#EXT-X-ENDLIST\n"));
        routes.put("/hls/seg0.ts", new MockResponse().setBody("segment-zero"));
        routes.put("/hls/seg1.ts", new MockResponse().setBody("segment-one"));
        PrefsUtil.open(app, "setting").edit().putBoolean("speedMode", true).commit();
        PrefsUtil.open(app, "dialog").edit().putBoolean("speedModeGuide", false).commit();

        PlayerActivity activity = start("name", "剧丁", "item", "第4集", "playType", "m3u8", "url", url("/hls/index.m3u8"));
        // Speed mode replaces the remote playlist with a local one.
        waitFor(() -> played(activity) != null && played(activity).endsWith("/local.m3u8"));

        String local = played(activity);
        // The local playlist names segments "rename<n>.sp"; rename1.sp serves seg1.ts, so the
        // index follows playlist order.
        assertTrue(fetch(local).contains("rename1.sp"));
        assertEquals("segment-one", fetch(local.replace("local.m3u8", "rename1.sp")));

        // The next item gets its own local server; the earlier one stops.
        routes.put("/hls2/index.m3u8", routes.get("/hls/index.m3u8"));
        routes.put("/hls2/seg0.ts", new MockResponse().setBody("segment-zero"));
        activity.play("第5集", url("/p5.html"), url("/hls2/index.m3u8"), null, "m3u8");
        waitFor(() -> !local.equals(played(activity)) && played(activity).endsWith("/local.m3u8"));
        // The first local server no longer accepts connections.
        assertThrows(IOException.class, () -> fetch(local));
    }

    @Test
    public void playerActionsReachTheirTargets() throws Exception {
        String media = url("/v.mp4");
        PlayerActivity activity = start("name", "剧庚", "source", "源", "item", "第7集", "playType", "mp4", "url", media, "from", "page9");
        ShadowLooper.idleMainLooper();
        ShadowActivity screen = shadowOf(activity);

        // The download button starts the service; the test builds it from that intent and runs a
        // start command, and the service posts its binder.
        activity.findViewById(R.id.player_add_download_task).performClick();
        Intent service = shadowOf(app).getNextStartedService();
        Robolectric.buildService(DownloadService.class, service).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper();
        assertEquals(4547670, downloads.getStartId());
        assertEquals(media, downloads.getTasks().get(0).getUrl());

        // Sharing copies the URL to the clipboard and opens a chooser whose wrapped intent's text
        // ends with the URL.
        activity.findViewById(R.id.player_share).performClick();
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(media, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        Intent shared = screen.getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT).endsWith(media));

        // Casting passes name, source and item joined by spaces, plus the URL.
        activity.findViewById(R.id.player_push_to_tv).performClick();
        Intent cast = screen.getNextStartedActivity();
        assertEquals("com.fennotro.pro.Widget.Dlna.ui.UpnPActivity", cast.getComponent().getClassName());
        assertEquals("剧庚 源 第7集", cast.getStringExtra("name"));
        assertEquals(media, cast.getStringExtra("url"));

        // The pinned shortcut reopens PlayerActivity through ShortcutActivity with the same URL
        // and the flag set.
        activity.findViewById(R.id.player_add_shortcut).performClick();
        Intent pinned = app.getSystemService(ShortcutManager.class).getPinnedShortcuts().get(0).getIntent();
        Intent replay = shadowOf(Robolectric.buildActivity(app.shortcut.ShortcutActivity.class, pinned).setup().get()).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), replay.getComponent().getClassName());
        assertEquals(media, replay.getStringExtra("url"));
        assertTrue(replay.getBooleanExtra("closeNextButtonAndItemMenu", false));

        // Confirming the dialog opens the URL in an external activity.
        activity.findViewById(R.id.activity_player_url_skip_to_browser).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(media, screen.getNextStartedActivity().getDataString());

        // Granting overlays lets the small-window button go home and move the render view into a
        // window.
        ShadowSettings.setCanDrawOverlays(true);
        View picture = activity.videoView.getRenderView().getView();
        activity.findViewById(R.id.tinny).performClick();
        assertEquals(Intent.CATEGORY_HOME, screen.getNextStartedActivity().getCategories().iterator().next());
        ShadowWindowManagerImpl windows = Shadow.extract(activity.getSystemService(Context.WINDOW_SERVICE));
        assertTrue(windows.getViews().contains(picture));

        // Next and item menu post their events in that order, read as index 0 and 1.
        activity.findViewById(R.id.iv_next).performClick();
        activity.findViewById(R.id.item_menu).performClick();
        PlayNextEvent next = (PlayNextEvent) events.get(0);
        assertEquals("page9", next.getFrom());
        assertEquals("第7集", next.getLabel());
        assertEquals(activity.findViewById(R.id.item_menu_grid), ((ItemMenuEvent) events.get(1)).getLayout());
        // The player carried in the event plays the next item in this activity.
        next.getPlayer().play("第8集", url("/p8.html"), url("/v8.mp4"), null, "mp4");
        assertEquals(url("/v8.mp4"), played(activity));
        // Closing the player takes the floating window with it.
        controller.pause().stop().destroy();
        // Cleared so tearDown does not destroy the activity again.
        controller = null;
        assertFalse(windows.getViews().contains(picture));
    }

    @Test
    public void exitAtTheEndOfTheItemClosesThePlayerWhenItCompletes() throws Exception {
        PlayerActivity activity = start("name", "剧辛", "item", "第1集", "playType", "mp4", "url", url("/v.mp4"), "from", "page3");
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.setting).performClick();
        // The exit-time options; the third is chosen for the first item.
        ViewGroup exitTimes = activity.findViewById(R.id.layout_exit_time);
        exitTimes.getChildAt(2).performClick();
        // 599,000 of 600,000 ms brings completion, which posts PlayNextEvent without closing the
        // activity.
        activity.videoView.seekTo(599_000);
        waitFor(() -> events.size() == 1);
        assertFalse(activity.isFinishing());

        ((PlayNextEvent) events.get(0)).getPlayer().play("第2集", url("/p2.html"), url("/v2.mp4"), null, "mp4");
        ShadowLooper.idleMainLooper();
        // After the next item starts, the second option reads "当前结束"; choosing it makes the next
        // completion finish the activity without posting another event.
        assertEquals("当前结束", ((Button) exitTimes.getChildAt(1)).getText().toString());
        exitTimes.getChildAt(1).performClick();
        activity.videoView.seekTo(599_000);
        waitFor(activity::isFinishing);
        assertEquals(1, events.size());
    }

    @Test
    public void localFileThatFailsIsRetriedThroughTheLocalServer() throws Exception {
        // A real file the activity can read, in app-specific external storage.
        File dir = new File(app.getExternalFilesDir(null), "dl");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, "local.mp4"))) {
            out.write("local-bytes".getBytes());
        }
        String file = "file://" + dir.getAbsolutePath() + "/local.mp4";
        // MediaPlayer fails on this source, so the activity retries it through its local server on
        // port 2326.
        ShadowMediaPlayer.addException(DataSource.toDataSource(file), new IOException("unreadable"));

        PlayerActivity activity = start("name", "剧戊", "item", "", "playType", "mp4", "url", file);
        ShadowLooper.idleMainLooper();
        assertEquals("http://0.0.0.0:2326/local.mp4", played(activity));
        assertEquals("local-bytes", fetch("http://127.0.0.1:2326/local.mp4"));
    }

    @Test
    public void failingChannelsMoveOnToTheNextThenToOtherBackends() throws Exception {
        // Both channels are scheduled to fail 100 ms into playback.
        JSONArray list = new JSONArray();
        for (String name : new String[]{"/bad1.m3u8", "/bad2.m3u8"}) {
            list.put(new JSONObject().put("tvUrlTips", name).put("tvUrl", url(name)));
            ShadowMediaPlayer.MediaInfo failing = new ShadowMediaPlayer.MediaInfo(600_000, 0);
            failing.scheduleErrorAtOffset(100, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url(name)), failing);
        }
        PlayerActivity activity = startIntent(new Intent(app, PlayerActivity.class).putExtra("isTv", true)
                .putExtra("json", new JSONObject().put("tvName", "二台").put("tvList", list.toString()).toString()));

        // After the failures the activity shows this toast, stays on the second channel and uses
        // AndroidMediaPlayerFactory.
        waitFor(() -> "切换为MediaPlayer".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(url("/bad2.m3u8"), played(activity));
        assertTrue(field(activity, "mPlayerFactory") instanceof AndroidMediaPlayerFactory);
    }

    @Test
    public void mobileDataHoldsPlaybackUntilTheUserContinues() {
        // On mobile data the warning shows and nothing is set to play until Continue is clicked.
        network(ConnectivityManager.TYPE_MOBILE);
        String media = url("/v.mp4");
        PlayerActivity activity = start("name", "剧己", "item", "1", "playType", "mp4", "url", media);

        assertEquals(View.VISIBLE, activity.findViewById(R.id.player_net_warning).getVisibility());
        assertNull(played(activity));
        activity.findViewById(R.id.player_continue).performClick();
        assertEquals(media, played(activity));
    }
}
