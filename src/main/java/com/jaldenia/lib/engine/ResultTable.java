/*
 * Stores measurement results in one SQLite table whose schema is the name/type pairs below, built
 * through the generic helper this class extends. The constructor opens a writable database once
 * and keeps it in mDb, and every query, insert and delete then runs on that handle until close
 * releases it. SaveResultInLocalDb copies fields from a request/response pair into a ResultModel,
 * opens a fresh table object, inserts the row and closes it again. Reads turn each cursor row into
 * a ResultModel through hydrate with the helper's position-to-name map, and inserts turn a model
 * back into values through extract with the same map.
 */
package com.jaldenia.lib.engine;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Date;

class ResultTable extends SQLiteHelper
{
    private static final String DB_FILE = "jaldenia_results_table.db";
    private static final int DB_VERSION = 2;

    private static final String TABLE = "T_RESULTS_ALL";

    /**
     * Flat array of alternating column name and SQL type. The helper reads the even positions as
     * names and numbers them by pair, so ID is column 0, Type is 1 and DateTimeUTC is 2;
     * reordering or inserting entries shifts every index that hydrate and extract receive.
     */
    private static final String[] COLUMNS_AND_TYPES = new String[] {
            "ID", "UNSIGNED BIG INT NOT NULL",
            "Type", "INT NOT NULL",
            "DateTimeUTC", "INTEGER NOT NULL",
            "AppVersion", "TEXT NOT NULL",
            "NetworkType", "TEXT NOT NULL",
            "NetworkMode", "TEXT NOT NULL",
            "NetworkCellGen", "TEXT",
            "NetworkName", "TEXT",
            "LocationType", "TEXT",
            "LocationAccuracy", "INTEGER",
            "LocationLat", "REAL",
            "LocationLng", "REAL",
            "LocationCountry", "TEXT",
            "LocationAal1", "TEXT",
            "LocationAal2", "TEXT",
            "LocationLocality", "TEXT",
            "LocationFullAddress", "TEXT",
            "NetworkMcc", "INTEGER",
            "NetworkMnc", "INTEGER",
            "NetworkOperatorName", "TEXT",
            "SimMcc", "INTEGER",
            "SimMnc", "INTEGER",
            "SimOperatorName", "TEXT",
            "CellId", "INTEGER",
            "Lac", "INTEGER",
            "RssiStart", "INTEGER",
            "RssiEnd", "INTEGER",
            "PoolId", "INTEGER NOT NULL",
            "PoolName", "TEXT NOT NULL",
            "PoolLocationCountryIso3166", "TEXT NOT NULL",
            "DownloadAvg", "INTEGER NOT NULL",
            "DownloadMax", "INTEGER NOT NULL",
            "UploadAvg", "INTEGER NOT NULL",
            "UploadMax", "INTEGER NOT NULL",
            "LatencyAvg", "INTEGER NOT NULL",
            "LatencyMin", "INTEGER NOT NULL",
            "LatencyJitter", "INTEGER NOT NULL",
            "BytesTransferred", "INTEGER NOT NULL",
            "Score", "INTEGER",
            "StreamPRAverage", "REAL",
            "BrowsePRAverage", "REAL",
            "SharePictureURL", "TEXT"
    };

    /**
     * Shared writable handle, set once by open and used by every read and write.
     */
    private SQLiteDatabase mDb;

    // ------------------------------------------------------------------

    public ArrayList<ResultModel> getLastResults(
            int type,
            int limit)
    {
        return this.getLastResults(
                type,
                limit,
                0);
    }

