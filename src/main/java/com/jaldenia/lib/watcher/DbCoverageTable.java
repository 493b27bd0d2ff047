/*
 * Keeps coverage measurements in a local SQLite table: each row stores the whole
 * `JaldeniaWatcherCoveragePrivate` object as JSON, plus columns for time, position, type, sync
 * state, capture mode and send lock used in queries. Records are inserted with `insertResult`,
 * batched for upload by `getRecordsToSend`, marked with `uploaded`, and purged by `removeSynch`.
 * Send-locked rows can be spread along a line toward an end point, which also unlocks them. Every
 * method shares one lazily opened database handle, `mDb`, which `close` releases and the next call
 * reopens.
 */
package com.jaldenia.lib.watcher;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;

import net.sf.geographiclib.Geodesic;
import net.sf.geographiclib.GeodesicData;

@SuppressWarnings("WeakerAccess")
class DbCoverageTable extends SQLiteHelper {
    /**
     * Raising this from 1 to 2 triggers `onUpgrade` on existing installs.
     */
    private static final int DB_VERSION = 2;
    private static final String DB_FILE = "jaldenia_coverage_gson.db";
    private static final String TABLE = "T_COVERAGE";

    /**
     * Alternating column names and SQL types, handed to `SQLiteHelper`.
     */
    private static final String[] COLUMNS_AND_TYPES = {
            "Id", "INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL",
            "DateTimeUTC", "INTEGER NOT NULL",
            "LocationLat", "REAL",
            "LocationLng", "REAL",
            "Synced", "INTEGER",
            "Type", "INTEGER",
            "Gson", "TEXT",
            "CaptureMode", "INTEGER",
            "SendLock", "INTEGER"
    };

    private SQLiteDatabase mDb = null;

    public DbCoverageTable(Context context) {
        super(context, DB_FILE, null, DB_VERSION, TABLE, COLUMNS_AND_TYPES);
        this.mTable = TABLE;
    }

    public boolean checkDuplicate(double lat, double lng) {
        if (null == this.mDb) {
            this.mDb = getWritableDatabase();
        }
        // Exact match on both stored coordinates. The limit of 1 means at most one row is read
        // just to test existence.
        Cursor cursor = this.mDb.query(TABLE, null, "LocationLat = ? AND LocationLng = ?",
                new String[]{
                        String.valueOf(lat),
                        String.valueOf(lng)
                }, null, null, "DateTimeUTC DESC", String.valueOf(1));

        boolean isDuplicated = (cursor.getCount() > 0);
        cursor.close();

        return isDuplicated;
    }

    public void close() {
        if ((null != this.mDb) && (this.mDb.isOpen())) {
            this.mDb.close();
        }
        this.mDb = null;
    }

    public ArrayList<JaldeniaWatcherCoveragePrivate> getActiveSignal() {
        ArrayList<JaldeniaWatcherCoveragePrivate> activeSignal = new ArrayList<>();
        // Selects rows whose Type column equals 6001, the same loading path as `getPassiveSignal`
        // with 6000.
        String[] where = new String[]{String.valueOf(6001)};
        if (null == this.mDb) {
            this.mDb = this.getWritableDatabase();
        }

        Cursor cursor = this.mDb.query(TABLE, null, "Type = ?", where, null, null, null, null);
        if (cursor.moveToFirst()) {
            do {
                DbCoverageModel data = new DbCoverageModel();
                data.hydrate(cursor, this.mColumns);

                Gson gson = new Gson();
                JaldeniaWatcherCoveragePrivate coveragePrivate = gson.fromJson(data.getGson(), JaldeniaWatcherCoveragePrivate.class);
                // The row Id is copied onto the deserialized object so callers can later pass it
                // to `uploaded`.
                coveragePrivate.setId(data.getId());
                activeSignal.add(coveragePrivate);
            } while (cursor.moveToNext());
        }

        cursor.close();

        return activeSignal;
    }

