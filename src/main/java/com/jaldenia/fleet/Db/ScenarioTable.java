package com.jaldenia.fleet.Db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteClosable;
import android.database.sqlite.SQLiteDatabase;

import com.jaldenia.fleet.AppSingleton;

import java.io.File;
import java.util.ArrayList;

/**
 * Class for interacting with the local scenario database
 */
public class ScenarioTable extends SQLiteHelper {
    private static final String DB_FILE = "jaldenia_fleet.db";
    private static final int DB_VERSION = 4;
    private static final String TABLE = "T_SCENARIO";
    private SQLiteDatabase mDb = null;

    /**
     * Flat name/type pairs: even indexes are column names, odd indexes are their SQL types. A new
     * column also needs an ALTER in open() and a DB_VERSION bump, since onUpgrade does nothing.
     */
    private static final String[] COLUMNS_AND_TYPES = new String[] {
        "ScenarioId", "UNSIGNED INTEGER PRIMARY KEY NOT NULL", "Name", "TEXT", "IdleTimeBeforeNextIteration",
        "UNSIGNED INTEGER", "Iterations", "UNSIGNED INTEGER", "LastRunTS", "UNSIGNED BIG INT", "LastUpdateTS",
        "UNSIGNED BIG INT NOT NULL", "LastStatus", "TEXT", "Steps", "TEXT NOT NULL", "Deleted", "INTEGER", "RunsCount",
        "UNSIGNED INTEGER", "RunsCountOK", "UNSIGNED INTEGER", "RunsAverageDuration", "UNSIGNED INTEGER",
        "CustomForm", "TEXT", "MaxEstimatedDuration", "UNSIGNED BIG INT", "ExtraScript", "TEXT"
    };

    public ScenarioTable(Context context) {
        super(context, DB_FILE, null, DB_VERSION, TABLE, COLUMNS_AND_TYPES);

        final String filePath = context.getDatabasePath(DB_FILE).getAbsolutePath();
        open();
        mTable = TABLE;
    }

