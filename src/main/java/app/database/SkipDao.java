/*
 * Keeps one integer time per name in the skip table through SkipItem, in the same shape as the
 * jump table: lookups by name return Integer or null, while insert and update use the id inside
 * the item. Each call gets the writable database from its own DatabaseHelper.
 */
package app.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class SkipDao {
    private final DatabaseHelper helper;
    private SQLiteDatabase db;

    public SkipDao(Context context) {
        helper = new DatabaseHelper(context);
    }

    public void insert(SkipItem skipItem) {
        db = helper.getWritableDatabase();
        db.execSQL("insert into skip (id,name,time) values (?,?,?)", new Object[]{skipItem.getId(), skipItem.getName(), skipItem.getTime()});
    }

    public void clear() {
        db = helper.getWritableDatabase();
        db.execSQL("delete from skip");
    }

    public int maxId() {
        db = helper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select max(id) from skip", null);
        int maxId = 0;
        if (cursor.moveToNext()) {
            maxId = cursor.getInt(0);
        }
        cursor.close();
        return maxId;
    }

    /**
     * Returns the first matching id, or null, so that a missing name is not confused with id 0.
     */
    public Integer findIdByName(String name) {
        db = helper.getWritableDatabase();
        Integer id = null;
        Cursor cursor = db.rawQuery("select id from skip where name=?", new String[]{name});
        if (cursor.moveToNext()) {
            id = cursor.getInt(0);
        }
        cursor.close();
        return id;
    }

    /**
     * Reads the whole row and takes time by column name, guarded against a -1 index; no matching
     * row gives null.
     */
    public Integer findTimeByName(String name) {
        db = helper.getWritableDatabase();
        Integer time = null;
        Cursor cursor = db.rawQuery("select * from skip where name=?", new String[]{name});
        if (cursor.moveToNext()) {
            int index = cursor.getColumnIndex("time");
            if (index != -1) time = cursor.getInt(index);
        }
        cursor.close();
        return time;
    }

    /**
     * Overwrites name and time for the row whose id equals skipItem's id.
     */
    public void update(SkipItem skipItem) {
        db = helper.getWritableDatabase();
        db.execSQL("update skip set name=?,time=? where id=?", new Object[]{skipItem.getName(), skipItem.getTime(), skipItem.getId()});
    }
}
