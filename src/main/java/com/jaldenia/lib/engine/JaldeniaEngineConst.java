/*
 * Holds the engine's shared constants: two port lists, a map from event codes to names, and nested
 * classes of constants for event codes, test types, statuses, interface, location, protocol and
 * carrier kinds, plus the minimum, maximum and default values for test settings. Event codes
 * appear twice, as int fields in JaldeniaEventType and as names in EVENTS, so a code taken from
 * one can be turned into text with EVENTS.get. Each group of kinds has its own numeric band, so no
 * value in one group equals a value in another. The only run-time work is the static setup of the
 * two lists and the map, which runs once, in source order, the first time the class is
 * initialized. Reading a compile-time int constant in a nested class does not start that setup.
 */
package com.jaldenia.lib.engine;

import android.util.SparseArray;

import java.util.ArrayList;

/**
 * The annotation covers the class and every class nested in it, so no member here gets an
 * unused-symbol warning, whether or not any code reads it.
 */
@SuppressWarnings({"unused"})
public class JaldeniaEngineConst {

  // Uses double-brace initialization: an anonymous ArrayList subclass whose instance initializer
  // runs the add calls once, during class initialization. It is created in a static context, so it
  // holds no reference to an enclosing instance. The final modifier fixes only the reference, not
  // the list. An add or remove made by any code in the package changes the ports that every later
  // reader sees. Iteration follows insertion order: 80, then 8080, then 8081.
  static final ArrayList<Integer> NETWORK_PORT_TO_CHECK_HTTP = new ArrayList<Integer>() {{
    add(80);
    add(8080);
    add(8081);
  }};

  // Built the same way as the HTTP list and iterates 443 and then 8443. Both lists are
  // package-private, so only code in com.jaldenia.lib.engine can reach them. Reading either list
  // initializes the whole class, which also builds EVENTS.
  static final ArrayList<Integer> NETWORK_PORT_TO_CHECK_HTTPS = new ArrayList<Integer>() {{
    add(443);
    add(8443);
  }};

