/*
 * Saves an integer position per label in the player table, using PlayerItem for inserts and
 * updates. Lookups by label return Integer so that null can mean no row; writes address rows by
 * the id inside the PlayerItem, which the caller chooses, for example from maxId.
 */
package app.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class PlayerDao {
    private final DatabaseHelper helper;
    private SQLiteDatabase db;

    public PlayerDao(Context context) {
        helper = new DatabaseHelper(context);
    }

    public void insert(PlayerItem playerItem) {
        db = helper.getWritableDatabase();
        db.execSQL("insert into player (id,label,position) values (?,?,?)", new Object[]{playerItem.getId(), playerItem.getLabel(), playerItem.getPosition()});
    }

    public void clear() {
        db = helper.getWritableDatabase();
        db.execSQL("delete from player");
    }

    public Integer findIdByLabel(String label) {
        db = helper.getWritableDatabase();
        Integer id = null;
        Cursor cursor = db.rawQuery("select id from player where label=?", new String[]{label});
        if (cursor.moveToNext()) {
            id = cursor.getInt(0);
        }
        cursor.close();
        return id;
    }

    public int maxId() {
        db = helper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select max(id) from player", null);
        int maxId = 0;
        if (cursor.moveToNext()) {
            maxId = cursor.getInt(0);
        }
        cursor.close();
        return maxId;
    }

    /**
     * Reads the whole row and finds position by column name; if that column were missing, the -1
     * check would leave the result null.
     */
    public Integer findPositionByLabel(String label) {
        db = helper.getWritableDatabase();
        Integer position = null;
        Cursor cursor = db.rawQuery("select * from player where label=?", new String[]{label});
        if (cursor.moveToNext()) {
            int index = cursor.getColumnIndex("position");
            if (index != -1) position = cursor.getInt(index);
        }
        cursor.close();
        return position;
    }

    /**
     * Rewrites label and position of the row with playerItem's id; a null position is stored as
     * NULL.
     */
    public void update(PlayerItem playerItem) {
        db = helper.getWritableDatabase();
        db.execSQL("update player set label=?,position=? where id=?", new Object[]{playerItem.getLabel(), playerItem.getPosition(), playerItem.getId()});
    }
}
