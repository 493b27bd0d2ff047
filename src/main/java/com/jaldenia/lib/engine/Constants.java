/*
 * Central table of fixed values for the engine package. It holds endpoint pieces, port lists,
 * stream player identity and numeric codes for events, test statuses, network interfaces,
 * locations, carriers, protocols and test types, plus the minimum, maximum and default bounds for
 * each test configuration setting. The only runtime state is the two port lists, whose contents
 * stay mutable. The two static methods map between URL scheme strings and JaldeniaProtocolType
 * codes. The configuration defaults reuse JaldeniaTestType, JaldeniaProtocolType and
 * STREAM_FETCHING_TIMEOUT, so changing those values moves the defaults too.
 */
package com.jaldenia.lib.engine;

import java.util.ArrayList;

/**
 * The class is package-private and its fields have no access modifier, so only code in
 * com.jaldenia.lib.engine can read them. Every primitive or String field set from a constant
 * expression is a compile-time constant, which javac copies into each class that reads it. After
 * changing one, recompile every reader, or it keeps the old value.
 */
class Constants
{
    /**
     * Each of these four strings differs from the others, so code matching one never matches
     * another. The text of the last one does not follow its field name, so compare against the
     * field rather than against a string built from the name.
     */
    final static String CONTROLLER_EVENT_SERVICE_BROADCAST = "controller_event_service";
    final static String AUTH_EVENT_SERVICE_BROADCAST = "auth_event_service";
    final static String TEST_EVENT_SERVICE_BROADCAST = "test_event_service";
    final static String NETWORK_DEVICE_EVENT_SERVICE_BROADCAST = "network_event_service";

    /**
     * Both hold the same text but are separate constants, so changing one leaves the other as it
     * is.
     */
    final static String OSTYPE = "android";
    final static String PLATFORM = "android";
    /**
     * HOST_PREFIX supplies the scheme and each host value ends in a slash. HOST_PREFIX + HOST
     * therefore yields a base to which a relative path is appended with no extra separator.
     * Pairing the prefix with HOST_IPV4 or HOST_IPV6 keeps the same trailing path and swaps only
     * the host name.
     */
    final static String HOST_PREFIX = "https://";
    final static String HOST = "ws.jaldenia.com/tifaV2/";
    final static String HOST_IPV4 = "ws-ipv4.jaldenia.com/tifaV2/";
    final static String HOST_IPV6 = "ws-ipv6.jaldenia.com/tifaV2/";

    /**
     * Double-brace initialisation creates an anonymous ArrayList subclass whose initializer adds
     * the ports in order, so iteration gives 80, 8080, then 8081. The final modifier fixes only
     * the reference. Any code in the package can still add or remove entries, and because the
     * field is static, every later reader sees that change.
     */
    final static ArrayList<Integer> NETWORK_PORT_TO_CHECK_HTTP = new ArrayList<Integer>() {{
        add(80);
        add(8080);
        add(8081);
    }};
    /**
     * Built the same way as the HTTP list and iterating 443 then 8443. No port appears in both
     * lists.
     */
    final static ArrayList<Integer> NETWORK_PORT_TO_CHECK_HTTPS = new ArrayList<Integer>() {{
        add(443);
        add(8443);
    }};
    final static String STREAM_PLAYER = "exoplayer";
    final static String STREAM_PLAYER_VERSION = "2.13.3";
    /**
     * The stream fetching timeout default in JaldeniaTestConfigValues also reads this value. It must
     * stay within that setting's range of 1000 to 120000.
     */
    final static long STREAM_FETCHING_TIMEOUT = 30000L;
    /**
     * Declared as a boxed Boolean rather than boolean, so it is not a compile-time constant and is
     * read at run time. Because it holds true, unboxing it in a condition cannot throw.
     */
    final static Boolean WS_DATA_GZIPPED = true;

    final static int SPLASH_SCREEN = 1;

    /**
     * Neither the constants nor the two static methods need an instance. The nested classes are
     * declared without static, so creating one of them does require an enclosing Constants
     * instance, which this constructor provides.
     */
    public Constants() {}

    /**
     * Matching is exact and case sensitive, so "HTTPS" or " https" maps to JaldeniaProtocolNone. Any
     * unknown scheme also returns JaldeniaProtocolNone, never an exception. A null scheme throws
     * NullPointerException because a switch on a String dereferences it.
     */
    public static int JaldeniaProtocolTypeFromScheme(String scheme)
    {
        // A String switch compares with equals after a hash check, so each case is an exact match.
        // Trace: "wss" selects the second case and returns JaldeniaProtocolWss, which is 4002,
        // while "ftp" matches nothing and reaches the default.
        switch (scheme) {
            case "ws"           : return JaldeniaProtocolType.JaldeniaProtocolWs;
            case "wss"          : return JaldeniaProtocolType.JaldeniaProtocolWss;
            case "http"         : return JaldeniaProtocolType.JaldeniaProtocolHttp;
            case "https"        : return JaldeniaProtocolType.JaldeniaProtocolHttps;
            // Unknown schemes, blank input and the word "none" all land here. A result of 4000
            // therefore cannot tell a caller which of those the input was.
            default             : return JaldeniaProtocolType.JaldeniaProtocolNone;
        }
    }

    /**
     * This inverts JaldeniaProtocolTypeFromScheme for the four real schemes:
     * FromScheme(ToString(JaldeniaProtocolWss)) gives JaldeniaProtocolWss back. JaldeniaProtocolNone
     * becomes "none", which FromScheme also maps to JaldeniaProtocolNone. Any other int returns null,
     * so callers must handle null here.
     */
    public static String JaldeniaProtocolTypeToString(int protocol)
    {
        // Each case label is a JaldeniaProtocolType constant, so the text depends only on the
        // code. For example, JaldeniaProtocolHttps, 4004, gives "https".
        switch (protocol) {
            case JaldeniaProtocolType.JaldeniaProtocolNone    : return "none";
            case JaldeniaProtocolType.JaldeniaProtocolWs      : return "ws";
            case JaldeniaProtocolType.JaldeniaProtocolWss     : return "wss";
            case JaldeniaProtocolType.JaldeniaProtocolHttp    : return "http";
            case JaldeniaProtocolType.JaldeniaProtocolHttps   : return "https";
            // Any code outside 4000 to 4004 ends here.
            // JaldeniaTestConfigSpeedLatencyProtocolDefault, 4101, and
            // JaldeniaTestConfigStreamProviderDefault, 4500, both come back as null. Concatenating
            // that result yields the text "null", and calling a method on it throws
            // NullPointerException.
            default                                     : return null;
        }
    }

    /**
     * Engine-internal event codes, kept apart from the JaldeniaEventType codes. The groups sit in
     * separate numeric ranges (10–16, 100–104, 20035–20036, 50006, 80000–80006, 100000–150009), so
     * a code identifies its group on its own value.
     */
    public class JaldeniaPrivateEvent
    {
        /**
         * These six codes are not in name order: cancel is 10, none is 15 and 13 has no name. They
         * share no values with JaldeniaTestStatusType, whose similarly named statuses sit in the
         * 1000s. Converting between the two therefore needs an explicit mapping rather than
         * arithmetic.
         */
        final static int none = 15;
        final static int cancel = 10;
        final static int netChanged = 12;
        final static int netDown = 11;
        final static int error = 14;
        final static int failed = 16;

