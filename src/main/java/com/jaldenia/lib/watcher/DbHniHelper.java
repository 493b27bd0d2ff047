/*
 * Opens the HNI database file and defines its single table of mobile country and network codes,
 * each with an operator name and a country. Creation runs the fixed CREATE statement. Any version
 * change drops the table and recreates it empty, so stored rows do not survive an upgrade.
 */
package com.jaldenia.lib.watcher;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class DbHniHelper extends SQLiteOpenHelper {
    private static final String TABLE_HNI = "T_HNI";
    private static final String COL_MCC = "MCC";
    private static final String COL_MNC = "MNC";
    private static final String COL_NAME = "Name";
    private static final String COL_COUNTRY = "Country";

    /**
     * All four columns are NOT NULL.
     */
    private static final String CREATE_BDD = "CREATE TABLE " + TABLE_HNI + " ("
            + COL_MCC + " INTEGER NOT NULL, "
            + COL_MNC + " INTEGER NOT NULL, "
            + COL_NAME + " TEXT NOT NULL, "
            + COL_COUNTRY + " TEXT NOT NULL);";

    public DbHniHelper(Context context, String name,
                SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_BDD);
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE " + TABLE_HNI + ";");
        onCreate(db);
    }
}
