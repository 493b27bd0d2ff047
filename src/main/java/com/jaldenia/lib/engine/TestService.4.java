package com.jaldenia.lib.engine;
import android.content.Context;
import android.content.Intent;
import android.bridge.IntentFactory;
import android.bridge.StackTraceProvider;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import java.util.ArrayList;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadPoolExecutor;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Drives one test scenario as a chain of numbered steps. Each step picks the step that follows and
 * then either broadcasts a sub-event, starts a request or re-enters nextStep. For scenario type 1
 * the chain runs 30100, 31100, 30700, 32030, 32400, 32500, 30850, 30750, 37000, 37100 and then
 * 30200.
 */
public class TestService extends EngineService {
    private JaldeniaTestConfigPrivate mCurrentScenario;
    private Context ctx;
    private CustomTimer timeOutLoop;
    private int actualScenarioType;
    private WSGetBrowseConfigFactory browseConfigFactory;
    private WSStreamingYouTubeHeader mWSStreamingYouTubeHeader;
    private WSGetStreamConfigFactory getStreamingConfigFactory;
    private WSGetStreamsFactory mWSGetStreamsFactory;
    private WSStreamingYouTubeManifest mWSStreamingYouTubeManifest;
    private WSGetStreamsMpdFactory mWSGetStreamsMpdFactory;
    private final ThreadPoolExecutor mDecodeThreadPool;
    private int mDisabledType;
    private CustomTimer mDisabledTimer;
    private IspApiModel mIspApiModel;
    private int mNextStep;