        /**
         * The authentication codes fill 100 to 104 with no gap, though the field order here
         * differs from the numeric order.
         */
        final static int ERROR_AUTH = 102;
        final static int AUTH_SUCESS = 103;
        final static int INVALID_LICENSE = 101;
        final static int FORCE_GET_TOKEN = 100;
        final static int TOKEN_INVALID = 104;

        /**
         * The leading digits mark the sender and a small offset marks the receiver. The browsing
         * codes are 110000, 110001 and 110004, and the streaming codes are 120000, 120001 and
         * 120004. Offset 0 means test and offset 1 means activity in both groups, and offset 4
         * names the other of the two.
         */
        final static int EVENT_FROM_CONTROLER_TO_TEST = 100000;
        final static int EVENT_FROM_BROWSING_TO_TEST = 110000;
        final static int EVENT_FROM_BROWSING_TO_ACTIVITY = 110001;
        final static int EVENT_FROM_BROWSING_TO_STREAMING = 110004;
        final static int EVENT_FROM_STREAMING_TO_TEST = 120000;
        final static int EVENT_FROM_STREAMING_TO_ACTIVITY = 120001;
        final static int EVENT_FROM_STREAMING_TO_BROWSING = 120004;
        /**
         * The 8000x group does not follow the offsets of the 11xxxx and 12xxxx groups: streaming
         * is 80001 and activity 80002. 80003 is unused, and 80005 and 80006 hold two codes whose
         * names are not in from/to form.
         */
        final static int EVENT_FROM_TEST_TO_BROWSING = 80000;
        final static int EVENT_FROM_TEST_TO_ACTIVITY = 80002;
        final static int EVENT_FROM_TEST_TO_STREAMING = 80001;
        final static int JaldeniaEventTestInterruptAll = 80005;
        final static int EVENT_FROM_TEST_TO_CONTROLER = 80004;
        final static int NETINFO_RECEIVED = 80006;
        /**
         * Its value, 120024, lies in the 12xxxx block but above 120000 to 120004, so a check
         * against that small from/to range does not catch it.
         */
        final static int NEXTSTEP = 120024;
        /**
         * These two browsing codes sit just above JaldeniaEventType's 20000 engine block but do not
         * reuse any of its values.
         */
        final static int BROWSING_ERROR_CANCEL_TEST = 20035;
        final static int BROWSING_ERROR_TEST_GLOBALTIMEOUT = 20036;

        /**
         * These seven codes run with no gap from 125555, HELLO_TIMEOUT, which is listed last, up
         * to 125561. A range test from 125555 to 125561 covers exactly this group.
         */
        final static int EVENT_SEND_SCENARIO = 125556;
        final static int NEXT_TEST_TYPE = 125557;
        final static int HELLO_SUCCESS = 125558;
        final static int STOP_GPS = 125559;
        final static int START_GPS = 125560;
        final static int CANCEL_SERVICE = 125561;
        final static int HELLO_TIMEOUT = 125555;

        /**
         * This is the only private code in the 50000s, and it lies above every JaldeniaEventType
         * value, the highest of which is 42811.
         */
        final static int FORCE_NETWORK_DEVICE_UPDATE = 50006;

        /**
         * The 14xxxx and 15xxxx codes are scattered: 140001, 140002, 140009 and 141000, then
         * 150008 and 150009. No single arithmetic step covers them.
         */
        final static int HNI_TIMEOUT = 140002;

        final static int EVENT_FROM_ACTIVITY_TO_BROWSING = 140001;
        final static int UPDATE_ENGINE_STATUS = 150008;
        final static int UPDATE_CONFIG = 150009;

        final static int JaldeniaEventNetworkForceRefresh = 140009;

        final static int FLUSH_QUEUED_RESULTS = 141000;

    }

