package com.jaldenia.lib.engine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.RemoteException;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

// This section of BridgeService covers binding to the helper services,
// broadcasting events, comparing network details, and migrating stored results.
// Members used here and declared in other sections:
//   private Boolean lockCancel
//   public static ServiceConnection getTestServiceConnection(BridgeService service)
//   public static IBridgeActivity accessAidlActivity(BridgeService service)
//   public static ServiceConnection getAuthServiceConnection(BridgeService service)
//   public static Context getCtx(BridgeService service)
//   public static ServiceConnection getNetworkDeviceServiceConnection(BridgeService service)
//   public static void invokeHardStop(BridgeService service)
public class BridgeService extends EngineService {
    private Context ctx = null;
    private IBridgeActivity aidlActivity = null;
    private Boolean shouldStopTest = true;

    /**
     * Initialised from lockCancel when the instance is created. hardStop later sets it to true.
     */
    private Boolean shouldStop = lockCancel;

    private int streamingService = 0;
    private int browsingService = 0;

    private Thread testServiceThread;

    private Thread networkServiceThread;

    private Thread  authServiceThread ;

    private boolean mEngineStarted;
    private boolean mTestsActive;

    private final ThreadPoolExecutor mDecodeThreadPool;

    private final BroadcastReceiver MessageReceiver;

    private final ServiceConnection browsingServiceConnection;
    private final ServiceConnection networkDeviceServiceConnection;
    private final ServiceConnection authServiceConnection;
    private final ServiceConnection testServiceConnection;
    private final ServiceConnection streamingServiceConnection;

    /**
     * Null-safe equality: two nulls are equal, and one null against a value is unequal.
     */
    private boolean areStringsEquals(String str1, String str2) {
        if (str1==null&&str2==null)
            return true;
        if (str1==null||str2==null)
            return false;
        return str1.equals(str2);
    }

    /**
     * The bind runs on a new thread. On failure, the activity, if attached, gets 20100/20120, then
     * the service hard-stops. A RemoteException from the activity is ignored so the stop still
     * happens. synchronized covers only creating and starting the thread, not the bind itself.
     */
    private synchronized void connectToNetworkDevice() {
        final Intent intentTmp = new Intent(this, NetworkDeviceService.class);
        networkServiceThread = new Thread() {
            public void run() {

                if (!BridgeService.getCtx(BridgeService.this).bindService(intentTmp, BridgeService.getNetworkDeviceServiceConnection(BridgeService.this), Context.BIND_AUTO_CREATE)) {
                    try {
                        if(BridgeService.accessAidlActivity(BridgeService.this) != null) {
                            BridgeService.accessAidlActivity(BridgeService.this).getEventAndErrorCode(20100, 20120, 0);
                        }
                    } catch (RemoteException e) {
                    }
                    BridgeService.invokeHardStop(BridgeService.this);
                }

            }
        };
        networkServiceThread.start();
    }

    /**
     * Same pattern as connectToNetworkDevice, reporting 20100/20110 when the bind fails.
     */
    private synchronized void connectToAuth() {
        final Intent intent = new Intent(this, AuthenticationService.class);
        authServiceThread = new Thread() {
            public void run() {

                if (!BridgeService.getCtx(BridgeService.this).bindService(intent, BridgeService.getAuthServiceConnection(BridgeService.this), Context.BIND_AUTO_CREATE)) {
                    try {
                        if(BridgeService.accessAidlActivity(BridgeService.this) != null) {
                            BridgeService.accessAidlActivity(BridgeService.this).getEventAndErrorCode(20100, 20110, 0);
                        }
                    } catch (RemoteException e) {
                    }
                    BridgeService.invokeHardStop(BridgeService.this);
                }

            }
        };
        authServiceThread.start();

    }
    /**
     * The scenario travels as the intent action and the scenario list as an extra. A bind failure
     * reports 20100/20130 and hard-stops.
     */
    private void connectToTest(final String scenario,final String scenarioList) {

        final Intent intentTmp = new Intent(this, TestService.class);
        intentTmp.putExtra("EVENT", 125556);

        intentTmp.setAction(scenario);
        intentTmp.putExtra("TestScenarioArray",scenarioList);
        testServiceThread = new Thread() {
            public void run() {

                if (!BridgeService.getCtx(BridgeService.this).bindService(intentTmp, BridgeService.getTestServiceConnection(BridgeService.this), Context.BIND_AUTO_CREATE)) {
                    try {
                        if(BridgeService.accessAidlActivity(BridgeService.this) != null) {
                            BridgeService.accessAidlActivity(BridgeService.this).getEventAndErrorCode(20100, 20130, 0);
                        }
                    } catch (RemoteException e) {
                    }
                    BridgeService.invokeHardStop(BridgeService.this);
                }

            }
        };
        testServiceThread.start();
    }