    public int getCurrentMeasurementsInterval(long spanMillis) {
        int result = 0;

        if (null == this.mDb) {
            this.mDb = this.getWritableDatabase();
        }

        long now = System.currentTimeMillis();

        Cursor cursor = this.mDb.query(TABLE, null, "DateTimeUTC >= ? AND CaptureMode = ?",
                new String[]{
                        String.valueOf((System.currentTimeMillis() - spanMillis) / 1000),
                        String.valueOf(0)
                },
                null, null, "DateTimeUTC DESC");

        int count = 0;
        long oldestTS = Long.MAX_VALUE;
        if (cursor.moveToFirst()) {
            do {
                DbCoverageModel data = new DbCoverageModel();
                data.hydrate(cursor, this.mColumns);
                if (data.getDateTimeUTC().getTime() < oldestTS) {
                    oldestTS = data.getDateTimeUTC().getTime();
                }
                count++;
            } while (cursor.moveToNext());
        }
        cursor.close();

        // Average gap between measurements. With 4 rows and the oldest 30000 before `now`, the
        // result is 30000 / 3 = 10000. With fewer than two rows the result stays 0.
        if (count > 1) {
            result = (int) ( ((double)(now - oldestTS)) / ((double)(count-1)));
        }
        return result;
    }

    public SQLiteDatabase getDb() {
        return this.mDb;
    }

    public ArrayList<JaldeniaWatcherCoveragePrivate> getPassiveSignal() {
        ArrayList<JaldeniaWatcherCoveragePrivate> passiveSignal = new ArrayList<>();
        String[] where = new String[]{String.valueOf(6000)};
        if (null == this.mDb) {
            this.mDb = this.getWritableDatabase();
        }

        Cursor cursor = this.mDb.query(TABLE, null, "Type = ?", where, null, null, null, null);
        if (cursor.moveToFirst()) {
            do {
                DbCoverageModel data = new DbCoverageModel();
                data.hydrate(cursor, this.mColumns);

                Gson gson = new Gson();
                JaldeniaWatcherCoveragePrivate coveragePrivate = gson.fromJson(data.getGson(), JaldeniaWatcherCoveragePrivate.class);
                coveragePrivate.setId(data.getId());
                passiveSignal.add(coveragePrivate);
            } while (cursor.moveToNext());
        }

        cursor.close();

        return passiveSignal;
    }

    public ArrayList<JaldeniaWatcherCoveragePrivate> getRecordsToSend(int count) {
        ArrayList<JaldeniaWatcherCoveragePrivate> coveragePrivate = new ArrayList<>();
        if (null == this.mDb) {
            this.mDb = this.getWritableDatabase();
        }

        // Newest unsent, unlocked rows first, with at most `count` returned.
        Cursor cursor = this.mDb.query(TABLE, null, "Synced != 1 AND SendLock = 0", null, null, null, "DateTimeUTC DESC",
                String.valueOf(count));

        if (cursor.moveToFirst()) {
            do {
                DbCoverageModel data = new DbCoverageModel();
                data.hydrate(cursor, this.mColumns);

                Gson gson = new Gson();
                JaldeniaWatcherCoveragePrivate coverage = gson.fromJson(data.getGson(), JaldeniaWatcherCoveragePrivate.class);
                coverage.setId(data.getId());
                coveragePrivate.add(coverage);
            } while (cursor.moveToNext());
        }

        cursor.close();

        return coveragePrivate;
    }