    /**
     * Values are grouped by thousands rather than listed in numeric order. 20xxx holds engine
     * codes, 21xxx application, 22xxx database, export and import, 23000 device, 24000 location
     * and 25000 data usage. 26xxx covers network state and web service errors, 27xxx network
     * changes, 30xxx to 37xxx test progress, and 40xxx to 42xxx configuration checks. Integer
     * division by 1000 gives the family, e.g. 32410 / 1000 = 32.
     */
    public class JaldeniaEventType
    {
        /**
         * "No event" is 20000, not 0, so a zero int does not mean JaldeniaEventNone.
         */
        final static int JaldeniaEventNone = 20000;
        final static int JaldeniaEventAppQuit = 21000;
        final static int JaldeniaEventAppActiveOnBackground = 21010;
        final static int JaldeniaEventAppActiveOnForeground = 21020;
        final static int JaldeniaEventEngineAlreadyStarted = 20011;
        final static int JaldeniaEventEngineStart = 20010;
        final static int JaldeniaEventEngineStop = 20020;
        final static int JaldeniaEventEngineCriticalErrorServiceNetwork = 20120;
        /**
         * Network change codes form subgroups by hundreds: 271xx type, 272xx IP versions, 273xx
         * Wi-Fi, and 274xx mobile, with ten-step members from 27400 to 27460. 275xx is controller,
         * 276xx link speed and 277xx VPN.
         */
        final static int JaldeniaEventNetworkChangeType = 27100;
        final static int JaldeniaEventNetworkChangeMobileIsp = 27400;
        final static int JaldeniaEventNetworkChangeMobileSim = 27410;
        final static int JaldeniaEventNetworkChangeMobileNetwork = 27420;
        final static int JaldeniaEventNetworkChangeMobileGeneration = 27430;
        final static int JaldeniaEventNetworkChangeMobileTechnology = 27440;
        final static int JaldeniaEventNetworkChangeMobileCell = 27450;
        final static int JaldeniaEventNetworkChangeMobileSignal = 27460;
        final static int JaldeniaEventNetworkChangeIpv4 = 27200;
        final static int JaldeniaEventNetworkChangeIpv6 = 27210;
        /**
         * Network state codes use 260xx for availability, 261xx for updates, 262xx for HNI
         * progress from 26200 to 26220 and 268xx for infrastructure down. In 260xx, a trailing 5
         * or 6 refines the round code below it: 26025 and 26026 refine 26020, and 26005 refines
         * 26000.
         */
        final static int JaldeniaEventNetworkErrorInfraDown = 26800;
        final static int JaldeniaEventNetworkHniUpdateStart = 26200;
        final static int JaldeniaEventNetworkHniUpdateProgress = 26210;
        final static int JaldeniaEventNetworkHniUpdateEnd = 26220;
        final static int JaldeniaEventNetworkConnection = 26010;
        final static int JaldeniaEventNetworkDisconnection = 26020;
        final static int JaldeniaEventNetworkDisconnectionAirplaneModeEnabled = 26025;
        final static int JaldeniaEventNetworkDisconnectionNetTypeDisabled = 26026;
        final static int JaldeniaEventNetworkUnavailable = 26000;
        final static int JaldeniaEventNetworkUnavailableAirplaneModeEnabled = 26005;
        final static int JaldeniaEventNetworkUpdated = 26100;
        final static int JaldeniaEventNetworkChangeWifi = 27300;
        final static int JaldeniaEventNetworkChangeWifiSignal = 27310;
        final static int JaldeniaEventNetworkChangeController = 27500;
        final static int JaldeniaEventNetworkChangeLinkSpeed = 27600;
        final static int JaldeniaEventNetworkChangeVpn = 27700;
        final static int JaldeniaEventLocationUpdated = 24000;
        final static int JaldeniaEventDeviceUpdated = 23000;
        /**
         * Each export request has a base code, with Ready at +10 and Error at +20, as in 22300,
         * 22310 and 22320. The count, ids, full, speed and data usage groups use the same steps.
         * Import differs: from 22600 it adds Update at +10, Finish at +20 and Error at +30.
         */
        final static int JaldeniaEventDatabaseResultDeleteFinish = 22100;
        final static int JaldeniaEventDatabaseResultsAllDeleteFinish = 22110;
        final static int JaldeniaEventExportResultsAllError = 22370;
        final static int JaldeniaEventExportResultsAllReady = 22360;
        final static int JaldeniaEventExportResultsAll = 22350;
        final static int JaldeniaEventExportResultError = 22320;
        final static int JaldeniaEventExportResultReady = 22310;
        final static int JaldeniaEventExportResult = 22300;
        final static int JaldeniaEventExportResultsCountError = 22220;
        final static int JaldeniaEventExportResultsCountReady = 22210;
        final static int JaldeniaEventExportResultsCount = 22200;
        final static int JaldeniaEventExportResultsIdsError = 22270;
        final static int JaldeniaEventExportResultsIdsReady = 22260;
        final static int JaldeniaEventExportResultsIds = 22250;
        final static int JaldeniaEventExportResultsFullError = 22420;
        final static int JaldeniaEventExportResultsFullReady = 22410;
        final static int JaldeniaEventExportResultsFull = 22400;
        final static int JaldeniaEventExportResultsSpeedError = 22470;
        final static int JaldeniaEventExportResultsSpeedReady = 22460;
        final static int JaldeniaEventExportResultsSpeed = 22450;
        final static int JaldeniaEventImportResults = 22600;
        final static int JaldeniaEventImportResultsError = 22630;
        final static int JaldeniaEventImportResultsFinish = 22620;
        final static int JaldeniaEventImportResultsUpdate = 22610;
        final static int JaldeniaEventExportDataUsageMobileError = 22870;
        final static int JaldeniaEventExportDataUsageMobileReady = 22860;
        final static int JaldeniaEventExportDataUsageMobile = 22850;
        final static int JaldeniaEventExportDataUsageWifiError = 22820;
        final static int JaldeniaEventExportDataUsageWifiReady = 22810;
        final static int JaldeniaEventExportDataUsageWifi = 22800;
        final static int JaldeniaEventExportDataUsageGlobalError = 22720;
        final static int JaldeniaEventExportDataUsageGlobalReady = 22710;
        final static int JaldeniaEventExportDataUsageGlobal = 22700;
        final static int JaldeniaEventDataUsageUpdated = 25000;
        /**
         * Many test steps use a base, then Ready +10, Freeze +20 and Error +30. Config analysis is
         * 30100 to 30130, and the ISP API groups repeat this from 30700 and 30750. Others vary:
         * metadata groups have no Freeze (30800, 30810, 30820), and check-for-next-test and
         * disabled use +10 for a time code instead of Ready.
         */
        final static int JaldeniaEventTestStart = 30000;
        final static int JaldeniaEventTestStartErrorNoConfigs = 30010;
        final static int JaldeniaEventTestStartErrorMetadataInvalid = 30020;
        final static int JaldeniaEventTestTimeBeforeNextTestUpdate = 30210;
        final static int JaldeniaEventTestCheckForNextTestError = 30230;
        final static int JaldeniaEventTestCheckForNextTestFreeze = 30220;
        final static int JaldeniaEventTestCheckForNextTest = 30200;
        final static int JaldeniaEventTestNoMoreTests = 30300;
        final static int JaldeniaEventTestInterrupt = 30500;
        final static int JaldeniaEventTestDisabledError = 30630;
        final static int JaldeniaEventTestDisabledTimeElapsed = 30610;
        final static int JaldeniaEventTestDisabledFreeze = 30620;
        final static int JaldeniaEventTestDisabled = 30600;
        final static int JaldeniaEventTestConfigAnalysisError = 30130;
        final static int JaldeniaEventTestConfigAnalysisFreeze = 30120;
        final static int JaldeniaEventTestConfigAnalysisReady = 30110;
        final static int JaldeniaEventTestConfigAnalysis = 30100;
        final static int JaldeniaEventTestIspApiStartError = 30730;
        final static int JaldeniaEventTestIspApiStartFreeze = 30720;
        final static int JaldeniaEventTestIspApiStartReady = 30710;
        final static int JaldeniaEventTestIspApiStart = 30700;
        final static int JaldeniaEventTestIspApiEndError = 30780;
        final static int JaldeniaEventTestIspApiEndFreeze = 30770;
        final static int JaldeniaEventTestIspApiEndReady = 30760;
        final static int JaldeniaEventTestIspApiEnd = 30750;
        final static int JaldeniaEventTestMetadataStartError = 30820;
        final static int JaldeniaEventTestMetadataStartReady = 30810;
        final static int JaldeniaEventTestMetadataStart = 30800;
        final static int JaldeniaEventTestMetadataEndError = 30870;
        final static int JaldeniaEventTestMetadataEndReady = 30860;
        final static int JaldeniaEventTestMetadataEnd = 30850;
        /**
         * Result codes are prepare from 37000, send from 37100, ready and error from 37200, and
         * queue flush from 37300. In the flush group, Start is the base 37300, and Stop, Updated
         * and Unnecessary follow at +10, +20 and +30 in that numeric order.
         */
        final static int JaldeniaEventTestResultsSendFreeze = 37110;
        final static int JaldeniaEventTestResultsSend = 37100;
        final static int JaldeniaEventTestResultsPrepareError = 37020;
        final static int JaldeniaEventTestResultsPrepareFreeze = 37010;
        final static int JaldeniaEventTestResultsPrepare = 37000;
        final static int JaldeniaEventTestLastResultReady = 37210;
        final static int JaldeniaEventTestResultsError = 37220;
        final static int JaldeniaEventTestResultsReady = 37200;
        final static int JaldeniaEventTestResultsQueueFlushStop =  37310;
        final static int JaldeniaEventTestResultsQueueFlushUpdated =  37320;
        final static int JaldeniaEventTestResultsQueueFlushUnnecessary =  37330;
        final static int JaldeniaEventTestResultsQueueFlushStart =  37300;

