/*
 * Turns telephony broadcasts into 5G non-standalone and LTE carrier-aggregation flags, duplex
 * mode, NR frequency range and data-subscription operator details, stored in WatcherSingleton and
 * in static fields of WatcherService. doIt registers the service's receiver for those broadcasts
 * and resends the current service state so a value is stored at once. It then builds a data-usage
 * task and a report task and picks the signal mode. The data-usage task keeps cumulative mobile
 * and other byte totals in Prefs across reboots, writes one table row per finished day, computes
 * bitrates and posts a JSON snapshot to the service's replyTo messenger from a pool thread. Both
 * methods and both tasks read the service field when they run, so the constructor or setService
 * must supply it first.
 */
package com.jaldenia.lib.watcher;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.bridge.NotificationHelper;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.TrafficStats;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.SystemClock;
import android.telephony.CellSignalStrengthNr;
import android.telephony.ServiceState;

import com.google.gson.Gson;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class WatcherServicePrivate extends LogClass {
    private WatcherService service;

    /**
     * Each call recomputes the flags from the current intent plus the last stored service-state
     * intent. Only the context argument is passed on, to find the data SIM slot.
     */
    public void receiveBroadcast(Context mContext, Intent intent, Context context) {

        try {
            // Both log calls share one try, so an intent without extras throws here and the catch
            // skips both logs without stopping the method.
            logDebug("TelephonyIntent["+intent.getAction()+"]: "+ intent.getExtras().toString());
            logDebug("TelephonyIntent["+intent.getAction()+"]: "+ SystemUtils.dumpBundleToString(intent.getExtras()));
        } catch (Exception e) {
        }
        // The flags are cleared first because every check below sets NrNsa only to true. LteCa can
        // be set either way further down, so the last check that matches decides it.
        WatcherSingleton.getInstance().setNrNsa(false);
        WatcherSingleton.getInstance().setLteCa(false);

        // Any action ending in SERVICE_STATE replaces the stored intent. That covers the system
        // action and the package's own copy sent from doIt. Every other action reuses whatever
        // intent was stored last.
        if (intent.getAction().endsWith("SERVICE_STATE")) {
            service.setServiceStateIntent(intent);
        }

        Intent mServiceStateIntent = service.getServiceStateIntent();

        // getCellSignalStrengths needs API 29, so the whole NR signal check is skipped on older
        // devices.
        if (Build.VERSION.SDK_INT >= 29) {
            int subId = NetworkDeviceUtils.getSimSlotForData(context);
            if (intent.getAction().equals("android.intent.action.SIG_STR")) {
                Bundle bundle = intent.getExtras();
                try {
                    // Only NR strength for the data subscription is kept, and the subscription
                    // extra defaults to 0 when absent. A SIG_STR for another subscription leaves
                    // the earlier value in place but is still logged.
                    if (subId == bundle.getInt("subscription", 0)) {
                        service.setSignalStrengthNr((CellSignalStrengthNr) bundle.getParcelable("Nr"));
                    }
                    logDebug("LteWidebandReceiver SIG_STR [sub=" + bundle.getInt("subscription", 0) + ",subId=" + subId + "] CellSignalStrengthNr=" + (service.getSignalStrengthNr() != null ? service.getSignalStrengthNr().toString() : "null"));
                } catch (Exception e) {
                }
            }
            CellSignalStrengthNr cellSignalStrengthNr = service.getSignalStrengthNr();
            // Integer.MAX_VALUE is the platform's marker for an unavailable field. Any one of
            // RSRP, RSRQ or SINR being reported counts as NR present.
            if (cellSignalStrengthNr != null && (cellSignalStrengthNr.getSsRsrp() != Integer.MAX_VALUE || cellSignalStrengthNr.getSsRsrq() != Integer.MAX_VALUE || cellSignalStrengthNr.getSsSinr() != Integer.MAX_VALUE)) {
                WatcherSingleton.getInstance().setNrNsa(true);
            }
            if (service.getSignalStrength() != null) {
                // The same test runs over every NR entry of the latest SignalStrength. An empty
                // list leaves the flag unchanged.
                List<CellSignalStrengthNr> cellNr = service.getSignalStrength().getCellSignalStrengths(CellSignalStrengthNr.class);
                Iterator<CellSignalStrengthNr> it = cellNr.iterator();
                while (it.hasNext()) {
                    CellSignalStrengthNr cell = it.next();
                    if (cell.getSsRsrp() != Integer.MAX_VALUE || cell.getSsRsrq() != Integer.MAX_VALUE || cell.getSsSinr() != Integer.MAX_VALUE) {
                        WatcherSingleton.getInstance().setNrNsa(true);
                    }
                }
            }
        }

        ServiceState mServiceState = null;
        // Every service-state check below needs a stored intent. Until one arrives, only the
        // carrier-aggregation extras of the current intent can change the flags.
        if (mServiceStateIntent != null) {
            mServiceState = (ServiceState) mServiceStateIntent.getParcelableExtra("android.intent.extra.SERVICE_STATE");
            if (mServiceState != null) {
                logDebug("LteWidebandReceiver SERVICE_STATE="+mServiceState.toString());
                if (Build.VERSION.SDK_INT >= 28) {
                    int duplexMode = mServiceState.getDuplexMode();
                    // Zero is the platform's unknown duplex mode, and it leaves the previously
                    // stored string in place. Other values map to FDD or TDD, and anything else is
                    // kept raw: a value of 3 is stored as "DM_3".
                    if (duplexMode > 0) {
                        String str = "";
                        if (duplexMode == ServiceState.DUPLEX_MODE_FDD) {
                            str = "FDD";
                        } else if (duplexMode == ServiceState.DUPLEX_MODE_TDD) {
                            str = "TDD";
                        } else {
                            str = "DM_" + duplexMode;
                        }
                        WatcherSingleton.getInstance().setDuplexMode(str);
                        logDebug("SERVICE_STATE Duplex="+str);
                    }
                }
            }
            // The dump stays empty on API below 28, when there are no extras, or when dumping
            // throws. An empty dump skips both the frequency-range parse and the nrState text
            // check.
            String bundleDump = "";
            if (Build.VERSION.SDK_INT >= 28 && mServiceStateIntent.getExtras() != null) {
                try {
                    bundleDump = SystemUtils.dumpBundleToString(mServiceStateIntent.getExtras());
                } catch (Exception e) {
                    bundleDump = "";
                }
            }
            if (!bundleDump.equals("")) {
                // The regex takes the first run of digits after mNrFrequencyRange= in the dump
                // text. The value is used only when the intent also carries an extra with that
                // exact key. For example, "mNrFrequencyRange=4" stores 4 and sets both NrNsa and
                // NrMmw, while a range of 0 is stored but sets neither flag.
                Matcher m = Pattern.compile("mNrFrequencyRange=([0-9]+)").matcher(bundleDump);
                boolean matchFound = m.find();
                if (matchFound && mServiceStateIntent.getExtras() != null && mServiceStateIntent.hasExtra("mNrFrequencyRange")) {
                    try {
                        // A digit run too long for an int throws NumberFormatException, which the
                        // catch swallows. Nothing is stored in that case.
                        int fn = Integer.parseInt(m.group(1));
                        WatcherSingleton.getInstance().setNrFrequencyRange(fn);
                        if (fn > 0) {
                            WatcherSingleton.getInstance().setNrNsa(true);
                        }
                        // 4 is the millimeter wave frequency range
                        if (fn == 4) {
                            WatcherSingleton.getInstance().setNrMmw(true);
                        }
                    } catch (Exception e2) {
                    }
                }
            }
            // Operator fields are refreshed only from a service state whose subscription equals
            // the data SIM slot. They are all cleared first, so a key missing from this intent
            // leaves null instead of a value from an earlier intent.
            if (Build.VERSION.SDK_INT >= 24 && mServiceStateIntent.getExtras() != null && mServiceStateIntent.hasExtra("subscription") && mServiceStateIntent.getIntExtra("subscription", Integer.MAX_VALUE) == NetworkDeviceUtils.getSimSlotForData(context)) {
                WatcherService.DATA_SUBID = mServiceStateIntent.getIntExtra("subscription", Integer.MAX_VALUE);
                WatcherService.DATA_OPERATOR_NUMERIC = null;
                WatcherService.OPERATOR_NUMERIC = null;
                WatcherService.DATA_OPERATOR_ALPHA_SHORT = null;
                WatcherService.DATA_OPERATOR_ALPHA_LONG = null;
                WatcherService.OPERATOR_ALPHA_SHORT = null;
                WatcherService.OPERATOR_ALPHA_LONG = null;
                // DATA_SLOT falls back to 0 and is read from the "slot" extra only when one of the
                // two numeric operator extras is present. Both branches read the same extra, so
                // their order does not change the result.
                WatcherService.DATA_SLOT = 0;
                if (mServiceStateIntent.hasExtra("data-operator-numeric")) {
                    WatcherService.DATA_OPERATOR_NUMERIC = mServiceStateIntent.getStringExtra("data-operator-numeric");
                    if (mServiceStateIntent.hasExtra("slot")) {
                        WatcherService.DATA_SLOT = mServiceStateIntent.getIntExtra("slot", 0);
                    }
                }
                if (mServiceStateIntent.hasExtra("operator-numeric")) {
                    WatcherService.OPERATOR_NUMERIC = mServiceStateIntent.getStringExtra("operator-numeric");
                    if (mServiceStateIntent.hasExtra("slot")) {
                        WatcherService.DATA_SLOT = mServiceStateIntent.getIntExtra("slot", 0);
                    }
                }
                if (mServiceStateIntent.hasExtra("data-operator-alpha-short")) {
                    WatcherService.DATA_OPERATOR_ALPHA_SHORT = mServiceStateIntent.getStringExtra("data-operator-alpha-short");
                }
                if (mServiceStateIntent.hasExtra("data-operator-alpha-long")) {
                    WatcherService.DATA_OPERATOR_ALPHA_LONG = mServiceStateIntent.getStringExtra("data-operator-alpha-long");
                }
                if (mServiceStateIntent.hasExtra("operator-alpha-short")) {
                    WatcherService.OPERATOR_ALPHA_SHORT = mServiceStateIntent.getStringExtra("operator-alpha-short");
                }
                if (mServiceStateIntent.hasExtra("operator-alpha-long")) {
                    WatcherService.OPERATOR_ALPHA_LONG = mServiceStateIntent.getStringExtra("operator-alpha-long");
                }
            }
            // Several extras can each mark NR as present, and any single match is enough. The
            // integer extras default to 0 when missing, and 0 matches none of the compared values
            // 3, 5 and 1.
            if (Build.VERSION.SDK_INT >= 28 && bundleDump.contains("nrState=CONNECTED")) {
                WatcherSingleton.getInstance().setNrNsa(true);
            }
            if (mServiceStateIntent.getIntExtra("nrStatus", 0) == 3) {
                WatcherSingleton.getInstance().setNrNsa(true);
            }
            if (mServiceStateIntent.getIntExtra("nsaState", 0) == 5) {
                WatcherSingleton.getInstance().setNrNsa(true);
            }
            if (mServiceStateIntent.getIntExtra("nrBearerStatus", 0) == 1) {
                WatcherSingleton.getInstance().setNrNsa(true);
            }
            if (mServiceStateIntent.getExtras() != null && mServiceStateIntent.hasExtra("5gAllocated") && Build.VERSION.SDK_INT >= 28 && mServiceStateIntent.getBooleanExtra("5gAllocated", false)) {
                WatcherSingleton.getInstance().setNrNsa(true);
            }
            // The value 20 is accepted either as the dataRadioTechnology extra or inside the
            // ServiceState text. Both tests are limited to API 28 and above.
            if (Build.VERSION.SDK_INT >= 28 && ((mServiceStateIntent.getIntExtra("dataRadioTechnology", 0) == 20) || (mServiceState != null && (mServiceState.toString().contains("getRilDataRadioTechnology=20"))))) {
                WatcherSingleton.getInstance().setNrNsa(true);
            }
        }
        // This check sits outside the null block above, so both operands are null-guarded
        // separately. A value of 19 in the extra or in the ServiceState text sets LteCa.
        if ((mServiceStateIntent != null && mServiceStateIntent.getIntExtra("dataRadioTechnology", 0) == 19) || (mServiceState != null && mServiceState.toString().contains("getRilDataRadioTechnology=19"))) {
            WatcherSingleton.getInstance().setLteCa(true);
            logDebug("setLteCa(true) LINE #" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        }
        // The following checks can overwrite LteCa in either direction, and the later ones take
        // precedence. Here a caindicator extra on the vendor action replaces any earlier result,
        // including with false.
        if (intent.getAction().equals("com.sec.android.LTE_WIDEBAND_INFO") && intent.getExtras() != null && intent.hasExtra("caindicator")) {
            WatcherSingleton.getInstance().setLteCa(intent.getBooleanExtra("caindicator", false));
            logDebug("setLteCa(" + intent.getBooleanExtra("caindicator", false) + ") LINE #" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        }
        // The "4G+" extra is tested on any action, and it can be a boolean or an int. A typed
        // Bundle getter returns its default when the stored type differs, so the int form with
        // value 1 is tested separately.
        if (intent.getExtras() != null && intent.hasExtra("4G+")) {
            boolean isCA = false;
            if (intent.getBooleanExtra("4G+", false) || intent.getIntExtra("4G+", 0) == 1) {
                isCA = true;
            }
            WatcherSingleton.getInstance().setLteCa(isCA);
            logDebug("setLteCa(" + isCA + ") LINE #" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        }
        if (intent.getAction().equals("android.intent.action.LTE_CA_STATE") && intent.getExtras() != null && intent.hasExtra("LteCAstate")) {
            WatcherSingleton.getInstance().setLteCa(intent.getBooleanExtra("LteCAstate", false));
            logDebug("setLteCa(" + intent.getBooleanExtra("LteCAstate", false) + ") LINE #" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        }
        // If the ServiceState text mentions isUsingCarrierAggregation at all, that text overrides
        // the earlier checks. It sets false first, then true only when the text reads "=true".
        if (mServiceState != null && mServiceState.toString().contains("isUsingCarrierAggregation=")) {
            WatcherSingleton.getInstance().setLteCa(false);
            logDebug("setLteCa(false) LINE #" + Thread.currentThread().getStackTrace()[2].getLineNumber());
            if (mServiceState.toString().contains("isUsingCarrierAggregation=true")) {
                WatcherSingleton.getInstance().setLteCa(true);
                logDebug("setLteCa(true) LINE #" + Thread.currentThread().getStackTrace()[2].getLineNumber());
            }
        }
        // An explicit isUsingCarrierAggregation extra on the stored intent runs last, so it has
        // the final say over LteCa.
        if (mServiceStateIntent != null && mServiceStateIntent.getExtras() != null && mServiceStateIntent.hasExtra("isUsingCarrierAggregation")) {
            WatcherSingleton.getInstance().setLteCa(mServiceStateIntent.getBooleanExtra("isUsingCarrierAggregation", false));
            logDebug("setLteCa(" + mServiceStateIntent.getBooleanExtra("isUsingCarrierAggregation", false) + ") LINE #" + Thread.currentThread().getStackTrace()[2].getLineNumber());
        }
    }

    /**
     * The service passed in is the one whose receiver, tasks, static fields and messenger the
     * other methods use.
     */
    public WatcherServicePrivate(WatcherService watcherService) {
        this.service = watcherService;
    }

    /**
     * Registers the receiver and resends the current service state. It then builds mCheckDataTask
     * and mSendTask, which the service schedules elsewhere, chooses active or passive mode, and
     * may wipe all data-usage state.
     */
    public void doIt(final Context mContext) {

        IntentFilter filter = new IntentFilter();
        filter.addAction("com.sec.android.LTE_WIDEBAND_INFO");
        filter.addAction("com.lge.systemui.ACTION_Italy_CAT_6_CA_INDICATOR");
        filter.addAction("android.intent.action.SERVICE_STATE");
        filter.addAction("com.jaldenia.lib.watcher.SERVICE_STATE");
        filter.addAction("android.intent.action.SIG_STR");
        // From API 33 the registration goes through NotificationHelper; older versions call
        // registerReceiver directly.
        if (Build.VERSION.SDK_INT >= 33) {
            NotificationHelper.registerServiceReceiver(service, service.mLteWidebandReceiver, filter);
        } else {
            service.registerReceiver(service.mLteWidebandReceiver, filter);
        }

        // The current service state is resent under the package's own action, whose name ends in
        // SERVICE_STATE. receiveBroadcast therefore stores it right away instead of waiting for
        // the next system change.
        Intent result = NetworkDeviceUtils.getServiceStateIntent(mContext);
        if (result != null) {
            result.setAction("com.jaldenia.lib.watcher.SERVICE_STATE");
            service.sendBroadcast(result);
        }

        // Each run first closes off a finished day in the table, then updates the cumulative byte
        // totals and bitrates from the TrafficStats counters.
        service.mCheckDataTask = (new Runnable() {
            @Override
            public void run() {
                try {

                    // LastCheck is the wall-clock time in milliseconds of the last completed
                    // accounting run; 0 means none has run yet.
                    long last_check = Prefs.getLong(mContext, "BS.Data.LastCheck", 0);
                    Date currentTime_1 = new Date();
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    String dateString = dateFormat.format(currentTime_1);

                    // diff is the sign of last_check: -1 for negative, 0 for never checked, 1 for
                    // a stored time.
                    int diff = last_check < 0 ? -1 : (last_check == 0 ? 0 : 1);
                    // After a process start, mCurrentDay is restored from the day of the last
                    // check. A day change that happened while the process was not running is still
                    // recorded. With no earlier check, today is used.
                    if (diff > 0 && service.mCurrentDay == null) {
                        Date today = new Date(last_check);
                        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                        service.mCurrentDay = format.format(today);
                    } else if (service.mCurrentDay == null) {
                        service.mCurrentDay = dateString;
                    }
                    // On a day change one row is written for the previous day. Its daily bytes are
                    // the stored cumulative total minus the cumulative value of the first row
                    // returned by getResults(1, false). For example, a total of 5,000,000 against
                    // a row at 3,000,000 records 2,000,000. With no rows, the whole total is
                    // counted for that day.
                    if (!dateString.equals(service.mCurrentDay)) {
                        DbDataUsageTable dbDataUsageTable = new DbDataUsageTable(mContext);
                        ArrayList<DbDataUsageModel> models = dbDataUsageTable.getResults(1, false);

                        long last_cumulated = 0;
                        long last_cumulated_other = 0;

                        if (models.size() > 0) {
                            DbDataUsageModel last_model = models.get(0);
                            last_cumulated = last_model.getCumulatedMobileBytes();
                            last_cumulated_other = last_model.getCumulatedOtherBytes();
                        }
                        long cumulated_mobile_bytes = Prefs.getLong(mContext, "BS.Data.TotalBytes", 0);
                        long cumulated_other_bytes = Prefs.getLong(mContext, "BS.Data.TotalBytes.Other", 0);
                        DbDataUsageModel model = new DbDataUsageModel();
                        model.setDay(service.mCurrentDay);
                        model.setCumulatedMobileBytes(cumulated_mobile_bytes);
                        model.setCumulatedOtherBytes(cumulated_other_bytes);
                        model.setMobileBytes(cumulated_mobile_bytes - last_cumulated);
                        model.setOtherBytes(cumulated_other_bytes - last_cumulated_other);
                        model.setDayOfReset(Prefs.getInt(mContext, "DataUsage.ResetDayOfMonth", 0));
                        model.setDataPlanSize(0);
                        model.setSync(0);
                        dbDataUsageTable.insertDU(model);
                        dbDataUsageTable.close();
                    }
                    // The current day is adopted whether or not a row was written.
                    service.mCurrentDay = dateString;
                    // TrafficStats returns -1 when mobile counters are unsupported. In that case
                    // the accounting, the tethering-state update and the location check are all
                    // skipped.
                    if (TrafficStats.getMobileTxBytes() != -1
                            && TrafficStats.getMobileRxBytes() != -1) {
                        service.resetCounterIfNeeded();

                        // This is the wall-clock time of the current boot. A last_check earlier
                        // than it means the kernel counters restarted since the last run.
                        long now_since_boot = System.currentTimeMillis() - SystemClock.elapsedRealtime();
                        long rx = service.getMobileRxBytes();
                        long tx = service.getMobileTxBytes();
                        long sum = rx + tx;

                        long rx_other = TrafficStats.getTotalRxBytes();
                        long tx_other = TrafficStats.getTotalTxBytes();
                        // The totals include mobile traffic. "Other" traffic is later derived as
                        // total minus mobile, per direction.
                        long sum_other = rx_other + tx_other;

                        long stored_sum_since_boot = Prefs.getLong(mContext, "BS.Data.TotalBytesSinceBoot", 0);
                        long stored_sum_cumulated = Prefs.getLong(mContext, "BS.Data.TotalBytes", 0);
                        long stored_sum_since_boot_other = Prefs.getLong(mContext, "BS.Data.TotalBytesSinceBoot.Other", 0);
                        long stored_sum_cumulated_other = Prefs.getLong(mContext, "BS.Data.TotalBytes.Other", 0);

                        boolean nowIsTethering = NetworkDeviceUtils.isTethering(mContext);
                        // When the tethering state differs from the previous run, this run only
                        // sets mTetheringStateHasChanged and skips accounting. The next run with a
                        // stable state re-baselines.
                        if (nowIsTethering == service.mLastTetheringState) {
                            // if last_check == 0, that means no bytes have been stored in last_rx/last_tx
                            if (diff == 0) {
                                stored_sum_since_boot_other = sum_other - sum;
                                stored_sum_since_boot = sum;
                            } else {
                                // LAST CHECK < ELAPSED
                                if (last_check < now_since_boot) {
                                    // After a reboot the baseline is 0, so everything counted
                                    // since boot is added to the totals.
                                    stored_sum_since_boot = 0;
                                    stored_sum_since_boot_other = 0;
                                } else {
                                    // after a tethering state change, restart from the current counters
                                    if (service.mTetheringStateHasChanged) {
                                        stored_sum_since_boot = sum;
                                        stored_sum_since_boot_other = sum_other - sum;
                                    }
                                }
                            }

                            // set tethering flag to false because now we have the values
                            service.mTetheringStateHasChanged = false;

                            // Mobile total = stored cumulative + (current since-boot sum -
                            // baseline). For example, 10,000,000 cumulative with a baseline of
                            // 2,000,000 and a current sum of 3,000,000 gives 11,000,000.
                            service.mMobileGlobalBytes = sum - stored_sum_since_boot + stored_sum_cumulated;

                            // Non-mobile bytes since boot, computed as total minus mobile for each
                            // direction and then summed.
                            long current_where_boot_other = (rx_other - rx) + (tx_other - tx);

                            service.mOtherGlobalBytes = current_where_boot_other - stored_sum_since_boot_other + stored_sum_cumulated_other;

                            long stored_rx_since_boot = Prefs.getLong(mContext, "BS.Data.TotalBytesSinceBootRX", 0);
                            long stored_tx_since_boot = Prefs.getLong(mContext, "BS.Data.TotalBytesSinceBootTX", 0);
                            long stored_rx_since_boot_other = Prefs.getLong(mContext, "BS.Data.TotalBytesSinceBoot.OtherRX", 0);
                            long stored_tx_since_boot_other = Prefs.getLong(mContext, "BS.Data.TotalBytesSinceBoot.OtherTX", 0);
                            // The per-direction baselines are zeroed only for a reboot. On a first
                            // run they read the stored values, which default to 0.
                            if (diff != 0 && last_check < now_since_boot) {
                                stored_rx_since_boot = 0;
                                stored_tx_since_boot = 0;
                                stored_rx_since_boot_other = 0;
                                stored_tx_since_boot_other = 0;
                            }

                            // The totals are clamped at 0 before storing. The raw since-boot
                            // counters are stored as the baseline for the next run, together with
                            // the check time.
                            Prefs.setLong(mContext, "BS.Data.TotalBytes", Math.max(0, service.mMobileGlobalBytes));
                            Prefs.setLong(mContext, "BS.Data.TotalBytes.Other", Math.max(0, service.mOtherGlobalBytes));

                            Prefs.setLong(mContext, "BS.Data.TotalBytesSinceBoot", sum);
                            Prefs.setLong(mContext, "BS.Data.TotalBytesSinceBootRX", rx);
                            Prefs.setLong(mContext, "BS.Data.TotalBytesSinceBootTX", tx);

                            Prefs.setLong(mContext, "BS.Data.TotalBytesSinceBoot.Other", current_where_boot_other);
                            Prefs.setLong(mContext, "BS.Data.TotalBytesSinceBoot.OtherRX", rx_other - rx);
                            Prefs.setLong(mContext, "BS.Data.TotalBytesSinceBoot.OtherTX", tx_other - tx);

                            Prefs.setLong(mContext, "BS.Data.LastCheck", System.currentTimeMillis());

                            // These are the bytes moved in each direction since the previous run's
                            // stored counters.
                            long _rx = rx - stored_rx_since_boot;
                            long _tx = tx - stored_tx_since_boot;

                            long _rx_other = (rx_other - rx) - stored_rx_since_boot_other;
                            long _tx_other = (tx_other - tx) - stored_tx_since_boot_other;

                            // v is the elapsed time in milliseconds since the previous check. Each
                            // rate is bytes / (v / 1000) * 8, giving bits per second: 250,000
                            // bytes over 2000 ms gives 1,000,000.
                            long v = System.currentTimeMillis() - last_check;
                            // brx adds received bytes from mobile and other traffic. The three
                            // resulting rates go to setLastBytesReceived, setLastBytesSent and
                            // setLastBitrate.
                            long brx = _rx + _rx_other;

                            long bitrate = (long) (((double) brx / ((double) v / (double) 1000)) * 8);
                            long btx = (long) (((double) (_tx + _tx_other) / ((double) v / (double) 1000)) * 8);
                            long btxrx = (long) (((double) (_rx + _rx_other + _tx + _tx_other) / ((double) v / (double) 1000)) * 8);

                            ConnectivityManager cm = (ConnectivityManager) service.getSystemService(Context.CONNECTIVITY_SERVICE);
                            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();


                            String network_name = "";
                            String isp_name = "";
                            int network_type = 0;

                            // network_type holds the ConnectivityManager type of a connected
                            // active network, or -1 when none is connected.
                            if (activeNetwork != null && activeNetwork.isConnected()) {
                                network_type = activeNetwork.getType();
                            } else {
                                network_type = -1;
                            }
                            if (activeNetwork != null) {
                                switch (activeNetwork.getType()) {
                                    case ConnectivityManager.TYPE_MOBILE:
                                        isp_name = "" + NetworkDeviceUtils.getSimOperatorName(mContext);
                                        String operatorId = NetworkDeviceUtils.getNetworkOperatorId(mContext);
                                        int mcc = 0;
                                        int mnc = 0;
                                        // The operator id splits into its first three digits and
                                        // the rest: "12345" gives 123 and 45. Shorter ids, or the
                                        // literal text "null", keep both at 0.
                                        if (operatorId.length() >= 4 && !operatorId.equals("null")) {
                                            mcc = Integer.parseInt(operatorId.substring(0, 3));
                                            mnc = Integer.parseInt(operatorId.substring(3));
                                        }
                                        DbHniTable table = WatcherSingleton.getInstance().getDbHniTable();
                                        DbHniModel model = table.getNameHni(mcc, mnc);
                                        // A non-empty name from the HNI table is preferred;
                                        // otherwise the SIM operator name is used.
                                        if (model != null && model.getName() != null && model.getName().length() > 0)
                                            network_name = model.getName();
                                        else
                                            network_name = isp_name;

                                        break;

                                    case ConnectivityManager.TYPE_WIFI:
                                        // On Wi-Fi both names come from the stored service-state
                                        // intent. A NullPointerException in either call leaves the
                                        // corresponding default.
                                        try {
                                            isp_name = "" + NetworkDeviceUtils.getOperatorNetwork(mContext, service.getServiceStateIntent());
                                            try {
                                                network_name = NetworkDeviceUtils.getTypeString(mContext, service.getServiceStateIntent());
                                            } catch (NullPointerException e) {
                                            }
                                        } catch (NullPointerException e) {
                                            isp_name = "";
                                        }

                                        break;

                                    case ConnectivityManager.TYPE_WIMAX:
                                        isp_name = "Wimax";
                                        network_name = "";
                                        break;

                                    case ConnectivityManager.TYPE_BLUETOOTH:
                                        isp_name = "Bluetooth";
                                        network_name = "";
                                        break;

                                    case ConnectivityManager.TYPE_VPN:
                                        isp_name = "VPN";
                                        network_name = "";
                                        break;

                                    default:
                                        isp_name = "-";
                                        network_name = "";
                                }
                            } else {
                                network_name = "";
                                isp_name = "";
                            }
                            long real_download_bitrate = (long) (((double) ((_rx - Prefs.getLong(mContext, "BS.Data.TotalBytesSinceBootRX", 0)))) / ((double) (System.currentTimeMillis() - last_check) / (double) 1000) * 8);
                            service.mCurrentMobileRxBitrate = real_download_bitrate;
                            // The snapshot is fully filled before it is handed to the pool thread,
                            // and it is not changed afterwards.
                            final JaldeniaWatcherDataUsage data = new JaldeniaWatcherDataUsage();
                            data.setBytesMobile(Math.max(0, service.mMobileGlobalBytes));
                            data.setBytesOther(Math.max(0, service.mOtherGlobalBytes));
                            data.setBytesSinceRebootMobile(sum);
                            data.setBytesReceivedSinceRebootMobile(_rx);
                            data.setBytesSentSinceRebootMobile(_tx);
                            data.setBytesSinceRebootOther(current_where_boot_other);
                            data.setBytesReceivedSinceRebootOther(_rx_other);
                            data.setBytesSentSinceRebootOther(_tx_other);
                            data.setLastBitrate(btxrx);
                            data.setLastBytesReceived(bitrate);
                            data.setLastBytesSent(btx);
                            data.setIspName(isp_name);
                            data.setNetworkName(network_name);
                            data.setNetworkType(network_type);
                            // The field ends up holding the combined received rate computed from
                            // brx.
                            service.mCurrentMobileRxBitrate = bitrate;
                            // JSON conversion and delivery run on the service's thread pool, so
                            // the accounting run does not wait on them.
                            service.mDecodeThreadPool.execute(new Runnable() {

                                @Override

                                public void run() {
                                    Bundle bundle = new Bundle();
                                    // The message carries the JSON snapshot under the DATA_USED
                                    // key, with what code 52100.
                                    Message msg = Message.obtain(null, 52100);
                                    Gson gson = new Gson();
                                    try {
                                        bundle.putString("DATA_USED", gson.toJson(data));
                                    } catch (Exception e) {
                                        return;
                                    } catch (IncompatibleClassChangeError e) {
                                        service.systemError();
                                        return;
                                    }
                                    msg.setData(bundle);

                                    // With no replyTo messenger the message is dropped, and failed
                                    // sends are ignored.
                                    if (service.replyTo != null) {
                                        try {
                                            service.replyTo.send(msg);
                                        } catch (Exception e) {

                                        }
                                    }

                                }

                            });

                        } else {
                            service.mTetheringStateHasChanged = true;
                        }
                        // The tethering state is recorded on every supported run, so the next run
                        // compares against it.
                        service.mLastTetheringState = nowIsTethering;
                        service.checkLastKnownLocation();
                    }
                } catch (Exception e) {
                }
            }
        });
        // Reports are sent only when a coverage config exists and its interval has passed since
        // startTime. For example, an interval of 60000 ms reached after 61000 ms triggers a
        // report. startTime is reset before reporting.
        service.mSendTask = new Runnable() {
            @Override
            public void run() {
                if (WatcherSingleton.getInstance().getCoverageConfig() == null)
                    return;
                if ((System.currentTimeMillis() - service.startTime) >= WatcherSingleton.getInstance().getCoverageConfig().getReportsTimeInterval()) {
                    service.startTime = System.currentTimeMillis();
                    service.reportSignalStrengths();
                }
            }
        };

        // The active flag takes precedence. Otherwise passive mode is used unless the preference
        // is explicitly false; it defaults to true.
        if (service.activeSignalMode) {
            service.switchToActive();
        } else {
            if (Prefs.getBoolean(mContext, "SETTINGS.PASSIVE.MODE", true))
                service.switchToPassive();
        }

        // When the service-mode preference equals 5000, data usage is turned off and wiped after
        // the mode choice above. Passive and data-usage settings are cleared, every counter and
        // LastCheck is zeroed, and the table is cleared. The data and signal listeners are
        // stopped. With LastCheck at 0, a later run takes the first-run baseline path.
        if (Prefs.getInt(mContext, "DataUsage.ServiceMode", 0) == 5000) {
            Prefs.setBoolean(mContext, "SETTINGS.PASSIVE.MODE", false);
            Prefs.getLong(mContext, "NORMAL.PASSIVE.MODE", 60 * 60 * 1000 * 6);
            service.stopDataListener();
            Prefs.setBoolean(mContext, "SETTINGS.DATA.USAGE.MODE", false);
            Prefs.setLong(mContext, "BS.Data.TotalBytes", 0);
            Prefs.setLong(mContext, "BS.Data.TotalBytes.Other", 0);
            Prefs.setLong(mContext, "BS.Data.TotalBytesSinceBoot", 0);
            Prefs.setLong(mContext, "BS.Data.TotalBytesSinceBootRX", 0);
            Prefs.setLong(mContext, "BS.Data.TotalBytesSinceBootTX", 0);
            Prefs.setLong(mContext, "BS.Data.TotalBytesSinceBoot.Other", 0);
            Prefs.setLong(mContext, "BS.Data.TotalBytesSinceBoot.OtherRX", 0);
            Prefs.setLong(mContext, "BS.Data.TotalBytesSinceBoot.OtherTX", 0);
            Prefs.setLong(mContext, "BS.Data.LastCheck", 0);
            DbDataUsageTable.clearDb(mContext);
            service.stopSignalListener();
        }
    }

    public WatcherService getService() {
        return service;
    }

    /**
     * The receiver logic and both tasks read this field each time they run, so a replacement takes
     * effect on their next run.
     */
    public void setService(WatcherService service) {
        this.service = service;
    }

}
