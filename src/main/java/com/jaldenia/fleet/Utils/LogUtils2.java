/*
 * Collects timestamped diagnostic lines in two in-memory lists, a normal buffer and a restart
 * buffer. It then packs a buffer into a JSON record stored through LogTable2, and later hands
 * stored records one at a time to PushLogsFactory2. Event lines are built from the engine
 * singleton's current network, test and result state, chosen by event id; memory lines come from
 * ActivityManager, Runtime and Debug. Each list is its own lock: toMem and toRestartMem append
 * under it, and the save path reads, inserts and optionally clears under that same lock. Sending
 * waits for sendWorkInProgress to be false and for no tests to be active, and it deletes the first
 * stored row instead of sending it when that row has a positive id and null text.
 */
package com.jaldenia.fleet.Utils;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Debug;
import android.text.format.Formatter;

import com.jaldenia.fleet.AppSingleton;
import com.jaldenia.fleet.Cid.PushLogsFactory2;
import com.jaldenia.fleet.ConstantApp.Constants;
import com.jaldenia.fleet.ConstantApp.Prefs;
import com.jaldenia.fleet.Db.LogModel2;
import com.jaldenia.fleet.Db.LogTable2;
import com.jaldenia.lib.engine.JaldeniaEngine;
import com.jaldenia.lib.engine.JaldeniaNetworkMobileCarrier;
import com.jaldenia.lib.engine.JaldeniaTestBitrateSample;
import com.jaldenia.lib.engine.JaldeniaTestBrowseSample;
import com.jaldenia.lib.engine.JaldeniaTestLatencySample;
import com.jaldenia.lib.engine.JaldeniaTestStreamSample;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

/*
* Manage memory LOG
*
*/
public class LogUtils2
{
    /**
     * DecimalFormat pattern giving at least one integer digit and exactly two decimals, so 7.5
     * prints as "7.50" and 0.3 as "0.30"; the progress and performance-rate values below rely on
     * it before a literal "%" is appended.
     */
    private static String mDecimalFormat = "###########0.00";
    /**
     * Normal buffer: each entry is one line already prefixed with a timestamp by toMem. The list
     * object itself is the monitor used by toMem, clearMem and the save path, so replacing it
     * would break that locking.
     */
    private static LinkedList<String> arLogInMem = new LinkedList<>();
    /**
     * Restart buffer, filled by toRestartMem and the *RestartMem entry points and saved
     * separately; like the normal buffer, the list object is its own lock.
     */
    private static LinkedList<String> arLogRestartInMem = new LinkedList<>();
    /**
     * Gate for logSendToWS: set to true before the first stored row is read. It is reset to false
     * here only when nothing is sent; after PushLogsFactory2 is started it stays true until
     * something else sets it back to false.
     */
    public static Boolean sendWorkInProgress = false;
    /**
     * Holds every StringBuffer built by pushBuffer, so each one stays reachable through this
     * static list.
     */
    private static ArrayList<StringBuffer> arBuff = new ArrayList<>();

