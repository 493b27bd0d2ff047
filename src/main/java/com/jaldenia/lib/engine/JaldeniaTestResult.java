package com.jaldenia.lib.engine;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * <strong>jaldeNia test result.</strong>
 */
public class JaldeniaTestResult {
	// Global Information
	// -----------------------------------------------------------------------------------------------
	@SerializedName("app")
	private JaldeniaInfoApp app = new JaldeniaInfoApp(); 				    		// Contains various information about application.
	@SerializedName("dateEnd")
	private long dateEnd = 0L; 											// Date of test end.
	@SerializedName("globalTimeElapsed")
	private long globalTimeElapsed = 0L;								// Global elapsed time during the test.
	@SerializedName("resultId")
	private long resultId = 0L; 										// Local ID of the test result.
	// Interruption Events
	// -----------------------------------------------------------------------------------------------
	@SerializedName("interrupted")
	private boolean interrupted = false;								// true if the test was interrupted before completion.
	/**
	 * Gson builds this class through the no-argument constructor, so every initializer here is
	 * also the value kept when the JSON lacks the key. A result parsed without "interruptEvent"
	 * therefore reports 20000 here, not 0.
	 */
	@SerializedName("interruptEvent")
	private int interruptEvent = 20000;   // If the test was interrupted before completion, reason of interruption.
	/**
	 * Same as interruptEvent: 20000 both for a fresh result and for JSON without this key.
	 */
	@SerializedName("interruptStep")
	private int interruptStep = 20000;	   // If the test was interrupted before completion, what step has been reached before interruption.
	/**
	 * A fresh or key-less result reports 1000 here, not 0, so a zero check does not tell whether
	 * the status was set.
	 */
	@SerializedName("globalStatus")
	private int globalStatus = 1000;			   // Global status of the test.
	// Data Usage
	// -----------------------------------------------------------------------------------------------
	@SerializedName("globalBytesTransferred")
	private long globalBytesTransferred = 0;							// Total of traffic transferred during the test, in bytes.
	// Scoring
	// -----------------------------------------------------------------------------------------------
	@SerializedName("score")
	private int score = 0; 											    // The score of the test.
	// Start Informations
	// -----------------------------------------------------------------------------------------------
	@SerializedName("dateStart")
	private long dateStart = 0L; 										// Date of test beginning.
	// Test Results
	// -----------------------------------------------------------------------------------------------
	@SerializedName("device")
	private JaldeniaDevice device = new JaldeniaDevice();									// Contains device information.
	@SerializedName("environmentStart")
	private JaldeniaEnvironment environmentStart = new JaldeniaEnvironment();				// Contains environment information.
	@SerializedName("environmentEnd")
	private JaldeniaEnvironment environmentEnd = new JaldeniaEnvironment();				// Contains environment information.
	@SerializedName("networkStart")
	private JaldeniaNetwork networkStart = new JaldeniaNetwork();							// Contains network information, of the beginning of the test.
	@SerializedName("networkEnd")
	private JaldeniaNetwork networkEnd = new JaldeniaNetwork();							// Contains network information of the end of the test.
	@SerializedName("networkBest")
	private JaldeniaNetwork networkBest = new JaldeniaNetwork();							// Contains network information of the best network.
	@SerializedName("locationStart")
	private JaldeniaLocation locationStart = new JaldeniaLocation();						// Contains location information.
	@SerializedName("locationUser")
	private JaldeniaLocation locationUser = new JaldeniaLocation();						// Contains location information.
	/**
	 * The JSON key is "locationStartGeocoding" while the field and its accessors say
	 * locationGeocoding. Gson reads and writes the key, not the field name. Renaming the field
	 * leaves the format unchanged, but changing the key stops results stored or exchanged under
	 * the old name from filling this field.
	 */
	@SerializedName("locationStartGeocoding")
	private JaldeniaLocationGeocoding locationGeocoding = new JaldeniaLocationGeocoding();	// Contains geocoding information on location of the start of the test.
	@SerializedName("locationEnd")
	private JaldeniaLocation locationEnd = new JaldeniaLocation();						// Contains location information.
	@SerializedName("speed")
	private JaldeniaTestSpeed speed = new JaldeniaTestSpeed();							// Contains speed test result.
	@SerializedName("browse")
	private JaldeniaTestBrowse browse = new JaldeniaTestBrowse();						// Contains browsing test result.
	@SerializedName("stream")
	private JaldeniaTestStream stream = new JaldeniaTestStream();						// Contains stream test result.
	@SerializedName("share")
	private JaldeniaTestResultShare share = new JaldeniaTestResultShare();				// Contains share test result.
	@SerializedName("countryStats")
	private List<JaldeniaTestResultStat> countryStats = new ArrayList<>();			// List of statistics within the country.
	@SerializedName("countryRecord")
	private JaldeniaTestResultRecord countryRecord = new JaldeniaTestResultRecord();	// Contains record statistics within the country.
	@SerializedName("localStats")
	private List<JaldeniaTestResultStat> localStats = new ArrayList<>();			// List of statistics within the local area.
	@SerializedName("localRecord")
	private JaldeniaTestResultRecord localRecord = new JaldeniaTestResultRecord();	// Contains record statistics within the local area.
	@SerializedName("config")
	private JaldeniaTestConfig config = new JaldeniaTestConfig();						// Contains the configuration of the test.
	@SerializedName("ispApi")
	private JaldeniaTestIspApi ispApi = new JaldeniaTestIspApi();						// Contains the ISP API results.
	/**
	 * resultKey and the two scenario strings start as null, unlike the nested objects, which all
	 * start as empty instances. Callers must check these strings for null before use.
	 */
	@SerializedName("resultKey")
	private String resultKey = null;									// Unique key of the test result.
	// Custom metadata
	// -----------------------------------------------------------------------------------------------
	@SerializedName("scenarioMetadata")
	private String scenarioMetadata = null;								// Serialized Metadata sent with the scenario.
	// Scenario Run ID
	// -----------------------------------------------------------------------------------------------
	@SerializedName("scenarioRunId")
	private String scenarioRunId = null;								// Unique ID of the scenario run.