        /**
         * Despite its place among the speed codes, this value belongs to the 21xxx application
         * block.
         */
        final static int JaldeniaEventAppForceCancelTest = 21100;
        /**
         * Speed pools do not use the Ready/Freeze/Error steps: Ready is the base 31000, Reset is
         * +10 and Error is +20. Get-config starts at 31100, has Ready, Freeze and Error at +10 to
         * +30, then adds PoolNotFound at +40.
         */
        final static int JaldeniaEventTestSpeedPoolsError = 31020;
        final static int JaldeniaEventTestSpeedPoolsReset = 31010;
        final static int JaldeniaEventTestSpeedPoolsReady = 31000;
        final static int JaldeniaEventTestSpeedGetConfigPoolNotFound = 31140;
        final static int JaldeniaEventTestSpeedGetConfigError = 31130;
        final static int JaldeniaEventTestSpeedGetConfigFreeze = 31120;
        final static int JaldeniaEventTestSpeedGetConfigReady = 31110;
        final static int JaldeniaEventTestSpeedGetConfig = 31100;
        /**
         * Stats, pause and error codes have the same last three digits across download 32xxx,
         * upload 33xxx and latency 34xxx. Stats connection lost, for example, is 32440, 33440 and
         * 34440, so adding 1000 turns a download stats code into its upload counterpart. The
         * connect, sample and period codes below x300 differ per family.
         */
        final static int JaldeniaEventTestSpeedDownloadStatsConnectionLost = 32440;
        final static int JaldeniaEventTestSpeedDownloadStatsError = 32430;
        final static int JaldeniaEventTestSpeedDownloadStatsFreeze = 32420;
        final static int JaldeniaEventTestSpeedDownloadStatsReady = 32410;
        final static int JaldeniaEventTestSpeedDownloadStats = 32400;
        final static int JaldeniaEventTestSpeedDownloadPauseError = 32520;
        final static int JaldeniaEventTestSpeedDownloadPauseFreeze = 32510;
        final static int JaldeniaEventTestSpeedDownloadPause = 32500;
        final static int JaldeniaEventTestSpeedDownloadError = 32300;
        final static int JaldeniaEventTestSpeedDownloadThreadFirstByteReceived = 32200;
        final static int JaldeniaEventTestSpeedDownloadNewSample = 32110;
        final static int JaldeniaEventTestSpeedDownloadRegularPeriod = 32100;
        final static int JaldeniaEventTestSpeedDownloadSlowStartPeriod = 32050;
        final static int JaldeniaEventTestSpeedDownloadConnectFreeze = 32040;
        final static int JaldeniaEventTestSpeedDownloadConnect = 32030;
        final static int JaldeniaEventTestSpeedUploadStatsConnectionLost = 33440;
        final static int JaldeniaEventTestSpeedUploadStatsError = 33430;
        final static int JaldeniaEventTestSpeedUploadStatsFreeze = 33420;
        final static int JaldeniaEventTestSpeedUploadStatsReady = 33410;
        final static int JaldeniaEventTestSpeedUploadStats = 33400;
        final static int JaldeniaEventTestSpeedUploadPauseError = 33520;
        final static int JaldeniaEventTestSpeedUploadPauseFreeze = 33510;
        final static int JaldeniaEventTestSpeedUploadPause = 33500;
        final static int JaldeniaEventTestSpeedUploadError = 33300;
        final static int JaldeniaEventTestSpeedUploadNewSample = 33110;
        final static int JaldeniaEventTestSpeedUploadRegularPeriod = 33100;
        final static int JaldeniaEventTestSpeedUploadSlowStartPeriod = 33050;
        final static int JaldeniaEventTestSpeedUploadConnectFreeze = 33040;
        final static int JaldeniaEventTestSpeedUploadConnect = 33030;
        final static int JaldeniaEventTestSpeedUploadDataGenerationError = 33020;
        final static int JaldeniaEventTestSpeedUploadDataGenerationFreeze = 33010;
        /**
         * Only upload has a data generation step, running 33000 to 33020 with Freeze at +10 and
         * Error at +20, below its connect codes at 33030 and 33040. Download's connect codes keep
         * the same offsets, 32030 and 32040.
         */
        final static int JaldeniaEventTestSpeedUploadDataGeneration = 33000;
        final static int JaldeniaEventTestSpeedLatencyStatsConnectionLost = 34440;
        final static int JaldeniaEventTestSpeedLatencyStatsError = 34430;
        final static int JaldeniaEventTestSpeedLatencyStatsFreeze = 34420;
        final static int JaldeniaEventTestSpeedLatencyStatsReady = 34410;
        final static int JaldeniaEventTestSpeedLatencyStats = 34400;
        final static int JaldeniaEventTestSpeedLatencyPauseError = 34520;
        final static int JaldeniaEventTestSpeedLatencyPauseFreeze = 34510;
        final static int JaldeniaEventTestSpeedLatencyPause = 34500;
        final static int JaldeniaEventTestSpeedLatencyError = 34300;
        /**
         * Latency has no connect or period codes: a sample starts at 34000, freezes at 34010, and
         * each new sample is reported as 34100.
         */
        final static int JaldeniaEventTestSpeedLatencyNewSample = 34100;
        final static int JaldeniaEventTestSpeedLatencyStartSampleFreeze = 34010;
        final static int JaldeniaEventTestSpeedLatencyStartSample = 34000;
        /**
         * Stream step groups use base, Ready +10, Freeze +20 and Error +30. This holds for
         * get-config 36000, fetch 36100, analyze 36200, stats 36500, fetch MPD 36700 and analyze
         * MPD 36800. The two fetch groups add Failure at +40 (36140 and 36740), which is declared
         * further down.
         */
        final static int JaldeniaEventTestStreamGetConfigError = 36030;
        final static int JaldeniaEventTestStreamGetConfigFreeze = 36020;
        final static int JaldeniaEventTestStreamGetConfigReady = 36010;
        final static int JaldeniaEventTestStreamGetConfig = 36000;
        /**
         * Video codes run 36400 to 36440 in steps of ten, with 36435 placed between the time
         * update and the error.
         */
        final static int JaldeniaEventTestStreamVideoStart = 36400;
        final static int JaldeniaEventTestStreamVideoProgressUpdate = 36410;
        final static int JaldeniaEventTestStreamVideoNewSample = 36420;
        final static int JaldeniaEventTestStreamTimeBeforeNextResolutionUpdate = 36430;
        final static int JaldeniaEventTestStreamNoResolutionUrl = 36435;
        final static int JaldeniaEventTestStreamError = 36440;
        final static int JaldeniaEventTestStreamStatsError = 36530;
        final static int JaldeniaEventTestStreamStatsFreeze = 36520;
        final static int JaldeniaEventTestStreamStatsReady = 36510;
        final static int JaldeniaEventTestStreamStats = 36500;
        final static int JaldeniaEventTestStreamPauseError = 36620;
        final static int JaldeniaEventTestStreamPauseFreeze = 36610;
        final static int JaldeniaEventTestStreamPause = 36600;
        final static int JaldeniaEventTestStreamSetConfigFreeze = 36310;
        final static int JaldeniaEventTestStreamSetConfig = 36300;
        final static int JaldeniaEventTestStreamAnalyzeError = 36230;
        final static int JaldeniaEventTestStreamAnalyzeFreeze = 36220;
        final static int JaldeniaEventTestStreamAnalyzeReady = 36210;
        final static int JaldeniaEventTestStreamAnalyze = 36200;
        final static int JaldeniaEventTestStreamFetchError = 36130;
        final static int JaldeniaEventTestStreamFetchFreeze = 36120;
        final static int JaldeniaEventTestStreamFetchReady = 36110;
        final static int JaldeniaEventTestStreamFetch = 36100;
        final static int JaldeniaEventTestStreamFetchMpdError = 36730;
        final static int JaldeniaEventTestStreamFetchMpdFreeze = 36720;
        final static int JaldeniaEventTestStreamFetchMpdReady = 36710;
        final static int JaldeniaEventTestStreamFetchMpd = 36700;
        final static int JaldeniaEventTestStreamAnalyzeMpdError = 36830;
        final static int JaldeniaEventTestStreamAnalyzeMpdFreeze = 36820;
        final static int JaldeniaEventTestStreamAnalyzeMpdReady = 36810;
        final static int JaldeniaEventTestStreamAnalyzeMpd = 36800;
        final static int JaldeniaEventTestStreamFetchFailure = 36140;
        final static int JaldeniaEventTestStreamFetchMpdFailure = 36740;
        /**
         * Browse codes in 35xxx have the same last three digits as their 36xxx stream counterparts
         * for get config, set config, URL or video progress, stats and pause. Stats error, for
         * example, is 35530 for browse and 36530 for stream.
         */
        final static int JaldeniaEventTestBrowseGetConfigError = 35030;
        final static int JaldeniaEventTestBrowseGetConfigFreeze = 35020;
        final static int JaldeniaEventTestBrowseGetConfigReady = 35010;
        final static int JaldeniaEventTestBrowseGetConfig = 35000;
        final static int JaldeniaEventTestBrowseUrlStart = 35400;
        final static int JaldeniaEventTestBrowseUrlNewSample = 35420;
        final static int JaldeniaEventTestBrowseTimeBeforeNextUrlUpdate = 35430;
        final static int JaldeniaEventTestBrowseError = 35440;
        final static int JaldeniaEventTestBrowseStatsError = 35530;
        final static int JaldeniaEventTestBrowseStatsFreeze = 35520;
        final static int JaldeniaEventTestBrowseStatsReady = 35510;
        final static int JaldeniaEventTestBrowseStats = 35500;
        final static int JaldeniaEventTestBrowsePauseError = 35620;
        final static int JaldeniaEventTestBrowsePauseFreeze = 35610;
        final static int JaldeniaEventTestBrowsePause = 35600;
        final static int JaldeniaEventTestBrowseSetConfigFreeze = 35310;
        final static int JaldeniaEventTestBrowseSetConfig = 35300;
        /**
         * In most settings, Denied is the base and Invalid is +10, with Error one above Invalid
         * where present, e.g. threads 40900, 40910 and 40911. File size and file type use +1 for
         * Invalid (40850 and 40851). The first three codes run 40000, 40010 and 40020, and pool IP
         * version sits at 40520 and 40530.
         */
        final static int JaldeniaEventTestConfigSettingInvalid = 40020;
        final static int JaldeniaEventTestConfigSettingDenied = 40010;
        final static int JaldeniaEventTestConfigTestDenied = 40000;
        final static int JaldeniaEventTestConfigTypeInvalid = 40110;
        final static int JaldeniaEventTestConfigTypeDenied = 40100;
        final static int JaldeniaEventTestConfigIdleTimeBeforeNextTestInvalid = 40210;
        final static int JaldeniaEventTestConfigIdleTimeBeforeNextTestDenied = 40200;
        final static int JaldeniaEventTestConfigMinTimeBetweenTestsStartsInvalid = 40230;
        final static int JaldeniaEventTestConfigMinTimeBetweenTestsStartsDenied = 40220;
        final static int JaldeniaEventTestConfigRepeatInvalid = 40310;
        final static int JaldeniaEventTestConfigRepeatDenied = 40300;
        final static int JaldeniaEventTestConfigCustomInterruptEventInvalid = 40410;
        final static int JaldeniaEventTestConfigCustomInterruptEventDenied = 40400;
        final static int JaldeniaEventTestConfigSpeedPoolIpVersionInvalid = 40530;
        final static int JaldeniaEventTestConfigSpeedPoolIpVersionDenied = 40520;
        final static int JaldeniaEventTestConfigSpeedPoolIdInvalid = 40510;
        final static int JaldeniaEventTestConfigSpeedPoolIdDenied = 40500;
        final static int JaldeniaEventTestConfigSpeedProtocolInvalid = 40610;
        final static int JaldeniaEventTestConfigSpeedProtocolDenied = 40600;
        final static int JaldeniaEventTestConfigSpeedAllowTcpInfoRequestInvalid = 40660;
        final static int JaldeniaEventTestConfigSpeedAllowTcpInfoRequestDenied = 40650;
        final static int JaldeniaEventTestConfigSpeedDownloadDurationInvalid = 40710;
        final static int JaldeniaEventTestConfigSpeedDownloadDurationDenied = 40700;
        final static int JaldeniaEventTestConfigSpeedDownloadSlowStartPeriodInvalid = 40810;
        final static int JaldeniaEventTestConfigSpeedDownloadSlowStartPeriodDenied = 40800;
        final static int JaldeniaEventTestConfigSpeedDownloadFileSizeInvalid = 40851;
        final static int JaldeniaEventTestConfigSpeedDownloadFileSizeDenied = 40850;
        final static int JaldeniaEventTestConfigSpeedDownloadFileTypeInvalid = 40861;
        final static int JaldeniaEventTestConfigSpeedDownloadFileTypeDenied = 40860;
        final static int JaldeniaEventTestConfigSpeedDownloadThreadsError = 40911;
        final static int JaldeniaEventTestConfigSpeedDownloadThreadsInvalid = 40910;
        final static int JaldeniaEventTestConfigSpeedDownloadThreadsDenied = 40900;
        final static int JaldeniaEventTestConfigSpeedUploadDurationInvalid = 41010;
        final static int JaldeniaEventTestConfigSpeedUploadDurationDenied = 41000;
        final static int JaldeniaEventTestConfigSpeedUploadSlowStartPeriodInvalid = 41110;
        final static int JaldeniaEventTestConfigSpeedUploadSlowStartPeriodDenied = 41100;
        final static int JaldeniaEventTestConfigSpeedUploadFileSizeInvalid = 41151;
        final static int JaldeniaEventTestConfigSpeedUploadFileSizeDenied = 41150;
        final static int JaldeniaEventTestConfigSpeedUploadFileTypeInvalid = 41161;
        final static int JaldeniaEventTestConfigSpeedUploadFileTypeDenied = 41160;
        final static int JaldeniaEventTestConfigSpeedUploadThreadsError = 41211;
        final static int JaldeniaEventTestConfigSpeedUploadThreadsInvalid = 41210;
        final static int JaldeniaEventTestConfigSpeedUploadThreadsDenied = 41200;
        final static int JaldeniaEventTestConfigSpeedLatencyProtocolInvalid = 41530;
        final static int JaldeniaEventTestConfigSpeedLatencyProtocolDenied = 41520;
        final static int JaldeniaEventTestConfigSpeedLatencySamplesIntervalInvalid = 41410;
        final static int JaldeniaEventTestConfigSpeedLatencySamplesIntervalDenied = 41400;

