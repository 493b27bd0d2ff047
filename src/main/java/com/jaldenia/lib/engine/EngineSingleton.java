/*
 * Holds the engine's shared state for one process: login details, responses fetched from servers,
 * test counters and dates, network and location snapshots from the start and end of a test, and an
 * estimate of server time. Callers reach it through getInstance() and read or replace values with
 * plain getters and setters. Besides caching, the server-time part is the only logic here.
 * updateLastServerDate() stores a server timestamp and the local time it arrived, both in memory
 * and in Prefs. getServerTime() then adds the local time elapsed since that arrival. Reading the
 * saved values back from Prefs, after resetSingleton() or a process restart, needs setAppContext()
 * to have been called first.
 */
package com.jaldenia.lib.engine;

import android.content.Context;
import android.location.Location;
import android.util.SparseArray;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Package-private with a private constructor, so code outside this package cannot reach it, and
 * instances come only from getInstance() or resetSingleton().
 */
class EngineSingleton {

    private String metadataSC= null;
    private String metadata= null;
    private Boolean awaitingEnvironmentMetadatStart=false;
    private Boolean awaitingEnvironmentMetadatEnd=false;
    private String EnvironmentMetadataStart= null;
    private String EnvironmentMetadataEnd=null;
    private  String debug=null;
    private long savedDate=0;
    private NetInfoResponse mNetInfoResponse = null;
    /**
     * Per-server transfer tallies keyed by an int. They stay null until the matching setter is
     * called, so the getters can return null on a fresh instance.
     */
    private SparseArray<BytesTransferred> bytesTransferredPerServer;
    private SparseArray<BytesTransferred> bytesTransferredPerServerUpload;
    /**
     * actualTest, testCount, cancel_start and canceled all start at 0 and change only through
     * their setters.
     */
    private int actualTest = 0;
    private int testCount = 0;
    private int cancel_start=0;
    private int canceled=0;
    private HniTable hniTable = null;
    private AuthModelResponse mAuthenticationModelResponse = null;
    private String userName = null ;
    private String userPassword = null ;
    private String LicenceId = null ;
    private GetSpeedConfigResponse getServer = null;
    private HelloModelResponse helloResponse = null;
    private GetBrowseConfigModelResponse browsingResponse = null;
    private Boolean helloStatus = false;
    private GetStreamsModelResponse getStreams = null;
    private GetStreamsMpdModelResponse getStreamsMpd = null;
    private GetStreamConfigModelResponse getStreamConfig = null;
    private String bodyStreaming = null;
    private String mStreamingManifest;
    private Location location = null;
    private Boolean active = false;
    /**
     * Starts at 20000 and keeps that value until setErrorCode() replaces it.
     */
    private int errorCode = 20000;
    /**
     * These model objects are built eagerly, so their getters return a non-null object until a
     * setter stores null in their place.
     */
    private JaldeniaInfoPrivate info = new JaldeniaInfoPrivate();
    private JaldeniaDevicePrivate device=new JaldeniaDevicePrivate();
    private JaldeniaLocationPrivate locationP=new JaldeniaLocationPrivate();
    private JaldeniaLocationPrivate oldLocationP=new JaldeniaLocationPrivate();
    private JaldeniaLocationPrivate  mLocationStart= new JaldeniaLocationPrivate();
    private JaldeniaLocationPrivate  mLocationEnd= new JaldeniaLocationPrivate();
    private JaldeniaNetworkPrivate network=new JaldeniaNetworkPrivate();
    private JaldeniaTestPrivate test=new JaldeniaTestPrivate();
    private JaldeniaTestResultPrivate lastResult=new JaldeniaTestResultPrivate();
    private JaldeniaTestIspApiUrlRespPrivate ispApiUrlRespStart=new JaldeniaTestIspApiUrlRespPrivate();
    private JaldeniaTestIspApiUrlRespPrivate ispApiUrlRespEnd=new JaldeniaTestIspApiUrlRespPrivate();
    private Date  startTestDate = null;
    private Date  endTestDate = null;
    private Boolean dontSendResult=false;
    private long mTotalTestDuration=0;
    private Boolean lockWS=false;
    private String runId=null;
    /**
     * Starts as an empty list, not null. getUrlId() hands out this same list, so changes a caller
     * makes to it show up here.
     */
    private ArrayList<Integer> uRlId=new ArrayList<>();
    private String bestMode= null;
    /**
     * The best, end and start network snapshots start null, unlike the eagerly built current
     * network above.
     */
    private JaldeniaNetworkPrivate mNetworkBest=null;
    private JaldeniaNetworkPrivate mNetworkEnd=null;
    private JaldeniaNetworkPrivate mNetworkStart=null;
    private Boolean netInfoRequest = false;
    /**
     * The network flags and values from here down are primitives, so they default to 0 or false
     * until set.
     */
    private int mNetInfoResponseStack;
    private boolean mNrNsa;
    private boolean mNrMmw;
    private boolean mCaNr;
    private int mNrFrequencyRange;
    private int mCurrentNetworkType;
    private boolean mLteCa;
    private String mDuplexMode;
    private List<JaldeniaInfoServerPrivate> mServersList;
    private Date tokenDate =null;
    private boolean mAuthRequestPending = false;
    private String packName=null;
    private String xXx="";
    private Boolean reportErrorRequest = false;
    /**
     * Needed for every Prefs access in this class, that is the server-time values and setRooted().
     * While it is null, the server-time values live only in memory.
     */
    private Context mAppContext;
    private boolean mLocalHistoryEnabled = false;
    private boolean mIgnoreSaveResult=false;
    private boolean mIsRooted = false;
    private boolean mIsEmulator=false;
    private Boolean signalService = false;
    /**
     * volatile so that a thread which sees a non-null value in getInstance() also sees the
     * constructor's writes, as double-checked locking requires.
     */
    private static volatile EngineSingleton mInstance;
    /**
     * Server time in epoch milliseconds, parsed from the last server date string. A value of 0
     * means it has not been loaded yet, so getLastServerDateTS() will try Prefs.
     */
    private long mLastServerDateTS;
    /**
     * Local System.currentTimeMillis() taken when mLastServerDateTS was set, and used as the base
     * for elapsed time. As with the field above, 0 means not loaded.
     */
    private long mLastServerDateUpdateTS;

