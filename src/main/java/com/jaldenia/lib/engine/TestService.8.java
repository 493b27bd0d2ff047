package com.jaldenia.lib.engine;

import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import java.util.ArrayList;
import java.util.List;

public class TestService extends EngineService {

    private Context ctx;

    private CustomTimer timeOutLoop;

    private List<JaldeniaTestConfigPrivate> mScenarioList;
    private JaldeniaTestConfigPrivate mCurrentScenario;
    private int mCurrentScenarioIndex;
    private int mNextStep;
    private int mCurrentStep;
    private int actualScenarioType;
    private int TestSpeedDownloadMaxReceiveBuffer;
    private int TestSpeedUploadWriteSocketBufferSizeLimit;
    private int TestSpeedUploadBlockSizeLimit;
    private long mCurrentTestConfigStart;

    /**
     * Builds the final result from the singleton's test state. It must run after the test ends,
     * because it stamps the end date and reads the per-type byte counts.
     */
    private void populateLastResult() {
        // The end date is set first because the duration on the next line subtracts the start date
        // from it.
        EngineSingleton.getInstance().setEndTestDate(EngineSingleton.getInstance().getServerDate());
        EngineSingleton.getInstance().setTotalTestDuration(EngineSingleton.getInstance().getEndTestDate().getTime() - EngineSingleton.getInstance().getStartTestDate().getTime());
        // Falls back to the last known location when no current one is held, the same way
        // nextScenario picks the start location.
        if (EngineSingleton.getInstance().getLocationP() == null) {
            EngineSingleton.getInstance().setLocationEnd(new JaldeniaLocationPrivate(EngineSingleton.getInstance().getOldLocationP()));
        } else {
            EngineSingleton.getInstance().setLocationEnd(new JaldeniaLocationPrivate(EngineSingleton.getInstance().getLocationP()));
        }
        EngineSingleton.getInstance().setNetworkEnd(EngineSingleton.getInstance().getNetwork());

        EngineSingleton.getInstance().getLastResult().setDateStart(EngineSingleton.getInstance().getStartTestDate().getTime());
        EngineSingleton.getInstance().getLastResult().setDateEnd(EngineSingleton.getInstance().getEndTestDate().getTime());
        EngineSingleton.getInstance().getLastResult().setGlobalTimeElapsed(EngineSingleton.getInstance().getTotalTestDuration());


        EngineSingleton.getInstance().getLastResult().setScenarioMetadata(EngineSingleton.getInstance().getMetadata());
        EngineSingleton.getInstance().getLastResult().setApp(new JaldeniaInfoAppPrivate(EngineSingleton.getInstance().getInfo().getApp()));
        EngineSingleton.getInstance().getLastResult().setDevice(EngineSingleton.getInstance().getDevice());
        EngineSingleton.getInstance().getLastResult().getEnvironmentEnd().setBatteryLevel(SystemUtils.getBatteryLevel(getApplicationContext()));
        EngineSingleton.getInstance().getLastResult().getEnvironmentEnd().setBatteryCharging(SystemUtils.isBatteryCharging(getApplicationContext()));

        if (EngineSingleton.getInstance().getTest().getConfig().isEnvironmentMetadataStart() && EngineSingleton.getInstance().getEnvironmentMetadataStart() != null) {
            EngineSingleton.getInstance().getLastResult().getEnvironmentStart().setMetadata(EngineSingleton.getInstance().getEnvironmentMetadataStart());
        }

        if (EngineSingleton.getInstance().getTest().getConfig().isEnvironmentMetadataEnd() && EngineSingleton.getInstance().getEnvironmentMetadataEnd() != null) {
            EngineSingleton.getInstance().getLastResult().getEnvironmentEnd().setMetadata(EngineSingleton.getInstance().getEnvironmentMetadataEnd());
        }

        EngineSingleton.getInstance().getLastResult().setLocationStart(new JaldeniaLocationPrivate(EngineSingleton.getInstance().getLocationStart()));

        EngineSingleton.getInstance().getLastResult().setLocationEnd(new JaldeniaLocationPrivate(EngineSingleton.getInstance().getLocationEnd()));
        EngineSingleton.getInstance().getLastResult().setNetworkStart(new JaldeniaNetworkPrivate(EngineSingleton.getInstance().getNetworkStart()));
        EngineSingleton.getInstance().getLastResult().setNetworkEnd(new JaldeniaNetworkPrivate(EngineSingleton.getInstance().getNetworkEnd()));
        EngineSingleton.getInstance().getLastResult().setNetworkBest(new JaldeniaNetworkPrivate(EngineSingleton.getInstance().getNetworkBest()));
        EngineSingleton.getInstance().getLastResult().setConfig(EngineSingleton.getInstance().getTest().getConfig());
        EngineSingleton.getInstance().getLastResult().setInterruptEvent(EngineSingleton.getInstance().getTest().getInterruptEvent());
        EngineSingleton.getInstance().getLastResult().setInterruptStep(EngineSingleton.getInstance().getTest().getInterruptStep());

        // nextScenario sets the interrupt event to 20000 before each test, so any other value
        // marks the run as interrupted.
        if (EngineSingleton.getInstance().getTest().getInterruptEvent() != 20000) {
            EngineSingleton.getInstance().getLastResult().setInterrupted(true);
        } else {
            EngineSingleton.getInstance().getLastResult().setInterrupted(false);
        }

        EngineSingleton.getInstance().getLastResult().setSpeed(EngineSingleton.getInstance().getTest().getSpeed());
        EngineSingleton.getInstance().getLastResult().setBrowse(EngineSingleton.getInstance().getTest().getBrowse());
        EngineSingleton.getInstance().getLastResult().setStream(EngineSingleton.getInstance().getTest().getStream());
        EngineSingleton.getInstance().getLastResult().setIspApi(EngineSingleton.getInstance().getTest().getIspApi());

        EngineSingleton.getInstance().getLastResult().setScenarioRunId(EngineSingleton.getInstance().getRunId());

        // nextScenario sets the cancel code to 15 before each test, so a run that is never
        // cancelled ends up in the 1001 branch.
        if (EngineSingleton.getInstance().getCanceled() == 10) {
            EngineSingleton.getInstance().getLastResult().setGlobalStatus(1002);
        } else if (EngineSingleton.getInstance().getCanceled() == 12
                || EngineSingleton.getInstance().getCanceled() == 11
                || EngineSingleton.getInstance().getCanceled() == 16) {
            EngineSingleton.getInstance().getLastResult().setGlobalStatus(1004);
        } else if (EngineSingleton.getInstance().getCanceled() == 14) {
            EngineSingleton.getInstance().getLastResult().setGlobalStatus(1003);
        } else {
            EngineSingleton.getInstance().getLastResult().setGlobalStatus(1001);
        }

        // Placed after the cancel mapping so that, for type 6, interrupt event 36435 overrides
        // whatever status that mapping chose.
        if ((EngineSingleton.getInstance().getTest().getConfig().getType() == 6)
                && EngineSingleton.getInstance().getTest().getInterruptEvent() == 36435) {
            EngineSingleton.getInstance().getLastResult().setGlobalStatus(1003);
        }

        // Global bytes depend on the test type. Type 4 adds upload and download, and type 7 adds
        // download, upload, stream and browse. Type 3 reports 0, and other types leave the value
        // unchanged.
        if (EngineSingleton.getInstance().getTest().getConfig().getType() == 1 ||
                EngineSingleton.getInstance().getTest().getConfig().getType() == 8) {
            EngineSingleton.getInstance().getLastResult().setGlobalBytesTransferred(
                    EngineSingleton.getInstance().getTest().getSpeed().getDownload().getBytesTransferred());

        } else if (EngineSingleton.getInstance().getTest().getConfig().getType() == 9 ||
                EngineSingleton.getInstance().getTest().getConfig().getType() == 2) {
            EngineSingleton.getInstance().getLastResult().setGlobalBytesTransferred(
                    EngineSingleton.getInstance().getTest().getSpeed().getUpload().getBytesTransferred());

        } else if (EngineSingleton.getInstance().getTest().getConfig().getType() == 3) {
            EngineSingleton.getInstance().getLastResult().setGlobalBytesTransferred(0L);

        } else if (EngineSingleton.getInstance().getTest().getConfig().getType() == 4) {
            EngineSingleton.getInstance().getLastResult().setGlobalBytesTransferred(
                    EngineSingleton.getInstance().getTest().getSpeed().getUpload().getBytesTransferred() +
                            EngineSingleton.getInstance().getTest().getSpeed().getDownload().getBytesTransferred());

        } else if (EngineSingleton.getInstance().getTest().getConfig().getType() == 5) {
            EngineSingleton.getInstance().getLastResult().setGlobalBytesTransferred(
                    EngineSingleton.getInstance().getTest().getBrowse().getBytesTransferred());
        } else if (EngineSingleton.getInstance().getTest().getConfig().getType() == 6) {
            EngineSingleton.getInstance().getLastResult().setGlobalBytesTransferred(
                    EngineSingleton.getInstance().getTest().getStream().getBytesTransferred());
        } else if (EngineSingleton.getInstance().getTest().getConfig().getType() == 7) {
            EngineSingleton.getInstance().getLastResult().setGlobalBytesTransferred(
                    EngineSingleton.getInstance().getTest().getSpeed().getDownload().getBytesTransferred() +
                            EngineSingleton.getInstance().getTest().getSpeed().getUpload().getBytesTransferred() +
                            EngineSingleton.getInstance().getTest().getStream().getBytesTransferred() +
                            EngineSingleton.getInstance().getTest().getBrowse().getBytesTransferred());
        }
    }