        /**
         * Latency setting checks are samples at 41300/41310, interval at 41400/41410, timeout at
         * 41500/41510 and protocol at 41520/41530. The protocol codes therefore follow directly
         * after the timeout ones.
         */
        final static int JaldeniaEventTestConfigSpeedLatencySamplesTimeoutDenied = 41500;
        final static int JaldeniaEventTestConfigSpeedLatencySamplesTimeoutInvalid = 41510;
        /**
         * Stream setting checks put Denied at the base and Invalid at +10: fetching 42000,
         * preloading 42100, buffering 42200, idle time 42300 and minimum time between resolutions
         * 42320. Further bases are duration limit 42400, resolutions 42500, skip performance limit
         * 42600 and code 42800.
         */
        final static int JaldeniaEventTestConfigStreamBufferingTimeoutDenied = 42200;
        final static int JaldeniaEventTestConfigStreamBufferingTimeoutInvalid = 42210;
        final static int JaldeniaEventTestConfigStreamPreloadingTimeoutDenied = 42100;
        final static int JaldeniaEventTestConfigStreamPreloadingTimeoutInvalid = 42110;
        final static int JaldeniaEventTestConfigStreamFetchingTimeoutDenied = 42000;
        final static int JaldeniaEventTestConfigStreamFetchingTimeoutInvalid = 42010;
        final static int JaldeniaEventTestConfigStreamDurationLimitDenied = 42400;
        final static int JaldeniaEventTestConfigStreamDurationLimitInvalid = 42410;
        final static int JaldeniaEventTestConfigStreamIdleTimeBeforeNextResolutionDenied = 42300;
        final static int JaldeniaEventTestConfigStreamIdleTimeBeforeNextResolutionInvalid = 42310;
        final static int JaldeniaEventTestConfigStreamMinTimeBetweenResolutionsStartsDenied = 42320;
        final static int JaldeniaEventTestConfigStreamMinTimeBetweenResolutionsStartsInvalid = 42330;
        final static int JaldeniaEventTestConfigStreamCodeDenied = 42800;
        final static int JaldeniaEventTestConfigStreamCodeInvalid = 42810;
        final static int JaldeniaEventTestConfigStreamCodeError = 42811;


