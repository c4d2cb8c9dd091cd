/*
 * Reads and writes the history table, one HistoryItem per row, with the same statements and
 * lookups that the enshrine table uses. Every method fetches the writable database from its own
 * DatabaseHelper, runs one statement and closes any cursor it opened; nothing is kept between
 * calls but the last handle. Rows are removed by id or all at once, since there is no delete by
 * name.
 */
package app.database;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class HistoryDao {
    private final DatabaseHelper helper;
    /**
     * Reassigned on every call; holds only the most recent handle.
     */
    private SQLiteDatabase db;

    public HistoryDao(Context context) {
        helper = new DatabaseHelper(context);
    }

    public void insert(HistoryItem historyItem) {
        db = helper.getWritableDatabase();
        // Fails with a constraint error if the item's id is already present, because id is the
        // primary key.
        db.execSQL("insert into history (id,name,href,year,src,source,item,playUrl,header) values (?,?,?,?,?,?,?,?,?)", new Object[]{historyItem.getId(), historyItem.getName(), historyItem.getHref(), historyItem.getYear(), historyItem.getSrc(), historyItem.getSource(), historyItem.getItem(), historyItem.getPlayUrl(), historyItem.getHeader()});
    }

    public void clear() {
        db = helper.getWritableDatabase();
        db.execSQL("delete from history");
    }

    public long count() {
        db = helper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select count(*) from history", null);
        cursor.moveToFirst();
        long count = cursor.getLong(0);
        cursor.close();
        return count;
    }

    @SuppressLint("Range")
    public HistoryItem findByName(String name) {
        HistoryItem historyItem = null;
        db = helper.getWritableDatabase();
        // A null name becomes the text "null" through String.valueOf; only the first matching row
        // is read.
        Cursor cursor = db.rawQuery("select * from history where name=?", new String[]{String.valueOf(name)});
        if (cursor.moveToNext()) {
            historyItem = new HistoryItem();
            historyItem.setId(cursor.getInt(cursor.getColumnIndex("id")));
            historyItem.setName(cursor.getString(cursor.getColumnIndex("name")));
            historyItem.setHref(cursor.getString(cursor.getColumnIndex("href")));
            historyItem.setYear(cursor.getString(cursor.getColumnIndex("year")));
            historyItem.setSrc(cursor.getString(cursor.getColumnIndex("src")));
            historyItem.setSource(cursor.getString(cursor.getColumnIndex("source")));
            historyItem.setItem(cursor.getString(cursor.getColumnIndex("item")));
            historyItem.setPlayUrl(cursor.getString(cursor.getColumnIndex("playUrl")));
            historyItem.setHeader(cursor.getString(cursor.getColumnIndex("header")));
        }
        cursor.close();
        return historyItem;
    }

    public Integer findIdByName(String name) {
        db = helper.getWritableDatabase();
        Integer id = null;
        // Here name is bound directly, without the String.valueOf step that findByName uses.
        Cursor cursor = db.rawQuery("select id from history where name=?", new String[]{name});
        if (cursor.moveToNext()) {
            id = cursor.getInt(0);
        }
        cursor.close();
        return id;
    }

    public int maxId() {
        db = helper.getWritableDatabase();
        // The aggregate returns one row even on an empty table, so this loop body runs once.
        Cursor cursor = db.rawQuery("select max(id) from history", null);
        int maxId = 0;
        while (cursor.moveToNext()) {
            maxId = cursor.getInt(0);
        }
        cursor.close();
        return maxId;
    }

    @SuppressLint("Range")
    public ArrayList<HistoryItem> list(int pageIndex, int pageSize) {
        ArrayList<HistoryItem> historyItems = new ArrayList<>();
        db = helper.getWritableDatabase();
        // Offset is pageIndex times pageSize, computed in long: pageIndex 0 with pageSize 10 gives
        // limit 0,10, the first ten rows, and pageIndex 3 gives limit 30,10.
        Cursor cursor = db.rawQuery("select * from history limit ?,?", new String[]{String.valueOf((long) pageIndex * pageSize), String.valueOf(pageSize)});
        while (cursor.moveToNext()) {
            HistoryItem historyItem = new HistoryItem();
            historyItem.setId(cursor.getInt(cursor.getColumnIndex("id")));
            historyItem.setName(cursor.getString(cursor.getColumnIndex("name")));
            historyItem.setHref(cursor.getString(cursor.getColumnIndex("href")));
            historyItem.setYear(cursor.getString(cursor.getColumnIndex("year")));
            historyItem.setSrc(cursor.getString(cursor.getColumnIndex("src")));
            historyItem.setSource(cursor.getString(cursor.getColumnIndex("source")));
            historyItem.setItem(cursor.getString(cursor.getColumnIndex("item")));
            historyItem.setPlayUrl(cursor.getString(cursor.getColumnIndex("playUrl")));
            historyItem.setHeader(cursor.getString(cursor.getColumnIndex("header")));
            historyItems.add(historyItem);
        }
        cursor.close();
        return historyItems;
    }

    public void deleteByIds(Integer[] ids) {
        // Skipping an empty array avoids deleteCharAt(-1) on an empty builder and an empty in ()
        // list.
        if (ids.length > 0) {
            StringBuilder sql = new StringBuilder();
            for (int i = 0; i < ids.length; i++) {
                sql.append('?');
                sql.append(',');
            }
            // Removes the comma after the last placeholder, so two ids give "?,?".
            sql.deleteCharAt(sql.length() - 1);
            db = helper.getWritableDatabase();
            // The Integer array is passed as bind arguments, one per placeholder, so no id is
            // written into the SQL text itself.
            db.execSQL("delete from history where id in (" + sql + ")", ids);
        }
    }

    /**
     * The id argument picks the row; historyItem's own id is ignored and all eight other columns
     * are replaced.
     */
    public void update(HistoryItem historyItem, int id) {
        db = helper.getWritableDatabase();
        db.execSQL("update history set name=?,href=?,year=?,src=?,source=?,item=?,playUrl=?,header=? where id=?", new Object[]{historyItem.getName(), historyItem.getHref(), historyItem.getYear(), historyItem.getSrc(), historyItem.getSource(), historyItem.getItem(), historyItem.getPlayUrl(), historyItem.getHeader(), id});
    }
}