    /**
     * On ecrit en Memoire une ligne d'event
     */
    private static void _logEventToMem(  int eventId,   boolean isForRestarted)
    {
        // Formater les logs
        DecimalFormat decimalFormat = new DecimalFormat(mDecimalFormat);

        // La string contenant les details de l'event
        String s = "";

        // Picks the detail text for the event id; any id without a case, and 30300, keeps s empty,
        // so only the event name and id are logged.
        switch (eventId)
        {
            // When the network type differs from 2002 the Wi-Fi fields (SSID, BSSID, frequency,
            // RSSI, downlink speed) are written. When it equals 2002 the mobile fields are written
            // instead, followed by cell and signal values read from carrier index 0, so that
            // branch relies on the carrier list holding at least one entry.
            case 26100: s = ( JaldeniaEngine.getInstance().getNetwork().getType() != 2002 )   // WIFI
                        ? "Type=" + JaldeniaEngine.getInstance().getNetwork().getType() + " SSID=" + JaldeniaEngine.getInstance().getNetwork().getWifi().getSsid() + " BSSID=" + JaldeniaEngine.getInstance().getNetwork().getWifi().getBssid() + " Freq=" + JaldeniaEngine.getInstance().getNetwork().getWifi().getFrequency() + " RSSI=" + JaldeniaEngine.getInstance().getNetwork().getWifi().getSignalRssi() + " DLSpeed=" + JaldeniaEngine.getInstance().getNetwork().getDownLinkSpeed()
                        : "Type=" + JaldeniaEngine.getInstance().getNetwork().getType()
                        + " Gen=" + JaldeniaEngine.getInstance().getNetwork().getMobile().getGenerationShort()
                        + " Mode=" + JaldeniaEngine.getInstance().getNetwork().getMobile().getTechnologyShort()
                        + " SimMCC=" + JaldeniaEngine.getInstance().getNetwork().getMobile().getSimMcc()
                        + " SimMNC=" + JaldeniaEngine.getInstance().getNetwork().getMobile().getSimMnc()
                        + " NetMCC=" + JaldeniaEngine.getInstance().getNetwork().getMobile().getNetworkMcc()
                        + " NetMNC=" + JaldeniaEngine.getInstance().getNetwork().getMobile().getNetworkMnc() + " " +

                            "CellId=" + ((JaldeniaNetworkMobileCarrier)JaldeniaEngine.getInstance().getNetwork().getMobile().getCarriers().get(0)).getCell().getCellId()
                        + " Level=" + ((JaldeniaNetworkMobileCarrier)JaldeniaEngine.getInstance().getNetwork().getMobile().getCarriers().get(0)).getSignal().getLevel()
                        + " RSSI=" + ((JaldeniaNetworkMobileCarrier)JaldeniaEngine.getInstance().getNetwork().getMobile().getCarriers().get(0)).getSignal().getRssi()
                        + " RSCP=" + ((JaldeniaNetworkMobileCarrier)JaldeniaEngine.getInstance().getNetwork().getMobile().getCarriers().get(0)).getSignal().getRscp()
                        + " RSRP=" + ((JaldeniaNetworkMobileCarrier)JaldeniaEngine.getInstance().getNetwork().getMobile().getCarriers().get(0)).getSignal().getRsrp()
                        + " RSRQ=" + ((JaldeniaNetworkMobileCarrier)JaldeniaEngine.getInstance().getNetwork().getMobile().getCarriers().get(0)).getSignal().getRsrq()
                        + " ARFCN=" + ((JaldeniaNetworkMobileCarrier)JaldeniaEngine.getInstance().getNetwork().getMobile().getCarriers().get(0)).getCell().getArfcn();
                        break;
            // Gives the position within the test run as current/total, e.g. current index 2 of 5
            // tests yields "Test=2/5", followed by the configured test type and metadata.
            case 30110: s = "Test=" + JaldeniaEngine.getInstance().getInfo().getTestCurrentIndex() + "/" + JaldeniaEngine.getInstance().getInfo().getTestsTotal() + " Type=" + JaldeniaEngine.getInstance().getTest().getConfig().getType() + " TestMetadata=" + JaldeniaEngine.getInstance().getTest().getConfig().getMetadata();
                        break;
            // Logs the engine's wait before the next test, exactly as returned.
            case 30210: s = "TimeBeforeNextTest=" + JaldeniaEngine.getInstance().getTest().getTimeBeforeNextTest();
                        break;
            // Starts with the speed pool id. It then adds the download, upload and latency URLs of
            // the first download server entry, and ends with the configured download file type and
            // size and the upload file size.
            case 31110: s = "PoolId=" + JaldeniaEngine.getInstance().getTest().getSpeed().getPool().getPoolId() + " "


                    + (JaldeniaEngine.getInstance().getTest().getSpeed().getDownload().getServersStats() != null && JaldeniaEngine.getInstance().getTest().getSpeed().getDownload().getServersStats().size() > 0 && JaldeniaEngine.getInstance().getTest().getSpeed().getDownload().getServersStats().get(0) != null
                            ? "DLURL0=" + JaldeniaEngine.getInstance().getTest().getSpeed().getDownload().getServersStats().get(0).getServer().getDownloadUrl() + " ULURL0=" + JaldeniaEngine.getInstance().getTest().getSpeed().getDownload().getServersStats().get(0).getServer().getUploadUrl() + " LATURL0=" +  JaldeniaEngine.getInstance().getTest().getSpeed().getDownload().getServersStats().get(0).getServer().getLatencyUrl() + " "
                            : "DLURL0=_ ULURL0=_ LATURL0=_ ")

                    + "DLFileType=" + JaldeniaEngine.getInstance().getTest().getConfig().getSpeed().getDownload().getFileType() + " DLFileSize=" + JaldeniaEngine.getInstance().getTest().getConfig().getSpeed().getDownload().getFileSize() + " ULFileSize=" + JaldeniaEngine.getInstance().getTest().getConfig().getSpeed().getUpload().getFileSize();
                        break;
            // This id has a case only so that it adds no details; the result is the same as an
            // unknown id.
            case 30300:
                        // Pas de details
                        break;
            // Logs the id of the engine's last stored result.
            case 37210: s = "TestID=" + JaldeniaEngine.getInstance().getLastResult().getResultId();
                        break;
            case 32110: // Ajouter le dernier sample
                        // The null and empty checks come first because size() - 1 would be -1 on
                        // an empty list; when they fail, s stays empty and only the event name and
                        // id are written.
                        if (JaldeniaEngine.getInstance().getTest().getSpeed().getDownload().getSamples() != null && JaldeniaEngine.getInstance().getTest().getSpeed().getDownload().getSamples().size() > 0)
                        {
                            // Recuperer le dernier sample
                            List<JaldeniaTestBitrateSample> sampleList =  JaldeniaEngine.getInstance().getTest().getSpeed().getDownload().getSamples();
                            // The last element of the download sample list is taken as the sample
                            // to log. Its three progress values go through decimalFormat and get a
                            // "%" suffix, e.g. 42.0 becomes "42.00%".
                            JaldeniaTestBitrateSample lastSample = sampleList.get(sampleList.size() - 1);
                            // L'ecrir dans les logs
                            s = "Bitrate=" + lastSample.getBitrate() + " Bytes=" + lastSample.getBytesTransferred() + " Duration=" + lastSample.getDuration() + " SS=" + lastSample.getSlowStartPeriod() + " TimeProgressIncSS=" + decimalFormat.format(lastSample.getTimeProgressIncludingSlowStart()) + "% TimeProgressExcSS=" + decimalFormat.format(lastSample.getTimeProgressExcludingSlowStart()) + "% SizeProgressIncSS=" + decimalFormat.format(lastSample.getSizeProgressIncludingSlowStart()) + "%";
                        }
                        break;
            // Download summary: the averages excluding and including slow start, the peak, and the
            // overall speed-test status, which the upload summary also reads.
            case 32410: s = "AvgExcSS=" + JaldeniaEngine.getInstance().getTest().getSpeed().getDownload().getAverageExcludingSlowStart() + " AvgIncSS=" + JaldeniaEngine.getInstance().getTest().getSpeed().getDownload().getAverageIncludingSlowStart() + " Peak=" + JaldeniaEngine.getInstance().getTest().getSpeed().getDownload().getPeak() + " Status=" + JaldeniaEngine.getInstance().getTest().getSpeed().getStatus();
                        break;
            case 33110: // Ajouter le dernier sample
                        // Same guard and format as the download sample above, but reading the
                        // upload sample list.
                        if (JaldeniaEngine.getInstance().getTest().getSpeed().getUpload().getSamples() != null && JaldeniaEngine.getInstance().getTest().getSpeed().getUpload().getSamples().size() > 0)
                        {
                            // Recuperer le dernier sample
                            List<JaldeniaTestBitrateSample> sampleList =  JaldeniaEngine.getInstance().getTest().getSpeed().getUpload().getSamples();
                            // Takes the last upload sample; its fields and formatting match the
                            // download case.
                            JaldeniaTestBitrateSample lastSample = sampleList.get(sampleList.size() - 1);
                            // L'ecrir dans les logs
                            s = "Bitrate=" + lastSample.getBitrate() + " Bytes=" + lastSample.getBytesTransferred() + " Duration=" + lastSample.getDuration() + " SS=" + lastSample.getSlowStartPeriod() + " TimeProgressIncSS=" + decimalFormat.format(lastSample.getTimeProgressIncludingSlowStart()) + "% TimeProgressExcSS=" + decimalFormat.format(lastSample.getTimeProgressExcludingSlowStart()) + "% SizeProgressIncSS=" + decimalFormat.format(lastSample.getSizeProgressIncludingSlowStart()) + "%";
                        }
                        break;
            // Upload summary, built the same way as the download summary but from the upload
            // figures.
            case 33410: s = "AvgExcSS=" + JaldeniaEngine.getInstance().getTest().getSpeed().getUpload().getAverageExcludingSlowStart() + " AvgIncSS=" + JaldeniaEngine.getInstance().getTest().getSpeed().getUpload().getAverageIncludingSlowStart() + " Peak=" + JaldeniaEngine.getInstance().getTest().getSpeed().getUpload().getPeak() + " Status=" + JaldeniaEngine.getInstance().getTest().getSpeed().getStatus();
                        break;
            case 34100: // Ajouter le dernier sample
                        // Guarded like the bitrate cases; only the round-trip latency of the last
                        // latency sample is logged.
                        if (JaldeniaEngine.getInstance().getTest().getSpeed().getLatency().getSamples() != null && JaldeniaEngine.getInstance().getTest().getSpeed().getLatency().getSamples().size() > 0)
                        {
                            // Recuperer le dernier sample
                            List<JaldeniaTestLatencySample> sampleList =  JaldeniaEngine.getInstance().getTest().getSpeed().getLatency().getSamples();
                            JaldeniaTestLatencySample lastSample = sampleList.get(sampleList.size() - 1);
                            // L'ecrir dans les logs
                            s = "RTT=" + lastSample.getLatency();
                        }
                        break;
            // Unlike most events, these keys are followed directly by their values with no "=", so
            // an average of 12 gives "Avg12"; anything parsing these lines must allow for that.
            case 34410: s = "Avg" + JaldeniaEngine.getInstance().getTest().getSpeed().getLatency().getAverage() + " Min" + JaldeniaEngine.getInstance().getTest().getSpeed().getLatency().getMinimum() + " Jit" + JaldeniaEngine.getInstance().getTest().getSpeed().getLatency().getJitter() + " Status" + JaldeniaEngine.getInstance().getTest().getSpeed().getStatus();
                        break;
            // Writes the browse configuration timeouts and timings, then appends one numbered
            // entry per configured URL.
            case 35010: s = "GlobalTimeout=" + JaldeniaEngine.getInstance().getTest().getConfig().getBrowse().getGlobalTimeout() + " UrlTimeout=" + JaldeniaEngine.getInstance().getTest().getConfig().getBrowse().getUrlTimeout() + " FcpTimeout=" + JaldeniaEngine.getInstance().getTest().getConfig().getBrowse().getFcpTimeout() + " IdleTimeBeforeNextUrl=" + JaldeniaEngine.getInstance().getTest().getConfig().getBrowse().getIdleTimeBeforeNextUrl() + " MinTimeBetweenUrlsStarts=" + JaldeniaEngine.getInstance().getTest().getConfig().getBrowse().getMinTimeBetweenUrlsStarts();
                        // Parcourir la liste des URLs
                        if (JaldeniaEngine.getInstance().getTest().getConfig().getBrowse().getUrls() != null && JaldeniaEngine.getInstance().getTest().getConfig().getBrowse().getUrls().size() > 0)
                        {
                            // Numbering starts at 1, so URLs a, b, c produce " URL1=a URL2=b
                            // URL3=c" after the timeout fields.
                            int nbUrls = 1;
                            for (String url : JaldeniaEngine.getInstance().getTest().getConfig().getBrowse().getUrls())
                            {
                                // Each URL is appended with a leading space so the key=value pairs
                                // stay space-separated.
                                s += " URL" + String.valueOf(nbUrls) + "=" + url;

                                // On incremente le nombre d'URL
                                nbUrls += 1;
                            }
                        }
                        break;
            case 35420: // Ajouter le dernier sample
                        // Guarded like the other sample cases; it logs the status, loading time,
                        // byte count and performance rate of the last browse sample.
                        if (JaldeniaEngine.getInstance().getTest().getBrowse().getSamples() != null && JaldeniaEngine.getInstance().getTest().getBrowse().getSamples().size() > 0)
                        {
                            // Recuperer le dernier sample
                            List<JaldeniaTestBrowseSample> sampleList =  JaldeniaEngine.getInstance().getTest().getBrowse().getSamples();
                            JaldeniaTestBrowseSample lastSample = sampleList.get(sampleList.size() - 1);
                            // L'ecrir dans les logs
                            s = "Status=" + lastSample.getStatus() + " LoadingTime=" + lastSample.getLoadingTime() + " Bytes=" + lastSample.getBytesTransferred() + " PR=" + lastSample.getPerformanceRate();
                        }
                        break;
            // Logs the browse wait before the next URL, exactly as returned.
            case 35430: s = "TimeBeforeNextUrl=" + JaldeniaEngine.getInstance().getTest().getBrowse().getTimeBeforeNextUrl();
                        break;
            // Browse summary. The keys have no "=" here: an average of 87.5 gives "PR87.50%",
            // followed by "TimeElapsed" and the raw elapsed value.
            case 35510: s = "PR" + decimalFormat.format(JaldeniaEngine.getInstance().getTest().getBrowse().getPerformanceRateAverage()) + "% TimeElapsed" + JaldeniaEngine.getInstance().getTest().getBrowse().getTimeElapsed();
                        break;
            // Writes the stream configuration limits and timings, then appends one numbered entry
            // per configured resolution.
            case 36010: s = "FetchingTimeout=" + JaldeniaEngine.getInstance().getTest().getConfig().getStream().getFetchingTimeout() + " PreloadingTimeout=" + JaldeniaEngine.getInstance().getTest().getConfig().getStream().getPreloadingTimeout() + " BufferingTimeout=" + JaldeniaEngine.getInstance().getTest().getConfig().getStream().getBufferingTimeout() + " SkipLimit=" + JaldeniaEngine.getInstance().getTest().getConfig().getStream().getSkipPerformanceLimit() + " DurationLimit=" + JaldeniaEngine.getInstance().getTest().getConfig().getStream().getDurationLimit() + " IdleTimeBeforeNextResolution=" + JaldeniaEngine.getInstance().getTest().getConfig().getStream().getIdleTimeBeforeNextResolution() + " MinTimeBetweenResolutionsStarts=" + JaldeniaEngine.getInstance().getTest().getConfig().getStream().getMinTimeBetweenResolutionsStarts();
                        // Parcourir la liste des resolutions
                        if (JaldeniaEngine.getInstance().getTest().getConfig().getStream().getResolutions() != null && JaldeniaEngine.getInstance().getTest().getConfig().getStream().getResolutions().size() > 0)
                        {
                            // Numbering starts at 1, so resolutions [360, 720] append " Res1=360
                            // Res2=720".
                            int nbRes = 1;
                            for (Integer res : JaldeniaEngine.getInstance().getTest().getConfig().getStream().getResolutions())
                            {
                                s += " Res" + String.valueOf(nbRes) + "=" + String.valueOf(res);

                                // On incremente le nombre de res
                                nbRes += 1;
                            }
                        }
                        break;
            // All three stream progress values are formatted with two decimals and a "%" suffix,
            // e.g. 33.333 becomes "33.33%".
            case 36410: s = "GlobalProgress=" + decimalFormat.format(JaldeniaEngine.getInstance().getTest().getStream().getGlobalProgress()) + "% CurrentPlayingProgress=" + decimalFormat.format(JaldeniaEngine.getInstance().getTest().getStream().getCurrentPlayingProgress()) + "% CurrentLoadingProgress=" + decimalFormat.format(JaldeniaEngine.getInstance().getTest().getStream().getCurrentLoadingProgress()) + "%";
                        break;
            case 36420: // Ajouter le dernier sample
                        // Guarded like the other sample cases; it logs the status, loading and
                        // buffering times, byte count and performance rate of the last stream
                        // sample.
                        if (JaldeniaEngine.getInstance().getTest().getStream().getSamples() != null && JaldeniaEngine.getInstance().getTest().getStream().getSamples().size() > 0)
                        {
                            // Recuperer le dernier sample
                            List<JaldeniaTestStreamSample> sampleList =  JaldeniaEngine.getInstance().getTest().getStream().getSamples();
                            JaldeniaTestStreamSample lastSample = sampleList.get(sampleList.size() - 1);
                            // L'ecrir dans les logs
                            s = "Status=" + lastSample.getStatus() + " LoadingTime=" + lastSample.getLoadingTime() + " BufferingTime=" + lastSample.getBufferingTime() + " BytesTransferred=" + lastSample.getBytesTransferred() + " PR=" + lastSample.getPerformanceRate();
                        }
                        break;
            // Stream summary: average performance rate formatted as a percentage, elapsed time,
            // bytes, result code and video id.
            case 36510: s = "PR=" + decimalFormat.format(JaldeniaEngine.getInstance().getTest().getStream().getPerformanceRateAverage()) + "% TimeElapsed=" + JaldeniaEngine.getInstance().getTest().getStream().getTimeElapsed() + " ByteTransferred=" + JaldeniaEngine.getInstance().getTest().getStream().getBytesTransferred() + " Code=" + JaldeniaEngine.getInstance().getTest().getStream().getCode() + " VideoId=" + JaldeniaEngine.getInstance().getTest().getStream().getVideoId();
                        break;
            // Logs the interrupt event value held by the engine's current test.
            case 30500: s = "InterruptEvent=" + JaldeniaEngine.getInstance().getTest().getInterruptEvent();
                        break;
        }

        // Builds "<event name> (<id>)" and adds " " plus s only when s is longer than one
        // character, e.g. s "TestID=42" for id 37210 gives "<name> (37210) TestID=42". The flag
        // then picks the restart or the normal buffer.
        if (isForRestarted)
            toRestartMem(JaldeniaEngine.getInstance().eventName( eventId ) + " (" + eventId + ")" + (s.length() > 1 ? " " + s : ""));
        else
            toMem(JaldeniaEngine.getInstance().eventName( eventId ) + " (" + eventId + ")" + (s.length() > 1 ? " " + s : ""));
    }

