package com.jaldenia.lib.watcher;

import android.util.SparseArray;

/**
 * Constant families for the watcher API, each in its own numeric block (1000s test status, 2000s
 * interface, 3000s location, 5000s mode, 6000s coverage type, 7000s carrier, 20000+ events), so a
 * value from one family never equals a value from another.
 */
public class JaldeniaWatcherConst {
    /**
     * @hide
     */
    static public SparseArray<String> EVENTS =  new SparseArray<String>() {{
        // Maps event codes to their names through an anonymous SparseArray subclass. Every
        // constant added to JaldeniaEventType needs a matching entry here, or get() on that code
        // returns null. Entries are appended in ascending key order, which lets SparseArray.append
        // add to the end instead of falling back to a sorted insert.
        append(JaldeniaEventType.JaldeniaEventNone, "JaldeniaEventNone");
        append(JaldeniaEventType.JaldeniaEventWatcherStart, "JaldeniaEventWatcherStart");
        append(JaldeniaEventType.JaldeniaEventWatcherAlreadyStarted, "JaldeniaEventWatcherAlreadyStarted");
        append(JaldeniaEventType.JaldeniaEventWatcherNotStarted, "JaldeniaEventWatcherNotStarted");
        append(JaldeniaEventType.JaldeniaEventWatcherStop, "JaldeniaEventWatcherStop");
        append(JaldeniaEventType.JaldeniaEventWatcherInvalidLicense, "JaldeniaEventWatcherInvalidLicense");
        append(JaldeniaEventType.JaldeniaEventWatcherCriticalError, "JaldeniaEventWatcherCriticalError");
        append(JaldeniaEventType.JaldeniaEventWatcherCriticalErrorIncompatibleVersion, "JaldeniaEventWatcherCriticalErrorIncompatibleVersion");
        append(JaldeniaEventType.JaldeniaEventWatcherModeChanged, "JaldeniaEventWatcherModeChanged");
        append(JaldeniaEventType.JaldeniaEventWatcherPersistenceStop, "JaldeniaEventWatcherPersistenceStop");
        append(JaldeniaEventType.JaldeniaEventWatcherPersistenceStart, "JaldeniaEventWatcherPersistenceStart");
        append(JaldeniaEventType.JaldeniaEventWatcherMaxLocationAccuracyUpdated, "JaldeniaEventWatcherMaxLocationAccuracyUpdated");

        append(JaldeniaEventType.JaldeniaEventDataUsageStart, "JaldeniaEventDataUsageStart");
        append(JaldeniaEventType.JaldeniaEventDataUsageStop, "JaldeniaEventDataUsageStop");
        append(JaldeniaEventType.JaldeniaEventDataUsageNewSample, "JaldeniaEventDataUsageNewSample");
        append(JaldeniaEventType.JaldeniaEventDataUsageResetDayFinish, "JaldeniaEventDataUsageResetDayFinish");

        append(JaldeniaEventType.JaldeniaEventCoveragePassiveStart, "JaldeniaEventCoveragePassiveStart");
        append(JaldeniaEventType.JaldeniaEventCoveragePassiveStop, "JaldeniaEventCoveragePassiveStop");
        append(JaldeniaEventType.JaldeniaEventCoverageActiveStart, "JaldeniaEventCoverageActiveStart");
        append(JaldeniaEventType.JaldeniaEventCoverageActiveStop, "JaldeniaEventCoverageActiveStop");
        append(JaldeniaEventType.JaldeniaEventCoverageNewSample, "JaldeniaEventCoverageNewSample");
        append(JaldeniaEventType.JaldeniaEventCoverageFlushQueue, "JaldeniaEventCoverageFlushQueue");

        append(JaldeniaEventType.JaldeniaEventExportSignalsPassive, "JaldeniaEventExportSignalsPassive");
        append(JaldeniaEventType.JaldeniaEventExportSignalsPassiveReady, "JaldeniaEventExportSignalsPassiveReady");
        append(JaldeniaEventType.JaldeniaEventExportSignalsActive, "JaldeniaEventExportSignalsActive");
        append(JaldeniaEventType.JaldeniaEventExportSignalsActiveReady, "JaldeniaEventExportSignalsActiveReady");
    }};

    /**
     * Use this enumerator to know which event has been triggered
     * JaldeniaWatcherEvent.getEvent()
     */
    public class JaldeniaEventType {
        /**
         * Lies outside every event block below, so it cannot be confused with a real event.
         */
        public static final int JaldeniaEventNone = 20000;

