/*
 * Persists finished test results in a SQLite table where each row holds a few scalar columns for
 * filtering plus the whole result serialized to JSON by Gson. The static SaveResultInLocalDb
 * builds a GsonResultModel from a JaldeniaTestResultPrivate, strips a copy of it with
 * cleanJaldeniaTestResult, serializes it, then opens an instance, inserts the row and closes it.
 * Each instance opens a writable handle in its constructor, and every query and insert goes
 * through that shared mDb, so close must come last. Rows are read back by hydrating
 * GsonResultModel objects from a cursor using the inherited mColumns list.
 */
package com.jaldenia.lib.engine;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class GsonResultTable extends SQLiteHelper {
	
	private static final String DB_FILE = "jaldenia_results_gson.db";
	private static final int DB_VERSION = 1;
	private static final String TABLE = "T_RESULTS_GSON";
	private SQLiteDatabase mDb;
		
	/**
	 * Alternating column name and SQL type pairs handed to the superclass; TestId is the primary
	 * key, so a second row with the same TestId cannot be inserted.
	 */
	private static final String[] COLUMNS_AND_TYPES = new String[]{
		"TestId", 	"UNSIGNED BIG INT NOT NULL PRIMARY KEY",
		"TestType", 	"INT NOT NULL",
		"NetworkType", 	"INT NOT NULL",
		"GlobalStatus", 	"INT NOT NULL",
		"StartDateTimeUTC", "INTEGER NOT NULL",
		"EndDateTimeUTC", 	"INTEGER NOT NULL",
		"Gson", 	"TEXT"
	};
	
	/**
	 * A single entry naming three columns, passed to the superclass as it stands.
	 */
	private final static String[] INDEXED_COLUMNS = new String[] { "TestType,GlobalStatus,StartDateTimeUTC" };
	
	public static void SaveResultInLocalDb(Context ctx, JaldeniaTestResultPrivate jaldeniaTestResultPrivate) {
		// Without a context, a result and an authentication response whose licence ID equals "11",
		// the method returns without writing anything.
		if(jaldeniaTestResultPrivate != null && ctx != null && EngineSingleton.getInstance().getAuthenticationModelResponse() != null
				&& EngineSingleton.getInstance().getAuthenticationModelResponse().getLicenceID().equals("11") )
		{
			//Get GSON result data as a String.
			GsonResultModel GSONData = new GsonResultModel();
			GSONData.setStartDateTimeUTC(new Date(jaldeniaTestResultPrivate.getDateStart()));
			GSONData.setEndDateTimeUTC(new Date(jaldeniaTestResultPrivate.getDateEnd()));
			GSONData.setTestId(jaldeniaTestResultPrivate.getResultId());
			GSONData.setTestType(jaldeniaTestResultPrivate.getConfig().getType());
			GSONData.setNetworkType(jaldeniaTestResultPrivate.getNetworkBest().getType());
			GSONData.setGlobalStatus(jaldeniaTestResultPrivate.getGlobalStatus());

			try
			{
				// The setters in cleanJaldeniaTestResult are applied to the object from the copy
				// constructor rather than to the argument itself.
				JaldeniaTestResultPrivate clone = new JaldeniaTestResultPrivate(jaldeniaTestResultPrivate);
				clone = cleanJaldeniaTestResult(clone);
				Gson _gson = new Gson();
				String jsonString = _gson.toJson(clone);
				GSONData.setGson(jsonString);
			}
			catch(Exception e)
			{
				return;
			}
			catch(IncompatibleClassChangeError e)
			{
				return;
			}

			//Save database.
			GsonResultTable gsonResultTable = new GsonResultTable(ctx);
			gsonResultTable.insertResult(GSONData);
			gsonResultTable.close();
		}
	}
	
	/**
	 * Nulls the record, stats and speed-sample fields for every type, then keeps only one of
	 * speed, browse and stream by config type: types 1, 2, 3, 4, 8 and 9 keep speed, 5 keeps
	 * browse, 6 keeps stream, and any other type keeps all three. For example, type 5 ends with
	 * speed and stream null. The sample clearing runs first and calls getSpeed(), so speed must be
	 * non-null on entry even for types 5 and 6.
	 */
	private static JaldeniaTestResultPrivate cleanJaldeniaTestResult(JaldeniaTestResultPrivate result) {
		result.setCountryRecord(null);
		result.setCountryStats(null);
		result.setLocalRecord(null);
		result.setLocalStats(null);
		result.getSpeed().getDownload().setSamples(null);
		result.getSpeed().getUpload().setSamples(null);
		result.getSpeed().getLatency().setSamples(null);
		if( result.getConfig().getType() == 4 ||
				result.getConfig().getType() == 1  ||
				result.getConfig().getType() == 8 ||
				result.getConfig().getType() == 2 ||
				result.getConfig().getType() == 9 ||
				result.getConfig().getType() == 3) {
			result.setBrowse(null);
			result.setStream(null);
		}
		if( result.getConfig().getType() == 5) {
			result.setSpeed(null);
			result.setStream(null);
		}
		if( result.getConfig().getType() == 6) {
			result.setSpeed(null);
			result.setBrowse(null);
		}
		return result;
	}
		

	/**
	 * The handle is opened at once, so a new instance can query or insert with no further call.
	 */
	public GsonResultTable(Context c) {
		super(c, DB_FILE, null, DB_VERSION, TABLE, COLUMNS_AND_TYPES, INDEXED_COLUMNS);
		open(c);
		mTable = TABLE;
	}

	/**
	 * With this empty, raising DB_VERSION leaves an existing table as it is.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// do nothing
	}

	public void onHandleIntent(Intent intent) {
		// do nothing
	}

	/**
	 * Reuses mDb once it is set; the context argument is not used.
	 */
	public void open(Context context) {
		if (mDb == null) {
			mDb = getWritableDatabase();
		}
	}

	@Override
	public void close() {
		if (mDb != null) {
			mDb.close();
		}
	}
	
	public void remove(long id) {
		mDb.delete(TABLE, "TestId = ?", new String[]{String.valueOf(id)});
	}

	public void removeAll() {
		// Only rows with a positive TestId are deleted; rows with zero or negative ids stay.
		mDb.delete(TABLE, "TestId > 0", null);
	}

	public long insertResult(GsonResultModel result) {

		// SQLiteDatabase.insert returns the new row id, or -1 when the insert fails, as with a
		// duplicate TestId.
		long a = mDb.insert(TABLE, null, result.extract(mColumns));
		return a;
	}

	public ArrayList<GsonResultModel> getAllResults() {
		ArrayList<GsonResultModel> cachedResults = new ArrayList<GsonResultModel>();

		final String sortOrder = "StartDateTimeUTC DESC";
		// Newest start time first; an empty table yields an empty list.
		Cursor resultsCursor = mDb.query(TABLE, null, null, null, null, null, sortOrder);

		if (resultsCursor.moveToFirst()) {

			do {
				GsonResultModel resultModel = new GsonResultModel();
				resultModel.hydrate(resultsCursor, mColumns);

				cachedResults.add(resultModel);
			} while (resultsCursor.moveToNext());

		}
		resultsCursor.close();

		return cachedResults;
	}

	/**
	 * Builds one of four WHERE clauses depending on whether start is positive and testStates holds
	 * values; a null or empty list adds no status filter, and a start of 0 or less adds no TestId
	 * bound. Arguments are added in placeholder order. Example: type 3, states [1, 2], limit 10,
	 * start 500 gives "TestType = ? AND GlobalStatus IN (?,?) AND TestId < ?" with args "3", "1",
	 * "2", "500".
	 */
	private ArrayList<GsonResultModel> getLastResults(int testType, List<Integer> testStates, int limit, long start) {
		StringBuilder bDatas = new StringBuilder();
		ArrayList<String> statusArgs = new ArrayList<String>();
		if(testStates != null) {
			for(Integer status : testStates) {
				// one placeholder per status so that each value is bound on its own
				bDatas.append("?").append(",");
				statusArgs.add(status.toString());
			}
		}

		ArrayList<GsonResultModel> cachedResults = new ArrayList<GsonResultModel>();
		Cursor resultsCursor;
		String[] inputs;
		String request;

		if(start > 0 && testStates != null && testStates.size()>0) {
			ArrayList<String> args = new ArrayList<String>();
			args.add(String.valueOf(testType));
			args.addAll(statusArgs);
			args.add(String.valueOf(start));
			inputs = args.toArray(new String[0]);
			// The substring drops the trailing comma left by the loop; this branch runs only with
			// at least one status, so the builder is never empty here.
			request = "TestType = ? AND GlobalStatus IN (" + bDatas.substring(0,bDatas.length()-1) + ") AND TestId < ?";
		} else if(start > 0) {
			inputs = new String[]{String.valueOf(testType), String.valueOf(start)};
			request = "TestType = ? AND TestId < ?";
		} else if(testStates != null && testStates.size()>0) {
			ArrayList<String> args = new ArrayList<String>();
			args.add(String.valueOf(testType));
			args.addAll(statusArgs);
			inputs = args.toArray(new String[0]);
			request = "TestType = ? AND GlobalStatus IN (" + bDatas.substring(0,bDatas.length()-1) + ")";
		} else {
			inputs = new String[]{String.valueOf(testType)};
			request = "TestType = ?";
		}
		final String sortOrder = "StartDateTimeUTC DESC";
		// The limit is passed as the LIMIT clause text, capping rows after sorting by newest start
		// time.
		resultsCursor = mDb.query(TABLE, null, request, inputs, null, null, sortOrder, String.valueOf(limit));

		if (resultsCursor.moveToFirst()) {
			do {
				GsonResultModel resultModel = new GsonResultModel();
				resultModel.hydrate(resultsCursor, mColumns);
				cachedResults.add(resultModel);
			} while (resultsCursor.moveToNext());
		}
		resultsCursor.close();

		return cachedResults;
	}

	/**
	 * Start 0 turns off the TestId bound, so this returns the newest matches from the top.
	 */
	public ArrayList<GsonResultModel> getLastResults(int testType, List<Integer> testStates, int limit){
		return getLastResults(testType, testStates, limit, 0);
	}

	public long getCount() {
		// Counts by loading a cursor over all rows rather than with COUNT(*).
		Cursor resultsCursor = mDb.query(TABLE, null, null, null, null, null, null, null);

		long count = resultsCursor.getCount();
		resultsCursor.close();
		return count;
	}

	public SQLiteDatabase getDb() {
		return mDb;
	}

	public ArrayList<Long> getIds() {
		ArrayList<Long> cachedResults = new ArrayList<Long>();
		Cursor resultsCursor = mDb.query(TABLE, null, null, null, null, null, null, null);

		if (resultsCursor.moveToFirst()) {
			do {
				// Each row is hydrated into a ResultModel with this table's column list and only
				// its getID value is kept; no sort order is given.
				ResultModel resultModel = new ResultModel();
				resultModel.hydrate(resultsCursor, mColumns);
				cachedResults.add(resultModel.getID());
			} while (resultsCursor.moveToNext());
		}
		resultsCursor.close();

		return cachedResults;
	}

	public ArrayList<GsonResultModel> getResultsById(long id) {
		ArrayList<GsonResultModel> cachedResults = new ArrayList<GsonResultModel>();

		final String sortOrder = "StartDateTimeUTC DESC";

		String[] req = { String.valueOf(id) };
		// TestId is the primary key, so the list holds at most one entry and is empty when the id
		// is absent.
		Cursor resultsCursor = mDb.query(TABLE, null, "TestId = ?", req, null, null, sortOrder, null);

		if (resultsCursor.moveToFirst()) {

			do {
				GsonResultModel resultModel = new GsonResultModel();
				resultModel.hydrate(resultsCursor, mColumns);

				cachedResults.add(resultModel);
			} while (resultsCursor.moveToNext());

		}
		resultsCursor.close();

		return cachedResults;
	}

	/**
	 * Unlike SaveResultInLocalDb, this skips the licence check and serializes the argument itself
	 * without cleaning it. The field reads sit outside the try, so a null config or network from
	 * the getters propagates as an exception, while serialization errors and insert failures both
	 * return -1.
	 */
	public long insertResult(JaldeniaTestResultPrivate jaldeniaTestResultPrivate) {
		//Get GSON result data as a String.
		GsonResultModel GSONData = new GsonResultModel();
		GSONData.setStartDateTimeUTC(new Date(jaldeniaTestResultPrivate.getDateStart()));
		GSONData.setEndDateTimeUTC(new Date(jaldeniaTestResultPrivate.getDateEnd()));
		GSONData.setTestId(jaldeniaTestResultPrivate.getResultId());
		GSONData.setTestType(jaldeniaTestResultPrivate.getConfig().getType());
		GSONData.setNetworkType(jaldeniaTestResultPrivate.getNetworkBest().getType());
		GSONData.setGlobalStatus(jaldeniaTestResultPrivate.getGlobalStatus());
		try
		{
			Gson _gson = new Gson();
			String jsonString = _gson.toJson(jaldeniaTestResultPrivate);
			GSONData.setGson(jsonString);
			return mDb.insert(TABLE, null, GSONData.extract(mColumns));
		}
		catch(Exception e)
		{
			return -1;
		}
		catch(IncompatibleClassChangeError e)
		{
			return -1;
		}
	}

}
