/*
 * Drives the app from SplashActivity to HomeActivity and through its four bottom tabs under
 * Robolectric. One MockWebServer stands in for the config endpoint, the subscription, and the
 * list, detail and guide pages. Its dispatcher answers /config with the mutable config object and
 * any other path with the body stored under the longest matching prefix in pages, recording every
 * path in asked. setUp points ServerUrls, VideoListFragment.site and the first MainFragment tab at
 * the server. tearDown restores the tab, resets the subscription singleton and shuts the server
 * down. Loads finish on other threads, so tests poll with until.
 */
package app.subscribe2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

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

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import app.config.ServerUrls;
import app.main.MainFragment;
import app.main.ShortVideoFragment;
import app.main.TvFragment;
import app.main.VideoListFragment;
import app.prefs.PrefsUtil;
import app.subscribe.SubscribeManager;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** The start and the home screen, with the app config, a subscription and the lists served locally. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final MockWebServer server = new MockWebServer();
    /** Path prefix to body; the longest prefix that the asked path starts with answers. */
    private final Map<String, String> pages = new ConcurrentHashMap<>();
    /**
     * Written from the server's dispatch thread and read by the test thread, hence a copy-on-write
     * list.
     */
    private final List<String> asked = new CopyOnWriteArrayList<>();
    /**
     * Serialized afresh on every /config request, so tests fill it before start and each later
     * request sees the current content.
     */
    private final JSONObject config = new JSONObject();
    /**
     * Copy of the first tab's row, put back in tearDown because setUp edits the static array in
     * place.
     */
    private String[] tab0;

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                asked.add(path);
                // /config is checked before pages, so a pages key starting with /config would
                // never answer.
                if (path.startsWith("/config")) return new MockResponse().setBody(config.toString());
                // Example: "/list?listTab=teleplay&start=0&zone=%E9%A6%99%E6%B8%AF" matches both
                // "/list" and the zone key, and the longer zone key wins. A path with no match
                // gets a 404.
                return pages.keySet().stream().filter(path::startsWith).max(java.util.Comparator.comparing(String::length))
                        .map(p -> new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody(pages.get(p)))
                        .orElse(new MockResponse().setResponseCode(404));
            }
        });
        server.start();
        // The second slot of the first server row now points at the local /config.
        ServerUrls.servers[0][1] = server.url("/config").toString();
        String site = server.url("/").toString();
        // The trailing slash is cut, so site plus "/v/港剧" later forms the detail URL without a
        // double slash.
        VideoListFragment.site = site.substring(0, site.length() - 1);
        // clone copies the row's elements, so the in-place write below doesn't touch the saved
        // copy.
        tab0 = tabs()[0].clone();
        tabs()[0][1] = site + "list?listTab=teleplay&start=0";
    }

    @After
    public void tearDown() throws Exception {
        tabs()[0] = tab0;
        LocalAppConfig.settle(app);
        SubscribeManager.getInstance(app).clearAndUnregister();
        Field instance = SubscribeManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        server.shutdown();
    }

    /**
     * TABS is private and static. Reflection returns the live array, so writes go into
     * MainFragment's own field.
     */
    private static String[][] tabs() throws Exception {
        Field f = MainFragment.class.getDeclaredField("TABS");
        f.setAccessible(true);
        return (String[][]) f.get(null);
    }

    /**
     * Up to 300 rounds of idling the main looper and sleeping 10 ms, about three seconds. It
     * returns quietly on timeout and leaves the failure to the assertion that follows.
     */
    private static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
    }

    private static AlertDialog dialog() {
        // Latest dialog shown, cast to the AppCompat AlertDialog; null when none has been shown.
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /** Starts the launcher and answers its storage question with a yes. */
    private HomeActivity start() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Accepts the storage question the splash shows first; idling lets the permission request
        // go out.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(splash).getLastRequestedPermission().requestedPermissions[0]);
        // The shadow grant makes later permission checks pass. The result callback is invoked by
        // hand with request code 1, since Robolectric doesn't deliver it.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        splash.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(splash.isFinishing());
        // The splash finishes and records its next intent, which is used to build the home screen.
        Intent next = shadowOf(splash).getNextStartedActivity();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        return home;
    }

    private static String texts(ViewGroup parent, int id) {
        // Joins, with single spaces, the text of the view with the given id inside each direct
        // child, skipping children without one. Example: the bottom bar gives "速看 首页 直播 我的".
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View v = parent.getChildAt(i).findViewById(id);
            if (v != null) sb.append(sb.length() == 0 ? "" : " ").append(((TextView) v).getText());
        }
        return sb.toString();
    }

    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T fragment(HomeActivity home, Class<T> type) {
        // Returns the first attached fragment of the type, else fails naming the type.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return (T) f;
        }
        throw new AssertionError(type.getSimpleName());
    }

    @Test
    public void launcherGoesThroughTheSplashToTheHomeTabs() throws Exception {
        HomeActivity home = start();
        assertEquals("速看 首页 直播 我的", texts(home.findViewById(R.id.home_bottombar_parent), R.id.item_buttombar_text));
        // Of the four tabs, the one at index 1 is selected first.
        assertEquals(1, ((ViewPager) home.findViewById(R.id.home_viewpager)).getCurrentItem());
    }

    @Test
    public void refusedStoragePermissionEndsTheProcessAsFinishSays() throws Exception {
        Robolectric.buildActivity(SplashActivity.class).setup();
        int[] status = {-1};
        SecurityManager previous = System.getSecurityManager();
        // System.exit now throws instead of ending the JVM, and records its code. checkPermission
        // allows everything else, so restoring the previous manager still works.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission permission) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit " + code);
            }
        });
        try {
            // Refusing storage is expected to exit; the SecurityException raised for it is
            // swallowed.
            dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            ShadowLooper.idleMainLooper();
        } catch (SecurityException expected) {
        } finally {
            // Restored in finally even if the click throws something else.
            System.setSecurityManager(previous);
        }
        // The exit status was 1.
        assertEquals(1, status[0]);
    }

    private static String listPage(String... names) throws Exception {
        // Builds a page whose script assigns window.__INITIAL_STATE__. Its list.searchData holds
        // the params, one result per name with url "/v/" plus the name, and a zone filter with
        // four options. The trailing ";(function(){})()" is the end marker the regex in the list
        // test relies on.
        JSONArray results = new JSONArray();
        for (String name : names) {
            results.put(new JSONObject().put("v_picurl", "").put("name", name).put("url", "/v/" + name)
                    .put("doctype", "3").put("score", "8.1").put("year", "2020"));
        }
        JSONObject data = new JSONObject()
                .put("$params", new JSONObject().put("listTab", "teleplay").put("start", "0"))
                .put("results", results)
                .put("list", new JSONObject().put("filter_list", new JSONArray().put(new JSONObject()
                        .put("option_name", "zone").put("selected", "-1")
                        .put("option_list", new JSONArray().put("内地").put("香港").put("美国").put("韩国")))));
        return "<script>window.__INITIAL_STATE__=" + new JSONObject().put("list", new JSONObject().put("searchData", data))
                + ";(function(){})()</script>";
    }

    @Test
    public void homeTabListsFiltersLoadsMoreAndOpensTheDetail() throws Exception {
        config.put("shieldManager", new JSONObject()).put("noticeForHome", new JSONArray());
        pages.put("/list?listTab=teleplay&start=0&zone=%E9%A6%99%E6%B8%AF", listPage("港剧"));
        pages.put("/list", listPage("剧甲", "剧乙"));
        // The capture takes the JSON between "__=" and the ";(" after it, leaving the state object
        // alone.
        String more = listPage("剧丙").replaceAll(".*?__=(\\{.*\\});\\(.*", "$1");
        // The classlist path answers with listData.results taken from that state, one card named
        // 剧丙.
        pages.put("/napi/video/classlist", new JSONObject().put("listData", new JSONObject().put("results",
                new JSONObject(more).getJSONObject("list").getJSONObject("searchData").getJSONArray("results"))).toString());
        HomeActivity home = start();
        RecyclerView list = home.findViewById(R.id.fragment_main_recyclerview);
        // Two cards give five adapter items, so three items are not cards. The same holds below:
        // six items with three cards, four with one.
        until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 5);
        assertEquals("剧甲 剧乙", texts(list, R.id.video_card_name));

        // Scrolling loads the next batch; the request asks for start=2, the number of cards
        // already shown.
        list.smoothScrollBy(0, 300);
        until(() -> list.getAdapter().getItemCount() == 6);
        assertTrue(asked.contains("/napi/video/classlist?listTab=teleplay&start=2"));

        // The 香港 zone filter reloads the list with the zone parameter percent-encoded, which the
        // longer pages key answers.
        find(list, "香港").performClick();
        until(() -> list.getAdapter().getItemCount() == 4);
        // An extra idle lets the new rows bind before their texts are read.
        ShadowLooper.idleMainLooper();
        assertEquals("港剧", texts(list, R.id.video_card_name));

        find(list, "港剧").performClick();
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals(PresentationActivity.class.getName(), detail.getComponent().getClassName());
        // The detail URL is the site plus the result's url.
        assertEquals(VideoListFragment.site + "/v/港剧", detail.getStringExtra("url"));
    }

    /** The view that shows the text, or the card or row that holds it. */
    private static View find(View root, String text) {
        // Depth-first, first match in child order. Returns the matching text view if it has a
        // click listener, else its nearest ancestor that has one, else the text view. Example: a
        // card title without a listener inside a clickable card yields the card.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found.hasOnClickListeners() || !(root.hasOnClickListeners()) ? found : root;
            }
        }
        return null;
    }

    private void subscribe(JSONObject units) throws Exception {
        // Names are read before put adds the header keys, since put mutates units; only unit names
        // are listed in the info.
        JSONArray names = units.names();
        // The subscription is served at /sub with version 1 and the header fields the manager
        // expects.
        pages.put("/sub", units.put("targetVersion", 1).put("author", "me").put("contact", "-").put("migrateLink", "").toString());
        JSONObject info = new JSONObject().put("mine", new JSONObject().put("url", server.url("/sub").toString())
                .put("unit", names));
        PrefsUtil.open(app, "subscribe").edit().putString("subscribeInfo", info.toString()).commit();
    }

    /**
     * Clicks bottom-bar child index and idles so the tab's fragment shows.
     */
    private static void showTab(HomeActivity home, int index) {
        ((ViewGroup) home.findViewById(R.id.home_bottombar_parent)).getChildAt(index).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void shortVideoTabShowsChipsAndCardsThatOpenThePlayer() throws Exception {
        subscribe(new JSONObject().put("fastVideoList", new JSONArray().put(new JSONObject()
                .put("fvName", "速看甲").put("fvUrl", "http://127.0.0.1/fv.m3u8").put("extensions", "m3u8"))));
        // A cookie entry and an update stamp of today's date in yyMMdd form are stored before
        // start.
        String today = new java.text.SimpleDateFormat("yyMMdd", java.util.Locale.getDefault()).format(new java.util.Date());
        PrefsUtil.open(app, "cookies").edit().putString("https://www.baidu.com", "BDUSS=1")
                .putString("baiduCookieUpdateTime", today).commit();
        String img = server.url("/img.png").toString();
        // One detail page with author, avatar and one item holding a data-url, a duration, an
        // abstract and a source. The card is found later by 片甲, the text inside the title marks of
        // the abstract.
        pages.put("/showlist/detail", "<div class=\"ident-info-nickname ident-over\">作者甲</div>"
                + "<div class=\"ident-img\" style=\"background:url(" + img + ")\"></div>"
                + "<div class=\"item-wrap\"><div data-url=\"http://127.0.0.1/v1.mp4\"><img src=\"" + img + "\">"
                + "<span class=\"duration\">01:30</span></div><p class=\"video-abstract spec-desc-elem\">《片甲》片段</p>"
                + "<p class=\"item-source-left line-clamp-1\">站点-频道</p></div>");
        HomeActivity home = start();
        ShortVideoFragment tab = fragment(home, ShortVideoFragment.class);
        // The private videoUrls list is replaced with the single detail URL, so the tab loads it
        // from the server.
        Field urls = tab.getClass().getDeclaredField("videoUrls");
        urls.setAccessible(true);
        urls.set(tab, new java.util.LinkedList<>(java.util.Collections.singletonList(server.url("/showlist/detail/1?a=1").toString())));
        showTab(home, 0);
        ViewGroup parent = home.findViewById(R.id.fragment_sv_parent);
        // Waits for both the card from the page and the chip from the subscription.
        until(() -> find(parent, "片甲") != null && find(parent, "速看甲") != null);

        find(parent, "片甲").performClick();
        Intent card = shadowOf(home).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("http://127.0.0.1/v1.mp4", card.getStringExtra("url"));
        find(parent, "速看甲").performClick();
        assertEquals("http://127.0.0.1/fv.m3u8", shadowOf(home).getNextStartedActivity().getStringExtra("url"));
        // With one list page, "another batch" loads that page again.
        home.findViewById(R.id.item_short_video_footer_exchange).performClick();
        // The old cards go at once and come back after the reload, which the second /showlist
        // request in asked confirms.
        assertNull(find(parent, "片甲"));
        until(() -> find(parent, "片甲") != null);
        assertEquals(2, asked.stream().filter(p -> p.startsWith("/showlist")).count());
    }

    @Test
    public void tvTabListsChannelsOpensThePlayerAndTheGuide() throws Exception {
        // A Normal channel with logo, guide index and one source goes to the linear layout; a
        // NotEPG channel goes to the flow layout.
        subscribe(new JSONObject().put("televisionList", new JSONArray()
                .put(new JSONObject().put("uiType", "Normal").put("tvName", "频道甲").put("tvLogo", server.url("/logo.png").toString())
                        .put("epgIndex", "cctv1").put("tvList", new JSONArray().put(new JSONObject().put("tvUrlTips", "高清"))))
                .put(new JSONObject().put("uiType", "NotEPG").put("tvName", "频道乙"))));
        // Guide requests go to this base plus the index, here /epg/cctv1/.
        TvFragment.epgApi = server.url("/epg/").toString();
        pages.put("/epg/cctv1/", new JSONObject().put("EPG", new JSONArray().put(new JSONObject()
                .put("startTime", "1").put("endTime", "4102444800").put("title", "新闻联播"))).toString());
        HomeActivity home = start();
        showTab(home, 2);
        ViewGroup channels = home.findViewById(R.id.fragment_tv_linear_layout);
        until(() -> channels.getChildCount() == 1);
        assertEquals("频道甲", texts(channels, R.id.item_tv_normal_name));
        assertEquals("频道乙", texts(home.findViewById(R.id.fragment_tv_flow_layout), R.id.item_flow_name));

        // The row opens the player flagged as TV, with the channel's JSON attached.
        channels.findViewById(R.id.item_tv_normal_parent).performClick();
        Intent play = shadowOf(home).getNextStartedActivity();
        assertEquals(PlayerActivity.class.getName(), play.getComponent().getClassName());
        assertTrue(play.getBooleanExtra("isTv", false));
        assertTrue(play.getStringExtra("json").contains("频道甲"));

        // The button fills the row's guide container from the guide response.
        channels.findViewById(R.id.item_tv_normal_button).performClick();
        ViewGroup guide = channels.findViewById(R.id.item_tv_normal_epg_container);
        until(() -> guide.getChildCount() == 1);
        assertEquals("新闻联播", texts(guide, R.id.item_epg_name));
    }

    @Test
    public void meTabCountsAndOpensEachOfItsScreens() throws Exception {
        // Two bare history rows, ids 1 and 2, which the history count shows as 2.
        app.database.HistoryDao history = new app.database.HistoryDao(app);
        for (int id = 1; id <= 2; id++) {
            app.database.HistoryItem item = new app.database.HistoryItem();
            item.setId(id);
            history.insert(item);
        }
        // One episode directory holding a .ts file, which the download count shows as 1.
        java.io.File episode = new java.io.File(app.getExternalFilesDir("下载"), "剧甲/第1集");
        episode.mkdirs();
        new java.io.File(episode, "1.ts").createNewFile();
        HomeActivity home = start();
        showTab(home, 3);
        assertEquals("2", ((TextView) home.findViewById(R.id.fragment_user_history_count)).getText());
        assertEquals("0", ((TextView) home.findViewById(R.id.fragment_user_enshrine_count)).getText());
        assertEquals("1", ((TextView) home.findViewById(R.id.fragment_user_download_count)).getText());
        // rows and screens are matched by index; each click must start the screen at the same
        // position.
        int[] rows = {R.id.user_setting, R.id.user_tool, R.id.user_subscribe, R.id.user_suggest, R.id.user_about,
                R.id.fragment_user_history, R.id.fragment_user_enshrine, R.id.fragment_user_download};
        Class<?>[] screens = {SettingActivity.class, ToolActivity.class, SubscribeActivity.class, SuggestActivity.class,
                com.fennotro.pro.Activity.AboutActivity.class, com.fennotro.pro.Activity.HistoryActivity.class,
                com.fennotro.pro.Activity.EnshrineActivity.class, DownloadActivity.class};
        for (int i = 0; i < rows.length; i++) {
            home.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void meTabClearsTheCacheSharesChecksTheUpdateAndAsksForTheRewardAd() throws Exception {
        String apk = "http://127.0.0.1/app.apk";
        // An optional update with version 9.9 shows a dialog at start whose neutral button is
        // visible.
        config.put("update", new JSONObject().put("version", "9.9").put("visible", true).put("info", "更快")
                .put("url", apk).put("title", "发现新版本").put("optional", true));
        // After clearing, the junk preferences file is gone, setting survives, and the cache file
        // is deleted.
        PrefsUtil.open(app, "junk").edit().putString("a", "b").commit();
        PrefsUtil.open(app, "setting").edit().putString("a", "b").commit();
        java.io.File cached = new java.io.File(app.getCacheDir(), "page.html");
        cached.createNewFile();
        // Preference files live under the data directory in shared_prefs.
        java.io.File prefs = new java.io.File(app.getApplicationInfo().dataDir, "shared_prefs");
        HomeActivity home = start();
        until(() -> dialog() != null && dialog().isShowing());
        assertEquals(View.VISIBLE, dialog().getButton(AlertDialog.BUTTON_NEUTRAL).getVisibility());
        // The update dialog is dismissed before the me tab is opened.
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        showTab(home, 3);

        home.findViewById(R.id.user_clear_cache).performClick();
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(new java.io.File(prefs, "junk.xml").exists());
        assertTrue(new java.io.File(prefs, "setting.xml").exists());
        assertFalse(cached.exists());

        home.findViewById(R.id.user_shared).performClick();
        until(() -> shadowOf(home).peekNextStartedActivity() != null);
        // The share intent wraps an inner intent whose text starts with the share URL, the Base64
        // of the update's url as download, then a subscribe parameter.
        String message = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT, Intent.class)
                .getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(message, message.startsWith(ServerUrls.getShareUrl() + "?download=" + codec.Base64Util.encode(apk) + "&subscribe="));

        home.findViewById(R.id.user_update).performClick();
        // Checking by hand shows the update dialog again with its positive button labelled 升级 and
        // the neutral button not visible.
        until(() -> "升级".contentEquals(dialog().getButton(AlertDialog.BUTTON_POSITIVE).getText()) && dialog().getButton(AlertDialog.BUTTON_NEUTRAL).getVisibility() != View.VISIBLE);
        assertTrue(dialog().isShowing());

        home.findViewById(R.id.user_donate).performClick();
        // Confirming the reward ad ends in a toast saying the ad could not be loaded.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("广告加载失败，请稍后再试", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void meTabShowsTheInstalledVersionAndSaysItIsTheLatestWhenTheConfigNamesIt() throws Exception {
        // The config names version 1.0, the version the screen shows, so the check answers with
        // the already-latest toast.
        config.put("update", new JSONObject().put("version", "1.0").put("visible", true).put("info", "更快")
                .put("url", "http://127.0.0.1/app.apk").put("title", "发现新版本"));
        HomeActivity home = start();
        showTab(home, 3);
        assertEquals("v_1.0", ((TextView) home.findViewById(R.id.fragment_user_version)).getText().toString());
        home.findViewById(R.id.user_update).performClick();
        until(() -> "已是最新版！".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals("已是最新版！", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void noticeCountsDownAndIsNotShownAgainThenSearchAndBackTwice() throws Exception {
        // A notice with id n1 and post 3000: at first its positive button is disabled and the
        // negative one gone.
        config.put("notice", new JSONObject().put("id", "n1").put("title", "公告").put("info", "新片上线")
                .put("visible", true).put("post", 3000));
        HomeActivity home = start();
        until(() -> dialog() != null && dialog().isShowing());
        AlertDialog notice = dialog();
        assertFalse(notice.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        assertEquals(View.GONE, notice.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        // Advancing the looper clock by 3500 ms, past the 3000 in post, enables the positive
        // button.
        ShadowLooper.idleMainLooper(3500, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertTrue(notice.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled());
        assertEquals("好的", notice.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // The negative button stores notice_n1 as false in the dialog preferences, so the notice
        // is not shown again.
        notice.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(PrefsUtil.open(app, "dialog").getBoolean("notice_n1", true));

        home.findViewById(R.id.actionbar_search_bar).performClick();
        assertEquals(SearchActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        android.view.KeyEvent back = new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK);
        // The first back press is consumed with a toast and doesn't finish; a second press
        // finishes the screen.
        assertTrue(home.onKeyDown(back.getKeyCode(), back));
        assertEquals("再按一次退出！", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onKeyDown(back.getKeyCode(), back);
        assertTrue(home.isFinishing());
    }
}