    /**
     * Ecrire un peu d'info sur la memoire du device
     */
    private static void _logMemoryToMem( Boolean isForRestarted)
    {
        // Necessite API 23
        if (Build.VERSION.SDK_INT < 23) return;

        // Recup les RunningApps
        getEveryAppMemory(AppSingleton.getInstance().getAppContext());

        // The same ActivityManager serves the device-wide totals and the per-process queries
        // below.
        ActivityManager am = (ActivityManager) AppSingleton.getInstance().getAppContext().getSystemService(Context.ACTIVITY_SERVICE);

        // Requirement >= API 16
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        // getMemoryInfo fills memoryInfo in place; availMem and totalMem are byte counts, which is
        // the unit Formatter.formatFileSize expects.
        am.getMemoryInfo(memoryInfo);
        long availableMegs = memoryInfo.availMem;
        long totalMegs = memoryInfo.totalMem;

        // Retourne la taille max de la heap, par app (du process)
        long MaxMem = Runtime.getRuntime().maxMemory();

        // Ecrire l'info sur la dispo
        String msg = "/=======================================================/\n";

        // Info device
        msg += "/                   **Device**\n";
        // formatFileSize turns a byte count into a short human-readable size string suited to the
        // context's locale.
        msg += "/TotalMemory :                        " + Formatter.formatFileSize(AppSingleton.getInstance().getAppContext(), totalMegs) + "\n";
        msg += "/AvailableMemory :                    " + Formatter.formatFileSize(AppSingleton.getInstance().getAppContext(), availableMegs) + "\n";

        // Info runtime
        msg += "/\n";
        msg += "/                   **Runtime**\n";
        // Runtime figures for this process's Java heap: the limit (maxMemory), the amount
        // currently reserved (totalMemory) and the free part of it (freeMemory).
        msg += "/MaxHeapSize                          " + Formatter.formatFileSize(AppSingleton.getInstance().getAppContext(), MaxMem) + "\n";
        msg += "/TotalMemory                          " + Formatter.formatFileSize(AppSingleton.getInstance().getAppContext(), Runtime.getRuntime().totalMemory()) + "\n";
        msg += "/FreeMemory                          " + Formatter.formatFileSize(AppSingleton.getInstance().getAppContext(), Runtime.getRuntime().freeMemory()) + "\n";
        // Native heap figures from Debug: allocated, total and free bytes of this process's native
        // heap.
        msg += "/NativeHeapAllocatedSize              " + Formatter.formatFileSize(AppSingleton.getInstance().getAppContext(), Debug.getNativeHeapAllocatedSize()) + "\n";
        msg += "/NativeTotalSize              " + Formatter.formatFileSize(AppSingleton.getInstance().getAppContext(), Debug.getNativeHeapSize()) + "\n";
        msg += "/NativeFreeSize              " + Formatter.formatFileSize(AppSingleton.getInstance().getAppContext(), Debug.getNativeHeapFreeSize()) + "\n";


        // Info complémentaires
        msg += "/\n";
        SystemUtils.UTTime(new Date());
        // Recuperer l'utilisation des runningApps
        List<ActivityManager.RunningAppProcessInfo> listOfRunningApps = am.getRunningAppProcesses();
        // Classer ces runningApps
        TreeMap matchedRunningApps = new TreeMap();
        // Sorting by pid in a TreeMap makes the per-process lines come out in ascending pid order;
        // if a pid appeared twice, the later process name would replace the earlier one.
        for( ActivityManager.RunningAppProcessInfo rapinf : listOfRunningApps )
        {
            matchedRunningApps.put( rapinf.pid, rapinf.processName );
        }

        // Initialiser les compteurs
        int pss = 0, dirty = 0, sharedDirty = 0;

        // Queries one pid at a time so that each returned MemoryInfo can be matched to its pid and
        // process name.
        Iterator itr = matchedRunningApps.keySet().iterator();
        while (itr.hasNext())
        {
            //MEMINFO
            int[] appPid = new int[]{ (int)itr.next() };

            // getProcessMemoryInfo returns one entry per requested pid, so with a single pid the
            // inner loop body runs once.
            android.os.Debug.MemoryInfo[] memInfo = am.getProcessMemoryInfo(appPid);
            for (android.os.Debug.MemoryInfo pidMemInfo : memInfo)
            {
                String procName = (String)matchedRunningApps.get(appPid[0]);

                int nativeheap = pidMemInfo.dalvikPrivateDirty;
                // The getTotal* values from Debug.MemoryInfo are in kilobytes; they are added to
                // the running totals as they are.
                int dirty1 = pidMemInfo.getTotalPrivateDirty();
                int sharedDirty1 = pidMemInfo.getTotalSharedDirty();
                int pss1 = pidMemInfo.getTotalPss();

                msg  += "/MEMINFO in pid " + appPid[0] + " " + matchedRunningApps.get(appPid[0]) + "\n";
                msg += "/PSS :                                " + Formatter.formatFileSize(AppSingleton.getInstance().getAppContext(), pidMemInfo.getTotalPss() / 1024L * 1000000L) + "\n";
                // The value is cast to long before the multiplication by 1024 so that kilobytes
                // become bytes without int overflow; for example, 5000 kB becomes 5,120,000 bytes.
                msg += "/Private Dirty :                      " + Formatter.formatFileSize(AppSingleton.getInstance().getAppContext(), (long)pidMemInfo.getTotalPrivateDirty() * 1024) + "\n";
                msg += "/Shared Dirty :                       " + Formatter.formatFileSize(AppSingleton.getInstance().getAppContext(), (long)pidMemInfo.getTotalSharedDirty() * 1024) + "\n";

                msg += "/\n";

                // Ajout au compteurs globaux
                pss += pss1;
                // The totals add up kilobyte values from every queried process, kept as int.
                dirty += dirty1;
                sharedDirty += sharedDirty1;
            }
        }

        // Add counters
        msg += "/=======================================================/\n";
        // Totals are converted from kilobytes to bytes the same way, with the long cast before the
        // multiplication by 1024.
        msg += "/Total PSS :                          " + Formatter.formatFileSize(AppSingleton.getInstance().getAppContext(), (long)pss * 1024) + "\n";
        msg += "/Total Private Dirty :                " + Formatter.formatFileSize(AppSingleton.getInstance().getAppContext(), (long)dirty * 1024) + "\n";
        msg += "/Total Shared Dirty :                 " + Formatter.formatFileSize(AppSingleton.getInstance().getAppContext(), (long)sharedDirty * 1024) + "\n";

        // Seul le TotalPSS est ecrit dans les logs
        String lastPSS = "GetTotalMemory TotalPSS=" + Formatter.formatFileSize(AppSingleton.getInstance().getAppContext(), (long)pss * 1024);

        // Only the one-line "GetTotalMemory TotalPSS=..." summary goes to the chosen buffer; the
        // per-process lines built above are not part of it.
        if (isForRestarted)
            toRestartMem(lastPSS);
        else
            toMem(lastPSS);
        // The same summary is also appended to a file when Constants.LogToFile is on.
        if (Constants.LogToFile) SystemUtils.toFile(lastPSS, true);
    }