  /**
   * Event types
   */
  public static SparseArray<String> EVENTS = new SparseArray<String>() {{
    // EVENTS.get(code) returns the stored name, or null for a code that was never appended, so
    // code that prints names must handle null. SparseArray.append takes its fast path only when
    // the key is larger than every key already stored. A smaller key falls back to a sorted
    // insert, and a repeated key replaces the earlier name. In every case the map stays sorted by
    // code, so keyAt and valueAt walk the codes in ascending order, not in the order they are
    // written below.
    append(20000, "JaldeniaEventNone");

    // Engine
    append(20010, "JaldeniaEventEngineStart");
    // Engine codes step by one, ten or a hundred from the 20000 none code. For example,
    // EVENTS.get(20011) yields the already-started name, one above start at 20010, and stop is
    // 20020.
    append(20011, "JaldeniaEventEngineAlreadyStarted");
    append(20020, "JaldeniaEventEngineStop");
    append(20100, "JaldeniaEventEngineCriticalError");
    append(20110, "JaldeniaEventEngineCriticalErrorIncompatibleVersion");
    append(20200, "JaldeniaEventEngineCriticalErrorLicenseInvalid");
    append(20210, "JaldeniaEventEngineCriticalErrorLicenseUnverifiable");
    append(20300, "JaldeniaEventEngineInvalidToken");
    append(20310, "JaldeniaEventEngineInvalidLicense");

    // App
    append(21000, "JaldeniaEventAppQuit");
    // App codes step by 10 for background and foreground. The forced test cancel sits apart at
    // 21100.
    append(21010, "JaldeniaEventAppActiveOnBackground");
    append(21020, "JaldeniaEventAppActiveOnForeground");
    append(21100, "JaldeniaEventAppForceCancelTest");

    // Database
    append(22000, "JaldeniaEventDatabaseErrorGeneral");

    // The delete-finish codes for one result, 22100, and for all results, 22110, share a hundred
    // of their own inside the database block.
    append(22100, "JaldeniaEventDatabaseResultDeleteFinish");
    append(22110, "JaldeniaEventDatabaseResultsAllDeleteFinish");

    // From here each export group uses one layout: a base code, base plus 10 for Ready and base
    // plus 20 for Error. The count group is 22200, 22210 and 22220. The ids group starts 50 higher
    // at 22250, so two groups fit in each hundred without overlapping.
    append(22200, "JaldeniaEventExportResultsCount");
    append(22210, "JaldeniaEventExportResultsCountReady");
    append(22220, "JaldeniaEventExportResultsCountError");

    append(22250, "JaldeniaEventExportResultsIds");
    append(22260, "JaldeniaEventExportResultsIdsReady");
    append(22270, "JaldeniaEventExportResultsIdsError");

    append(22300, "JaldeniaEventExportResult");
    append(22310, "JaldeniaEventExportResultReady");
    append(22320, "JaldeniaEventExportResultError");

    append(22350, "JaldeniaEventExportResultsAll");
    append(22360, "JaldeniaEventExportResultsAllReady");
    append(22370, "JaldeniaEventExportResultsAllError");

    append(22400, "JaldeniaEventExportResultsFull");
    append(22410, "JaldeniaEventExportResultsFullReady");
    append(22420, "JaldeniaEventExportResultsFullError");

    append(22450, "JaldeniaEventExportResultsSpeed");
    append(22460, "JaldeniaEventExportResultsSpeedReady");
    append(22470, "JaldeniaEventExportResultsSpeedError");

    // Import uses four codes instead of three: an Update step at plus 10, then Finish at plus 20
    // and Error at plus 30. It does not match the export layout.
    append(22600, "JaldeniaEventImportResults");
    append(22610, "JaldeniaEventImportResultsUpdate");
    append(22620, "JaldeniaEventImportResultsFinish");
    append(22630, "JaldeniaEventImportResultsError");

    // Data-usage exports keep the three-code export layout: global from 22700, Wi-Fi from 22800
    // and mobile from 22850.
    append(22700, "JaldeniaEventExportDataUsageGlobal");
    append(22710, "JaldeniaEventExportDataUsageGlobalReady");
    append(22720, "JaldeniaEventExportDataUsageGlobalError");

    append(22800, "JaldeniaEventExportDataUsageWifi");
    append(22810, "JaldeniaEventExportDataUsageWifiReady");
    append(22820, "JaldeniaEventExportDataUsageWifiError");
    append(22850, "JaldeniaEventExportDataUsageMobile");
    append(22860, "JaldeniaEventExportDataUsageMobileReady");
    append(22870, "JaldeniaEventExportDataUsageMobileError");
    // End database

    // Device
    append(23000, "JaldeniaEventDeviceUpdated");
    // End device

    // Location
    append(24000, "JaldeniaEventLocationUpdated");
    // End location

    // Data Usage
    append(25000, "JaldeniaEventDataUsageUpdated");
    // End data usage

    // Network
    append(26000, "JaldeniaEventNetworkUnavailable");
    // The airplane-mode and disabled-type variants sit just above the code they refine. 26005
    // follows unavailable at 26000, and 26025 and 26026 follow disconnection at 26020. All three
    // disconnection codes therefore fall in the range 26020 to 26029.
    append(26005, "JaldeniaEventNetworkUnavailableAirplaneModeEnabled");
    append(26010, "JaldeniaEventNetworkConnection");
    append(26020, "JaldeniaEventNetworkDisconnection");
    append(26025, "JaldeniaEventNetworkDisconnectionAirplaneModeEnabled");
    append(26026, "JaldeniaEventNetworkDisconnectionNetTypeDisabled");
    append(26100, "JaldeniaEventNetworkUpdated");

    // The three codes for an Hni update, start, progress and end, are 26200, 26210 and 26220.
    append(26200, "JaldeniaEventNetworkHniUpdateStart");
    append(26210, "JaldeniaEventNetworkHniUpdateProgress");
    append(26220, "JaldeniaEventNetworkHniUpdateEnd");

    // The general web service error is 26500. The specific JSON and crypto codes run from 26620 to
    // 26650, and the server code is 26700. These values are not consecutive, so they cannot be
    // found by adding small offsets to the general code.
    append(26500, "JaldeniaEventNetworkWsError");
    append(26620, "JaldeniaEventNetworkWsErrorJsonEncoding");
    append(26630, "JaldeniaEventNetworkWsErrorJsonParsing");
    append(26640, "JaldeniaEventNetworkWsErrorEncryption");
    append(26650, "JaldeniaEventNetworkWsErrorDecryption");
    append(26700, "JaldeniaEventNetworkWsErrorServer");

    append(26800, "JaldeniaEventNetworkErrorInfraDown");

    // Network change codes use one hundred per topic: type at 27100, IP at 27200, Wi-Fi at 27300,
    // mobile at 27400, controller at 27500, link speed at 27600 and VPN at 27700. Within a topic,
    // sub-kinds step by 10.
    append(27100, "JaldeniaEventNetworkChangeType");

    append(27200, "NperfEventNetworkChangeIpv4");
    append(27210, "NperfEventNetworkChangeIpv6");

    append(27300, "JaldeniaEventNetworkChangeWifi");
    append(27310, "JaldeniaEventNetworkChangeWifiSignal");

    // The seven mobile change codes run from 27400 to 27460, one every 10, in this order: ISP,
    // SIM, network, generation, technology, cell and signal.
    append(27400, "JaldeniaEventNetworkChangeMobileIsp");
    append(27410, "JaldeniaEventNetworkChangeMobileSim");
    append(27420, "JaldeniaEventNetworkChangeMobileNetwork");
    append(27430, "JaldeniaEventNetworkChangeMobileGeneration");
    append(27440, "JaldeniaEventNetworkChangeMobileTechnology");
    append(27450, "JaldeniaEventNetworkChangeMobileCell");
    append(27460, "JaldeniaEventNetworkChangeMobileSignal");

    append(27500, "JaldeniaEventNetworkChangeController");

    append(27600, "JaldeniaEventNetworkChangeLinkSpeed");

    append(27700, "JaldeniaEventNetworkChangeVpn");
    // End network

    // Test
    append(30000, "JaldeniaEventTestStart");
    // The two start errors sit 10 and 20 above the test start code 30000.
    append(30010, "JaldeniaEventTestStartErrorNoConfigs");
    append(30020, "JaldeniaEventTestStartErrorMetadataInvalid");

    // Most test phases from here use a four-code layout: a base code, a +10 step (often Ready),
    // Freeze at +20 and Error at +30. Config analysis runs from 30100 to 30130.
    append(30100, "JaldeniaEventTestConfigAnalysis");
    append(30110, "JaldeniaEventTestConfigAnalysisReady");
    append(30120, "JaldeniaEventTestConfigAnalysisFreeze");
    append(30130, "JaldeniaEventTestConfigAnalysisError");

    // Check-for-next-test uses the same four slots, but its +10 slot holds a time-before-next-test
    // update instead of Ready.
    append(30200, "JaldeniaEventTestCheckForNextTest");
    append(30210, "JaldeniaEventTestTimeBeforeNextTestUpdate");
    append(30220, "JaldeniaEventTestCheckForNextTestFreeze");
    append(30230, "JaldeniaEventTestCheckForNextTestError");

    append(30300, "JaldeniaEventTestNoMoreTests");
    // Interrupt is 30500. No code in the map lies between 30300 and 30500, so get on any value in
    // that gap returns null.
    append(30500, "JaldeniaEventTestInterrupt");
    
    // Disabled uses the four-code layout from 30600, with a time-elapsed step in the +10 slot.
    append(30600, "JaldeniaEventTestDisabled");
    append(30610, "JaldeniaEventTestDisabledTimeElapsed");
    append(30620, "JaldeniaEventTestDisabledFreeze");
    append(30630, "JaldeniaEventTestDisabledError");

    // ISP API calls have a start group at 30700 and an end group at 30750, 50 apart. Each group
    // has Ready, Freeze and Error at +10, +20 and +30.
    append(30700, "JaldeniaEventTestIspApiStart");
    append(30710, "JaldeniaEventTestIspApiStartReady");
    append(30720, "JaldeniaEventTestIspApiStartFreeze");
    append(30730, "JaldeniaEventTestIspApiStartError");

    append(30750, "JaldeniaEventTestIspApiEnd");
    append(30760, "JaldeniaEventTestIspApiEndReady");
    append(30770, "JaldeniaEventTestIspApiEndFreeze");
    append(30780, "JaldeniaEventTestIspApiEndError");

    // The metadata start and end groups are also 50 apart, but each has three codes and no Freeze
    // step.
    append(30800, "JaldeniaEventTestMetadataStart");
    append(30810, "JaldeniaEventTestMetadataStartReady");
    append(30820, "JaldeniaEventTestMetadataStartError");

    append(30850, "JaldeniaEventTestMetadataEnd");
    append(30860, "JaldeniaEventTestMetadataEndReady");
    append(30870, "JaldeniaEventTestMetadataEndError");
    // End Test

    // Test Speed Pool
    append(31000, "JaldeniaEventTestSpeedPoolsReady");
    // Pool reset and pool error follow pools ready (31000) at 31010 and 31020.
    append(31010, "JaldeniaEventTestSpeedPoolsReset");
    append(31020, "JaldeniaEventTestSpeedPoolsError");
    // End Test Speed Pool

    // Test Speed config
    append(31100, "JaldeniaEventTestSpeedGetConfig");
    // Speed config retrieval adds a fifth code after Ready, Freeze and Error: pool-not-found at
    // 31140.
    append(31110, "JaldeniaEventTestSpeedGetConfigReady");
    append(31120, "JaldeniaEventTestSpeedGetConfigFreeze");
    append(31130, "JaldeniaEventTestSpeedGetConfigError");
    append(31140, "JaldeniaEventTestSpeedGetConfigPoolNotFound");
    // End Test Speed config

    // Test Speed download
    append(32030, "JaldeniaEventTestSpeedDownloadConnect");
    // Download begins with connect at 32030 and its freeze at 32040. The slow-start and regular
    // periods follow at 32050 and 32100, and new samples use 32110.
    append(32040, "JaldeniaEventTestSpeedDownloadConnectFreeze");
    
    append(32050, "JaldeniaEventTestSpeedDownloadSlowStartPeriod");
    append(32100, "JaldeniaEventTestSpeedDownloadRegularPeriod");
    append(32110, "JaldeniaEventTestSpeedDownloadNewSample");

    // First byte received on a download thread is 32200, between the sample codes and the error
    // code 32300.
    append(32200, "JaldeniaEventTestSpeedDownloadThreadFirstByteReceived");
    
    append(32300, "JaldeniaEventTestSpeedDownloadError");
    // Connection-lost for download stats is 32440, the slot right after that group's Error at
    // 32430.
    append(32440, "JaldeniaEventTestSpeedDownloadStatsConnectionLost");

    // At this point 32440 is the largest key, so 32400, 32410, 32420 and 32430 each go through the
    // sorted insert. The resulting key order is 32300, 32400, 32410, 32420, 32430, 32440, and
    // 32500 then appends on the fast path.
    append(32400, "JaldeniaEventTestSpeedDownloadStats");
    append(32410, "JaldeniaEventTestSpeedDownloadStatsReady");
    append(32420, "JaldeniaEventTestSpeedDownloadStatsFreeze");
    append(32430, "JaldeniaEventTestSpeedDownloadStatsError");

    // Download pause uses three codes: pause at 32500, freeze at 32510 and error at 32520.
    append(32500, "JaldeniaEventTestSpeedDownloadPause");
    append(32510, "JaldeniaEventTestSpeedDownloadPauseFreeze");
    append(32520, "JaldeniaEventTestSpeedDownloadPauseError");
    // End Test Speed download

    // Test Speed upload
    append(33000, "JaldeniaEventTestSpeedUploadDataGeneration");
    // Upload adds a data-generation group from 33000 to 33020 before its connect codes. After that
    // it follows the download layout, with 33xxx in place of 32xxx.
    append(33010, "JaldeniaEventTestSpeedUploadDataGenerationFreeze");
    append(33020, "JaldeniaEventTestSpeedUploadDataGenerationError");

    append(33030, "JaldeniaEventTestSpeedUploadConnect");
    append(33040, "JaldeniaEventTestSpeedUploadConnectFreeze");
    
    append(33050, "JaldeniaEventTestSpeedUploadSlowStartPeriod");
    append(33100, "JaldeniaEventTestSpeedUploadRegularPeriod");
    append(33110, "JaldeniaEventTestSpeedUploadNewSample");

    append(33300, "JaldeniaEventTestSpeedUploadError");
    append(33440, "JaldeniaEventTestSpeedUploadStatsConnectionLost");

    // As with download, 33440 was appended first, so 33400 to 33430 are placed by sorted insert
    // ahead of it.
    append(33400, "JaldeniaEventTestSpeedUploadStats");
    append(33410, "JaldeniaEventTestSpeedUploadStatsReady");
    append(33420, "JaldeniaEventTestSpeedUploadStatsFreeze");
    append(33430, "JaldeniaEventTestSpeedUploadStatsError");

    append(33500, "JaldeniaEventTestSpeedUploadPause");
    append(33510, "JaldeniaEventTestSpeedUploadPauseFreeze");
    append(33520, "JaldeniaEventTestSpeedUploadPauseError");
    // End Test Speed upload

    // Test Speed latency
    append(34000, "JaldeniaEventTestSpeedLatencyStartSample");
    // Latency has no connect step. It opens with sample start at 34000 and its freeze at 34010.
    append(34010, "JaldeniaEventTestSpeedLatencyStartSampleFreeze");

    append(34100, "JaldeniaEventTestSpeedLatencyNewSample");

    append(34300, "JaldeniaEventTestSpeedLatencyError");

    append(34400, "JaldeniaEventTestSpeedLatencyStats");
    append(34410, "JaldeniaEventTestSpeedLatencyStatsReady");
    append(34420, "JaldeniaEventTestSpeedLatencyStatsFreeze");
    append(34430, "JaldeniaEventTestSpeedLatencyStatsError");
    // Unlike download and upload, the latency connection-lost code 34440 is appended after 34430.
    // Every latency code here is appended in ascending order and takes the fast path.
    append(34440, "JaldeniaEventTestSpeedLatencyStatsConnectionLost");

    append(34500, "JaldeniaEventTestSpeedLatencyPause");
    append(34510, "JaldeniaEventTestSpeedLatencyPauseFreeze");
    append(34520, "JaldeniaEventTestSpeedLatencyPauseError");
    // End Test Speed latency

    // Test Browse config
    append(35000, "JaldeniaEventTestBrowseGetConfig");
    // Browse config retrieval runs from 35000 to 35030 in the four-code layout.
    append(35010, "JaldeniaEventTestBrowseGetConfigReady");
    append(35020, "JaldeniaEventTestBrowseGetConfigFreeze");
    append(35030, "JaldeniaEventTestBrowseGetConfigError");
    // End Test Browse config

    // Test Browse url sample
    append(35300, "JaldeniaEventTestBrowseSetConfig");
    append(35310, "JaldeniaEventTestBrowseSetConfigFreeze");

    // 35440 is appended before 35400, 35420 and 35430, so those three go through the sorted insert
    // and end up ahead of it. From 35500 on, each key is larger again and appends on the fast
    // path.
    append(35440, "JaldeniaEventTestBrowseError");

    append(35400, "JaldeniaEventTestBrowseUrlStart");
    append(35420, "JaldeniaEventTestBrowseUrlNewSample");
    // The browse URL codes are 35400, 35420 and 35430, so get(35410) returns null.
    append(35430, "JaldeniaEventTestBrowseTimeBeforeNextUrlUpdate");

    append(35500, "JaldeniaEventTestBrowseStats");
    append(35510, "JaldeniaEventTestBrowseStatsReady");
    append(35520, "JaldeniaEventTestBrowseStatsFreeze");
    append(35530, "JaldeniaEventTestBrowseStatsError");

    append(35600, "JaldeniaEventTestBrowsePause");
    append(35610, "JaldeniaEventTestBrowsePauseFreeze");
    append(35620, "JaldeniaEventTestBrowsePauseError");
    // End Test Browse url sample

    // Test Stream /////////////////////////////////////////////////////////////////////////////////
    // Test Stream config
    append(36000, "JaldeniaEventTestStreamGetConfig");
    // Stream config retrieval runs from 36000 to 36030 in the four-code layout.
    append(36010, "JaldeniaEventTestStreamGetConfigReady");
    append(36020, "JaldeniaEventTestStreamGetConfigFreeze");
    append(36030, "JaldeniaEventTestStreamGetConfigError");
    // End Test Stream config

    // Test Stream Video fetching
    append(36100, "JaldeniaEventTestStreamFetch");
    // Fetching adds a fifth code, Failure at 36140, kept separate from Error at 36130.
    append(36110, "JaldeniaEventTestStreamFetchReady");
    append(36120, "JaldeniaEventTestStreamFetchFreeze");
    append(36130, "JaldeniaEventTestStreamFetchError");
    append(36140, "JaldeniaEventTestStreamFetchFailure");
    // End Test Stream Video fetching

    // Test Stream Analyze
    append(36200, "JaldeniaEventTestStreamAnalyze");
    // The stream analyze group runs from 36200 to 36230.
    append(36210, "JaldeniaEventTestStreamAnalyzeReady");
    append(36220, "JaldeniaEventTestStreamAnalyzeFreeze");
    append(36230, "JaldeniaEventTestStreamAnalyzeError");
    // End Test Stream Analyze

    // Test Stream Dash Analyze MPD fetching
    append(36700, "JaldeniaEventTestStreamFetchMpd");
    // The MPD fetch and analyze groups, 36700 to 36840, are appended before the video-sample codes
    // below. Those smaller keys then take the sorted-insert path, and in key order they fall
    // between 36230 and 36700.
    append(36710, "JaldeniaEventTestStreamFetchMpdReady");
    append(36720, "JaldeniaEventTestStreamFetchMpdFreeze");
    append(36730, "JaldeniaEventTestStreamFetchMpdError");
    append(36740, "JaldeniaEventTestStreamFetchMpdFailure");
    // End Test Stream Dash Analyze MPD fetching

    // Test Stream Dash Analyze MPD
    append(36800, "JaldeniaEventTestStreamAnalyzeMpd");
    append(36810, "JaldeniaEventTestStreamAnalyzeMpdReady");
    append(36820, "JaldeniaEventTestStreamAnalyzeMpdFreeze");
    append(36830, "JaldeniaEventTestStreamAnalyzeMpdError");
    append(36840, "JaldeniaEventTestStreamAnalyzeMpdFailure");
    // End Test Stream Dash Analyze MPD

    // Test Stream Video sample
    append(36300, "JaldeniaEventTestStreamSetConfig");
    append(36310, "JaldeniaEventTestStreamSetConfigFreeze");

    // By now 36840 is the largest key, so every code from 36300 to 36620 is placed by sorted
    // insert. 36400 to 36435 end up before 36440 in key order, even though they are appended after
    // it.
    append(36440, "JaldeniaEventTestStreamError");

    append(36400, "JaldeniaEventTestStreamVideoStart");
    append(36410, "JaldeniaEventTestStreamVideoProgressUpdate");
    append(36420, "JaldeniaEventTestStreamVideoNewSample");
    append(36430, "JaldeniaEventTestStreamTimeBeforeNextResolutionUpdate");
    // 36435 lies between the 36430 update and the 36440 error, and it is the only stream code that
    // is not a multiple of 10.
    append(36435, "JaldeniaEventTestStreamNoResolutionUrl");

    append(36500, "JaldeniaEventTestStreamStats");
    append(36510, "JaldeniaEventTestStreamStatsReady");
    append(36520, "JaldeniaEventTestStreamStatsFreeze");
    append(36530, "JaldeniaEventTestStreamStatsError");

    append(36600, "JaldeniaEventTestStreamPause");
    append(36610, "JaldeniaEventTestStreamPauseFreeze");
    append(36620, "JaldeniaEventTestStreamPauseError");
    // End Test Stream Video sample
    // END Test Stream ////////////////////////////////////////////////////////////////////////////

    // Test Results
    append(37000, "JaldeniaEventTestResultsPrepare");
    // Prepare adds freeze and error at +10 and +20 but has no Ready step. Send, below, adds only a
    // freeze at +10.
    append(37010, "JaldeniaEventTestResultsPrepareFreeze");
    append(37020, "JaldeniaEventTestResultsPrepareError");

    append(37100, "JaldeniaEventTestResultsSend");
    append(37110, "JaldeniaEventTestResultsSendFreeze");

    append(37200, "JaldeniaEventTestResultsReady");
    append(37220, "JaldeniaEventTestResultsError");
    // 37220 is appended before 37210, so last-result-ready goes through the sorted insert and sits
    // between 37200 and 37220 in key order.
    append(37210, "JaldeniaEventTestLastResultReady");

    // The four queue flush codes, start, stop, updated and unnecessary, run from 37300 to 37330 in
    // steps of 10.
    append(37300, "JaldeniaEventTestResultsQueueFlushStart");
    append(37310, "JaldeniaEventTestResultsQueueFlushStop");
    append(37320, "JaldeniaEventTestResultsQueueFlushUpdated");
    append(37330, "JaldeniaEventTestResultsQueueFlushUnnecessary");
    // End Test Results

    // Test Config
    append(40000, "JaldeniaEventTestConfigTestDenied");

    // Config rejections come in pairs, Denied and then Invalid, usually 10 apart. For a setting
    // they are 40010 and 40020.
    append(40010, "JaldeniaEventTestConfigSettingDenied");
    append(40020, "JaldeniaEventTestConfigSettingInvalid");

    append(40100, "JaldeniaEventTestConfigTypeDenied");
    append(40110, "JaldeniaEventTestConfigTypeInvalid");

    // In the file type and file size pairs, the two codes are 1 apart, not 10. 40860 is appended
    // first, so 40850 and 40851 are placed by sorted insert ahead of it.
    append(40860, "JaldeniaEventTestConfigSpeedDownloadFileTypeDenied");
    append(40861, "JaldeniaEventTestConfigSpeedDownloadFileTypeInvalid");

    append(40850, "JaldeniaEventTestConfigSpeedDownloadFileSizeDenied");
    append(40851, "JaldeniaEventTestConfigSpeedDownloadFileSizeInvalid");

    append(41160, "JaldeniaEventTestConfigSpeedUploadFileTypeDenied");
    append(41161, "JaldeniaEventTestConfigSpeedUploadFileTypeInvalid");

    // 41151 is appended before 41150. Both are below 41161, so both go through the sorted insert,
    // and key order puts 41150 first.
    append(41151, "JaldeniaEventTestConfigSpeedUploadFileSizeInvalid");
    append(41150, "JaldeniaEventTestConfigSpeedUploadFileSizeDenied");

    // 41161 is already stored, so every code from 40200 to 41110 below is smaller than the largest
    // key and goes through the sorted insert. The fast path resumes at 41200.
    append(40200, "JaldeniaEventTestConfigIdleTimeBeforeNextTestDenied");
    append(40210, "JaldeniaEventTestConfigIdleTimeBeforeNextTestInvalid");

    append(40220, "JaldeniaEventTestConfigMinTimeBetweenTestsStartsDenied");
    append(40230, "JaldeniaEventTestConfigMinTimeBetweenTestsStartsInvalid");

    append(40300, "JaldeniaEventTestConfigRepeatDenied");
    append(40310, "JaldeniaEventTestConfigRepeatInvalid");

    append(40400, "JaldeniaEventTestConfigCustomInterruptEventDenied");
    append(40410, "JaldeniaEventTestConfigCustomInterruptEventInvalid");

    append(40450, "JaldeniaEventTestConfigMetadataDenied");
    append(40460, "JaldeniaEventTestConfigMetadataInvalid");

    append(40500, "JaldeniaEventTestConfigSpeedPoolIdDenied");
    append(40510, "JaldeniaEventTestConfigSpeedPoolIdInvalid");

    append(40600, "JaldeniaEventTestConfigSpeedProtocolDenied");
    append(40610, "JaldeniaEventTestConfigSpeedProtocolInvalid");

    append(40650, "JaldeniaEventTestConfigSpeedAllowTcpInfoRequestDenied");
    append(40660, "JaldeniaEventTestConfigSpeedAllowTcpInfoRequestInvalid");

    append(40700, "JaldeniaEventTestConfigSpeedDownloadDurationDenied");
    append(40710, "JaldeniaEventTestConfigSpeedDownloadDurationInvalid");

    append(40800, "JaldeniaEventTestConfigSpeedDownloadSlowStartPeriodDenied");
    append(40810, "JaldeniaEventTestConfigSpeedDownloadSlowStartPeriodInvalid");

    append(40900, "JaldeniaEventTestConfigSpeedDownloadThreadsDenied");
    append(40910, "JaldeniaEventTestConfigSpeedDownloadThreadsInvalid");
    // Thread settings add a third code, Error, one above Invalid: 40911 here and 41211 for upload.
    append(40911, "JaldeniaEventTestConfigSpeedDownloadThreadsError");

    append(41000, "JaldeniaEventTestConfigSpeedUploadDurationDenied");
    append(41010, "JaldeniaEventTestConfigSpeedUploadDurationInvalid");

    append(41100, "JaldeniaEventTestConfigSpeedUploadSlowStartPeriodDenied");
    append(41110, "JaldeniaEventTestConfigSpeedUploadSlowStartPeriodInvalid");

    append(41200, "JaldeniaEventTestConfigSpeedUploadThreadsDenied");
    append(41210, "JaldeniaEventTestConfigSpeedUploadThreadsInvalid");
    append(41211, "JaldeniaEventTestConfigSpeedUploadThreadsError");

    append(41300, "JaldeniaEventTestConfigSpeedLatencySamplesDenied");
    append(41310, "JaldeniaEventTestConfigSpeedLatencySamplesInvalid");

    append(41400, "JaldeniaEventTestConfigSpeedLatencySamplesIntervalDenied");
    append(41410, "JaldeniaEventTestConfigSpeedLatencySamplesIntervalInvalid");

    append(41500, "JaldeniaEventTestConfigSpeedLatencySamplesTimeoutDenied");
    append(41510, "JaldeniaEventTestConfigSpeedLatencySamplesTimeoutInvalid");

    // The latency protocol pair, 41520 and 41530, shares a hundred with the samples-timeout pair,
    // 41500 and 41510.
    append(41520, "JaldeniaEventTestConfigSpeedLatencyProtocolDenied");
    append(41530, "JaldeniaEventTestConfigSpeedLatencyProtocolInvalid");
    
    append(41600, "JaldeniaEventTestConfigBrowseGlobalTimeoutDenied");
    append(41610, "JaldeniaEventTestConfigBrowseGlobalTimeoutInvalid");
    // The global, URL and Fcp browse timeout settings each have three codes: Denied, Invalid, and
    // Error one above Invalid, for example 41610 and 41611.
    append(41611, "JaldeniaEventTestConfigBrowseGlobalTimeoutError");

    append(41700, "JaldeniaEventTestConfigBrowseUrlTimeoutDenied");
    append(41710, "JaldeniaEventTestConfigBrowseUrlTimeoutInvalid");
    append(41711, "JaldeniaEventTestConfigBrowseUrlTimeoutError");

    append(41720, "JaldeniaEventTestConfigBrowseFcpTimeoutDenied");
    append(41730, "JaldeniaEventTestConfigBrowseFcpTimeoutInvalid");
    append(41731, "JaldeniaEventTestConfigBrowseFcpTimeoutError");

    append(41800, "JaldeniaEventTestConfigBrowseIdleTimeBeforeNextUrlDenied");
    append(41810, "JaldeniaEventTestConfigBrowseIdleTimeBeforeNextUrlInvalid");

    append(41820, "JaldeniaEventTestConfigBrowseMinTimeBetweenUrlsStartsDenied");
    append(41830, "JaldeniaEventTestConfigBrowseMinTimeBetweenUrlsStartsInvalid");

    append(41900, "JaldeniaEventTestConfigBrowseUrlsDenied");
    append(41910, "JaldeniaEventTestConfigBrowseUrlsInvalid");

    // Stream settings use one hundred per setting, with Denied on the hundred and Invalid at +10.
    // The idle-time and min-time resolution settings share 42300, with the min-time pair at 42320.
    append(42000, "JaldeniaEventTestConfigStreamFetchingTimeoutDenied");
    append(42010, "JaldeniaEventTestConfigStreamFetchingTimeoutInvalid");

    append(42100, "JaldeniaEventTestConfigStreamPreloadingTimeoutDenied");
    append(42110, "JaldeniaEventTestConfigStreamPreloadingTimeoutInvalid");

    append(42200, "JaldeniaEventTestConfigStreamBufferingTimeoutDenied");
    append(42210, "JaldeniaEventTestConfigStreamBufferingTimeoutInvalid");

    append(42300, "JaldeniaEventTestConfigStreamIdleTimeBeforeNextResolutionDenied");
    append(42310, "JaldeniaEventTestConfigStreamIdleTimeBeforeNextResolutionInvalid");

    append(42320, "JaldeniaEventTestConfigStreamMinTimeBetweenResolutionsStartsDenied");
    append(42330, "JaldeniaEventTestConfigStreamMinTimeBetweenResolutionsStartsInvalid");

    append(42400, "JaldeniaEventTestConfigStreamDurationLimitDenied");
    append(42410, "JaldeniaEventTestConfigStreamDurationLimitInvalid");

    append(42500, "JaldeniaEventTestConfigStreamResolutionsDenied");
    append(42510, "JaldeniaEventTestConfigStreamResolutionsInvalid");
    // The resolutions and code settings add an Error code one above Invalid: 42511 here, and 42811
    // for code.
    append(42511, "JaldeniaEventTestConfigStreamResolutionsError");

    append(42600, "JaldeniaEventTestConfigStreamSkipPerformanceLimitDenied");
    append(42610, "JaldeniaEventTestConfigStreamSkipPerformanceLimitInvalid");

    append(42700, "JaldeniaEventTestConfigStreamProviderDenied");
    append(42710, "JaldeniaEventTestConfigStreamProviderInvalid");

    append(42800, "JaldeniaEventTestConfigStreamCodeDenied");
    append(42810, "JaldeniaEventTestConfigStreamCodeInvalid");
    append(42811, "JaldeniaEventTestConfigStreamCodeError");
    // End Test Config
  }};

