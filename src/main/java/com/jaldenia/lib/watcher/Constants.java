/*
 * Groups integer codes and service settings as static finals in nested classes. Each family sits
 * in its own numeric range, so no two families share a value: internal 100000 to 100004, events
 * 20000 and 50010 up to 60430, locations 3000s, carriers 7000s, modes 5000s, interfaces 2000s,
 * coverage types 6000s and test statuses 1000s.
 */
package com.jaldenia.lib.watcher;

class Constants {

    public class JaldeniaInternal {

        final static String PLATFORM = "android";
        final static String HOST = "ws.jaldenia.com/tifaV2/";
        final static String HOST_PREFIX = "https://";
        final static int TIME_OUT_WS = 2;
        /**
         * These four codes drive AuthenticationTask.processMessage. AUTH_ERROR and INVALID_TOKEN
         * start retries, AUTH_SUCESS schedules the next refresh, and FORCE_GET_TOKEN requests a
         * token immediately.
         */
        final static int AUTH_SUCESS = 100002;
        final static int AUTH_ERROR = 100001;
        final static int INVALID_TOKEN = 100003;
        final static int FORCE_GET_TOKEN = 100004;
        final static int JaldeniaEventBackgroundUserSet = 100000;
        final static int MAX_REPORT_SAMPLES_SEND = 500;


    }

    /**
     * Each group adds an offset to its own base: watcher 50000, data usage 52000, coverage 53000,
     * network 56600 and export 60400. For example, JaldeniaEventWatcherStop is 20 + 50000 = 50020.
     */
    public class JaldeniaEventType {
        /**
         * JaldeniaEventNone sits at 20000, apart from the grouped ranges that start at 50000.
         */
        final static int JaldeniaEventNone = 0 + 20000;

        // JaldeniaWatcher
        final static int JaldeniaEventWatcherStart = 10 + 50000;
        final static int JaldeniaEventWatcherAlreadyStarted = 11 + 50000;
        final static int JaldeniaEventWatcherNotStarted = 12 + 50000;
        final static int JaldeniaEventWatcherIsAlive = 13 + 50000;
        final static int JaldeniaEventWatcherStop = 20 + 50000;
        final static int JaldeniaEventWatcherInvalidLicense = 99 + 50000;

        // Watcher critical error
        final static int JaldeniaEventWatcherCriticalError = 100 + 50000;
        final static int JaldeniaEventWatcherCriticalErrorIncompatibleVersion = 110 + 50000;
        final static int JaldeniaEventWatcherCriticalErrorServiceAuth = 120 + 50000;
        final static int JaldeniaEventWatcherCriticalErrorServiceNetwork = 130 + 50000;
        final static int JaldeniaEventWatcherCriticalErrorDatabaseCreation = 140 + 50000;
        final static int JaldeniaEventWatcherCriticalErrorIpcConnectionFailed = 150 + 50000;
        final static int JaldeniaEventWatcherCriticalErrorAuthenticationFailed = 160 + 50000;


        final static int JaldeniaEventWatcherModeChanged = 200 + 50000;

        final static int JaldeniaEventWatcherMaxLocationAccuracyUpdated = 400 + 50000;

        // JaldeniaDataUsage
        final static int JaldeniaEventDataUsageStart = 0 + 52000;
        final static int JaldeniaEventDataUsageStop = 10 + 52000;
        final static int JaldeniaEventDataUsageNewSample = 100 + 52000;
        final static int JaldeniaEventDataUsageResetDayFinish = 200 + 52000;

        // Coverage
        final static int JaldeniaEventCoveragePassiveStart = 0 + 53000;
        final static int JaldeniaEventCoveragePassiveStop = 10 + 53000;
        final static int JaldeniaEventCoverageActiveStart = 100 + 53000;
        final static int JaldeniaEventCoverageActiveStop = 110 + 53000;
        final static int JaldeniaEventCoverageNewSample = 200 + 53000;
        final static int JaldeniaEventCoverageFlushQueue = 300 + 53000;

        // Network
        final static int JaldeniaEventNetworkWsErrorJsonEncoding = 20 + 56600;
        final static int JaldeniaEventNetworkWsErrorJsonParsing = 30 + 56600;
        final static int JaldeniaEventNetworkWsErrorEncryption = 40 + 56600;
        final static int JaldeniaEventNetworkWsErrorDecryption = 50 + 56600;

        // Export signals
        final static int JaldeniaEventExportSignalsPassive = 0 + 60400;
        final static int JaldeniaEventExportSignalsPassiveReady = 10 + 60400;
        final static int JaldeniaEventExportSignalsActive = 20 + 60400;
        final static int JaldeniaEventExportSignalsActiveReady = 30 + 60400;
    }

    public class JaldeniaLocationType {
        final static int JaldeniaLocationNone = 0 + 3000;

        final static int JaldeniaLocationGeoip = 1 + 3000;

        final static int JaldeniaLocationNetwork = 2 + 3000;

        final static int JaldeniaLocationGps = 3 + 3000;

        final static int JaldeniaLocationFused = 4 + 3000;

        final static int JaldeniaLocationUser = 5 + 3000;

        final static int JaldeniaLocationInterpolated = 6 + 3000;
    }

    public class JaldeniaCarrierStatus {
        final static int JaldeniaCarrierNone = 0 + 7000;

        final static int JaldeniaCarrierPrimary = 1 + 7000;

        final static int JaldeniaCarrierSecondary = 2 + 7000;
    }

    public class JaldeniaModeType {
        final static int JaldeniaWatcherModeNone = 0 + 5000;

        final static int JaldeniaWatcherModeEco = 1 + 5000;

        final static int JaldeniaWatcherModeNormal = 2 + 5000;

        final static int JaldeniaWatcherModeActive = 3 + 5000;

        final static int JaldeniaWatcherModeDataOnly = 4 + 5000;
    }

    public class JaldeniaNetworkInterfaceType {
        final static int JaldeniaNetworkInterfaceTypeNone = 0 + 2000;

        final static int JaldeniaNetworkInterfaceTypeWifi = 1 + 2000;

        final static int JaldeniaNetworkInterfaceTypeMobile = 2 + 2000;

        final static int JaldeniaNetworkInterfaceTypeEthernet = 3 + 2000;
    }

    public class JaldeniaWatcherCoverageType {
        final static int JaldeniaWatcherCoveragePassive = 0 + 6000;

        final static int JaldeniaWatcherCoverageActive = 1 + 6000;
    }

    public Constants() {
    }

    /**
     * Status of a test
     */
    public class JaldeniaTestStatusType {
        /**
         * No status.
         */
        final static int JaldeniaTestStatusNone = 0 + 1000;
        /**
         * The test does not run with success.
         */
        final static int JaldeniaTestStatusError = 3 + 1000;
        /**
         * The test run with success.
         */
        final static int JaldeniaTestStatusOk = 1 + 1000;
        /**
         * The test is failed.
         */
        final static int JaldeniaTestStatusFailed = 4 + 1000;
        /**
         * Max time for test is reached.
         */
        final static int JaldeniaTestStatusTimeout = 5 + 1000;
    }
}
