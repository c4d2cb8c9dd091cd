/*
 * Drives PresentationActivity under Robolectric against a MockWebServer. The server's dispatcher
 * answers the detail page, the two MacCMS searches, a Kuyun77 API pair and real-link lookups, and
 * it records every requested path. setUp writes the subscription into the "subscribe" prefs before
 * the activity is built, so the screen opens in search mode over both sites. Each test first waits
 * in searched() for that start to settle. It then clicks views, posts bus events or calls the
 * refresh listener, and checks views, started intents, prefs, the databases or how often the page
 * was requested. Helpers find tabs and episodes by the position of their label, so a name must be
 * on screen before it is clicked.
 */
package app.subscribe2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ShortcutManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fennotro.pro.R;

import org.greenrobot.eventbus.EventBus;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.database.FavoriteDao;
import app.database.HistoryItem;
import app.database.HistoryDao;
import app.event.ItemMenuEvent;
import app.event.PlayNextEvent;
import app.prefs.AppContextHolder;
import app.subscribe.SubscribeManager;
import download.DownloadService;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

/**
 * The detail screen over a local detail page (with its own play list from "siteA") and a
 * subscription of two MacCMS sites, Alpha with episodes 1-2 and Beta with 1-3.
 */
@RunWith(RobolectricTestRunner.class)
public class PresentationActivityTest {
    private final MockWebServer server = new MockWebServer();
    /**
     * Synchronized because the dispatcher adds to it from the server's threads while tests count
     * its entries on the test thread; counting "/teleplay/1.html" tells how many times the detail
     * page was loaded.
     */
    private final List<String> paths = Collections.synchronizedList(new ArrayList<>());
    /**
     * setUp writes the subscription into this file, and customData() reads back what the screen
     * saved there.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication().getSharedPreferences("subscribe", 0);
    private final List<String> played = new ArrayList<>();
    /**
     * Records each play request from a bus event as "item playUrl type", e.g. "2 <base>v/a2.m3u8
     * m3u8", so a test can compare the whole sequence at once.
     */
    private final PlayerPage player = (item, pageUrl, playUrl, headers, type) -> played.add(item + " " + playUrl + " " + type);
    private ActivityController<PresentationActivity> controller;
    private PresentationActivity activity;
    /**
     * Server root ending in a slash, so fixtures append paths such as "v/a1.m3u8" directly to it.
     */
    private String base;
    /** Where Beta's episode links point; under "r/" each needs a real-link fetch. */
    private String betaLinks = "v/b";
    /** Set, the detail page comes without its embedded state. */
    private volatile boolean stateless;