        final static int JaldeniaEventTestConfigSpeedLatencySamplesDenied = 41300;
        final static int JaldeniaEventTestConfigSpeedLatencySamplesInvalid = 41310;

        final static int JaldeniaEventTestConfigStreamVideoUrlDenied = 42700;
        final static int JaldeniaEventTestConfigStreamVideoUrlInvalid = 42710;

        final static int JaldeniaEventTestConfigStreamProviderDenied = 42700;
        final static int JaldeniaEventTestConfigStreamProviderInvalid = 42710;

        final static int JaldeniaEventTestConfigStreamSkipPerformanceLimitDenied = 42600;
        final static int JaldeniaEventTestConfigStreamSkipPerformanceLimitInvalid = 42610;

        final static int JaldeniaEventTestConfigStreamResolutionsDenied = 42500;
        final static int JaldeniaEventTestConfigStreamResolutionsInvalid = 42510;
        final static int JaldeniaEventTestConfigStreamResolutionsError = 42511;

        /**
         * Browse checks descend from 41900: URLs 41900, minimum time between URL starts 41820,
         * idle time 41800, FCP timeout 41720, URL timeout 41700 and global timeout 41600. The
         * three timeouts add an Error code at Invalid + 1, such as 41611.
         */
        final static int JaldeniaEventTestConfigBrowseUrlsDenied = 41900;
        final static int JaldeniaEventTestConfigBrowseUrlsInvalid = 41910;
        final static int JaldeniaEventTestConfigBrowseMinTimeBetweenUrlsStartsDenied = 41820;
        final static int JaldeniaEventTestConfigBrowseMinTimeBetweenUrlsStartsInvalid = 41830;
        final static int JaldeniaEventTestConfigBrowseIdleTimeBeforeNextUrlDenied = 41800;
        final static int JaldeniaEventTestConfigBrowseIdleTimeBeforeNextUrlInvalid = 41810;
        final static int JaldeniaEventTestConfigBrowseFcpTimeoutDenied = 41720;
        final static int JaldeniaEventTestConfigBrowseFcpTimeoutInvalid = 41730;
        final static int JaldeniaEventTestConfigBrowseFcpTimeoutError = 41731;
        final static int JaldeniaEventTestConfigBrowseUrlTimeoutDenied = 41700;
        final static int JaldeniaEventTestConfigBrowseUrlTimeoutInvalid = 41710;
        final static int JaldeniaEventTestConfigBrowseUrlTimeoutError = 41711;
        final static int JaldeniaEventTestConfigBrowseGlobalTimeoutDenied = 41600;
        final static int JaldeniaEventTestConfigBrowseGlobalTimeoutInvalid = 41610;
        final static int JaldeniaEventTestConfigBrowseGlobalTimeoutError = 41611;

        /**
         * Metadata checks use +1 steps for start (40440, 40441) and end (40445, 40446). The
         * general metadata codes take 40450 and 40460 at a +10 step.
         */
        final static int JaldeniaEventTestConfigMetadataDenied = 40450;

        final static int JaldeniaEventTestConfigMetadataEndInvalid = 40446;
        final static int JaldeniaEventTestConfigMetadataEndDenied = 40445;

        final static int JaldeniaEventTestConfigMetadataStartDenied = 40440;
        final static int JaldeniaEventTestConfigMetadataStartInvalid = 40441;

        final static int JaldeniaEventTestConfigMetadataInvalid = 40460;

        /**
         * Web service errors put the generic code at 26500. 26510 to 26570 cover connection and
         * session errors, 26600 to 26650 response and data handling, and 26700 a server error.
         */
        final static int JaldeniaEventNetworkWsErrorStillRunning = 26510;
        final static int JaldeniaEventNetworkWsErrorCancel = 26520;
        final static int JaldeniaEventNetworkWsErrorTimeout = 26530;
        final static int JaldeniaEventNetworkWsErrorNoHost = 26540;
        final static int JaldeniaEventNetworkWsErrorConnectionLost = 26550;
        final static int JaldeniaEventNetworkWsErrorSession = 26560;
        final static int JaldeniaEventNetworkWsErrorSystem = 26570;
        final static int JaldeniaEventNetworkWsErrorNoResponse = 26600;
        final static int JaldeniaEventNetworkWsErrorNoData = 26610;
        final static int JaldeniaEventNetworkWsErrorJsonEncoding = 26620;
        final static int JaldeniaEventNetworkWsErrorJsonParsing = 26630;
        final static int JaldeniaEventNetworkWsErrorEncryption = 26640;
        final static int JaldeniaEventNetworkWsErrorDecryption = 26650;
        final static int JaldeniaEventNetworkWsErrorServer = 26700;
        final static int JaldeniaEventNetworkWsError = 26500;
        /**
         * 20100 is the generic critical error, and the per-part codes add tens: 20110 auth, 20120
         * network, 20130 test, 20140 browsing, 20150 streaming, 20160 database creation and 20170
         * IPC connection.
         */
        final static int JaldeniaEventEngineCriticalError  = 20100;
        final static int JaldeniaEventEngineCriticalErrorServiceBrowsing = 20140;
        final static int JaldeniaEventEngineCriticalErrorServiceStreaming = 20150;
        final static int JaldeniaEventEngineCriticalErrorServiceTest = 20130;
        final static int JaldeniaEventEngineCriticalErrorServiceAuth = 20110;
        final static int JaldeniaEventEngineCriticalErrorDatabaseCreation = 20160;
        final static int JaldeniaEventEngineCriticalErrorIpcConnectionFailed = 20170;

        /**
         * License and token codes follow the critical block. 20200 and 20210 are critical license
         * codes, and 20300 and 20310 report an invalid token or license.
         */
        final static int JaldeniaEventEngineCriticalErrorLicenseInvalid = 20200;
        final static int JaldeniaEventEngineCriticalErrorLicenseUnverifiable = 20210;
        final static int JaldeniaEventEngineInvalidToken = 20300;
        final static int JaldeniaEventEngineInvalidLicense = 20310;

        /**
         * The general database error takes the base of the 22xxx block, below every export and
         * import code.
         */
        final static int JaldeniaEventDatabaseErrorGeneral = 22000;

        final static int JaldeniaEventEngineCriticalErrorIncompatibleVersion = 20110;
    }

    public class JaldeniaCarrierStatus
    {
        /**
         * Carriers use the 7000 block, interface types 2000, location types 3000, protocols 4000
         * and test statuses 1000. As a result, no value from one of these families equals a value
         * from another.
         */
        final static int JaldeniaCarrierNone = 7000;
        final static int JaldeniaCarrierPrimary = 7001;
        final static int JaldeniaCarrierSecondary = 7002;
    }

