/*
 * Exercises the two database access objects against the Robolectric application. Favourites get
 * ids from maxId plus one, then are looked up, counted and deleted by name and by id. History rows
 * are inserted, updated in place under the id found for their name, and listed in slices.
 */
package app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.prefs.AppContextHolder;

@RunWith(RobolectricTestRunner.class)
public class DaoTest {
    @Test
    public void favouritesAreAddedFoundCountedAndDeleted() {
        FavoriteDao dao = new FavoriteDao(new AppContextHolder(RuntimeEnvironment.getApplication()));
        for (String name : new String[]{"甲", "乙"}) {
            Favorite favorite = new Favorite();
            // maxId is read again before each insert, so the two favourites get consecutive ids.
            favorite.setId(dao.maxId() + 1);
            favorite.setName(name);
            favorite.setHref("http://example.test/" + name);
            dao.insert(favorite);
        }
        assertEquals(2, dao.count());
        assertEquals("http://example.test/乙", dao.findByName("乙").getHref());
        dao.deleteByName("甲");
        assertNull(dao.findByName("甲"));
        // deleteByIds takes an array; here it holds the one id still found by name, so the count
        // drops to zero.
        dao.deleteByIds(new Integer[]{dao.findIdByName("乙")});
        assertEquals(0, dao.count());
    }

    @Test
    public void historyKeepsOneRowPerNameAndPages() {
        HistoryDao dao = new HistoryDao(RuntimeEnvironment.getApplication());
        HistoryItem item = new HistoryItem();
        item.setId(1);
        item.setName("片名");
        item.setItem("第1集");
        dao.insert(item);
        item.setItem("第2集");
        // The update targets the row whose id findIdByName returns, so the second episode replaces
        // the first and the count stays at one.
        dao.update(item, dao.findIdByName("片名"));
        assertEquals(1, dao.count());
        assertEquals("第2集", dao.findByName("片名").getItem());
        // The single row is returned when the first argument is 0 and not when it is 1.
        assertEquals(1, dao.list(0, 10).size());
        assertEquals(0, dao.list(1, 10).size());
    }
}