    @Before
    public void setUp() throws Exception {
        // Paths that match none of the branches below get 404.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                paths.add(path);
                // With stateless set, the page carries no embedded state script; the sniff-refresh
                // test uses this to make one load yield nothing.
                if (path.equals("/teleplay/1.html")) return new MockResponse().setBody(stateless ? "<p></p>" : detailPage());
                // Alpha's search gives two episodes, labelled 1 and 2, whose links lie under /v/.
                if (path.startsWith("/a?wd=")) return new MockResponse().setBody(vod("1$" + base + "v/a1.m3u8#2$" + base + "v/a2.m3u8"));
                // Beta's links follow betaLinks: with "v/b", episode 2 points to <base>v/b2.m3u8,
                // and with "r/b" to <base>r/b2.m3u8, which then needs a lookup under /r/.
                if (path.startsWith("/b?wd=")) return new MockResponse().setBody(vod("1$" + base + betaLinks + "1.m3u8#2$" + base + betaLinks + "2.m3u8#3$" + base + betaLinks + "3.m3u8"));
                // Kuyun77 search, matched on the percent-encoded search name; its one hit has id
                // 77, and the playlist branch below answers only a request carrying ids=77.
                if (path.startsWith("/api.php/provide/searchVideo?searchName=%E7%89%87%E5%90%8D")) return new MockResponse().setBody("{\"code\":\"1\",\"data\":[{\"id\":\"77\","
                        + "\"videoName\":\"片名\",\"type_id\":\"2\",\"year\":\"2020\",\"videoCover\":\"c.jpg\",\"msg\":\"HD\"}]}");
                // Two episodes: the first has a direct m3u8 in playurls and the second has an
                // empty playurls list; the test checks only that both labels appear.
                if (path.startsWith("/api.php/provide/videoPlaylist?ids=77")) return new MockResponse().setBody("{\"code\":\"1\",\"data\":{\"episodes\":["
                        + "{\"episode\":\"第1集\",\"playurl\":\"" + base + "k1.html\",\"playurls\":[{\"playurl\":\"" + base + "v/k1.m3u8\"}]},"
                        + "{\"episode\":\"第2集\",\"playurl\":\"" + base + "k2.html\",\"playurls\":[]}]}}");
                // Real-link lookup returns the matching /v/ URL as plain text: for /r/b1.m3u8,
                // substring(2) is "/b1.m3u8", so the body is <base>v/b1.m3u8.
                if (path.startsWith("/r/")) return new MockResponse().setBody(base + "v" + path.substring(2));
                // Downloads stay queued while the test looks at them.
                if (path.startsWith("/v/")) return new MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE);
                return new MockResponse().setResponseCode(404);
            }
        });
        // Bound to loopback on port 0, so the system picks a free port for each test.
        server.start(java.net.InetAddress.getLoopbackAddress(), 0);
        base = server.url("/").toString();
        // Hands the server to LocalAppConfig, which tearDown calls again through settle before the
        // activity is destroyed.
        LocalAppConfig.point(server);
        // Both sites put the keyword where {SearchWord} stands; only Beta carries the realTrigger,
        // realUrl and realUrlRegex keys that the /r/ download test relies on.
        JSONArray sites = new JSONArray()
                .put(new JSONObject().put("configType", "MacCMS").put("configName", "Alpha").put("searchUrl", base + "a?wd={SearchWord}").put("extensions", "m3u8"))
                .put(new JSONObject().put("configType", "MacCMS").put("configName", "Beta").put("searchUrl", base + "b?wd={SearchWord}").put("extensions", "m3u8")
                        .put("realTrigger", "contains[/r/]").put("realUrl", "{ItemUrlOrId}").put("realUrlRegex", "(.+)"));
        // searchManager and sniffUrlSkip start empty, and the long-press tests read the rules
        // saved into them back from these prefs.
        JSONObject data = new JSONObject().put("targetVersion", 1).put("searchConfig", sites)
                .put("searchManager", new JSONObject()).put("sniffUrlSkip", new JSONObject());
        // commit() writes synchronously, so the data is stored before the activity below is built.
        prefs.edit().putString("customData", data.toString())
                .putString("customInfo", "{\"customInfo\":{\"unit\":[\"searchConfig\",\"searchManager\"]}}").commit();
        // The static instance field is cleared through reflection so that no manager left by an
        // earlier test in the same JVM is reused with old prefs.
        Field instance = SubscribeManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);

        // The title 片名 is what history, favourites and the pinned shortcut are looked up by in the
        // tests.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PresentationActivity.class)
                .putExtra("url", base + "teleplay/1.html").putExtra("title", "片名").putExtra("src", base + "p.jpg");
        // setup() runs create, start and resume; what background work posts back waits on the
        // paused main looper until waitFor idles it.
        controller = Robolectric.buildActivity(PresentationActivity.class, intent).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() throws Exception {
        // Settled while the activity still exists, before it is destroyed and before the server
        // goes away.
        LocalAppConfig.settle(activity);
        controller.destroy();
        server.shutdown();
    }

    /**
     * Builds the page script the screen reads: one cast member, one recommendation with a
     * page-relative url, and three siteA play entries indexed 0 to 2. The tests expect only the
     * labels 1 and 2 from those entries, with label 1 tied to /play/1.
     */
    private String detailPage() {
        String json = "{\"detail\":{\"itemData\":{\"dockey\":\"k1\",\"introduction\":\"一段简介\",\"score\":\"9.0\",\"year\":\"2020\",\"style\":\"剧情;悬疑\","
                + "\"role_info\":[{\"image\":\"" + base + "r.jpg\",\"star\":\"甲\",\"cate\":\"actor\",\"role\":\"\"}],"
                + "\"hobby_item\":[{\"v_picurl\":\"" + base + "h.jpg\",\"name\":\"别的剧\",\"score\":\"8.1\",\"url\":\"/teleplay/2.html\"}],"
                + "\"ipad_play\":{\"item_list\":[{\"site\":\"siteA\",\"info\":[{\"index\":0,\"url\":\"/play/0\"},{\"index\":1,\"url\":\"/play/1\"},{\"index\":2,\"url\":\"/play/2\"}]}]}}}}";
        return "<script>window.__INITIAL_STATE__=" + json + ";(function(){})()</script>";
    }

    /**
     * MacCMS search answer holding a single work; urls uses label$link pairs joined by #, e.g.
     * "1$...a1.m3u8#2$...a2.m3u8" for two episodes. The name, type and year here form the
     * source-rule key 片名@剧集@2020.
     */
    private static String vod(String urls) {
        return "{\"list\":[{\"vod_name\":\"片名\",\"vod_pic\":\"p.jpg\",\"vod_remarks\":\"HD\",\"vod_year\":\"2020\",\"type_name\":\"剧集\","
                + "\"vod_play_from\":\"m3\",\"vod_play_url\":\"" + urls + "\"}]}";
    }

    /**
     * Polls up to 500 times, idling the main looper and sleeping 10 ms each round, which gives
     * background work at least five seconds; the final assert fails the test if the condition
     * never held.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            // Idling runs the callbacks that network threads posted to the main thread; without it
            // the views would never change.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    /**
     * Collects, in child order, the text of the view with textId inside each child of the group;
     * every child must hold such a TextView.
     */
    private List<String> texts(int groupId, int textId) {
        List<String> texts = new ArrayList<>();
        ViewGroup group = view(groupId);
        for (int i = 0; i < group.getChildCount(); i++)
            texts.add(((TextView) group.getChildAt(i).findViewById(textId)).getText().toString());
        return texts;
    }

    private List<String> tabs() {
        return texts(R.id.presentation_source_layout, R.id.item_source_name);
    }

    private List<String> episodes() {
        return texts(R.id.presentation_grid, R.id.item_label);
    }

    /**
     * A name not on screen gives indexOf -1, and getChildAt then returns null, so callers ask only
     * for tabs already shown.
     */
    private View tab(String name) {
        ViewGroup tabs = view(R.id.presentation_source_layout);
        return tabs.getChildAt(tabs().indexOf(name));
    }

    /**
     * Returns the label inside the cell, which is the view the tests click and long-press; the
     * name must be in the grid.
     */
    private View episode(String name) {
        ViewGroup grid = view(R.id.presentation_grid);
        return grid.getChildAt(episodes().indexOf(name)).findViewById(R.id.item_label);
    }

    /**
     * Search mode: both sites found, the first tab's episodes drawn, the search done. Each test
     * waits for it, so that no bus event is left on the main looper when the test ends.
     */
    private void searched() throws InterruptedException {
        SwipeRefreshLayout refresh = view(R.id.presentation_swipe_layout);
        // Tab order is not checked here, since the two sites may answer in either order.
        waitFor(() -> tabs().size() == 2 && !episodes().isEmpty() && !refresh.isRefreshing());
    }

    /** Shows the episodes of a tab; the first tab is shown from the start. */
    private void pick(String tab) throws InterruptedException {
        // Clicking the tab already shown would reverse its episodes, as the reversal test checks,
        // so the first tab is left alone.
        if (tabs().indexOf(tab) == 0) return;
        ViewGroup grid = view(R.id.presentation_grid);
        // The old first cell tells a rebuilt grid from the previous one: the wait ends only when a
        // different view object sits at position 0.
        View before = grid.getChildAt(0);
        tab(tab).performClick();
        waitFor(() -> grid.getChildCount() > 0 && grid.getChildAt(0) != before);
    }

    /** Chooses the episodes in download mode, downloads them and starts the service that the screen asks for; returns its tasks. */
    private List<DownloadService.DownloadTask> download(String... items) throws Exception {
        // The first click enters choosing mode, the episode clicks mark items, and a second click
        // on the same view confirms them and asks for the service.
        View download = view(R.id.presentation_download_layout);
        download.performClick();
        for (String item : items) episode(item).performClick();
        download.performClick();
        // Robolectric records the service intent instead of starting the service, so the service
        // is built and started by hand with that intent.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // startCommand(0, 1) passes flags 0 and start id 1, delivering the intent's episodes to
        // the service.
        DownloadService service = Robolectric.buildService(DownloadService.class, intent).create().startCommand(0, 1).get();
        // The tasks are reached through the private taskManager field, which holds the service's
        // binder.
        Field binder = DownloadService.class.getDeclaredField("taskManager");
        binder.setAccessible(true);
        return ((DownloadService.DownloadBinder) binder.get(service)).getTasks();
    }

    /** What a pull on the refresh layout calls. */
    private SwipeRefreshLayout.OnRefreshListener refreshListener() throws Exception {
        // SwipeRefreshLayout offers no getter for its listener, so the private mListener is read;
        // calling it runs what a pull would, without the gesture.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        return (SwipeRefreshLayout.OnRefreshListener) listener.get(view(R.id.presentation_swipe_layout));
    }

    private JSONObject customData() throws Exception {
        // An absent entry reads as an empty object.
        return new JSONObject(prefs.getString("customData", "{}"));
    }

    @Test
    public void detailPageShowsInfoCastAndRecommendations() throws Exception {
        searched();
        assertEquals("简介：一段简介", ((TextView) view(R.id.presentation_intro_text)).getText().toString());
        // The rows come from score, year and style, and the style's semicolon is shown as a space.
        assertEquals("[评分：9.0, 年份：2020, 类型：剧情 悬疑]", flags());
        // Names and portrayals are joined as two list strings; the actor's empty role is shown as
        // 主演.
        assertEquals("[甲][主演]", texts(R.id.presentation_role_layout, R.id.item_role_name) + "" + texts(R.id.presentation_role_layout, R.id.item_role_portray));
        assertEquals("[别的剧]", texts(R.id.presentation_recommend, R.id.video_card_name).toString());
    }

    /**
     * Each child of the flag layout is itself a TextView, read in order.
     */
    private String flags() {
        List<String> rows = new ArrayList<>();
        ViewGroup flags = view(R.id.presentation_flag_Layout);
        for (int i = 0; i < flags.getChildCount(); i++) rows.add(((TextView) flags.getChildAt(i)).getText().toString());
        return rows.toString();
    }

    @Test
    public void searchModeAddsATabPerSiteAndAPickedTabTappedAgainReversesItsEpisodes() throws Exception {
        searched();
        // Only the set of tabs is checked, because their order can vary between runs.
        assertEquals("[Alpha, Beta]", tabs().stream().sorted().collect(java.util.stream.Collectors.toList()).toString());
        pick("Beta");
        assertEquals("[1, 2, 3]", episodes().toString());
        // A second click on the tab now shown reverses its order: [1, 2, 3] becomes [3, 2, 1].
        tab("Beta").performClick();
        assertEquals("[3, 2, 1]", episodes().toString());
    }

    @Test
    public void sniffModeListsThePagesOwnSourcesAndTheSwitchGoesBack() throws Exception {
        searched();
        // The switch leaves search mode, and only the page's own siteA list is shown, its three
        // entries yielding labels 1 and 2.
        view(R.id.presentation_source_switch).performClick();
        waitFor(() -> tabs().equals(Collections.singletonList("siteA")) && !episodes().isEmpty());
        assertEquals("[1, 2]", episodes().toString());
        view(R.id.presentation_source_switch).performClick();
        // Switching back searches again, so both site tabs and their episodes must come back.
        searched();
    }

    @Test
    public void kuyun77SiteFindsTheVideoAndListsItsEpisodesThroughItsApi() throws Exception {
        searched();
        // Destroyed once its searches have settled, before the subscription is changed and a new
        // activity is built over the same intent.
        controller.destroy();
        // The Kuyun77 loader's static host is the server root without its trailing slash, because
        // the request paths it is answered on begin with /api.php.
        videoapi.SearchLoader.apiHost = base.substring(0, base.length() - 1);
        JSONObject data = customData();
        // This entry carries no URLs; its requests are answered by the /api.php branches of the
        // dispatcher.
        data.getJSONArray("searchConfig").put(new JSONObject().put("configType", "Kuyun77").put("configName", "Kuyun"));
        prefs.edit().putString("customData", data.toString()).commit();
        Field instance = SubscribeManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Cleared again so that the rebuilt activity reads three sites rather than the two it had
        // before.
        instance.set(null, null);
        controller = Robolectric.buildActivity(PresentationActivity.class, activity.getIntent()).setup();
        activity = controller.get();
        SwipeRefreshLayout refresh = view(R.id.presentation_swipe_layout);
        // Three tabs: Alpha, Beta and Kuyun. The Kuyun search returns id 77, and the playlist
        // request must carry ids=77 for its episodes to appear.
        waitFor(() -> tabs().size() == 3 && !refresh.isRefreshing());
        pick("Kuyun");
        // The two labels are the playlist's episode fields, shown as they come.
        waitFor(() -> episodes().toString().equals("[第1集, 第2集]"));
    }

    @Test
    public void playingAnEpisodeWritesHistoryOpensThePlayerAndAnswersItsEvents() throws Exception {
        searched();
        // pick returns at once if Alpha is already the first tab.
        pick("Alpha");
        episode("1").performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("片名 1 Alpha " + base + "v/a1.m3u8 m3u8", started.getStringExtra("name") + " " + started.getStringExtra("item") + " "
                + started.getStringExtra("source") + " " + started.getStringExtra("url") + " " + started.getStringExtra("playType"));
        // The click also saves a history row under the title, recording the site and the episode.
        HistoryItem history = new HistoryDao(new AppContextHolder(activity)).findByName("片名");
        assertEquals("Alpha 1", history.getSource() + " " + history.getItem());

        // from names the page that opened the player; an event with another value is ignored, as
        // the second post shows by adding nothing to played.
        String from = started.getStringExtra("from");
        // Next after episode 1 is episode 2, the first entry in played.
        EventBus.getDefault().post(new PlayNextEvent(from, "1", player));
        EventBus.getDefault().post(new PlayNextEvent("another page", "1", player));
        // A label that is not in the grid counts as the first one.
        EventBus.getDefault().post(new PlayNextEvent(from, "9", player));
        // The page fills the menu with one cell per episode, two for Alpha; clicking the first
        // cell plays episode 1.
        GridLayout menu = new GridLayout(activity);
        EventBus.getDefault().post(new ItemMenuEvent(from, menu, player));
        assertEquals(2, menu.getChildCount());
        menu.getChildAt(0).findViewById(R.id.item_menu_label).performClick();
        // Three plays: next after 1, next after the unknown 9 taken as the first label, and the
        // menu pick. No idling happens between the posts and this assert, so the page answers
        // these events on the posting thread.
        assertEquals("[2 " + base + "v/a2.m3u8 m3u8, 2 " + base + "v/a2.m3u8 m3u8, 1 " + base + "v/a1.m3u8 m3u8]", played.toString());
    }

    @Test
    public void favouriteToggles() throws Exception {
        searched();
        FavoriteDao favorites = new FavoriteDao(new AppContextHolder(activity));
        // The first click saves the page under its title with the page url as href; the second
        // click removes it.
        view(R.id.presentation_enshirne_layout).performClick();
        assertEquals(base + "teleplay/1.html", favorites.findByName("片名").getHref());
        view(R.id.presentation_enshirne_layout).performClick();
        assertNull(favorites.findByName("片名"));
    }

    @Test
    public void batchDownloadHandsTheChosenEpisodesToTheService() throws Exception {
        searched();
        // Beta has three episodes, so a choice with a gap (1 and 3) is possible.
        pick("Beta");
        List<String> tasks = new ArrayList<>();
        for (DownloadService.DownloadTask task : download("1", "3"))
            tasks.add(task.getName() + " " + task.getSource() + " " + task.getItem());
        // Each task is named by title, site and episode label, in the order the episodes were
        // chosen.
        assertEquals("[片名 Beta 1, 片名 Beta 3]", tasks.toString());
    }

    @Test
    public void batchDownloadHandsEveryEpisodeWhoseRealLinkIsFetchedToTheService() throws Exception {
        searched();
        // Going to sniff mode and back searches again, now with Beta's links needing a fetch.
        betaLinks = "r/b";
        view(R.id.presentation_source_switch).performClick();
        waitFor(() -> tabs().equals(Collections.singletonList("siteA")) && !episodes().isEmpty());
        view(R.id.presentation_source_switch).performClick();
        searched();
        // The first search's default source stays, so a re-search may show Alpha behind a first tab Beta.
        tab("Beta").performClick();
        // Waiting for three episodes tells Beta's list apart from Alpha's two.
        waitFor(() -> episodes().size() == 3);
        List<DownloadService.DownloadTask> tasks = download("1", "2");
        // Tasks appear only after each /r/ lookup has returned its /v/ link, so the list is
        // polled.
        waitFor(() -> tasks.size() == 2);
        // Sorted because the two lookups can finish in either order.
        assertEquals("[Beta 1, Beta 2]", tasks.stream().map(task -> task.getSource() + " " + task.getItem()).sorted()
                .collect(java.util.stream.Collectors.toList()).toString());
    }

    @Test
    public void longPressesStoreSourceRulesAndSniffSkips() throws Exception {
        searched();
        // Item 0 of the tab's long-press dialog stores a rule with minus set to the site. Its key
        // joins vod_name, type_name and vod_year as 片名@剧集@2020, and the tab disappears at once.
        tab("Alpha").performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("Alpha", customData().getJSONObject("searchManager").getJSONObject("片名@剧集@2020").getString("minus"));
        assertEquals("[Beta]", tabs().toString());

        view(R.id.presentation_source_switch).performClick();
        waitFor(() -> tabs().equals(Collections.singletonList("siteA")) && !episodes().isEmpty());
        // In sniff mode a long press on label 1 opens a dialog whose custom panel holds an
        // EditText; the entry's page-relative /play/1 is resolved against base to form the rule's
        // key.
        episode("1").performLongClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText input = (EditText) ((ViewGroup) dialog.findViewById(androidx.appcompat.R.id.custom)).getChildAt(0);
        input.setText(base + "skip");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idled so that the positive button's work finishes before prefs are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(base + "skip", customData().getJSONObject("sniffUrlSkip").getJSONObject(base + "play/1").getString("skipUrl"));
    }

    @Test
    public void aSourceRuleIsSavedWhenNoRuleIsStoredYet() throws Exception {
        searched();
        JSONObject data = customData();
        // searchManager is removed from the stored data, so saving the rule must create that
        // object itself.
        data.remove("searchManager");
        prefs.edit().putString("customData", data.toString()).commit();
        tab("Alpha").performLongClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("Alpha", customData().getJSONObject("searchManager").getJSONObject("片名@剧集@2020").getString("minus"));
    }

    @Test
    public void aSniffModeRefreshOfAPageWithoutItsStateEndsAndCanBePulledAgain() throws Exception {
        searched();
        view(R.id.presentation_source_switch).performClick();
        waitFor(() -> tabs().equals(Collections.singletonList("siteA")) && !episodes().isEmpty());
        SwipeRefreshLayout refreshLayout = view(R.id.presentation_swipe_layout);
        SwipeRefreshLayout.OnRefreshListener refresh = refreshListener();
        // The next detail page lacks its embedded state, yet the refresh must still stop its
        // spinner.
        stateless = true;
        // setRefreshing(true) does by hand what a pull would do before the listener is called.
        refreshLayout.setRefreshing(true);
        refresh.onRefresh();
        waitFor(() -> paths.stream().filter("/teleplay/1.html"::equals).count() == 2 && !refreshLayout.isRefreshing());
        stateless = false;
        refreshLayout.setRefreshing(true);
        refresh.onRefresh();
        // A third load, with state back, must rebuild the siteA tab, so a refresh that found
        // nothing does not block the next pull.
        waitFor(() -> paths.stream().filter("/teleplay/1.html"::equals).count() == 3 && !refreshLayout.isRefreshing()
                && tabs().equals(Collections.singletonList("siteA")));
    }

    @Test
    public void castRecommendationShortcutAndRefresh() throws Exception {
        searched();
        ((ViewGroup) view(R.id.presentation_role_layout)).getChildAt(0).performClick();
        // The cast cell's click opened a search for the actor's name.
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName() + " 甲", search.getComponent().getClassName() + " " + search.getStringExtra("searchName"));
        ((ViewGroup) view(R.id.presentation_recommend)).getChildAt(0).performClick();
        // The recommendation's page-relative url is completed with a fixed host rather than base,
        // and its name becomes the title.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(PresentationActivity.class.getName() + " https://waptv.sogou.com/teleplay/2.html 别的剧",
                detail.getComponent().getClassName() + " " + detail.getStringExtra("url") + " " + detail.getStringExtra("title"));

        // Pins a shortcut whose id is the title.
        view(R.id.presentation_shortcut_layout).performClick();
        ShortcutManager shortcuts = activity.getSystemService(ShortcutManager.class);
        assertEquals("片名", shortcuts.getPinnedShortcuts().get(0).getId());

        // Refresh is refused while episodes are being chosen for download, and works again after.
        SwipeRefreshLayout.OnRefreshListener refresh = refreshListener();
        // Between these two clicks the screen is choosing episodes for download; the refresh call
        // in between must not request the page, so the count stays 1.
        view(R.id.presentation_download_layout).performClick();
        refresh.onRefresh();
        view(R.id.presentation_download_layout).performClick();
        assertEquals(1, paths.stream().filter("/teleplay/1.html"::equals).count());
        // Outside that mode, the same call loads the page a second time and searches the sites
        // again.
        refresh.onRefresh();
        searched();
        assertEquals(2, paths.stream().filter("/teleplay/1.html"::equals).count());
    }
}