	// Constructor :
	// -----------------------------------------------------------------------------------------------
	public JaldeniaTestResult() {
	}

	/**
	 * Builds a copy whose nested objects are new instances made by each type's own copy
	 * constructor, so changes to the copy's sub-objects leave the source untouched. Primitives and
	 * strings are assigned directly.
	 */
	public JaldeniaTestResult(JaldeniaTestResult other) {
		// Copy app
		app = new JaldeniaInfoApp(other.getApp());
		// Set global times
		globalTimeElapsed = other.getGlobalTimeElapsed();
		dateEnd = other.getDateEnd();
		dateStart = other.getDateStart();
		// Set various IDs
		resultId = other.getResultId();
		// Strings are shared rather than copied. Java strings are immutable, so neither result can
		// change the other through them.
		resultKey = other.getResultKey();
		// Set interruption reasons
		interrupted = other.isInterrupted();
		interruptEvent = other.getInterruptEvent();
		interruptStep = other.getInterruptStep();
		globalStatus = other.getGlobalStatus();
		// Data Usage
		globalBytesTransferred = other.getGlobalBytesTransferred();
		// Scoring
		score = other.getScore();
		// Metadata
		scenarioMetadata = other.getScenarioMetadata();
		// Set device / environment
		device = new JaldeniaDevice(other.getDevice());
		// Each nested copy constructor receives whatever the getter returns, including null if a
		// setter stored null here. How null is handled is up to that constructor.
		environmentStart = new JaldeniaEnvironment(other.getEnvironmentStart());
		environmentEnd = new JaldeniaEnvironment(other.getEnvironmentEnd());
		// Set network / location information
		networkStart = new JaldeniaNetwork(other.getNetworkStart());
		networkEnd = new JaldeniaNetwork(other.getNetworkEnd());
		networkBest = new JaldeniaNetwork(other.getNetworkBest());
		locationStart = new JaldeniaLocation(other.getLocationStart());
		locationUser = new JaldeniaLocation(other.locationUser);
		locationGeocoding = new JaldeniaLocationGeocoding(other.getLocationGeocoding());
		locationEnd = new JaldeniaLocation(other.getLocationEnd());
		// Set test results
		speed = new JaldeniaTestSpeed(other.getSpeed());
		browse = new JaldeniaTestBrowse(other.getBrowse());
		stream = new JaldeniaTestStream(other.getStream());
		share = new JaldeniaTestResultShare(other.getShare());
		// Set stats
		if (other.getCountryStats() != null) {
			// The list is rebuilt element by element into the ArrayList already set by the field
			// initializer, so the copy owns both the list and its elements. For example, a source
			// with 3 country stats yields a new list holding 3 new JaldeniaTestResultStat objects,
			// and adding to or editing either side does not show in the other. An empty source
			// list gives an empty, non-null list.
			for (int i = 0; i < other.getCountryStats().size(); i++)
				countryStats.add(new JaldeniaTestResultStat(other.getCountryStats().get(i)));
		} else {
			// A null source list stays null in the copy rather than becoming an empty list, so
			// readers of getCountryStats must still check for null.
			countryStats = null;
		}
		countryRecord = new JaldeniaTestResultRecord(other.getCountryRecord());
		// Same rules as for countryStats: null stays null, otherwise each element is copied into a
		// fresh list.
		if (other.getLocalStats() != null) {
			for (int i = 0; i < other.getLocalStats().size(); i++)
				localStats.add(new JaldeniaTestResultStat(other.getLocalStats().get(i)));
		} else {
			localStats = null;
		}
		localRecord = new JaldeniaTestResultRecord(other.getLocalRecord());
		// Set config / IspApi
		config = new JaldeniaTestConfig(other.getConfig());
		ispApi = new JaldeniaTestIspApi(other.getIspApi());
		// Set scenario Run ID
		scenarioRunId = other.getScenarioRunId();
	}