    /**
     * Runs the step held in mNextStep. Every call first records that step on the test and
     * broadcasts sub-event 120024, so listeners see each step even when it does nothing for the
     * current scenario type. Nearly every case cancels timeOutLoop before anything else, so a
     * timeout armed for the previous step cannot fire inside this one.
     */
    private void nextStep() {
        EngineSingleton.getInstance().getTest().setStep(mNextStep);
        Intent i = IntentFactory.create("controller_event_service", "EVENT", 80004, "SUB_EVENT", 120024);
        LocalBroadcastManager.getInstance(this).sendBroadcast(i);

        switch (mNextStep) {
            case 20000:
                if (this.timeOutLoop != null) {
                    this.timeOutLoop.cancel();
                }
                // The step after 20000 is always 30100, whatever the scenario type.
                setNextStep(30100);
                i = IntentFactory.create("controller_event_service", "EVENT", 80004, "SUB_EVENT", 30000);
                // putIntegerArrayListExtra takes an ArrayList, so the interrupt events are copied
                // into one.
                i.putIntegerArrayListExtra("CANCEL_EVENT", new ArrayList<>(mCurrentScenario.getCustomInterruptEvents()));
                LocalBroadcastManager.getInstance(this).sendBroadcast(i);
                break;
            case 30100:
                if (this.timeOutLoop != null) {
                    this.timeOutLoop.cancel();
                }
                switch (this.actualScenarioType) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                        // When start metadata is enabled, step 30800 comes first. That step
                        // repeats the same type-based routing, so the choice made here is made
                        // again there.
                        if (EngineSingleton.getInstance().getTest().getConfig().isEnvironmentMetadataStart()) {
                            setNextStep(30800);
                        } else if (actualScenarioType == 6) {
                            setNextStep(36000);
                        } else if (actualScenarioType == 5) {
                            setNextStep(35000);

                        } else if (actualScenarioType == 4 ||
                                actualScenarioType == 8 ||
                                actualScenarioType == 2 ||
                                actualScenarioType == 9 ||
                                actualScenarioType == 3 ||
                                actualScenarioType == 1 ||
                                actualScenarioType == 7) {
                            setNextStep(31100);

                        }
                        i = IntentFactory.create("controller_event_service", "EVENT", 80004, "SUB_EVENT", 30100);
                        i.putIntegerArrayListExtra("CANCEL_EVENT", new ArrayList<>(mCurrentScenario.getCustomInterruptEvents()));
                        LocalBroadcastManager.getInstance(this).sendBroadcast(i);
                        try {
                            mDecodeThreadPool.execute(new Runnable() {
                                @Override
                                public void run() {
                                    // The stored auth response is restored from prefs only when
                                    // none is held in memory. Reading it again while one is held
                                    // would overwrite it.
                                    if (Prefs.getString(TestService.getContext2(TestService.this), "Settings.AUTH_LAST_RESPONSE", null) != null && EngineSingleton.getInstance().getAuthenticationModelResponse() == null) {
                                        Gson gsonauth = new Gson();
                                        EngineSingleton.getInstance().setAuthenticationModelResponse(gsonauth.fromJson(Prefs.getString(TestService.getContext2(TestService.this), "Settings.AUTH_LAST_RESPONSE", null), AuthModelResponse.class));
                                    }
                                    // A null or empty scenario list interrupts the scenario with
                                    // code 20000 instead of validating.
                                    if (TestService.getScenarioList(TestService.this) != null && TestService.getScenarioList(TestService.this).size() != 0) {


                                        // The validator checks the scenario at the current index,
                                        // not mCurrentScenario.
                                        TestConfigValidator configValidator = new TestConfigValidator(EngineSingleton.getInstance().getAuthenticationModelResponse().getTestsAllowed(), EngineSingleton.getInstance().getAuthenticationModelResponse().getSettingsAllowed(), (JaldeniaTestConfigPrivate) TestService.getScenarioList(TestService.this).get(TestService.getCurrentScenarioIndex(TestService.this)), TestService.getContext2(TestService.this), EngineSingleton.getInstance().getAuthenticationModelResponse().getTestsFullAccess(), EngineSingleton.getInstance().getAuthenticationModelResponse().getSettingsFullAccess());
                                        // Sub-event 30110 is broadcast only for a valid config. An
                                        // invalid one gets no broadcast from this task.
                                        if (configValidator.isTestConfigValid() == true) {
                                            Intent i = IntentFactory.create("controller_event_service", "EVENT", 80004, "SUB_EVENT", 30110);
                                            try {
                                                LocalBroadcastManager.getInstance(TestService.getContext2(TestService.this)).sendBroadcast(i);
                                            } catch (NoClassDefFoundError e) {

                                            }
                                            StackTraceProvider.getStackTrace(TestService.this)[2].getLineNumber();

                                        }
                                    } else {
                                        TestService.callInterruptCurrentScenario(TestService.this, null, 20000);
                                    }
                                }
                            });
                        } catch (RejectedExecutionException e) {
                            // the executor refused the task; nothing else is done
                        }
                        break;
                }
                break;
            case 30200:
                switch (this.actualScenarioType) {
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                    case 9:
                        // Each scenario type ends here by broadcasting 30200 and starting the
                        // timer for the next scenario.
                        i = IntentFactory.create("controller_event_service", "EVENT", 80004, "SUB_EVENT", 30200);
                        LocalBroadcastManager.getInstance(this).sendBroadcast(i);
                        nextScenarioTimer();
                        break;
                }
                break;
            case 30700:
                if (this.timeOutLoop != null) {
                    this.timeOutLoop.cancel();
                }
                // mIspApiModel is a field and is only assigned when a source matches. If none
                // matches, it keeps whatever it held before. Speed types read it from the server
                // response, type 5 from the browse response and type 6 from the stream config.
                if ((actualScenarioType == 4 ||
                        actualScenarioType == 8 ||
                        actualScenarioType == 1 ||
                        actualScenarioType == 2 ||
                        actualScenarioType == 9 ||
                        actualScenarioType == 3 ||
                        actualScenarioType == 7) && EngineSingleton.getInstance().getGetServer() != null && EngineSingleton.getInstance().getGetServer().getIspApi() != null) {
                    mIspApiModel = EngineSingleton.getInstance().getGetServer().getIspApi();
                } else if (actualScenarioType == 5 && EngineSingleton.getInstance().getBrowsingResponse() != null && EngineSingleton.getInstance().getBrowsingResponse().getIspApi() != null) {
                    mIspApiModel = EngineSingleton.getInstance().getBrowsingResponse().getIspApi();
                } else if (actualScenarioType == 6 && EngineSingleton.getInstance().getGetStreamConfig() != null && EngineSingleton.getInstance().getGetStreamConfig().getIspApi() != null) {
                    mIspApiModel = EngineSingleton.getInstance().getGetStreamConfig().getIspApi();
                }
                EngineSingleton.getInstance().getTest().setRunning(true);
                // Each ISP API value is copied onto the test result before the start call is made,
                // so the result carries them even when no start URL is configured.
                if (mIspApiModel != null) {
                    EngineSingleton.getInstance().getTest().getIspApi().setApiSpec(mIspApiModel.getApiSpec());
                    EngineSingleton.getInstance().getTest().getIspApi().setIpv4(mIspApiModel.getIpv4());
                    EngineSingleton.getInstance().getTest().getIspApi().setIpv6(mIspApiModel.getIpv6());
                    EngineSingleton.getInstance().getTest().getIspApi().setAuthStatus(mIspApiModel.getApiAuthStatus());
                    EngineSingleton.getInstance().getTest().getIspApi().setAuthStatusCode(mIspApiModel.getApiAuthStatusCode());
                    EngineSingleton.getInstance().getTest().getIspApi().setIpApiAuthError(mIspApiModel.getIpApiAuthError());
                    EngineSingleton.getInstance().getTest().getIspApi().setApiAuthTime(mIspApiModel.getApiAuthTime());
                }
                // The next step is set before either branch below, so both the ISP start call and
                // the direct nextStep() continue from it.
                switch (actualScenarioType) {
                    case 4:
                    case 1:
                    case 8:
                    case 7:
                        setNextStep(32030);
                        break;
                    case 2:
                    case 9:
                        setNextStep(33000);
                        break;
                    case 3:
                        setNextStep(34000);
                        break;
                    case 5:
                        setNextStep(35300);
                        break;
                    case 6:
                        setNextStep(36100);
                        break;
                }
                // URLs of length 0 or 1 count as unset. A start URL of "/" skips the call and
                // re-enters nextStep at once.
                if (mIspApiModel != null && mIspApiModel.getApiStartCall() != null && mIspApiModel.getApiStartCall().getUrl() != null && mIspApiModel.getApiStartCall().getUrl().length() > 1) {
                    sendMessage(80004, 30700);
                    startIspApi(true);
                } else {
                    nextStep();
                }
                break;
            case 30750:
                if (this.timeOutLoop != null) {
                    this.timeOutLoop.cancel();
                }

                if ((actualScenarioType == 4 ||
                        actualScenarioType == 8 ||
                        actualScenarioType == 1 ||
                        actualScenarioType == 2 ||
                        actualScenarioType == 9 ||
                        actualScenarioType == 3 ||
                        actualScenarioType == 7) && EngineSingleton.getInstance().getGetServer() != null && EngineSingleton.getInstance().getGetServer().getIspApi() != null) {
                    mIspApiModel = EngineSingleton.getInstance().getGetServer().getIspApi();
                } else if (actualScenarioType == 5 && EngineSingleton.getInstance().getBrowsingResponse() != null && EngineSingleton.getInstance().getBrowsingResponse().getIspApi() != null) {
                    mIspApiModel = EngineSingleton.getInstance().getBrowsingResponse().getIspApi();
                } else if (actualScenarioType == 6 && EngineSingleton.getInstance().getGetStreamConfig() != null && EngineSingleton.getInstance().getGetStreamConfig().getIspApi() != null) {
                    mIspApiModel = EngineSingleton.getInstance().getGetStreamConfig().getIspApi();
                }
                setNextStep(37000);
                // The end call needs both its own URL and a non-trivial body from the start call's
                // response, because the id it substitutes is read from that body. Otherwise, or on
                // unparsable JSON, the flow goes straight on to 37000.
                if (mIspApiModel != null && mIspApiModel.getApiEndCall() != null && mIspApiModel.getApiEndCall().getUrl() != null && mIspApiModel.getApiEndCall().getUrl().length() > 1 && EngineSingleton.getInstance().getIspApiUrlRespStart() != null && EngineSingleton.getInstance().getIspApiUrlRespStart().getBody() != null && EngineSingleton.getInstance().getIspApiUrlRespStart().getBody().length() > 1) {

                    try {
                        JSONObject jsonObject = new JSONObject(EngineSingleton.getInstance().getIspApiUrlRespStart().getBody());
                        String unique_id = "";
                        if (jsonObject.has("id")) {
                            unique_id = jsonObject.getString("id");
                        }

                        // A one-character id counts as absent. For example, an id of "7" skips the
                        // end call, while "ab12" turns "end/{UNIQUE_ID}" into "end/ab12".
                        if (unique_id.length() > 1) {
                            mIspApiModel.getApiEndCall().setUrl(mIspApiModel.getApiEndCall().getUrl().replace("{UNIQUE_ID}", unique_id));
                            sendMessage(80004, 30750);
                            startIspApi(false);
                        } else {
                            nextStep();
                        }
                    } catch (JSONException e) {
                        nextStep();
                    }


                } else {
                    nextStep();
                }
                break;
            case 31100:
                setNextStep(30700);
                sendMessage(80004, 31100);
                String speedTestType;
                // Maps the scenario type to the speed test mode. Types 5 and 6 never reach this
                // step. Any other type leaves with 30700 already set and no test started.
                if (actualScenarioType == 1) {
                    speedTestType = "speedDownload";
                } else if (actualScenarioType == 2) {
                    speedTestType = "speedUpload";
                } else if (actualScenarioType == 3) {
                    speedTestType = "speedLatency";
                } else if (actualScenarioType == 4) {
                    speedTestType = "speed";
                } else if (actualScenarioType == 7) {
                    speedTestType = "full";
                } else if (actualScenarioType == 8) {
                    speedTestType = "speedDownloadFile";
                } else if (actualScenarioType == 9) {
                    speedTestType = "speedUploadFile";
                } else {
                    break;
                }
                startSpeedTest(speedTestType);
                break;
            case 32030:
                if (this.timeOutLoop != null) {
                    this.timeOutLoop.cancel();
                }
                if (actualScenarioType == 1 ||
                        actualScenarioType == 4 ||
                        actualScenarioType == 7) {
                    // Types 1, 4 and 7 run the plain download and type 8 runs the file variant.
                    // Both continue at 32400.
                    setNextStep(32400);
                    sendMessage(80004, 32030);
                    startSpeedTestDownload();
                } else if (actualScenarioType == 8) {
                    setNextStep(32400);
                    sendMessage(80004, 32030);
                    startSpeedTestDownloadFile();
                }
                break;
            case 32400:
                if (this.timeOutLoop != null) {
                    this.timeOutLoop.cancel();
                }
                if (actualScenarioType == 1 ||
                        actualScenarioType == 4 ||
                        actualScenarioType == 7 ||
                        actualScenarioType == 8) {
                    // TCP info is taken with 1 after download and with 2 after upload, before the
                    // final exception check.
                    getTcpInfo(1);
                    setNextStep(32500);
                    EngineSingleton.getInstance().getTest().getSpeed().finalCheckForExceptions();
                    sendMessage(80004, 32410);
                }
                break;
            case 32500:
                if (this.timeOutLoop != null) {
                    this.timeOutLoop.cancel();
                }
                // After download, types 1 and 8 finish at 30850, while 4 and 7 go on to upload.
                // Any other type stops here without broadcasting.
                if (actualScenarioType == 1) {
                    setNextStep(30850);
                } else if (actualScenarioType == 4 || actualScenarioType == 7) {
                    setNextStep(33000);
                } else if (actualScenarioType == 8) {
                    setNextStep(30850);
                } else {
                    break;
                }
                sendMessage(80004, 32500);
                break;
            case 33000:
                if (this.timeOutLoop != null) {
                    this.timeOutLoop.cancel();
                }
                // Types 2, 4 and 7 run the plain upload and type 9 runs the file variant. All of
                // them then go to 33400.
                if (actualScenarioType == 2 ||
                        actualScenarioType == 4 ||
                        actualScenarioType == 7) {
                    startSpeedTestUpload();
                    setNextStep(33400);
                    sendMessage(80004, 33000);
                } else if (actualScenarioType == 9) {
                    startSpeedTestUploadFile();
                    setNextStep(33400);
                    sendMessage(80004, 33000);
                }
                break;
            case 33400:
                if (this.timeOutLoop != null) {
                    this.timeOutLoop.cancel();
                }
                if (actualScenarioType == 2 ||
                        actualScenarioType == 4 ||
                        actualScenarioType == 7 ||
                        actualScenarioType == 9) {
                    getTcpInfo(2);
                    setNextStep(33500);
                    EngineSingleton.getInstance().getTest().getSpeed().finalCheckForExceptions();
                    sendMessage(80004, 33410);
                }
                break;
            case 33500:
                if (this.timeOutLoop != null) {
                    this.timeOutLoop.cancel();
                }
                // After upload, types 2 and 9 finish at 30850, while 4 and 7 go on to latency.
                if (actualScenarioType == 2) {
                    setNextStep(30850);
                } else if (actualScenarioType == 4 || actualScenarioType == 7) {
                    setNextStep(34000);
                } else if (actualScenarioType == 9) {
                    setNextStep(30850);
                } else {
                    break;
                }
                sendMessage(80004, 33500);
                break;
            case 34000:
                if (this.timeOutLoop != null) {
                    this.timeOutLoop.cancel();
                }
                if (actualScenarioType == 3 ||
                        actualScenarioType == 4 ||
                        actualScenarioType == 7) {
                    startSpeedTestLatency();
                    setNextStep(34400);
                    sendMessage(80004, 34000);
                }
                break;
            case 34400:
                EngineSingleton.getInstance().getTest().getSpeed().setStatus(1001);
                if (this.timeOutLoop != null) {
                    this.timeOutLoop.cancel();
                }
                if (actualScenarioType == 3 ||
                        actualScenarioType == 4 ||
                        actualScenarioType == 7) {
                    setNextStep(34500);
                    EngineSingleton.getInstance().getTest().getSpeed().setStatus(1001);
                    EngineSingleton.getInstance().getTest().getSpeed().finalCheckForExceptions();
                    sendMessage(80004, 34410);
                }
                break;
            case 34500:
                if (this.timeOutLoop != null) {
                    this.timeOutLoop.cancel();
                }
                // After latency, types 3 and 4 finish, while type 7 goes on to browsing at 35000.
                if (actualScenarioType == 3 || actualScenarioType == 4) {
                    setNextStep(30850);
                } else if (actualScenarioType == 7) {
                    setNextStep(35000);
                } else {
                    break;
                }
                sendMessage(80004, 34500);
                break;
            case 35000:
                if (actualScenarioType == 5 ||
                        actualScenarioType == 7) {
                    // Type 7 reaches this step from latency and goes straight to 35300. Type 5
                    // arrives from 30100, so it marks the test running and passes through 30700
                    // first to pick up its ISP API data.
                    if (actualScenarioType == 7) {
                        if (this.timeOutLoop != null) {
                            this.timeOutLoop.cancel();
                        }
                        setNextStep(35300);
                        sendMessage(80004, 35000);
                        browseConfigFactory = new WSGetBrowseConfigFactory(ctx, "full");
                    } else {
                        EngineSingleton.getInstance().getTest().setRunning(true);
                        setNextStep(30700);
                        sendMessage(80004, 35000);
                        browseConfigFactory = new WSGetBrowseConfigFactory(ctx, "browse");
                    }
                    // The browse config request runs for both types. Its mode string is "full" for
                    // type 7 and "browse" for type 5.
                    browseConfigFactory.sendTask();
                }
                break;
            case 35300:
                if (this.timeOutLoop != null) {
                    this.timeOutLoop.cancel();
                }
                if (actualScenarioType == 7 ||
                        actualScenarioType == 5) {
                    // A DISABLED browse config skips the browse run. mDisabledType 5 tells the
                    // 30600 timer to resume at 35500.
                    if (EngineSingleton.getInstance().getBrowsingResponse() != null &&
                            EngineSingleton.getInstance().getBrowsingResponse().getStatus() != null &&
                            EngineSingleton.getInstance().getBrowsingResponse().getStatus().equals("DISABLED")) {
                        mDisabledType = 5;
                        setNextStep(30600);
                        sendMessage(80004, 30600);
                    } else {
                        setNextStep(35500);
                        i = IntentFactory.create("controller_event_service", "EVENT", 80004, "SUB_EVENT", 35300);
                        // The browse timeouts from the scenario go out as extras with the 35300
                        // broadcast.
                        i.putExtra("GLOBAL_TIMEOUT", mCurrentScenario.getBrowse().getGlobalTimeout());
                        i.putExtra("URL_TIMEOUT", mCurrentScenario.getBrowse().getUrlTimeout());
                        i.putExtra("FCP_TIMEOUT", mCurrentScenario.getBrowse().getFcpTimeout());
                        i.putExtra("X_browseIdleTimeBeforeNextUrl", mCurrentScenario.getBrowse().getIdleTimeBeforeNextUrl());
                        i.putExtra("X_browseMinTimeBetweenUrlsStarts", mCurrentScenario.getBrowse().getMinTimeBetweenUrlsStarts());
                        LocalBroadcastManager.getInstance(this).sendBroadcast(i);
                    }
                }
                break;
            case 35500:
                if (this.timeOutLoop != null) {
                    this.timeOutLoop.cancel();
                }
                if (actualScenarioType == 5 ||
                        actualScenarioType == 7) {
                    setNextStep(35600);
                    if (EngineSingleton.getInstance().getBrowsingResponse() != null &&
                            EngineSingleton.getInstance().getBrowsingResponse().getStatus() != null &&
                            EngineSingleton.getInstance().getBrowsingResponse().getStatus().equals("DISABLED")) {
                        // Status 1012 is set when the browse config was DISABLED and 1001
                        // otherwise. It is set before computeStats and finalCheckForExceptions,
                        // which run in that order.
                        EngineSingleton.getInstance().getTest().getBrowse().setStatus(1012);
                    } else {
                        EngineSingleton.getInstance().getTest().getBrowse().setStatus(1001);
                    }
                    EngineSingleton.getInstance().getTest().getBrowse().computeStats();
                    EngineSingleton.getInstance().getTest().getBrowse().finalCheckForExceptions();
                    sendMessage(80004, 35510);

                }
                break;
            case 35600:
                if (this.timeOutLoop != null) {
                    this.timeOutLoop.cancel();
                }
                // After browsing, type 7 goes on to streaming while type 5 finishes at 30850.
                if (actualScenarioType == 7) {
                    setNextStep(36000);
                } else if (actualScenarioType == 5) {
                    setNextStep(30850);
                } else {
                    break;
                }
                sendMessage(80004, 35600);
                break;

            case 36000:
                if (actualScenarioType == 6 ||
                        actualScenarioType == 7) {
                    // Type 7 arrives here from browsing and goes straight to 36100. Type 6 arrives
                    // from 30100, so it marks the test running and passes through 30700 first,
                    // like type 5 at 35000.
                    if (actualScenarioType == 7) {
                        if (this.timeOutLoop != null) {
                            this.timeOutLoop.cancel();
                        }
                        setNextStep(36100);
                        sendMessage(80004, 36000);
                        // When the scenario lists resolutions, the last entry is used, so [240,
                        // 480, 1080] asks for 1080. With no list, "full" mode falls back to 720.
                        int resolution = 720;
                        if (mCurrentScenario.getStream().getResolutions() != null && mCurrentScenario.getStream().getResolutions().size() > 0) {
                            resolution = mCurrentScenario.getStream().getResolutions().get(mCurrentScenario.getStream().getResolutions().size() - 1);
                        }
                        getStreamingConfigFactory = new WSGetStreamConfigFactory(ctx, resolution, mCurrentScenario.getStream().getProvider(), mCurrentScenario.getStream().getCode(), "full");
                    } else {
                        EngineSingleton.getInstance().getTest().setRunning(true);
                        setNextStep(30700);
                        sendMessage(80004, 36000);
                        // In "stream" mode the fallback is 0 instead of 720 when no resolutions
                        // are listed.
                        int resolution = 0;
                        if (mCurrentScenario.getStream().getResolutions() != null && mCurrentScenario.getStream().getResolutions().size() > 0) {
                            resolution = mCurrentScenario.getStream().getResolutions().get(mCurrentScenario.getStream().getResolutions().size() - 1);
                        }
                        getStreamingConfigFactory = new WSGetStreamConfigFactory(ctx, resolution, mCurrentScenario.getStream().getProvider(), mCurrentScenario.getStream().getCode(), "stream");
                    }
                    getStreamingConfigFactory.sendTask();

                }
                break;
            case 36100:
                if (actualScenarioType == 6 ||
                        actualScenarioType == 7) {
                    if (EngineSingleton.getInstance().getGetStreamConfig().getStatus() != null &&
                            EngineSingleton.getInstance().getGetStreamConfig().getStatus().equals("DISABLED")) {
                        // A DISABLED stream config skips streaming. mDisabledType 6 tells the
                        // 30600 timer to resume at 36500.
                        mDisabledType = 6;
                        setNextStep(30600);
                        sendMessage(80004, 30600);
                    } else {
                        EngineSingleton.getInstance().getTest().getStream().setProvider((JaldeniaTestConfigStreamProviderTypePrivateMother.getTypeOfString(EngineSingleton.getInstance().getGetStreamConfig().getStreamConfig().getVideo().getProvider())));
                        EngineSingleton.getInstance().getTest().getStream().setCode(EngineSingleton.getInstance().getGetStreamConfig().getStreamConfig().getVideo().getCode());
                        EngineSingleton.getInstance().getTest().getStream().setVideoId(EngineSingleton.getInstance().getGetStreamConfig().getStreamConfig().getVideo().getId());
                        // Provider 4501 skips the header request and runs 36300 at once. Other
                        // providers fetch the header, then the streams at 36200, before 36300.
                        if (EngineSingleton.getInstance().getTest().getStream().getProvider() == 4501) {
                            setNextStep(36300);
                            nextStep();
                            Thread.currentThread().getStackTrace()[2].getLineNumber();
                        } else {
                            setNextStep(36200);
                            sendMessage(80004, 36100);
                            mWSStreamingYouTubeHeader = new WSStreamingYouTubeHeader(this, EngineSingleton.getInstance().getGetStreamConfig().getStreamConfig().getVideo().getURL(), 2, EngineSingleton.getInstance().getGetStreamConfig().getStreamConfig().getAddHeaders());
                            mWSStreamingYouTubeHeader.startGetYoutubeHeader();
                        }

                    }
                }
                break;
            case 36200:
                if (actualScenarioType == 6 ||
                        actualScenarioType == 7) {
                    setNextStep(36300);
                    sendMessage(80004, 36200);
                    mWSGetStreamsFactory = new WSGetStreamsFactory(this, EngineSingleton.getInstance().getGetStreamConfig().getStreamConfig().getVideo().getProvider(), EngineSingleton.getInstance().getBodyStreaming());
                    mWSGetStreamsFactory.sendTask();
                }
                break;
            case 36300:
                if (this.timeOutLoop != null) {
                    this.timeOutLoop.cancel();
                }
                if (actualScenarioType == 6 ||
                        actualScenarioType == 7) {
                    setNextStep(36500);
                    i = IntentFactory.create("controller_event_service", "EVENT", 80004, "SUB_EVENT", 36300);
                    i.putExtra("LOADING_TIMEOUT", mCurrentScenario.getStream().getPreloadingTimeout());
                    i.putExtra("BUFFERING_TIMEOUT", mCurrentScenario.getStream().getBufferingTimeout());
                    i.putExtra("STREAM_IdleTimeBeforeNextResolution", mCurrentScenario.getStream().getIdleTimeBeforeNextResolution());
                    i.putExtra("STREAM_MinTimeBetweenResolutionsStarts", mCurrentScenario.getStream().getMinTimeBetweenResolutionsStarts());
                    i.putExtra("DURATION_LIMIT", mCurrentScenario.getStream().getDurationLimit());
                    i.putExtra("SKIP_NEXT_PERF", mCurrentScenario.getStream().getSkipPerformanceLimit());
                    // The data interval is fixed at 100 for every stream run.
                    i.putExtra("GET_DATA_INTERVAL", 100);
                    // The resolutions are copied into an ArrayList so the extra carries a concrete
                    // serializable list.
                    ArrayList<Integer> integerQuals = new ArrayList<>();
                    integerQuals.addAll(mCurrentScenario.getStream().getResolutions());
                    i.putExtra("STREAM_RESOLUTION", integerQuals);
                    i.putExtra("PROVIDER", mCurrentScenario.getStream().getProvider());
                    i.putExtra("URL", EngineSingleton.getInstance().getGetStreamConfig().getStreamConfig().getVideo().getURL());
                    Gson gsonStreams = new Gson();
                    try {
                        i.putExtra("GETSTREAM_RESPONSE", gsonStreams.toJson(EngineSingleton.getInstance().getGetStreams()));
                        i.putExtra("GETSTREAM_RESPONSE_MPD", gsonStreams.toJson(EngineSingleton.getInstance().getGetStreamsMpd()));

                        gsonStreams.toJson(EngineSingleton.getInstance().getGetStreams());

                    } catch (IncompatibleClassChangeError e) {
                        sendMessage(20110, 20110);
                        break;
                    }
                    LocalBroadcastManager.getInstance(this).sendBroadcast(i);
                }
                break;
            case 36500:
                if (this.timeOutLoop != null) {
                    this.timeOutLoop.cancel();
                }
                if (actualScenarioType == 6 ||
                        actualScenarioType == 7) {
                    logDebug("STREAM3");
                    setNextStep(36600);
                    if (EngineSingleton.getInstance().getGetStreamConfig().getStatus() != null &&
                            EngineSingleton.getInstance().getGetStreamConfig().getStatus().equals("DISABLED")) {
                        // Status 1012 is set for a DISABLED stream config and 1001 otherwise,
                        // before stats are computed.
                        EngineSingleton.getInstance().getTest().getStream().setStatus(1012);
                    } else {
                        EngineSingleton.getInstance().getTest().getStream().setStatus(1001);
                    }
                    EngineSingleton.getInstance().getTest().getStream().computeStats();
                    EngineSingleton.getInstance().getTest().getStream().finalCheckForExceptions();

                    sendMessage(80004, 36510);
                }
                break;
            case 36600:
                if (this.timeOutLoop != null) {
                    this.timeOutLoop.cancel();
                }
                if (actualScenarioType == 6 ||
                        actualScenarioType == 7) {
                    setNextStep(30850);

                    sendMessage(80004, 36600);
                }
                break;

            case 36700:
                if (this.timeOutLoop != null) {
                    this.timeOutLoop.cancel();
                }
                logDebug("Retrieving Dash Manifest...");
                setNextStep(36800);
                sendMessage(80004, 36700);
                mWSStreamingYouTubeManifest = new WSStreamingYouTubeManifest(this, EngineSingleton.getInstance().getGetStreams().getDashManifestUrl(), 2, EngineSingleton.getInstance().getGetStreamConfig().getStreamConfig().getAddHeaders());
                mWSStreamingYouTubeManifest.startGetYoutubeManifest();

                break;
            case 36800:
                if (this.timeOutLoop != null) {
                    this.timeOutLoop.cancel();
                }
                logDebug("Analyzing Dash Manifest...");
                // After the manifest is analysed, the flow rejoins 36300, so the stream run gets
                // the MPD response as well.
                setNextStep(36300);
                sendMessage(80004, 36800);
                mWSGetStreamsMpdFactory = new WSGetStreamsMpdFactory(this, EngineSingleton.getInstance().getGetStreamConfig().getStreamConfig().getVideo().getProvider(), EngineSingleton.getInstance().getStreamingManifest());
                mWSGetStreamsMpdFactory.sendTask();
                break;
            case 37000:
                if (this.timeOutLoop != null) {
                    this.timeOutLoop.cancel();
                }
                switch (this.actualScenarioType) {
                    case 4:
                    case 5:
                    case 1:
                    case 2:
                    case 8:
                    case 9:
                    case 3:
                    case 6:
                    case 7:
                        // When results are not sent, 37100 is skipped. The test stops running, the
                        // step goes to 30200 and that step runs at once. In both branches the last
                        // result and data usage are saved before the message goes out.
                        if (EngineSingleton.getInstance().getDontSendResult()) {
                            EngineSingleton.getInstance().getTest().setRunning(false);
                            setNextStep(30200);
                            populateLastResultAndSaveDataUsage();
                            sendMessage(80004, 37210);
                            nextStep();
                        } else {
                            setNextStep(37100);
                            populateLastResultAndSaveDataUsage();
                            sendMessage(80004, 37000);
                        }
                        //reset isp API
                        EngineSingleton.getInstance().setIspApiUrlRespStart(new JaldeniaTestIspApiUrlRespPrivate());
                        EngineSingleton.getInstance().setIspApiUrlRespEnd(new JaldeniaTestIspApiUrlRespPrivate());
                        break;
                }
                break;
            case 37100:
                // The test is marked not running before the save request, and 30200 is set as the
                // step that follows it.
                EngineSingleton.getInstance().getTest().setRunning(false);
                if (this.timeOutLoop != null) {
                    this.timeOutLoop.cancel();
                }
                setNextStep(30200);
                sendMessage(80004, 37100);
                sendSaveResult(true);
                break;
            case 30800:
                if (this.timeOutLoop != null) {
                    this.timeOutLoop.cancel();
                }
                if (actualScenarioType == 6) {
                    setNextStep(36000);
                } else if (actualScenarioType == 5) {
                    setNextStep(35000);
                } else if (actualScenarioType == 4 ||
                        actualScenarioType == 8 ||
                        actualScenarioType == 2 ||
                        actualScenarioType == 9 ||
                        actualScenarioType == 3 ||
                        actualScenarioType == 1 ||
                        actualScenarioType == 7) {
                    setNextStep(31100);
                }
                // The awaiting flag is set before the broadcast, and the next step is already
                // chosen by type as in 30100.
                EngineSingleton.getInstance().setAwaitingEnvironmentMetadatStart(true);
                sendMessage(80004, 30800);
                break;
            case 30850:
                if (this.timeOutLoop != null) {
                    this.timeOutLoop.cancel();
                }
                // The step after end metadata is always 30750. Without end metadata, that step
                // runs at once.
                setNextStep(30750);
                if (EngineSingleton.getInstance().getTest().getConfig().isEnvironmentMetadataEnd()) {
                    EngineSingleton.getInstance().setAwaitingEnvironmentMetadatEnd(true);
                    sendMessage(80004, 30850);
                } else {
                    nextStep();
                }
                break;
            case 30600:
                // after a short delay, report the disabled test and move on to its result step
                mDisabledTimer = new CustomTimer(2000, 100, 100, new CustomTimer.TimerTickListener() {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onFinish() {
                        TestService.callSendMessage(TestService.this, 80004, 30610);
                        // Only disabled types 5 and 6 resume at their result step. Any other value
                        // gets only the 30610 message.
                        if (TestService.getDisabledType(TestService.this) == 6) {
                            TestService.callSendMessage(TestService.this, 80004, 36500);
                            TestService.callSetNextStep(TestService.this, 36500);
                        }
                        if (TestService.getDisabledType(TestService.this) == 5) {
                            TestService.callSendMessage(TestService.this, 80004, 35500);
                            TestService.callSetNextStep(TestService.this, 35500);
                        }
                        StackTraceProvider.getStackTrace(TestService.this)[2].getLineNumber();
                    }
                });
                // The timer is kept in mDisabledTimer, and the step stays at 30600 until it
                // finishes.
                mDisabledTimer.start();
                break;
        }
    }
}