  /**
   * Event types
   */
  public class JaldeniaEventType {
    /**
     * Event codes as int constants, usable as switch case labels. An inner class may declare them
     * because they are compile-time constants, and reading them needs no JaldeniaEngineConst
     * instance. These fields and the EVENTS map are separate declarations with nothing tying them
     * together, so a code added or changed in one needs the same edit in the other.
     */
    public static final int JaldeniaEventNone = 20000;

    // Engine
    public static final int JaldeniaEventEngineStart = 20010;
    /**
     * Each value here can be passed straight to EVENTS.get. Both places use 20011 for the
     * already-started event, so EVENTS.get(JaldeniaEventEngineAlreadyStarted) returns the string
     * with that same name.
     */
    public static final int JaldeniaEventEngineAlreadyStarted = 20011;
    public static final int JaldeniaEventEngineStop = 20020;

    /**
     * These are compile-time constants, so javac copies each value into every class that reads it.
     * A new value here reaches other classes only when they are recompiled.
     */
    public static final int JaldeniaEventEngineCriticalError = 20100;
    public static final int JaldeniaEventEngineCriticalErrorIncompatibleVersion = 20110;
    
    public static final int JaldeniaEventEngineCriticalErrorLicenseInvalid = 20200;
    public static final int JaldeniaEventEngineCriticalErrorLicenseUnverifiable = 20210;
    public static final int JaldeniaEventEngineInvalidToken = 20300;
    public static final int JaldeniaEventEngineInvalidLicense = 20310;

