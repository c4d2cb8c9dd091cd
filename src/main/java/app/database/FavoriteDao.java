/*
 * Reads and writes the enshrine table, mapping each row to a Favorite. Each method first fetches
 * the writable database from its own DatabaseHelper into the db field, then runs one statement and
 * closes any cursor it opened, so no call order is needed. Ids come from the caller, not from
 * SQLite; maxId and findIdByName are the lookups for picking or finding one, and names are matched
 * exactly and may repeat.
 */
package app.database;

import android.annotation.SuppressLint;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class FavoriteDao {
    private final DatabaseHelper helper;
    /**
     * Overwritten by every method, so it holds only the last handle fetched.
     */
    private SQLiteDatabase db;

    public FavoriteDao(Context context) {
        helper = new DatabaseHelper(context);
    }

    /**
     * Writes the id the Favorite carries; an id already in the table breaks the primary key and
     * the statement throws.
     */
    public void insert(Favorite favorite) {
        db = helper.getWritableDatabase();
        db.execSQL("insert into enshrine (id,name,href,year,src,source,item,playUrl,header) values (?,?,?,?,?,?,?,?,?)", new Object[]{favorite.getId(), favorite.getName(), favorite.getHref(), favorite.getYear(), favorite.getSrc(), favorite.getSource(), favorite.getItem(), favorite.getPlayUrl(), favorite.getHeader()});
    }

    public void clear() {
        db = helper.getWritableDatabase();
        db.execSQL("delete from enshrine");
    }

    public long count() {
        db = helper.getWritableDatabase();
        // count(*) always yields exactly one row, so moveToFirst always lands on a value.
        Cursor cursor = db.rawQuery("select count(*) from enshrine", null);
        cursor.moveToFirst();
        long count = cursor.getLong(0);
        cursor.close();
        return count;
    }

    @SuppressLint("Range")
    public Favorite findByName(String name) {
        Favorite favorite = null;
        db = helper.getWritableDatabase();
        // Only the first row with this exact name is mapped, and null is returned when none
        // matches. String.valueOf turns a null name into the text "null", so a null argument
        // searches for that text.
        Cursor cursor = db.rawQuery("select * from enshrine where name=?", new String[]{String.valueOf(name)});
        if (cursor.moveToNext()) {
            favorite = new Favorite();
            favorite.setId(cursor.getInt(cursor.getColumnIndex("id")));
            favorite.setName(cursor.getString(cursor.getColumnIndex("name")));
            favorite.setHref(cursor.getString(cursor.getColumnIndex("href")));
            favorite.setYear(cursor.getString(cursor.getColumnIndex("year")));
            favorite.setSrc(cursor.getString(cursor.getColumnIndex("src")));
            favorite.setSource(cursor.getString(cursor.getColumnIndex("source")));
            favorite.setItem(cursor.getString(cursor.getColumnIndex("item")));
            favorite.setPlayUrl(cursor.getString(cursor.getColumnIndex("playUrl")));
            favorite.setHeader(cursor.getString(cursor.getColumnIndex("header")));
        }
        cursor.close();
        return favorite;
    }

    /**
     * Returns an Integer so that null can mean no matching row, apart from a real id of 0.
     */
    public Integer findIdByName(String name) {
        db = helper.getWritableDatabase();
        Integer id = null;
        Cursor cursor = db.rawQuery("select id from enshrine where name=?", new String[]{name});
        if (cursor.moveToNext()) {
            id = cursor.getInt(0);
        }
        cursor.close();
        return id;
    }

    public int maxId() {
        db = helper.getWritableDatabase();
        // max(id) returns a single row even for an empty table, so the while loop runs once.
        Cursor cursor = db.rawQuery("select max(id) from enshrine", null);
        int maxId = 0;
        while (cursor.moveToNext()) {
            maxId = cursor.getInt(0);
        }
        cursor.close();
        return maxId;
    }

    @SuppressLint("Range")
    public ArrayList<Favorite> list(int pageIndex, int pageSize) {
        ArrayList<Favorite> favorites = new ArrayList<>();
        db = helper.getWritableDatabase();
        // The offset is computed in long so that large page numbers cannot overflow int: page 2
        // with size 20 gives limit 40,20, rows 41 to 60. There is no order by, so rows come in
        // whatever order SQLite returns.
        Cursor cursor = db.rawQuery("select * from enshrine limit ?,?", new String[]{String.valueOf((long) pageIndex * pageSize), String.valueOf(pageSize)});
        while (cursor.moveToNext()) {
            Favorite favorite = new Favorite();
            favorite.setId(cursor.getInt(cursor.getColumnIndex("id")));
            favorite.setName(cursor.getString(cursor.getColumnIndex("name")));
            favorite.setHref(cursor.getString(cursor.getColumnIndex("href")));
            favorite.setYear(cursor.getString(cursor.getColumnIndex("year")));
            favorite.setSrc(cursor.getString(cursor.getColumnIndex("src")));
            favorite.setSource(cursor.getString(cursor.getColumnIndex("source")));
            favorite.setItem(cursor.getString(cursor.getColumnIndex("item")));
            favorite.setPlayUrl(cursor.getString(cursor.getColumnIndex("playUrl")));
            favorite.setHeader(cursor.getString(cursor.getColumnIndex("header")));
            favorites.add(favorite);
        }
        cursor.close();
        return favorites;
    }

    public void deleteByIds(Integer[] ids) {
        // The length check keeps an empty array away from deleteCharAt(-1), which would throw.
        if (ids.length > 0) {
            StringBuilder sql = new StringBuilder();
            for (int i = 0; i < ids.length; i++) {
                sql.append('?');
                sql.append(',');
            }
            // Drops the comma after the last placeholder: three ids build "?,?,?," and this leaves
            // "?,?,?".
            sql.deleteCharAt(sql.length() - 1);
            db = helper.getWritableDatabase();
            db.execSQL("delete from enshrine where id in (" + sql + ")", ids);
        }
    }

    public void deleteByName(String name) {
        db = helper.getWritableDatabase();
        db.execSQL("delete from enshrine where name=?", new String[]{name});
    }

    /**
     * Picks the row by the id argument, not by favorite's own id, and overwrites all eight other
     * columns, so null fields are stored as NULL.
     */
    public void update(Favorite favorite, int id) {
        db = helper.getWritableDatabase();
        db.execSQL("update enshrine set name=?,href=?,year=?,src=?,source=?,item=?,playUrl=?,header=? where id=?", new Object[]{favorite.getName(), favorite.getHref(), favorite.getYear(), favorite.getSrc(), favorite.getSource(), favorite.getItem(), favorite.getPlayUrl(), favorite.getHeader(), id});
    }
}
