package com.jaldenia.lib.engine;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

/**
 * {@code HttpCacheTable} is a representation of the database table which stores pending HTTP requests.<P>
 */
class HttpCacheTable extends SQLiteHelper
{
    /**
     * Table's name.
     */
    private static final String TABLE = "T_REQUESTS_ALL";

    /**
     * Table columns and types.
     */
    private static final String[] COLUMNS_AND_TYPES =
    {
        "DateTimeUTC", "TEXT NOT NULL",
        "URL", "TEXT NOT NULL",
        "PostData", "TEXT",
        "Gson", "TEXT"
    };

    /**
     * Database name.
     */
    private static final String DB_FILE = "jaldenia_result_pending.db";

    /**
     * Database version, increment this every time changes are made to the table structure.<P>
     */
    private static final int DB_VERSION = 6;

    /**
     * The mutable database content. This instance should be unique.<P>
     */
    private SQLiteDatabase mDb;


    /**
     * Initialize the contained table.
     *
     * @param context Local application context.
     */
    public HttpCacheTable(Context context)
    {
        // The superclass receives the table name and columns here; mTable is assigned only after
        // open(), so anything run during open() must use TABLE directly, as onUpgrade does.
        super(context, DB_FILE, null, DB_VERSION, TABLE, COLUMNS_AND_TYPES, null);
        open(context);

        mTable = TABLE;
    }
//-----------------------------------------------

    public void onHandleIntent(Intent intent) {

    }

    /**
     * Close the database.<P>
     */
    @Override
    public void close()
    {
        // Any later query on mDb throws until open() assigns a new database.
        mDb.close();
    }

//-----------------------------------------------
    /**
     * @return Items count in the table.
     */
    public int getCount() {
        try {
            // Counts by loading every row into a cursor; any failure, including a closed database,
            // is reported as 0.
            Cursor lCursor = mDb.rawQuery("SELECT * FROM " + TABLE, null);
            try {
                return lCursor.getCount();
            } finally {
                lCursor.close();
            }
        } catch (Exception e) {
            return 0;
        }

    }
//-----------------------------------------------

    public SQLiteDatabase getDb() {
        return mDb;
    }
//-----------------------------------------------

    /**
     * Fetch the latest pending requests from database.
     *
     * @param pLimit Maximum number of fetched requests.
     * @return A {@code List} containing fetched requests.
     */
    public ArrayList<HttpCacheModel> getRequests(int pLimit)
    {
        ArrayList<HttpCacheModel> pending_post_results = new ArrayList<HttpCacheModel>();
        // Null columns return every column in table order, which hydrate() relies on to match
        // column indexes. DateTimeUTC is TEXT, so it sorts descending as text. An empty table
        // gives an empty list.
        Cursor cursor = mDb.query(TABLE, null, null, null , null, null, "DateTimeUTC DESC", String.valueOf(pLimit));

        if (cursor.moveToFirst())
        {
            do
            {
                HttpCacheModel result = new HttpCacheModel();
                result.hydrate(cursor, mColumns);
                pending_post_results.add(result);
            }
            while (cursor.moveToNext());
        }
        cursor.close();
        return pending_post_results;
    }
//-----------------------------------------------

    /**
     * Insert a new pending request in database.
     *
     * @param result The {@code HttpCacheModel} containing the request's data.
     * @return The row ID of the inserted request, or -1 on error.
     */
    public long insertRequest(HttpCacheModel result) {
        // Columns without a matching "m"-prefixed field in the model are left out of the row.
        ContentValues values = result.extract(mColumns);
        long insert = mDb.insert(TABLE, null, values);
        values.toString();
        return insert;
    }
    //-----------------------------------------------

    @Override
    public void onUpgrade(SQLiteDatabase pDb, int pOldVersion, int pNewVersion)
    {
        // The branches are exclusive: a database older than version 5 is only emptied and never
        // goes through the version 5 rebuild.
        if (pOldVersion < 5)
        {
            // Deletes all entries.
            pDb.delete(TABLE, null, null);
        }
        else if (pOldVersion < 6)
        {
            // Recreates the table, ignoring the "Gson" field.
            recreateIgnoringFields(pDb, new String[] {"Gson"});
        }
    }
//-----------------------------------------------

    public void open(Context context)
    {
        mDb = getWritableDatabase();
    }
    //-----------------------------------------------

    /**
     * Remove a request from the pending table.
     *
     * @param dateTimeUTC Key indicating what request to remove.
     * @return The number of rows affected. Should be 1 on success.
     */
    public int remove(String dateTimeUTC)
    {
        // DateTimeUTC acts as the key, so rows sharing the same timestamp are all removed
        // together.
        return this.mDb.delete(TABLE, "DateTimeUTC = ?", new String[]{dateTimeUTC});
    }
//-----------------------------------------------

    /**
     * Removes all requests from the pending table.
     */
    public void removeAll()
    {
        // A null where clause deletes every row.
        this.mDb.delete(TABLE, null, new String[0]);
    }

}