    private void createReceiver()
    {
        // Same action string that sendNetworkEvent broadcasts.
        final IntentFilter intentFilter = new IntentFilter("controller_event_service");

        LocalBroadcastManager.getInstance(this).registerReceiver(MessageReceiver,
                intentFilter);
    }

    private void disconnectReceiver()
    {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(MessageReceiver);

    }

    /**
     * Sends the same code pair as a failed auth bind (20100/20110), then hard-stops.
     */
    private void engineNotSupport() {
        try{
            if(aidlActivity != null)
                aidlActivity.getEventAndErrorCode(20100, 20110,0);
        }catch (RemoteException e) {
        }

        hardStop();

    }

    /**
     * Only the listed codes reach the app through getEvent. Any other code is dropped without
     * notice, so a new app-facing event must be added here.
     */
    private void forwardEventToAppIfApplicable(int eventCode) {
        switch (eventCode) {
            case 37330:
            case 40000:
            case 40010:
            case 40020:
            case 40110:
            case 40200:
            case 40210:
            case 40220:
            case 40230:
            case 40300:
            case 40310:
            case 40400:
            case 40410:
            case 40450:
            case 40460:
            case 40500:
            case 40510:
            case 40600:
            case 40610:
            case 40650:
            case 40660:
            case 40700:
            case 40710:
            case 40800:
            case 40810:
            case 40850:
            case 40851:
            case 40860:
            case 40861:
            case 40900:
            case 40910:
            case 40911:
            case 41000:
            case 41010:
            case 41100:
            case 41110:
            case 41150:
            case 41151:
            case 41160:
            case 41161:
            case 41200:
            case 41210:
            case 41211:
            case 41300:
            case 41310:
            case 41400:
            case 41410:
            case 41500:
            case 41510:
            case 41520:
            case 41530:
            case 41600:
            case 41610:
            case 41611:
            case 41700:
            case 41710:
            case 41711:
            case 41720:
            case 41730:
            case 41731:
            case 41800:
            case 41810:
            case 41820:
            case 41830:
            case 41900:
            case 41910:
            case 42000:
            case 42010:
            case 42100:
            case 42110:
            case 42200:
            case 42210:
            case 42300:
            case 42310:
            case 42320:
            case 42330:
            case 42400:
            case 42410:
            case 42500:
            case 42510:
            case 42511:
            case 42600:
            case 42610:
            case 42700:
            case 42710:
            case 42800:
            case 42810:
            case 42811:
                try {
                    if(aidlActivity != null)
                        aidlActivity.getEvent(eventCode);
                } catch (RemoteException e) {
                }
                break;
            default:
                break;
        }

    }

    private IBridgeActivity getAidlActivity(){
        return aidlActivity;
    }

    private void setAidlActivity(IBridgeActivity passedActivity){
        aidlActivity = passedActivity;
    }

