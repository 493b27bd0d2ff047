package com.jaldenia.lib.engine;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import java.util.concurrent.ThreadPoolExecutor;

public class TestService extends EngineService {
    /*** MANAGE SCENARIOS  */
    private int mCurrentStep;
    private int mNextStep;

    private final ThreadPoolExecutor mDecodeThreadPool;

    private final IBinder mBinder;
    private final BroadcastReceiver MessageReceiver;

    /*** Local context  */
    private Context ctx;
    private Boolean destroying;

    /*** TESTS TASK*/
    private TestSpeedDownloadFileTask downloadFileTask;
    private TestSpeedUploadFileTask uploadFileTask;
    private TestSpeedDownloadTask downloadTask;
    private TestSpeedUploadTask uploadTask;
    private TestSpeedLatencyTask latencyTask;
    private Thread downloadThread;
    private Thread uploadThread;
    private Thread latencyThread;
    private long timeout;
    private CustomTimer timeOutLoop;
    private JaldeniaTestConfigPrivate mCurrentScenario;
    private WSGetSpeedConfigFactory getServerFactory;
    private int TestSpeedUploadWriteSocketBufferSizeLimit;
    private WSGetIspApi mWSGetIspApi;
    private IspApiModel mIspApiModel;


    /*** POPULATE LAST RESULT  */
    private void populateLastResultAndSaveDataUsage() {

        populateLastResult();

        // Saves the data usage off the main thread: 0 for network type 2001, 1 otherwise
        new Thread(new Runnable() {
            public void run() {

                // The last result is read when this thread runs, not when populateLastResult
                // returned.
                if (EngineSingleton.getInstance().getLastResult().getNetworkBest().getType() == 2001)
                    DataTable.SaveData(getServiceContext(TestService.this), EngineSingleton.getInstance().getLastResult().getGlobalBytesTransferred(), 0);
                else
                    DataTable.SaveData(getServiceContext(TestService.this), EngineSingleton.getInstance().getLastResult().getGlobalBytesTransferred(), 1);
            }
        }).start();
    }


    private void queueingSaveResult() {
        // Uses saveTask with forceDisableLoop false, and skips the interrupt-event check that
        // sendSaveResult applies.
        new WSSaveResultFactory(ctx, false, EngineSingleton.getInstance().getLastResult()).saveTask();
    }

    /*** SCENARIO CONFIG**/
    private void scenarioConfig() {

        // Without a scenario the timeout keeps its previous value, which starts at 0.
        if (mCurrentScenario == null) {
            return;
        }


        if (mCurrentScenario != null) {
            // Passed to every watchdog timer created by the test steps.
            timeout = 40000L;
        }

    }

    private void sendMessage(int type, int subT) {

        Intent intent = new Intent();
        intent.setAction("controller_event_service");

        // Only these four event types carry EVENT and SUB_EVENT extras. Any other type still
        // broadcasts the bare action.
        switch (type) {
            case 80000:
                intent.putExtra("EVENT", 80000);
                intent.putExtra("SUB_EVENT", subT);
                break;
            case 80001:
                intent.putExtra("EVENT", 80001);
                intent.putExtra("SUB_EVENT", subT);
                break;
            case 80002:
                intent.putExtra("EVENT", 80002);
                intent.putExtra("SUB_EVENT", subT);
                break;
            case 80004:
                intent.putExtra("EVENT", 80004);
                intent.putExtra("SUB_EVENT", subT);
                break;
            default:
                break;
        }

        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

    }

    private void sendSaveResult(boolean forceDisableLoop) {

        if (shouldSendSaveResult()) {
            new WSSaveResultFactory(ctx, forceDisableLoop, EngineSingleton.getInstance().getLastResult()).sendTask();
        }
    }

    private void setNextStep(int step) {
        // The old next step becomes the current one. Any running watchdog is cancelled so a timer
        // armed for the previous step cannot interrupt the step that follows.
        mCurrentStep = mNextStep;
        mNextStep = step;

        if (timeOutLoop != null) {
            timeOutLoop.cancel();
        }

    }