    /**
     * Ecrire le debut d'itération
     */
    public static void logStartToMem(String iteration, String metadata)
    {
        // Marks the start of an iteration in the normal buffer only, with the engine version read
        // from the engine info and the caller's iteration and metadata strings copied as given.
        String msg = "Iteration Start (Fleet) Iteration= " + iteration + " AppPlatform=android AppVersion=1.11.1 EngineVersion=" + JaldeniaEngine.getInstance().getInfo().getApp().getEngineVersion() + " ScenarioMetadata=" + metadata;
        toMem(msg);
    }

    /**
     * Save la session de LOG en BDD
     */
    private static void _logSavetoDB(String cle, boolean isForRestarted, boolean bClear)
    {
        // Un champ pour enregistrer le buffer
        String buff = "";
        // Fixer sur quel buffer on bosse
        LinkedList<String> monBuffer = (isForRestarted ? arLogRestartInMem : arLogInMem);

        // Locks the same list that toMem or toRestartMem appends to, so no line can be added
        // between the read below and the clear at the end. A line added during a save therefore
        // goes into this record or waits for the next one, and is not lost to the clear. The clear
        // happens only when bClear is true.
        synchronized (monBuffer)
        {
            // The iterator comes from the same list chosen as monBuffer, so the read matches the
            // list that is locked.
            Iterator it = (isForRestarted ? arLogRestartInMem.iterator() : arLogInMem.iterator());
            while ( it.hasNext() )
            {
                // Each line gets a trailing newline, so ["a", "b"] becomes "a\nb\n"; an empty
                // buffer gives "" and a record with empty logs is still inserted.
                buff += (String)it.next() + "\n";
            }

            // Une objet ligne
            LogModel2 log = new LogModel2();

            // Creer l'objet JSON qui encapsulera nos logs
            JSONObject jsonMetadata = new JSONObject();
            // If any put throws JSONException, the error is swallowed and the record is stored
            // with only the keys put before the failure.
            try
            {
                jsonMetadata.put("uniqueId", SystemUtils.getIdTime() );
                jsonMetadata.put("appPlatform", "android");
                jsonMetadata.put("appVersion", AppSingleton.getInstance().getCurrentAppVersion() );
                // With org.json, putting a null value removes the key, so if this preference
                // lookup returns null the record has no fleetCode field at all.
                jsonMetadata.put("fleetCode",Prefs.getString(AppSingleton.getInstance().getAppContext(), "FleetCode", null) );
                jsonMetadata.put("uuid", AppSingleton.getInstance().getDeviceUuid());
                jsonMetadata.put("hwBrand", Build.MANUFACTURER );
                jsonMetadata.put("hwModel", Build.MODEL );
                // "logs" carries the joined buffer text and "code" carries the caller's key; the
                // whole object is stored as a JSON string in the row's text.
                jsonMetadata.put("logs", buff);
                jsonMetadata.put("code", cle);
            }
            catch ( JSONException e )
            {
            }

            // On place les LOGS sous forme de JSON dans le champ TEXT
            log.setText(jsonMetadata.toString());

            // Instancier l'objet BDD
            LogTable2 ltd = new LogTable2( AppSingleton.getInstance().getAppContext() );

            // Ouvrir la connexion
            ltd.open( AppSingleton.getInstance().getAppContext() );

            // Insertion
            ltd.insertLog( log );

            // Fermer la connexion
            ltd.close();

            // Vider l'arraylist
            if (bClear) (isForRestarted ? arLogRestartInMem : arLogInMem).clear();

        }
    }