    // App
    public static final int JaldeniaEventAppQuit = 21000;
    public static final int JaldeniaEventAppActiveOnBackground = 21010;
    public static final int JaldeniaEventAppActiveOnForeground = 21020;

    /**
     * The forced test cancel stands apart at 21100, so it is not an offset of the quit, background
     * or foreground values.
     */
    public static final int JaldeniaEventAppForceCancelTest = 21100;
    // End app

    // Database
    public static final int JaldeniaEventDatabaseErrorGeneral = 22000;

    /**
     * The delete-finish values, 22100 and 22110, sit between the general database error and the
     * export groups.
     */
    public static final int JaldeniaEventDatabaseResultDeleteFinish = 22100;
    public static final int JaldeniaEventDatabaseResultsAllDeleteFinish = 22110;

    public static final int JaldeniaEventExportResultsCount = 22200;
    public static final int JaldeniaEventExportResultsCountReady = 22210;
    public static final int JaldeniaEventExportResultsCountError = 22220;

    public static final int JaldeniaEventExportResultsIds = 22250;
    public static final int JaldeniaEventExportResultsIdsReady = 22260;
    public static final int JaldeniaEventExportResultsIdsError = 22270;

    public static final int JaldeniaEventExportResult = 22300;
    public static final int JaldeniaEventExportResultReady = 22310;
    public static final int JaldeniaEventExportResultError = 22320;

    public static final int JaldeniaEventExportResultsAll = 22350;
    public static final int JaldeniaEventExportResultsAllReady = 22360;
    public static final int JaldeniaEventExportResultsAllError = 22370;

    public static final int JaldeniaEventExportResultsFull = 22400;
    public static final int JaldeniaEventExportResultsFullReady = 22410;
    public static final int JaldeniaEventExportResultsFullError = 22420;

    public static final int JaldeniaEventExportResultsSpeed = 22450;
    public static final int JaldeniaEventExportResultsSpeedReady = 22460;
    public static final int JaldeniaEventExportResultsSpeedError = 22470;

    public static final int JaldeniaEventImportResults = 22600;
    public static final int JaldeniaEventImportResultsUpdate = 22610;
    public static final int JaldeniaEventImportResultsFinish = 22620;
    public static final int JaldeniaEventImportResultsError = 22630;

    public static final int JaldeniaEventExportDataUsageGlobal = 22700;
    public static final int JaldeniaEventExportDataUsageGlobalReady = 22710;
    public static final int JaldeniaEventExportDataUsageGlobalError = 22720;
    public static final int JaldeniaEventExportDataUsageWifi = 22800;
    public static final int JaldeniaEventExportDataUsageWifiReady = 22810;
    public static final int JaldeniaEventExportDataUsageWifiError = 22820;
    public static final int JaldeniaEventExportDataUsageMobile = 22850;
    public static final int JaldeniaEventExportDataUsageMobileReady = 22860;
    public static final int JaldeniaEventExportDataUsageMobileError = 22870;
    // End database

    // Device
    public static final int JaldeniaEventDeviceUpdated = 23000;
    // End device

    // Location
    public static final int JaldeniaEventLocationUpdated = 24000;
    // End location

    // Data usage
    public static final int JaldeniaEventDataUsageUpdated = 25000;
    // End data usage

    // Network
    public static final int JaldeniaEventNetworkUnavailable = 26000;
    /**
     * 26005, 26025 and 26026 are offsets of 5, 5 and 6 from the unavailable and disconnection
     * values they refine.
     */
    public static final int JaldeniaEventNetworkUnavailableAirplaneModeEnabled = 26005;
    public static final int JaldeniaEventNetworkConnection = 26010;
    public static final int JaldeniaEventNetworkDisconnection = 26020;
    public static final int JaldeniaEventNetworkDisconnectionAirplaneModeEnabled = 26025;
    public static final int JaldeniaEventNetworkDisconnectionNetTypeDisabled = 26026;
    public static final int JaldeniaEventNetworkUpdated = 26100;

    public static final int JaldeniaEventNetworkHniUpdateStart = 26200;
    public static final int JaldeniaEventNetworkHniUpdateProgress = 26210;
    public static final int JaldeniaEventNetworkHniUpdateEnd = 26220;

    /**
     * A switch that must treat every web service error the same way has to list 26500, 26620,
     * 26630, 26640, 26650 and 26700 one by one, because they are not consecutive.
     */
    public static final int JaldeniaEventNetworkWsError = 26500;
    public static final int JaldeniaEventNetworkWsErrorJsonEncoding = 26620;
    public static final int JaldeniaEventNetworkWsErrorJsonParsing = 26630;
    public static final int JaldeniaEventNetworkWsErrorEncryption = 26640;
    public static final int JaldeniaEventNetworkWsErrorDecryption = 26650;
    public static final int JaldeniaEventNetworkWsErrorServer = 26700;

    public static final int JaldeniaEventNetworkErrorInfraDown = 26800;

    public static final int JaldeniaEventNetworkChangeType = 27100;

    /**
     * The IP change fields hold 27200 and 27210, the same keys that EVENTS uses for its IPv4 and
     * IPv6 entries.
     */
    public static final int JaldeniaEventNetworkChangeIpv4 = 27200;
    public static final int JaldeniaEventNetworkChangeIpv6 = 27210;

    public static final int JaldeniaEventNetworkChangeWifi = 27300;
    public static final int JaldeniaEventNetworkChangeWifiSignal = 27310;

    public static final int JaldeniaEventNetworkChangeMobileIsp = 27400;
    public static final int JaldeniaEventNetworkChangeMobileSim = 27410;
    public static final int JaldeniaEventNetworkChangeMobileNetwork = 27420;
    public static final int JaldeniaEventNetworkChangeMobileGeneration = 27430;
    public static final int JaldeniaEventNetworkChangeMobileTechnology = 27440;
    public static final int JaldeniaEventNetworkChangeMobileCell = 27450;
    public static final int JaldeniaEventNetworkChangeMobileSignal = 27460;

    public static final int JaldeniaEventNetworkChangeController = 27500;

    public static final int JaldeniaEventNetworkChangeLinkSpeed = 27600;

    public static final int JaldeniaEventNetworkChangeVpn = 27700;
    // End network

    // Test
    public static final int JaldeniaEventTestStart = 30000;
    /**
     * The two start-error values are 30010 and 30020, 10 and 20 above test start.
     */
    public static final int JaldeniaEventTestStartErrorNoConfigs = 30010;
    public static final int JaldeniaEventTestStartErrorMetadataInvalid = 30020;

    public static final int JaldeniaEventTestConfigAnalysis = 30100;
    public static final int JaldeniaEventTestConfigAnalysisReady = 30110;
    public static final int JaldeniaEventTestConfigAnalysisFreeze = 30120;
    public static final int JaldeniaEventTestConfigAnalysisError = 30130;