    public class JaldeniaNetworkInterfaceType
    {
        /**
         * Other is 2010, not 2004. A loop from None to Other therefore passes six unnamed values,
         * 2004 to 2009.
         */
        final static int JaldeniaNetworkInterfaceTypeNone = 2000;
        final static int JaldeniaNetworkInterfaceTypeWifi = 2001;
        final static int JaldeniaNetworkInterfaceTypeMobile = 2002;
        final static int JaldeniaNetworkInterfaceTypeEthernet = 2003;
        final static int JaldeniaNetworkInterfaceTypeOther = 2010;
    }

    public class JaldeniaLocationType
    {
        /**
         * There is no gap from 3000 to 3005, so a code c is one of these exactly when 3000 <= c <=
         * 3005.
         */
        final static int JaldeniaLocationNone = 3000;
        final static int JaldeniaLocationGeoip = 3001;
        final static int JaldeniaLocationNetwork = 3002;
        final static int JaldeniaLocationGps = 3003;
        final static int JaldeniaLocationFused = 3004;
        final static int JaldeniaLocationUser = 3005;
    }

    /**
     * Test types are small ints from 0 to 9 rather than a thousand-based block.
     * JaldeniaTestConfigValues uses Full (7) as the default type.
     */
    public class JaldeniaTestType {

        /**
         * None is 0, which is also the default of an int field or array element, so an unset test
         * type reads as None.
         */
        final static int JaldeniaTestTypeNone = 0;
        final static int JaldeniaTestTypeSpeedDownload = 1;
        final static int JaldeniaTestTypeSpeedUpload = 2;
        final static int JaldeniaTestTypeSpeedLatency = 3;
        final static int JaldeniaTestTypeSpeed = 4;
        final static int JaldeniaTestTypeBrowse = 5;
        final static int JaldeniaTestTypeStream = 6;
        final static int JaldeniaTestTypeFull = 7;
        final static int JaldeniaTestTypeSpeedDownloadFile = 8;
        final static int JaldeniaTestTypeSpeedUploadFile = 9;
    }

    /**
     * Settings come as Min, Max and Default. Every Default here that has a Min and Max lies
     * between them, and several sit on Min, such as the idle time before the next config at 1000
     * and the FCP timeout at 0.
     */
    public class JaldeniaTestConfigValues
    {
        /**
         * This default is read from JaldeniaTestType, so renumbering Full there changes the
         * default type as well.
         */
        static final int JaldeniaTestConfigTypeDefault = JaldeniaTestType.JaldeniaTestTypeFull;
        static final int JaldeniaTestConfigRepeatMin = 0;
        /**
         * 65535 is the largest unsigned 16-bit value and fits comfortably in an int.
         */
        static final int JaldeniaTestConfigRepeatMax = 65535;
        static final int JaldeniaTestConfigRepeatDefault = 0;
        static final long JaldeniaTestConfigIdleTimeBeforeNextConfigMin = 1000;
        /**
         * 4294967295L is 2^32 - 1. It exceeds Integer.MAX_VALUE (2147483647), so it needs the L
         * suffix, and a value checked against this Max must be a long to reach it.
         */
        static final long JaldeniaTestConfigIdleTimeBeforeNextConfigMax = 4294967295L;
        static final long JaldeniaTestConfigIdleTimeBeforeNextConfigDefault = 1000;
        static final long JaldeniaTestConfigMinTimeBetweenConfigsStartsMin = 0;
        static final long JaldeniaTestConfigMinTimeBetweenConfigsStartsMax = 4294967295L;
        static final long JaldeniaTestConfigMinTimeBetweenConfigsStartsDefault = 0;
        /**
         * The bounds are long but the default is int. Comparing the default with them widens it
         * first, so 0 is compared as 0L.
         */
        static final long JaldeniaTestConfigSpeedPoolIdMin = 0;
        static final long JaldeniaTestConfigSpeedPoolIdMax = 4294967295L;
        static final int JaldeniaTestConfigSpeedPoolIdDefault = 0;
        /**
         * Speed tests default to 4004, which JaldeniaProtocolTypeToString turns into "https".
         */
        static final int JaldeniaTestConfigSpeedProtocolDefault = JaldeniaProtocolType.JaldeniaProtocolHttps;
        static final long JaldeniaTestConfigSpeedDownloadDurationMin = 1000;
        static final long JaldeniaTestConfigSpeedDownloadDurationMax = 4294967295L;
        static final long JaldeniaTestConfigSpeedDownloadDurationDefault = 5000;
        static final long JaldeniaTestConfigSpeedDownloadSlowStartPeriodMin = 0;
        static final long JaldeniaTestConfigSpeedDownloadSlowStartPeriodMax = 65535L;
        static final long JaldeniaTestConfigSpeedDownloadSlowStartPeriodDefault = 0;
        /**
         * 262144 is 256 × 1024, the smallest accepted download file size.
         */
        static final long JaldeniaTestConfigSpeedDownloadFileSizeMin = (long) 262144;
        /**
         * This sits 5807 below Long.MAX_VALUE (9223372036854775807), so adding up to 5807 to a
         * size at this limit still fits in a long.
         */
        static final long JaldeniaTestConfigSpeedDownloadFileSizeMax = 9223372036854770000L;
        /**
         * The cast binds to 10 before the multiplications, so 10 * 1024 * 1024 = 10485760 is
         * computed in long arithmetic.
         */
        static final long JaldeniaTestConfigSpeedDownloadFileSizeDefault = (long) 10 * 1024 * 1024;
        static final String JaldeniaTestConfigSpeedDownloadFileTypeDefault = "dat";
        static final int JaldeniaTestConfigSpeedDownloadThreadsMin = 1;
        static final int JaldeniaTestConfigSpeedDownloadThreadsMax = 256;
        static final int JaldeniaTestConfigSpeedDownloadThreadsDefault = 8;
        static final long JaldeniaTestConfigSpeedUploadDurationMin = 1000;
        static final long JaldeniaTestConfigSpeedUploadDurationMax = 4294967295L;
        static final long JaldeniaTestConfigSpeedUploadDurationDefault = 5000;
        static final long JaldeniaTestConfigSpeedUploadSlowStartPeriodMin = 0;
        static final long JaldeniaTestConfigSpeedUploadSlowStartPeriodMax = 65535L;
        /**
         * 500 * 3 is evaluated as int, 1500, then widened to long. It lies inside the 0 to 65535
         * range, whereas the download slow-start default is 0.
         */
        static final long JaldeniaTestConfigSpeedUploadSlowStartPeriodDefault = 500 * 3;
        static final long JaldeniaTestConfigSpeedUploadFileSizeMin = (long) 262144;
        static final long JaldeniaTestConfigSpeedUploadFileSizeMax = 9223372036854770000L;
        static final long JaldeniaTestConfigSpeedUploadFileSizeDefault = (long) 10 * 1024 * 1024;
        static final String JaldeniaTestConfigSpeedUploadFileTypeDefault = "dat";
        static final int JaldeniaTestConfigSpeedUploadThreadsMin = 1;
        static final int JaldeniaTestConfigSpeedUploadThreadsMax = 256;
        static final int JaldeniaTestConfigSpeedUploadThreadsDefault = 8;
        static final int JaldeniaTestConfigSpeedLatencySamplesMin = 3;

        static final int JaldeniaTestConfigSpeedLatencySamplesMax = 100;
        static final int JaldeniaTestConfigSpeedLatencySamplesDefault = 10;
        static final long JaldeniaTestConfigSpeedLatencySamplesTimeoutMin = 300;
        static final long JaldeniaTestConfigSpeedLatencySamplesTimeoutMax = 10000;
        static final long JaldeniaTestConfigSpeedLatencySamplesTimeoutDefault = 3000;