    /**
     * Clear le cache mem
     */
    public static void clearMem()
    {
        // Uses the same lock as toMem and the save path, so a clear cannot interleave with an
        // append or a save in progress.
        synchronized (arLogInMem)
        {
            arLogInMem.clear();
        }
    }

    /**
     * Clear le cache mem
     */
    public static void clearRestartMem()
    {
        // Uses the same lock as toRestartMem and the restart save path, so a clear cannot
        // interleave with them.
        synchronized (arLogRestartInMem)
        {
            arLogRestartInMem.clear();
        }
    }

    /**
     * Delete logs
     */
    public static void deleteAll()
    {
        // Instancier l'objet BDD
        LogTable2 ltd = new LogTable2( AppSingleton.getInstance().getAppContext() );

        // Ouvrir la connexion
        ltd.open( AppSingleton.getInstance().getAppContext() );

        // Suppression
        ltd.deleteAll();

        // Fermer la connexion
        ltd.close();
    }

    /**
     * Delete a line
     */
    public static void deleteLine( LogModel2 mon_log)
    {
        // Instancier l'objet BDD
        LogTable2 ltd = new LogTable2( AppSingleton.getInstance().getAppContext() );

        // Ouvrir la connexion
        ltd.open( AppSingleton.getInstance().getAppContext() );

        // Suppression
        ltd.deleteLog( mon_log );

        // Fermer la connexion
        ltd.close();
    }