    public static final int JaldeniaEventTestCheckForNextTest = 30200;
    public static final int JaldeniaEventTestTimeBeforeNextTestUpdate = 30210;
    public static final int JaldeniaEventTestCheckForNextTestFreeze = 30220;
    public static final int JaldeniaEventTestCheckForNextTestError = 30230;

    public static final int JaldeniaEventTestNoMoreTests = 30300;
    public static final int JaldeniaEventTestInterrupt = 30500;

    public static final int JaldeniaEventTestDisabled = 30600;
    public static final int JaldeniaEventTestDisabledTimeElapsed = 30610;
    public static final int JaldeniaEventTestDisabledFreeze = 30620;
    public static final int JaldeniaEventTestDisabledError = 30630;

    public static final int JaldeniaEventTestIspApiStart = 30700;
    public static final int JaldeniaEventTestIspApiStartReady = 30710;
    public static final int JaldeniaEventTestIspApiStartFreeze = 30720;
    public static final int JaldeniaEventTestIspApiStartError = 30730;

    public static final int JaldeniaEventTestIspApiEnd = 30750;
    public static final int JaldeniaEventTestIspApiEndReady = 30760;
    public static final int JaldeniaEventTestIspApiEndFreeze = 30770;
    public static final int JaldeniaEventTestIspApiEndError = 30780;

    public static final int JaldeniaEventTestMetadataStart = 30800;
    public static final int JaldeniaEventTestMetadataStartReady = 30810;
    public static final int JaldeniaEventTestMetadataStartError = 30820;

    public static final int JaldeniaEventTestMetadataEnd = 30850;
    public static final int JaldeniaEventTestMetadataEndReady = 30860;
    public static final int JaldeniaEventTestMetadataEndError = 30870;
    // End Test

    // Test Speed pool
    public static final int JaldeniaEventTestSpeedPoolsReady = 31000;
    public static final int JaldeniaEventTestSpeedPoolsReset = 31010;
    public static final int JaldeniaEventTestSpeedPoolsError = 31020;
    // End Test Speed pool

    // Test Speed config
    public static final int JaldeniaEventTestSpeedGetConfig = 31100;
    public static final int JaldeniaEventTestSpeedGetConfigReady = 31110;
    public static final int JaldeniaEventTestSpeedGetConfigFreeze = 31120;
    public static final int JaldeniaEventTestSpeedGetConfigError = 31130;
    public static final int JaldeniaEventTestSpeedGetConfigPoolNotFound = 31140;
    // End Test Speed config

    // Test Speed download
    public static final int JaldeniaEventTestSpeedDownloadConnect = 32030;
    public static final int JaldeniaEventTestSpeedDownloadConnectFreeze = 32040;

    public static final int JaldeniaEventTestSpeedDownloadSlowStartPeriod = 32050;
    public static final int JaldeniaEventTestSpeedDownloadRegularPeriod = 32100;
    public static final int JaldeniaEventTestSpeedDownloadNewSample = 32110;

    public static final int JaldeniaEventTestSpeedDownloadThreadFirstByteReceived = 32200;

    public static final int JaldeniaEventTestSpeedDownloadError = 32300;

    public static final int JaldeniaEventTestSpeedDownloadStats = 32400;
    public static final int JaldeniaEventTestSpeedDownloadStatsReady = 32410;
    public static final int JaldeniaEventTestSpeedDownloadStatsFreeze = 32420;
    public static final int JaldeniaEventTestSpeedDownloadStatsError = 32430;
    /**
     * Connection-lost for download stats, 32440, is declared right after the stats Error at 32430,
     * so these fields read in value order.
     */
    public static final int JaldeniaEventTestSpeedDownloadStatsConnectionLost = 32440;

    public static final int JaldeniaEventTestSpeedDownloadPause = 32500;
    public static final int JaldeniaEventTestSpeedDownloadPauseFreeze = 32510;
    public static final int JaldeniaEventTestSpeedDownloadPauseError = 32520;
    // End Test Speed download

    // Test Speed upload
    public static final int JaldeniaEventTestSpeedUploadDataGeneration = 33000;
    /**
     * The data-generation freeze and error, 33010 and 33020, follow the 33000 base by 10 each.
     */
    public static final int JaldeniaEventTestSpeedUploadDataGenerationFreeze = 33010;
    public static final int JaldeniaEventTestSpeedUploadDataGenerationError = 33020;

    public static final int JaldeniaEventTestSpeedUploadConnect = 33030;
    public static final int JaldeniaEventTestSpeedUploadConnectFreeze = 33040;

    public static final int JaldeniaEventTestSpeedUploadStartSample = 33100;

    public static final int JaldeniaEventTestSpeedUploadSlowStartPeriod = 33050;
    public static final int JaldeniaEventTestSpeedUploadRegularPeriod = 33100;
    public static final int JaldeniaEventTestSpeedUploadNewSample = 33110;

    public static final int JaldeniaEventTestSpeedUploadError = 33300;
    public static final int JaldeniaEventTestSpeedUploadStats = 33400;
    public static final int JaldeniaEventTestSpeedUploadStatsReady = 33410;
    public static final int JaldeniaEventTestSpeedUploadStatsFreeze = 33420;
    public static final int JaldeniaEventTestSpeedUploadStatsError = 33430;
    /**
     * Upload connection-lost, 33440, is declared right after its stats Error at 33430.
     */
    public static final int JaldeniaEventTestSpeedUploadStatsConnectionLost = 33440;

    public static final int JaldeniaEventTestSpeedUploadPause = 33500;
    public static final int JaldeniaEventTestSpeedUploadPauseFreeze = 33510;
    public static final int JaldeniaEventTestSpeedUploadPauseError = 33520;
    // End Test Speed upload

    // Test Speed latency
    public static final int JaldeniaEventTestSpeedLatencyStartSample = 34000;
    /**
     * The latency sample-start freeze, 34010, is 10 above sample start.
     */
    public static final int JaldeniaEventTestSpeedLatencyStartSampleFreeze = 34010;

    public static final int JaldeniaEventTestSpeedLatencyNewSample = 34100;

    public static final int JaldeniaEventTestSpeedLatencyError = 34300;
    public static final int JaldeniaEventTestSpeedLatencyStats = 34400;
    public static final int JaldeniaEventTestSpeedLatencyStatsReady = 34410;
    public static final int JaldeniaEventTestSpeedLatencyStatsFreeze = 34420;
    public static final int JaldeniaEventTestSpeedLatencyStatsError = 34430;
    public static final int JaldeniaEventTestSpeedLatencyStatsConnectionLost = 34440;

    public static final int JaldeniaEventTestSpeedLatencyPause = 34500;
    public static final int JaldeniaEventTestSpeedLatencyPauseFreeze = 34510;
    public static final int JaldeniaEventTestSpeedLatencyPauseError = 34520;
    // End Test Speed latency

    // Test Browse config
    public static final int JaldeniaEventTestBrowseGetConfig = 35000;
    /**
     * The browse config fields run from 35000 to 35030, one every 10.
     */
    public static final int JaldeniaEventTestBrowseGetConfigReady = 35010;
    public static final int JaldeniaEventTestBrowseGetConfigFreeze = 35020;
    public static final int JaldeniaEventTestBrowseGetConfigError = 35030;
    // End Test Browse config

    // Test Browse url sample
    public static final int JaldeniaEventTestBrowseSetConfig = 35300;
    public static final int JaldeniaEventTestBrowseSetConfigFreeze = 35310;

    /**
     * The browse error, 35440, is declared before the URL values it exceeds. Field order here is
     * layout only and has no effect on any value.
     */
    public static final int JaldeniaEventTestBrowseError = 35440;

    public static final int JaldeniaEventTestBrowseUrlStart = 35400;
    public static final int JaldeniaEventTestBrowseUrlNewSample = 35420;
    public static final int JaldeniaEventTestBrowseTimeBeforeNextUrlUpdate = 35430;

    public static final int JaldeniaEventTestBrowseStats = 35500;
    public static final int JaldeniaEventTestBrowseStatsReady = 35510;
    public static final int JaldeniaEventTestBrowseStatsFreeze = 35520;
    public static final int JaldeniaEventTestBrowseStatsError = 35530;

    public static final int JaldeniaEventTestBrowsePause = 35600;
    public static final int JaldeniaEventTestBrowsePauseFreeze = 35610;
    public static final int JaldeniaEventTestBrowsePauseError = 35620;
    // End Test Browse url sample

    // Test Stream //////////////////////////////////////////////
    // Test Stream config
    public static final int JaldeniaEventTestStreamGetConfig = 36000;
    public static final int JaldeniaEventTestStreamGetConfigReady = 36010;
    public static final int JaldeniaEventTestStreamGetConfigFreeze = 36020;
    public static final int JaldeniaEventTestStreamGetConfigError = 36030;
    // End Test Stream config

    // Test Stream Video fetch
    public static final int JaldeniaEventTestStreamFetch = 36100;
    public static final int JaldeniaEventTestStreamFetchReady = 36110;
    public static final int JaldeniaEventTestStreamFetchFreeze = 36120;
    public static final int JaldeniaEventTestStreamFetchError = 36130;
    public static final int JaldeniaEventTestStreamFetchFailure = 36140;
    // End Test Stream Video fetch

    // Test Stream Video Analyze
    public static final int JaldeniaEventTestStreamAnalyze = 36200;
    public static final int JaldeniaEventTestStreamAnalyzeReady = 36210;
    public static final int JaldeniaEventTestStreamAnalyzeFreeze = 36220;
    public static final int JaldeniaEventTestStreamAnalyzeError = 36230;
    // End Test Stream Video Analyze

    // Test Stream Dash Analyze MPD fetch
    public static final int JaldeniaEventTestStreamFetchMpd = 36700;
    /**
     * The MPD fetch fields run from 36700 to 36740, with Failure at +40, the same layout as video
     * fetch at 36100.
     */
    public static final int JaldeniaEventTestStreamFetchMpdReady = 36710;
    public static final int JaldeniaEventTestStreamFetchMpdFreeze = 36720;
    public static final int JaldeniaEventTestStreamFetchMpdError = 36730;
    public static final int JaldeniaEventTestStreamFetchMpdFailure = 36740;
    // End Test Stream Dash Analyze MPD fetch

    // Test Stream Dash Analyze MPD
    public static final int JaldeniaEventTestStreamAnalyzeMpd = 36800;
    public static final int JaldeniaEventTestStreamAnalyzeMpdReady = 36810;
    public static final int JaldeniaEventTestStreamAnalyzeMpdFreeze = 36820;
    public static final int JaldeniaEventTestStreamAnalyzeMpdError = 36830;
    public static final int JaldeniaEventTestStreamAnalyzeMpdFailure = 36840;
    // End Test Stream Dash Analyze MPD