        /**
         * This default is a literal 4101 rather than a reference to another constant. It lies
         * outside JaldeniaProtocolType's 4000 to 4004 block, so it cannot be read as one of those
         * codes.
         */
        final static int JaldeniaTestConfigSpeedLatencyProtocolDefault = 4101;
        /**
         * Download's interval is a long and upload's an int, both 100. Arithmetic mixing them
         * promotes the result to long.
         */
        final static long JaldeniaTestSpeedDownloadMeasureIntervalDefault = 100;
        final static int JaldeniaTestSpeedUploadMeasureIntervalDefault = 100;
        static final long JaldeniaTestConfigSpeedLatencySamplesIntervalMin = 0;
        static final long JaldeniaTestConfigSpeedLatencySamplesIntervalMax = 1000;
        static final long JaldeniaTestConfigSpeedLatencySamplesIntervalDefault = 10;
        static final boolean JaldeniaTestConfigSpeedAllowTcpInfoRequestDefault = true;
        /**
         * Fetching is the only stream timeout with a small upper bound, 120000; the preloading and
         * buffering timeouts go up to 4294967295.
         */
        static final long JaldeniaTestConfigStreamFetchingTimeoutMin = 1000;
        static final long JaldeniaTestConfigStreamFetchingTimeoutMax = 120000;
        static final long JaldeniaTestConfigStreamFetchingTimeoutDefault = Constants.STREAM_FETCHING_TIMEOUT;
        static final long JaldeniaTestConfigStreamPreloadingTimeoutMin = 1000;
        static final long JaldeniaTestConfigStreamPreloadingTimeoutMax = 4294967295L;
        static final long JaldeniaTestConfigStreamPreloadingTimeoutDefault = 10000;
        static final long JaldeniaTestConfigStreamDurationLimitMin = 0;
        static final long JaldeniaTestConfigStreamDurationLimitMax = 4294967295L;
        static final long JaldeniaTestConfigStreamDurationLimitDefault = 10000;
        /**
         * A double bounded from 0 to 100 with default 50, so fractional values such as 12.5 fall
         * inside the range.
         */
        static final double JaldeniaTestConfigStreamSkipPerformanceLimitMin = 0;
        static final double JaldeniaTestConfigStreamSkipPerformanceLimitMax = 100;
        static final double JaldeniaTestConfigStreamSkipPerformanceLimitDefault = 50;

        static final long JaldeniaTestConfigStreamIdleTimeBeforeNextResolutionMin = 0;
        static final long JaldeniaTestConfigStreamIdleTimeBeforeNextResolutionMax = 4294967295L;
        static final long JaldeniaTestConfigStreamIdleTimeBeforeNextResolutionDefault = 500;
        static final long JaldeniaTestConfigStreamMinTimeBetweenResolutionsStartsMin = 0;
        static final long JaldeniaTestConfigStreamMinTimeBetweenResolutionsStartsMax = 4294967295L;
        static final long JaldeniaTestConfigStreamMinTimeBetweenResolutionsStartsDefault = 0;
        static final long JaldeniaTestConfigStreamBufferingTimeoutMin = 1000;
        static final long JaldeniaTestConfigStreamBufferingTimeoutMax = 4294967295L;
        static final long JaldeniaTestConfigStreamBufferingTimeoutDefault = 10000;
        static final int JaldeniaTestConfigStreamProviderDefault = 4500;

        /**
         * A double with no matching Min, unlike the paired bounds around it. Its value equals the
         * int maxima of 65535 used for repeat and metadata length.
         */
        static final double JaldeniaTestConfigStreamCodeLimit = 65535.0;

        /**
         * The FCP timeout accepts 0 as both minimum and default, while the URL timeout minimum is
         * 100 and the global timeout minimum is 1000. Among these three timeouts, 0 is legal only
         * for FCP.
         */
        static final long JaldeniaTestConfigBrowseFcpTimeoutMin = 0;
        static final long JaldeniaTestConfigBrowseFcpTimeoutMax = 4294967295L;
        static final long JaldeniaTestConfigBrowseFcpTimeoutDefault = 0;

        static final long JaldeniaTestConfigBrowseUrlTimeoutMin = 100;
        static final long JaldeniaTestConfigBrowseUrlTimeoutMax = 4294967295L;
        static final long JaldeniaTestConfigBrowseUrlTimeoutDefault = 10000;

        static final long JaldeniaTestConfigBrowseGlobalTimeoutMin = 1000;
        static final long JaldeniaTestConfigBrowseGlobalTimeoutMax = 4294967295L;
        static final long JaldeniaTestConfigBrowseGlobalTimeoutDefault = 30000;

        static final long JaldeniaTestConfigBrowseIdleTimeBeforeNextUrlMin = 0;
        static final long JaldeniaTestConfigBrowseIdleTimeBeforeNextUrlMax = 4294967295L;
        static final long JaldeniaTestConfigBrowseIdleTimeBeforeNextUrlDefault = 500;

        static final long JaldeniaTestConfigBrowseMinTimeBetweenUrlsStartsMin = 0;
        static final long JaldeniaTestConfigBrowseMinTimeBetweenUrlsStartsMax = 4294967295L;
        static final long JaldeniaTestConfigBrowseMinTimeBetweenUrlsStartsDefault = 0;

        static final int JaldeniaTestConfigMetadataLengthMax = 65535;

        /**
         * The body is empty, so every member comes from
         * JaldeniaTestConfigStreamProviderTypePrivateMother.
         */
        public class JaldeniaTestConfigStreamProviderType extends JaldeniaTestConfigStreamProviderTypePrivateMother
        {
        }
    }

    /**
     * The body is empty, so every member comes from JaldeniaLatencyProtocolTypeMother.
     */
    public class JaldeniaLatencyProtocolType extends JaldeniaLatencyProtocolTypeMother
    {
    }

    /**
     * These values serve as case labels in JaldeniaProtocolTypeToString. They must remain
     * compile-time constants and stay distinct, or that switch no longer compiles.
     */
    public class JaldeniaProtocolType
    {
        /**
         * None is 4000, so an uninitialised int of 0 is not None, and JaldeniaProtocolTypeToString
         * returns null for it.
         */
        final static int JaldeniaProtocolNone = 4000;
        final static int JaldeniaProtocolWs = 4001;
        final static int JaldeniaProtocolWss = 4002;
        final static int JaldeniaProtocolHttp = 4003;
        final static int JaldeniaProtocolHttps = 4004;
    }

    public class JaldeniaTestStatusType
    {
        /**
         * Statuses run from 1000 to 1012, but 1009 has no name. A loop over that range meets one
         * unnamed value, and a lookup by code must allow for it.
         */
        final static int JaldeniaTestStatusNone = 1000;
        final static int JaldeniaTestStatusOk = 1001;
        final static int JaldeniaTestStatusCanceled = 1002;
        final static int JaldeniaTestStatusError = 1003;
        final static int JaldeniaTestStatusFailed = 1004;
        final static int JaldeniaTestStatusTimeout = 1005;
        final static int JaldeniaTestStatusNetDown = 1006;
        final static int JaldeniaTestStatusNetChanged = 1007;
        final static int JaldeniaTestStatusSkip = 1008;
        final static int JaldeniaTestStatusAborted = 1010;
        final static int JaldeniaTestStatusFcpTimeout = 1011;
        final static int JaldeniaTestStatusDisabled = 1012;
    }
}
