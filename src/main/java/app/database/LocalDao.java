/*
 * Keeps rows of the local table keyed by name, each with source and item text, mapped to
 * LocalItem. Every call takes the writable database from its own DatabaseHelper; insert and update
 * use the id carried by the item, and deletion goes by name.
 */
package app.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class LocalDao {
    private final DatabaseHelper helper;
    private SQLiteDatabase db;

    public LocalDao(Context context) {
        helper = new DatabaseHelper(context);
    }

    public void insert(LocalItem item) {
        db = helper.getWritableDatabase();
        db.execSQL("insert into local (id,name,source,item) values (?,?,?,?)", new Object[]{item.getId(), item.getName(), item.getSource(), item.getItem()});
    }

    public LocalItem findByName(String name) {
        LocalItem localItem = null;
        db = helper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select * from local where name=?", new String[]{name});
        // Only the first match is read, and a LocalItem is built only when all four columns are
        // found; otherwise null is returned, the same as for no match.
        if (cursor.moveToNext()) {
            int id0 = cursor.getColumnIndex("id");
            int name0 = cursor.getColumnIndex("name");
            int source0 = cursor.getColumnIndex("source");
            int item0 = cursor.getColumnIndex("item");
            if (id0 != -1 && name0 != -1 && source0 != -1 && item0 != -1) {
                localItem = new LocalItem();
                localItem.setId(cursor.getInt(id0));
                localItem.setName(cursor.getString(name0));
                localItem.setSource(cursor.getString(source0));
                localItem.setItem(cursor.getString(item0));
            }
        }
        cursor.close();
        return localItem;
    }

    public int maxId() {
        db = helper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select max(id) from local", null);
        int maxId = 0;
        if (cursor.moveToNext()) {
            maxId = cursor.getInt(0);
        }
        cursor.close();
        return maxId;
    }

    /**
     * Removes every row whose name equals the argument, not only the first.
     */
    public void delete(String name) {
        db = helper.getWritableDatabase();
        db.execSQL("delete from local where name=?", new Object[]{name});
    }

    /**
     * Selects by item's id and rewrites name, source and item.
     */
    public void update(LocalItem item) {
        db = helper.getWritableDatabase();
        db.execSQL("update local set name=?,source=?,item=? where id=?", new Object[]{item.getName(), item.getSource(), item.getItem(), item.getId()});
    }
}