	/* *
	 * <br/>Contains various information about application.
	 * <br/><br/>Instance of JaldeniaInfoApp containing various information about application.
	 */
	public JaldeniaInfoApp getApp() { return app; }

	/** @hide */
	public void setApp(JaldeniaInfoApp app) { this.app = app; }

	/* *
	 * <br/>Get test result of web browsing.
	 * <br/><br/>Instance of JaldeniaTestBrowse containing test result of web browsing.
	 */
	public JaldeniaTestBrowse getBrowse() {
		// Returns the stored instance itself, not a copy, so edits made through it change this
		// result. The copy constructor gives an independent snapshot.
		return browse;
	}

	public void setBrowse(JaldeniaTestBrowse browse) {
		// Stores the reference as given, without copying, and accepts null. A null here is passed
		// on unchanged by the copy constructor to JaldeniaTestBrowse's own copy constructor.
		this.browse = browse;
	}

	/* *
	 * <br/>Contains the configuration of the test.
	 * <br/><br/>The configuration of the test.
	 */
	public JaldeniaTestConfig getConfig() {
		// Returns the stored configuration object, so changes made through it alter this result.
		return config;
	}

	public void setConfig(JaldeniaTestConfig config) {
		this.config = config;
	}

	/* *
	 * <br/>Get country record tests of the result.
	 * <br/><br/>Instance of JaldeniaTestResultRecord containing country record tests of the result.
	 */
	public JaldeniaTestResultRecord getCountryRecord() {
		return countryRecord;
	}

	public void setCountryRecord(JaldeniaTestResultRecord countryRecord) {
		this.countryRecord = countryRecord;
	}

	/* *
	 * <br/>Get statistics of technologies for country area.
	 * <br/><br/>List of JaldeniaTestResultStat giving statistics of technologies for country area.
	 */
	public List<JaldeniaTestResultStat> getCountryStats() {
		// Returns the live list. Adding or removing entries changes this result. It is null after
		// setCountryStats(null) or after copying a result whose list was null.
		return countryStats;
	}

	public void setCountryStats(List<JaldeniaTestResultStat> countryStats) {
		// The list is kept by reference, so later changes the caller makes to it show up in this
		// result and in any JSON written from it.
		this.countryStats = countryStats;
	}

	/* *
	 * <br/>Time of the end of test.
	 */
	public long getDateEnd() {
		return dateEnd;
	}

	public void setDateEnd(long dateEnd) {
		this.dateEnd = dateEnd;
	}

	/* *
	 * <br/>Get the device used for the test.
	 */
	public JaldeniaDevice getDevice() {
		// Returns the stored device object, not a copy.
		return device;
	}

