/*
 * Stores search text in the search table, one SearchHistoryEntry per row with an id and an info
 * string. Each method opens the writable database through its own DatabaseHelper, ids are supplied
 * by the caller, and findIdByInfo shows whether a text is already saved.
 */
package app.database;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class SearchDao {
    private final DatabaseHelper helper;
    private SQLiteDatabase db;

    public SearchDao(Context context) {
        helper = new DatabaseHelper(context);
    }

    public void insert(SearchHistoryEntry searchHistoryEntry) {
        db = helper.getWritableDatabase();
        db.execSQL("insert into search (id,info) values (?,?)", new Object[]{searchHistoryEntry.getId(), searchHistoryEntry.getInfo()});
    }

    public void clear() {
        db = helper.getWritableDatabase();
        db.execSQL("delete from search");
    }

    public Integer findIdByInfo(String info) {
        db = helper.getWritableDatabase();
        Integer id = null;
        Cursor cursor = db.rawQuery("select id from search where info=?", new String[]{info});
        if (cursor.moveToNext()) {
            id = cursor.getInt(0);
        }
        cursor.close();
        return id;
    }

    public int maxId() {
        db = helper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select max(id) from search", null);
        int maxId = 0;
        if (cursor.moveToNext()) {
            maxId = cursor.getInt(0);
        }
        cursor.close();
        return maxId;
    }

    @SuppressLint("Range")
    public ArrayList<SearchHistoryEntry> list(int pageIndex, int pageSize) {
        ArrayList<SearchHistoryEntry> searchHistoryEntries = new ArrayList<>();
        db = helper.getWritableDatabase();
        // Unlike the other list methods, pageIndex is used as the row offset as it is, not
        // multiplied by pageSize: list(20, 10) reads rows 21 to 30. No order by is given, so order
        // is whatever SQLite returns.
        Cursor cursor = db.rawQuery("select * from search limit ?,?", new String[]{String.valueOf(pageIndex), String.valueOf(pageSize)});
        while (cursor.moveToNext()) {
            SearchHistoryEntry searchHistoryEntry = new SearchHistoryEntry();
            searchHistoryEntry.setId(cursor.getInt(cursor.getColumnIndex("id")));
            searchHistoryEntry.setInfo(cursor.getString(cursor.getColumnIndex("info")));
            searchHistoryEntries.add(searchHistoryEntry);
        }
        cursor.close();
        return searchHistoryEntries;
    }

    public void deleteByIds(Integer[] ids) {
        // An empty array does nothing; otherwise one placeholder per id is joined by commas, four
        // ids giving "?,?,?,?".
        if (ids.length > 0) {
            StringBuilder sql = new StringBuilder();
            for (int i = 0; i < ids.length; i++) {
                sql.append('?');
                sql.append(',');
            }
            sql.deleteCharAt(sql.length() - 1);
            db = helper.getWritableDatabase();
            db.execSQL("delete from search where id in (" + sql + ")", ids);
        }
    }

    /**
     * Changes only info, for the row with the entry's id.
     */
    public void update(SearchHistoryEntry searchHistoryEntry) {
        db = helper.getWritableDatabase();
        db.execSQL("update search set info=? where id=?", new Object[]{searchHistoryEntry.getInfo(), searchHistoryEntry.getId()});
    }
}