    // Test Stream Video sample
    public static final int JaldeniaEventTestStreamSetConfig = 36300;
    /**
     * The stream set-config value, 36300, is declared after the MPD groups even though it is
     * smaller. Only the value matters.
     */
    public static final int JaldeniaEventTestStreamSetConfigFreeze = 36310;

    public static final int JaldeniaEventTestStreamError = 36440;

    public static final int JaldeniaEventTestStreamVideoStart = 36400;
    public static final int JaldeniaEventTestStreamVideoProgressUpdate = 36410;
    public static final int JaldeniaEventTestStreamVideoNewSample = 36420;
    public static final int JaldeniaEventTestStreamTimeBeforeNextResolutionUpdate = 36430;
    /**
     * A switch over stream codes needs 36435 as its own case label. It falls between 36430 and
     * 36440.
     */
    public static final int JaldeniaEventTestStreamNoResolutionUrl = 36435;

    public static final int JaldeniaEventTestStreamStats = 36500;
    public static final int JaldeniaEventTestStreamStatsReady = 36510;
    public static final int JaldeniaEventTestStreamStatsFreeze = 36520;
    public static final int JaldeniaEventTestStreamStatsError = 36530;

    public static final int JaldeniaEventTestStreamPause = 36600;
    public static final int JaldeniaEventTestStreamPauseFreeze = 36610;
    public static final int JaldeniaEventTestStreamPauseError = 36620;
    // End Test Stream Video sample
    // End Test Stream //////////////////////////////////////////

    // Test Results
    public static final int JaldeniaEventTestResultsPrepare = 37000;
    /**
     * Prepare freeze and prepare error are 37010 and 37020.
     */
    public static final int JaldeniaEventTestResultsPrepareFreeze = 37010;
    public static final int JaldeniaEventTestResultsPrepareError = 37020;

    public static final int JaldeniaEventTestResultsSend = 37100;
    public static final int JaldeniaEventTestResultsSendFreeze = 37110;

    public static final int JaldeniaEventTestResultsReady = 37200;
    /**
     * The results error, 37220, is declared before last-result-ready at 37210. Case labels only
     * need to be distinct, so their order in a switch does not matter.
     */
    public static final int JaldeniaEventTestResultsError = 37220;
    public static final int JaldeniaEventTestLastResultReady = 37210;

    /**
     * The queue flush values run from 37300 to 37330 in steps of 10.
     */
    public static final int JaldeniaEventTestResultsQueueFlushStart = 37300;
    public static final int JaldeniaEventTestResultsQueueFlushStop = 37310;
    public static final int JaldeniaEventTestResultsQueueFlushUpdated = 37320;
    public static final int JaldeniaEventTestResultsQueueFlushUnnecessary = 37330;
    // End Test Results

    // Test Config
    public static final int JaldeniaEventTestConfigTestDenied = 40000;

    /**
     * The setting pair is 40010 and 40020, just above the test-denied value 40000.
     */
    public static final int JaldeniaEventTestConfigSettingDenied = 40010;
    public static final int JaldeniaEventTestConfigSettingInvalid = 40020;

    public static final int JaldeniaEventTestConfigTypeDenied = 40100;
    public static final int JaldeniaEventTestConfigTypeInvalid = 40110;

    /**
     * The download file-type pair, 40860 and 40861, is declared before the file-size pair, 40850
     * and 40851. Only the values carry meaning.
     */
    public static final int JaldeniaEventTestConfigSpeedDownloadFileTypeDenied = 40860;
    public static final int JaldeniaEventTestConfigSpeedDownloadFileTypeInvalid = 40861;

    public static final int JaldeniaEventTestConfigSpeedDownloadFileSizeDenied = 40850;
    public static final int JaldeniaEventTestConfigSpeedDownloadFileSizeInvalid = 40851;

    public static final int JaldeniaEventTestConfigSpeedUploadFileTypeDenied = 41160;
    public static final int JaldeniaEventTestConfigSpeedUploadFileTypeInvalid = 41161;

    public static final int JaldeniaEventTestConfigSpeedUploadFileSizeInvalid = 41151;
    public static final int JaldeniaEventTestConfigSpeedUploadFileSizeDenied = 41150;

    public static final int JaldeniaEventTestConfigIdleTimeBeforeNextTestDenied = 40200;
    public static final int JaldeniaEventTestConfigIdleTimeBeforeNextTestInvalid = 40210;

    public static final int JaldeniaEventTestConfigMinTimeBetweenTestsStartsDenied = 40220;
    public static final int JaldeniaEventTestConfigMinTimeBetweenTestsStartsInvalid = 40230;

    public static final int JaldeniaEventTestConfigRepeatDenied = 40300;
    public static final int JaldeniaEventTestConfigRepeatInvalid = 40310;

    public static final int JaldeniaEventTestConfigCustomInterruptEventDenied = 40400;
    public static final int JaldeniaEventTestConfigCustomInterruptEventInvalid = 40410;

    /**
     * The metadata start and end pairs sit at 40440 and 40441 and at 40445 and 40446, ahead of the
     * general metadata pair 40450 and 40460, and each pair is 1 apart.
     */
    public static final int JaldeniaEventTestConfigMetadataStartDenied = 40440;
    public static final int JaldeniaEventTestConfigMetadataStartInvalid = 40441;
    
    public static final int JaldeniaEventTestConfigMetadataEndDenied = 40445;
    public static final int JaldeniaEventTestConfigMetadataEndInvalid = 40446;
    
    public static final int JaldeniaEventTestConfigMetadataDenied = 40450;
    public static final int JaldeniaEventTestConfigMetadataInvalid = 40460;

    public static final int JaldeniaEventTestConfigSpeedPoolIdDenied = 40500;
    public static final int JaldeniaEventTestConfigSpeedPoolIdInvalid = 40510;

    /**
     * The pool IP version pair, 40520 and 40530, follows the pool id pair in the same hundred.
     */
    public static final int JaldeniaEventTestConfigSpeedPoolIpVersionDenied = 40520;
    public static final int JaldeniaEventTestConfigSpeedPoolIpVersionInvalid = 40530;

    /**
     * The speed protocol pair is 40600 and 40610, and the TCP info pair follows at 40650 and
     * 40660.
     */
    public static final int JaldeniaEventTestConfigSpeedProtocolDenied = 40600;
    public static final int JaldeniaEventTestConfigSpeedProtocolInvalid = 40610;

    public static final int JaldeniaEventTestConfigSpeedAllowTcpInfoRequestDenied = 40650;
    public static final int JaldeniaEventTestConfigSpeedAllowTcpInfoRequestInvalid = 40660;

    public static final int JaldeniaEventTestConfigSpeedDownloadDurationDenied = 40700;
    public static final int JaldeniaEventTestConfigSpeedDownloadDurationInvalid = 40710;

    public static final int JaldeniaEventTestConfigSpeedDownloadSlowStartPeriodDenied = 40800;
    public static final int JaldeniaEventTestConfigSpeedDownloadSlowStartPeriodInvalid = 40810;

    /**
     * The download thread values are 40900, 40910 and 40911, with Error one above Invalid.
     */
    public static final int JaldeniaEventTestConfigSpeedDownloadThreadsDenied = 40900;
    public static final int JaldeniaEventTestConfigSpeedDownloadThreadsInvalid = 40910;
    public static final int JaldeniaEventTestConfigSpeedDownloadThreadsError = 40911;

    public static final int JaldeniaEventTestConfigSpeedUploadDurationDenied = 41000;
    public static final int JaldeniaEventTestConfigSpeedUploadDurationInvalid = 41010;

    public static final int JaldeniaEventTestConfigSpeedUploadSlowStartPeriodDenied = 41100;
    public static final int JaldeniaEventTestConfigSpeedUploadSlowStartPeriodInvalid = 41110;

    public static final int JaldeniaEventTestConfigSpeedUploadThreadsDenied = 41200;
    public static final int JaldeniaEventTestConfigSpeedUploadThreadsInvalid = 41210;
    public static final int JaldeniaEventTestConfigSpeedUploadThreadsError = 41211;

    public static final int JaldeniaEventTestConfigSpeedLatencySamplesDenied = 41300;
    public static final int JaldeniaEventTestConfigSpeedLatencySamplesInvalid = 41310;

    public static final int JaldeniaEventTestConfigSpeedLatencySamplesIntervalDenied = 41400;
    public static final int JaldeniaEventTestConfigSpeedLatencySamplesIntervalInvalid = 41410;

    public static final int JaldeniaEventTestConfigSpeedLatencySamplesTimeoutDenied = 41500;
    public static final int JaldeniaEventTestConfigSpeedLatencySamplesTimeoutInvalid = 41510;

    public static final int JaldeniaEventTestConfigSpeedLatencyProtocolDenied = 41520;
    public static final int JaldeniaEventTestConfigSpeedLatencyProtocolInvalid = 41530;
    
    /**
     * The three browse timeout settings take 41600, 41700 and 41720 as their Denied values, with
     * Error at Invalid plus one.
     */
    public static final int JaldeniaEventTestConfigBrowseGlobalTimeoutDenied = 41600;
    public static final int JaldeniaEventTestConfigBrowseGlobalTimeoutInvalid = 41610;
    public static final int JaldeniaEventTestConfigBrowseGlobalTimeoutError = 41611;

    public static final int JaldeniaEventTestConfigBrowseUrlTimeoutDenied = 41700;
    public static final int JaldeniaEventTestConfigBrowseUrlTimeoutInvalid = 41710;
    public static final int JaldeniaEventTestConfigBrowseUrlTimeoutError = 41711;

    public static final int JaldeniaEventTestConfigBrowseFcpTimeoutDenied = 41720;
    public static final int JaldeniaEventTestConfigBrowseFcpTimeoutInvalid = 41730;
    public static final int JaldeniaEventTestConfigBrowseFcpTimeoutError = 41731;

    public static final int JaldeniaEventTestConfigBrowseIdleTimeBeforeNextUrlDenied = 41800;
    public static final int JaldeniaEventTestConfigBrowseIdleTimeBeforeNextUrlInvalid = 41810;

    public static final int JaldeniaEventTestConfigBrowseMinTimeBetweenUrlsStartsDenied = 41820;
    public static final int JaldeniaEventTestConfigBrowseMinTimeBetweenUrlsStartsInvalid = 41830;

    public static final int JaldeniaEventTestConfigBrowseUrlsDenied = 41900;
    public static final int JaldeniaEventTestConfigBrowseUrlsInvalid = 41910;

    /**
     * The stream fetching pair, 42000 and 42010, opens the stream part of the config band.
     */
    public static final int JaldeniaEventTestConfigStreamFetchingTimeoutDenied = 42000;
    public static final int JaldeniaEventTestConfigStreamFetchingTimeoutInvalid = 42010;

    public static final int JaldeniaEventTestConfigStreamPreloadingTimeoutDenied = 42100;
    public static final int JaldeniaEventTestConfigStreamPreloadingTimeoutInvalid = 42110;