    /**
     * Reads the file's user_version before SQLiteOpenHelper opens it, because the helper stores
     * DB_VERSION once its upgrade callback returns, which would hide the old version.
     */
    private void open()
    {
        int currentVersion = 0;
        try {
            Context applicationContext = AppSingleton.getInstance().getAppContext();
            String filePath = applicationContext.getDatabasePath(DB_FILE).toString();
            File dbFile = new File(filePath);

            if (dbFile.exists()) {
                SQLiteDatabase db = SQLiteDatabase.openDatabase(filePath, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
                currentVersion = db.getVersion();

                // SQLiteOpenHelper runs onCreate on an existing file whose version is 0. Marking
                // it 1 opens it as an upgrade instead. currentVersion keeps 0, so no ALTER runs
                // for that file.
                if (db.getVersion() == 0) {
                    db.execSQL("PRAGMA user_version = 1");
                }

                db.close();
            }
        } catch (Exception e) {
        }

        if (mDb == null) {
            mDb = this.getWritableDatabase();
            // Add the columns missing from older database versions
            if (currentVersion > 0 && currentVersion != DB_VERSION) {
                if (currentVersion <= 1) {
                    mDb.execSQL("ALTER TABLE " + TABLE + " ADD COLUMN CustomForm TEXT");

                }
                if (currentVersion <= 2) {
                    mDb.execSQL("ALTER TABLE " + TABLE + " ADD COLUMN MaxEstimatedDuration UNSIGNED BIG INT");
                }
                if (currentVersion <= 3) {
                    mDb.execSQL("ALTER TABLE " + TABLE + " ADD COLUMN ExtraScript TEXT");
                }
            }
        }
    }

    @Override
    public void close() {
        SQLiteClosable db = this.mDb;
        if (db != null) {
            db.close();
        }
    }

    /**
     * Left empty on purpose: schema migration happens in open().
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

    /**
     * Fetch one scenario based on its ID
     * @param id the scenario ID
     * @return a ScenarioModel object
     */
    public ScenarioModel getScenario(int id) {
        ScenarioModel scenario = null;
        String lWhere = "ScenarioId = ?";
        String[] lArgs = new String[] {String.valueOf(id)};

        if (mDb == null) {
            mDb = this.getWritableDatabase();
        }
        Cursor csr = mDb.query(TABLE, null, lWhere, lArgs, null, null, null);

        // We only have one result
        if (csr.moveToFirst()) {
            do {
                scenario = new ScenarioModel();
                scenario.hydrate(csr, mColumns);
            } while (csr.moveToNext());
        }
        csr.close();

        return scenario;
    }

    /**
     * Full list of scenarios
     * @param max max number of entries to fetch
     * @param showDeleted if true, will retrive deleted scenarios too
     * @return a list of scenario
     */
    public ArrayList<ScenarioModel> getScenarios(int max, boolean showDeleted) {
        ArrayList<ScenarioModel> arList = new ArrayList<ScenarioModel>();
        String lWhere = null;
        String[] lArgs = null;

        if (!showDeleted) {
            lWhere = "Deleted = ?";
            lArgs = new String[] {"0"};
        }

        if (mDb == null) {
            mDb = this.getWritableDatabase();
        }
        // max becomes the SQL LIMIT; results are sorted by Name.
        Cursor csr = mDb.query(TABLE, null, lWhere, lArgs, null, null, "Name ASC", String.valueOf(max));

        if (csr.moveToFirst())
        {
            do
            {
                //One row in result
                ScenarioModel data = new ScenarioModel();
                data.hydrate(csr, mColumns);
                arList.add(data);
            } while (csr.moveToNext());
        }

        csr.close();
        return arList;
    }

    /**
     * Save the scenario data in database. If it does not exist, it is inserted, otherwise it is updated
     * @param s the scenario to save
     * @return the number of rows updated, or the row ID of the inserted row
     */
    public long refreshScenario(ScenarioModel s) {
        String lWhere = "ScenarioId = ?";
        String[] lArgs = new String[] {String.valueOf(s.getScenarioId())};
        ScenarioModel localScenario;

        if (mDb == null) {
            mDb = this.getWritableDatabase();
        }
        Cursor csr = mDb.query(TABLE, null, lWhere, lArgs, null, null, null);

        // The scenario is already saved, update
        if (csr.moveToFirst()) {
            localScenario = new ScenarioModel();
            localScenario.hydrate(csr, mColumns);
            csr.close();

            boolean lForceReset = false;
            // Execution stats are reset when steps, iterations or idle time change. A null stored
            // Steps never triggers the reset by itself.
            if (localScenario.getSteps() != null && !localScenario.getSteps().equals(s.getSteps())) {
                lForceReset = true;
            }
            if (localScenario.getIterations() != s.getIterations()) {
                lForceReset = true;
            }

            //We have to reinitialize the execution stats
            if (localScenario.getIdleTimeBeforeNextIteration() != s.getIdleTimeBeforeNextIteration() || lForceReset) {
                localScenario.setLastRunTS(0);
                localScenario.setLastStatus(null);
                localScenario.setRunsAverageDuration(0);
                localScenario.setRunsCount(0);
                localScenario.setRunsCountOK(0);
            }

            localScenario.setName(s.getName());
            localScenario.setDeleted(s.getDeleted());
            localScenario.setIdleTimeBeforeNextIteration(s.getIdleTimeBeforeNextIteration());
            localScenario.setIterations(s.getIterations());
            localScenario.setLastUpdateTS(s.getLastUpdateTS());
            localScenario.setSteps(s.getSteps());
            localScenario.setMaxEstimatedDuration(s.getMaxEstimatedDuration());

            // Cached custom-form responses for this scenario are dropped when the form changes. A
            // null stored form keeps them.
            if (localScenario.getCustomForm() != null && !localScenario.getCustomForm().equals(s.getCustomForm())) {
                AppSingleton.getInstance().arCFResponses.remove(Long.valueOf(s.getScenarioId()));
            }

            localScenario.setCustomForm(s.getCustomForm());
            localScenario.setMaxEstimatedDuration(s.getMaxEstimatedDuration());
            localScenario.setExtraScript(s.getExtraScript());
            // Built from the stored row, so run stats survive unless they were reset above.
            ContentValues cv = localScenario.extract(mColumns);

            return mDb.update(TABLE, cv, lWhere, lArgs);

        } else {
            // A new scenario is inserted as given, including whatever stats it carries.
            csr.close();
            ContentValues cv = s.extract(mColumns);
            return mDb.insert(TABLE, null, cv);
        }
    }

    /**
     * Remove a scenario from the database
     * @param id the scenario ID
     */
    public void remove(long id)
    {
        if (mDb == null) {
            mDb = this.getWritableDatabase();
        }
        mDb.delete(TABLE, "ScenarioId = ?", new String[] {String.valueOf(id)});
    }

    /**
     * Update execution informations for one scenario such as : last run timestamp and increment
     * runs count. Depending of the status, runs count OK as well.
     * @param id the scenario ID
     * @param lastRunTS the timestamp of the execution
     * @param lastRunStatus the execution status, "OK" on success
     * @param duration the execution duration
     */
    public void saveExecutionData(long id, long lastRunTS, String lastRunStatus, long duration) {
        String lWhere = "ScenarioId = ?";
        String[] lArgs = new String[] {String.valueOf(id)};

        if (mDb == null) {
            mDb = this.getWritableDatabase();
        }
        Cursor csr = mDb.query(TABLE, null, lWhere, lArgs, null, null, null);

        if (csr.moveToFirst())
        {
            csr.getString(6);
            csr.getLong(4);

            //One row in result
            ScenarioModel data = new ScenarioModel();
            data.hydrate(csr, mColumns);
            csr.close();
            // The whole stored row is written back, with only the fields below overridden.
            ContentValues content = data.extract(mColumns);

            content.put("LastStatus", lastRunStatus);
            content.put("LastRunTS", lastRunTS);

            content.put("RunsCount", data.getRunsCount() + 1);
            // Case-sensitive comparison; lastRunStatus must not be null.
            if (lastRunStatus.equals("OK")) {
                // Running mean over OK runs, truncated to int. Example: an average of 100 over 3
                // OK runs plus a new run of 140 gives (300 + 140) / 4 = 110.
                int average = (int) ((data.getRunsAverageDuration() * data.getRunsCountOK()) + duration) / (data.getRunsCountOK() + 1);
                content.put("RunsCountOK", data.getRunsCountOK() + 1);
                content.put("RunsAverageDuration", average);
            }

            mDb.update(TABLE, content, lWhere, lArgs);
        } else {
            csr.close();
        }
    }

    /**
     * Soft-deletes every live scenario not stamped with currentTs by the latest refresh. Uses the
     * mDb opened by the constructor.
     */
    public void setDeleted(long currentTs) {
        String mWhere = "Deleted = ? AND LastUpdateTS != ?";
        String[] mArgs = new String[] {"0", String.valueOf(currentTs)};
        ContentValues cv = new ContentValues();
        cv.put("Deleted", 1);
        mDb.update(TABLE, cv, mWhere, mArgs);
    }
}