        /**
         * Event codes are grouped by thousands: 50xxx for the watcher itself, 52xxx for data
         * usage, 53xxx for coverage and 60xxx for signal export. New codes should stay inside
         * their group's block.
         */
        public static final int JaldeniaEventWatcherStart = 50010;
        public static final int JaldeniaEventWatcherAlreadyStarted = 50011;
        public static final int JaldeniaEventWatcherNotStarted = 50012;
        public static final int JaldeniaEventWatcherStop = 50020;
        public static final int JaldeniaEventWatcherInvalidLicense = 50099;
        public static final int JaldeniaEventWatcherCriticalError = 50100;
        public static final int JaldeniaEventWatcherCriticalErrorIncompatibleVersion = 50110;
        public static final int JaldeniaEventWatcherModeChanged = 50200;
        public static final int JaldeniaEventWatcherPersistenceStop = 50300;
        public static final int JaldeniaEventWatcherPersistenceStart = 50310;
        public static final int JaldeniaEventWatcherMaxLocationAccuracyUpdated = 50400;

        public static final int JaldeniaEventDataUsageStart = 52000;
        public static final int JaldeniaEventDataUsageStop = 52010;
        public static final int JaldeniaEventDataUsageNewSample = 52100;
        public static final int JaldeniaEventDataUsageResetDayFinish = 52200;

        public static final int JaldeniaEventCoveragePassiveStart = 53000;
        public static final int JaldeniaEventCoveragePassiveStop = 53010;
        public static final int JaldeniaEventCoverageActiveStart = 53100;
        public static final int JaldeniaEventCoverageActiveStop = 53110;
        public static final int JaldeniaEventCoverageNewSample = 53200;
        public static final int JaldeniaEventCoverageFlushQueue = 53300;

        public static final int JaldeniaEventExportSignalsPassive = 60400;
        public static final int JaldeniaEventExportSignalsPassiveReady = 60410;
        public static final int JaldeniaEventExportSignalsActive = 60420;
        public static final int JaldeniaEventExportSignalsActiveReady = 60430;
    }

    /**
     * Use this enum to know coverage pass type
     * JaldeniaWatcherCoverage.getType()
     */
    public class JaldeniaWatcherCoverageType {
        /**
         * JaldeniaWatcherCoverage defaults to Passive, so a coverage whose type was never set reads
         * as passive.
         */
        public static final int JaldeniaWatcherCoveragePassive = 6000;
        public static final int JaldeniaWatcherCoverageActive = 6001;
    }

    /**
     * Use this enumerator to know which mode the watcher is working
     *
     * JaldeniaWatcherEventModeChanged().getNewMode()
     * JaldeniaWatcherEventModeChanged().getOldMode()
     */
    public class JaldeniaWatcherModeType {

        /**
         * Consecutive values 5000 to 5004. JaldeniaWatcherModeChanged events report old and new modes
         * from this set.
         */
        public final static int JaldeniaWatcherModeNone = 5000;
        public final static int JaldeniaWatcherModeEco = 5001;
        public final static int JaldeniaWatcherModeNormal = 5002;
        public final static int JaldeniaWatcherModeActive = 5003;
        public final static int JaldeniaWatcherModeDataOnly = 5004;

    }

    public class JaldeniaLocationType {
        /**
         * No location source
         */
        public final static int JaldeniaLocationNone = 3000;
        /**
         * From GeoIP source
         */
        public final static int JaldeniaLocationGeoip = 3001;
        /**
         * From Network Android source
         */
        public final static int JaldeniaLocationNetwork = 3002;
        /**
         * From Gps Android source
         */
        public final static int JaldeniaLocationGps = 3003;
        /**
         * From FusedProvider Android source
         */
        public final static int JaldeniaLocationFused = 3004;
        /**
         * User override
         */
        public final static int JaldeniaLocationUser = 3005;

        public final static int JaldeniaLocationInterpolated = 3006;
    }

    public class JaldeniaTestStatusType {

        /**
         * No constant uses 1002, so checks should compare against the named constants rather than
         * treat 1001 to 1005 as a contiguous range.
         */
        public final static int JaldeniaTestStatusNone = 1000;
        public final static int JaldeniaTestStatusOk = 1001;
        public final static int JaldeniaTestStatusError = 1003;
        public final static int JaldeniaTestStatusFailed = 1004;
        public final static int JaldeniaTestStatusTimeout = 1005;

    }

    /**
     * @hide
     */
    public class JaldeniaNetworkInterfaceType {
        /**
         * Fields have package access only, so code outside com.jaldenia.lib.watcher cannot read them
         * even though the class is public.
         */
        final static int JaldeniaNetworkInterfaceTypeNone = 2000;
        final static int JaldeniaNetworkInterfaceTypeWifi = 2001;
        final static int JaldeniaNetworkInterfaceTypeMobile = 2002;
        final static int JaldeniaNetworkInterfaceTypeEthernet = 2003;
    }

    /**
     * @hide
     */
    public class JaldeniaCarrierStatus {
        /**
         * Package access only, as in JaldeniaNetworkInterfaceType.
         */
        final static int JaldeniaCarrierNone = 7000;
        final static int JaldeniaCarrierPrimary = 7001;
        final static int JaldeniaCarrierSecondary = 7002;
    }
}