    private boolean shouldSendSaveResult() {

        // Interrupt events 40000, 40020 and 40010 suppress sending; any other value, including
        // none, sends the result.
        if (EngineSingleton.getInstance().getLastResult().getInterruptEvent() == 40000) {
            return false;
        }

        if (EngineSingleton.getInstance().getLastResult().getInterruptEvent() == 40020) {
            return false;
        }

        if (EngineSingleton.getInstance().getLastResult().getInterruptEvent() == 40010) {
            return false;
        }

        return true;
    }


    /*** START ISP API CALL**/
    private void startIspApi(Boolean first_call) {

        // first_call selects the start-call settings and otherwise the end-call settings,
        // consistently for all five fields. It must not be null, since unboxing a null Boolean
        // throws.
        mWSGetIspApi = new WSGetIspApi(ctx, first_call, first_call ? mIspApiModel.getApiStartCall().getUrl() : mIspApiModel.getApiEndCall().getUrl(),
                first_call ? mIspApiModel.getApiStartCall().getMethod() : mIspApiModel.getApiEndCall().getMethod(),
                first_call ? mIspApiModel.getApiStartCall().getPayload() : mIspApiModel.getApiEndCall().getPayload(),
                first_call ? mIspApiModel.getApiStartCall().getHeaders() : mIspApiModel.getApiEndCall().getHeaders(),
                first_call ? mIspApiModel.getApiStartCall().getTimeout() : mIspApiModel.getApiEndCall().getTimeout()
        );

        mWSGetIspApi.sendTask();
    }


    /*** SPEED TEST**/

    private void startSpeedTest(String type) {

        JaldeniaLocationPrivate locationP;
        // Falls back to the previous location. At least one of the two must be non-null, because
        // latitude and longitude are read unconditionally.
        if (EngineSingleton.getInstance().getLocationP() != null) {
            locationP = EngineSingleton.getInstance().getLocationP();
        } else {
            locationP = EngineSingleton.getInstance().getOldLocationP();
        }

        // A pool id and IP version of 0 are sent when the scenario leaves them on auto.
        long pool_id = 0;
        short pool_ip_version = 0;
        if (!mCurrentScenario.getSpeed().isPoolIdAuto()) {
            pool_id = mCurrentScenario.getSpeed().getPoolId();
        }
        if (!mCurrentScenario.getSpeed().isPoolIpVersionAuto()) {
            pool_ip_version = mCurrentScenario.getSpeed().getPoolIpVersion();
        }
        int protocol = mCurrentScenario.getSpeed().getProtocol();
        // Only the file tests send a size and type. Other test types send 0 and an empty string.
        long fileSize = 0;
        String fileType = "";
        if (type.equals("speedDownloadFile")) {

            fileSize = mCurrentScenario.getSpeed().getDownload().getFileSize();
            fileType = mCurrentScenario.getSpeed().getDownload().getFileType();
        } else if (type.equals("speedUploadFile")) {

            fileSize = mCurrentScenario.getSpeed().getUpload().getFileSize();
            fileType = mCurrentScenario.getSpeed().getUpload().getFileType();
        }

        getServerFactory = new WSGetSpeedConfigFactory(TestService.this, pool_id, pool_ip_version, protocol, fileSize, fileType, type, locationP.getLatitude(), locationP.getLongitude());
        getServerFactory.sendTask();
    }

    /*-------------DOWNLOAD SPEED--------------*/
    private void startSpeedTestDownloadFile() {

        // Cancelled before the null checks, so an early return still leaves no timer from an
        // earlier step running.
        if (timeOutLoop != null) {
            timeOutLoop.cancel();
        }

        if (mCurrentScenario == null) {
            interruptCurrentScenario(null, 20000);
            return;
        }

        if (EngineSingleton.getInstance().getGetServer() == null) {
            interruptCurrentScenario(null, 20000);
            return;
        }

        // The watchdog allows the download duration plus 37000; a 10000 duration gives 47000. When
        // it finishes, the scenario is interrupted with 20000, the same code used when the
        // configuration is missing.
        timeOutLoop = new CustomTimer(37000L + mCurrentScenario.getSpeed().getDownload().getDuration(), timeout, 0L, new CustomTimer.TimerTickListener() {

            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                TestService.callInterruptCurrentScenario(TestService.this, null, 20000);
            }

            public void onCancel() {

            }
        }) {
        };

