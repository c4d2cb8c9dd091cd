/*
 * Runs the launch path against a MockWebServer: one dispatcher answers every request by its path,
 * and the test points the app's config URL, list site and home tabs at that server and stores a
 * subscription before the splash starts. It then accepts the storage dialog, reports a granted
 * permission to the splash, builds HomeActivity from the intent the splash started, and polls
 * until cards appear before printing the visible texts. It asserts nothing, so it fails only when
 * an exception is thrown.
 */
package app.subscribe2;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.fennotro.pro.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

import app.config.ServerUrls;
import app.main.MainFragment;
import app.main.VideoListFragment;
import app.prefs.PrefsUtil;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Starts the app as the launcher does, under Robolectric: the splash, its storage question
 * answered with a yes, no ad, then the home screen, and prints what it shows. The app's config,
 * a subscription and the home lists come from a local server with sample data:
 * mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        // Calling url() starts the server, so base is known before the bodies that link back to it
        // are built.
        MockWebServer server = new MockWebServer();
        String base = server.url("/").toString();
        JSONArray results = new JSONArray();
        for (String name : new String[]{"示例剧一", "示例剧二", "示例剧三"}) {
            // Each result becomes one card, and its name is what the Cards line prints.
            results.put(new JSONObject().put("v_picurl", "").put("name", name).put("url", "/v/" + name)
                    .put("doctype", "3").put("score", "8.0").put("year", "2021"));
        }
        // The page embeds the JSON as window.__INITIAL_STATE__ inside a script tag, with
        // searchData.$params.start at "0" and an empty filter_list, followed by a trailing
        // function call.
        String list = "<script>window.__INITIAL_STATE__=" + new JSONObject().put("list", new JSONObject().put("searchData",
                new JSONObject().put("$params", new JSONObject().put("start", "0")).put("results", results)
                        .put("list", new JSONObject().put("filter_list", new JSONArray()))))
                + ";(function(){})()</script>";
        // The config has an empty shieldManager and one home notice whose tips text is printed on
        // the Notice line.
        String config = new JSONObject().put("shieldManager", new JSONObject()).put("noticeForHome", new JSONArray()
                .put(new JSONObject().put("tips", "示例数据来自本机的服务").put("url", "about:blank"))).toString();
        // The single fastVideoList entry points back at this server's fv.mp4.
        String subscription = new JSONObject().put("targetVersion", 1).put("author", "示例").put("contact", "-")
                .put("migrateLink", "").put("fastVideoList", new JSONArray().put(new JSONObject().put("fvName", "示例速看")
                        .put("fvUrl", base + "fv.mp4").put("extensions", "mp4"))).toString();
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                // Paths starting with /config get the config and /sub the subscription; anything
                // else, including every tab's list URL, gets the same list page.
                String body = path.startsWith("/config") ? config : path.startsWith("/sub") ? subscription : list;
                return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8").setBody(body);
            }
        });
        // These static fields are overwritten in place, so the change lasts for any later code in
        // the same JVM that reads them.
        ServerUrls.servers[0][1] = base + "config";
        VideoListFragment.site = base.substring(0, base.length() - 1);
        // TABS is private, so reflection reads it; element 0 of each row stays as the tab's query
        // and element 1 is replaced by a URL on the local server.
        Field tabs = MainFragment.class.getDeclaredField("TABS");
        tabs.setAccessible(true);
        for (String[] tab : (String[][]) tabs.get(null)) tab[1] = base + "list?tab=" + tab[0];
        Application app = RuntimeEnvironment.getApplication();
        // commit writes synchronously, so the subscription, which offers only the fastVideoList
        // unit, is stored before the splash is built.
        PrefsUtil.open(app, "subscribe").edit().putString("subscribeInfo", new JSONObject().put("示例订阅",
                new JSONObject().put("url", base + "sub").put("unit", new JSONArray().put("fastVideoList"))).toString()).commit();

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println("Screen: " + splash.getClass().getSimpleName() + ", asking: storage permission");
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Robolectric shows no system permission prompt, so the test grants the permission and
        // calls onRequestPermissionsResult itself with request code 1.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        splash.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        // HomeActivity is built from the intent the splash started, so it gets the same extras the
        // splash passed.
        Activity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        ViewGroup cards = home.findViewById(R.id.fragment_main_recyclerview);
        // Polls up to 300 times at 10 ms, about three seconds, idling the main looper each round
        // so results posted to it run; it stops early once the list holds four children.
        for (int i = 0; i < 300 && (cards.getChildCount() < 4); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        System.out.println("Screen: " + home.getClass().getSimpleName());
        System.out.println("Tabs: " + texts(home.findViewById(R.id.home_bottombar_parent), R.id.item_buttombar_text));
        System.out.println("Home lists: " + texts(home.findViewById(R.id.fragment_main_pages_bar), R.id.tips_button));
        System.out.println("Notice: " + ((TextView) home.findViewById(R.id.tips_text)).getText());
        System.out.println("Cards: " + texts(cards, R.id.video_card_name));
        server.shutdown();
    }

    /**
     * Joins, with " | " between them, the texts of the views with the given id under each direct
     * child; children without such a view are skipped and an empty parent gives "".
     */
    private static String texts(ViewGroup parent, int id) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View v = parent.getChildAt(i).findViewById(id);
            if (v != null) sb.append(sb.length() == 0 ? "" : " | ").append(((TextView) v).getText());
        }
        return sb.toString();
    }
}