	public void setDevice(JaldeniaDevice device) {
		this.device = device;
	}

	/* *
	 * <br/>Get environment information at the end of the test
	 * <br/><br/>Instance of JaldeniaEnvironment giving environment information at the end of the test.
	 */
	public JaldeniaEnvironment getEnvironmentEnd() {
		return environmentEnd;
	}

	public void setEnvironmentEnd(JaldeniaEnvironment environmentEnd) {
		this.environmentEnd = environmentEnd;
	}

	/* *
	 * <br/>Get environment information at the start of the test.
	 * <br/><br/>Instance of JaldeniaEnvironment giving environment information at the start of the test.
	 */
	public JaldeniaEnvironment getEnvironmentStart() {
		return environmentStart;
	}

	public void setEnvironmentStart(JaldeniaEnvironment environmentStart) {
		this.environmentStart = environmentStart;
	}

	/* *
	 * <br/>Get total bytes transferred during the test.
	 * <br/><br/>Total bytes transferred during test, in bytes.
	 */
	public long getGlobalBytesTransferred() {
		return globalBytesTransferred;
	}

	public void setGlobalBytesTransferred(long globalBytesTransferred) {
		this.globalBytesTransferred = globalBytesTransferred;
	}

	/* *
	 * <br/>Get the global status of the test.
	 */
	public int getGlobalStatus() {
		return globalStatus;
	}

	public void setGlobalStatus(int globalStatus) {
		this.globalStatus = globalStatus;
	}

	/* *
	 * <br/>Get global elapsed time of test.
	 */
	public long getGlobalTimeElapsed() {
		return globalTimeElapsed;
	}

	public void setGlobalTimeElapsed(long globalTimeElapsed) {
		this.globalTimeElapsed = globalTimeElapsed;
	}

	/* *
	 * <br/>If the test was interrupted before completion, reason of interruption.
	 */
	public int getInterruptEvent() {
		return interruptEvent;
	}

	public void setInterruptEvent(int interruptEvent) {
		this.interruptEvent = interruptEvent;
	}

	/* *
	 * <br/>If the test was interrupted before completion, which step the test had achieved.
	 */
	public int getInterruptStep() {
		return interruptStep;
	}

	public void setInterruptStep(int interruptStep) {
		this.interruptStep = interruptStep;
	}

	/* *
	 * <br/>Get ISP API test result.
	 * <br/><br/>Instance of JaldeniaTestIspApi containing ISP API test result.
	 */
	public JaldeniaTestIspApi getIspApi() {
		return ispApi;
	}

	public void setIspApi(JaldeniaTestIspApi ispApi) {
		this.ispApi = ispApi;
	}

	/* *
	 * <br/>Get local record tests of the result.
	 * <br/><br/>Instance of JaldeniaTestResultRecord containing local record tests of the result.
	 */
	public JaldeniaTestResultRecord getLocalRecord() {
		return localRecord;
	}

	public void setLocalRecord(JaldeniaTestResultRecord localRecord) {
		this.localRecord = localRecord;
	}

	/* *
	 * <br/>Get statistics of technologies for local area.
	 * <br/><br/>List of JaldeniaTestResultStat giving statistics of technologies for local area.
	 */
	public List<JaldeniaTestResultStat> getLocalStats() {
		// Returns the live list. It follows the same null and sharing rules as getCountryStats.
		return localStats;
	}

	public void setLocalStats(
			List<JaldeniaTestResultStat> localStats) {
		// Kept by reference, as with setCountryStats; a null list stays null through the copy
		// constructor.
		this.localStats = localStats;
	}

	/* *
	 * <br/>Get location information at the end of the test.
	 * <br/><br/>Instance of JaldeniaLocation giving location information at the end of the test.
	 */
	public JaldeniaLocation getLocationEnd() {
		return locationEnd;
	}

	public void setLocationEnd(JaldeniaLocation locationEnd) {
		this.locationEnd = locationEnd;
	}

	/* *
	 * <br/>Get detailed geocoded location information of the start of the test.
	 * <br/><br/>Instance of JaldeniaLocationGeocoding giving detailed geocoded location information of the start of the test.
	 */
	public JaldeniaLocationGeocoding getLocationGeocoding() {
		return locationGeocoding;
	}

