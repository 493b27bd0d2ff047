/*
 * Stores finished test results in their own SQLite file, one row per result, with a few summary
 * columns and the whole result serialized to JSON by Gson. The constructor opens a writable handle
 * in mDb, and every query and insert uses that handle directly. SaveResultInLocalDb closes and
 * clears the handle when it finishes, so open must be called before this instance is used again.
 * SQLiteHelper builds the schema and the column map that hydrate and extract use. getLastResults
 * filters by test type, a status list and a row limit.
 */
package com.jaldenia.fleet.Db;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.jaldenia.lib.engine.JaldeniaTestResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CustomResultTable extends SQLiteHelper {

    public void onHandleIntent(Intent intent) {
    }

    /**
     * Writable handle used by every method; close() sets it to null, and only open reopens it.
     */
    private SQLiteDatabase mDb;

    private static final String DB_FILE   = "custom_results_gson.db";
    private static final String TABLE    = "T_CUSTOM_RESULTS_GSON";
    private static final int DB_VERSION = 1;
    /**
     * Pairs of column name and SQL type; SQLiteHelper maps the even entries to positions, so Id is
     * at 0 and Gson at 6.
     */
    private static final String[] COLUMNS_AND_TYPES = {

            "Id", "INTEGER PRIMARY KEY AUTOINCREMENT",
            "TestType", "INT NOT NULL",
            "NetworkType", "INT NOT NULL",
            "GlobalStatus", "INT NOT NULL",
            "StartDateTimeUTC", "INTEGER NOT NULL",
            "EndDateTimeUTC", "INTEGER NOT NULL",
            "Gson", "TEXT"
    };

    /**
     * A single composite index over test type, status and start time, the columns that
     * getLastResults filters and sorts on.
     */
    private static final String[] INDEXED_COLUMNS = {
            "TestType,GlobalStatus,StartDateTimeUTC"
    };

    public CustomResultTable(Context context) {
        super(context, DB_FILE, null, DB_VERSION,TABLE, COLUMNS_AND_TYPES, INDEXED_COLUMNS);
        open(context);
        mTable = TABLE;
    }

    /**
     * Builds the model from the result's start and end times, test type, best network type and
     * global status, then attaches the JSON. A null result, or a Gson or linkage failure, returns
     * without inserting and leaves the handle open. Otherwise the row is inserted and the handle
     * is closed, so the next call on this instance needs open(context) first.
     */
    public void SaveResultInLocalDb(JaldeniaTestResult result) {

        if(result == null) {
            return;
        }

        CustomResultModel resultModel = new CustomResultModel();
        resultModel.setStartDateTimeUTC(new Date(result.getDateStart()));
        resultModel.setEndDateTimeUTC(new Date(result.getDateEnd()));
        resultModel.setTestType(result.getConfig().getType());
        resultModel.setNetworkType(result.getNetworkBest().getType());
        resultModel.setGlobalStatus(result.getGlobalStatus());

        try {
            String json = new Gson().toJson(result);
            resultModel.setGson(json);
        } catch (Exception | IncompatibleClassChangeError unused) {
            return;
        }

        long result_id = insertResult(resultModel);
        resultModel.setId(result_id);

        close();
    }

    /**
     * mDb is cleared after closing, so a later open() opens the database again.
     */
    @Override
    public void close() {
        if(null != mDb) {
            mDb.close();
            mDb = null;
        }
    }

    public void open(Context context) {
        if (mDb == null) {
            mDb = getWritableDatabase();
        }
    }

    public void remove(long id) {
        mDb.delete(TABLE, "Id = ?", new String[]{String.valueOf(id)});
    }

    public void removeAll() {
        mDb.delete(TABLE, "Id > 0", null);
    }

    public SQLiteDatabase getDb() {
        return mDb;
    }

    /**
     * extractWithoutId leaves out Id so AUTOINCREMENT assigns it; SQLiteDatabase.insert returns
     * the new row id, or -1 on error.
     */
    public long insertResult(CustomResultModel customResultModel) {
        long result = mDb.insert(TABLE, null, customResultModel.extractWithoutId(mColumns));
        return result;
    }

    public ArrayList<CustomResultModel> getAllResults() {

        ArrayList<CustomResultModel> list = new ArrayList<>();

        Cursor cursor = mDb.query(TABLE, null, null, null, null, null, "Id ASC");
        if (cursor.moveToFirst()) {
            do {
                CustomResultModel ctrModel = new CustomResultModel();
                ctrModel.hydrate(cursor, mColumns);
                list.add(ctrModel);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return list;
    }

    /**
     * Each row is fully hydrated just to read its Id; with no ORDER BY, the ids come back in
     * whatever order SQLite returns them.
     */
    public ArrayList<Long> getIds() {

        ArrayList<Long> ids = new ArrayList<>();

        Cursor cursor = null;
        cursor = mDb.query(TABLE, null, null, null, null, null, null, null);

        if (cursor.moveToFirst()) {
            do {
                HydratedModel customResultModel = new CustomResultModel();
                customResultModel.hydrate(cursor, mColumns);
                // Add new Object to List
                ids.add(((CustomResultModel) customResultModel).getId());
            } while (cursor.moveToNext());
        }
        cursor.close();

        return ids;
    }

    public ArrayList<CustomResultModel> getResultsById(long Id) {
        ArrayList list = new ArrayList();

        // SQLite column names ignore case, so "ID" matches Id; since Id is the primary key, the
        // list holds at most one model.
        Cursor cursor = mDb.query(TABLE, null, "ID = ?", new String[]{String.valueOf(Id)}, null, null, "StartDateTimeUTC DESC", null);
        if (cursor.moveToFirst()) {
            do {
                CustomResultModel customResultModel = new CustomResultModel();
                customResultModel.hydrate(cursor, mColumns);
                list.add(customResultModel);
            } while (cursor.moveToNext());
        }
        cursor.close();

        return list;
    }

    /**
     * Passes 0 as the id bound, which always takes the branch without an "Id < ?" clause.
     */
    public ArrayList<CustomResultModel> getLastResults(int testType, List<Integer> gslist, int limit) {
        return getLastResults(testType, gslist, limit, 0);
    }

    /**
     * Example: testType 3, gslist [1, 2], limit 10 and bound 0 give "TestType = ? AND GlobalStatus
     * IN (1,2)" with argument "3", and return the ten newest rows by start time. A null or empty
     * list drops the status filter. A positive bound adds "Id < ?", either alone or together with
     * the status list.
     */
    private ArrayList<CustomResultModel> getLastResults(int testType, List<Integer> gslist, int limit, long locName) {
        String[] strArr;
        // Builds "1,2," from [1, 2]; the substring calls below cut the trailing comma and run only
        // when the list is non-empty.
        StringBuilder sb = new StringBuilder();
        if (gslist != null) {
            for (Integer toString : gslist) {
                sb.append(toString.toString());
                sb.append(",");
            }
        }
        ArrayList arrayList = new ArrayList();
        String str = null;
        // Status values are integers, so they are written into the IN list directly
        if (locName <= 0 || gslist == null || gslist.size() <= 0) {
            String str2 = "TestType = ? AND Id < ?";
            if (locName > 0) {
                strArr = new String[]{String.valueOf(testType), String.valueOf(locName)};
            } else {
                if (gslist != null && gslist.size() > 0) {
                    strArr = new String[]{String.valueOf(testType)};
                    str2 = "TestType = ? AND GlobalStatus IN (" + sb.substring(0, sb.length() - 1) + ")";
                } else {
                    strArr = new String[]{String.valueOf(testType)};
                    str2 = "TestType = ?";
                }
            }
            str = str2;
        } else {
            strArr = new String[]{String.valueOf(testType), String.valueOf(locName)};
            str = "TestType = ? AND GlobalStatus IN (" + sb.substring(0, sb.length() - 1) + ") AND Id < ?";
        }
        String str3 = "StartDateTimeUTC DESC";
        // The limit becomes the LIMIT string, so limit 10 returns at most ten rows.
        Cursor query = mDb.query(TABLE, null, str, strArr, null, null, str3, String.valueOf(limit));
        if (query.moveToFirst()) {
            do {
                CustomResultModel customResultModel = new CustomResultModel();
                customResultModel.hydrate(query, mColumns);
                arrayList.add(customResultModel);
            } while (query.moveToNext());
        }
        query.close();
        return arrayList;
    }

    @Override public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public long getCount() {
        long ret = 0;
        Cursor cursor = null;
        cursor = mDb.query(TABLE, null, null, null, null, null, null, null);
        ret = cursor.getCount();
        cursor.close();
        return ret;
    }

    /**
     * Uses the same field mapping as SaveResultInLocalDb but keeps the handle open. The getters
     * run before the try, so only serialization and insert failures return -1.
     */
    public long insertResult(JaldeniaTestResult result) {
        CustomResultModel customResultModel = new CustomResultModel();

        customResultModel.setStartDateTimeUTC(new Date(result.getDateStart()));
        customResultModel.setEndDateTimeUTC(new Date(result.getDateEnd()));
        customResultModel.setTestType(result.getConfig().getType());
        customResultModel.setNetworkType(result.getNetworkBest().getType());
        customResultModel.setGlobalStatus(result.getGlobalStatus());

        try {
            String json = new Gson().toJson(result);
            customResultModel.setGson(json);
            long result_id = mDb.insert(TABLE, null, customResultModel.extractWithoutId(mColumns));

            return result_id;
        } catch (Exception | IncompatibleClassChangeError unused) {
            return -1;
        }
    }

}