    /**
    * Get the memory of every running app
     */
    public static void getEveryAppMemory( Context context )
    {
        // Takes the context from the caller; _logMemoryToMem passes the application context from
        // AppSingleton.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        // getRunningAppProcesses can return null, so the loop runs only on a list.
        if (processInfos != null)
        {
            for (int i = 0; i < processInfos.size(); i++)
            {
                int pids[] = new int[1];
                pids[0] = processInfos.get(i).pid;
                // With a single pid, getProcessMemoryInfo returns a one-element array, so index 0
                // holds that process's figures.
                int dalvikPrivateDirty = am.getProcessMemoryInfo(pids)[0].dalvikPrivateDirty;
            }
        }
    }

    /**
    * Lire les lignes de LOG en BDD
     */
    public static ArrayList <LogModel2> getLines()
    {
        ArrayList <LogModel2>  bLog;
        // Returns whatever LogTable2.getLogs gives back, without any filtering or copying here.
        LogTable2 ltd = new LogTable2( AppSingleton.getInstance().getAppContext() );

        // Selection
        bLog = ltd.getLogs();

        return bLog;
    }

    /**
     * Public log on demand
     */
    public static void logAnyToMem( String cle)
    {
        // Public entry point for an arbitrary line in the normal buffer; toMem adds the timestamp.
        toMem(cle);
    }

    /**
     * Public log on demand
     */
    public static void logAnyToRestartMem( String cle)
    {
        // Public entry point for an arbitrary line in the restart buffer; toRestartMem adds the
        // timestamp.
        toRestartMem(cle);
    }

    /**
     * On ecrit en Memoire une ligne d'event
     */
    public static void logEventToMem( int eventId)
    {
        // Event line into the normal buffer.
        _logEventToMem(eventId, false);
    }

    /**
     * On ecrit en Memoire une ligne d'event dans le Buffer restart
     */
    public static void logEventToRestartMem(  int eventId)
    {
        // Event line into the restart buffer.
        _logEventToMem( eventId, true);
    }

    /**
     * Ecrire un peu d'info sur la memoire du device dans le cache normal
     */
    public static void logMemoryToMem()
    {
        // Memory summary into the normal buffer; only the total PSS line is written.
        _logMemoryToMem(false);
    }

