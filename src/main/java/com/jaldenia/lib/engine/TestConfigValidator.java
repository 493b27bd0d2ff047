/*
 * Decides whether a test configuration may run, given lists of test and setting names plus two
 * full-access switches. The public entry isTestConfigValid runs checkTestAccess on the configured
 * type first. Only if that passes does it run checkTestSettings, which walks the settings in a
 * fixed order. The walk stops at the first failure, after sendEvent has broadcast a category code
 * and then a specific code. Both checks rebuild their lookup maps from the stored lists on each
 * call. A settings walk that reaches its stream steps also writes defaults back into the
 * configuration object passed to the constructor.
 */
package com.jaldenia.lib.engine;

import android.bridge.EventIntentFactory;
import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Checks an JaldeniaTestConfigPrivate before use: first whether its type may run, then every setting
 * not left on auto. The first failing check broadcasts two events and returns false. The first
 * event is a category code: 40010 when a list blocks the test or setting, 40020 when a type or
 * value is invalid. The second is the specific code. Some auto settings are rewritten in the
 * config as a side effect.
 */
class  TestConfigValidator extends LogClass {
    /**
     * The configuration under check, held by reference; checkTestSettings writes resolutions,
     * provider and code back to its stream part when those are on auto.
     */
    private JaldeniaTestConfigPrivate mTestConfig;
    /**
     * Test kind names; kept as the empty default when the constructor gets null, so it is never
     * null and an absent list blocks no test.
     */
    private List<String> mTestsAllowed = new ArrayList<>();
    /**
     * Setting names; kept as the empty default when the constructor gets null, so it is never null
     * and an absent list blocks no setting.
     */
    private List<String> mSettingsAllowed = new ArrayList<>();
    /**
     * Used only to obtain the LocalBroadcastManager instance that sendEvent broadcasts through.
     */
    private Context mContext;
    /**
     * Filled from mSettingsAllowed at the start of each checkTestSettings call and never cleared;
     * repeated names collapse into one key, and only containsKey is consulted, so the stored
     * Boolean carries no meaning.
     */
    private final HashMap<String, Boolean> mSettingsAllowedMap = new HashMap<>();
    /**
     * Filled from mTestsAllowed at the start of each checkTestAccess call and never cleared; only
     * its keys matter, and a name present here rejects the matching test type unless
     * mTestsFullAccess is set.
     */
    private final HashMap<String, Boolean> mTestsAllowedMap = new HashMap<>();
    /**
     * When true, checkTestAccess ignores the list entirely; unknown type codes are still rejected.
     */
    private boolean mTestsFullAccess = false;
    /**
     * When true, no setting is rejected for appearing in the list, but every range and
     * allowed-value check still applies.
     */
    private Boolean mSettingsFullAccess = false;

    // Broadcasts a controller event (80004) carrying the given sub-event code
    private void sendEvent(int subEvent) {
        // Every failure path calls this twice, category first and specific code second, so a
        // listener receives two broadcasts for one rejected config.
        Intent intent = EventIntentFactory.create("controller_event_service", "EVENT", 80004, "SUB_EVENT", subEvent);
        // Delivery goes only to receivers registered with this app's LocalBroadcastManager, not to
        // other apps.
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }

    /**
     * The caller's lists are stored by reference, so names added to them after construction are
     * seen by the next validation call, which rebuilds the maps from them.
     */
    public TestConfigValidator(List<String> testsAllowed, List<String> settingsAllowed, JaldeniaTestConfigPrivate testConfig, Context context, boolean testsFullAccess, boolean settingsFullAccess) {
        mTestsFullAccess = testsFullAccess;
        mSettingsFullAccess = settingsFullAccess;
        mTestConfig = testConfig;
        if(testsAllowed != null) {
            mTestsAllowed = testsAllowed;
        }
        if(settingsAllowed != null) {
            mSettingsAllowed = settingsAllowed;
        }
        mContext = context;
        logDebug("TestConfigValidator mTestsFullAccess="+testsFullAccess+" mSettingsFullAccess="+settingsFullAccess);
    }

