/*
 * Stores one integer time per name in the jump table, which the version 6 upgrade step adds to
 * older database files. Rows are found by name through findIdByName and findTimeByName, while
 * insert and update use the id carried by the JumpItem; nothing here keeps names unique.
 */
package app.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class JumpDao {
    private final DatabaseHelper helper;
    private SQLiteDatabase db;

    public JumpDao(Context context) {
        helper = new DatabaseHelper(context);
    }

    public void insert(JumpItem jumpItem) {
        db = helper.getWritableDatabase();
        db.execSQL("insert into jump (id,name,time) values (?,?,?)", new Object[]{jumpItem.getId(), jumpItem.getName(), jumpItem.getTime()});
    }

    public void clear() {
        db = helper.getWritableDatabase();
        db.execSQL("delete from jump");
    }

    public int maxId() {
        db = helper.getWritableDatabase();
        // The aggregate yields one row either way, so if is enough where other DAOs use while.
        Cursor cursor = db.rawQuery("select max(id) from jump", null);
        int maxId = 0;
        if (cursor.moveToNext()) {
            maxId = cursor.getInt(0);
        }
        cursor.close();
        return maxId;
    }

    public Integer findIdByName(String name) {
        db = helper.getWritableDatabase();
        Integer id = null;
        Cursor cursor = db.rawQuery("select id from jump where name=?", new String[]{name});
        if (cursor.moveToNext()) {
            id = cursor.getInt(0);
        }
        cursor.close();
        return id;
    }

    /**
     * Returns the time of the first row with this name, or null when no row matches; the -1 check
     * leaves null if the time column is absent from the result.
     */
    public Integer findTimeByName(String name) {
        db = helper.getWritableDatabase();
        Integer time = null;
        Cursor cursor = db.rawQuery("select * from jump where name=?", new String[]{name});
        if (cursor.moveToNext()) {
            int index = cursor.getColumnIndex("time");
            if (index != -1) time = cursor.getInt(index);
        }
        cursor.close();
        return time;
    }

    /**
     * Matches by jumpItem's id and rewrites both name and time.
     */
    public void update(JumpItem jumpItem) {
        db = helper.getWritableDatabase();
        db.execSQL("update jump set name=?,time=? where id=?", new Object[]{jumpItem.getName(), jumpItem.getTime(), jumpItem.getId()});
    }
}