    /**
     * Ecrire un peu d'info sur la memoire du device en version 2 dans le cache normal
     */
    public static void logMemoryToMem2()
    {
        // Necessite API 23
        if (Build.VERSION.SDK_INT < 23) return;

        // Unlike _logMemoryToMem, this writes the full report into the normal buffer, one toMem
        // call per report line, so each line gets its own timestamp and its own buffer entry.
        ActivityManager am = (ActivityManager) AppSingleton.getInstance().getAppContext().getSystemService(Context.ACTIVITY_SERVICE);

        // Requirement >= API 16
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        // Fills memoryInfo in place; availMem and totalMem are byte counts, formatted directly
        // below.
        am.getMemoryInfo(memoryInfo);
        long availableMegs = memoryInfo.availMem;
        long totalMegs = memoryInfo.totalMem;

        // Retourne la taille max de la heap, par app (du process)
        long MaxMem = Runtime.getRuntime().maxMemory();

        // Memoire allouee dans la heap native
        long NativeMem = Debug.getNativeHeapAllocatedSize();


        // Ecrire l'info sur la dispo
        toMem("/=======================================================/");

        // Info device
        toMem("/                   **Device**");
        // Device-wide totals, formatted from bytes with formatFileSize.
        toMem("/TotalMemory :                        " + Formatter.formatFileSize(AppSingleton.getInstance().getAppContext(), totalMegs) );
        toMem("/AvailableMemory :                    " + Formatter.formatFileSize(AppSingleton.getInstance().getAppContext(), availableMegs) );

        // Info runtime
        toMem("/");
        toMem("/                   **Runtime**");
        // Java heap limit and native heap allocation of this process, both in bytes.
        toMem("/MaxHeapSize                          " + Formatter.formatFileSize(AppSingleton.getInstance().getAppContext(), MaxMem) );
        toMem("/NativeHeapAllocatedSize              " + Formatter.formatFileSize(AppSingleton.getInstance().getAppContext(), NativeMem) );

        // Info complémentaires
        toMem("/");

        // Recuperer l'utilisation des runningApps
        List<ActivityManager.RunningAppProcessInfo> listOfRunningApps = am.getRunningAppProcesses();
        // Classer ces runningApps
        TreeMap matchedRunningApps = new TreeMap();
        // The pid-keyed TreeMap gives ascending pid order; a repeated pid keeps the last process
        // name.
        for( ActivityManager.RunningAppProcessInfo rapinf : listOfRunningApps )
        {
            matchedRunningApps.put( rapinf.pid, rapinf.processName );
        }

        // Initialiser les compteurs
        int pss = 0, dirty = 0, sharedDirty = 0;

        // One pid per query, so each MemoryInfo can be matched to its pid and name.
        Iterator itr = matchedRunningApps.keySet().iterator();
        while (itr.hasNext())
        {
            //MEMINFO
            int[] appPid = new int[]{ (int)itr.next() };

            // getProcessMemoryInfo returns one entry per requested pid, so the inner loop runs
            // once per pid.
            android.os.Debug.MemoryInfo[] memInfo = am.getProcessMemoryInfo(appPid);
            for (android.os.Debug.MemoryInfo pidMemInfo : memInfo)
            {
                // Per-process totals in kilobytes, added to the int counters below.
                int dirty1 = pidMemInfo.getTotalPrivateDirty();
                int sharedDirty1 = pidMemInfo.getTotalSharedDirty();
                int pss1 = pidMemInfo.getTotalPss();

                toMem("/MEMINFO in pid " + appPid[0] + " " + matchedRunningApps.get(appPid[0])  );
                // Kilobytes are converted to bytes with a long cast before the multiplication by
                // 1024, e.g. 2048 kB becomes 2,097,152 bytes.
                toMem("/PSS :                                " + Formatter.formatFileSize(AppSingleton.getInstance().getAppContext(), (long)pidMemInfo.getTotalPss() * 1024)  );
                toMem("/Private Dirty :                      " + Formatter.formatFileSize(AppSingleton.getInstance().getAppContext(), (long)pidMemInfo.getTotalPrivateDirty() * 1024) );
                toMem("/Shared Dirty :                       " + Formatter.formatFileSize(AppSingleton.getInstance().getAppContext(), (long)pidMemInfo.getTotalSharedDirty() * 1024) );

                toMem("/");

                // Ajout au compteurs globaux
                pss += pss1;
                dirty += dirty1;
                sharedDirty += sharedDirty1;
            }
        }

        // Add counters
        toMem("/=======================================================/");
        // The totals over all queried processes are converted from kilobytes the same way.
        toMem("/Total PSS :                          " + Formatter.formatFileSize(AppSingleton.getInstance().getAppContext(), (long)pss * 1024) );
        toMem("/Total Private Dirty :                " + Formatter.formatFileSize(AppSingleton.getInstance().getAppContext(), (long)dirty * 1024) );
        toMem("/Total Shared Dirty :                 " + Formatter.formatFileSize(AppSingleton.getInstance().getAppContext(), (long)sharedDirty * 1024) );

        // Closing separator line, so the report block in the buffer is framed at both ends.
        toMem("/=======================================================/");

    }

    /**
     * Ecrire un peu d'info sur la memoire du device dans le cache restart
     */
    public static void logMemoryToRestartMem()
    {
        // Memory summary into the restart buffer.
        _logMemoryToMem(true);
    }

    /**
     * Save la session de LOG restart en BDD
     */
    public static void logRestartSavetoDB( String cle, boolean bClear)
    {
        // Saves the restart buffer and leaves the clearing decision to the caller through bClear.
        _logSavetoDB( cle, true, bClear );
    }

    /**
     * Save la session de LOG en BDD
     */
    public static void logSavetoDB(String cle)
    {
        // Saves the normal buffer and always clears it afterwards.
        _logSavetoDB(cle, false, true);
    }