    /*
     * GETTERS / SETTERS
     */
    public Boolean getActive() {
        return active;
    }

    public int getActualTest() {
        return actualTest;
    }

    public Context getAppContext() {
        return mAppContext;
    }

    public AuthModelResponse getAuthenticationModelResponse() {
        return mAuthenticationModelResponse;
    }

    public String getBestMode() {
        return bestMode;
    }

    public String getBodyStreaming() {
        return bodyStreaming;
    }

    public GetBrowseConfigModelResponse getBrowsingResponse() {
        return browsingResponse;
    }

    public SparseArray<BytesTransferred> getBytesTransferredPerServer() {
        return bytesTransferredPerServer;
    }

    public SparseArray<BytesTransferred> getBytesTransferredPerServerUpload() {
        return bytesTransferredPerServerUpload;
    }

    public int getCancel_start() {
        return cancel_start;
    }

    public int getCanceled() {
        return canceled;
    }

    public int getCurrentNetworkType() {
        return mCurrentNetworkType;
    }

    public String getDebug() {
        return debug;
    }

    public JaldeniaDevicePrivate getDevice() {
        return device;
    }

    public Boolean getDontSendResult() {
        return dontSendResult;
    }

    public String getDuplexMode() {
        return mDuplexMode;
    }

    public Date getEndTestDate() {
        return endTestDate;
    }

    public String getEnvironmentMetadataEnd() {
        return EnvironmentMetadataEnd;
    }