    /**
     * Maps the config's numeric type to exactly one list name and rejects when that name is
     * present and full access is off. Example: type 4 with list ["speed"] sends 40010 then 40000
     * and returns false, while type 3 with the same list passes because only "speedLatency" is
     * looked up for type 3.
     */
    private boolean checkTestAccess() {
        // A null config fails without any broadcast, so listeners learn nothing about this case.
        if(mTestConfig == null) {
            return false;
        }

        // Building the map here rather than in the constructor lets later additions to the
        // caller's list take effect on the next call.
        for(int i = 0; i < mTestsAllowed.size(); i++) {
            mTestsAllowedMap.put(mTestsAllowed.get(i), true);
        }

        // Every blocked type reports the same specific code 40000, so the broadcast does not say
        // which name matched.
        if(mTestConfig.getType() == 7) {
            if(!mTestsFullAccess && mTestsAllowedMap.containsKey("full")) {
                sendEvent(40010);
                sendEvent(40000);

                return false;
            }
        }else if(mTestConfig.getType() == 4) {
            if(!mTestsFullAccess && mTestsAllowedMap.containsKey("speed")) {
                sendEvent(40010);
                sendEvent(40000);

                return false;
            }
        }else if(mTestConfig.getType() == 6) {
            if(!mTestsFullAccess && mTestsAllowedMap.containsKey("streaming")) {
                sendEvent(40010);
                sendEvent(40000);

                return false;
            }
        }else if(mTestConfig.getType() == 5) {
            if(!mTestsFullAccess && mTestsAllowedMap.containsKey("browse")) {
                sendEvent(40010);
                sendEvent(40000);

                return false;
            }
        }else if(mTestConfig.getType() == 3) {
            if(!mTestsFullAccess && mTestsAllowedMap.containsKey("speedLatency")) {
                sendEvent(40010);
                sendEvent(40000);

                return false;
            }
        }else if(mTestConfig.getType() == 8) {
            if(!mTestsFullAccess && mTestsAllowedMap.containsKey("speedDownloadFile")) {
                sendEvent(40010);
                sendEvent(40000);

                return false;
            }
        }else if(mTestConfig.getType() == 1) {
            if(!mTestsFullAccess && mTestsAllowedMap.containsKey("speedDownload")) {
                sendEvent(40010);
                sendEvent(40000);

                return false;
            }
        }else if(mTestConfig.getType() == 9) {
            if(!mTestsFullAccess && mTestsAllowedMap.containsKey("speedUploadFile")) {
                sendEvent(40010);
                sendEvent(40000);

                return false;
            }
        }else if(mTestConfig.getType() == 2) {
            if(!mTestsFullAccess && mTestsAllowedMap.containsKey("speedUpload")) {
                sendEvent(40010);
                sendEvent(40000);

                return false;
            }
        }else {
            // Any type code outside 1 to 9, such as 0 or a negative value, ends up here and fails
            // whatever the full-access flag says.
            sendEvent(40020);
            sendEvent(40110);

            return false;
        }

        return true;
    }

