/*
 * Drives SearchActivity under Robolectric, with its network sources pointed at a MockWebServer
 * through static fields of the activity and SearchFragment and through the subscription prefs. A
 * submitted keyword fills the web-search list on the first pager page and SourceSearchFragment on
 * the second, which shows one tab per subscribed site. Tests wait on the paused main looper for
 * async results. They then check list rows, started intents, the history, favourite and search
 * tables, and how the source page answers PlayNextEvent and ItemMenuEvent carrying its tag.
 * Unserved paths, including the suggestion API and the keyword 坏, get 500, which drives the error
 * views.
 */
package app.subscribe2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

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
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.database.FavoriteDao;
import app.database.HistoryDao;
import app.database.SearchDao;
import app.event.ItemMenuEvent;
import app.event.PlayNextEvent;
import app.main.SearchFragment;
import app.main.SourceSearchFragment;
import app.subscribe.SubscribeManager;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The search screen over a local server: the web-search page, the hot words and suggestions, and a
 * subscription of two MacCMS sites that find the keyword 片名.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    /**
     * Percent-encoded keyword as it appears in request paths; the dispatcher matches it at the
     * start of both the web-search and the MacCMS requests.
     */
    private static final String KEY = "%E7%89%87%E5%90%8D";
    private final MockWebServer server = new MockWebServer();
    private final List<String> played = new ArrayList<>();
    private SearchActivity activity;
    private String base;

    @Before
    public void setUp() throws Exception {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                String body;
                // Any app config request gets an empty shieldManager.
                if (path.equals("/appConfig.json"))
                    body = "{\"shieldManager\":{}}";
                else if (path.equals("/hotsugg"))
                    body = "<script>window.__INITIAL_STATE__={\"hotsugg\":{\"itemData\":{\"hot\":[{\"name\":\"片名\",\"url\":\"/h\"}]}}};(function(){})</script>";
                else if (path.startsWith("/v?query=" + KEY))
                    body = "<script>window.__INITIAL_STATE__={\"result\":{\"star_summary\":1,\"longVideo\":{\"detail\":{\"name\":\"某人\",\"work\":\"演员\"}},"
                            + "\"starLongVideo\":[{\"doctype\":\"film\",\"results\":[{\"name\":\"片名\",\"year\":\"2020\",\"tiny_url\":\"/film/1\","
                            + "\"v_picurl\":\"" + base + "p.jpg\",\"score\":\"9\",\"style\":\"剧情\",\"director\":\"导演甲\"}]}]}};(function(){})</script>";
                else if (path.startsWith("/v?query=%E5%89%A7%E5%90%8D"))
                    body = "<script>window.__INITIAL_STATE__={\"result\":{\"longVideo\":{\"results\":[{\"name\":\"剧名\",\"director\":\"导演乙\"}]}}};(function(){})</script>";
                else if (path.startsWith("/mac?wd=" + KEY))
                    body = "{\"list\":[{\"vod_name\":\"片名\",\"vod_pic\":\"p.jpg\",\"vod_remarks\":\"HD\",\"vod_year\":\"2020\",\"type_name\":\"电影\","
                            + "\"vod_play_from\":\"m3\",\"vod_play_url\":\"第1集$" + base + "v/1.m3u8#第2集$" + base + "v/2.m3u8\"}]}";
                else return new MockResponse().setResponseCode(500);
                // The charset header lets the Chinese bodies be read as UTF-8.
                return new MockResponse().setBody(body).setHeader("Content-Type", "text/html; charset=utf-8");
            }
        });
        // Loopback on port 0, so each test gets a free port.
        server.start(java.net.InetAddress.getLoopbackAddress(), 0);
        base = server.url("/").toString();
        SearchActivity.hotPage = base + "hotsugg";
        SearchActivity.suggestApi = base + "sugg";
        SearchFragment.site = base.substring(0, base.length() - 1);
        LocalAppConfig.point(server);

        JSONArray sites = new JSONArray();
        // Two sites with one searchUrl give two tabs over one work; matchSource m3 equals the
        // vod_play_from value the server sends.
        for (String name : new String[]{"甲站", "乙站"})
            sites.put(new JSONObject().put("configType", "MacCMS").put("configName", name)
                    .put("searchUrl", base + "mac?wd={SearchWord}").put("extensions", "m3u8").put("matchSource", "m3"));
        JSONObject data = new JSONObject().put("targetVersion", 1).put("searchConfig", sites)
                .put("searchManager", new JSONObject());
        RuntimeEnvironment.getApplication().getSharedPreferences("subscribe", 0).edit().putString("customData", data.toString())
                .putString("customInfo", "{\"customInfo\":{\"unit\":[\"searchConfig\",\"searchManager\"]}}").commit();
        // The static instance field is cleared so that no manager left by an earlier test in the
        // same JVM is reused with old prefs.
        Field instance = SubscribeManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        // Finished before settling, and the server is shut down last.
        activity.finish();
        LocalAppConfig.settle(activity);
        server.shutdown();
    }

    /**
     * Up to 500 rounds of idling the main looper and sleeping 10 ms; the final assert fails the
     * test if time runs out.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private void search(String keyword) {
        ((SearchView) activity.findViewById(R.id.search_word)).setQuery(keyword, true);
        // The query above is set with submit true, which calls onQueryTextSubmit as the keyboard
        // action would; idling runs what it posts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private SourceSearchFragment sourcePage() throws InterruptedException {
        search("片名");
        ((ViewPager) activity.findViewById(R.id.search_activity_viewpager)).setCurrentItem(1);
        // Page 1 of the pager is the source page; the fragment is then taken as the second one in
        // the manager, and the wait ends when both site tabs exist.
        shadowOf(Looper.getMainLooper()).idle();
        SourceSearchFragment page = (SourceSearchFragment) activity.getSupportFragmentManager().getFragments().get(1);
        ViewGroup tabs = page.getView().findViewById(R.id.fragment_source_layout);
        waitFor(() -> tabs.getChildCount() == 2);
        return page;
    }

    /**
     * A position has a holder only once the list has laid it out, so the call waits for one.
     */
    private RecyclerView.ViewHolder row(View list, int position) throws InterruptedException {
        waitFor(() -> ((RecyclerView) list).findViewHolderForAdapterPosition(position) != null);
        return ((RecyclerView) list).findViewHolderForAdapterPosition(position);
    }

    /** Opens the first source's row and waits for its episode labels. */
    private GridLayout episodes(SourceSearchFragment page) throws InterruptedException {
        ViewPager2 pager = page.getView().findViewById(R.id.fragment_source_view_pager2);
        // ViewPager2's first child is its internal RecyclerView; the holder at 0 there is the
        // first tab's page, itself a RecyclerView of source rows.
        View list = ((RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(0).itemView;
        // Clicking the first row asks its site for the episodes.
        row(list, 0).itemView.performClick();
        // The row is bound again, perhaps in another holder, once its episodes arrive.
        waitFor(() -> ((RecyclerView) list).findViewHolderForAdapterPosition(0) != null && ((GridLayout)
                ((RecyclerView) list).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_search_source_grid)).getChildCount() == 2);
        // Read again after the wait, since the grid seen before may belong to a recycled holder.
        return row(list, 0).itemView.findViewById(R.id.item_search_source_grid);
    }

    private TextView label(ViewGroup grid, int i) {
        return grid.getChildAt(i).findViewById(R.id.item_label);
    }

    private final PlayerPage player = (item, pageUrl, playUrl, headers, type) -> played.add(item + " " + playUrl + " " + type);

    @Test
    public void typedKeywordListsWorksAndThePersonAndARowOpensTheDetailScreen() throws Exception {
        search("片名");
        RecyclerView list = activity.findViewById(R.id.fragment_search_recyclerview);
        // The person header, the swipe hint and one work.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals("某人", ((TextView) row(list, 0).itemView.findViewById(R.id.activity_search_star_name)).getText().toString());
        View work = row(list, 2).itemView;
        assertEquals("导演：导演甲", ((TextView) work.findViewById(R.id.item_search_video_info_c)).getText().toString());

        work.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("app.subscribe2.PresentationActivity", intent.getComponent().getClassName());
        // The page-relative tiny_url /film/1 is completed with a fixed host, not with base.
        assertEquals("https://wapv.sogou.com/film/1", intent.getStringExtra("url"));
        assertEquals("片名", intent.getStringExtra("title"));
        assertEquals(base + "p.jpg", intent.getStringExtra("src"));
        assertEquals("2020", intent.getStringExtra("year"));
    }

    @Test
    public void searchesInARowShowTheirOwnHeaderAndRowsAndAFailedOneShowsNone() throws Exception {
        // 剧名 comes back after 片名 to show that the second search drops the first one's person
        // header.
        for (String word : new String[]{"剧名", "片名", "剧名"}) {
            search(word);
            RecyclerView list = activity.findViewById(R.id.fragment_search_recyclerview);
            // Only 片名's page has the person header, above the swipe hint.
            int tips = word.equals("片名") ? 1 : 0;
            // The count is 3 for 片名 (header, hint, row) and 2 for 剧名 (hint, row).
            waitFor(() -> list.getAdapter().getItemCount() == tips + 2);
            assertEquals(tips == 1, row(list, 0).itemView.findViewById(R.id.activity_search_star_name) != null);
            assertNotNull(row(list, tips).itemView.findViewById(R.id.tips_text));
            assertEquals(word, ((TextView) row(list, tips + 1).itemView.findViewById(R.id.item_search_video_name)).getText().toString());
        }
        // A failing search must clear the rows of the last good one, leaving the adapter empty.
        search("坏");
        waitFor(() -> activity.findViewById(R.id.fragment_search_error_tips).getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.fragment_search_recyclerview)).getAdapter().getItemCount());
    }

    @Test
    public void sourcePageShowsEachSiteAndPlaysAnEpisodeAndKeepsFavourites() throws Exception {
        SourceSearchFragment page = sourcePage();
        ViewGroup tabs = page.getView().findViewById(R.id.fragment_source_layout);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabs.getChildCount(); i++)
            names.add(((TextView) tabs.getChildAt(i).findViewById(R.id.item_source_name)).getText().toString());
        // Sorted because the two sites can answer in either order.
        names.sort(null);
        assertEquals("[乙站, 甲站]", names.toString());

        GridLayout grid = episodes(page);
        // Label 2 stands for the site's 第2集 entry.
        assertEquals("2", label(grid, 1).getText().toString());
        label(grid, 1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("app.subscribe2.PlayerActivity", intent.getComponent().getClassName());
        assertEquals("片名", intent.getStringExtra("name"));
        assertEquals("2", intent.getStringExtra("item"));
        assertEquals(base + "v/2.m3u8", intent.getStringExtra("url"));
        // Either site can be the first tab, so the test checks only that the source is one of the
        // names.
        String source = intent.getStringExtra("source");
        assertTrue(names.contains(source));
        // from carries the page's tag, which the page later matches against bus events.
        assertEquals(page.tag, intent.getStringExtra("from"));
        assertEquals("m3u8", intent.getStringExtra("playType"));
        HistoryDao history = new HistoryDao(activity);
        assertEquals("2", history.findByName("片名").getItem());

        FavoriteDao favorites = new FavoriteDao(activity);
        // The grid's parent is the row view; its long press saves the favourite with the playing
        // site, and a second press removes it.
        View item = (View) grid.getParent();
        item.performLongClick();
        assertEquals(source, favorites.findByName("片名").getSource());
        item.performLongClick();
        assertEquals(0, favorites.count());
    }

    @Test
    public void searchesAreKeptShownReusedAndClearedAndHotWordsFillTheBox() throws Exception {
        ViewGroup hot = activity.findViewById(R.id.hot_search);
        // Hot words come from the hotsugg page; clicking one searches it and stores it.
        waitFor(() -> hot.getChildCount() == 1);
        hot.getChildAt(0).performClick();
        SearchView box = activity.findViewById(R.id.search_word);
        assertEquals("片名", box.getQuery().toString());
        SearchDao searches = new SearchDao(activity);
        assertNotNull(searches.findIdByInfo("片名"));

        // An empty query brings back the history list, which holds the one stored search.
        box.setQuery("", false);
        ViewGroup history = activity.findViewById(R.id.search_history_search);
        assertEquals(1, history.getChildCount());
        history.getChildAt(0).performClick();
        assertEquals("片名", box.getQuery().toString());

        activity.findViewById(R.id.search_remove_all_history).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The clear-all button asks for confirmation; its positive button removes every search and
        // hides the history block.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, searches.maxId());
        assertEquals(View.GONE, activity.findViewById(R.id.search_history_layout).getVisibility());
    }

    @Test
    public void emptyKeywordIsRefusedAndFailingPagesShowTheErrorView() throws Exception {
        // A blank query returns false and leaves the pager hidden and the search table empty.
        assertFalse(activity.onQueryTextSubmit("  "));
        assertEquals(View.GONE, activity.findViewById(R.id.search_activity_viewpager).getVisibility());
        assertEquals(0, new SearchDao(activity).maxId());

        // 坏 is not served, so the web search fails and shows the network error text.
        search("坏");
        View error = activity.findViewById(R.id.fragment_search_error_tips);
        waitFor(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("请检查网络后重试！", ((TextView) error.findViewById(R.id.fragment_search_error_text)).getText().toString());

        ((ViewPager) activity.findViewById(R.id.search_activity_viewpager)).setCurrentItem(1);
        // The source page fails as well, because both sites' requests get 500.
        View sourceError = activity.findViewById(R.id.fragment_search_source_error_tips);
        waitFor(() -> sourceError.getVisibility() == View.VISIBLE);
    }

    @Test
    public void playerEventsAreAnsweredByTheSourcePageThatOpenedIt() throws Exception {
        SourceSearchFragment page = sourcePage();
        GridLayout grid = episodes(page);
        // Playing an episode first makes this page the one that opened the player before events
        // are posted.
        label(grid, 0).performClick();

        // The event for another tag is ignored, so only the second post adds to played.
        EventBus.getDefault().post(new PlayNextEvent("another page", "1", player));
        EventBus.getDefault().post(new PlayNextEvent(page.tag, "1", player));
        assertEquals("[2 " + base + "v/2.m3u8 m3u8]", played.toString());

        GridLayout menu = new GridLayout(activity);
        EventBus.getDefault().post(new ItemMenuEvent(page.tag, menu, player));
        assertEquals(2, menu.getChildCount());
        menu.getChildAt(0).findViewById(R.id.item_menu_label).performClick();
        // Menu item 0 plays episode 1, so the second entry's url is v/1.m3u8.
        assertEquals(base + "v/1.m3u8", played.get(1).split(" ")[1]);
    }
}