    public String getEnvironmentMetadataStart() {
        return EnvironmentMetadataStart;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public GetSpeedConfigResponse getGetServer() {
        return getServer;
    }

    public GetStreamConfigModelResponse getGetStreamConfig() {
        return getStreamConfig;
    }

    public GetStreamsModelResponse getGetStreams() {
        return getStreams;
    }

    public GetStreamsMpdModelResponse getGetStreamsMpd() {
        return getStreamsMpd;
    }

    public HelloModelResponse getHelloResponse() {
        return helloResponse;
    }

    public Boolean getHelloStatus() {
        return helloStatus;
    }

    public HniTable getHniTable() {
        return hniTable;
    }

    public JaldeniaInfoPrivate getInfo() {
        return info;
    }

    public JaldeniaTestIspApiUrlRespPrivate getIspApiUrlRespEnd() {
        return ispApiUrlRespEnd;
    }

    public JaldeniaTestIspApiUrlRespPrivate getIspApiUrlRespStart() {
        return ispApiUrlRespStart;
    }

    public JaldeniaTestResultPrivate getLastResult() {
        return lastResult;
    }

    public String getLicenceId() {
        return LicenceId;
    }

    public Location getLocation() {
        return location;
    }

    public JaldeniaLocationPrivate getLocationEnd() {
        return mLocationEnd;
    }

    public JaldeniaLocationPrivate getLocationP() {
        return locationP;
    }

    public JaldeniaLocationPrivate getLocationStart() {
        return mLocationStart;
    }

    public Boolean getLockWS() {
        return lockWS;
    }

    public String getMetadata() {
        return metadata;
    }

    public String getMetadataSC() {
        return metadataSC;
    }

    public Boolean getNetInfoRequest() {
        return netInfoRequest;
    }

    public NetInfoResponse getNetInfoResponse() {
        return mNetInfoResponse;
    }

    public int getNetInfoResponseStack() {
        return mNetInfoResponseStack;
    }

    public JaldeniaNetworkPrivate getNetwork() {
        return network;
    }

    public JaldeniaNetworkPrivate getNetworkBest() {
        return mNetworkBest;
    }

    public JaldeniaNetworkPrivate getNetworkEnd() {
        return mNetworkEnd;
    }

    public JaldeniaNetworkPrivate getNetworkStart() {
        return mNetworkStart;
    }

    public int getNrFrequencyRange() {
        return mNrFrequencyRange;
    }

    public JaldeniaLocationPrivate getOldLocationP() {
        return oldLocationP;
    }

    public String getPackName() {
        return packName;
    }

    public Boolean getReportErrorRequest() {
        return reportErrorRequest;
    }

    public String getRunId() {
        return runId;
    }

    public long getSavedDate() {
        return savedDate;
    }

    /**
     * Gets the current date based on the last synchronized server time
     * plus the local time elapsed since that synchronization.
     *
     * @return the Date object of the current server time
     */
    public Date getServerDate() {
        // getServerTime() is evaluated twice, once for the check and once for the result, so the
        // two reads can differ by the few milliseconds between them. The Date falls back to local
        // time only when the computed value is exactly 0.
        if (getServerTime() != 0) {
            return new Date(getServerTime());
        }
        return new Date();
    }

    public long getServerTime() {
        // Adds the local time elapsed since the last sync to the server time saved at that sync.
        // For example, server ts 1,000,000 and local update ts 999,000 with now at 1,005,000 give
        // a diff of 6,000 and a result of 1,006,000.
        long now = System.currentTimeMillis();
        // With nothing saved and no context, both stored values are 0. Then diff equals now and
        // the result is just local time.
        long dateInLocalTS = getLastServerDateUpdateTS();
        long diff = now - dateInLocalTS;
        long realDateTS = getLastServerDateTS() + diff;
        return realDateTS;
    }

    public List<JaldeniaInfoServerPrivate> getServersList() {
        return mServersList;
    }

    public Boolean getSignalService() {
        return signalService;
    }

    public Date getStartTestDate() {
        return startTestDate;
    }

    public String getStreamingManifest() {
        return mStreamingManifest;
    }

    public JaldeniaTestPrivate getTest() {
        return test;
    }

    public int getTestCount() {
        return testCount;
    }

    public Date getTokenDate() {
        return tokenDate;
    }

    public long getTotalTestDuration() {
        return mTotalTestDuration;
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<Integer> getUrlId() {
        return uRlId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPassword() {
        return userPassword;
    }

    public String getxXx() {
        return xXx;
    }

    public boolean isAuthRequestPending() {
        return mAuthRequestPending;
    }

    public Boolean isAwaitingEnvironmentMetadatEnd() {
        return awaitingEnvironmentMetadatEnd;
    }

    public Boolean isAwaitingEnvironmentMetadatStart() {
        return awaitingEnvironmentMetadatStart;
    }

    public boolean isEmulator() {
        return mIsEmulator;
    }

    public boolean isIgnoreSaveResult() {
        return mIgnoreSaveResult;
    }

    public boolean isLocalHistoryEnabled() {
        return mLocalHistoryEnabled;
    }

    public boolean isLteCa() {
        return mLteCa;
    }

    public boolean isNrMmw() {
        return mNrMmw;
    }

    public boolean isNrNsa() {
        // Reports true when either the NSA flag or the CA NR flag is set. mCaNr has no getter of
        // its own and is read only here.
        return mNrNsa || mCaNr;
    }

    public boolean isRooted() {
        return mIsRooted;
    }

    public void setActive(Boolean active) {
        this.active = active;
    }

    public void setActualTest(int testNumber) {
        this.actualTest = testNumber;
    }

    public void setAppContext(Context appContext) {
        this.mAppContext = appContext;
    }

    public void setAuthRequestPending(boolean authRequestPending) {
        this.mAuthRequestPending = authRequestPending;
    }

    public void setAuthenticationModelResponse(AuthModelResponse authenticationModelResponse) {
        this.mAuthenticationModelResponse = authenticationModelResponse;
    }

    public void setAwaitingEnvironmentMetadatEnd(Boolean awaitingEnvironmentMetadatEnd) {
        this.awaitingEnvironmentMetadatEnd = awaitingEnvironmentMetadatEnd;
    }

    public void setAwaitingEnvironmentMetadatStart(Boolean awaitingEnvironmentMetadatStart) {
        this.awaitingEnvironmentMetadatStart = awaitingEnvironmentMetadatStart;
    }

    public void setBestMode(String bestMode) {
        this.bestMode = bestMode;
    }

    public void setBodyStreaming(String bodyStreaming) {
        this.bodyStreaming = bodyStreaming;
    }

    public void setBrowsingResponse(GetBrowseConfigModelResponse response) {
        browsingResponse = response;
    }

    public void setBytesTransferredPerServer(SparseArray<BytesTransferred> bytesTransferredPerServer) {
        this.bytesTransferredPerServer = bytesTransferredPerServer;
    }

    public void setBytesTransferredPerServerUpload(SparseArray<BytesTransferred> bytesTransferredPerServerUpload) {
        this.bytesTransferredPerServerUpload = bytesTransferredPerServerUpload;
    }

    public void setCaNr(boolean caNr) {
        this.mCaNr = caNr;
    }

    public void setCancel_start(int canceledStart) {
        this.cancel_start = canceledStart;
    }

    public void setCanceled(int canceled) {
        this.canceled = canceled;
    }

    public void setCurrentNetworkType(int currentNetworkType) {
        mCurrentNetworkType = currentNetworkType;
    }

    public void setDebug(String debug) {
        this.debug = debug;
    }

    public void setDevice(JaldeniaDevicePrivate device) {
        this.device = device;
    }

    public void setDontSendResult(Boolean dontSendResult) {
        this.dontSendResult = dontSendResult;
    }

    public void setDuplexMode(String duplexMode) {
        mDuplexMode = duplexMode;
    }

    public void setEmulator(boolean emulator) {
        this.mIsEmulator = emulator;
    }

    public void setEndTestDate(Date endTestDate) {
        this.endTestDate = endTestDate;
    }

    public void setEnvironmentMetadataEnd(String environmentMetadataEnd) {
        EnvironmentMetadataEnd = environmentMetadataEnd;
    }

    public void setEnvironmentMetadataStart(String environmentMetadataStart) {
        EnvironmentMetadataStart = environmentMetadataStart;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setGetServer(GetSpeedConfigResponse getServer) {
        this.getServer = getServer;
    }

    public void setGetStreamConfig(GetStreamConfigModelResponse getStreamConfig) {
        this.getStreamConfig = getStreamConfig;
    }

    public void setGetStreams(GetStreamsModelResponse getStreams) {
        this.getStreams = getStreams;
    }

    public void setGetStreamsMpd(GetStreamsMpdModelResponse getStreamsMpd) {
        this.getStreamsMpd = getStreamsMpd;
    }

    public void setHelloResponse(HelloModelResponse hello) {
        helloResponse = hello;
    }

    public void setHelloStatus(Boolean bool) {
        helloStatus = bool;
    }

    public void setHniTable(HniTable hniTable) {
        this.hniTable = hniTable;
    }

    public void setIgnoreSaveResult(boolean ignoreSaveResult) {
        this.mIgnoreSaveResult = ignoreSaveResult;
    }

    public void setInfo(JaldeniaInfoPrivate nInfo) {
        info = nInfo;
    }

    public void setIspApiUrlRespEnd(JaldeniaTestIspApiUrlRespPrivate ispApiUrlRespEnd) {
        this.ispApiUrlRespEnd = ispApiUrlRespEnd;
    }

    public void setIspApiUrlRespStart(JaldeniaTestIspApiUrlRespPrivate ispApiUrlRespStart) {
        this.ispApiUrlRespStart = ispApiUrlRespStart;
    }

    public void setLastResult(JaldeniaTestResultPrivate nTestResultPrivate) {
        lastResult = nTestResultPrivate;
    }

    public void setLicenceId(String licenceId) {
        LicenceId = licenceId;
    }

    public void setLocalHistoryEnabled(boolean mLocalHistoryEnabled) {
        this.mLocalHistoryEnabled = mLocalHistoryEnabled;
    }

    public void setLocation(Location location) {
        this.location = location;
    }

    public void setLocationEnd(JaldeniaLocationPrivate nLocationPrivate) {
        mLocationEnd = nLocationPrivate;
    }

    public void setLocationP(JaldeniaLocationPrivate nLocationPrivate) {
        this.locationP = nLocationPrivate;
    }

    public void setLocationStart(JaldeniaLocationPrivate nLocationPrivate) {
        mLocationStart = nLocationPrivate;
    }

    public void setLockWS(Boolean lockWS) {
        this.lockWS = lockWS;
    }

    public void setLteCa(boolean mLteCa) {
        this.mLteCa = mLteCa;
    }

    public void setMetadata(String metadata) {
        this.metadata = metadata;
    }

    public void setMetadataSC(String mMetadataSC) {
        this.metadataSC = mMetadataSC;
    }

    public void setNetInfoRequest(Boolean netInfoRequest) {
        this.netInfoRequest = netInfoRequest;
    }

    public void setNetInfoResponse(NetInfoResponse response) {
        mNetInfoResponse = response;
    }

    public void setNetInfoResponseStack(int netInfoResponseStack) {
        this.mNetInfoResponseStack = netInfoResponseStack;
    }

    public void setNetwork(JaldeniaNetworkPrivate nNetworkPrivate) {
        network = nNetworkPrivate;
    }

    public void setNetworkBest(JaldeniaNetworkPrivate nNetworkPrivate) {
        mNetworkBest = nNetworkPrivate;
    }

    public void setNetworkEnd(JaldeniaNetworkPrivate nNetworkPrivate) {
        mNetworkEnd = nNetworkPrivate;
    }

    public void setNetworkStart(JaldeniaNetworkPrivate nNetworkPrivate) {
        mNetworkStart = nNetworkPrivate;
    }

    public void setNrFrequencyRange(int nrFrequencyRange) {
        this.mNrFrequencyRange = nrFrequencyRange;
    }

    public void setNrMmw(boolean nrMmw) {
        this.mNrMmw = nrMmw;
    }

    public void setNrNsa(boolean nrNsa) {
        this.mNrNsa = nrNsa;
    }

    public void setOldLocationP(JaldeniaLocationPrivate oldLocationP) {
        this.oldLocationP = oldLocationP;
    }

    public void setPackName(String pack) {
        packName = pack;
    }

    public void setReportErrorRequest(Boolean reportErrorRequest) {
        this.reportErrorRequest = reportErrorRequest;
    }

    public void setRooted(boolean rooted) {
        this.mIsRooted = rooted;
        // As well as storing the flag in memory, each call writes true under the "IRD" key through
        // Prefs.setBooleanWatcher, using whatever app context is set at that moment.
        Prefs.setBooleanWatcher(this.mAppContext,"IRD",true);
    }

    public void setRunId(String runId) {
        this.runId = runId;
    }

    public void setSavedDate(long savedDate) {
        this.savedDate = savedDate;
    }

    public void setServersList(List<JaldeniaInfoServerPrivate> serversList) {
        this.mServersList = serversList;
    }

    public void setSignalService(Boolean value) {
        signalService = value;
    }

    public void setStartTestDate(Date startTestDate) {
        this.startTestDate = startTestDate;
    }

    public void setStreamingManifest(String streamingManifest) {
        this.mStreamingManifest = streamingManifest;
    }

    public void setTest(JaldeniaTestPrivate nTestPrivate) {
        test = nTestPrivate;
    }

    public void setTestCount(int number) {
        testCount = number;
    }

    public void setTokenDate(Date tokenDate) {
        this.tokenDate = tokenDate;
    }

    public void setTotalTestDuration(long nTotalTestDuration) {
        this.mTotalTestDuration = nTotalTestDuration;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserPassword(String userPassword) {
        this.userPassword = userPassword;
    }

    public void setuRlId(ArrayList<Integer> uRlId) {
        this.uRlId = uRlId;
    }

    public void setxXx(String xXx) {
        this.xXx = xXx;
    }


    /*
     * CONSTRUCT
     */
    private EngineSingleton()
    {
    }

    public static EngineSingleton getInstance() {
        // The first check skips locking once the instance exists. The second check, inside the
        // lock, stops two threads that both saw null from each building an instance.
        if (mInstance == null) {
            synchronized (EngineSingleton.class)
            {
                if (mInstance == null) {
                    mInstance = new EngineSingleton();
                }
            }
        }
        return mInstance;
    }

    private long getLastServerDateTS() {
        // Lazily reads the persisted value the first time it is needed after a new instance. A
        // saved or computed value of 0 counts as missing, so Prefs is read again on each call
        // while it stays 0. Without a context, nothing is read and 0 is returned.
        if (mLastServerDateTS == 0 && mAppContext != null)
        {
             mLastServerDateTS = Prefs.getLong(mAppContext,"Server.TS",0);
        }
        return mLastServerDateTS;
    }

    private long getLastServerDateUpdateTS() {
        // Same lazy load as getLastServerDateTS(), but for the local time of the last update,
        // stored under its own Prefs key.
        if (mLastServerDateUpdateTS == 0 && mAppContext != null)
        {
            mLastServerDateUpdateTS = Prefs.getLong(mAppContext,"Server.Update.TS",0);
        }
        return mLastServerDateUpdateTS;
    }

    public static void resetSingleton()
    {
        // Replaces the instance with a new one, so all fields go back to their defaults, including
        // a null app context. Later getInstance() calls return the new object, while references
        // taken earlier still point to the old one. The server-time values are then read from
        // Prefs again only after setAppContext() is called on the new instance.
        mInstance = new EngineSingleton();
    }

    private void setLastServerDateTS(long ts) {
        // The in-memory value is updated even when no context is set. In that case it is simply
        // not persisted.
        mLastServerDateTS = ts;
        if (mAppContext != null)
        {
            Prefs.setLong(mAppContext,"Server.TS",ts);
        }
    }

    private void setLastServerDateUpdateTS(long ts) {
        // Kept paired with mLastServerDateTS. getServerTime() subtracts this value from the
        // current local time, so both must come from the same sync.
        mLastServerDateUpdateTS = ts;
        if (mAppContext != null)
        {
            Prefs.setLong(mAppContext,"Server.Update.TS",ts);
        }
    }

    public void updateLastServerDate(String date)
    {
        // The string must match year-month-day hour:minute:second. Locale.US keeps the digit
        // handling independent of the device locale.
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        // The string is read as UTC, so the parsed epoch milliseconds do not depend on the device
        // time zone.
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        try {
            // A string that does not match the pattern throws ParseException. The catch below
            // swallows it, leaving both stored timestamps unchanged.
            Date d = sdf.parse(date);
            // The server time is stored before the local time is captured, and both setters run
            // only after a successful parse. The local time is therefore taken as close as
            // possible to the moment the value was accepted. For example, "2000-01-01 00:00:00" is
            // stored as the epoch milliseconds of that UTC instant.
            setLastServerDateTS(d.getTime());
            setLastServerDateUpdateTS(System.currentTimeMillis());
            d.getTime();
        } catch (ParseException e) {
        }
    }
}