    /**
     * Skips sending while a test runs, when the network type is 2000, while the queue is already
     * flushing, or when the cache is empty. In that case it only forwards 37330 to the app. The
     * table is closed on both paths.
     */
    private void sendQueuedResults() {

        logDebug("sendQueuedResults()");

        HttpCacheTable httpCacheTable = new HttpCacheTable(ctx);

        if (EngineSingleton.getInstance().getTest().isRunning() || EngineSingleton.getInstance().getNetwork().getType() == 2000 || EngineSingleton.getInstance().getInfo().isQueueFlushing() || httpCacheTable.getCount() <= 0)
        {
            forwardEventToAppIfApplicable(37330);
            httpCacheTable.close();
            return;
        }
        else
        {
            // Any exception ends the loop but is swallowed, so the table below is still closed.
            try {
                final ArrayList<HttpCacheModel> cache = httpCacheTable.getRequests(1);
                if (cache != null && cache.size() > 0) {
                    for (int i = 0; i < cache.size(); i++) {
                        // Checked per item, so a test that starts mid-loop stops the remaining
                        // sends.
                        if(!mTestsActive) {
                            new WSSaveResultAutoFactory(ctx, cache.get(i)).sendTask();
                        }

                    }
                }
            } catch (Exception e) {
            }
            httpCacheTable.close();
        }
    }

    /**
     * Always returns true, which is what lets the caller turn the result into the "changed" flag.
     * The action matches the filter in createReceiver, so while MessageReceiver is registered,
     * this service receives its own events.
     */
    private Boolean sendNetworkEvent(int Event) {

        Intent intent = new Intent();
        intent.setAction("controller_event_service");
        intent.putExtra("EVENT", Event);
        LocalBroadcastManager.getInstance(this)
                .sendBroadcast(intent);
        return true;
    }

     /**
      * Both arguments and their IPv4, IPv6 and mobile parts must be non-null. Each family is
      * checked on its own, so one change can send up to three events (27200 IPv4, 27210 IPv6,
      * 27400 mobile ISP), followed by a single 26100.
      */
     private void networknetInfoCompare(JaldeniaNetworkPrivate oldInfo,JaldeniaNetworkPrivate newInfo)
    {
        Boolean networkEventTriggered = false;
        if (oldInfo.getIpV4().isAvailable()!=newInfo.getIpV4().isAvailable() || !areStringsEquals(oldInfo.getIpV4().getAddress(), newInfo.getIpV4().getAddress()) || !areStringsEquals(oldInfo.getIpV4().getIspName(), newInfo.getIpV4().getIspName()) || !areStringsEquals(oldInfo.getIpV4().getAsn(), newInfo.getIpV4().getAsn()) || !areStringsEquals(oldInfo.getIpV4().getTechnology(), newInfo.getIpV4().getTechnology()))
        {
            networkEventTriggered = sendNetworkEvent(27200);
        }
        if (oldInfo.getIpV6().isAvailable()!=newInfo.getIpV6().isAvailable() || !areStringsEquals(oldInfo.getIpV6().getAddress(), newInfo.getIpV6().getAddress()) || !areStringsEquals(oldInfo.getIpV6().getIspName(), newInfo.getIpV6().getIspName()) || !areStringsEquals(oldInfo.getIpV6().getAsn(), newInfo.getIpV6().getAsn()) || !areStringsEquals(oldInfo.getIpV6().getTechnology(), newInfo.getIpV6().getTechnology()))
        {
            networkEventTriggered = sendNetworkEvent(27210);
        }
        // Only the mobile ISP id and name are compared, so other mobile changes send no event.
        if (!areStringsEquals(oldInfo.getMobile().getIspId(), newInfo.getMobile().getIspId()) || !areStringsEquals(oldInfo.getMobile().getIspName(), newInfo.getMobile().getIspName()))
        {
            networkEventTriggered = sendNetworkEvent(27400);
        }

        // Any detected change is followed by a general network update event
        if (networkEventTriggered)
        {
            sendNetworkEvent(26100);

        }

    }

    private void  broadcastMsg(Intent intent) {
        // Get local broadcast manager instance
        LocalBroadcastManager localBroadcaster = LocalBroadcastManager.getInstance(this);

        // Sends local broadcast
        localBroadcaster.sendBroadcast(intent);
    }

