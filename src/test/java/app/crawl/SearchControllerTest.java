/*
 * Robolectric tests that drive SearchController end to end against a MockWebServer. setUp stores a
 * subscription in the "subscribe" preferences, clears SubscribeManager's singleton, and builds a
 * controller for one title, type and year whose listener collects hits and a finished flag. The
 * tests search, fetch episodes of chosen hits and match real links, polling the main looper until
 * each result arrives; the last test checks RuleChain on its own.
 */
package app.crawl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Collectors;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.subscribe.SubscribeManager;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import video.match.VideoItem;

/**
 * The search engine over a local subscription of four sites: a MacCMS API, a WebPage site, a site
 * that fails and one that searchManager hides.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchControllerTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * The server thread records request paths while the test thread reads them, hence the
     * synchronized list.
     */
    private final List<String> paths = Collections.synchronizedList(new ArrayList<>());
    private final List<VideoItem> found = new ArrayList<>();
    /**
     * episodes.get(i) lines up with found.get(i) only because tests sort found and then fetch in
     * index order; match relies on this.
     */
    private final List<RequestInfo> episodes = new ArrayList<>();
    private final List<String> links = new ArrayList<>();
    /**
     * Set by onFinish; aSiteWithoutSearchUrlLetsTheSearchFinish resets it to wait for a second
     * finish.
     */
    private boolean finished;
    private String base;
    private SearchController controller;

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only the listed paths get a body; any other path, such as the Bad site's search,
                // gets a 404.
                String path = request.getPath();
                // Only the part before "?" is recorded, so assertions can check "/bad" and "/hid"
                // whatever the query.
                paths.add(path.split("\\?")[0]);
                String body;
                // The MacCMS reply has two hits, one matching the title and year. The matching hit
                // has sources yun and m3, and the fetch test expects episodes from m3 (/v/1,
                // /v/2), not yun's /y/1, which is the one selected by matchSource.
                if (path.startsWith("/mac?wd=%E7%89%87%E5%90%8D"))
                    body = "{\"list\":[{\"vod_name\":\"片名\",\"vod_pic\":\"p.jpg\",\"vod_remarks\":\"HD\",\"vod_year\":\"2020\",\"type_name\":\"电影\","
                            + "\"vod_play_from\":\"yun$$$m3\",\"vod_play_url\":\"第1集$/y/1$$$第1集$/v/1#第2集$/v/2\"},"
                            + "{\"vod_name\":\"别的\",\"vod_pic\":\"q.jpg\",\"vod_remarks\":\"HD\",\"vod_year\":\"1999\",\"type_name\":\"电影\","
                            + "\"vod_play_from\":\"m3\",\"vod_play_url\":\"1$/v/9\"}]}";
                else if (path.startsWith("/web?q=%E7%89%87%E5%90%8D"))
                    body = "<ul><li><a href=\"/item/1.html\" title=\"片名\">1</a><i>2020</i></li>"
                            + "<li><a href=\"/item/2.html\" title=\"别的\">2</a><i>1999</i></li></ul>";
                else if (path.equals("/item/1.html"))
                    body = "<div api=\"" + base + "api?v=\"></div><a data-u=\"/ep/1\"><b>第1集</b></a><a data-u=\"/ep/2\"><b>第2集</b></a>";
                else if (path.equals("/parse?u=/v/1"))
                    body = "{\"url\":\"" + Base64.getEncoder().encodeToString((base + "v/1.m3u8").getBytes()) + "\",\"type\":\"m3u8\"}";
                else return new MockResponse().setResponseCode(404);
                return new MockResponse().setBody(body);
            }
        });
        // Port 0 lets the OS pick a free port; base then holds the root URL ending in "/", used
        // both for site URLs and for expected links.
        server.start(java.net.InetAddress.getLoopbackAddress(), 0);
        base = server.url("/").toString();

        // realUrlRegex wraps a capture in Base64.decode, which the /parse reply satisfies by
        // Base64-encoding base + "v/1.m3u8".
        JSONArray sites = new JSONArray()
                .put(new JSONObject().put("configType", "MacCMS").put("configName", "Mac").put("searchUrl", base + "mac?wd={SearchWord}")
                        .put("extensions", "m3u8").put("matchSource", "m3").put("realUrl", base + "parse?u={ItemUrlOrId}")
                        .put("realUrlRegex", "Base64.decode(\"url\":\"(.*?)\")").put("realExtensionsRegex", "\"type\":\"(.*?)\""))
                .put(new JSONObject().put("configType", "WebPage").put("configName", "Web").put("searchUrl", base + "web?q={SearchWord}")
                        .put("searchNameRegex", "title=\"(.*?)\"").put("searchUrlRegex", "href=\"(.*?)\"").put("searchYearRegex", "<i>(\\d+)</i>")
                        .put("itemApiRegex", "api=\"(.*?)\"").put("itemNameRegex", "<b>(.*?)</b>").put("itemUrlRegex", "data-u=\"(.*?)\"")
                        .put("realTrigger", "hasItemApi").put("realUrl", "{ItemApi}{ItemUrlOrId}"))
                .put(new JSONObject().put("configType", "MacCMS").put("configName", "Bad").put("searchUrl", base + "bad?wd={SearchWord}"))
                .put(new JSONObject().put("configType", "MacCMS").put("configName", "Hid").put("searchUrl", base + "hid?wd={SearchWord}"));
        // The searchManager key is title@type@year, matching the controller built below, so Hid is
        // hidden for exactly this query.
        JSONObject data = new JSONObject().put("targetVersion", 1).put("searchConfig", sites)
                .put("searchManager", new JSONObject().put("片名@电影@2020", new JSONObject().put("hide", "Hid")));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // commit writes synchronously, so the subscription is stored before the controller reads
        // it.
        activity.getSharedPreferences("subscribe", 0).edit().putString("customData", data.toString())
                .putString("customInfo", "{\"customInfo\":{\"unit\":[\"searchConfig\",\"searchManager\"]}}").commit();
        // Clearing the cached singleton by reflection makes each test load the subscription
        // written above rather than one left by an earlier test.
        Field instance = SubscribeManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);

        controller = new SearchController(activity, "片名", "电影", "2020", true, new PageListener() {
            @Override
            public void onPage(VideoItem item) {
                found.add(item);
            }

            @Override
            public void onFinish() {
                finished = true;
            }
        });
    }

    @After
    public void tearDown() throws Exception {
        controller.release();
        server.shutdown();
    }

    /**
     * Polls up to 500 times, about 5 seconds. Each pass runs the tasks queued on Robolectric's
     * main looper, then sleeps so the server can answer. The test fails if the condition never
     * holds.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private void search() throws InterruptedException {
        controller.restartSearch();
        waitFor(() -> finished);
    }

    /**
     * Any fetch error becomes a test failure instead of going unnoticed.
     */
    private final ParseCallback parseCallback = new ParseCallback() {
        @Override
        public void onDone() {
        }

        @Override
        public void onResult(RequestInfo requestInfo) {
            episodes.add(requestInfo);
        }

        @Override
        public void onError2(Exception e) {
            throw new AssertionError(e);
        }
    };

    private void fetch(VideoItem item) throws InterruptedException {
        // Counting first lets fetch wait for exactly one more episode result.
        int before = episodes.size();
        controller.startFetch(item, parseCallback);
        waitFor(() -> episodes.size() > before);
    }

    private void match(int i, String url) throws InterruptedException {
        // Pairs the hit and the episode info at the same index.
        controller.startMatch(found.get(i), episodes.get(i), url, new LinkCallback() {
            @Override
            public void onLink(String link, Object data) {
                links.add(link + " " + data);
            }

            @Override
            public void onError(Exception e) {
                throw new AssertionError(e);
            }
        });
        // Works because matches are awaited one at a time in index order, so link i is the i-th
        // entry.
        waitFor(() -> links.size() > i);
    }

    @Test
    public void searchDeliversTheMatchingHitOfEachSite() throws Exception {
        search();
        // In these expectations getSeason carries the site name and getRawTitle the hit title.
        // Each searching site delivers only its hit matching title and year, and sorting removes
        // the effect of arrival order.
        assertEquals("[Mac 片名, Web 片名]", found.stream().map(v -> v.getSeason() + " " + v.getRawTitle()).sorted().collect(Collectors.toList()).toString());
        // Bad was queried even though it failed, while Hid never was.
        assertTrue(paths.contains("/bad"));
        assertFalse(paths.contains("/hid"));
    }

    @Test
    public void fetchGivesTheEpisodesOfTheChosenSource() throws Exception {
        search();
        // Sorting by site name puts Mac before Web, so index 0 is the MacCMS hit.
        found.sort(Comparator.comparing(VideoItem::getSeason));
        fetch(found.get(0));
        fetch(found.get(1));
        // The expectations show these fields carrying site type, site name, episode map and link
        // type, which is "unknown" for WebPage.
        assertEquals("MacCMS Mac {1=/v/1, 2=/v/2} m3u8", describe(episodes.get(0)));
        assertEquals("WebPage Web {1=/ep/1, 2=/ep/2} unknown", describe(episodes.get(1)));
    }

    @Test
    public void matchResolvesTheRealLink() throws Exception {
        search();
        found.sort(Comparator.comparing(VideoItem::getSeason));
        fetch(found.get(0));
        fetch(found.get(1));
        match(0, "/v/1");
        match(1, "/ep/1");
        // The Mac link is the decoded url from /parse, with its type taken by realExtensionsRegex.
        // The Web link joins itemApi and the episode URL per {ItemApi}{ItemUrlOrId}, with no type,
        // hence "null".
        assertEquals(base + "v/1.m3u8 m3u8", links.get(0));
        assertEquals(base + "api?v=/ep/1 null", links.get(1));
    }

    @Test
    public void aSiteWithoutSearchUrlLetsTheSearchFinish() throws Exception {
        search();
        // Reset so that waitFor sees the finish of the reload, not the earlier search.
        finished = false;
        // A site without searchUrl must not keep the search from reaching onFinish.
        controller.loadSites(new JSONArray().put(new JSONObject().put("configType", "MacCMS").put("configName", "Mac").put("searchUrl", base + "mac?wd={SearchWord}"))
                .put(new JSONObject().put("configType", "MacCMS").put("configName", "NoUrl")));
        waitFor(() -> finished);
    }

    @Test
    public void nestedRuleAppliesTheInnerStepFirst() {
        // The inner step runs first: UrlCode.decode turns "YWI%3D" into "YWI=", and Base64.decode
        // then gives "ab".
        RuleChain rule = RuleChain.parse("Base64.decode(UrlCode.decode(x))");
        assertEquals("ab", RuleChain.apply("YWI%3D", rule.getSteps()));
    }

    private static String describe(RequestInfo info) {
        return info.getReferer() + " " + info.getMethod() + " " + info.getHeaders() + " " + info.getCharset();
    }
}
