package com.jaldenia.lib.engine;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * Data used by the engine's tests, one row per test: Date (ms), Bytes and Type (0 wifi, 1 mobile).
 */
class DataTable extends SQLiteHelper {
    private static final String DB_FILE = "jaldenia_data_table.db";
    private static final String TABLE = "T_DATA";
    private static final int DB_VERSION = 1;

    private static final String[] COLUMNS_AND_TYPES = new String[]{
            "ID", "INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL",
            "Date", "UNSIGNED BIG INT NOT NULL",
            "Bytes", "UNSIGNED BIG INT NOT NULL",
            "Type", "INTEGER NOT NULL",
    };

    private final SQLiteDatabase mDb;

    public DataTable(Context context) {
        super(context, DB_FILE, null, DB_VERSION, TABLE, COLUMNS_AND_TYPES, null);
        mDb = getWritableDatabase();
        mTable = TABLE;
    }

    /**
     * Stores one test's bytes, now, for the given network type.
     */
    public static void SaveData(Context context, long bytes, int type) {
        DataTable table = new DataTable(context);
        ContentValues cv = new ContentValues();
        cv.put("Date", System.currentTimeMillis());
        cv.put("Bytes", bytes);
        cv.put("Type", type);
        table.mDb.insert(TABLE, null, cv);
        table.close();
    }

    /**
     * The rows of the last given number of days, oldest first.
     */
    public ArrayList<DataModel> getLastData(long days) {
        ArrayList<DataModel> list = new ArrayList<>();
        long since = System.currentTimeMillis() - days * 24L * 3600L * 1000L;
        Cursor c = mDb.query(TABLE, null, "Date >= ?", new String[]{String.valueOf(since)}, null, null, "Date ASC");
        while (c.moveToNext()) {
            DataModel model = new DataModel();
            model.hydrate(c, mColumns);
            list.add(model);
        }
        c.close();
        close();
        return list;
    }
}