        timeOutLoop.start();


        downloadFileTask = new TestSpeedDownloadFileTask(this.ctx, EngineSingleton.getInstance().getServersList(), EngineSingleton.getInstance().getGetServer().getSpeedConfig().getDownload().getMaxReceiveBuffer(), mCurrentScenario.getSpeed().getDownload().getDuration(), mCurrentScenario.getSpeed().getDownload().getSlowStartPeriod(), mCurrentScenario.getSpeed().getDownload().getFileSize());
        downloadThread = new Thread(downloadFileTask);
        downloadThread.start();

    }

    private void startSpeedTestDownload() {

        if (timeOutLoop != null) {
            timeOutLoop.cancel();
        }

        if (mCurrentScenario == null) {
            interruptCurrentScenario(null, 20000);
            return;
        }

        if (EngineSingleton.getInstance().getGetServer() == null) {
            interruptCurrentScenario(null, 20000);
            return;
        }

        timeOutLoop = new CustomTimer(37000L + mCurrentScenario.getSpeed().getDownload().getDuration(), timeout, 0L, new CustomTimer.TimerTickListener() {

            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                TestService.callInterruptCurrentScenario(TestService.this, null, 20000);
            }

            public void onCancel() {

            }
        }) {
        };

        timeOutLoop.start();


        downloadTask = new TestSpeedDownloadTask(this.ctx, EngineSingleton.getInstance().getServersList(), mCurrentScenario.getSpeed().getDownload().getThreads(), EngineSingleton.getInstance().getGetServer().getSpeedConfig().getDownload().getMaxReceiveBuffer(), mCurrentScenario.getSpeed().getDownload().getDuration(), mCurrentScenario.getSpeed().getDownload().getSlowStartPeriod());
        downloadThread = new Thread(downloadTask);
        downloadThread.start();

    }

    private void startSpeedTestUpload() {

        if (timeOutLoop != null) {
            timeOutLoop.cancel();
        }

        if (mCurrentScenario == null) {
            interruptCurrentScenario(null, 20000);
            return;
        }

        if (EngineSingleton.getInstance().getGetServer() == null) {
            interruptCurrentScenario(null, 20000);
            return;
        }

        // Unlike the download watchdog, this adds the slow-start period too: a 10000 duration with
        // a 2000 slow start gives 49000.
        timeOutLoop = new CustomTimer(37000L + (mCurrentScenario.getSpeed().getUpload().getDuration() + mCurrentScenario.getSpeed().getUpload().getSlowStartPeriod()), timeout, 0L, new CustomTimer.TimerTickListener() {

            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                TestService.callInterruptCurrentScenario(TestService.this, null, 20000);
            }

            public void onCancel() {

            }
        }) {
        };

        timeOutLoop.start();

        uploadTask = new TestSpeedUploadTask(this.ctx, EngineSingleton.getInstance().getServersList(), mCurrentScenario.getSpeed().getUpload().getThreads(), EngineSingleton.getInstance().getGetServer().getSpeedConfig().getUpload().getMaxSendBuffer(), mCurrentScenario.getSpeed().getUpload().getDuration(), mCurrentScenario.getSpeed().getUpload().getSlowStartPeriod());
        uploadThread = new Thread(uploadTask);
        uploadThread.start();

    }


    /*-------------UPLOAD SPEED--------------*/
    private void startSpeedTestUploadFile() {

        if (timeOutLoop != null) {
            timeOutLoop.cancel();
        }

        if (mCurrentScenario == null) {
            interruptCurrentScenario(null, 20000);
            return;
        }

        if (EngineSingleton.getInstance().getGetServer() == null) {
            interruptCurrentScenario(null, 20000);
            return;
        }

        // Same budget as the upload test: duration plus slow-start period plus 37000.
        timeOutLoop = new CustomTimer((mCurrentScenario.getSpeed().getUpload().getDuration() + mCurrentScenario.getSpeed().getUpload().getSlowStartPeriod()) + 37000L, timeout, 0L, new CustomTimer.TimerTickListener() {

            public void onTick(long millisUntilFinished) {

            }

            public void onFinish() {
                TestService.callInterruptCurrentScenario(TestService.this, null, 20000);
            }

            public void onCancel() {

            }
        }) {
        };

        timeOutLoop.start();

        mCurrentScenario.getSpeed().getUpload().getFileSize();

        // Uses the service's write-buffer limit field instead of the server's max send buffer that
        // the threaded upload uses.
        uploadFileTask = new TestSpeedUploadFileTask(this.ctx, EngineSingleton.getInstance().getServersList(), TestSpeedUploadWriteSocketBufferSizeLimit, mCurrentScenario.getSpeed().getUpload().getDuration(), mCurrentScenario.getSpeed().getUpload().getSlowStartPeriod(), mCurrentScenario.getSpeed().getUpload().getFileSize(), mCurrentScenario.getSpeed().getUpload().getFileType());
        uploadThread = new Thread(uploadFileTask);
        uploadThread.start();

    }


    /*-------------LATENCY --------------*/
    private void startSpeedTestLatency() {

        // No watchdog is armed for latency, but the previous step's timer is still cancelled.
        if (timeOutLoop != null) {
            timeOutLoop.cancel();
        }

        if (mCurrentScenario == null) {
            interruptCurrentScenario(null, 20000);
            return;
        }

        if (EngineSingleton.getInstance().getGetServer() == null) {
            interruptCurrentScenario(null, 20000);
            return;
        }

        // Latency takes its server list from the fetched speed configuration, not from the
        // engine's servers list that the other tests use.
        latencyTask = new TestSpeedLatencyTask(this.ctx, EngineSingleton.getInstance().getGetServer().getServerList(), mCurrentScenario.getSpeed().getLatency().getSamples(), mCurrentScenario.getSpeed().getLatency().getSamplesInterval(), mCurrentScenario.getSpeed().getLatency().getSamplesTimeout(), EngineSingleton.getInstance().getGetServer().getSpeedConfig().getLatency().gettASThreshold(), EngineSingleton.getInstance().getGetServer().getSpeedConfig().getLatency().getProtocol());
        latencyThread = new Thread(latencyTask);
        latencyThread.start();


    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // If the process is killed after this returns, Android restarts the service and redelivers
        // the last intent.
        return Service.START_REDELIVER_INTENT;
    }

    /**
     * Hands in-process clients a direct reference to this service.
     */
    public class LocalBinder extends Binder {

        public TestService getService() {
            return TestService.this;
        }
    }

    /** The service is starting, due to a call to startService()  */
    @Override
    public void onCreate() {
        this.ctx = getApplicationContext();

        IntentFilter intentFilter = new IntentFilter("test_event_service");
        // Listens only for in-process broadcasts on "test_event_service"; this service itself
        // emits "controller_event_service".
        LocalBroadcastManager.getInstance(this).registerReceiver(MessageReceiver, intentFilter);
    }

    @Override
    public IBinder onBind(Intent intent) {

        // The scenario is read from the binding intent before the binder is handed out.
        getScenario(intent);
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {

        // Returning true makes Android call onRebind when a client binds again after all had
        // unbound.
        return true;
    }

    @Override
    public void onDestroy() {

        destroying = true;

        disconnectReceiver();

        // shutdown stops new tasks from being accepted but does not stop running ones.
        mDecodeThreadPool.shutdown();

        // Interrupting only sets the thread's interrupt flag. A task stops only if it checks that
        // flag or is blocked in an interruptible call.
        if (downloadThread != null) {
            downloadThread.interrupt();
        }
        if (uploadThread != null) {
            uploadThread.interrupt();
        }
        if (latencyThread != null) {
            latencyThread.interrupt();
        }

        super.onDestroy();
    }


}