    /**
     * Returns at most limit rows of the given type, newest DateTimeUTC first. A positive
     * beforeTableId also keeps only rows whose ID is below it, while 0 or a negative value applies
     * no ID filter.
     */
    public ArrayList<ResultModel> getLastResults(
            int type,
            int limit,
            long beforeTableId)
    {
        ArrayList<ResultModel> tempResults = new ArrayList<>();
        ResultModel tempResult;

        Cursor tempCursor;

        final String[] tempArgs;
        final String tempWhere;

        // Values go in as bound ? arguments, so the where clause and the args array must change
        // together; for example, type 1 with beforeTableId 50 binds {"1", "50"} to "Type = ? AND
        // ID < ?".
        if (beforeTableId > 0)
        {
            tempArgs = new String[] {
                    String.valueOf(type),
                    String.valueOf(beforeTableId)
            };

            tempWhere = "Type = ? AND ID < ?";
        }
        else
        {
            tempArgs = new String[] {
                    String.valueOf(type)
            };

            tempWhere = "Type = ?";
        }

        // The limit is passed as the LIMIT clause string, so a limit of 10 returns at most ten
        // rows.
        tempCursor = this.mDb.query(TABLE,
                null,
                tempWhere,
                tempArgs,
                null,
                null,
                "DateTimeUTC DESC",
                String.valueOf(limit));

        // moveToFirst returns false on an empty result, so the loop is skipped and an empty list
        // is returned rather than null.
        if (tempCursor.moveToFirst())
        {
            do
            {
                tempResult = new ResultModel();
                tempResult.hydrate(tempCursor, this.mColumns);
                tempResults.add(tempResult);
            }
            while (tempCursor.moveToNext());
        }

        tempCursor.close();

        return tempResults;
    }

    // ------------------------------------------------------------------

    public static void SaveResultInLocalDb(
            Context context,
            SaveResultModelRequest request,
            SaveResultModelResponse response,
            int typeTest)
    {
        // A null request saves nothing.
        if (request == null)
        {
            return;
        }

        final ResultModel model = new ResultModel();

        // The row ID comes from the response's result id. The type tag comes from typeTest, which
        // also decides below which optional fields are filled.
        model.setID(response.getResultId());
        model.setSharePictureURL(response.getSharePictureURL());
        model.setType(typeTest);

        // app static info
        model.setAppVersion(request.getAppVersion());

        // current time
        model.setDateTimeUTC(new Date());

        // startup info
        model.setNetworkType(request.getNetworkType());
        model.setNetworkMode(request.getNetworkMode());
        model.setNetworkName(request.getNetworkName());

        // For mobile networks the SIM and network codes come from the request, and the operator
        // name is the network name. For any other network type only the operator name is set,
        // taken from response.getiSP(), so the SIM and network code fields are not set.
        if (request.getNetworkType().equals("mobile"))
        {
            model.setSimOperatorName(request.getMobileSimOperator());
            model.setSimMcc(request.getMobileSimMcc());
            model.setSimMnc(request.getMobileSimMnc());

            model.setNetworkMcc(request.getMobileNetworkMcc());
            model.setNetworkMnc(request.getMobileNetworkMnc());
            model.setNetworkOperatorName(request.getNetworkName());
        }
        else
        {
            model.setNetworkOperatorName(response.getiSP());
        }

        // Pool details are copied only for types 0 and 1, and only when the response carries a
        // pool; otherwise the model's pool setters are not called.
        if (
                typeTest == 1
                        ||
                        typeTest == 0)
        {
            final PoolModel tempPool = response.getPool();

            if (tempPool != null)
            {
                model.setPoolId(tempPool.getId());
                model.setPoolName(tempPool.getName());
                model.setPoolLocationCountryIso3166(tempPool.getLocationCountryIso3166());
            }
        }


        // Speeds are multiplied by 1000 as long values, so a download average of 25 is stored as
        // 25000, while latencies are stored unchanged. With no speed result the method returns
        // here and nothing is written to the database.
        if (request.getSpeedResult() != null)
        {
            model.setDownloadMax(request.getSpeedResult().getDownloadSpeedMax() * 1000L);
            model.setDownloadAvg(request.getSpeedResult().getDownloadSpeedAvg() * 1000L);
            model.setUploadMax(request.getSpeedResult().getUploadSpeedMax() * 1000L);
            model.setUploadAvg(request.getSpeedResult().getUploadSpeedAvg() * 1000L);
            model.setLatencyMin(request.getSpeedResult().getLatencyMin());
            model.setLatencyAvg(request.getSpeedResult().getLatencyAvg());
            model.setLatencyJitter(request.getSpeedResult().getLatencyJitter());
        }
        else
        {
            return;
        }

        // bytes transferred
        model.setBytesTransferred(request.getBytesTransferred());

        // rssi
        if (request.getMobileRssiStart() < 0)
        {
            request.getMobileRssiStart();
            request.getMobileRssiEnd();
            // A negative RSSI start selects the RSSI pair; otherwise the RSRP start and end values
            // go into the same RssiStart and RssiEnd fields.
            model.setRssiStart(request.getMobileRssiStart());
            model.setRssiEnd(request.getMobileRssiEnd());
        }
        else
        {
            request.getMobileRsrpStart();
            request.getMobileRsrpEnd();
            model.setRssiStart(request.getMobileRsrpStart());
            model.setRssiEnd(request.getMobileRsrpEnd());
        }

        // location
        if (response.getNominatim() != null)
        {
            response.getNominatim().getFull();

            // When the response carries these location details, they fill all five location text
            // fields, including the full address.
            model.setLocationFullAddress(response.getNominatim().getFull());
            model.setLocationCountry(response.getNominatim().getCountryIso3166());
            model.setLocationLocality(response.getNominatim().getLocality());
            model.setLocationAal1(response.getNominatim().getAal1());
            model.setLocationAal2(response.getNominatim().getAal2());
        }
        else
        {
            // fall back to the location sent with the request
            model.setLocationFullAddress("");
            // In this case the full address is stored as an empty string rather than null.
            model.setLocationCountry(request.getLocationCountryIso3166());
            model.setLocationLocality(request.getLocationLocality());
            model.setLocationAal1(request.getLocationAal1());
            model.setLocationAal2(request.getLocationAal2());
        }

        // Coordinates and location type are taken from the request whichever location branch ran
        // above.
        model.setLocationLat(request.getLocationLat());
        model.setLocationLng(request.getLocationLng());
        model.setLocationType(request.getLocationType());

        // Only type 0 records the browse and stream averages, cast to float, together with the
        // score; other types leave these nullable fields unset.
        if (typeTest == 0)
        {
            model.setBrowsePRAverage((float)request.getBrowseResult().getPerformanceRateAvg());
            model.setStreamPRAverage((float)request.getStreamResult().getPerformanceRateAvg());

            model.setScore(response.getScore());
        }


        // A separate table object is opened for this one insert and closed right after, so the
        // method does not depend on any instance the caller holds.
        final ResultTable tempResultsTable = new ResultTable(context);

        tempResultsTable.insertResult(model);

        tempResultsTable.close();
    }