    /**
     * Walks each setting whose auto flag is off. For each one, it applies the list check first
     * (category 40010) and then its range or allowed-value check (category 40020). The cross-field
     * checks run after all single-field ones. Returning at the first failure means at most one
     * specific code is broadcast per call. Settings left on auto are skipped, except resolutions,
     * provider and code, which are rewritten on the config.
     */
    private boolean checkTestSettings() {
        // Holds the specific code only for the following sendEvent call; the method never returns
        // it.
        int error = 0;

        // Same as the access check: a null config yields false with no broadcast.
        if(mTestConfig == null) {
            return false;
        }
        for(int i = 0; i < mSettingsAllowed.size(); i++) {
            mSettingsAllowedMap.put(mSettingsAllowed.get(i), true);
        }

        // This pattern repeats below: the list check comes before the range check, so a blocked
        // setting reports its 40010-category code even when its value is also out of range.
        if(!mTestConfig.isMinTimeBetweenTestsStartsAuto()) {
            if (!mSettingsFullAccess && mSettingsAllowedMap.containsKey("minTimeBetweenTestsStarts")) {
                sendEvent(40010);
                error = 40220;

                sendEvent(error);

                return false;
            } else if (mTestConfig.getMinTimeBetweenTestsStarts() < 0 || mTestConfig.getMinTimeBetweenTestsStarts() > 4294967295L) {
                sendEvent(40020);
                error = 40230;

                sendEvent(error);

                return false;
            }
        }

        if(!mTestConfig.getStream().isMinTimeBetweenResolutionsStartsAuto()) {
            if (!mSettingsFullAccess && mSettingsAllowedMap.containsKey("streamMinTimeBetweenResolutionsStarts")) {
                sendEvent(40010);
                error = 42320;

                sendEvent(error);

                return false;
            } else if (mTestConfig.getStream().getMinTimeBetweenResolutionsStarts() < 0 || mTestConfig.getStream().getMinTimeBetweenResolutionsStarts() > 4294967295L) {
                sendEvent(40020);
                error = 42330;

                sendEvent(error);

                return false;
            }
        }

        // Metadata is gated on being non-null rather than on an auto flag; an empty string passes,
        // and more than 65535 characters fails with 40460.
        if(mTestConfig.getMetadata() != null) {
            if (!mSettingsFullAccess && mSettingsAllowedMap.containsKey("metadata")) {
                sendEvent(40010);
                error = 40450;

                sendEvent(error);

                return false;
            }else if (mTestConfig.getMetadata().length() > 65535) {
                sendEvent(40020);
                error = 40460;

                sendEvent(error);

                return false;
            }
        }

        // Environment metadata start and end have only a list check here; any value passes when
        // the name is not listed.
        if(!mTestConfig.isEnvironmentMetadataStartAuto()) {
            if (!mSettingsFullAccess && mSettingsAllowedMap.containsKey("environmentMetadataStart")) {
                sendEvent(40010);
                error = 40440;

                sendEvent(error);

                return false;
            }
        }

        if(!mTestConfig.isEnvironmentMetadataEndAuto()) {
            if (!mSettingsFullAccess && mSettingsAllowedMap.containsKey("environmentMetadataEnd")) {
                sendEvent(40010);
                error = 40445;

                sendEvent(error);

                return false;
            }
        }

        if(!mTestConfig.getBrowse().isMinTimeBetweenUrlsStartsAuto()) {
            if (!mSettingsFullAccess && mSettingsAllowedMap.containsKey("browseMinTimeBetweenUrlsStarts")) {
                sendEvent(40010);
                error = 41820;

                sendEvent(error);

                return false;
            } else if (mTestConfig.getBrowse().getMinTimeBetweenUrlsStarts() < 0 || mTestConfig.getBrowse().getMinTimeBetweenUrlsStarts() > 4294967295L) {
                sendEvent(40020);
                error = 41830;

                sendEvent(error);

                return false;
            }
        }

        // File type has only a list check; its value is not inspected here.
        if(!mTestConfig.getSpeed().getDownload().isFileTypeAuto()) {
            if (!mSettingsFullAccess && mSettingsAllowedMap.containsKey("speedDownloadFileType")) {
                sendEvent(40010);
                error = 40860;

                sendEvent(error);

                return false;
            }
        }

        if(!mTestConfig.getSpeed().getDownload().isFileSizeAuto()) {
            if (!mSettingsFullAccess && mSettingsAllowedMap.containsKey("speedDownloadFileSize")) {
                sendEvent(40010);
                error = 40850;

                sendEvent(error);

                return false;
            } else if (mTestConfig.getSpeed().getDownload().getFileSize() < 262144L || mTestConfig.getSpeed().getDownload().getFileSize() > 9223372036854770000L) {
                sendEvent(40020);
                error = 40851;

                sendEvent(error);

                return false;
            }
        }

        if(!mTestConfig.getSpeed().getUpload().isFileSizeAuto()) {
            if (!mSettingsFullAccess && mSettingsAllowedMap.containsKey("speedUploadFileSize")) {
                sendEvent(40010);
                error = 41150;

                sendEvent(error);

                return false;
            } else if (mTestConfig.getSpeed().getUpload().getFileSize() < 262144L || mTestConfig.getSpeed().getUpload().getFileSize() > 9223372036854770000L) {
                sendEvent(40020);
                error = 41151;

                sendEvent(error);

                return false;
            }
        }

        if(!mTestConfig.getSpeed().getUpload().isFileTypeAuto()) {
            if (!mSettingsFullAccess && mSettingsAllowedMap.containsKey("speedUploadFileType")) {
                sendEvent(40010);
                error = 41160;

                sendEvent(error);

                return false;
            }
        }

        if(!mTestConfig.isIdleTimeBeforeNextTestAuto()) {
            if (!mSettingsFullAccess && mSettingsAllowedMap.containsKey("idleTimeBeforeNextTest")) {
                sendEvent(40010);
                error = 40200;

                sendEvent(error);

                return false;
            } else if (mTestConfig.getIdleTimeBeforeNextTest() < 1000L || mTestConfig.getIdleTimeBeforeNextTest() > 4294967295L) {
                sendEvent(40020);
                error = 40210;

                sendEvent(error);

                return false;
            }
        }

        if(!mTestConfig.isRepeatAuto()) {
            if (!mSettingsFullAccess && mSettingsAllowedMap.containsKey("repeat")) {
                sendEvent(40010);
                error = 40300;

                sendEvent(error);

                return false;
            } else if (mTestConfig.getRepeat() < 0 || mTestConfig.getRepeat() > 65535) {
                sendEvent(40020);
                error = 40310;

                sendEvent(error);

                return false;
            }
        }

        // The list key checked for custom interrupt events is "customCancelEvent".
        if(!mTestConfig.isCustomInterruptEventsAuto()) {
            if (!mSettingsFullAccess && mSettingsAllowedMap.containsKey("customCancelEvent")) {
                sendEvent(40010);
                error = 40400;

                sendEvent(error);

                return false;
            } else {
                // Only these event codes may be used as custom interrupt events
                for(int i = 0; i < mTestConfig.getCustomInterruptEvents().size(); i++) {
                    // An empty event list passes the loop; the first entry not among the fourteen
                    // accepted codes ends the check with 40410.
                    if (mTestConfig.getCustomInterruptEvents().get(i) != 27100 &&
                            mTestConfig.getCustomInterruptEvents().get(i) != 27210 &&
                            mTestConfig.getCustomInterruptEvents().get(i) != 27200 &&
                            mTestConfig.getCustomInterruptEvents().get(i) != 27300 &&
                            mTestConfig.getCustomInterruptEvents().get(i) != 27310 &&
                            mTestConfig.getCustomInterruptEvents().get(i) != 27410 &&
                            mTestConfig.getCustomInterruptEvents().get(i) != 27420 &&
                            mTestConfig.getCustomInterruptEvents().get(i) != 27430 &&
                            mTestConfig.getCustomInterruptEvents().get(i) != 27440 &&
                            mTestConfig.getCustomInterruptEvents().get(i) != 27450 &&
                            mTestConfig.getCustomInterruptEvents().get(i) != 27460 &&
                            mTestConfig.getCustomInterruptEvents().get(i) != 27500 &&
                            mTestConfig.getCustomInterruptEvents().get(i) != 27600 &&
                            mTestConfig.getCustomInterruptEvents().get(i) != 27700) {
                        sendEvent(40020);
                        error = 40410;

                        sendEvent(error);

                        return false;
                    }
                }
            }
        }

        if(!mTestConfig.getSpeed().isPoolIdAuto()) {
            if (!mSettingsFullAccess && mSettingsAllowedMap.containsKey("speedPoolId")) {
                sendEvent(40010);
                error = 40500;

                sendEvent(error);

                return false;
            } else if (mTestConfig.getSpeed().getPoolId() < 0 || mTestConfig.getSpeed().getPoolId() > 4294967295L) {
                sendEvent(40020);
                error = 40510;

                sendEvent(error);

                return false;
            }
        }

        if(!mTestConfig.getSpeed().isPoolIpVersionAuto()) {
            if (!mSettingsFullAccess && mSettingsAllowedMap.containsKey("speedPoolIpVersion")) {
                sendEvent(40010);
                error = 40520;

                sendEvent(error);

                return false;
            } else if (mTestConfig.getSpeed().getPoolIpVersion() != 0 && mTestConfig.getSpeed().getPoolIpVersion() != 4 && mTestConfig.getSpeed().getPoolIpVersion() != 6) {
                sendEvent(40020);
                error = 40530;

                sendEvent(error);

                return false;
            }
        }

        if(!mTestConfig.getSpeed().isProtocolAuto()) {
            if (!mSettingsFullAccess && mSettingsAllowedMap.containsKey("speedProtocol")) {
                sendEvent(40010);
                error = 40600;

                sendEvent(error);

                return false;
            } else if (mTestConfig.getSpeed().getProtocol() != 4003) {
                sendEvent(40020);
                error = 40610;

                sendEvent(error);

                return false;
            }
        }

        // This flag has only a list check; its value is not inspected.
        if(!mTestConfig.getSpeed().isAllowTcpInfoRequestAuto()) {
            if (!mSettingsFullAccess && mSettingsAllowedMap.containsKey("speedAllowTcpInfoRequest")) {
                sendEvent(40010);
                error = 40650;

                sendEvent(error);

                return false;
            }
        }

        if(!mTestConfig.getSpeed().getDownload().isDurationAuto()) {
            if (!mSettingsFullAccess && mSettingsAllowedMap.containsKey("speedDownloadDuration")) {
                sendEvent(40010);
                error = 40700;

                sendEvent(error);

                return false;
            } else if (mTestConfig.getSpeed().getDownload().getDuration() < 1000 || mTestConfig.getSpeed().getDownload().getDuration() > 4294967295L) {
                sendEvent(40020);
                error = 40710;

                sendEvent(error);

                return false;
            }
        }

        if(!mTestConfig.getSpeed().getDownload().isSlowStartPeriodAuto()) {
            if (!mSettingsFullAccess && mSettingsAllowedMap.containsKey("speedDownloadSlowStartPeriod")) {
                sendEvent(40010);
                error = 40800;

                sendEvent(error);

                return false;
            } else if (mTestConfig.getSpeed().getDownload().getSlowStartPeriod() < 0 || mTestConfig.getSpeed().getDownload().getSlowStartPeriod() > 65535) {
                sendEvent(40020);
                error = 40810;

                sendEvent(error);

                return false;
            }
        }

        if(!mTestConfig.getSpeed().getDownload().isThreadsAuto()) {
            if (!mSettingsFullAccess && mSettingsAllowedMap.containsKey("speedDownloadThreads")) {
                sendEvent(40010);
                error = 40900;

                sendEvent(error);

                return false;
            } else if (mTestConfig.getSpeed().getDownload().getThreads() < 1 || mTestConfig.getSpeed().getDownload().getThreads() > 256) {
                sendEvent(40020);
                error = 40910;

                sendEvent(error);

                return false;
            }
        }

        if(!mTestConfig.getSpeed().getUpload().isDurationAuto()) {
            if (!mSettingsFullAccess && mSettingsAllowedMap.containsKey("speedUploadDuration")) {
                sendEvent(40010);
                error = 41000;

                sendEvent(error);

                return false;
            } else if (mTestConfig.getSpeed().getUpload().getDuration() < 1000 || mTestConfig.getSpeed().getUpload().getDuration() > 4294967295L) {
                sendEvent(40020);
                error = 41010;

                sendEvent(error);

                return false;
            }
        }

        if(!mTestConfig.getSpeed().getUpload().isSlowStartPeriodAuto()) {
            if (!mSettingsFullAccess && mSettingsAllowedMap.containsKey("speedUploadSlowStartPeriod")) {
                sendEvent(40010);
                error = 41100;

                sendEvent(error);

                return false;
            } else if (mTestConfig.getSpeed().getUpload().getSlowStartPeriod() < 0 || mTestConfig.getSpeed().getUpload().getSlowStartPeriod() > 65535) {
                sendEvent(40020);
                error = 41110;

                sendEvent(error);

                return false;
            }
        }

        if(!mTestConfig.getSpeed().getUpload().isThreadsAuto()) {
            if (!mSettingsFullAccess && mSettingsAllowedMap.containsKey("speedUploadThreads")) {
                sendEvent(40010);
                error = 41200;

                sendEvent(error);

                return false;
            } else if (mTestConfig.getSpeed().getUpload().getThreads() < 1 || mTestConfig.getSpeed().getUpload().getThreads() > 256) {
                sendEvent(40020);
                error = 41210;

                sendEvent(error);

                return false;
            }
        }

        if(!mTestConfig.getSpeed().getLatency().isSamplesAuto()) {
            if (!mSettingsFullAccess && mSettingsAllowedMap.containsKey("speedLatencySamples")) {
                sendEvent(40010);
                error = 41300;

                sendEvent(error);

                return false;
            } else if (mTestConfig.getSpeed().getLatency().getSamples() < 3 || mTestConfig.getSpeed().getLatency().getSamples() > 100) {
                sendEvent(40020);
                error = 41310;

                sendEvent(error);

                return false;
            }
        }

        if(!mTestConfig.getSpeed().getLatency().isSamplesIntervalAuto()) {
            if (!mSettingsFullAccess && mSettingsAllowedMap.containsKey("speedLatencySamplesInterval")) {
                sendEvent(40010);
                error = 41400;

                sendEvent(error);

                return false;
            } else if (mTestConfig.getSpeed().getLatency().getSamplesInterval() < 0 || mTestConfig.getSpeed().getLatency().getSamplesInterval() > 1000L) {
                sendEvent(40020);
                error = 41410;

                sendEvent(error);

                return false;
            }
        }

        if(!mTestConfig.getSpeed().getLatency().isSamplesTimeoutAuto()) {
            if (!mSettingsFullAccess && mSettingsAllowedMap.containsKey("speedLatencySamplesTimeout")) {
                sendEvent(40010);
                error = 41500;

                sendEvent(error);

                return false;
            } else if (mTestConfig.getSpeed().getLatency().getSamplesTimeout() < 300L || mTestConfig.getSpeed().getLatency().getSamplesTimeout() > 10000L) {
                sendEvent(40020);
                error = 41510;

                sendEvent(error);

                return false;
            }
        }

        if(!mTestConfig.getSpeed().getLatency().isProtocolAuto()) {
            if (!mSettingsFullAccess && mSettingsAllowedMap.containsKey("speedLatencyProtocol")) {
                sendEvent(40010);
                error = 41520;

                sendEvent(error);

                return false;
            } else if (mTestConfig.getSpeed().getLatency().getProtocol() != 4102 && mTestConfig.getSpeed().getLatency().getProtocol() != 4101) {
                sendEvent(40020);
                error = 41530;

                sendEvent(error);

                return false;
            }
        }

        if(!mTestConfig.getBrowse().isGlobalTimeoutAuto()) {
            if (!mSettingsFullAccess && mSettingsAllowedMap.containsKey("browseGlobalTimeout")) {
                sendEvent(40010);
                error = 41600;

                sendEvent(error);

                return false;
            } else if (mTestConfig.getBrowse().getGlobalTimeout() < 1000L || mTestConfig.getBrowse().getGlobalTimeout() > 4294967295L) {
                sendEvent(40020);
                error = 41610;

                sendEvent(error);

                return false;
            }
        }

        if(!mTestConfig.getBrowse().isUrlTimeoutAuto()) {
            if (!mSettingsFullAccess && mSettingsAllowedMap.containsKey("browseUrlTimeout")) {
                sendEvent(40010);
                error = 41700;

                sendEvent(error);

                return false;
            } else if (mTestConfig.getBrowse().getUrlTimeout() < 100L || mTestConfig.getBrowse().getUrlTimeout() > 4294967295L) {
                sendEvent(40020);
                error = 41710;

                sendEvent(error);

                return false;
            }
        }

        if(!mTestConfig.getBrowse().isFcpTimeoutAuto()) {
            if (!mSettingsFullAccess && mSettingsAllowedMap.containsKey("browseFcpTimeout")) {
                sendEvent(40010);
                error = 41720;

                sendEvent(error);

                return false;
            } else if (mTestConfig.getBrowse().getFcpTimeout() < 0L || mTestConfig.getBrowse().getFcpTimeout() > 4294967295L) {
                // FCP timeout accepts 0 to 4294967295 here; a later step also caps it at the
                // explicit URL timeout.
                sendEvent(40020);
                error = 41730;

                sendEvent(error);

                return false;
            }
        }

        if(!mTestConfig.getBrowse().isIdleTimeBeforeNextUrlAuto()) {
            if (!mSettingsFullAccess && mSettingsAllowedMap.containsKey("browseIdleTimeBeforeNextUrl")) {
                sendEvent(40010);
                error = 41800;

                sendEvent(error);

                return false;
            } else if (mTestConfig.getBrowse().getIdleTimeBeforeNextUrl() < 0L || mTestConfig.getBrowse().getIdleTimeBeforeNextUrl() > 4294967295L) {
                // Idle time between URLs accepts 0 to 4294967295; it is also multiplied by the URL
                // count in a later step.
                sendEvent(40020);
                error = 41810;

                sendEvent(error);

                return false;
            }
        }

        // The URL list has only a list check; its entries are not validated here.
        if(!mTestConfig.getBrowse().isUrlsAuto()) {
            if (!mSettingsFullAccess && mSettingsAllowedMap.containsKey("browseUrls")) {
                sendEvent(40010);
                error = 41900;

                sendEvent(error);

                return false;
            }
        }

        if(!mTestConfig.getStream().isFetchingTimeoutAuto()) {
            if (!mSettingsFullAccess && mSettingsAllowedMap.containsKey("streamFetchingTimeout")) {
                sendEvent(40010);
                error = 42000;

                sendEvent(error);

                return false;
            } else if (mTestConfig.getStream().getFetchingTimeout() < 1000L || mTestConfig.getStream().getFetchingTimeout() > 120000L) {
                sendEvent(40020);
                error = 42010;

                sendEvent(error);

                return false;
            }
        }

        if(!mTestConfig.getStream().isPreloadingTimeoutAuto()) {
            if (!mSettingsFullAccess && mSettingsAllowedMap.containsKey("streamPreloadingTimeout")) {
                sendEvent(40010);
                error = 42100;

                sendEvent(error);

                return false;
            } else if (mTestConfig.getStream().getPreloadingTimeout() < 1000L || mTestConfig.getStream().getPreloadingTimeout() > 4294967295L) {
                // Preloading timeout accepts 1000 to 4294967295.
                sendEvent(40020);
                error = 42110;

                sendEvent(error);

                return false;
            }
        }

        if(!mTestConfig.getStream().isBufferingTimeoutAuto()) {
            if (!mSettingsFullAccess && mSettingsAllowedMap.containsKey("streamBufferingTimeout")) {
                sendEvent(40010);
                error = 42200;

                sendEvent(error);

                return false;
            } else if (mTestConfig.getStream().getBufferingTimeout() < 1000L || mTestConfig.getStream().getBufferingTimeout() > 4294967295L) {
                // Buffering timeout accepts 1000 to 4294967295.
                sendEvent(40020);
                error = 42210;

                sendEvent(error);

                return false;
            }
        }

        if(!mTestConfig.getStream().isIdleTimeBeforeNextResolutionAuto()) {
            if (!mSettingsFullAccess && mSettingsAllowedMap.containsKey("streamIdleTimeBeforeNextResolution")) {
                sendEvent(40010);
                error = 42300;

                sendEvent(error);

                return false;
            } else if (mTestConfig.getStream().getIdleTimeBeforeNextResolution() < 0L || mTestConfig.getStream().getIdleTimeBeforeNextResolution() > 4294967295L) {
                // Idle time between resolutions accepts 0 to 4294967295.
                sendEvent(40020);
                error = 42310;

                sendEvent(error);

                return false;
            }
        }

        if(!mTestConfig.getStream().isDurationLimitAuto()) {
            if (!mSettingsFullAccess && mSettingsAllowedMap.containsKey("streamDurationLimit")) {
                sendEvent(40010);
                error = 42400;

                sendEvent(error);

                return false;
            } else if (mTestConfig.getStream().getDurationLimit() < 0L || mTestConfig.getStream().getDurationLimit() > 4294967295L) {
                // Duration limit accepts 0 to 4294967295.
                sendEvent(40020);
                error = 42410;

                sendEvent(error);

                return false;
            }
        }

        if(!mTestConfig.getStream().isResolutionsAuto()) {
            if (!mSettingsFullAccess && mSettingsAllowedMap.containsKey("streamResolutions")) {
                sendEvent(40010);
                error = 42500;

                sendEvent(error);

                return false;
            }
        }else{
            // On auto, any resolutions the caller stored are discarded and replaced with a fresh
            // empty list.
            mTestConfig.getStream().setResolutions(new ArrayList<>());
        }

        if(!mTestConfig.getStream().isSkipPerformanceLimitAuto()) {
            if (!mSettingsFullAccess && mSettingsAllowedMap.containsKey("streamSkipPerformanceLimit")) {
                sendEvent(40010);
                error = 42600;

                sendEvent(error);

                return false;
            } else if (mTestConfig.getStream().getSkipPerformanceLimit() < 0 || mTestConfig.getStream().getSkipPerformanceLimit() > 100) {
                sendEvent(40020);
                error = 42610;

                sendEvent(error);

                return false;
            }
        }

        if(!mTestConfig.getStream().isProviderAuto()) {
            if (!mSettingsFullAccess && mSettingsAllowedMap.containsKey("provider")) {
                sendEvent(40010);
                error = 42700;

                sendEvent(error);

                return false;
            } else if (!JaldeniaTestConfigStreamProviderTypePrivateMother.isValid(mTestConfig.getStream().getProvider())) {
                sendEvent(40020);
                error = 42710;

                sendEvent(error);

                return false;
            }
        }else{
            // An auto provider is forced to 4500. The 4501 check at the end therefore fires only
            // when the provider was set explicitly.
            mTestConfig.getStream().setProvider(4500);
        }

        if(!mTestConfig.getStream().isCodeAuto()) {
            // This step uses the same "provider" list entry as the step above. When the provider
            // is explicit and listed, that step has already returned with 42700, so 42800 is
            // reached only with the provider on auto.
            if (!mSettingsFullAccess && mSettingsAllowedMap.containsKey("provider")) {
                sendEvent(40010);
                error = 42800;

                sendEvent(error);

                return false;
            } else if (mTestConfig.getStream().getCode() == null || mTestConfig.getStream().getCode().length() <= 0 || mTestConfig.getStream().getCode().length()> 65535) {
                sendEvent(40020);
                error = 42810;

                sendEvent(error);

                return false;
            }
        }else{
            // An auto code is cleared to null on the config.
            mTestConfig.getStream().setCode(null);
        }

        // File based speed tests only allow a single thread
        if(!mTestConfig.getSpeed().getDownload().isThreadsAuto() && mTestConfig.getSpeed().getDownload().getThreads() != 1) {
            // An explicit download thread count other than 1 is rejected only for type 8. Other
            // types keep the 1 to 256 range checked earlier.
            if (mTestConfig.getType() == 8) {
                sendEvent(40020);
                error = 40911;

                sendEvent(error);

                return false;
            }
        }

        if(!mTestConfig.getSpeed().getUpload().isThreadsAuto() && mTestConfig.getSpeed().getUpload().getThreads() != 1) {
            // Same rule for uploads: only type 9 demands exactly one thread when the count is
            // explicit.
            if (mTestConfig.getType() == 9) {
                sendEvent(40020);
                error = 41211;

                sendEvent(error);

                return false;
            }
        }

        // The global timeout must cover the explicit URL timeout and the URL count times each
        // explicit per-URL interval; auto parts drop out of the comparison. Example: 4 URLs with
        // an idle time of 2000 give 8000, so a global timeout of 6000 fails with 41611 while 8000
        // passes.
        if (!mTestConfig.getBrowse().isGlobalTimeoutAuto() &&
                ((!mTestConfig.getBrowse().isUrlTimeoutAuto() && mTestConfig.getBrowse().getGlobalTimeout() < mTestConfig.getBrowse().getUrlTimeout()) ||
                 (!mTestConfig.getBrowse().isIdleTimeBeforeNextUrlAuto() && (mTestConfig.getBrowse().getGlobalTimeout() < (mTestConfig.getBrowse().getUrls().size() * mTestConfig.getBrowse().getIdleTimeBeforeNextUrl()))) ||
                 (!mTestConfig.getBrowse().isMinTimeBetweenUrlsStartsAuto() && (mTestConfig.getBrowse().getGlobalTimeout() < (mTestConfig.getBrowse().getUrls().size() * mTestConfig.getBrowse().getMinTimeBetweenUrlsStarts())))
                )) {
            sendEvent(40020);
            error = 41611;

            sendEvent(error);

            return false;
        }

        if (!mTestConfig.getBrowse().isUrlTimeoutAuto() &&
                ((!mTestConfig.getBrowse().isGlobalTimeoutAuto() && mTestConfig.getBrowse().getUrlTimeout() > mTestConfig.getBrowse().getGlobalTimeout()))) {
            sendEvent(40020);
            error = 41711;

            sendEvent(error);

            return false;
        }

        // FCP timeout may not exceed an explicit URL timeout, though equal values pass. For
        // example, FCP 600 with URL timeout 500 sends 40020 then 41731.
        if (!mTestConfig.getBrowse().isFcpTimeoutAuto() &&
                ((!mTestConfig.getBrowse().isUrlTimeoutAuto() && mTestConfig.getBrowse().getFcpTimeout() > mTestConfig.getBrowse().getUrlTimeout()))) {
            sendEvent(40020);
            error = 41731;

            sendEvent(error);

            return false;
        }

        // Provider and code must be both set or both left on auto
        if (!mTestConfig.getStream().isProviderAuto() &&
                (mTestConfig.getStream().isCodeAuto()) || (mTestConfig.getStream().isProviderAuto() && !mTestConfig.getStream().isCodeAuto())) {
            // Reached when exactly one of provider and code is on auto; whichever one is explicit
            // has already passed its own checks above.
            sendEvent(40020);
            error = 42811;

            sendEvent(error);

            return false;
        }

        // Provider 4501 cannot be combined with explicit resolutions. An auto provider was already
        // set to 4500, so only an explicit 4501 can trigger this.
        if((mTestConfig.getStream().getProvider() == 4501) && !mTestConfig.getStream().isResolutionsAuto()) {
            sendEvent(40020);
            error = 42511;

            sendEvent(error);

            return false;
        }

        // Reaching here means every step passed; the auto rewrites made above remain on the
        // config.
        return true;
    }

    /**
     * Running the access check first means a blocked or unknown type never reaches the settings
     * checks or their rewrites of the config. Repeated calls are allowed, but both lookup maps
     * keep every name added by earlier calls.
     */
    public boolean isTestConfigValid() {
        logDebug("isTestConfigValid()");

        if(!checkTestAccess()) {
            logDebug("checkTestAccess()=false");
            return false;
        }

        if(!checkTestSettings()) {
            logDebug("checkTestSettings()=false");
            return false;
        }

        return true;
    }
}