	public void setLocationGeocoding(JaldeniaLocationGeocoding locationGeocoding) {
		this.locationGeocoding = locationGeocoding;
	}

	/* *
	 * <br/>Get location information at the start of the test.
	 * <br/><br/>Instance of JaldeniaLocation giving location information at the start of the test.
	 */
	public JaldeniaLocation getLocationStart() {
		return locationStart;
	}

	public void setLocationStart(JaldeniaLocation locationStart) {
		this.locationStart = locationStart;
	}

	/* *
	 * <br/>Get network information of the best network.
	 * <br/><br/>Instance of JaldeniaNetwork giving network information of the best network.
	 */
	public JaldeniaNetwork getNetworkBest() {
		return networkBest;
	}

	public void setNetworkBest(JaldeniaNetwork networkBest) {
		this.networkBest = networkBest;
	}

	/* *
	 * <br/>Get network information at the end of the test.
	 * <br/><br/>Instance of JaldeniaNetwork giving network information at the end of the test.
	 */
	public JaldeniaNetwork getNetworkEnd() {
		return networkEnd;
	}

	public void setNetworkEnd(JaldeniaNetwork networkEnd) {
		this.networkEnd = networkEnd;
	}

	/* *
	 * <br/>Get network information at the start of the test.
	 * <br/><br/>Instance of JaldeniaNetwork giving network information at the start of the test.
	 */
	public JaldeniaNetwork getNetworkStart() {
		return networkStart;
	}

	public void setNetworkStart(JaldeniaNetwork networkStart) {
		this.networkStart = networkStart;
	}

	/* *
	 * <br/>Get the local ID of the result.
	 */
	public long getResultId() {
		return resultId;
	}

	public void setResultId(long resultId) {
		this.resultId = resultId;
	}

	/* *
	 * <br/>Get the unique key of the test result.
	 */
	public String getResultKey() {
		return resultKey;
	}

	public void setResultKey(String resultKey) {
		this.resultKey = resultKey;
	}

	/* *
	 * <br/>Scoring of the test.
	 */
	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	/* *
	 * <br/>Get Metadata for the scenario run.
	 */
	public String getScenarioMetadata() {
		return scenarioMetadata;
	}

	public void setScenarioMetadata(String scenarioMetadata) {
		this.scenarioMetadata = scenarioMetadata;
	}

	/* *
	 * <br/>Test result of sharing.
	 * <br/><br/>Instance of JaldeniaTestResultShare containing test result of sharing.
	 */
	public JaldeniaTestResultShare getShare() {
		return share;
	}

	public void setShare(JaldeniaTestResultShare share) {
		this.share = share;
	}

	/* *
	 * <br/>Get the scenario run ID.
	 */
	public String getScenarioRunId() {
		return scenarioRunId;
	}

	public void setScenarioRunId(String scenarioRunId) {
		this.scenarioRunId = scenarioRunId;
	}

	/* *
	 * <br/>Get if the test has been interrupted.
	 */
	public boolean isInterrupted() {
		return interrupted;
	}

	public void setInterrupted(boolean interrupted) {
		this.interrupted = interrupted;
	}

	/* *
	 * <br/>Time of start the test.
	 */
	public long getDateStart() {
		return dateStart;
	}

	public void setDateStart(long dateStart) {
		this.dateStart = dateStart;
	}

	/* *
	 * <br/>Get speed test result.
	 * <br/><br/>Instance of JaldeniaTestSpeed containing speed test result.
	 */
	public JaldeniaTestSpeed getSpeed() {
		return speed;
	}

	/**
	 * Stores the given speed result by reference; a null here is handed as is to JaldeniaTestSpeed's
	 * copy constructor when this result is copied.
	 */
	public void setSpeed(JaldeniaTestSpeed speed) {
		this.speed = speed;
	}

	/* *
	 * <br/>Get streaming media test result.
	 * <br/><br/>Instance of JaldeniaTestStream containing streaming media test result.
	 */
	public JaldeniaTestStream getStream() {
		return stream;
	}

	public void setStream(JaldeniaTestStream stream) {
		this.stream = stream;
	}
}