    /**
     * Notifies the app with 20020 only if the engine had started. The stop flags are set before
     * any unbinding.
     */
    private void hardStop() {
        if (mEngineStarted)
        {
            try {
                if(aidlActivity != null)
                    aidlActivity.getEvent(20020);
            } catch (RemoteException e) {
            }
        }
        mEngineStarted = false;
        shouldStopTest=shouldStop = true;

        // Browsing and streaming are unbound only when their state field equals 2.
        if (browsingService==2){

            try { ctx.unbindService(browsingServiceConnection); } catch (Exception e) {
            }

        }

        if (streamingService==2){

            try { ctx.unbindService(streamingServiceConnection); } catch (Exception e) {
            }

        }

        // A non-null thread field marks that a bind was attempted. Each unbind is wrapped because
        // unbinding a connection that is not bound throws IllegalArgumentException.
        if (null!=testServiceThread) {
            try {
                ctx.unbindService(testServiceConnection);
            } catch (Exception e) {
            }
        }

        if (null!=authServiceThread) {
            try {
                ctx.unbindService(authServiceConnection);
            } catch (Exception e) {
            }
        }

        if (null!=networkServiceThread) {
            try {
                ctx.unbindService(networkDeviceServiceConnection);
            } catch (Exception e) {
            }

        }
        // Clearing these lets a later call skip the unbinds. The network thread field is left as
        // it is.
        authServiceThread =null;
        testServiceThread =null;
        // The pool is shut down before stopSelf, so no new decode tasks are accepted once stopping
        // begins.
        mDecodeThreadPool.shutdown();

        logDebug("Stopping service.");
        stopSelf();

    }