    // ------------------------------------------------------------------

    public ResultTable(
            Context context)
    {
        // Passes null for indexed columns, so the helper creates and drops no indexes for this
        // table.
        super(
                context,
                DB_FILE,
                null,
                DB_VERSION,
                TABLE,
                COLUMNS_AND_TYPES,
                null);

        // getWritableDatabase creates or upgrades the file through onCreate or onUpgrade, so this
        // happens while the object is being built.
        this.open(context);

        this.mTable = TABLE;
    }

    // ------------------------------------------------------------------

    @Override
    public void onUpgrade(
            SQLiteDatabase db,
            int oldVersion,
            int newVersion)
    {
        // Rebuilds the table from the current column list and copies every column except
        // SharePictureURL from the old table. Existing rows therefore keep their data, and
        // SharePictureURL starts null in the rebuilt table instead of the helper's
        // drop-and-recreate.
        if (newVersion >= 2)
        {

            String []tempFieldsToIgnore = new String[] {
                    "SharePictureURL"
            };
            this.recreateIgnoringFields(db, tempFieldsToIgnore);
        }
    }

    // ------------------------------------------------------------------

    @Override
    public void close()
    {
        // Closes the handle held in mDb, if open has set it.
        if (this.mDb != null)
        {
            this.mDb.close();
        }
    }

