/*
 * Opens the app's SQLite database file through SQLiteOpenHelper, creating all seven tables on
 * first use and migrating older files one version step at a time. Each DAO here builds its own
 * instance on the same file name, so they all share the same data.
 */
package app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "database.db";
    private static final int DATABASE_VERSION = 7;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Runs the change for oldVersion only, then recurses through onUpgrade with the next version
     * while that is below newVersion. For stored 5 and new 7 it runs step 5, which does nothing,
     * then step 6, which creates jump, and then stops.
     */
    public void upgradeStep(SQLiteDatabase db, int oldVersion, int newVersion) {
        switch (oldVersion) {
            case 6:
                //添加 jump 表
                db.execSQL("create table jump (id integer primary key,name text,time integer)");
                break;
        }
        int nextVersion = oldVersion + 1;
        if(nextVersion < newVersion) {
            this.onUpgrade(db, nextVersion, newVersion);
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table history (id integer primary key,name text,href text,year text,src text,source text,item text,playUrl text,header text)");
        db.execSQL("create table enshrine (id integer primary key,name text,href text,year text,src text,source text,item text,playUrl text,header text)");
        db.execSQL("create table search (id integer primary key,info text)");
        db.execSQL("create table local (id integer primary key,name text,source text,item text)");
        db.execSQL("create table player (id integer primary key,label text,position integer)");
        db.execSQL("create table skip (id integer primary key,name text,time integer)");
        db.execSQL("create table jump (id integer primary key,name text,time integer)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        upgradeStep(db, oldVersion, newVersion);
    }
}
