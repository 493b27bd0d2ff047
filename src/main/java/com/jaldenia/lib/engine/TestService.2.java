package com.jaldenia.lib.engine;

import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.gson.Gson;
import java.util.ArrayList;

/**
 * Turns engine events into part and test statuses. Per-call state comes from the engine singleton,
 * plus the scenario type and temporary stream data held here.
 */
public class TestService extends EngineService {
    private Context ctx;
    private int actualScenarioType;
    private SparseArray<StreamInfo> tmpStreamInfo = null;
    private long tmpStreamTotalByte = 0;


    // Settles the statuses of the test parts from the last received event and the one before it
    private void getLastData(int event, Intent intent, int previousEvent){

        // The first switch settles the part that was running before the current event. The second
        // switch settles the part ended by the current event and can overwrite what the first one
        // set.
        switch(previousEvent){
            case 30130:
            case 40000:
            case 40010:
            case 40020: {
                // These events set the whole test's status, not a single part's, and force cancel
                // code 14.
                EngineSingleton.getInstance().getTest().setGlobalStatus(1003);
                EngineSingleton.getInstance().setCanceled(14);
                break;
            }
            case 31130: {

                // Interrupt event 26700 turns the part into 1003 with cancel code 14. Any other
                // interrupt event ends the part with 1004.
                if(EngineSingleton.getInstance().getTest().getInterruptEvent() == 26700){
                    EngineSingleton.getInstance().getTest().getSpeed().setStatus(1003);
                    EngineSingleton.getInstance().setCanceled(14);
                }
                else
                    EngineSingleton.getInstance().getTest().getSpeed().setStatus(1004);

                break;
            }
            case 31140: {
                EngineSingleton.getInstance().setCanceled(14);
                break;
            }
            case 32300:
            case 32440:
            case 33300:
            case 33440: {
                EngineSingleton.getInstance().getTest().getSpeed().setStatus(1004);

                // The status is first set to 1004 as a default, then overridden by cancel codes
                // 10, 11, 12 and 14. Any other code, such as 16, keeps 1004.
                if(EngineSingleton.getInstance().getCanceled()==10)
                    EngineSingleton.getInstance().getTest().getSpeed().setStatus(1002);
                else if(EngineSingleton.getInstance().getCanceled()==11)
                    EngineSingleton.getInstance().getTest().getSpeed().setStatus(1006);
                else if(EngineSingleton.getInstance().getCanceled()==12)
                    EngineSingleton.getInstance().getTest().getSpeed().setStatus(1007);
                else if(EngineSingleton.getInstance().getCanceled()==14)
                    EngineSingleton.getInstance().getTest().getSpeed().setStatus(1003);

                // This check runs after the cancel-code mapping, so the extra wins over any
                // earlier result: the speed status ends as 1003 and the cancel code as 14,
                // whatever they were before.
                if(intent.getBooleanExtra("FORCE_ERROR_STATUS", false)){
                    EngineSingleton.getInstance().setCanceled(14);
                    EngineSingleton.getInstance().getTest().getSpeed().setStatus(1003);
                }

                // This is called only after the status and cancel code are final, so it sees the
                // settled values.
                EngineSingleton.getInstance().getTest().getSpeed().finalCheckForExceptions();
                break;
            }
            case 34300: {
                EngineSingleton.getInstance().getTest().getSpeed().setStatus(1004);

                if(EngineSingleton.getInstance().getCanceled()==10)
                    EngineSingleton.getInstance().getTest().getSpeed().setStatus(1002);
                else if(EngineSingleton.getInstance().getCanceled()==11)
                    EngineSingleton.getInstance().getTest().getSpeed().setStatus(1006);
                else if(EngineSingleton.getInstance().getCanceled()==12)
                    EngineSingleton.getInstance().getTest().getSpeed().setStatus(1007);
                else if(EngineSingleton.getInstance().getCanceled()==14)
                    EngineSingleton.getInstance().getTest().getSpeed().setStatus(1003);

                EngineSingleton.getInstance().getTest().getSpeed().finalCheckForExceptions();
                break;
            }
            case 35030: {

                if(EngineSingleton.getInstance().getTest().getInterruptEvent() == 26700){
                    EngineSingleton.getInstance().getTest().getBrowse().setStatus(1003);
                    EngineSingleton.getInstance().setCanceled(14);
                }
                else
                    EngineSingleton.getInstance().getTest().getBrowse().setStatus(1004);

                break;
            }
            case 36030:
            case 36230: {

                if(EngineSingleton.getInstance().getTest().getInterruptEvent() == 26700){
                    EngineSingleton.getInstance().getTest().getStream().setStatus(1003);
                    EngineSingleton.getInstance().setCanceled(14);
                }
                else
                    EngineSingleton.getInstance().getTest().getStream().setStatus(1004);

                break;
            }
            case 36130: {
                logDebug("GetLastData: JaldeniaEventTestStreamFetchError");
                EngineSingleton.getInstance().setCanceled(14);
                EngineSingleton.getInstance().getTest().getStream().setStatus(1003);
                break;
            }
            case 36140: {
                logDebug("GetLastData: JaldeniaEventTestStreamFetchFailure");
                // Code 16 matches none of the cancel-code mappings below, so a later stream event
                // in 36000, 36100 or 36200 keeps status 1004 instead of overwriting it.
                EngineSingleton.getInstance().setCanceled(16);
                EngineSingleton.getInstance().getTest().getStream().setStatus(1004);
                break;
            }
            case 36440: {
                logDebug("STREAM2");
                EngineSingleton.getInstance().getTest().getStream().setStatus(1003);
                EngineSingleton.getInstance().setCanceled(14);
                break;
            }
        }

        // This switch runs after the one on previousEvent, so it sees the cancel code that switch
        // may have just set. For example, previousEvent 31130 with interrupt event 26700 sets the
        // code to 14, and event 31100 then turns the speed status into 1003.
        switch(event){
            case 31100: {
                EngineSingleton.getInstance().getTest().getSpeed().setStatus(1004);

                if(EngineSingleton.getInstance().getCanceled()==10)
                    EngineSingleton.getInstance().getTest().getSpeed().setStatus(1002);
                else if(EngineSingleton.getInstance().getCanceled()==11)
                    EngineSingleton.getInstance().getTest().getSpeed().setStatus(1006);
                else if(EngineSingleton.getInstance().getCanceled()==12)
                    EngineSingleton.getInstance().getTest().getSpeed().setStatus(1007);
                else if(EngineSingleton.getInstance().getCanceled()==14)
                    EngineSingleton.getInstance().getTest().getSpeed().setStatus(1003);

                EngineSingleton.getInstance().getTest().getSpeed().finalCheckForExceptions();
                break;
            }
            case 32030: {
                // Speed results are settled on this event only for scenario types 1, 4, 7 and 8.
                // Other types leave the speed status unchanged.
                if(actualScenarioType == 1 || actualScenarioType == 4 || actualScenarioType == 7 || actualScenarioType == 8) {
                    EngineSingleton.getInstance().getTest().getSpeed().setStatus(1004);

                    if (EngineSingleton.getInstance().getCanceled() == 10)
                        EngineSingleton.getInstance().getTest().getSpeed().setStatus(1002);
                    else if (EngineSingleton.getInstance().getCanceled() == 11)
                        EngineSingleton.getInstance().getTest().getSpeed().setStatus(1006);
                    else if (EngineSingleton.getInstance().getCanceled() == 12)
                        EngineSingleton.getInstance().getTest().getSpeed().setStatus(1007);
                    else if (EngineSingleton.getInstance().getCanceled() == 14)
                        EngineSingleton.getInstance().getTest().getSpeed().setStatus(1003);

                    EngineSingleton.getInstance().getTest().getSpeed().finalCheckForExceptions();
                }
                break;
            }
            case 33000: {
                // Same settling as above, but for scenario types 2, 4, 7 and 9.
                if(actualScenarioType == 2 || actualScenarioType == 4 || actualScenarioType == 7 || actualScenarioType == 9) {
                    EngineSingleton.getInstance().getTest().getSpeed().setStatus(1004);

                    if (EngineSingleton.getInstance().getCanceled() == 10)
                        EngineSingleton.getInstance().getTest().getSpeed().setStatus(1002);
                    else if (EngineSingleton.getInstance().getCanceled() == 11)
                        EngineSingleton.getInstance().getTest().getSpeed().setStatus(1006);
                    else if (EngineSingleton.getInstance().getCanceled() == 12)
                        EngineSingleton.getInstance().getTest().getSpeed().setStatus(1007);
                    else if (EngineSingleton.getInstance().getCanceled() == 14)
                        EngineSingleton.getInstance().getTest().getSpeed().setStatus(1003);

                    EngineSingleton.getInstance().getTest().getSpeed().finalCheckForExceptions();
                }
                break;
            }
            case 34000: {
                // Same settling, for scenario types 3, 4 and 7 only.
                if(actualScenarioType == 3 || actualScenarioType == 4 || actualScenarioType == 7) {
                    EngineSingleton.getInstance().getTest().getSpeed().setStatus(1004);

                    if (EngineSingleton.getInstance().getCanceled() == 10)
                        EngineSingleton.getInstance().getTest().getSpeed().setStatus(1002);
                    else if (EngineSingleton.getInstance().getCanceled() == 11)
                        EngineSingleton.getInstance().getTest().getSpeed().setStatus(1006);
                    else if (EngineSingleton.getInstance().getCanceled() == 12)
                        EngineSingleton.getInstance().getTest().getSpeed().setStatus(1007);
                    else if (EngineSingleton.getInstance().getCanceled() == 14)
                        EngineSingleton.getInstance().getTest().getSpeed().setStatus(1003);

                    EngineSingleton.getInstance().getTest().getSpeed().finalCheckForExceptions();
                }
                break;
            }
            case 35000: {
                EngineSingleton.getInstance().getTest().getBrowse().setStatus(1004);

                if (EngineSingleton.getInstance().getCanceled() == 10)
                    EngineSingleton.getInstance().getTest().getBrowse().setStatus(1002);
                else if (EngineSingleton.getInstance().getCanceled() == 11)
                    EngineSingleton.getInstance().getTest().getBrowse().setStatus(1006);
                else if (EngineSingleton.getInstance().getCanceled() == 12)
                    EngineSingleton.getInstance().getTest().getBrowse().setStatus(1007);
                else if (EngineSingleton.getInstance().getCanceled() == 14)
                    EngineSingleton.getInstance().getTest().getBrowse().setStatus(1003);

                EngineSingleton.getInstance().getTest().getBrowse().finalCheckForExceptions();
                break;
            }
            case 35300: {
                // Placeholders and stats for browse are produced only for scenario types 5 and 7.
                if(actualScenarioType == 5 || actualScenarioType == 7) {
                    EngineSingleton.getInstance().getTest().getBrowse().setStatus(1005);
                    new ArrayList<>();
                    // Report the URLs left untested: the current one with status 1010, the following ones with 1008
                    if (EngineSingleton.getInstance().getTest().getBrowse().getSamples() != null && EngineSingleton.getInstance().getTest().getBrowse().getSamples().size() < EngineSingleton.getInstance().getTest().getConfig().getBrowse().getUrls().size()) {
                        // The sample count is the index of the first URL with no result, and the
                        // size check above keeps that index within the configured URLs. For
                        // example, with 5 URLs and 2 samples, URL 2 is sent with status 1010 and
                        // URLs 3 and 4 with 1008.
                        int nbrun = EngineSingleton.getInstance().getTest().getBrowse().getSamples().size();
                        JaldeniaTestBrowseSamplePrivate nbse = new JaldeniaTestBrowseSamplePrivate();
                        nbse.setBytesTransferred(0L);
                        nbse.setLoadingTime(0L);
                        nbse.setPerformanceRate(0.0);
                        nbse.setProgress(0.0);
                        nbse.setStatus(1010);
                        nbse.setUrl(EngineSingleton.getInstance().getTest().getConfig().getBrowse().getUrls().get(nbrun));
                        // With auto URLs, the id comes from the browsing response at the same
                        // index. That list must be at least as long as the configured URL list.
                        if (EngineSingleton.getInstance().getTest().getConfig().getBrowse().isUrlsAuto())
                            nbse.setUrlId(EngineSingleton.getInstance().getBrowsingResponse().getBrowseConfig().getuRLs().get(nbrun).getId());

                        // EVENT is always 80004, and SUB_EVENT and REAL_EVENT carry the same
                        // value. DATA holds the sample as Gson JSON. The broadcast is local and
                        // needs ctx to be set.
                        Intent eventIntent = new Intent("controller_event_service");
                        eventIntent.putExtra("EVENT", 80004);
                        eventIntent.putExtra("SUB_EVENT", 35420);
                        eventIntent.putExtra("REAL_EVENT", 35420);
                        Gson g = new Gson();
                        eventIntent.putExtra("DATA", g.toJson(nbse));
                        LocalBroadcastManager.getInstance(ctx).sendBroadcast(eventIntent);
                        // Every placeholder broadcast is followed by a 200 ms pause, so three
                        // remaining URLs block this thread for about 600 ms. An interrupt only
                        // ends the current pause: the flag is cleared and later pauses still run.
                        try {
                            Thread.sleep(200L);
                        } catch (InterruptedException e) {
                        }

                        for (int nb = nbrun + 1; nb < EngineSingleton.getInstance().getTest().getConfig().getBrowse().getUrls().size(); nb++) {
                            JaldeniaTestBrowseSamplePrivate nbseWaiting = new JaldeniaTestBrowseSamplePrivate();
                            nbseWaiting.setBytesTransferred(0L);
                            nbseWaiting.setLoadingTime(0L);
                            nbseWaiting.setPerformanceRate(0.0);
                            nbseWaiting.setProgress(0.0);
                            nbseWaiting.setStatus(1008);
                            nbseWaiting.setUrl(EngineSingleton.getInstance().getTest().getConfig().getBrowse().getUrls().get(nb));
                            if (EngineSingleton.getInstance().getTest().getConfig().getBrowse().isUrlsAuto())
                                nbseWaiting.setUrlId(EngineSingleton.getInstance().getBrowsingResponse().getBrowseConfig().getuRLs().get(nb).getId());

                            Intent waitingIntent = new Intent("controller_event_service");
                            waitingIntent.putExtra("EVENT", 80004);
                            waitingIntent.putExtra("SUB_EVENT", 35420);
                            waitingIntent.putExtra("REAL_EVENT", 35420);
                            waitingIntent.putExtra("DATA", new Gson().toJson(nbseWaiting));
                            LocalBroadcastManager.getInstance(ctx).sendBroadcast(waitingIntent);
                            try {
                                Thread.sleep(200L);
                            } catch (InterruptedException e) {
                            }
                        }
                    }
                    // The browse default here is 1005, not the 1004 used by the other parts. It is
                    // set again after the placeholders are reported so the cancel-code mapping
                    // starts from it.
                    EngineSingleton.getInstance().getTest().getBrowse().setStatus(1005);

                    if (EngineSingleton.getInstance().getCanceled() == 10)
                        EngineSingleton.getInstance().getTest().getBrowse().setStatus(1002);
                    else if (EngineSingleton.getInstance().getCanceled() == 11)
                        EngineSingleton.getInstance().getTest().getBrowse().setStatus(1006);
                    else if (EngineSingleton.getInstance().getCanceled() == 12)
                        EngineSingleton.getInstance().getTest().getBrowse().setStatus(1007);
                    else if (EngineSingleton.getInstance().getCanceled() == 14)
                        EngineSingleton.getInstance().getTest().getBrowse().setStatus(1003);

                    // Stats are computed once the status is settled and before the final exception
                    // check.
                    EngineSingleton.getInstance().getTest().getBrowse().computeStats();
                    EngineSingleton.getInstance().getTest().getBrowse().finalCheckForExceptions();
                }
                break;
            }

            case 36000:
            case 36100:
            case 36200: {
                EngineSingleton.getInstance().getTest().getStream().setStatus(1004);

                if(EngineSingleton.getInstance().getCanceled()==10)
                    EngineSingleton.getInstance().getTest().getStream().setStatus(1002);
                else if(EngineSingleton.getInstance().getCanceled()==11)
                    EngineSingleton.getInstance().getTest().getStream().setStatus(1006);
                else if(EngineSingleton.getInstance().getCanceled()==12)
                    EngineSingleton.getInstance().getTest().getStream().setStatus(1007);
                else if(EngineSingleton.getInstance().getCanceled()==14)
                    EngineSingleton.getInstance().getTest().getStream().setStatus(1003);

                EngineSingleton.getInstance().getTest().getStream().finalCheckForExceptions();
                break;
            }

            case 36300: {
                // Placeholders and stats for stream are produced only for scenario types 6 and 7.
                if(actualScenarioType == 6 || actualScenarioType == 7) {
                    logDebug("STREAM1");
                    // Report the resolutions left untested: the current one with status 1010, the following ones with 1008
                    if (EngineSingleton.getInstance().getTest().getStream().getSamples() != null && EngineSingleton.getInstance().getTest().getStream().getSamples().size() < EngineSingleton.getInstance().getTest().getConfig().getStream().getResolutions().size()) {
                        // Unlike the browse loop, this one starts at the first missing index
                        // itself and picks 1010 or 1008 inside the loop. For example, with 4
                        // resolutions and 1 sample, resolution 1 gets 1010 and resolutions 2 and 3
                        // get 1008.
                        int nbrun = EngineSingleton.getInstance().getTest().getStream().getSamples().size();
                        for (int nb = nbrun; nb < EngineSingleton.getInstance().getTest().getConfig().getStream().getResolutions().size(); nb++) {
                            JaldeniaTestStreamSamplePrivate nbss = new JaldeniaTestStreamSamplePrivate();
                            if(nb == nbrun)
                                nbss.setStatus(1010);
                            else
                                nbss.setStatus(1008);
                            nbss.setResolution(EngineSingleton.getInstance().getTest().getConfig().getStream().getResolutions().get(nb));

                            nbss.setPerformanceRate(0.0);
                            nbss.setBufferingTime(0L);
                            nbss.setLoadingTime(0L);
                            nbss.setBufferingCount(0);
                            nbss.setBytesTransferred(0L);
                            nbss.setPlayingTime(0.0);
                            nbss.setProgress(0.0);

                            Intent eventIntent = new Intent("controller_event_service");
                            eventIntent.putExtra("EVENT", 80004);
                            eventIntent.putExtra("SUB_EVENT", 36420);
                            eventIntent.putExtra("REAL_EVENT", 36420);
                            Gson g = new Gson();
                            eventIntent.putExtra("DATA", g.toJson(nbss));
                            LocalBroadcastManager.getInstance(ctx).sendBroadcast(eventIntent);
                            try {
                                Thread.sleep(200L);
                            } catch (InterruptedException e) {
                            }
                        }
                    }
                    // No default status is set before this mapping. If the cancel code is none of
                    // these four, the stream status stays whatever it was before this event.
                    if(EngineSingleton.getInstance().getCanceled()==10)
                        EngineSingleton.getInstance().getTest().getStream().setStatus(1002);
                    else if(EngineSingleton.getInstance().getCanceled()==11)
                        EngineSingleton.getInstance().getTest().getStream().setStatus(1006);
                    else if(EngineSingleton.getInstance().getCanceled()==12)
                        EngineSingleton.getInstance().getTest().getStream().setStatus(1007);
                    else if(EngineSingleton.getInstance().getCanceled()==14)
                        EngineSingleton.getInstance().getTest().getStream().setStatus(1003);

                    EngineSingleton.getInstance().getTest().getStream().computeStats();

                    EngineSingleton.getInstance().getTest().getStream().finalCheckForExceptions();
                    // The temporary stream data is reset only on this path, for scenario types 6
                    // and 7. It is cleared after the stats for this run are computed.
                    tmpStreamInfo = null;
                    tmpStreamTotalByte = 0;
                }
                break;
            }
        }

        // This runs on every call, whatever the event. In scenario 7, a browse or stream part
        // still at 1000 is marked 1008.
        if(actualScenarioType == 7){
            if(EngineSingleton.getInstance().getTest().getBrowse().getStatus() == 1000)
                EngineSingleton.getInstance().getTest().getBrowse().setStatus(1008);
            if(EngineSingleton.getInstance().getTest().getStream().getStatus() == 1000)
                EngineSingleton.getInstance().getTest().getStream().setStatus(1008);
        }

    }
}