    public static final int JaldeniaEventTestConfigStreamBufferingTimeoutDenied = 42200;
    public static final int JaldeniaEventTestConfigStreamBufferingTimeoutInvalid = 42210;

    public static final int JaldeniaEventTestConfigStreamIdleTimeBeforeNextResolutionDenied = 42300;
    public static final int JaldeniaEventTestConfigStreamIdleTimeBeforeNextResolutionInvalid = 42310;

    public static final int JaldeniaEventTestConfigStreamMinTimeBetweenResolutionsStartsDenied = 42320;
    public static final int JaldeniaEventTestConfigStreamMinTimeBetweenResolutionsStartsInvalid = 42330;

    public static final int JaldeniaEventTestConfigStreamDurationLimitDenied = 42400;
    public static final int JaldeniaEventTestConfigStreamDurationLimitInvalid = 42410;

    /**
     * The resolutions values are 42500, 42510 and 42511.
     */
    public static final int JaldeniaEventTestConfigStreamResolutionsDenied = 42500;
    public static final int JaldeniaEventTestConfigStreamResolutionsInvalid = 42510;
    public static final int JaldeniaEventTestConfigStreamResolutionsError = 42511;

    public static final int JaldeniaEventTestConfigStreamSkipPerformanceLimitDenied = 42600;
    public static final int JaldeniaEventTestConfigStreamSkipPerformanceLimitInvalid = 42610;

    public static final int JaldeniaEventTestConfigStreamVideoUrlDenied = 42700;
    public static final int JaldeniaEventTestConfigStreamVideoUrlInvalid = 42710;
    // End Test Config
  }

  /**
   * Test type config
   */
  public class JaldeniaTestType {
    /**
     * Test types are plain ints from 0 to 9, each distinct, with 0 as none.
     * JaldeniaTestConfigTypeDefault refers to the full type, 7, by name.
     */
    public static final int JaldeniaTestTypeNone = 0;

    public static final int JaldeniaTestTypeSpeedDownload = 1;
    public static final int JaldeniaTestTypeSpeedUpload = 2;
    public static final int JaldeniaTestTypeSpeedLatency = 3;

    /**
     * The speed type is a value of its own and not a bit mix of the download, upload and latency
     * types. For example, 1 | 2 is 3, which is the latency type.
     */
    public static final int JaldeniaTestTypeSpeed = 4;

    public static final int JaldeniaTestTypeBrowse = 5;
    public static final int JaldeniaTestTypeStream = 6;

    public static final int JaldeniaTestTypeFull = 7;

    /**
     * The file-based download and upload types come after full at 8 and 9, outside the 1 to 3
     * range of the other download, upload and latency types.
     */
    public static final int JaldeniaTestTypeSpeedDownloadFile = 8;
    public static final int JaldeniaTestTypeSpeedUploadFile = 9;
  }

  public class JaldeniaTestStatusType {
    /**
     * Statuses start at 1000 for none and run from 1001 to 1008, then from 1010 to 1012. No status
     * has the value 1009.
     */
    public static final int JaldeniaTestStatusNone = 1000;

    /**
     * Test ok
     */
    public static final int JaldeniaTestStatusOk = 1001;

    /**
     * Test canceled
     */
    public static final int JaldeniaTestStatusCanceled = 1002;

    /**
     * Test error
     */
    public static final int JaldeniaTestStatusError = 1003;

    /**
     * Test failed
     */
    public static final int JaldeniaTestStatusFailed = 1004;

    /**
     * Test failed, timeout
     */
    public static final int JaldeniaTestStatusTimeout = 1005;

    /**
     * Test failed, network down during the test
     */
    public static final int JaldeniaTestStatusNetDown = 1006;

    /**
     * Test failed, network changed during the test
     */
    public static final int JaldeniaTestStatusNetChanged = 1007;

    /**
     * Test is skipped
     */
    public static final int JaldeniaTestStatusSkip = 1008;

    /**
     * Aborted, Fcp timeout and disabled are 1010, 1011 and 1012. Disabled is the highest status
     * value.
     */
    public static final int JaldeniaTestStatusAborted = 1010;

    public static final int JaldeniaTestStatusFcpTimeout = 1011;

    public static final int JaldeniaTestStatusDisabled = 1012;
  }

  /**
   * Network interface type
   */
  public class JaldeniaNetworkInterfaceType {
    /**
     * Interface type not found
     */
    public static final int JaldeniaNetworkInterfaceTypeNone = 2000;

    /**
     * Wi-Fi interface
     */
    public static final int JaldeniaNetworkInterfaceTypeWifi = 2001;

    /**
     * Mobile interface
     */
    public static final int JaldeniaNetworkInterfaceTypeMobile = 2002;

    /**
     * Ethernet interface
     */
    public static final int JaldeniaNetworkInterfaceTypeEthernet = 2003;
  }

  /**
   * Location type
   */
  public class JaldeniaLocationType {
    /**
     * None
     */
    public static final int JaldeniaLocationNone = 3000;

    /**
     * Based on IP
     */
    public static final int JaldeniaLocationGeoip = 3001;

    /**
     * Network location provider
     */
    public static final int JaldeniaLocationNetwork = 3002;

    /**
     * GPS location provider
     */
    public static final int JaldeniaLocationGps = 3003;

    /**
     * Fused Location Provider
     */
    public static final int JaldeniaLocationFused = 3004;

    /**
     * User
     */
    public static final int JaldeniaLocationUser = 3005;
  }

  /**
   * Protocol type
   */
  public class JaldeniaProtocolType {
    /**
     * None
     */
    public static final int JaldeniaProtocolNone = 4000;

    /**
     * Non-secure WebSocket
     */
    public static final int JaldeniaProtocolWs = 4001;

    /**
     * Secure WebSocket
     */
    public static final int JaldeniaProtocolWss = 4002;

    /**
     * Non-secure HTTP
     */
    public static final int JaldeniaProtocolHttp = 4003;

    /**
     * Secure HTTP
     */
    public static final int JaldeniaProtocolHttps = 4004;

  }

  /**
   * Latency Protocol type
   */
  public class JaldeniaLatencyProtocolType {
    /**
     * None
     */
    public static final int JaldeniaLatencyProtocolNone = 4100;

    /**
     * TCP - Open close method
     */
    public static final int JaldeniaLatencyProtocolTcpOc = 4101;

    /**
     * TCP - Echo communication method
     */
    public static final int JaldeniaLatencyProtocolTcpEc = 4102;
  }

  // Carrier status codes use the 7000 band. The fields are package-private, so code outside
  // com.jaldenia.lib.engine cannot read them even though the class is public.
  public class JaldeniaCarrierStatus {
    /**
     * None is 7000, primary 7001 and secondary 7002, one apart.
     */
    static final int JaldeniaCarrierNone = 7000;
    static final int JaldeniaCarrierPrimary = 7001;
    static final int JaldeniaCarrierSecondary = 7002;
  }

  // In each Min/Max/Default triple in this class, the default lies inside the range, often at the
  // minimum. The constants enforce nothing by themselves, so any check against them must be made
  // where a config is read. Values above 2147483647 need the L suffix to compile.
  public class JaldeniaTestConfigValues {
    /**
     * API global variables
     */
    public static final int JaldeniaTestConfigMetadataLengthMax = 65535;

    /**
     * Idle time before the next test ranges from 1000 to 10485760, and the default sits at the
     * minimum, 1000.
     */
    public static final long JaldeniaTestConfigIdleTimeBeforeNextTestMin = 1000L;
    /**
     * 10L * 1024L * 1024L is evaluated entirely in long and gives 10485760.
     */
    public static final long JaldeniaTestConfigIdleTimeBeforeNextTestMax = 10L * 1024L * 1024L;
    public static final long JaldeniaTestConfigIdleTimeBeforeNextTestDefault = 1000L;

    /**
     * Min time between test starts may be 0, which is also the default, with the same 10485760
     * ceiling as idle time.
     */
    public static final long JaldeniaTestConfigMinTimeBetweenTestsStartsMin = 0L;
    public static final long JaldeniaTestConfigMinTimeBetweenTestsStartsMax = 10L * 1024L * 1024L;
    public static final long JaldeniaTestConfigMinTimeBetweenTestsStartsDefault = 0L;

    /**
     * Delay between tests ranges from 1000 to 1294967295, with a default of 1000.
     */
    public static final long JaldeniaTestConfigDelayBetweenTestsMin = 1000L;
    /**
     * 1294967295 is below 2147483647, so narrowing this value to int keeps it unchanged.
     */
    public static final long JaldeniaTestConfigDelayBetweenTestsMax = 1294967295L;
    public static final long JaldeniaTestConfigDelayBetweenTestsDefault = 1000L;

    /**
     * Repeat ranges from 0 to 65535, with a default of 0, the minimum.
     */
    public static final int JaldeniaTestConfigRepeatMin = 0;
    public static final int JaldeniaTestConfigRepeatMax = 65535;
    public static final int JaldeniaTestConfigRepeatDefault = 0;

    /**
     * Refers to JaldeniaTestType.JaldeniaTestTypeFull, so the default type is 7 and follows that
     * constant if its value is changed.
     */
    public static final int JaldeniaTestConfigTypeDefault = JaldeniaTestType.JaldeniaTestTypeFull;

    /**
     * Speed global variables
     */
    public static final int JaldeniaTestConfigSpeedPoolIdMin = 0;
    /**
     * The pool id is an int with a maximum of 1294967295, which fits because it is below
     * 2147483647. The default, 0, equals the minimum.
     */
    public static final int JaldeniaTestConfigSpeedPoolIdMax = 1294967295;
    public static final int JaldeniaTestConfigSpeedPoolIdDefault = 0;

    /**
     * The default speed protocol is JaldeniaProtocolHttps, value 4004.
     */
    public static final int JaldeniaTestConfigSpeedProtocolDefault = JaldeniaProtocolType.JaldeniaProtocolHttps;

    /**
     * The default latency protocol is JaldeniaLatencyProtocolTcpOc, value 4101.
     */
    public static final int JaldeniaTestConfigSpeedLatencyProtocolDefault = JaldeniaLatencyProtocolType.JaldeniaLatencyProtocolTcpOc;

    /**
     * The provider default, 4500, and the stream code limit below are package-private, unlike the
     * public bounds around them, so only code in this package can read them.
     */
    static final int JaldeniaTestConfigStreamProviderDefault = 4500;
    /**
     * The stream code limit is a double, so comparing an int or long with it promotes that operand
     * to double. 65535.0 is exact in double.
     */
    static final double JaldeniaTestConfigStreamCodeLimit = 65535.0;