    /**
     * Envoyer la premiere ligne de LOG au WS
     */
    public static void logSendToWS()
    {
        // Pas d'envoi si un envoi est en cours ou si des tests tournent
        if (!sendWorkInProgress && !JaldeniaEngine.getInstance().getInfo().isTestsActive())
        {
            // Ici on peut se mettre en mode WIP
            sendWorkInProgress = true;

            // Creer quelques objets
            LogModel2 thisLog = new LogModel2();
            // Instancier l'objet BDD
            LogTable2 ltd = new LogTable2( AppSingleton.getInstance().getAppContext() );
            // Ouvrir la connexion
            ltd.open(AppSingleton.getInstance().getAppContext());

            // Recuperer la premiere ligne
            thisLog = ltd.getFirstLine();

            // En cas de message null je dois supprimer la ligne qui foire !
            if (thisLog != null && thisLog.getID() > 0 && thisLog.getText() == null)
            {
                // Demander sa supression
                ltd.deleteLog( thisLog );

                // Fermer l'acces BDD
                ltd.close();

                // Fin de ce cycle de sendWS
                sendWorkInProgress = false;

                // On quitte après avoir supprimé ce cas
                return;
            }

            // Tjrs fermer l'acces BDD
            ltd.close();

            // Reached after the database is closed. A row is passed on only when it exists and has
            // text; when no row is found, sendWorkInProgress goes back to false so the next call
            // can try again.
            if (thisLog != null && thisLog.getText() !=null)
            {
                // Nous avons un sujet de discussion, appeler la WS
                PushLogsFactory2 fWS = new PushLogsFactory2(thisLog);
                // The send is started through PushLogsFactory2 and this method returns with
                // sendWorkInProgress still true, so later calls send nothing until that flag is
                // reset.
                fWS.execute();

            }
            else
            {
                // Fin de ce cycle de sendWS
                sendWorkInProgress = false;
            }
        }
    }

    /**
     * Logger le type de test en cours
     */
    public static void logTestType(String msg)
    {
        // On ecrit dans un fichier seulement si active
        if (Constants.LogToFile) SystemUtils.toFile(msg, true);
    }

    /**
    * Ecrire le timeout
     */
    public static void logTimeoutToMem( long timeout)
    {
        // Marks the end of an iteration in the normal buffer; a timeout of 3600 gives "Iteration
        // Stopped (Fleet) MaxDuration= 3600", with a space after the "=".
        String msg = "Iteration Stopped (Fleet) MaxDuration= " + String.valueOf(timeout);
        toMem(msg);
    }

    /**
     * Remplir un buffer en memoire (test de consommation memoire)
     */
    private static void pushBuffer()
    {
        // Builds one StringBuffer by appending the same literal 100000 times and keeps it in
        // arBuff, so each call adds to the memory this class holds.
        StringBuffer buffer = new StringBuffer();

        for (int i=0; i< 100000; i++)
        {
            buffer.append("ipes<hfizkqjdo,coqeijfeih<jfzp<riphgvlknwvldn<nlqhflzehsdgkcjdkzl<qhjgfcvjlhygtfvbhjytrfgvbhjnuyitgfvbnjkuhygtfvjbjhkg");
        }

        arBuff.add(buffer);

        int bytes = buffer.length();
        int i = arBuff.size();
    }

    /**
     * On ecrit en Memoire
     */
    private static void toMem(String message)
    {
        // The timestamp from SystemUtils.UTTime comes first, then a space, then the message with
        // each non-breaking space (U+00A0) turned into a plain space. This string is built outside
        // the lock, so the lock only covers the add.
        String logInMemValue = SystemUtils.UTTime(new Date()) + " " + message.replace("\u00A0", " ");

        synchronized (arLogInMem)
        {
            // The add runs under the same lock as clearMem and the save path, so a save sees
            // either all of this line or none of it.
            arLogInMem.add(logInMemValue);
        }
    }

    /**
     * On ecrit en Memoire un Buffer de type Restart
     */
    private static void toRestartMem( String message)
    {
        // Same format as toMem: timestamp, a space, then the message with non-breaking spaces
        // turned into plain spaces.
        String logInMemValue = SystemUtils.UTTime(new Date()) + " " + message.replace("\u00A0", " ");

        synchronized (arLogRestartInMem)
        {
            // The add runs under the restart buffer's lock, shared with clearRestartMem and the
            // restart save path.
            arLogRestartInMem.add(logInMemValue);
        }

    }

    /**
     * Save la session en BDD, Buffer secondaire
     */
    public static void xxxlogSaveRestartToDB( String cle)
    {
        // Un champ pour enregistrer le buffer
        String buff = "";

        // Works like the restart path of _logSavetoDB with clearing always on: under the restart
        // buffer's lock it joins the lines, stores one JSON record and clears the buffer.
        synchronized (arLogRestartInMem)
        {
            // Each line gets a trailing newline; an empty buffer gives empty logs, and the record
            // is still inserted.
            Iterator it = arLogRestartInMem.iterator();
            while ( it.hasNext() ) buff += (String)it.next() + "\n";

            // Une objet ligne
            LogModel2 log = new LogModel2();

            // Creer l'objet JSON qui encapsulera nos logs
            JSONObject jsonMetadata = new JSONObject();
            // A JSONException from any put is swallowed, leaving only the keys put before it.
            try
            {
                jsonMetadata.put("uniqueId", SystemUtils.getIdTime() );
                jsonMetadata.put("appPlatform", "android");
                jsonMetadata.put("appVersion", AppSingleton.getInstance().getCurrentAppVersion() );
                // If the preference lookup returns null, org.json drops the fleetCode key instead
                // of storing a null value.
                jsonMetadata.put("fleetCode",Prefs.getString(AppSingleton.getInstance().getAppContext(), "FleetCode", null) );
                jsonMetadata.put("uuid", AppSingleton.getInstance().getDeviceUuid());
                jsonMetadata.put("hwBrand", Build.MANUFACTURER );
                jsonMetadata.put("hwModel", Build.MODEL );
                jsonMetadata.put("logs", buff);
                jsonMetadata.put("code", cle);
            }
            catch ( JSONException e )
            {
            }

            // On place les LOGS sous forme de JSON dans le champ TEXT
            log.setText(jsonMetadata.toString());

            // Instancier l'objet BDD
            LogTable2 ltd = new LogTable2( AppSingleton.getInstance().getAppContext() );

            // Ouvrir la connexion
            ltd.open( AppSingleton.getInstance().getAppContext() );

            // Insertion
            ltd.insertLog( log );

            // Fermer la connexion
            ltd.close();

            // Vider l'arraylist
            arLogRestartInMem.clear();

        }
    }

}
