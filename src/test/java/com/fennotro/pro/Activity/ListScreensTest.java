/*
 * Exercises the favourites and history list screens in Robolectric against their real DAOs. A
 * row's link opens a detail or search screen, and its play control asks for confirmation and then
 * starts the player. A long press deletes one row, pull-to-refresh reloads from the DAO, and the
 * remove button toggles a selection mode before deleting the checked rows. The static helpers read
 * rows, take the next started activity, confirm the latest dialog and fire the refresh listener.
 */
package com.fennotro.pro.Activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.fennotro.pro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

import app.database.Favorite;
import app.database.FavoriteDao;
import app.database.HistoryDao;
import app.database.HistoryItem;
import app.subscribe2.PlayerActivity;
import app.subscribe2.PresentationActivity;
import app.subscribe2.SearchActivity;

@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {

    /**
     * populateItems makes the ListView build its child views, which Robolectric doesn't do on its
     * own. It runs on every call, so the rows always reflect the adapter's current data.
     */
    private static View row(Activity a, int i) {
        ListView list = a.findViewById(R.id.store_listview);
        shadowOf(list).populateItems();
        return list.getChildAt(i);
    }

    /**
     * Each call consumes the next queued started intent, so successive calls see successive
     * launches.
     */
    private static String started(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    private static void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets work posted by the positive button, such as starting the
        // player, run before the assertion.
        ShadowLooper.idleMainLooper();
    }

    /** Pull to refresh: the listener that the screen gave its swipe layout. */
    private static void pull(Activity a) throws Exception {
        // The listener sits in a private field with no getter, so reflection reads mListener and
        // calls onRefresh directly, as a finished pull would.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(a.findViewById(R.id.store_swipe))).onRefresh();
    }

    private static Favorite favorite(int id, String name, String href, String playUrl) {
        Favorite f = new Favorite();
        f.setId(id);
        f.setName(name);
        f.setHref(href);
        f.setPlayUrl(playUrl);
        return f;
    }

    @Test
    public void favouritesOpenPlayDeleteRefreshAndDeleteAll() throws Exception {
        FavoriteDao dao = new FavoriteDao(RuntimeEnvironment.getApplication());
        // A has a play URL but an empty href, and B has the reverse. The clicks below show that a
        // row with an empty href opens search instead of the detail screen.
        dao.insert(favorite(1, "A", "", "http://v.example/a.m3u8"));
        dao.insert(favorite(2, "B", "http://v.example/b", ""));
        EnshrineActivity a = Robolectric.setupActivity(EnshrineActivity.class);

        // B sits in row 0 although it was inserted second, so rows don't follow insertion order.
        assertEquals("B", ((TextView) row(a, 0).findViewById(R.id.item_data_name)).getText().toString());
        row(a, 0).findViewById(R.id.item_data_href).performClick();
        assertEquals(PresentationActivity.class.getName(), started(a));
        row(a, 1).findViewById(R.id.item_data_href).performClick();
        assertEquals(SearchActivity.class.getName(), started(a));
        row(a, 1).findViewById(R.id.item_data_src).performClick();
        confirm();
        assertEquals(PlayerActivity.class.getName(), started(a));

        // A long press on row 0 deletes B after confirmation, which leaves one stored favourite.
        row(a, 0).findViewById(R.id.item_data_href).performLongClick();
        confirm();
        assertEquals(1, dao.count());

        dao.insert(favorite(3, "C", "http://v.example/c", ""));
        // The refresh reloads from the DAO and picks up C, inserted without the screen's
        // knowledge: the 1 left plus 1 new gives 2.
        pull(a);
        assertEquals(2, ((ListView) a.findViewById(R.id.store_listview)).getAdapter().getCount());

        // The first remove tap enters selection mode, select-all checks every row, and the second
        // tap deletes them. With nothing left, the empty-state view becomes visible.
        a.findViewById(R.id.store_remove).performClick();
        a.findViewById(R.id.store_all_check).performClick();
        a.findViewById(R.id.store_remove).performClick();
        assertEquals(0, dao.count());
        assertEquals(View.VISIBLE, a.findViewById(R.id.store_have_not).getVisibility());
    }

    @Test
    public void historyOpensPlaysAndDeletesAll() {
        HistoryDao dao = new HistoryDao(RuntimeEnvironment.getApplication());
        // Both items have an href and a play URL, so row 0 opens the detail screen and its play
        // control reaches the player.
        for (int id = 1; id <= 2; id++) {
            HistoryItem h = new HistoryItem();
            h.setId(id);
            h.setName("V" + id);
            h.setHref("http://v.example/" + id);
            h.setPlayUrl("http://v.example/" + id + ".m3u8");
            dao.insert(h);
        }
        HistoryActivity a = Robolectric.setupActivity(HistoryActivity.class);

        row(a, 0).findViewById(R.id.item_data_href).performClick();
        assertEquals(PresentationActivity.class.getName(), started(a));
        row(a, 0).findViewById(R.id.item_data_src).performClick();
        confirm();
        assertEquals(PlayerActivity.class.getName(), started(a));

        // Only row 1 is checked before the second remove tap, so one of the two items remains.
        a.findViewById(R.id.store_remove).performClick();
        row(a, 1).findViewById(R.id.item_data_checkbox).performClick();
        a.findViewById(R.id.store_remove).performClick();
        assertEquals(1, dao.count());
    }
}