    // Download
    public static final long JaldeniaTestConfigSpeedDownloadDurationMin = 1000L;
    /**
     * Download duration ranges from 1000 to 4294967295, with a default of 10000. The maximum is
     * above the int range, so the field must be long.
     */
    public static final long JaldeniaTestConfigSpeedDownloadDurationMax = 4294967295L;
    public static final long JaldeniaTestConfigSpeedDownloadDurationDefault = 10000L;

    /**
     * 256L * 1024L is 262144, the smallest download file size allowed.
     */
    public static final long JaldeniaTestConfigSpeedDownloadFileSizeMin = 256L * 1024L;
    /**
     * 2147483647 equals Integer.MAX_VALUE, so any size within the range can be cast to int without
     * overflow.
     */
    public static final long JaldeniaTestConfigSpeedDownloadFileSizeMax = 2147483647L;
    /**
     * In 10 * 1024L * 1024L the first product already has a long operand, giving 10240L, then
     * 10485760L.
     */
    public static final long JaldeniaTestConfigSpeedDownloadFileSizeDefault = 10 * 1024L * 1024L;

    /**
     * The default download file type is the same literal as the upload default.
     */
    public static final String JaldeniaTestConfigSpeedDownloadFileTypeDefault = "dat";

    /**
     * The download slow-start period ranges from 0 to 65535, with a default of 0, the minimum.
     */
    public static final long JaldeniaTestConfigSpeedDownloadSlowStartPeriodMin = 0L;
    public static final long JaldeniaTestConfigSpeedDownloadSlowStartPeriodMax = 65535L;
    public static final long JaldeniaTestConfigSpeedDownloadSlowStartPeriodDefault = 0L;

    /**
     * Download threads range from 1 to 32, with a default of 8.
     */
    public static final int JaldeniaTestConfigSpeedDownloadThreadsMin = 1;
    public static final int JaldeniaTestConfigSpeedDownloadThreadsMax = 32;
    public static final int JaldeniaTestConfigSpeedDownloadThreadsDefault = 8;

    /**
     * The download measure interval is a long of 100. The upload measure interval is an int, so
     * int arithmetic with that one stays in int.
     */
    public static final long JaldeniaTestSpeedDownloadMeasureIntervalDefault = 100L;

    // Upload
    public static final long JaldeniaTestConfigSpeedUploadDurationMin = 1000L;
    /**
     * Upload duration has the same range as download but a lower default: 5000 instead of 10000.
     */
    public static final long JaldeniaTestConfigSpeedUploadDurationMax = 4294967295L;
    public static final long JaldeniaTestConfigSpeedUploadDurationDefault = 5000L;

    /**
     * 256 is promoted when it is multiplied by the long 1024L, giving 262144.
     */
    public static final long JaldeniaTestConfigSpeedUploadFileSizeMin = 256 * 1024L;
    public static final long JaldeniaTestConfigSpeedUploadFileSizeMax = 2147483647L;
    /**
     * 10 * 1024 * 1024L groups from left to right, so 10 * 1024 = 10240 is computed in int before
     * the long multiply gives 10485760. This step is far below the int limit, and putting the long
     * literal first, as the download default does, keeps every step in long.
     */
    public static final long JaldeniaTestConfigSpeedUploadFileSizeDefault = 10 * 1024 * 1024L;

    public static final String JaldeniaTestConfigSpeedUploadFileTypeDefault = "dat";

    /**
     * Upload slow start has the same 0 to 65535 range as download, but its default is 1500 instead
     * of 0.
     */
    public static final long JaldeniaTestConfigSpeedUploadSlowStartPeriodMin = 0L;
    public static final long JaldeniaTestConfigSpeedUploadSlowStartPeriodMax = 65535L;
    public static final long JaldeniaTestConfigSpeedUploadSlowStartPeriodDefault = 1500L;

    /**
     * Upload threads range from 1 to 32, with a default of 8, the same as download.
     */
    public static final int JaldeniaTestConfigSpeedUploadThreadsMin = 1;
    public static final int JaldeniaTestConfigSpeedUploadThreadsMax = 32;
    public static final int JaldeniaTestConfigSpeedUploadThreadsDefault = 8;

    /**
     * This value is an int of 100, while the download measure interval is a long of the same
     * value.
     */
    public static final int JaldeniaTestSpeedUploadMeasureIntervalDefault = 100;

    // Latency
    public static final int JaldeniaTestConfigSpeedLatencySamplesMin = 3;
    /**
     * Latency samples range from 3 to 100, with a default of 10.
     */
    public static final int JaldeniaTestConfigSpeedLatencySamplesMax = 100;
    public static final int JaldeniaTestConfigSpeedLatencySamplesDefault = 10;

    /**
     * The interval between latency samples ranges from 0 to 1000, with a default of 10.
     */
    public static final long JaldeniaTestConfigSpeedLatencySamplesIntervalMin = 0L;
    public static final long JaldeniaTestConfigSpeedLatencySamplesIntervalMax = 1000L;
    public static final long JaldeniaTestConfigSpeedLatencySamplesIntervalDefault = 10L;

    /**
     * The latency sample timeout ranges from 300 to 10000, with a default of 3000.
     */
    public static final long JaldeniaTestConfigSpeedLatencySamplesTimeoutMin = 300L;
    public static final long JaldeniaTestConfigSpeedLatencySamplesTimeoutMax = 10000L;
    public static final long JaldeniaTestConfigSpeedLatencySamplesTimeoutDefault = 3000L;

    /**
     * Browse global variables
     */
    public static final long JaldeniaTestConfigBrowseGlobalTimeoutMin = 1000L;
    /**
     * The browse global timeout ranges from 1000 to 1294967295, with a default of 30000.
     */
    public static final long JaldeniaTestConfigBrowseGlobalTimeoutMax = 1294967295L;
    public static final long JaldeniaTestConfigBrowseGlobalTimeoutDefault = 30000L;
    
    /**
     * The per-URL timeout has a lower floor, 100. Its default, 10000, is a third of the global
     * default.
     */
    public static final long JaldeniaTestConfigBrowseUrlTimeoutMin = 100L;
    public static final long JaldeniaTestConfigBrowseUrlTimeoutMax = 1294967295L;
    public static final long JaldeniaTestConfigBrowseUrlTimeoutDefault = 10000L;

    /**
     * The Fcp timeout may be 0, which is also its default.
     */
    public static final long JaldeniaTestConfigBrowseFcpTimeoutMin = 0L;
    public static final long JaldeniaTestConfigBrowseFcpTimeoutMax = 1294967295L;
    public static final long JaldeniaTestConfigBrowseFcpTimeoutDefault = 0L;

    /**
     * Idle time before the next URL ranges from 0 to 1294967295, with a default of 25.
     */
    public static final long JaldeniaTestConfigBrowseIdleTimeBeforeNextUrlMin = 0L;
    public static final long JaldeniaTestConfigBrowseIdleTimeBeforeNextUrlMax = 1294967295L;
    public static final long JaldeniaTestConfigBrowseIdleTimeBeforeNextUrlDefault = 25L;

    /**
     * Min time between URL starts ranges from 0 to 1294967295, with a default of 0.
     */
    public static final long JaldeniaTestConfigBrowseMinTimeBetweenUrlsStartsMin = 0L;
    public static final long JaldeniaTestConfigBrowseMinTimeBetweenUrlsStartsMax = 1294967295L;
    public static final long JaldeniaTestConfigBrowseMinTimeBetweenUrlsStartsDefault = 0L;

    /**
     * Delay between URLs has a much smaller ceiling, 65535, and a default of 250.
     */
    public static final long JaldeniaTestConfigBrowseDelayBetweenUrlsMin = 0L;
    public static final long JaldeniaTestConfigBrowseDelayBetweenUrlsMax = 65535L;
    public static final long JaldeniaTestConfigBrowseDelayBetweenUrlsDefault = 250L;

    /**
     * Stream global variables
     */
    public static final long JaldeniaTestConfigStreamFetchingTimeoutMin = 1000L;
    /**
     * The stream fetching timeout is capped at 120000, far below the 1294967295 ceiling of the
     * preloading and buffering timeouts. Its default is 30000.
     */
    public static final long JaldeniaTestConfigStreamFetchingTimeoutMax = 120000L;
    public static final long JaldeniaTestConfigStreamFetchingTimeoutDefault = 30000L;

    /**
     * The preloading and buffering timeouts share the range 1000 to 1294967295 and the default
     * 20000.
     */
    public static final long JaldeniaTestConfigStreamPreloadingTimeoutMin = 1000L;
    public static final long JaldeniaTestConfigStreamPreloadingTimeoutMax = 1294967295L;
    public static final long JaldeniaTestConfigStreamPreloadingTimeoutDefault = 20000L;

    public static final long JaldeniaTestConfigStreamBufferingTimeoutMin = 1000L;
    public static final long JaldeniaTestConfigStreamBufferingTimeoutMax = 1294967295L;
    public static final long JaldeniaTestConfigStreamBufferingTimeoutDefault = 20000L;

    /**
     * Idle time before the next resolution ranges from 0 to 1294967295, with a default of 25, the
     * same as the browse idle time before the next URL.
     */
    public static final long JaldeniaTestConfigStreamIdleTimeBeforeNextResolutionMin = 0L;
    public static final long JaldeniaTestConfigStreamIdleTimeBeforeNextResolutionMax = 1294967295L;
    public static final long JaldeniaTestConfigStreamIdleTimeBeforeNextResolutionDefault = 25L;

    /**
     * Min time between resolution starts ranges from 0 to 1294967295, with a default of 0.
     */
    public static final long JaldeniaTestConfigStreamMinTimeBetweenResolutionsStartsMin = 0L;
    public static final long JaldeniaTestConfigStreamMinTimeBetweenResolutionsStartsMax = 1294967295L;
    public static final long JaldeniaTestConfigStreamMinTimeBetweenResolutionsStartsDefault = 0L;

    /**
     * The stream duration limit ranges from 0 to 4294967295, with a default of 10000. The maximum
     * needs a long.
     */
    public static final long JaldeniaTestConfigStreamDurationLimitMin = 0L;
    public static final long JaldeniaTestConfigStreamDurationLimitMax = 4294967295L;
    public static final long JaldeniaTestConfigStreamDurationLimitDefault = 10000L;

    /**
     * The skip performance limit is a double from 0.0 to 100.0, with a default of 50.0, the
     * midpoint.
     */
    public static final double JaldeniaTestConfigStreamSkipPerformanceLimitMin = 0.0;
    public static final double JaldeniaTestConfigStreamSkipPerformanceLimitMax = 100.0;
    public static final double JaldeniaTestConfigStreamSkipPerformanceLimitDefault = 50.0;

    /**
     * Providers type
     */
    public class JaldeniaTestConfigStreamProviderType extends JaldeniaTestConfigStreamProviderTypeMother { }
  }
}