    /**
     * Counts rows by running an unfiltered query and reading the cursor's row count, which is 0
     * for an empty table.
     */
    public long getCount()
    {
        ArrayList<ResultModel> tempResults = new ArrayList<>();

        Cursor tempCursor;

        tempCursor = this.mDb.query(TABLE,
                null,
                null,
                null,
                null,
                null, null,
                null);

        final long tempCount = tempCursor.getCount();
        tempCursor.close();

        return tempCount;
    }

    /**
     * Returns the shared handle; calling close on this object closes the handle for every holder
     * of it.
     */
    public SQLiteDatabase getDb()
    {
        return this.mDb;
    }

    /**
     * Collects the ID of every row by hydrating a full ResultModel for each row. The query sets no
     * ordering.
     */
    public ArrayList<Long> getIds()
    {
        ArrayList<Long> tempIds = new ArrayList<>();
        ResultModel tempModel;
        Cursor tempCursor;

        tempCursor = this.mDb.query(TABLE,
                null,
                null,
                null,
                null,
                null,
                null,
                null
        );

        if (tempCursor.moveToFirst())
        {
            do
            {
                tempModel = new ResultModel();
                tempModel.hydrate(tempCursor, this.mColumns);
                tempIds.add(tempModel.getID());
            }
            while (tempCursor.moveToNext());
        }

        tempCursor.close();

        return tempIds;
    }

    /**
     * Returns a list because ID is not declared unique; any rows that share the ID come back
     * newest first, and an unknown ID gives an empty list.
     */
    public ArrayList<ResultModel> getResultsById(long resultId)
    {
        ArrayList<ResultModel> tempResults = new ArrayList<>();
        ResultModel tempResult;

        Cursor tempCursor;

        final String[] tempArgs = new String[] {
                String.valueOf(resultId)
        };

        tempCursor = this.mDb.query(TABLE,
                null,
                "ID = ?",
                tempArgs,
                null,
                null,
                "DateTimeUTC DESC",
                null);

        if (tempCursor.moveToFirst())
        {
            do
            {
                tempResult = new ResultModel();
                tempResult.hydrate(tempCursor, this.mColumns);
                tempResults.add(tempResult);
            }
            while (tempCursor.moveToNext());
        }

        tempCursor.close();

        return tempResults;
    }

    /**
     * Returns every row, newest first, and applies no limit.
     */
    public ArrayList<ResultModel> getallResults()
    {
        ArrayList<ResultModel> tempResults = new ArrayList<>();
        ResultModel tempResult;

        Cursor tempCursor;

        tempCursor = this.mDb.query(TABLE,
                null,
                null,
                null,
                null,
                null,
                "DateTimeUTC DESC");

        if (tempCursor.moveToFirst())
        {
            do
            {
                tempResult = new ResultModel();
                tempResult.hydrate(tempCursor, this.mColumns);
                tempResults.add(tempResult);
            }
            while (tempCursor.moveToNext());
        }

        tempCursor.close();

        return tempResults;
    }

    /**
     * Values come from extract with the same position-to-name map that reads use. The returned row
     * id is -1 if SQLite fails the insert.
     */
    public long insertResult(ResultModel result)
    {
        return this.mDb.insert(
                TABLE,
                null,
                result.extract(mColumns));
    }

    public void onHandleIntent(
            Intent intent)
    {
    }

    /**
     * Fetches the writable handle only while mDb is null, so later calls keep the existing handle.
     */
    public void open(
            Context context)
    {
        if (this.mDb == null)
        {
            this.mDb = this.getWritableDatabase();
        }
    }

    /**
     * Deletes every row with that ID and does nothing when no row matches.
     */
    public void remove(
            long id)
    {
        this.mDb.delete(
                TABLE,
                "ID = ?",
                new String[] {
                        String.valueOf(id)
                });
    }

    /**
     * Deletes only rows whose ID is above 0; rows with an ID of 0 or below stay.
     */
    public void removeAll()
    {
        this.mDb.delete(
                TABLE,
                "ID > 0",
                null);
    }
}