    /**
     * Picks the next scenario to run, waits the required gap, then starts it; once the list is
     * used up it clears all scenario state and sends event 80004 with sub-event 30300.
     */
    private void nextScenarioTimer() {

        System.gc();

        if (timeOutLoop != null) {
            timeOutLoop.cancel();
        }

        // Get next scenario
        if (mScenarioList != null && mCurrentScenarioIndex < mScenarioList.size() &&
                ( (mCurrentScenarioIndex == -1)||(mScenarioList.get(mCurrentScenarioIndex)!= null && mScenarioList.get(mCurrentScenarioIndex).getRepeat() <= 0) )
                && mScenarioList.size() > 0) {

                // An index of -1 or a spent repeat count moves on to the next entry, and that
                // entry's repeat is lowered by one as it starts. Entering with repeat 2 gives 2 →
                // 1 (first run), then 1 → 0 (second run), then the index moves on. Any repeat of 1
                // or less runs the entry only once.
                mCurrentScenarioIndex++;
                if (mCurrentScenarioIndex < mScenarioList.size()&&mCurrentScenarioIndex != -1)
                    mScenarioList.get(mCurrentScenarioIndex).setRepeat(mScenarioList.get(mCurrentScenarioIndex).getRepeat() - 1);
        } else {
            if (mScenarioList != null && mCurrentScenarioIndex < mScenarioList.size() &&
                    mScenarioList.get(mCurrentScenarioIndex) != null &&
                    mScenarioList.get(mCurrentScenarioIndex).getRepeat() > 0 &&
                    mScenarioList.size() > 0) {
                // The current entry still has repeats left, so the index stays put and the same
                // scenario runs again.
                mScenarioList.get(mCurrentScenarioIndex).setRepeat(mScenarioList.get(mCurrentScenarioIndex).getRepeat() - 1);
            }
        }

        // When the index reaches the list size, no scenario is left and the teardown branch runs
        // instead. A null current scenario also ends the sequence.
        if (mCurrentScenario != null &&
                mScenarioList != null && mScenarioList.size() > 0 &&
                mCurrentScenarioIndex < mScenarioList.size()) {

            long delay = mCurrentScenario.getIdleTimeBeforeNextTest();
            // The wait is the larger of the idle time and what is left of the minimum gap between
            // test starts. With idle 2000, minimum gap 10000 and a test that started 7000 ms ago,
            // the wait is max(2000, 3000) = 3000. If the test took 12000 ms, it is max(2000,
            // -2000) = 2000.
            if (mCurrentTestConfigStart >= 0 && mCurrentScenario.getMinTimeBetweenTestsStarts() > 0) {
                delay = Math.max(delay, mCurrentScenario.getMinTimeBetweenTestsStarts() - (System.currentTimeMillis() - mCurrentTestConfigStart));
            }
            if(delay !=0 ) {
                Intent broadCastIntent = new Intent();
                broadCastIntent.setAction("controller_event_service");
                broadCastIntent.putExtra("TYPE", mScenarioList.get(mCurrentScenarioIndex).getType());
                broadCastIntent.putExtra("EVENT", 80004);
                broadCastIntent.putExtra("SUB_EVENT", 125557);
                broadCastIntent.putExtra("REAL_EVENT", 125557);
                LocalBroadcastManager.getInstance(ctx).sendBroadcast(broadCastIntent);

                // Wait before the next test, reporting the remaining time every second
                timeOutLoop = new CustomTimer(delay, 1000L, 0L, new CustomTimer.TimerTickListener() {
                    @Override
                    public void onFinish() {
                        // Same order as the zero-delay path: configure, raise the test index, then
                        // start the scenario.
                        TestService.callScenarioConfig(TestService.this);
                        EngineSingleton.getInstance().getInfo().setTestCurrentIndex(EngineSingleton.getInstance().getInfo().getTestCurrentIndex() + 1);
                        TestService.callNextScenario(TestService.this);
                    }

                    @Override
                    public void onTick(long millisUntilFinished) {
                        Intent broadCastIntent = new Intent();
                        broadCastIntent.setAction("controller_event_service");
                        broadCastIntent.putExtra("WAITING_TIMER", millisUntilFinished);
                        broadCastIntent.putExtra("EVENT", 80004);
                        broadCastIntent.putExtra("SUB_EVENT", 30210);
                        broadCastIntent.putExtra("REAL_EVENT", 30210);
                        LocalBroadcastManager.getInstance(TestService.getContext(TestService.this)).sendBroadcast(broadCastIntent);

                    }

                    @Override
                    public void onCancel() {
                    }
                }) {};
                timeOutLoop.start();
            }

            else {

                // With no wait, the scenario starts at once. A WAITING_TIMER of 0 is still sent,
                // so listeners see the same events as when the timer runs.
                Intent broadCastIntent = new Intent();
                broadCastIntent.setAction("controller_event_service");
                broadCastIntent.putExtra("TYPE", mScenarioList.get(mCurrentScenarioIndex).getType());
                broadCastIntent.putExtra("EVENT", 80004);
                broadCastIntent.putExtra("SUB_EVENT", 125557);
                broadCastIntent.putExtra("REAL_EVENT", 125557);
                LocalBroadcastManager.getInstance(ctx).sendBroadcast(broadCastIntent);

                Intent broadCastIntentBetween = new Intent();
                broadCastIntentBetween.setAction("controller_event_service");
                broadCastIntentBetween.putExtra("WAITING_TIMER", 0);
                broadCastIntentBetween.putExtra("EVENT", 80004);
                broadCastIntentBetween.putExtra("SUB_EVENT", 30210);
                broadCastIntentBetween.putExtra("REAL_EVENT", 30210);
                LocalBroadcastManager.getInstance(ctx).sendBroadcast(broadCastIntentBetween);

                scenarioConfig();

                EngineSingleton.getInstance().getInfo().setTestCurrentIndex(EngineSingleton.getInstance().getInfo().getTestCurrentIndex() + 1);
                nextScenario();
            }

        } else {
            if (timeOutLoop != null) {
                timeOutLoop.cancel();
            }
            mScenarioList = null;
            mCurrentStep = -1;
            mNextStep = -1;
            mCurrentScenario = null;
            EngineSingleton.getInstance().setTestCount(0);
            mCurrentScenarioIndex = 0;
            actualScenarioType = -42;
            // Sub-event 30300 is sent only after the list and indexes are reset.
            sendMessage(80004, 30300);
        }
    }