    /**
     * Moves each row of the older result table into the store used by GsonResultTable, on a
     * background thread. A row is saved to the new store before it is removed from the old one. A
     * failure between the two steps leaves the row in the old table to be migrated again, rather
     * than lost.
     */
    private void migrateResultDatabaseIdNeeded() {
        Thread dbc = new Thread(new Runnable() {
            public void run() {
                ResultTable resultTable = new ResultTable(BridgeService.getCtx(BridgeService.this));

                List<ResultModel> resultModelList = resultTable.getallResults();
                resultTable.close();
               if (resultModelList !=null) {
                   // The file is deleted only when it holds no rows. After a run that migrates 3
                   // rows, the file stays with 0 rows, and the next call deletes it. After that,
                   // the exists check below skips migration entirely.
                   if (resultModelList.size() == 0) {
                       BridgeService.getCtx(BridgeService.this).getDatabasePath("jaldenia_results_table.db").delete();
                   }
                   for (int i = 0; i < resultModelList.size(); i++) {
                       final JaldeniaTestResultPrivate jaldeniaTestResultPrivate = new JaldeniaTestResultPrivate();
                       // Every migrated result gets the current run id and global status 1001,
                       // whatever the row held.
                       jaldeniaTestResultPrivate.setScenarioRunId(EngineSingleton.getInstance().getRunId());
                       jaldeniaTestResultPrivate.setResultId(resultModelList.get(i).getID());
                       jaldeniaTestResultPrivate.setGlobalStatus(1001);
                       jaldeniaTestResultPrivate.setDateStart(resultModelList.get(i).getDateTimeUTC().getTime());
                       jaldeniaTestResultPrivate.getShare().setPictureUrl(resultModelList.get(i).getSharePictureURL());
                       // Row type 0 maps to config type 7 and also carries browse, stream and
                       // score values. Row type 1 maps to 4. Any other row type keeps the config
                       // type the result already had.
                       if (resultModelList.get(i).getType() == 0)
                       {
                           jaldeniaTestResultPrivate.getConfig().setType(7);
                           jaldeniaTestResultPrivate.getBrowse().setPerformanceRateAverage(resultModelList.get(i).getBrowsePRAverage());
                           jaldeniaTestResultPrivate.getStream().setPerformanceRateAverage(resultModelList.get(i).getStreamPRAverage());
                           jaldeniaTestResultPrivate.setScore(resultModelList.get(i).getScore());
                       }
                       if (resultModelList.get(i).getType() == 1)
                       {
                           jaldeniaTestResultPrivate.getConfig().setType(4);
                       }

                       jaldeniaTestResultPrivate.getSpeed().getPool().setPoolId((int) resultModelList.get(i).getPoolId());
                       jaldeniaTestResultPrivate.getSpeed().getPool().setLocationCountry(resultModelList.get(i).getPoolLocationCountryIso3166());
                       jaldeniaTestResultPrivate.getSpeed().getPool().setName(resultModelList.get(i).getPoolName());
                       jaldeniaTestResultPrivate.getSpeed().getDownload().setAverageExcludingSlowStart(resultModelList.get(i).getDownloadAvg());
                       jaldeniaTestResultPrivate.getSpeed().getDownload().setPeak(resultModelList.get(i).getDownloadMax());
                       jaldeniaTestResultPrivate.getSpeed().getUpload().setAverageExcludingSlowStart(resultModelList.get(i).getUploadAvg());
                       jaldeniaTestResultPrivate.getSpeed().getUpload().setPeak(resultModelList.get(i).getUploadMax());
                       jaldeniaTestResultPrivate.getSpeed().getLatency().setMinimum(resultModelList.get(i).getLatencyMin());
                       jaldeniaTestResultPrivate.getSpeed().getLatency().setAverage(resultModelList.get(i).getLatencyAvg());
                       jaldeniaTestResultPrivate.getSpeed().getLatency().setJitter(resultModelList.get(i).getLatencyJitter());
                       // getNetworkType() must not return null, since a switch on a null String
                       // throws NullPointerException. Strings not listed map to type 2000 on both
                       // the start and end network.
                       switch (resultModelList.get(i).getNetworkType()) {
                           case "wifi": jaldeniaTestResultPrivate.getNetworkStart().setType(2001);
                               jaldeniaTestResultPrivate.getNetworkEnd().setType(2001);
                               jaldeniaTestResultPrivate.getNetworkStart().getWifi().setSignalRssi(resultModelList.get(i).getRssiStart());
                               jaldeniaTestResultPrivate.getNetworkEnd().getWifi().setSignalRssi(resultModelList.get(i).getRssiEnd());
                               jaldeniaTestResultPrivate.getNetworkStart().getWifi().setSsid(resultModelList.get(i).getNetworkName());
                               jaldeniaTestResultPrivate.getNetworkStart().getIpV4().setIspName(resultModelList.get(i).getNetworkOperatorName());
                               break;
                           case "mobile":
                               jaldeniaTestResultPrivate.getNetworkStart().setType(2002);
                               jaldeniaTestResultPrivate.getNetworkEnd().setType(2002);
                               jaldeniaTestResultPrivate.getNetworkStart().getMobile().getSignal().setRssi(resultModelList.get(i).getRssiStart());
                               jaldeniaTestResultPrivate.getNetworkEnd().getMobile().getSignal().setRssi(resultModelList.get(i).getRssiEnd());
                               jaldeniaTestResultPrivate.getNetworkStart().getMobile().setNetworkMcc(resultModelList.get(i).getNetworkMcc());
                               jaldeniaTestResultPrivate.getNetworkStart().getMobile().setNetworkMnc(resultModelList.get(i).getNetworkMnc());
                               jaldeniaTestResultPrivate.getNetworkStart().getMobile().setNetworkOperator(resultModelList.get(i).getNetworkName());
                               jaldeniaTestResultPrivate.getNetworkStart().getMobile().setIspName(resultModelList.get(i).getNetworkOperatorName());
                               jaldeniaTestResultPrivate.getNetworkStart().getMobile().setSimMcc(resultModelList.get(i).getSimMcc());
                               jaldeniaTestResultPrivate.getNetworkStart().getMobile().setSimMnc(resultModelList.get(i).getSimMnc());
                               jaldeniaTestResultPrivate.getNetworkStart().getMobile().setSimOperator(resultModelList.get(i).getSimOperatorName());
                               jaldeniaTestResultPrivate.getNetworkStart().getMobile().setTechnologyShort(resultModelList.get(i).getNetworkMode());
                               // Uses the readable name from CELLULAR_NETWORK_MODES when the mode
                               // is listed there, otherwise the raw mode string.
                               if (NetworkDeviceUtils.CELLULAR_NETWORK_MODES.get(resultModelList.get(i).getNetworkMode()) !=null)
                               jaldeniaTestResultPrivate.getNetworkStart().getMobile().setTechnology(NetworkDeviceUtils.CELLULAR_NETWORK_MODES.get(resultModelList.get(i).getNetworkMode()).modeReadable);
                               else jaldeniaTestResultPrivate.getNetworkStart().getMobile().setTechnology(resultModelList.get(i).getNetworkMode());
                               // The stored generation is a bare number, so "4" becomes "4G" here
                               // and generationShort 4 below. A non-numeric value keeps only the
                               // text form and leaves generationShort unset.
                               jaldeniaTestResultPrivate.getNetworkStart().getMobile().setGeneration(resultModelList.get(i).getNetworkCellGen() + "G");
                               try {
                                   jaldeniaTestResultPrivate.getNetworkStart().getMobile().setGenerationShort(Integer.parseInt(resultModelList.get(i).getNetworkCellGen()));
                               } catch (NumberFormatException e) {
                               }
                               break;
                           case "ethernet": jaldeniaTestResultPrivate.getNetworkStart().setType(2003);
                               jaldeniaTestResultPrivate.getNetworkEnd().setType(2003);
                               break;
                           case "other": jaldeniaTestResultPrivate.getNetworkStart().setType(2010);
                               jaldeniaTestResultPrivate.getNetworkEnd().setType(2010);
                               break;
                           default: jaldeniaTestResultPrivate.getNetworkStart().setType(2000);
                               jaldeniaTestResultPrivate.getNetworkEnd().setType(2000);
                               break;
                       }

                       // Strings not listed here leave the start location type unchanged.
                       switch (resultModelList.get(i).getLocationType()) {
                           case "gps":  jaldeniaTestResultPrivate.getLocationStart().setType(3003);
                               break;
                           case "network":  jaldeniaTestResultPrivate.getLocationStart().setType(3002);
                               break;
                           case "geoip":  jaldeniaTestResultPrivate.getLocationStart().setType(3001);
                               break;
                           case "none":  jaldeniaTestResultPrivate.getLocationStart().setType(3000);
                               break;
                           case "fused":  jaldeniaTestResultPrivate.getLocationStart().setType(3004);
                               break;
                       }

                       jaldeniaTestResultPrivate.getLocationStart().setAccuracy(resultModelList.get(i).getLocationAccuracy());
                       jaldeniaTestResultPrivate.getLocationStart().setLatitude(resultModelList.get(i).getLocationLat());
                       jaldeniaTestResultPrivate.getLocationStart().setLongitude(resultModelList.get(i).getLocationLng());
                       jaldeniaTestResultPrivate.getLocationGeocoding().setCountry(resultModelList.get(i).getLocationCountry());
                       jaldeniaTestResultPrivate.getLocationGeocoding().setAal1(resultModelList.get(i).getLocationAal1());
                       jaldeniaTestResultPrivate.getLocationGeocoding().setAal2(resultModelList.get(i).getLocationAal2());
                       jaldeniaTestResultPrivate.getLocationGeocoding().setLocality(resultModelList.get(i).getLocationLocality());
                       jaldeniaTestResultPrivate.getLocationGeocoding().setFullAddress(resultModelList.get(i).getLocationFullAddress());
                       jaldeniaTestResultPrivate.setGlobalBytesTransferred(resultModelList.get(i).getBytesTransferred());
                       // Built from the start network filled in above, so this must stay after the
                       // network switch.
                       jaldeniaTestResultPrivate.setNetworkBest(new JaldeniaNetworkPrivate(jaldeniaTestResultPrivate.getNetworkStart()));

                       GsonResultTable.SaveResultInLocalDb(getContext(), jaldeniaTestResultPrivate);
                       ResultTable resultTable2 = new ResultTable(BridgeService.getCtx(BridgeService.this));
                       resultTable2.remove(jaldeniaTestResultPrivate.getResultId());
                       resultTable2.close();

                   }

               }

            }
        });
        // The thread starts only when the old database file exists, so installs without it do no
        // work here.
        if (ctx.getDatabasePath("jaldenia_results_table.db").exists()) {
            dbc.start();
        }
    }

}