    public long insertResult(JaldeniaWatcherCoveragePrivate coveragePrivate) {
        DbCoverageModel data = new DbCoverageModel();
        data.setGson(new Gson().toJson(coveragePrivate));
        // Row Id is left out so the AUTOINCREMENT column assigns it. `insert` returns the new row
        // id, or -1 on failure.
        new Gson().toJson(coveragePrivate);
        data.setDateTimeUTC(new Date(coveragePrivate.getTimestamp()));
        data.setLocationLat(coveragePrivate.getLocation().getLatitude());
        data.setLocationLng(coveragePrivate.getLocation().getLongitude());
        data.setSynced(0);
        data.setType(coveragePrivate.getType());
        ContentValues values = data.extract(this.mColumns);

        values.remove("Id");

        // Unlike the other methods, this reopens the handle even if it was closed rather than
        // nulled.
        this.openWrite();

        long id = this.mDb.insert(TABLE, null, values);

        return id;
    }

    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion < 2) {
            // we added 2 fields -> need to recreate
            this.recreateIgnoringFields(db, new String[]{"CaptureMode", "SendLock"});
        }
    }

    public void openWrite() {
        if ((null == this.mDb) || (false == this.mDb.isOpen())) {
            this.mDb = this.getWritableDatabase();
        }
    }

    public void removeAllSendLocked() {
        if (null == this.mDb) {
            this.mDb = this.getWritableDatabase();
        }
        // Deletes every send-locked row rather than unlocking it.
        this.mDb.delete(TABLE, "SendLock = 1", null);
    }

    public void removeSynch() {
        try {
            if (null == this.mDb) {
                this.mDb = this.getWritableDatabase();
            }
            // Any failure is swallowed, which leaves synced rows in place until the next call.
            this.mDb.delete(TABLE, "Synced = 1", null);
        } catch (Exception e) {
        }
    }

    /**
     * Loads send-locked rows oldest first. Distance and bearing are measured once, from the first
     * row to `endPoint`, and split into `cnt + 1` equal steps. Row i (1-based) is then moved i
     * steps along that bearing from its own stored position on the WGS84 ellipsoid. For example, 3
     * rows and 400 m give steps of 100 m, so rows move 100, 200 and 300 m.
     */
    public void updatePositionsAndSendLock(Location endPoint) {
        if (null == this.mDb) {
            this.mDb = this.getWritableDatabase();
        }
        Cursor cursor = this.mDb.query(TABLE, null, "SendLock = 1", null, null, null, "DateTimeUTC ASC");
        int cptItem = 0;
        int cnt = cursor.getCount();
        if (cursor.moveToFirst()) {
            float distance = -1;
            float bearing = -1;
            double distanceDelta = -1;
            do {
                cptItem++;
                DbCoverageModel data = new DbCoverageModel();
                data.hydrate(cursor, this.mColumns);

                // `distance` stays at -1 only before the first row, so the geometry is computed
                // from that row alone.
                if (distance == -1) {
                    Location startPoint = new Location("");
                    startPoint.setLatitude(data.getLocationLat());
                    startPoint.setLongitude(data.getLocationLng());
                    distance = startPoint.distanceTo(endPoint);
                    bearing = startPoint.bearingTo(endPoint);
                    distanceDelta = ((double)distance) / ((double)(cnt+1));
                }

                GeodesicData g = Geodesic.WGS84.Direct(data.getLocationLat(), data.getLocationLng(), bearing, distanceDelta*cptItem);
                data.setSendLock(0);
                data.setLocationLat(g.lat2);
                data.setLocationLng(g.lon2);

                Gson gson = new Gson();
                JaldeniaWatcherCoveragePrivate coveragePrivate = gson.fromJson(data.getGson(), JaldeniaWatcherCoveragePrivate.class);
                coveragePrivate.setId(data.getId());
                coveragePrivate.getLocation().setLatitude(g.lat2);
                coveragePrivate.getLocation().setLongitude(g.lon2);
                // The new coordinates and location type 3006 are written into the JSON as well as
                // the columns, so both copies agree. `SendLock` is cleared in the same update.
                coveragePrivate.getLocation().setType(3006);
                data.setGson(new Gson().toJson(coveragePrivate));
                this.mDb.update(DbCoverageTable.TABLE, data.extract(this.mColumns), "ID = ?", new String[]{String.valueOf(data.getId())});
                coveragePrivate.getNetworkMcc();
                coveragePrivate.getNetworkMnc();
                coveragePrivate.getTechnologyShort();
            } while (cursor.moveToNext());
        }
        cursor.close();
    }

    public void uploaded(long id) {
        ContentValues values = new ContentValues();
        // Synced = 1 excludes the row from `getRecordsToSend` and makes it eligible for deletion
        // by `removeSynch`.
        values.put("Synced", "1");

        if (null == this.mDb) {
            this.mDb = this.getWritableDatabase();
        }

        this.mDb.update(TABLE, values, "Id = ?", new String[]{String.valueOf(id)});
    }
}