    /**
     * Resets the per-test state in the singleton, loads the scenario at the current index and
     * starts the first step.
     */
    private void nextScenario() {
           if(timeOutLoop!=null) {
                timeOutLoop.cancel();
            }
            //initialize network_general
        EngineSingleton.getInstance().setGetServer(null);
        EngineSingleton.getInstance().setBrowsingResponse(null);
        EngineSingleton.getInstance().setGetStreamConfig(null);

        EngineSingleton.getInstance().setMetadataSC(null);

            EngineSingleton.getInstance().setNetworkBest(null);
            // The buffer and block limits go back to these values before every test.
            TestSpeedDownloadMaxReceiveBuffer = 65536;
            TestSpeedUploadWriteSocketBufferSizeLimit = 65536;
            TestSpeedUploadBlockSizeLimit = 4096;

            EngineSingleton.getInstance().setLastResult(new JaldeniaTestResultPrivate());
            EngineSingleton.getInstance().setTest(new JaldeniaTestPrivate());


           // initialiser byte transfered per server

        EngineSingleton.getInstance().setBytesTransferredPerServer(new SparseArray<>());
        EngineSingleton.getInstance().setBytesTransferredPerServerUpload(new SparseArray<>());

        EngineSingleton.getInstance().setuRlId(new ArrayList<>());

        EngineSingleton.getInstance().setCancel_start(0);
        // Cancel code 15 and interrupt event 20000 are the starting values that populateLastResult
        // reads as a normal, uninterrupted run.
        EngineSingleton.getInstance().setCanceled(15);
        EngineSingleton.getInstance().getTest().setInterruptEvent(20000);

            // Avoir la date avant de commencer le test

            EngineSingleton.getInstance().setStartTestDate(EngineSingleton.getInstance().getServerDate());
            EngineSingleton.getInstance().setNetworkStart(new JaldeniaNetworkPrivate(EngineSingleton.getInstance().getNetwork()));
            // The best network is seeded with the network at the start of the test.
            EngineSingleton.getInstance().setNetworkBest(new JaldeniaNetworkPrivate(EngineSingleton.getInstance().getNetwork()));
            if (EngineSingleton.getInstance().getLocationP() == null) {
                EngineSingleton.getInstance().setLocationStart(new JaldeniaLocationPrivate(EngineSingleton.getInstance().getOldLocationP()));
            } else {
                EngineSingleton.getInstance().setLocationStart(new JaldeniaLocationPrivate(EngineSingleton.getInstance().getLocationP()));
            }


            EngineSingleton.getInstance().getLastResult().getEnvironmentStart().setBatteryLevel(SystemUtils.getBatteryLevel(getApplicationContext()));
            EngineSingleton.getInstance().getLastResult().getEnvironmentStart().setBatteryCharging(SystemUtils.isBatteryCharging(getApplicationContext()));


            if (mScenarioList != null) {
                // The test config is the list entry itself, so repeat changes made in
                // nextScenarioTimer stay on that entry. mCurrentScenario is a separate object used
                // to compute the wait after this test.
                mCurrentScenario = new JaldeniaTestConfigPrivate(mScenarioList.get(mCurrentScenarioIndex));
                EngineSingleton.getInstance().setMetadataSC(mCurrentScenario.getMetadata());
                EngineSingleton.getInstance().getTest().setConfig(mScenarioList.get(mCurrentScenarioIndex));
                actualScenarioType = mCurrentScenario.getType();
            }

            // Step 20000 is the first step run by nextStep.
            mNextStep = 20000;
            EngineSingleton.getInstance().setActualTest(EngineSingleton.getInstance().getActualTest() + 1);
            // This start time is what the minimum gap between test starts in nextScenarioTimer is
            // measured from.
            mCurrentTestConfigStart = System.currentTimeMillis();
            nextStep();

        Thread.currentThread().getStackTrace()[2].getLineNumber();
    }

}
