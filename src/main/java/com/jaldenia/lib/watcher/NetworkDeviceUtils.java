package com.jaldenia.lib.watcher;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.CellIdentityNr;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoNr;
import android.telephony.CellInfoWcdma;
import android.telephony.CellSignalStrengthNr;
import android.telephony.ServiceState;
import android.telephony.SignalStrength;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

class NetworkDeviceUtils {
    /**
     * Lookup from the mode keys produced by getCellularNetworkMode to a generation number and a
     * display label. Being a LinkedHashMap, it iterates in the insertion order below, from unknown
     * through the 2G, 3G, 4G and 5G entries. getCellularNetworkMode can also return "tdscdma" and
     * "cell_<n>", which have no entry here, so get() on those keys returns null. The table is a
     * mutable static built in an instance initializer, so a put anywhere else changes what every
     * caller sees.
     */
    static final LinkedHashMap<String, CellularNetworkMode> CELLULAR_NETWORK_MODES = new LinkedHashMap<String, CellularNetworkMode>() {
        {
            synchronized (this) {
                // Generation 0 marks the unknown mode; every other entry uses 2, 3, 4 or 5, the
                // same scale getCellularGeneration returns, so the two can be compared directly.
                put("unknown", new CellularNetworkMode(0, "Unknown"));
                put("1xrtt", new CellularNetworkMode(2, "2G (1xRTT)"));
                put("iden", new CellularNetworkMode(2, "2G (iDEN)"));
                put("gprs", new CellularNetworkMode(2, "2G (GPRS)"));
                put("edge", new CellularNetworkMode(2, "2G (EDGE)"));
                put("umts", new CellularNetworkMode(3, "3G (UMTS)"));
                put("hspa", new CellularNetworkMode(3, "3G (HSPA)"));
                put("hsdpa", new CellularNetworkMode(3, "3G (HSDPA)"));
                put("hsupa", new CellularNetworkMode(3, "3G (HSUPA)"));
                put("cdma", new CellularNetworkMode(3, "3G (CDMA)"));
                put("ehrpd", new CellularNetworkMode(3, "3G (EHRPD)"));
                put("evdo_0", new CellularNetworkMode(3, "3G (EvDO-0)"));
                put("evdo_a", new CellularNetworkMode(3, "3G (EvDO-A)"));
                put("evdo_b", new CellularNetworkMode(3, "3G (EvDO-B)"));
                put("hspap", new CellularNetworkMode(3, "3G+ (HSPA+)"));
                put("dc-hspap", new CellularNetworkMode(3, "3G+ (DC-HSPA+)"));
                put("lte", new CellularNetworkMode(4, "4G (LTE)"));
                put("lteca", new CellularNetworkMode(4, "4G+ (LTE-A)"));
                // getCellularNetworkMode never returns the plain "nr" key; its 5G results are
                // "nr-nsa", "nr-nsa-mmw" and "nr-sa", so this entry is reached only by callers
                // that build the key some other way.
                put("nr", new CellularNetworkMode(5, "5G (NR)"));
                put("nr-nsa", new CellularNetworkMode(5, "5G (NSA)"));
                put("nr-nsa-mmw", new CellularNetworkMode(5, "5G (NSA-mmW)"));
                put("nr-sa", new CellularNetworkMode(5, "5G (SA)"));
            }
        }
    };

    /**
     * Value pair held by CELLULAR_NETWORK_MODES. Its fields are package-private and not final, so
     * changing one through an entry fetched from the shared map changes it for every later reader
     * of that map.
     */
    public static class CellularNetworkMode {
        /**
         * Generation number on the 0, 2, 3, 4, 5 scale used by the table entries.
         */
        int cellGen;
        /**
         * Label for users, such as "4G+ (LTE-A)"; a separate string from the ones getTypeString
         * returns.
         */
        String modeReadable;

        public CellularNetworkMode(int gen, String name) {
            this.cellGen = gen;
            this.modeReadable = name;
        }
    }

    public NetworkDeviceUtils() {
    }

    /**
     * Returns the system TelephonyManager narrowed to the default data subscription on API 24 and
     * above, so queries describe the SIM that carries mobile data rather than the default voice
     * SIM. It returns null when the telephony service is absent; on older platforms, or when no
     * data subscription is set, the unscoped manager comes back unchanged.
     */
    public static final TelephonyManager getTelephonyManagerForData(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("phone");
        if (telephonyManager != null && Build.VERSION.SDK_INT >= 24) {
            int SimSlot = SubscriptionManager.getDefaultDataSubscriptionId();
            // -1 is the invalid-subscription value returned when no default data subscription
            // exists; createForSubscriptionId is skipped then and the plain manager is kept.
            if (SimSlot != -1) {
                telephonyManager = telephonyManager.createForSubscriptionId(SimSlot);
            }
        }
        // The scoped manager is a new instance per call; nothing is cached, so a change of default
        // data SIM takes effect on the next call.
        return telephonyManager;
    }

    /**
     * Despite the name, returns a subscription ID rather than a slot index: the default data
     * subscription on API 24 and above, otherwise -1. The TelephonyManager lookup serves only to
     * return -1 early on devices without the telephony service.
     */
    public static int getSimSlotForData(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService("phone");
        if (tm == null) {
            return -1;
        }
        if (Build.VERSION.SDK_INT >= 24) {
            return SubscriptionManager.getDefaultDataSubscriptionId();
        }
        return -1;
    }

    /**
     * Resolves the raw radio network type through three fallbacks, each used only while the value
     * is still 0: TelephonyManager.getNetworkType, then the radioTechnology extra of the
     * service-state intent converted by SystemUtils.convertNetworkTypeFromRil, then the type
     * cached in WatcherSingleton. The result is the raw code that getNetworkType,
     * getCellularNetworkMode and getCellularGeneration switch on, where 0 means unknown.
     */
    private static int findNetworkType(Context context, TelephonyManager telep, Intent serviceStateIntent) {
        int networkType = 0;
        // From API 30 getNetworkType needs READ_PHONE_STATE, so below 30 the call is always made
        // and from 30 only with the permission granted; without it the value stays 0 and the
        // fallbacks take over.
        if (Build.VERSION.SDK_INT < 30 || ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") == 0) {
            networkType = telep.getNetworkType();
        }
        // An intent without an extras bundle cannot carry radioTechnology and is skipped; a null
        // intent is skipped the same way, so callers may pass null.
        if (networkType == 0 && serviceStateIntent != null && serviceStateIntent.getExtras() != null) {
            // getIntExtra returns its default 0 when the key is absent, and that 0 is still passed
            // through the conversion.
            int RadioTech = serviceStateIntent.getIntExtra("radioTechnology", 0);
            networkType = SystemUtils.convertNetworkTypeFromRil(RadioTech);
        }
        // Still 0 after both sources: the singleton's cached type is returned as is, and it may
        // itself be 0.
        if (networkType == 0) {
            return WatcherSingleton.getInstance().getCurrentNetworkType();
        }
        return networkType;
    }

    /**
     * Names the active connection: on mobile the network operator name when an operator code is
     * reported, on Wi-Fi the SSID as WifiInfo gives it (Android usually wraps a readable SSID in
     * double quotes), and "unknown" when no network is active, for other transports, or when data
     * is missing.
     */
    public static final String getNetworkName(Context _context) {
        String name;
        TelephonyManager telephonyManager = getTelephonyManagerForData(_context);
        ConnectivityManager conMan = (ConnectivityManager) _context.getSystemService("connectivity");
        NetworkInfo netInfo = conMan.getActiveNetworkInfo();
        if (netInfo == null) {
            return "unknown";
        }
        // Transport types follow ConnectivityManager numbering, 0 for mobile and 1 for Wi-Fi, the
        // same values getModeString and getNetworkType switch on.
        switch (netInfo.getType()) {
            case 0:
                name = "unknown";
                // The operator name is read only when a non-empty operator code exists; a null or
                // empty code leaves the result as "unknown".
                if (telephonyManager.getNetworkOperator() != null && !telephonyManager.getNetworkOperator().equals("")) {
                    name = telephonyManager.getNetworkOperatorName();
                    break;
                }
                break;
            case 1:
                name = "unknown";
                // The Wi-Fi manager comes from the context directly, not through the
                // data-subscription TelephonyManager fetched above, which this branch does not
                // use.
                WifiManager wifiManager = (WifiManager) _context.getSystemService("wifi");
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo != null) {
                    // The SSID is returned with any quotes it carries; getOperatorNetwork is the
                    // variant that strips them.
                    name = wifiInfo.getSSID();
                    break;
                }
                break;
            default:
                name = "unknown";
                break;
        }
        return name;
    }

    /**
     * Picks a display name by the code getNetworkType returns: 2 (Wi-Fi) gives the SSID with every
     * double quote removed, e.g. "\"HomeNet\"" becomes "HomeNet", or "" when there is no Wi-Fi
     * manager or no connection info; 9 gives the literal "Ethernet"; any other code, including -1
     * for no active network, defers to getNetworkName.
     */
    public static final String getOperatorNetwork(Context _context, Intent serviceStateIntent) {
        int type = getNetworkType(_context, null, serviceStateIntent);
        if (type != 2) {
            // Codes other than 2 and 9 include every mobile code, so a cellular connection is
            // named by getNetworkName's operator lookup.
            return type != 9 ? getNetworkName(_context) : "Ethernet";
        }
        WifiManager wifiManager = (WifiManager) _context.getSystemService("wifi");
        // getConnectionInfo is called twice, once for the test and once for the SSID; both calls
        // read the current connection.
        if (wifiManager != null && wifiManager.getConnectionInfo() != null) {
            return wifiManager.getConnectionInfo().getSSID().replace("\"", "");
        }
        return "";
    }

    /**
     * Builds an intent carrying the current ServiceState, but only on API 26 and above with both
     * coarse location and READ_PHONE_STATE granted; otherwise it returns null. getServiceState
     * runs on a one-shot background thread and the caller waits at most 100 ms, so a slow
     * telephony call yields null instead of holding up the caller.
     */
    public static Intent getServiceStateIntent(final Context context) {
        Intent serviceStateIntent;
        if (Build.VERSION.SDK_INT >= 26) {
            final TelephonyManager telephonyManager = getTelephonyManagerForData(context);
            // Both permissions are checked here so that no executor is created when
            // buildServiceStateIntent would only return null.
            if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") == 0 && ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") == 0) {
                // A fresh single-thread executor per call; it is not shared or reused across
                // calls.
                ExecutorService executor = Executors.newSingleThreadExecutor();
                Future<Intent> future = executor
                        .submit(() -> buildServiceStateIntent(context, telephonyManager));
                // shutdown() lets the submitted task run to completion and then ends the worker
                // thread; it neither interrupts nor cancels the task.
                executor.shutdown();
                try {
                    // On timeout the future is not cancelled, so buildServiceStateIntent may still
                    // finish later on its own thread and its result is dropped. Execution failure,
                    // interruption and timeout all give the same null result.
                    serviceStateIntent = future.get(100L, TimeUnit.MILLISECONDS);
                } catch (ExecutionException e) {
                    serviceStateIntent = null;
                } catch (InterruptedException e2) {
                    serviceStateIntent = null;
                } catch (TimeoutException e3) {
                    serviceStateIntent = null;
                }
                return serviceStateIntent;
            }
            return null;
        }
        return null;
    }

    /**
     * Packs the ServiceState into an intent with the system SERVICE_STATE action and extra key. It
     * runs on the executor thread, apart from the check in getServiceStateIntent, and checks both
     * permissions again there, returning null if either is missing.
     */
    private static Intent buildServiceStateIntent(Context context, TelephonyManager telephonyManager) {
        if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") == 0 && ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE") == 0) {
            // The ServiceState comes from the manager scoped by getTelephonyManagerForData, so it
            // describes the data subscription; it may be null, and null is then stored as the
            // extra.
            ServiceState state = telephonyManager.getServiceState();
            Intent serviceState = new Intent("android.intent.action.SERVICE_STATE");
            serviceState.putExtra("android.intent.extra.SERVICE_STATE", state);
            return serviceState;
        }
        return null;
    }

    /**
     * Maps the active connection to the code space read by getTypeString: -1 when no network is
     * active, 2 for Wi-Fi, 9 for Ethernet, 0 for other transports, and for mobile a code derived
     * from findNetworkType. The NR-NSA and LTE-CA flags from WatcherSingleton turn LTE into code
     * 10 ("4G+ (LTE-A)") or 11 ("5G (NR)").
     */
    public static final int getNetworkType(Context context, List<JaldeniaNetworkMobileCarrierPrivate> carriers, Intent serviceStateIntent) {
        TelephonyManager telephony = getTelephonyManagerForData(context);
        ConnectivityManager conMan = (ConnectivityManager) context.getSystemService("connectivity");
        NetworkInfo netInfo = conMan.getActiveNetworkInfo();
        // No active network returns -1 before any telephony query, so getTypeString shows "None"
        // in that case.
        if (netInfo == null) {
            return -1;
        }
        // The NR-NSA flag is read once up front because two raw types below depend on it.
        boolean nrNsa = WatcherSingleton.getInstance().isNrNsa();
        // 0 is mobile, 1 Wi-Fi and 9 Ethernet in ConnectivityManager numbering; any other
        // transport, such as Bluetooth, gives 0 and reads as "unknown".
        switch (netInfo.getType()) {
            case 0:
                int DeviceNetworkType = findNetworkType(context, telephony, serviceStateIntent);
                // The nested tests map raw types to codes, with getCellularNetworkMode keys in
                // parentheses and getTypeString labels after: 1 (gprs) to 5 "2G (GPRS)", 2 (edge)
                // to 4 "2G (EDGE)", 3 (umts) to 3 "3G (UMTS)", 17 (tdscdma) and 30 (dc-hspap) to 7
                // "3G+ (HSPA+)", 19 (lteca) to 10 "4G+ (LTE-A)", and 20 (nr-sa) to 11 "5G (NR)" on
                // API 28 and above or 0 before.
                if (DeviceNetworkType != 1) {
                    if (DeviceNetworkType != 2) {
                        if (DeviceNetworkType != 3) {
                            if (DeviceNetworkType != 17 && DeviceNetworkType != 30) {
                                if (DeviceNetworkType != 19) {
                                    if (DeviceNetworkType != 20) {
                                        // Raw 8 and 9 (hsdpa, hsupa) become 6 "3G+ (HSPA)", and
                                        // raw 10 (hspa) becomes 3, shown as "3G (UMTS)".
                                        switch (DeviceNetworkType) {
                                            case 8:
                                            case 9:
                                                return 6;
                                            case 10:
                                                return 3;
                                            default:
                                                // Raw 13 (lte): NR-NSA takes priority over LTE-CA,
                                                // so with both flags set the result is 11, with only
                                                // LTE-CA it is 10, otherwise 8. Raw 14 (ehrpd)
                                                // becomes 11 under NR-NSA, else 7 like raw 15
                                                // (hspap). Raw types without a case, among them 4,
                                                // 5, 6, 7, 11 and 12 (cdma, evdo_0, evdo_a, 1xrtt,
                                                // iden, evdo_b), fall to 0 and read as "unknown".
                                                switch (DeviceNetworkType) {
                                                    case 13:
                                                        if (nrNsa) {
                                                            return 11;
                                                        }
                                                        if (WatcherSingleton.getInstance().isLteCa()) {
                                                            return 10;
                                                        }
                                                        return 8;
                                                    case 14:
                                                        if (nrNsa) {
                                                            return 11;
                                                        }
                                                        return 7;
                                                    case 15:
                                                        return 7;
                                                    default:
                                                        return 0;
                                                }
                                        }
                                    } else if (Build.VERSION.SDK_INT >= 28) {
                                        return 11;
                                    } else {
                                        return 0;
                                    }
                                } else {
                                    return 10;
                                }
                            }
                            return 7;
                        }
                        return 3;
                    }
                    return 4;
                }
                return 5;
            case 1:
                return 2;
            case 9:
                return 9;
            default:
                return 0;
        }
    }

    /**
     * Fills a GlobalCellInfo with the identity of the first registered cell from getAllCellInfo:
     * channel number, cell ID, area code, PCI, bandwidth or CDMA base-station IDs depending on
     * technology. It then merges carrier-aggregation data into caCellSignalStrengths by PCI, falls
     * back to the deprecated getCellLocation when no ID was found, and splits a valid cell ID into
     * CID plus RNC or eNB according to the generation. caCellSignalStrengths must not be null,
     * even when empty, because its size is read directly.
     */
    @TargetApi(28)
    public static GlobalCellInfo getCellInfo(Context context, ArrayList<CaCellSignalStrength> caCellSignalStrengths, Intent serviceStateIntent) {
        CellInfoLte cInfo;
        GlobalCellInfo cellInfo = new GlobalCellInfo();
        // Without coarse location nothing is queried and the newly constructed object is returned
        // untouched; the same happens when no telephony manager exists.
        if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") != 0) {
            return cellInfo;
        }
        TelephonyManager telephony = getTelephonyManagerForData(context);
        if (telephony != null) {
            // Generation from getCellularGeneration on the 0, 2, 3, 4, 5 scale; it is used only at
            // the end, to choose how the cell ID is split.
            int cellGen = getCellularGeneration(context, serviceStateIntent, null);
            List<CellInfo> cellInfoList = telephony.getAllCellInfo();
            // -1 means no cell ID found yet; both the legacy fallback and the final split test for
            // it, and a CDMA cell never sets it.
            long cellId = -1;
            if (cellInfoList != null) {
                // getAllCellInfo returns the platform's cached list and may return null, in which
                // case the identity loop and the aggregation merge are both skipped.
                for (CellInfo cInfo2 : cellInfoList) {
                    if (!cInfo2.isRegistered()) {
                        continue;
                    }
                    if (cInfo2 instanceof CellInfoLte) {
                        CellInfoLte cInfo3 = (CellInfoLte) cInfo2;
                        // Integer.MAX_VALUE is the platform's marker for an unavailable value; an
                        // LTE cell with an unavailable CI contributes no identity at all, so
                        // cellId stays -1 and the legacy fallback runs.
                        if (cInfo3.getCellIdentity().getCi() != Integer.MAX_VALUE) {
                            if (Build.VERSION.SDK_INT >= 24) {
                                cellInfo.setARFCN(cInfo3.getCellIdentity().getEarfcn());
                            }
                            if (Build.VERSION.SDK_INT >= 28) {
                                cellInfo.setBandwidth(cInfo3.getCellIdentity().getBandwidth());
                            }
                            // The 28-bit LTE CI fits in an int, so it passes the range test
                            // further down and is split into CID and eNB.
                            cellId = cInfo3.getCellIdentity().getCi();
                            cellInfo.setTac(cInfo3.getCellIdentity().getTac());
                            cellInfo.setPci(cInfo3.getCellIdentity().getPci());
                        }
                    } else if (cInfo2 instanceof CellInfoGsm) {
                        // The GSM channel number is stored even when the CID is unavailable,
                        // unlike the LTE branch, which skips every field when the CI is
                        // unavailable.
                        if (Build.VERSION.SDK_INT >= 24) {
                            cellInfo.setARFCN(((CellInfoGsm) cInfo2).getCellIdentity().getArfcn());
                        }
                        CellInfoGsm cInfo4 = (CellInfoGsm) cInfo2;
                        if (cInfo4.getCellIdentity().getCid() != Integer.MAX_VALUE) {
                            cellId = cInfo4.getCellIdentity().getCid();
                            cellInfo.setLac(cInfo4.getCellIdentity().getLac());
                        }
                    } else if (cInfo2 instanceof CellInfoWcdma) {
                        // For WCDMA the UARFCN goes into the same ARFCN field, so that field's
                        // meaning depends on the serving technology.
                        if (Build.VERSION.SDK_INT >= 24) {
                            cellInfo.setARFCN(((CellInfoWcdma) cInfo2).getCellIdentity().getUarfcn());
                        }
                        CellInfoWcdma cInfo5 = (CellInfoWcdma) cInfo2;
                        if (cInfo5.getCellIdentity().getCid() != Integer.MAX_VALUE) {
                            cellId = cInfo5.getCellIdentity().getCid();
                            cellInfo.setLac(cInfo5.getCellIdentity().getLac());
                            cellInfo.setPsc(cInfo5.getCellIdentity().getPsc());
                        }
                    } else if (cInfo2 instanceof CellInfoCdma) {
                        // A CDMA cell sets base-station, network and system IDs but no cellId; the
                        // base-station ID recorded here is what keeps the legacy fallback below
                        // from running.
                        CellInfoCdma cInfo6 = (CellInfoCdma) cInfo2;
                        if (cInfo6.getCellIdentity().getBasestationId() != Integer.MAX_VALUE) {
                            cellInfo.setBaseStationId(cInfo6.getCellIdentity().getBasestationId());
                            cellInfo.setNetworkId(cInfo6.getCellIdentity().getNetworkId());
                            cellInfo.setSystemId(cInfo6.getCellIdentity().getSystemId());
                        }
                    } else {
                        // CellInfoNr and CellIdentityNr are reached by class name instead of typed
                        // references, so these lines also load on platforms where those classes
                        // are missing; a failed lookup or call only skips the affected field.
                        if (Build.VERSION.SDK_INT >= 28) {
                            try {
                                if (Class.forName("android.telephony.CellInfoNr").isInstance(cInfo2)) {
                                    // Any failure in the class or getCellIdentity lookup lands in
                                    // the outer catch and leaves the cell's fields unset.
                                    Object nrIdentity = Class.forName("android.telephony.CellInfoNr").getMethod("getCellIdentity").invoke(cInfo2);
                                    try {
                                        // Each NR getter has its own try, so a missing getNrarfcn
                                        // does not prevent the NCI, PCI and TAC from being read.
                                        Method getNrarfcnMethod = Class.forName("android.telephony.CellIdentityNr").getMethod("getNrarfcn");
                                        int res = ((Integer) getNrarfcnMethod.invoke(nrIdentity)).intValue();
                                        cellInfo.setARFCN(res);
                                    } catch (Exception e) {
                                    }
                                    try {
                                        Method getNciMethod = Class.forName("android.telephony.CellIdentityNr").getMethod("getNci");
                                        // The NCI is a long; a value of Integer.MAX_VALUE or more
                                        // passes this step but fails the range test at the end, so
                                        // the cell ID is never stored for such a cell.
                                        cellId = ((Long) getNciMethod.invoke(nrIdentity)).longValue();
                                    } catch (Exception e2) {
                                        cellId = -1;
                                    }
                                    try {
                                        Method getPciMethod = Class.forName("android.telephony.CellIdentityNr").getMethod("getPci");
                                        int res2 = ((Integer) getPciMethod.invoke(nrIdentity)).intValue();
                                        cellInfo.setPci(res2);
                                    } catch (Exception e3) {
                                    }
                                    try {
                                        Method getTacMethod = Class.forName("android.telephony.CellIdentityNr").getMethod("getTac");
                                        int res3 = ((Integer) getTacMethod.invoke(nrIdentity)).intValue();
                                        cellInfo.setTac(res3);
                                    } catch (Exception e4) {
                                    }
                                }
                            } catch (Exception e5) {
                            }
                        }
                        // This test also runs after the NR block; CellInfoNr and CellInfoTdscdma
                        // are separate classes, so at most one of the two blocks writes. A cell
                        // matching neither leaves every identity field unset.
                        if (Build.VERSION.SDK_INT >= 28) {
                            try {
                                // Within the TD-SCDMA block the LAC read has no inner try, so its
                                // failure is caught by the outer handler, after the channel, cell
                                // ID and CPID steps have already run.
                                if (Class.forName("android.telephony.CellInfoTdscdma").isInstance(cInfo2)) {
                                    Object tdIdentity = Class.forName("android.telephony.CellInfoTdscdma").getMethod("getCellIdentity").invoke(cInfo2);
                                    try {
                                        Method getUARFCNMethod = Class.forName("android.telephony.CellIdentityTdscdma").getMethod("getUarfcn");
                                        int res4 = ((Integer) getUARFCNMethod.invoke(tdIdentity)).intValue();
                                        cellInfo.setARFCN(res4);
                                    } catch (Exception e6) {
                                    }
                                    try {
                                        Method getCidMethod = Class.forName("android.telephony.CellIdentityTdscdma").getMethod("getCid");
                                        cellId = ((Long) getCidMethod.invoke(tdIdentity)).longValue();
                                    } catch (Exception e7) {
                                    }
                                    try {
                                        Method getCpidMethod = Class.forName("android.telephony.CellIdentityTdscdma").getMethod("getCpid");
                                        int res5 = ((Integer) getCpidMethod.invoke(tdIdentity)).intValue();
                                        // For TD-SCDMA the CPID is stored as the CID; when cellId
                                        // was also set, the split at the end may overwrite that
                                        // CID.
                                        cellInfo.setCID(res5);
                                    } catch (Exception e8) {
                                    }
                                    // Being last in the block, the unguarded LAC read can only
                                    // lose the LAC itself when it fails.
                                    Method getCLacMethod = Class.forName("android.telephony.CellIdentityTdscdma").getMethod("getLac");
                                    int res6 = ((Integer) getCLacMethod.invoke(tdIdentity)).intValue();
                                    cellInfo.setLac(res6);
                                }
                            } catch (Exception e10) {
                            }
                        }
                    }
                    // Only the first registered cell is taken into account
                    break;
                }
            }
            // For every cell in the list, registered or not, each carrier-aggregation entry whose
            // PCI equals an LTE cell's PCI takes that cell's EARFCN and, on API 26 and above, its
            // RSRP, RSRQ, RSSNR and CQI. Matching uses the PCI alone, so two LTE cells with the
            // same PCI on different channels both write to the entry, the later one winning.
            if (cellInfoList != null && caCellSignalStrengths.size() > 0) {
                Iterator<CellInfo> it = cellInfoList.iterator();
                while (it.hasNext()) {
                    CellInfo cellInfoToFind = it.next();
                    String ca = "[";
                    // caSep is true only before the first entry, so a comma precedes every entry
                    // except the first, giving for two entries "[a,b]".
                    boolean caSep = true;
                    for (int caCount = 0; caCount < caCellSignalStrengths.size(); caCount++) {
                        CaCellSignalStrength caCell = caCellSignalStrengths.get(caCount);
                        // The instanceof test comes first, so the cast and the null test only run
                        // for LTE cells; other technologies never touch the entries.
                        if ((cellInfoToFind instanceof CellInfoLte) && (cInfo = (CellInfoLte) cellInfoToFind) != null && cInfo.getCellIdentity().getPci() == caCell.getPci()) {
                            if (Build.VERSION.SDK_INT >= 24) {
                                caCell.setArfcn(cInfo.getCellIdentity().getEarfcn());
                            }
                            if (Build.VERSION.SDK_INT >= 26) {
                                caCell.setLteRsrp(cInfo.getCellSignalStrength().getRsrp());
                                caCell.setLteRsrq(cInfo.getCellSignalStrength().getRsrq());
                                caCell.setLteRssnr(cInfo.getCellSignalStrength().getRssnr());
                                caCell.setLteCqi(cInfo.getCellSignalStrength().getCqi());
                            }
                        }
                        if (!caSep) {
                            ca = ca + ",";
                        }
                        caSep = false;
                        // getCaJson is read after the entry was updated in the same pass, so the
                        // string includes values copied from the current cell.
                        ca = ca + caCell.getCaJson();
                    }
                    // The bracketed string is rebuilt on every pass over the cell list and setCa
                    // is called each time; the value left at the end comes from the last pass,
                    // after every cell has been matched.
                    String ca2 = ca + "]";
                    cellInfo.setCa(ca2);
                }
            }
            // Legacy fallback, taken only when no cell ID was found and getBaseStationId still
            // reports Integer.MAX_VALUE. Phone type 1 is GSM and 2 is CDMA, matching the
            // CellLocation subclass each branch casts to.
            if (cellId == -1 && cellInfo.getBaseStationId() == Integer.MAX_VALUE) {
                if (telephony.getPhoneType() == 1) {
                    GsmCellLocation cgl = null;
                    try {
                        // getCellLocation can return the other CellLocation subclass or null; the
                        // ClassCastException is swallowed so cgl stays null and nothing is copied.
                        cgl = (GsmCellLocation) telephony.getCellLocation();
                    } catch (ClassCastException e11) {
                    }
                    // A CID of 0 or below, including the -1 unknown value, counts as no location.
                    if (cgl != null && cgl.getCid() > 0) {
                        cellId = cgl.getCid();
                        cellInfo.setLac(cgl.getLac());
                        cellInfo.setPsc(cgl.getPsc());
                    }
                } else if (telephony.getPhoneType() == 2) {
                    CdmaCellLocation cgl2 = null;
                    try {
                        cgl2 = (CdmaCellLocation) telephony.getCellLocation();
                    } catch (ClassCastException e12) {
                    }
                    if (cgl2 != null && cgl2.getBaseStationId() > 0) {
                        cellInfo.setBaseStationId(cgl2.getBaseStationId());
                        cellInfo.setNetworkId(cgl2.getNetworkId());
                        cellInfo.setSystemId(cgl2.getSystemId());
                    }
                }
            }
            // Only IDs from 0 to Integer.MAX_VALUE - 1 are stored; the -1 marker or a larger NR
            // NCI leaves cell ID, CID, RNC and eNB unset. For 2G on a GSM phone the whole ID
            // becomes the CID.
            if (cellId > -1 && cellId < 2147483647L) {
                cellInfo.setCellId(cellId);
                if (cellGen < 3 && telephony.getPhoneType() == 1) {
                    cellInfo.setCID((int) cellId);
                }
                // 3G on a GSM phone: the low 16 bits are the CID and the next 16 the RNC. Example:
                // 1715004 (0x1A2B3C) gives CID 0x2B3C = 11068 and RNC 0x1A = 26; an ID of 65535 or
                // less leaves the RNC unset.
                if (cellGen == 3 && telephony.getPhoneType() == 1) {
                    cellInfo.setCID(((int) cellId) & 65535);
                    if (cellId > 65535) {
                        cellInfo.setRNC(((int) (cellId >> 16)) & 65535);
                    }
                }
                // 4G and 5G, on any phone type: the low 8 bits are the CID and the remaining bits
                // the eNB, e.g. 1280007 = 5000 × 256 + 7 gives CID 7 and eNB 5000; an ID of 255 or
                // less sets no eNB.
                if (cellGen >= 4) {
                    cellInfo.setCID(((int) cellId) & 255);
                    if (cellId > 255) {
                        cellInfo.setENb((int) (cellId >> 8));
                    }
                }
            }
        }
        return cellInfo;
    }

    /**
     * Turns a getNetworkType code into a label. -1 gives "None", and 0 or any code without a case
     * gives "unknown"; the cellular codes 3 to 11 give fixed generation labels.
     */
    public static String getTypeString(Context context, int networkType) {
        switch (networkType) {
            // Case 0 and default share "unknown", so an unexpected code, such as a raw network
            // type passed by mistake, still yields a label rather than an exception.
            case -1:
                return "None";
            case 0:
            default:
                return "unknown";
            case 1:
                return "GSM";
            case 2:
                // Code 2 queries the Wi-Fi manager for the current link speed in Mbps, so the same
                // code can give different labels over time.
                WifiManager wifi = (WifiManager) context.getSystemService("wifi");
                WifiInfo info = wifi.getConnectionInfo();
                // Example: a link speed of 72 gives "WiFi 72M"; without connection info the label
                // is plain "WiFi".
                return info != null ? "WiFi " + String.valueOf(info.getLinkSpeed()) + "M" : "WiFi";
            case 3:
                return "3G (UMTS)";
            case 4:
                return "2G (EDGE)";
            case 5:
                return "2G (GPRS)";
            case 6:
                return "3G+ (HSPA)";
            case 7:
                return "3G+ (HSPA+)";
            case 8:
                return "4G (LTE)";
            case 9:
                return "Ethernet";
            case 10:
                return "4G+ (LTE-A)";
            case 11:
                return "5G (NR)";
        }
    }

    /**
     * Resolves the code with getNetworkType, including findNetworkType's three fallbacks, then
     * labels it with the overload above.
     */
    public static String getTypeString(Context context, Intent serviceStateIntent) {
        int deviceNetworkType = getNetworkType(context, null, serviceStateIntent);
        return getTypeString(context, deviceNetworkType);
    }

    /**
     * Returns the operator name for the data subscription: the SIM's service-provider name, or the
     * network operator name when that has fewer than 2 characters. When WatcherService records a
     * data slot above 0 and a data subscription ID equal to the current default,
     * DATA_OPERATOR_ALPHA_LONG replaces it if non-null, and OPERATOR_ALPHA_LONG is used only if
     * the name is null at that point. Returns null without a telephony manager.
     */
    public static String getSimOperatorName(Context context) {
        String operatorName = null;
        TelephonyManager telephonyManager = getTelephonyManagerForData(context);
        if (telephonyManager != null) {
            operatorName = telephonyManager.getSimOperatorName();
            // A length below 2 covers the empty string some devices report when the SIM carries no
            // provider name; a single character is also treated as unusable.
            if (operatorName.length() < 2) {
                operatorName = telephonyManager.getNetworkOperatorName();
            }
            // Integer.MAX_VALUE in DATA_SUBID stands for "not recorded". Requiring DATA_SUBID to
            // equal the current default data subscription means cached names are ignored once the
            // default data SIM differs from the one they were recorded for.
            if (Build.VERSION.SDK_INT >= 24 && WatcherService.DATA_SLOT > 0 && WatcherService.DATA_SUBID != Integer.MAX_VALUE && WatcherService.DATA_SUBID == SubscriptionManager.getDefaultDataSubscriptionId()) {
                // The cached long name takes precedence over both telephony values whenever it is
                // non-null under the conditions above.
                if (WatcherService.DATA_SLOT > 0 && WatcherService.DATA_OPERATOR_ALPHA_LONG != null) {
                    operatorName = WatcherService.DATA_OPERATOR_ALPHA_LONG;
                }
                if (operatorName == null) {
                    operatorName = WatcherService.OPERATOR_ALPHA_LONG;
                }
            }
        }
        return operatorName;
    }

    /**
     * Returns the SIM's operator code (MCC followed by MNC) for the data subscription, or null
     * when there is no telephony manager.
     */
    public static String getSimOperatorId(Context context) {
        TelephonyManager telephonyManager = getTelephonyManagerForData(context);
        if (telephonyManager != null) {
            return telephonyManager.getSimOperator();
        }
        return null;
    }

    /**
     * Returns the registered network's operator code for the data subscription, preferring
     * WatcherService.DATA_OPERATOR_NUMERIC under the same slot and subscription conditions as
     * getSimOperatorName, provided it is longer than 3 characters. Unlike getSimOperatorId it
     * returns "" rather than null.
     */
    public static String getNetworkOperatorId(Context context) {
        TelephonyManager telephonyManager = getTelephonyManagerForData(context);
        String operator = null;
        if (telephonyManager != null) {
            operator = telephonyManager.getNetworkOperator();
            if (Build.VERSION.SDK_INT >= 24) {
                // The length test above 3 requires more than a bare country code, e.g. a
                // five-digit value such as MCC 310 with MNC 26 passes while "310" does not.
                if (WatcherService.DATA_SLOT > 0 && WatcherService.DATA_SUBID != Integer.MAX_VALUE && WatcherService.DATA_SUBID == SubscriptionManager.getDefaultDataSubscriptionId() && WatcherService.DATA_OPERATOR_NUMERIC != null && WatcherService.DATA_OPERATOR_NUMERIC.length() > 3) {
                    operator = WatcherService.DATA_OPERATOR_NUMERIC;
                    if (operator == null) {
                        operator = WatcherService.OPERATOR_NUMERIC;
                    }
                }
            }
        }
        // The literal string "null", which some devices report as the operator, is treated like a
        // missing value and turned into "".
        if (operator == null || telephonyManager.getNetworkOperator().equals("null")) {
            return "";
        }
        return operator;
    }

    /**
     * Combines the CDMA and EV-DO levels: with an EV-DO level of 0 the CDMA level is used,
     * otherwise the lower non-zero level wins. Examples: CDMA 3 with EV-DO 2 gives 2; CDMA 0 with
     * EV-DO 2 gives 2; CDMA 1 with EV-DO 0 gives 1.
     */
    private static int cdmaEvdoLevel(SignalStrength signalStrength) {
        int cdmaLevel = cdmaLevel(signalStrength);
        int evdoLevel = evdoLevel(signalStrength);
        return (evdoLevel == 0 || (cdmaLevel != 0 && cdmaLevel < evdoLevel)) ? cdmaLevel : evdoLevel;
    }

    /**
     * Scores EV-DO dBm and EV-DO SNR separately on a 0 to 4 scale and returns the smaller score.
     * Example: −80 dBm scores 2 (at least −90 but below −75) and an SNR of 6 scores 3, so the
     * result is 2.
     */
    private static int evdoLevel(SignalStrength signalStrength) {
        int evdoLevel = 0;
        int evdoDbmLevel = 0;
        if (signalStrength.getEvdoDbm() >= -65) {
            evdoLevel = 4;
        } else if (signalStrength.getEvdoDbm() >= -75) {
            evdoLevel = 3;
        } else if (signalStrength.getEvdoDbm() >= -90) {
            evdoLevel = 2;
        } else if (signalStrength.getEvdoDbm() >= -105) {
            evdoLevel = 1;
        }
        // SNR thresholds 7, 5, 3 and 1 give scores 4 to 1; an SNR of 0 or below scores 0, which
        // makes the whole EV-DO level 0.
        if (signalStrength.getEvdoSnr() >= 7) {
            evdoDbmLevel = 4;
        } else if (signalStrength.getEvdoSnr() >= 5) {
            evdoDbmLevel = 3;
        } else if (signalStrength.getEvdoSnr() >= 3) {
            evdoDbmLevel = 2;
        } else if (signalStrength.getEvdoSnr() >= 1) {
            evdoDbmLevel = 1;
        }
        // Returns the minimum of the two scores, so either a weak signal or a poor SNR alone keeps
        // the level low.
        return evdoLevel >= evdoDbmLevel ? evdoDbmLevel : evdoLevel;
    }

    /**
     * Scores CDMA dBm and Ec/Io on a 0 to 4 scale and returns the smaller score. Ec/Io is in
     * tenths of a dB as SignalStrength reports it, so −120 stands for −12.0 dB. Example: −90 dBm
     * scores 2 and an Ec/Io of −100 scores 3, so the result is 2.
     */
    private static int cdmaLevel(SignalStrength signalStrength) {
        int cdmaDbmLevel = 0;
        int cdmaEcioLevel = 0;
        if (signalStrength.getCdmaDbm() >= -75) {
            cdmaDbmLevel = 4;
        } else if (signalStrength.getCdmaDbm() >= -85) {
            cdmaDbmLevel = 3;
        } else if (signalStrength.getCdmaDbm() >= -95) {
            cdmaDbmLevel = 2;
        } else if (signalStrength.getCdmaDbm() >= -100) {
            cdmaDbmLevel = 1;
        }
        // Ec/Io thresholds −90, −110, −130 and −150 give scores 4 to 1; anything lower scores 0.
        if (signalStrength.getCdmaEcio() >= -90) {
            cdmaEcioLevel = 4;
        } else if (signalStrength.getCdmaEcio() >= -110) {
            cdmaEcioLevel = 3;
        } else if (signalStrength.getCdmaEcio() >= -130) {
            cdmaEcioLevel = 2;
        } else if (signalStrength.getCdmaEcio() >= -150) {
            cdmaEcioLevel = 1;
        }
        // As in evdoLevel, the weaker of the two measurements decides.
        return cdmaDbmLevel >= cdmaEcioLevel ? cdmaEcioLevel : cdmaDbmLevel;
    }

    /**
     * Maps the GSM ASU (0 to 31, with 99 meaning unknown) to a level: 2 or less and 99 give 0, 3
     * to 4 give 1, 5 to 7 give 2, 8 to 11 give 3, and 12 or more give 4. Example: ASU 10 gives 3,
     * about −93 dBm by the 2 × ASU − 113 conversion used in getCarriersInfo.
     */
    private static int gsmLevel(SignalStrength signalStrength) {
        int asu = signalStrength.getGsmSignalStrength();
        // 99 is tested explicitly because it would otherwise pass the ASU 12 test and score 4.
        if (asu <= 2 || asu == 99) {
            return 0;
        }
        if (asu >= 12) {
            return 4;
        }
        if (asu >= 8) {
            return 3;
        }
        return asu < 5 ? 1 : 2;
    }

    /**
     * Builds the carrier list for the data subscription: registered cells first, then, when any is
     * registered, the neighbours, each converted by computeCarrier. Carrier-aggregation merging
     * touches every matching carrier, but all other enrichment targets element 0 only: a legacy
     * cell-location fallback, the cell-ID split, filling unset signal fields from
     * SignalStrengthLegacyParser, the NR strength and reflective SignalStrength getters, range
     * clean-up and a final level recomputation. The list is never empty; without location
     * permission or telephony it holds a single default carrier.
     */
    @TargetApi(28)
    public static List<JaldeniaNetworkMobileCarrierPrivate> getCarriersInfo(Context context, SignalStrength ss, CellSignalStrengthNr ssnr, Intent serviceState, ArrayList<CaCellSignalStrength> caCellSignalStrengths) {
        ArrayList<JaldeniaNetworkMobileCarrierPrivate> carrierList = new ArrayList<>();
        TelephonyManager telephony = getTelephonyManagerForData(context);
        int cellGen = getCellularGeneration(context, serviceState, null);
        if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") == 0 && telephony != null) {
            if (Build.VERSION.SDK_INT >= 28) {
                // On API 28 and above the caller's ss is replaced by a fresh reading; below that
                // the caller's snapshot is used throughout and may be null.
                ss = telephony.getSignalStrength();
            }
            // Uses getAllCellInfoSync, which asks for a fresh update, unlike getCellInfo and
            // getSignalStrength, which read the cached getAllCellInfo list.
            List<CellInfo> cellInfoList = getAllCellInfoSync(telephony);
            if (cellInfoList != null) {
                ArrayList<Integer> arfcns = new ArrayList<>();
                for (CellInfo cellInfo : cellInfoList) {
                    if (cellInfo.isRegistered()) {
                        // Registered cells are converted first so that element 0, which every
                        // later step updates, is a serving cell whenever one was found.
                        JaldeniaNetworkMobileCarrierPrivate carrier = computeCarrier(cellInfo, 7001);
                        if (!arfcns.contains(Integer.valueOf(carrier.getCell().getArfcn()))) {
                            arfcns.add(Integer.valueOf(carrier.getCell().getArfcn()));
                        }
                        carrierList.add(carrier);
                    }
                }
                // Neighbour cells are appended only when at least one registered cell exists; with
                // none registered the list stays empty here and gets the placeholder further down.
                if (carrierList.size() > 0) {
                    for (CellInfo cellInfo2 : cellInfoList) {
                        if (!cellInfo2.isRegistered()) {
                            // Unregistered cells are added even when their channel is already
                            // listed, so several neighbours on one channel all appear.
                            JaldeniaNetworkMobileCarrierPrivate carrier2 = computeCarrier(cellInfo2, 7002);
                            if (!arfcns.contains(Integer.valueOf(carrier2.getCell().getArfcn()))) {
                                if (carrier2.getCell().getPci() != null) {
                                    arfcns.add(Integer.valueOf(carrier2.getCell().getArfcn()));
                                }
                            }
                            carrierList.add(carrier2);
                        }
                    }
                    // For each carrier, entries with the same PCI and the same channel exchange
                    // LTE RSRP, RSRQ, RSSNR and CQI: a value the carrier holds overwrites the
                    // entry, and an entry's value fills a carrier field still at
                    // Integer.MAX_VALUE. caCellSignalStrengths must not be null, since its size is
                    // read directly.
                    if (Build.VERSION.SDK_INT >= 26 && caCellSignalStrengths.size() > 0) {
                        for (JaldeniaNetworkMobileCarrierPrivate carrier3 : carrierList) {
                            String ca = "[";
                            boolean caSep = true;
                            for (int caCount = 0; caCount < caCellSignalStrengths.size(); caCount++) {
                                CaCellSignalStrength caCell = caCellSignalStrengths.get(caCount);
                                // The PCI string is parsed back with Integer.parseInt;
                                // computeCarrier writes it with String.valueOf of an int, so it is
                                // always numeric when present.
                                if (carrier3.getCell().getPci() != null && Integer.parseInt(carrier3.getCell().getPci()) == caCell.getPci() && carrier3.getCell().getArfcn() == caCell.getArfcn()) {
                                    // The carrier's own measurement wins over the aggregation
                                    // entry whenever it is set, so cell-list values are never
                                    // replaced by aggregation values.
                                    if (carrier3.getSignal().getRsrp() != Integer.MAX_VALUE) {
                                        caCell.setLteRsrp(carrier3.getSignal().getRsrp());
                                    } else if (caCell.getLteRsrp() != Integer.MAX_VALUE) {
                                        carrier3.getSignal().setRsrp(caCell.getLteRsrp());
                                    }
                                    if (carrier3.getSignal().getRsrq() != Integer.MAX_VALUE) {
                                        caCell.setLteRsrq(carrier3.getSignal().getRsrq());
                                    } else if (caCell.getLteRsrq() != Integer.MAX_VALUE) {
                                        carrier3.getSignal().setRsrq(caCell.getLteRsrq());
                                    }
                                    if (carrier3.getSignal().getRssnr() != Integer.MAX_VALUE) {
                                        caCell.setLteRssnr(carrier3.getSignal().getRssnr());
                                    } else if (caCell.getLteRssnr() != Integer.MAX_VALUE) {
                                        carrier3.getSignal().setRssnr(caCell.getLteRssnr());
                                    }
                                    if (carrier3.getSignal().getCqi() != Integer.MAX_VALUE) {
                                        caCell.setLteCqi(carrier3.getSignal().getCqi());
                                    } else if (caCell.getLteCqi() != Integer.MAX_VALUE) {
                                        carrier3.getSignal().setCqi(caCell.getLteCqi());
                                    }
                                }
                                if (!caSep) {
                                    ca = ca + ",";
                                }
                                caSep = false;
                                ca = ca + caCell.getCaJson();
                            }
                            String ca2 = ca + "]";
                            // The bracketed list is rebuilt for each carrier and written to
                            // element 0 every time; the last pass, made after every carrier has
                            // been matched, leaves the final string.
                            carrierList.get(0).getCell().setCa(ca2);
                        }
                    }
                }
            }
        }
        // The placeholder keeps every carrierList.get(0) below valid when no cells were read or
        // permission was missing.
        if (carrierList.size() == 0) {
            carrierList.add(new JaldeniaNetworkMobileCarrierPrivate());
        }
        // Legacy location fallback for element 0 when it has neither a cell ID nor a base-station
        // ID: below API 29 coarse location suffices, from API 29 fine location is required. Values
        // are stored as strings, matching how computeCarrier fills the cell.
        if (carrierList.get(0).getCell().getCellId() == null && carrierList.get(0).getCell().getBaseStationId() == null && ((Build.VERSION.SDK_INT < 29 && ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") == 0) || ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == 0)) {
            if (telephony.getPhoneType() == 1) {
                GsmCellLocation cgl = null;
                try {
                    cgl = (GsmCellLocation) telephony.getCellLocation();
                } catch (ClassCastException e) {
                }
                if (cgl != null && cgl.getCid() > 0) {
                    // The GSM values are written only for a positive CID, so an unknown location
                    // of -1 leaves element 0 without an ID and the split below is skipped.
                    carrierList.get(0).getCell().setCellId(String.valueOf(cgl.getCid()));
                    carrierList.get(0).getCell().setLac(String.valueOf(cgl.getLac()));
                    carrierList.get(0).getCell().setPsc(String.valueOf(cgl.getPsc()));
                }
            } else if (telephony.getPhoneType() == 2) {
                CdmaCellLocation cgl2 = null;
                try {
                    cgl2 = (CdmaCellLocation) telephony.getCellLocation();
                } catch (ClassCastException e2) {
                }
                // For CDMA only base-station, network and system IDs are set; no cell ID results,
                // so the split below does not run.
                if (cgl2 != null && cgl2.getBaseStationId() > 0) {
                    carrierList.get(0).getCell().setBaseStationId(String.valueOf(cgl2.getBaseStationId()));
                    carrierList.get(0).getCell().setNetworkId(String.valueOf(cgl2.getNetworkId()));
                    carrierList.get(0).getCell().setSystemId(String.valueOf(cgl2.getSystemId()));
                }
            }
        }
        // The string ID is parsed back to a long and split as in getCellInfo: 2G on a GSM phone
        // keeps the whole ID as CID, 3G on a GSM phone takes 16 bits for CID and 16 for RNC, 4G
        // and 5G take 8 bits for CID and the rest for the eNB.
        if (carrierList.get(0).getCell().getCellId() != null) {
            long cellId = Long.parseLong(carrierList.get(0).getCell().getCellId());
            // An ID outside 0 to Integer.MAX_VALUE - 1, such as a 36-bit NR NCI, keeps its string
            // but gets no CID, RNC or eNB.
            if (cellId > -1 && cellId < 2147483647L) {
                carrierList.get(0).getCell().setCellId(String.valueOf(cellId));
                if (cellGen < 3 && telephony.getPhoneType() == 1) {
                    carrierList.get(0).getCell().setCid((int) cellId);
                }
                if (cellGen == 3 && telephony.getPhoneType() == 1) {
                    carrierList.get(0).getCell().setCid(((int) cellId) & 65535);
                    if (cellId > 65535) {
                        carrierList.get(0).getCell().setRnc(((int) (cellId >> 16)) & 65535);
                    }
                }
                if (cellGen >= 4) {
                    carrierList.get(0).getCell().setCid(((int) cellId) & 255);
                    if (cellId > 255) {
                        carrierList.get(0).getCell().setEnb((int) (cellId >> 8));
                    }
                }
            }
        }
        // The parser reads the same snapshot ss, possibly null; only when it reports itself valid
        // are its values used, and then only for fields of element 0 still at Integer.MAX_VALUE,
        // grouped by the technology name it reports.
        SignalStrengthLegacyParser signalStrengthParser = new SignalStrengthLegacyParser(ss);
        if (signalStrengthParser.isValid()) {
            signalStrengthParser.toString();
            // For the "unknown" technology the LTE fields use looser tests: RSRP is replaced
            // unless already in [−140, −44), RSRQ whenever it is 0 or above, and RSSNR and CQI
            // only while unset.
            if (signalStrengthParser.getCurrentTechnology().equals("unknown")) {
                // RSRP set by computeCarrier but outside [−140, −44) counts as missing here, so
                // the parser value replaces it.
                if (!(carrierList.get(0).getSignal().getRsrp() < -44 && carrierList.get(0).getSignal().getRsrp() >= -140)) {
                    carrierList.get(0).getSignal().setRsrp(signalStrengthParser.getLteRsrp());
                }
                if (carrierList.get(0).getSignal().getRsrq() >= 0) {
                    carrierList.get(0).getSignal().setRsrq(signalStrengthParser.getLteRsrq());
                }
                if (carrierList.get(0).getSignal().getRssnr() == Integer.MAX_VALUE) {
                    carrierList.get(0).getSignal().setRssnr(signalStrengthParser.getLteRssnr());
                }
                if (carrierList.get(0).getSignal().getCqi() == Integer.MAX_VALUE) {
                    carrierList.get(0).getSignal().setCqi(signalStrengthParser.getLteCqi());
                }
            }
            // For GSM the parser's level fills both the level and the system level, so later steps
            // comparing the two see the same value.
            if (signalStrengthParser.getCurrentTechnology().equals("CellSignalStrengthGsm")) {
                if (carrierList.get(0).getSignal().getRssi() == Integer.MAX_VALUE) {
                    carrierList.get(0).getSignal().setRssi(signalStrengthParser.getGsmSignalStrength());
                }
                if (carrierList.get(0).getSignal().getBer() == Integer.MAX_VALUE) {
                    carrierList.get(0).getSignal().setBer(signalStrengthParser.getGsmBitErrorRate());
                }
                if (carrierList.get(0).getSignal().getTimingAdvance() == Integer.MAX_VALUE) {
                    carrierList.get(0).getSignal().setTimingAdvance(signalStrengthParser.getGsmTimingAdvance());
                }
                if (carrierList.get(0).getSignal().getLevel() == Integer.MAX_VALUE) {
                    carrierList.get(0).getSignal().setLevel(signalStrengthParser.getGsmLevel());
                }
                if (carrierList.get(0).getSignal().getLevelSystem() == Integer.MAX_VALUE) {
                    carrierList.get(0).getSignal().setLevelSystem(signalStrengthParser.getGsmLevel());
                }
            }
            // RSSI and Ec/Io each try the CDMA value first and the EV-DO value only if the field
            // is still at Integer.MAX_VALUE afterwards.
            if (signalStrengthParser.getCurrentTechnology().equals("CellSignalStrengthCdma")) {
                if (carrierList.get(0).getSignal().getRssi() == Integer.MAX_VALUE) {
                    carrierList.get(0).getSignal().setRssi(signalStrengthParser.getCdmaDbm());
                }
                // The second RSSI test only takes effect when the parser's CDMA value was itself
                // Integer.MAX_VALUE.
                if (carrierList.get(0).getSignal().getRssi() == Integer.MAX_VALUE) {
                    carrierList.get(0).getSignal().setRssi(signalStrengthParser.getEvdoDbm());
                }
                if (carrierList.get(0).getSignal().getEcio() == Integer.MAX_VALUE) {
                    carrierList.get(0).getSignal().setEcio(signalStrengthParser.getCdmaEcio());
                }
                if (carrierList.get(0).getSignal().getEcio() == Integer.MAX_VALUE) {
                    carrierList.get(0).getSignal().setEcio(signalStrengthParser.getEvdoEcio());
                }
                if (carrierList.get(0).getSignal().getSnr() == Integer.MAX_VALUE) {
                    carrierList.get(0).getSignal().setSnr(signalStrengthParser.getEvdoSnr());
                }
                if (carrierList.get(0).getSignal().getLevel() == Integer.MAX_VALUE) {
                    carrierList.get(0).getSignal().setLevel(signalStrengthParser.getCdmaLevel());
                }
                if (carrierList.get(0).getSignal().getLevelSystem() == Integer.MAX_VALUE) {
                    carrierList.get(0).getSignal().setLevelSystem(signalStrengthParser.getCdmaLevel());
                }
            }
            // WCDMA fills RSCP, RSSI, BER and level; its Ec/No value is stored in the Ec/Io field.
            if (signalStrengthParser.getCurrentTechnology().equals("CellSignalStrengthWcdma")) {
                if (carrierList.get(0).getSignal().getRscp() == Integer.MAX_VALUE) {
                    carrierList.get(0).getSignal().setRscp(signalStrengthParser.getWcdmaRscp());
                }
                if (carrierList.get(0).getSignal().getRssi() == Integer.MAX_VALUE) {
                    carrierList.get(0).getSignal().setRssi(signalStrengthParser.getWcdmaRssi());
                }
                if (carrierList.get(0).getSignal().getBer() == Integer.MAX_VALUE) {
                    carrierList.get(0).getSignal().setBer(signalStrengthParser.getWcdmaBer());
                }
                // Ec/No shares the Ec/Io field with CDMA, so the field's meaning follows the
                // serving technology.
                if (carrierList.get(0).getSignal().getEcio() == Integer.MAX_VALUE) {
                    carrierList.get(0).getSignal().setEcio(signalStrengthParser.getWcdmaEcno());
                }
                if (carrierList.get(0).getSignal().getLevel() == Integer.MAX_VALUE) {
                    carrierList.get(0).getSignal().setLevel(signalStrengthParser.getWcdmaLevel());
                }
                if (carrierList.get(0).getSignal().getLevelSystem() == Integer.MAX_VALUE) {
                    carrierList.get(0).getSignal().setLevelSystem(signalStrengthParser.getWcdmaLevel());
                }
            }
            // TD-SCDMA uses the same fields as WCDMA except Ec/Io, which it leaves alone.
            if (signalStrengthParser.getCurrentTechnology().equals("CellSignalStrengthTdscdma")) {
                if (carrierList.get(0).getSignal().getRscp() == Integer.MAX_VALUE) {
                    carrierList.get(0).getSignal().setRscp(signalStrengthParser.getTdScdmaRscp());
                }
                if (carrierList.get(0).getSignal().getRssi() == Integer.MAX_VALUE) {
                    carrierList.get(0).getSignal().setRssi(signalStrengthParser.getTdScdmaRssi());
                }
                if (carrierList.get(0).getSignal().getBer() == Integer.MAX_VALUE) {
                    carrierList.get(0).getSignal().setBer(signalStrengthParser.getTdScdmaBer());
                }
                if (carrierList.get(0).getSignal().getLevel() == Integer.MAX_VALUE) {
                    carrierList.get(0).getSignal().setLevel(signalStrengthParser.getTdScdmaLevel());
                }
                if (carrierList.get(0).getSignal().getLevelSystem() == Integer.MAX_VALUE) {
                    carrierList.get(0).getSignal().setLevelSystem(signalStrengthParser.getTdScdmaLevel());
                }
            }
            // LTE fills the full set of LTE measurements, timing advance and both levels, each
            // only while still unset.
            if (signalStrengthParser.getCurrentTechnology().equals("CellSignalStrengthLte")) {
                if (carrierList.get(0).getSignal().getRsrp() == Integer.MAX_VALUE) {
                    carrierList.get(0).getSignal().setRsrp(signalStrengthParser.getLteRsrp());
                }
                if (carrierList.get(0).getSignal().getRssi() == Integer.MAX_VALUE) {
                    carrierList.get(0).getSignal().setRssi(signalStrengthParser.getLteRssi());
                }
                if (carrierList.get(0).getSignal().getRsrq() == Integer.MAX_VALUE) {
                    carrierList.get(0).getSignal().setRsrq(signalStrengthParser.getLteRsrq());
                }
                if (carrierList.get(0).getSignal().getRssnr() == Integer.MAX_VALUE) {
                    carrierList.get(0).getSignal().setRssnr(signalStrengthParser.getLteRssnr());
                }
                if (carrierList.get(0).getSignal().getCqi() == Integer.MAX_VALUE) {
                    carrierList.get(0).getSignal().setCqi(signalStrengthParser.getLteCqi());
                }
                if (carrierList.get(0).getSignal().getTimingAdvance() == Integer.MAX_VALUE) {
                    carrierList.get(0).getSignal().setTimingAdvance(signalStrengthParser.getLteTimingAdvance());
                }
                if (carrierList.get(0).getSignal().getLevel() == Integer.MAX_VALUE) {
                    carrierList.get(0).getSignal().setLevel(signalStrengthParser.getLteLevel());
                }
                if (carrierList.get(0).getSignal().getLevelSystem() == Integer.MAX_VALUE) {
                    carrierList.get(0).getSignal().setLevelSystem(signalStrengthParser.getLteLevel());
                }
            }
            // NR fills the CSI and SS measurements and both levels; RSRP and RSRQ are taken from
            // the SS values further down.
            if (signalStrengthParser.getCurrentTechnology().equals("CellSignalStrengthNr")) {
                if (carrierList.get(0).getSignal().getCsiRsrp() == Integer.MAX_VALUE) {
                    carrierList.get(0).getSignal().setCsiRsrp(signalStrengthParser.getNrCsiRsrp());
                }
                if (carrierList.get(0).getSignal().getCsiRsrq() == Integer.MAX_VALUE) {
                    carrierList.get(0).getSignal().setCsiRsrq(signalStrengthParser.getNrCsiRsrq());
                }
                if (carrierList.get(0).getSignal().getCsiSinr() == Integer.MAX_VALUE) {
                    carrierList.get(0).getSignal().setCsiSinr(signalStrengthParser.getNrCsiSinr());
                }
                if (carrierList.get(0).getSignal().getSsRsrp() == Integer.MAX_VALUE) {
                    carrierList.get(0).getSignal().setSsRsrp(signalStrengthParser.getNrSsRsrp());
                }
                if (carrierList.get(0).getSignal().getSsRsrq() == Integer.MAX_VALUE) {
                    carrierList.get(0).getSignal().setSsRsrq(signalStrengthParser.getNrSsRsrq());
                }
                if (carrierList.get(0).getSignal().getSsSinr() == Integer.MAX_VALUE) {
                    carrierList.get(0).getSignal().setSsSinr(signalStrengthParser.getNrSsSinr());
                }
                if (carrierList.get(0).getSignal().getLevel() == Integer.MAX_VALUE) {
                    carrierList.get(0).getSignal().setLevel(signalStrengthParser.getNrLevel());
                }
                if (carrierList.get(0).getSignal().getLevelSystem() == Integer.MAX_VALUE) {
                    carrierList.get(0).getSignal().setLevelSystem(signalStrengthParser.getNrLevel());
                }
            }
        }
        // On API 29 and above the NR strength passed by the caller fills the NR fields and both
        // levels only where still unset, so cell-list and parser values take priority over it.
        if (Build.VERSION.SDK_INT >= 29 && ssnr != null) {
            if (carrierList.get(0).getSignal().getCsiRsrp() == Integer.MAX_VALUE) {
                carrierList.get(0).getSignal().setCsiRsrp(ssnr.getCsiRsrp());
            }
            if (carrierList.get(0).getSignal().getCsiRsrq() == Integer.MAX_VALUE) {
                carrierList.get(0).getSignal().setCsiRsrq(ssnr.getCsiRsrq());
            }
            if (carrierList.get(0).getSignal().getCsiSinr() == Integer.MAX_VALUE) {
                carrierList.get(0).getSignal().setCsiSinr(ssnr.getCsiSinr());
            }
            if (carrierList.get(0).getSignal().getSsRsrp() == Integer.MAX_VALUE) {
                carrierList.get(0).getSignal().setSsRsrp(ssnr.getSsRsrp());
            }
            if (carrierList.get(0).getSignal().getSsRsrq() == Integer.MAX_VALUE) {
                carrierList.get(0).getSignal().setSsRsrq(ssnr.getSsRsrq());
            }
            if (carrierList.get(0).getSignal().getSsSinr() == Integer.MAX_VALUE) {
                carrierList.get(0).getSignal().setSsSinr(ssnr.getSsSinr());
            }
            if (carrierList.get(0).getSignal().getLevel() == Integer.MAX_VALUE) {
                carrierList.get(0).getSignal().setLevel(ssnr.getLevel());
            }
            if (carrierList.get(0).getSignal().getLevelSystem() == Integer.MAX_VALUE) {
                carrierList.get(0).getSignal().setLevelSystem(ssnr.getLevel());
            }
        }
        // A system level outside 0 to 3, negative or 4 and above, is re-read from
        // SignalStrength.getLevel by reflection, which also replaces the level. With a null ss the
        // invoke throws; the exception is swallowed and both levels keep their values.
        if (carrierList.get(0).getSignal().getLevelSystem() >= 4 || carrierList.get(0).getSignal().getLevelSystem() < 0) {
            try {
                Method getLevelMethod = Class.forName("android.telephony.SignalStrength").getMethod("getLevel", new Class[0]);
                carrierList.get(0).getSignal().setLevelSystem((Integer) getLevelMethod.invoke(ss, new Object[0]));
                carrierList.get(0).getSignal().setLevel((Integer) getLevelMethod.invoke(ss, new Object[0]));
            } catch (Exception e3) {
            }
        }
        // An RSRP system value outside [−140, −44) triggers a reflective read of getLteRsrp, which
        // replaces both the RSRP and its system copy; any lookup or invocation failure leaves them
        // unchanged.
        if (carrierList.get(0).getSignal().getRsrpSystem() >= -44 || carrierList.get(0).getSignal().getRsrpSystem() < -140) {
            try {
                Method getLteRsrpMethod = Class.forName("android.telephony.SignalStrength").getMethod("getLteRsrp", new Class[0]);
                carrierList.get(0).getSignal().setRsrp((Integer) getLteRsrpMethod.invoke(ss, new Object[0]));
                carrierList.get(0).getSignal().setRsrpSystem((Integer) getLteRsrpMethod.invoke(ss, new Object[0]));
            } catch (Exception e4) {
            }
        }
        // An RSRQ of 0 or above is treated as implausible, since the clean-up below accepts only
        // values from −20 to −3, and is re-read the same way.
        if (carrierList.get(0).getSignal().getRsrq() >= 0) {
            try {
                int SginalLevel3 = ((Integer) Class.forName("android.telephony.SignalStrength").getMethod("getLteRsrq", new Class[0]).invoke(ss, new Object[0])).intValue();
                carrierList.get(0).getSignal().setRsrq(SginalLevel3);
            } catch (Exception e5) {
            }
        }
        // RSSNR and CQI are re-read only while still unset, unlike RSRQ, which is also re-read
        // when present but out of range.
        if (carrierList.get(0).getSignal().getRssnr() == Integer.MAX_VALUE) {
            try {
                int SginalLevel4 = ((Integer) Class.forName("android.telephony.SignalStrength").getMethod("getLteRssnr", new Class[0]).invoke(ss, new Object[0])).intValue();
                carrierList.get(0).getSignal().setRssnr(SginalLevel4);
            } catch (Exception e6) {
            }
        }
        if (carrierList.get(0).getSignal().getCqi() == Integer.MAX_VALUE) {
            try {
                int SginalLevel5 = ((Integer) Class.forName("android.telephony.SignalStrength").getMethod("getLteCqi", new Class[0]).invoke(ss, new Object[0])).intValue();
                carrierList.get(0).getSignal().setCqi(SginalLevel5);
            } catch (Exception e7) {
            }
        }
        // An ASU of 99 or more counts as unknown and is re-read from getAsuLevel.
        if (carrierList.get(0).getSignal().getAsu() >= 99) {
            try {
                int SginalLevel6 = ((Integer) Class.forName("android.telephony.SignalStrength").getMethod("getAsuLevel", new Class[0]).invoke(ss, new Object[0])).intValue();
                carrierList.get(0).getSignal().setAsu(SginalLevel6);
            } catch (Exception e8) {
            }
        }
        // nRssi starts from element 0's RSSI and may be replaced by a legacy reading from ss, used
        // by the plausibility swap below.
        int nRssi = carrierList.get(0).getSignal().getRssi();
        if (ss != null) {
            if (ss.isGsm()) {
                carrierList.get(0).getSignal().setAsu(ss.getGsmSignalStrength());
                carrierList.get(0).getSignal().setBer(ss.getGsmBitErrorRate());
                // GSM converts ASU to dBm as 2 × ASU − 113, e.g. ASU 20 gives −73. This branch
                // also overwrites ASU and BER from ss without checking whether they were already
                // set.
                nRssi = (ss.getGsmSignalStrength() * 2) - 113;
            } else if (ss.getEvdoDbm() < -1) {
                // Non-GSM: EV-DO dBm is used when below −1, otherwise CDMA dBm when below −1; each
                // branch also overwrites SNR or Ec/Io unconditionally.
                nRssi = ss.getEvdoDbm();
                carrierList.get(0).getSignal().setSnr(ss.getEvdoSnr());
                carrierList.get(0).getSignal().setEcio(ss.getEvdoEcio());
            } else if (ss.getCdmaDbm() < -1) {
                nRssi = ss.getCdmaDbm();
                carrierList.get(0).getSignal().setEcio(ss.getCdmaEcio());
            }
        }
        // The legacy RSSI replaces the stored one only when the stored value is implausible and
        // the legacy value plausible: [−113, −30) for GSM, [−120, −30) for others. Example: stored
        // Integer.MAX_VALUE and nRssi −73 on GSM gives −73; a stored −85 is kept.
        if (ss != null && ((ss.isGsm() && (carrierList.get(0).getSignal().getRssi() > -30 || carrierList.get(0).getSignal().getRssi() < -113) && nRssi >= -113 && nRssi < -30) || (!ss.isGsm() && (carrierList.get(0).getSignal().getRssi() > -30 || carrierList.get(0).getSignal().getRssi() < -120) && nRssi >= -120 && nRssi < -30))) {
            carrierList.get(0).getSignal().setRssi(nRssi);
        }
        // When RSSI and RSCP are both plausible, RSCP is not above RSSI and Ec/Io is unset, Ec/Io
        // is derived as RSCP − RSSI, e.g. RSCP −95 and RSSI −85 give −10.
        if (carrierList.get(0).getSignal().getRssi() <= -30 && carrierList.get(0).getSignal().getRssi() >= -113 && carrierList.get(0).getSignal().getRscp() <= -24 && carrierList.get(0).getSignal().getRscp() >= -120 && carrierList.get(0).getSignal().getRscp() <= carrierList.get(0).getSignal().getRssi() && carrierList.get(0).getSignal().getEcio() == Integer.MAX_VALUE) {
            carrierList.get(0).getSignal().setEcio(carrierList.get(0).getSignal().getRscp() - carrierList.get(0).getSignal().getRssi());
        }
        // Clean-up: values outside their accepted ranges become Integer.MAX_VALUE, RSRP outside
        // (−140, −44] and, below, RSRQ outside (−20, −3], RSSNR outside [−200, 300] and CQI
        // outside [0, 20]. Example: RSRQ 0 is blanked, RSRQ −11 stays.
        if (carrierList.get(0).getSignal().getRsrp() > -44 || carrierList.get(0).getSignal().getRsrp() <= -140) {
            carrierList.get(0).getSignal().setRsrp(Integer.MAX_VALUE);
        }
        // The RSRQ test runs after the reflective re-read, so an RSRQ still 0 or above at this
        // point is blanked here.
        if (carrierList.get(0).getSignal().getRsrq() > -3 || carrierList.get(0).getSignal().getRsrq() <= -20) {
            carrierList.get(0).getSignal().setRsrq(Integer.MAX_VALUE);
        }
        if (carrierList.get(0).getSignal().getRssnr() > 300 || carrierList.get(0).getSignal().getRssnr() < -200) {
            carrierList.get(0).getSignal().setRssnr(Integer.MAX_VALUE);
        }
        if (carrierList.get(0).getSignal().getCqi() > 20 || carrierList.get(0).getSignal().getCqi() < 0) {
            carrierList.get(0).getSignal().setCqi(Integer.MAX_VALUE);
        }
        // 99 is the unknown value for both BER and ASU, so it is blanked rather than reported.
        if (carrierList.get(0).getSignal().getBer() == 99) {
            carrierList.get(0).getSignal().setBer(Integer.MAX_VALUE);
        }
        if (carrierList.get(0).getSignal().getAsu() == 99) {
            carrierList.get(0).getSignal().setAsu(Integer.MAX_VALUE);
        }
        // For a 5G carrier, SS-RSRP and SS-RSRQ stand in for RSRP and RSRQ when those were blanked
        // or never set, giving the level mapping below a value to use.
        if (carrierList.get(0).getGeneration() == 5 && carrierList.get(0).getSignal().getRsrp() == Integer.MAX_VALUE && carrierList.get(0).getSignal().getSsRsrp() != Integer.MAX_VALUE) {
            carrierList.get(0).getSignal().setRsrp(carrierList.get(0).getSignal().getSsRsrp());
        }
        if (carrierList.get(0).getGeneration() == 5 && carrierList.get(0).getSignal().getRsrq() == Integer.MAX_VALUE && carrierList.get(0).getSignal().getSsRsrq() != Integer.MAX_VALUE) {
            carrierList.get(0).getSignal().setRsrq(carrierList.get(0).getSignal().getSsRsrq());
        }
        // Level recomputation by generation. Above 4 (5G), from RSRP: −44 to −95 gives 4, to −105
        // gives 3, to −115 gives 2, above −140 gives 1, exactly −140 gives 0, and anything else,
        // including an unset RSRP, gives Integer.MAX_VALUE. Example: −100 dBm gives 3.
        if (cellGen > 4) {
            if (carrierList.get(0).getSignal().getRsrp() <= -44 && carrierList.get(0).getSignal().getRsrp() >= -95) {
                carrierList.get(0).getSignal().setLevel(4);
            } else if (carrierList.get(0).getSignal().getRsrp() <= -44 && carrierList.get(0).getSignal().getRsrp() >= -105) {
                carrierList.get(0).getSignal().setLevel(3);
            } else if (carrierList.get(0).getSignal().getRsrp() <= -44 && carrierList.get(0).getSignal().getRsrp() >= -115) {
                carrierList.get(0).getSignal().setLevel(2);
            } else if (carrierList.get(0).getSignal().getRsrp() <= -44 && carrierList.get(0).getSignal().getRsrp() > -140) {
                carrierList.get(0).getSignal().setLevel(1);
            } else if (carrierList.get(0).getSignal().getRsrp() == -140) {
                carrierList.get(0).getSignal().setLevel(0);
            } else {
                carrierList.get(0).getSignal().setLevel(Integer.MAX_VALUE);
            }
        } else if (cellGen != 3 || carrierList.get(0).getSignal().getRscp() == Integer.MAX_VALUE) {
            if (cellGen == 3 || cellGen == 2) {
                if (ss != null) {
                    if (ss.isGsm()) {
                        carrierList.get(0).getSignal().setLevel(gsmLevel(ss));
                    } else {
                        carrierList.get(0).getSignal().setLevel(cdmaEvdoLevel(ss));
                    }
                }
                // On devices whose manufacturer is Huawei, the system level overrides the computed
                // 2G or 3G level, even when ss is null.
                if (Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase().equals("huawei")) {
                    carrierList.get(0).getSignal().setLevel(carrierList.get(0).getSignal().getLevelSystem());
                }
            }
        } else if (carrierList.get(0).getSignal().getRscp() <= -51 && carrierList.get(0).getSignal().getRscp() >= -87) {
            carrierList.get(0).getSignal().setLevel(4);
        } else if (carrierList.get(0).getSignal().getRscp() <= -87 && carrierList.get(0).getSignal().getRscp() >= -97) {
            carrierList.get(0).getSignal().setLevel(3);
        } else if (carrierList.get(0).getSignal().getRscp() <= -97 && carrierList.get(0).getSignal().getRscp() >= -107) {
            carrierList.get(0).getSignal().setLevel(2);
        } else if (carrierList.get(0).getSignal().getRscp() <= -107 && carrierList.get(0).getSignal().getRscp() > -120) {
            carrierList.get(0).getSignal().setLevel(1);
        } else if (carrierList.get(0).getSignal().getRscp() == -120) {
            carrierList.get(0).getSignal().setLevel(0);
        } else {
            carrierList.get(0).getSignal().setLevel(Integer.MAX_VALUE);
        }
        carrierList.get(0).getSignal().toString();
        return carrierList;
    }

    /**
     * Converts one CellInfo into a carrier: mode key, generation, cell identity and signal values
     * by technology. Typed calls cover NR on API 29 and above, LTE, GSM, WCDMA and CDMA; NR below
     * API 29 and TD-SCDMA are reached through reflection, each getter in its own try so one
     * failure costs only that field. Fields a technology does not report are left untouched on the
     * newly created carrier.
     */
    @RequiresApi(api = 17)
    private static JaldeniaNetworkMobileCarrierPrivate computeCarrier(CellInfo cellInfo, int status) {
        JaldeniaNetworkMobileCarrierPrivate carrier = new JaldeniaNetworkMobileCarrierPrivate();
        int sdkVersion = Build.VERSION.SDK_INT;
        if (sdkVersion >= 28) {
            // Connection status 0, 1 and 2 (none, primary serving, secondary serving) become 7000,
            // 7001 and 7002, and any other value becomes 0; before API 28 no status is set.
            int cellConnectionStatus = cellInfo.getCellConnectionStatus();
            carrier.setStatus(cellConnectionStatus != 0
                    ? cellConnectionStatus != 1 ? cellConnectionStatus != 2 ? 0 : 7002 : 7001 : 7000);
        }
        // The registered flag is copied for every technology, including cells that match no branch
        // below.
        carrier.setRegistered(cellInfo.isRegistered());
        // Tested before LTE so that an NR cell on API 29 and above uses the typed path; its signal
        // goes only into the CSI and SS fields and ASU and level, leaving RSRP for later
        // fallbacks.
        if (sdkVersion >= 29 && cellInfo instanceof CellInfoNr) {
            CellIdentityNr identityNr = (CellIdentityNr) ((CellInfoNr) cellInfo).getCellIdentity();
            CellSignalStrengthNr strengthNr = (CellSignalStrengthNr) ((CellInfoNr) cellInfo).getCellSignalStrength();
            carrier.setMode("nr");
            carrier.setGeneration(5);
            carrier.getCell().setArfcn(identityNr.getNrarfcn());
            carrier.getCell().setCellId(String.valueOf(identityNr.getNci()));
            carrier.getCell().setTac(String.valueOf(identityNr.getTac()));
            carrier.getCell().setPci(String.valueOf(identityNr.getPci()));
            carrier.getSignal().setCsiRsrp(strengthNr.getCsiRsrp());
            carrier.getSignal().setCsiRsrq(strengthNr.getCsiRsrq());
            carrier.getSignal().setCsiSinr(strengthNr.getCsiSinr());
            carrier.getSignal().setSsRsrp(strengthNr.getSsRsrp());
            carrier.getSignal().setSsRsrq(strengthNr.getSsRsrq());
            carrier.getSignal().setSsSinr(strengthNr.getSsSinr());
            carrier.getSignal().setAsu(strengthNr.getAsuLevel());
            // Only the level is set for typed NR, not the system level, so getCarriersInfo's level
            // checks see the system level the new carrier starts with.
            carrier.getSignal().setLevel(strengthNr.getLevel());
        } else if (cellInfo instanceof CellInfoLte) {
            carrier.setMode("lte");
            carrier.setGeneration(4);
            CellInfoLte lte = (CellInfoLte) cellInfo;
            if (sdkVersion >= 24) {
                carrier.getCell().setArfcn(lte.getCellIdentity().getEarfcn());
            }
            if (sdkVersion >= 28) {
                carrier.getCell().setBandwidth(lte.getCellIdentity().getBandwidth());
            }
            // The cell ID is stored only when the CI is available, but TAC and PCI are stored
            // regardless, so PCI can be present without a cell ID.
            if (lte.getCellIdentity().getCi() != Integer.MAX_VALUE) {
                carrier.getCell().setCellId(String.valueOf(lte.getCellIdentity().getCi()));
            }
            carrier.getCell().setTac(String.valueOf(lte.getCellIdentity().getTac()));
            carrier.getCell().setPci(String.valueOf(lte.getCellIdentity().getPci()));
            // RSRP starts from getDbm and is overwritten by getRsrp on API 28 and above when that
            // call succeeds; the system copy keeps the getDbm value, which getCarriersInfo later
            // tests.
            carrier.getSignal().setRsrp(lte.getCellSignalStrength().getDbm());
            carrier.getSignal().setRsrpSystem(lte.getCellSignalStrength().getDbm());
            carrier.getSignal().setLevel(lte.getCellSignalStrength().getLevel());
            carrier.getSignal().setLevelSystem(lte.getCellSignalStrength().getLevel());
            carrier.getSignal().setAsu(lte.getCellSignalStrength().getAsuLevel());
            carrier.getSignal().setTimingAdvance(lte.getCellSignalStrength().getTimingAdvance());
            // The extra LTE getters are read reflectively on API 28 and above; each failed call
            // leaves its field unchanged.
            if (sdkVersion >= 28) {
                try {
                    Method getRssiMethod = Class.forName("android.telephony.CellSignalStrengthLte").getMethod("getRssi");
                    carrier.getSignal().setRssi((Integer) getRssiMethod.invoke(lte.getCellSignalStrength()));
                } catch (Exception e) {
                }
                try {
                    Method getRsrpMethod = Class.forName("android.telephony.CellSignalStrengthLte").getMethod("getRsrp");
                    carrier.getSignal().setRsrp((Integer) getRsrpMethod.invoke(lte.getCellSignalStrength()));
                } catch (Exception e) {
                }
                try {
                    Method getRsrqMethod = Class.forName("android.telephony.CellSignalStrengthLte").getMethod("getRsrq");
                    carrier.getSignal().setRsrq((Integer) getRsrqMethod.invoke(lte.getCellSignalStrength()));
                } catch (Exception e) {
                }
                try {
                    Method getRssnrMethod = Class.forName("android.telephony.CellSignalStrengthLte").getMethod("getRssnr");
                    carrier.getSignal().setRssnr((Integer) getRssnrMethod.invoke(lte.getCellSignalStrength()));
                } catch (Exception e) {
                }
                try {
                    Method getCqiMethod = Class.forName("android.telephony.CellSignalStrengthLte").getMethod("getCqi");
                    carrier.getSignal().setCqi((Integer) getCqiMethod.invoke(lte.getCellSignalStrength()));
                } catch (Exception e) {
                }
            }
        } else if (cellInfo instanceof CellInfoGsm) {
            carrier.setMode("gsm");
            carrier.setGeneration(2);
            CellInfoGsm gsm = (CellInfoGsm) cellInfo;
            if (sdkVersion >= 24) {
                carrier.getCell().setArfcn(gsm.getCellIdentity().getArfcn());
            }
            // The LAC is stored only with a valid CID, while the channel number is stored
            // regardless.
            if (gsm.getCellIdentity().getCid() != Integer.MAX_VALUE) {
                carrier.getCell().setCellId(String.valueOf(gsm.getCellIdentity().getCid()));
                carrier.getCell().setLac(String.valueOf(gsm.getCellIdentity().getLac()));
            }
            // The RSSI system copy keeps the getDbm reading even after getRssi overwrites the RSSI
            // on API 28 and above.
            carrier.getSignal().setRssi(gsm.getCellSignalStrength().getDbm());
            carrier.getSignal().setRssiSystem(gsm.getCellSignalStrength().getDbm());
            carrier.getSignal().setLevel(gsm.getCellSignalStrength().getLevel());
            carrier.getSignal().setLevelSystem(gsm.getCellSignalStrength().getLevel());
            carrier.getSignal().setAsu(gsm.getCellSignalStrength().getAsuLevel());
            if (sdkVersion >= 28) {
                try {
                    Method getTimingAdvanceMethod = Class.forName("android.telephony.CellSignalStrengthGsm").getMethod("getTimingAdvance");
                    carrier.getSignal().setTimingAdvance((Integer) getTimingAdvanceMethod.invoke(gsm.getCellSignalStrength()));
                } catch (Exception e) {
                }
                try {
                    Method getRssiMethod = Class.forName("android.telephony.CellSignalStrengthGsm").getMethod("getRssi");
                    carrier.getSignal().setRssi((Integer) getRssiMethod.invoke(gsm.getCellSignalStrength()));
                } catch (Exception e) {
                }
                try {
                    Method getBitErrorRateMethod = Class.forName("android.telephony.CellSignalStrengthGsm").getMethod("getBitErrorRate");
                    carrier.getSignal().setBer((Integer) getBitErrorRateMethod.invoke(gsm.getCellSignalStrength()));
                } catch (Exception e) {
                }
            }
        } else if (cellInfo instanceof CellInfoWcdma) {
            carrier.setMode("wcdma");
            carrier.setGeneration(3);
            CellInfoWcdma wcdma = (CellInfoWcdma) cellInfo;
            if (sdkVersion >= 24) {
                carrier.getCell().setArfcn(wcdma.getCellIdentity().getUarfcn());
            }
            // As with GSM, LAC and PSC are stored only alongside a valid CID.
            if (wcdma.getCellIdentity().getCid() != Integer.MAX_VALUE) {
                carrier.getCell().setCellId(String.valueOf(wcdma.getCellIdentity().getCid()));
                carrier.getCell().setLac(String.valueOf(wcdma.getCellIdentity().getLac()));
                carrier.getCell().setPsc(String.valueOf(wcdma.getCellIdentity().getPsc()));
            }
            carrier.getSignal().setRssi(wcdma.getCellSignalStrength().getDbm());
            carrier.getSignal().setRssiSystem(wcdma.getCellSignalStrength().getDbm());
            carrier.getSignal().setLevel(wcdma.getCellSignalStrength().getLevel());
            carrier.getSignal().setLevelSystem(wcdma.getCellSignalStrength().getLevel());
            carrier.getSignal().setAsu(wcdma.getCellSignalStrength().getAsuLevel());
            if (sdkVersion >= 28) {
                try {
                    Method getRssiMethod = Class.forName("android.telephony.CellSignalStrengthWcdma").getMethod("getRssi");
                    carrier.getSignal().setRssi((Integer) getRssiMethod.invoke(wcdma.getCellSignalStrength()));
                } catch (Exception e) {
                }
                try {
                    Method getRscpMethod = Class.forName("android.telephony.CellSignalStrengthWcdma").getMethod("getRscp");
                    carrier.getSignal().setRscp((Integer) getRscpMethod.invoke(wcdma.getCellSignalStrength()));
                } catch (Exception e) {
                }
                try {
                    Method getEcNoMethod = Class.forName("android.telephony.CellSignalStrengthWcdma").getMethod("getEcNo");
                    // WCDMA Ec/No is stored in the Ec/Io field.
                    carrier.getSignal().setEcio((Integer) getEcNoMethod.invoke(wcdma.getCellSignalStrength()));
                } catch (Exception e) {
                }
                try {
                    Method getBitErrorRateMethod = Class.forName("android.telephony.CellSignalStrengthWcdma").getMethod("getBitErrorRate");
                    carrier.getSignal().setBer((Integer) getBitErrorRateMethod.invoke(wcdma.getCellSignalStrength()));
                } catch (Exception e) {
                }
            }
        } else if (cellInfo instanceof CellInfoCdma) {
            // The CDMA branch sets base-station identifiers instead of a cell ID, so element 0 of
            // a CDMA-only list relies on the base-station check in getCarriersInfo's legacy
            // fallback.
            carrier.setMode("cdma");
            carrier.setGeneration(2);
            CellInfoCdma cdma = (CellInfoCdma) cellInfo;
            // Network and system IDs are stored only together with an available base-station ID.
            if (cdma.getCellIdentity().getBasestationId() != Integer.MAX_VALUE) {
                carrier.getCell().setBaseStationId(String.valueOf(cdma.getCellIdentity().getBasestationId()));
                carrier.getCell().setNetworkId(String.valueOf(cdma.getCellIdentity().getNetworkId()));
                carrier.getCell().setSystemId(String.valueOf(cdma.getCellIdentity().getSystemId()));
            }
            cdma.getCellSignalStrength().toString();
            carrier.getSignal().setRssi(cdma.getCellSignalStrength().getDbm());
            carrier.getSignal().setRssiSystem(cdma.getCellSignalStrength().getDbm());
            carrier.getSignal().setLevel(cdma.getCellSignalStrength().getLevel());
            carrier.getSignal().setLevelSystem(cdma.getCellSignalStrength().getLevel());
            carrier.getSignal().setEcio(cdma.getCellSignalStrength().getCdmaEcio());
            carrier.getSignal().setAsu(cdma.getCellSignalStrength().getAsuLevel());
            if (sdkVersion >= 28) {
                try {
                    // EV-DO dBm and Ec/Io override the CDMA values when both are available,
                    // because they are read second; each dBm or Ec/Io pair shares one try, so a
                    // failed CDMA read also skips the EV-DO one.
                    int cdmaDbm = (Integer) Class.forName("android.telephony.CellSignalStrengthCdma").getMethod("getCdmaDbm").invoke(cdma.getCellSignalStrength());
                    if (cdmaDbm != Integer.MAX_VALUE) {
                        carrier.getSignal().setRssi(cdmaDbm);
                    }
                    int evdoDbm = (Integer) Class.forName("android.telephony.CellSignalStrengthCdma").getMethod("getEvdoDbm").invoke(cdma.getCellSignalStrength());
                    if (evdoDbm != Integer.MAX_VALUE) {
                        carrier.getSignal().setRssi(evdoDbm);
                    }
                } catch (Exception e) {
                }
                try {
                    int cdmaEcio = (Integer) Class.forName("android.telephony.CellSignalStrengthCdma").getMethod("getCdmaEcio").invoke(cdma.getCellSignalStrength());
                    if (cdmaEcio != Integer.MAX_VALUE) {
                        carrier.getSignal().setEcio(cdmaEcio);
                    }
                    int evdoEcio = (Integer) Class.forName("android.telephony.CellSignalStrengthCdma").getMethod("getEvdoEcio").invoke(cdma.getCellSignalStrength());
                    if (evdoEcio != Integer.MAX_VALUE) {
                        carrier.getSignal().setEcio(evdoEcio);
                    }
                } catch (Exception e) {
                }
                try {
                    Method getEvdoSnrMethod = Class.forName("android.telephony.CellSignalStrengthCdma").getMethod("getEvdoSnr");
                    carrier.getSignal().setSnr((Integer) getEvdoSnrMethod.invoke(cdma.getCellSignalStrength()));
                } catch (Exception e) {
                }
            }
        } else {
            // NR cells on API 28, read through reflection
            boolean isNr = false;
            Object nrCellIdentity = null;
            try {
                // On API 28 the typed branch above does not apply, so NR is detected by class
                // name; isNr gates the identity and signal reads so that any other cell moves on
                // to the TD-SCDMA test.
                if (sdkVersion >= 28 && Class.forName("android.telephony.CellInfoNr").isInstance(cellInfo)) {
                    carrier.setMode("nr");
                    carrier.setGeneration(5);
                    nrCellIdentity = Class.forName("android.telephony.CellInfoNr").getMethod("getCellIdentity").invoke(cellInfo);
                    isNr = true;
                }
            } catch (Exception e) {
            }
            // Each NR identity getter has its own try, so one missing method only loses that
            // field.
            if (isNr) {
                try {
                    Method getNrarfcnMethod = Class.forName("android.telephony.CellIdentityNr").getMethod("getNrarfcn");
                    carrier.getCell().setArfcn((Integer) getNrarfcnMethod.invoke(nrCellIdentity));
                } catch (Exception e) {
                }
                try {
                    Method getNciMethod = Class.forName("android.telephony.CellIdentityNr").getMethod("getNci");
                    carrier.getCell().setCellId(String.valueOf((Long) getNciMethod.invoke(nrCellIdentity)));
                } catch (Exception e) {
                }
                try {
                    Method getPciMethod = Class.forName("android.telephony.CellIdentityNr").getMethod("getPci");
                    carrier.getCell().setPci(String.valueOf((Integer) getPciMethod.invoke(nrCellIdentity)));
                } catch (Exception e) {
                }
                try {
                    Method getTacMethod = Class.forName("android.telephony.CellIdentityNr").getMethod("getTac");
                    carrier.getCell().setTac(String.valueOf((Integer) getTacMethod.invoke(nrCellIdentity)));
                } catch (Exception e) {
                }
                try {
                    Object nrSignalStrength = Class.forName("android.telephony.CellInfoNr").getMethod("getCellSignalStrength").invoke(cellInfo);
                    try {
                        // getDbm seeds the CSI-RSRP and RSRP; getCsiRsrp then overwrites both when
                        // it succeeds, so the more specific value wins.
                        Method getNrdb = Class.forName("android.telephony.CellSignalStrengthNr").getMethod("getDbm");
                        carrier.getSignal().setCsiRsrp((Integer) getNrdb.invoke(nrSignalStrength));
                        carrier.getSignal().setRsrp((Integer) getNrdb.invoke(nrSignalStrength));
                    } catch (Exception e) {
                    }
                    try {
                        Method getNrCsiRsrpMethod = Class.forName("android.telephony.CellSignalStrengthNr").getMethod("getCsiRsrp");
                        // getCsiRsrq likewise fills both the CSI-RSRQ and the plain RSRQ field.
                        carrier.getSignal().setCsiRsrp((Integer) getNrCsiRsrpMethod.invoke(nrSignalStrength));
                        carrier.getSignal().setRsrp((Integer) getNrCsiRsrpMethod.invoke(nrSignalStrength));
                    } catch (Exception e) {
                    }
                    try {
                        Method getNrCsiRsrqMethod = Class.forName("android.telephony.CellSignalStrengthNr").getMethod("getCsiRsrq");
                        carrier.getSignal().setCsiRsrq((Integer) getNrCsiRsrqMethod.invoke(nrSignalStrength));
                        carrier.getSignal().setRsrq((Integer) getNrCsiRsrqMethod.invoke(nrSignalStrength));
                    } catch (Exception e) {
                    }
                    try {
                        Method getNrCsiSinrMethod = Class.forName("android.telephony.CellSignalStrengthNr").getMethod("getCsiSinr");
                        carrier.getSignal().setCsiSinr((Integer) getNrCsiSinrMethod.invoke(nrSignalStrength));
                    } catch (Exception e) {
                    }
                    try {
                        Method getSsRsrpMethod = Class.forName("android.telephony.CellSignalStrengthNr").getMethod("getSsRsrp");
                        carrier.getSignal().setSsRsrp((Integer) getSsRsrpMethod.invoke(nrSignalStrength));
                    } catch (Exception e) {
                    }
                    try {
                        Method getSsRsrqMethod = Class.forName("android.telephony.CellSignalStrengthNr").getMethod("getSsRsrq");
                        carrier.getSignal().setSsRsrq((Integer) getSsRsrqMethod.invoke(nrSignalStrength));
                    } catch (Exception e) {
                    }
                    try {
                        Method getSsSinrMethod = Class.forName("android.telephony.CellSignalStrengthNr").getMethod("getSsSinr");
                        carrier.getSignal().setSsSinr((Integer) getSsSinrMethod.invoke(nrSignalStrength));
                    } catch (Exception e) {
                    }
                    try {
                        Method getTimingAdvanceMethod = Class.forName("android.telephony.CellSignalStrengthNr").getMethod("getTimingAdvance");
                        carrier.getSignal().setTimingAdvance((Integer) getTimingAdvanceMethod.invoke(nrSignalStrength));
                    } catch (Exception e) {
                    }
                    try {
                        Method getAsuLevelNrMethod = Class.forName("android.telephony.CellSignalStrengthNr").getMethod("getAsuLevel");
                        carrier.getSignal().setAsu((Integer) getAsuLevelNrMethod.invoke(nrSignalStrength));
                    } catch (Exception e) {
                    }
                    // The getLevel read has no inner try, so its failure ends the block through
                    // the outer handler; being the last read, it skips nothing else.
                    Method getLevelNrMethod = Class.forName("android.telephony.CellSignalStrengthNr").getMethod("getLevel");
                    carrier.getSignal().setLevel((Integer) getLevelNrMethod.invoke(nrSignalStrength));
                } catch (Exception e) {
                }
            }
            // Runs for any cell not handled above; CellInfoTdscdma and CellInfoNr are separate
            // classes, so an NR cell handled just before does not match here.
            if (Build.VERSION.SDK_INT >= 28) {
                try {
                    if (Class.forName("android.telephony.CellInfoTdscdma").isInstance(cellInfo)) {
                        carrier.setMode("tdscdma");
                        carrier.setGeneration(3);
                        Object tdscdmaCellIdentity = Class.forName("android.telephony.CellInfoTdscdma").getMethod("getCellIdentity").invoke(cellInfo);
                        try {
                            Method getUarfcnMethod = Class.forName("android.telephony.CellIdentityTdscdma").getMethod("getUarfcn");
                            carrier.getCell().setArfcn((Integer) getUarfcnMethod.invoke(tdscdmaCellIdentity));
                        } catch (Exception e) {
                        }
                        try {
                            Method getCidMethod = Class.forName("android.telephony.CellIdentityTdscdma").getMethod("getCid");
                            carrier.getCell().setCellId(String.valueOf((Long) getCidMethod.invoke(tdscdmaCellIdentity)));
                        } catch (Exception e) {
                        }
                        try {
                            Method getCpidMethod = Class.forName("android.telephony.CellIdentityTdscdma").getMethod("getCpid");
                            // For TD-SCDMA the CPID is stored as the CID, which getCarriersInfo's
                            // cell-ID split may later overwrite.
                            carrier.getCell().setCid((Integer) getCpidMethod.invoke(tdscdmaCellIdentity));
                        } catch (Exception e) {
                        }
                        try {
                            Method getLacMethod = Class.forName("android.telephony.CellIdentityTdscdma").getMethod("getLac");
                            carrier.getCell().setLac(String.valueOf((Integer) getLacMethod.invoke(tdscdmaCellIdentity)));
                        } catch (Exception e) {
                        }
                        Object tdscdmaSignalStrength = Class.forName("android.telephony.CellInfoTdscdma").getMethod("getCellSignalStrength").invoke(cellInfo);
                        try {
                            Method getDbmMethod = Class.forName("android.telephony.CellSignalStrengthTdscdma").getMethod("getDbm");
                            // RSCP is seeded from getDbm and replaced by getRscp when that call
                            // succeeds.
                            carrier.getSignal().setRscp((Integer) getDbmMethod.invoke(tdscdmaSignalStrength));
                        } catch (Exception e) {
                        }
                        try {
                            Method getRscpMethod = Class.forName("android.telephony.CellSignalStrengthTdscdma").getMethod("getRscp");
                            carrier.getSignal().setRscp((Integer) getRscpMethod.invoke(tdscdmaSignalStrength));
                        } catch (Exception e) {
                        }
                        try {
                            Method getAsuLevelMethod = Class.forName("android.telephony.CellSignalStrengthTdscdma").getMethod("getAsuLevel");
                            carrier.getSignal().setAsu((Integer) getAsuLevelMethod.invoke(tdscdmaSignalStrength));
                        } catch (Exception e) {
                        }
                        // As with NR, the unguarded level read comes last, so its failure loses
                        // only the level.
                        Method getLevelMethod = Class.forName("android.telephony.CellSignalStrengthTdscdma").getMethod("getLevel");
                        carrier.getSignal().setLevel((Integer) getLevelMethod.invoke(tdscdmaSignalStrength));
                    }
                } catch (Exception e) {
                }
            }
        }
        return carrier;
    }

    /**
     * Returns a GlobalSignalStrengthInfo for the first registered cell, built much like element 0
     * of getCarriersInfo: cell-list values first, then SignalStrengthLegacyParser for fields still
     * unset, reflective SignalStrength getters, a legacy RSSI from the snapshot, range clean-up,
     * and a level recomputed by generation. It reads the cached getAllCellInfo list instead of
     * requesting an update, and sigInfoLegacy only holds the legacy RSSI.
     */
    @TargetApi(24)
    public static GlobalSignalStrengthInfo getSignalStrength(Context context, SignalStrength ss, Intent serviceState) {
        GlobalSignalStrengthInfo sigInfo = new GlobalSignalStrengthInfo();
        GlobalSignalStrengthInfo sigInfoLegacy = new GlobalSignalStrengthInfo();
        TelephonyManager telephony = getTelephonyManagerForData(context);
        int cellGen = getCellularGeneration(context, serviceState, null);
        int sdkVersion = Build.VERSION.SDK_INT;
        // ss2 is the snapshot every later step reads: a fresh telephony reading on API 28 and
        // above with permission, otherwise the caller's ss, which may be null.
        SignalStrength ss2;
        // Set when the first registered cell is WCDMA; it enables the RSCP and ASU fallbacks
        // further down.
        boolean isWcdma = false;
        // Without coarse location or telephony no cell list is read and only the caller's snapshot
        // feeds the steps after this block.
        if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") == 0 && telephony != null) {
            if (sdkVersion >= 28) {
                ss2 = telephony.getSignalStrength();
            } else {
                ss2 = ss;
            }
            // A null list skips the loop and leaves every field for the parser and reflective
            // fallbacks.
            List<CellInfo> cellInfoList = telephony.getAllCellInfo();
            if (cellInfoList != null) {
                for (CellInfo cellInfoToFind : cellInfoList) {
                    if (!cellInfoToFind.isRegistered()) {
                        continue;
                    }
                    if (cellInfoToFind instanceof CellInfoLte) {
                        CellInfoLte cInfo = (CellInfoLte) cellInfoToFind;
                        // RSRP is seeded from getDbm into both the RSRP and its legacy copy, then
                        // replaced by getRsrp on API 28 and above when that call succeeds.
                        sigInfo.setRSRP(cInfo.getCellSignalStrength().getDbm());
                        sigInfo.setlegacyRSRP(cInfo.getCellSignalStrength().getDbm());
                        sigInfo.setSystemLevel(cInfo.getCellSignalStrength().getLevel());
                        sigInfo.setASU(cInfo.getCellSignalStrength().getAsuLevel());
                        sigInfo.setTimingAdvance(cInfo.getCellSignalStrength().getTimingAdvance());
                        if (Build.VERSION.SDK_INT >= 28) {
                            try {
                                Method getRssiMethod = Class.forName("android.telephony.CellSignalStrengthLte").getMethod("getRssi", new Class[0]);
                                int res = ((Integer) getRssiMethod.invoke(((CellInfoLte) cellInfoToFind).getCellSignalStrength(), new Object[0])).intValue();
                                sigInfo.setRSSI(res);
                            } catch (Exception e) {
                            }
                            try {
                                Method getRsrpMethod = Class.forName("android.telephony.CellSignalStrengthLte").getMethod("getRsrp", new Class[0]);
                                int res2 = ((Integer) getRsrpMethod.invoke(((CellInfoLte) cellInfoToFind).getCellSignalStrength(), new Object[0])).intValue();
                                sigInfo.setRSRP(res2);
                            } catch (Exception e2) {
                            }
                            try {
                                Method getRsrqMethod = Class.forName("android.telephony.CellSignalStrengthLte").getMethod("getRsrq", new Class[0]);
                                int res3 = ((Integer) getRsrqMethod.invoke(((CellInfoLte) cellInfoToFind).getCellSignalStrength(), new Object[0])).intValue();
                                sigInfo.setRSRQ(res3);
                            } catch (Exception e3) {
                            }
                            try {
                                Method getRssnrMethod = Class.forName("android.telephony.CellSignalStrengthLte").getMethod("getRssnr", new Class[0]);
                                int res4 = ((Integer) getRssnrMethod.invoke(((CellInfoLte) cellInfoToFind).getCellSignalStrength(), new Object[0])).intValue();
                                sigInfo.setRSSNR(res4);
                            } catch (Exception e4) {
                            }
                            try {
                                Method getCqiMethod = Class.forName("android.telephony.CellSignalStrengthLte").getMethod("getCqi", new Class[0]);
                                int res5 = ((Integer) getCqiMethod.invoke(((CellInfoLte) cellInfoToFind).getCellSignalStrength(), new Object[0])).intValue();
                                sigInfo.setCQI(res5);
                            } catch (Exception e5) {
                            }
                        }
                    } else if (cellInfoToFind instanceof CellInfoGsm) {
                        CellInfoGsm cInfo2 = (CellInfoGsm) cellInfoToFind;
                        sigInfo.setRSSI(cInfo2.getCellSignalStrength().getDbm());
                        sigInfo.setSystemLevel(cInfo2.getCellSignalStrength().getLevel());
                        sigInfo.setASU(cInfo2.getCellSignalStrength().getAsuLevel());
                        if (Build.VERSION.SDK_INT >= 28) {
                            try {
                                Method getTimingAdvanceMethod = Class.forName("android.telephony.CellSignalStrengthGsm").getMethod("getTimingAdvance", new Class[0]);
                                int res6 = ((Integer) getTimingAdvanceMethod.invoke(((CellInfoGsm) cellInfoToFind).getCellSignalStrength(), new Object[0])).intValue();
                                sigInfo.setTimingAdvance(res6);
                            } catch (Exception e6) {
                            }
                            try {
                                Method getRssiMethod2 = Class.forName("android.telephony.CellSignalStrengthGsm").getMethod("getRssi", new Class[0]);
                                int res7 = ((Integer) getRssiMethod2.invoke(((CellInfoGsm) cellInfoToFind).getCellSignalStrength(), new Object[0])).intValue();
                                sigInfo.setRSSI(res7);
                            } catch (Exception e7) {
                            }
                            try {
                                Method getBitErrorRateMethod = Class.forName("android.telephony.CellSignalStrengthGsm").getMethod("getBitErrorRate", new Class[0]);
                                int res8 = ((Integer) getBitErrorRateMethod.invoke(((CellInfoGsm) cellInfoToFind).getCellSignalStrength(), new Object[0])).intValue();
                                sigInfo.setBER(res8);
                            } catch (Exception e8) {
                            }
                        }
                    } else if (cellInfoToFind instanceof CellInfoWcdma) {
                        // Only the WCDMA branch sets isWcdma, so a TD-SCDMA cell does not trigger
                        // the WCDMA-specific fallbacks.
                        isWcdma = true;
                        CellInfoWcdma cInfo3 = (CellInfoWcdma) cellInfoToFind;
                        sigInfo.setRSSI(cInfo3.getCellSignalStrength().getDbm());
                        sigInfo.setSystemLevel(cInfo3.getCellSignalStrength().getLevel());
                        sigInfo.setASU(cInfo3.getCellSignalStrength().getAsuLevel());
                        if (Build.VERSION.SDK_INT >= 28) {
                            try {
                                Method getRssiMethod3 = Class.forName("android.telephony.CellSignalStrengthWcdma").getMethod("getRssi", new Class[0]);
                                int res9 = ((Integer) getRssiMethod3.invoke(((CellInfoWcdma) cellInfoToFind).getCellSignalStrength(), new Object[0])).intValue();
                                sigInfo.setRSSI(res9);
                            } catch (Exception e9) {
                            }
                            try {
                                Method getRssiMethod4 = Class.forName("android.telephony.CellSignalStrengthWcdma").getMethod("getRscp", new Class[0]);
                                int res10 = ((Integer) getRssiMethod4.invoke(((CellInfoWcdma) cellInfoToFind).getCellSignalStrength(), new Object[0])).intValue();
                                sigInfo.setRSCP(res10);
                            } catch (Exception e10) {
                            }
                            try {
                                Method getEcioMethod = Class.forName("android.telephony.CellSignalStrengthWcdma").getMethod("getEcNo", new Class[0]);
                                int res11 = ((Integer) getEcioMethod.invoke(((CellInfoWcdma) cellInfoToFind).getCellSignalStrength(), new Object[0])).intValue();
                                sigInfo.setEcNo(res11);
                            } catch (Exception e11) {
                            }
                            try {
                                Method getBitErrorRateMethod2 = Class.forName("android.telephony.CellSignalStrengthWcdma").getMethod("getBitErrorRate", new Class[0]);
                                int res12 = ((Integer) getBitErrorRateMethod2.invoke(((CellInfoWcdma) cellInfoToFind).getCellSignalStrength(), new Object[0])).intValue();
                                sigInfo.setBER(res12);
                            } catch (Exception e12) {
                            }
                        }
                    } else if (cellInfoToFind instanceof CellInfoCdma) {
                        CellInfoCdma cInfo4 = (CellInfoCdma) cellInfoToFind;
                        sigInfo.setRSSI(cInfo4.getCellSignalStrength().getDbm());
                        sigInfo.setSystemLevel(cInfo4.getCellSignalStrength().getLevel());
                        // CDMA Ec/Io is set from the typed getter first; on API 28 and above the
                        // reflective reads may replace it.
                        sigInfo.setEcIo(cInfo4.getCellSignalStrength().getCdmaEcio());
                        sigInfo.setASU(cInfo4.getCellSignalStrength().getAsuLevel());
                        if (Build.VERSION.SDK_INT >= 28) {
                            try {
                                // As in computeCarrier, EV-DO dBm and Ec/Io override the CDMA
                                // values when both are available, and each pair shares one try.
                                Method methodes = Class.forName("android.telephony.CellSignalStrengthCdma").getMethod("getCdmaDbm", new Class[0]);
                                int intCalcule = ((Integer) methodes.invoke(((CellInfoCdma) cellInfoToFind).getCellSignalStrength(), new Object[0])).intValue();
                                if (intCalcule != Integer.MAX_VALUE) {
                                    sigInfo.setRSSI(intCalcule);
                                }
                                Method methodes2 = Class.forName("android.telephony.CellSignalStrengthCdma").getMethod("getEvdoDbm", new Class[0]);
                                int intCalcule2 = ((Integer) methodes2.invoke(((CellInfoCdma) cellInfoToFind).getCellSignalStrength(), new Object[0])).intValue();
                                if (intCalcule2 != Integer.MAX_VALUE) {
                                    sigInfo.setRSSI(intCalcule2);
                                }
                            } catch (Exception e13) {
                            }
                            try {
                                Method methodesCdma = Class.forName("android.telephony.CellSignalStrengthCdma").getMethod("getCdmaEcio", new Class[0]);
                                int intCalcule3 = ((Integer) methodesCdma.invoke(((CellInfoCdma) cellInfoToFind).getCellSignalStrength(), new Object[0])).intValue();
                                if (intCalcule3 != Integer.MAX_VALUE) {
                                    sigInfo.setEcIo(intCalcule3);
                                }
                                Method methodesEvdo = Class.forName("android.telephony.CellSignalStrengthCdma").getMethod("getEvdoEcio", new Class[0]);
                                int calcule = ((Integer) methodesEvdo.invoke(((CellInfoCdma) cellInfoToFind).getCellSignalStrength(), new Object[0])).intValue();
                                if (calcule != Integer.MAX_VALUE) {
                                    sigInfo.setEcIo(calcule);
                                }
                            } catch (Exception e14) {
                            }
                            try {
                                Method getdEvdoSnrMethod = Class.forName("android.telephony.CellSignalStrengthCdma").getMethod("getEvdoSnr", new Class[0]);
                                int res13 = ((Integer) getdEvdoSnrMethod.invoke(((CellInfoCdma) cellInfoToFind).getCellSignalStrength(), new Object[0])).intValue();
                                sigInfo.setSNR(res13);
                            } catch (Exception e15) {
                            }
                        }
                    } else {
                        try {
                            // NR values are read by reflection; getDbm seeds CSI-RSRP and RSRP,
                            // and getCsiRsrp overrides both when available. Only the level is set,
                            // not the system level.
                            if (Build.VERSION.SDK_INT >= 28 && Class.forName("android.telephony.CellInfoNr").isInstance(cellInfoToFind)) {
                                Object nrCellInfo = Class.forName("android.telephony.CellInfoNr").getMethod("getCellSignalStrength", new Class[0]).invoke(cellInfoToFind, new Object[0]);
                                try {
                                    Method getNrdb = Class.forName("android.telephony.CellSignalStrengthNr").getMethod("getDbm", new Class[0]);
                                    sigInfo.setCsiRsrp((Integer) getNrdb.invoke(nrCellInfo, new Object[0]));
                                    sigInfo.setRSRP((Integer) getNrdb.invoke(nrCellInfo, new Object[0]));
                                } catch (Exception e16) {
                                }
                                try {
                                    Method getNrCsiRsrpMethod = Class.forName("android.telephony.CellSignalStrengthNr").getMethod("getCsiRsrp", new Class[0]);
                                    sigInfo.setCsiRsrp((Integer) getNrCsiRsrpMethod.invoke(nrCellInfo, new Object[0]));
                                    sigInfo.setRSRP((Integer) getNrCsiRsrpMethod.invoke(nrCellInfo, new Object[0]));
                                } catch (Exception e17) {
                                }
                                try {
                                    Method getNrCsiRsrqMethod = Class.forName("android.telephony.CellSignalStrengthNr").getMethod("getCsiRsrq", new Class[0]);
                                    sigInfo.setCsiRsrq((Integer) getNrCsiRsrqMethod.invoke(nrCellInfo, new Object[0]));
                                    sigInfo.setRSRQ((Integer) getNrCsiRsrqMethod.invoke(nrCellInfo, new Object[0]));
                                } catch (Exception e18) {
                                }
                                try {
                                    Method getNrCsiSnrMethod = Class.forName("android.telephony.CellSignalStrengthNr").getMethod("getCsiSinr", new Class[0]);
                                    int res17 = ((Integer) getNrCsiSnrMethod.invoke(nrCellInfo, new Object[0])).intValue();
                                    sigInfo.setCsiSinr(res17);
                                } catch (Exception e19) {
                                }
                                try {
                                    Method getSsRsrpMethod2 = Class.forName("android.telephony.CellSignalStrengthNr").getMethod("getSsRsrp", new Class[0]);
                                    int res18 = ((Integer) getSsRsrpMethod2.invoke(nrCellInfo, new Object[0])).intValue();
                                    sigInfo.setSsRsrp(res18);
                                } catch (Exception e20) {
                                }
                                try {
                                    Method getSsRsrqMethod2 = Class.forName("android.telephony.CellSignalStrengthNr").getMethod("getSsRsrq", new Class[0]);
                                    int res19 = ((Integer) getSsRsrqMethod2.invoke(nrCellInfo, new Object[0])).intValue();
                                    sigInfo.setSsRsrq(res19);
                                } catch (Exception e21) {
                                }
                                try {
                                    Method getSsSinrMethod2 = Class.forName("android.telephony.CellSignalStrengthNr").getMethod("getSsSinr", new Class[0]);
                                    int res20 = ((Integer) getSsSinrMethod2.invoke(nrCellInfo, new Object[0])).intValue();
                                    sigInfo.setSsSinr(res20);
                                } catch (Exception e22) {
                                }
                                try {
                                    Method getTimingAdvanceMethod2 = Class.forName("android.telephony.CellSignalStrengthNr").getMethod("getTimingAdvance", new Class[0]);
                                    int res21 = ((Integer) getTimingAdvanceMethod2.invoke(nrCellInfo, new Object[0])).intValue();
                                    sigInfo.setTimingAdvance(res21);
                                } catch (Exception e23) {
                                }
                                try {
                                    Method getAsuLevelNrMethod = Class.forName("android.telephony.CellSignalStrengthNr").getMethod("getAsuLevel", new Class[0]);
                                    int res22 = ((Integer) getAsuLevelNrMethod.invoke(nrCellInfo, new Object[0])).intValue();
                                    sigInfo.setASU(res22);
                                } catch (Exception e24) {
                                }
                                // The unguarded getLevel read is last, so its failure loses only
                                // the level.
                                Method getLevelNrMethod = Class.forName("android.telephony.CellSignalStrengthNr").getMethod("getLevel", new Class[0]);
                                int res23 = ((Integer) getLevelNrMethod.invoke(nrCellInfo, new Object[0])).intValue();
                                sigInfo.setLevel(res23);
                            }
                        } catch (Exception e25) {
                        }
                        if (Build.VERSION.SDK_INT >= 28) {
                            try {
                                if (Class.forName("android.telephony.CellInfoTdscdma").isInstance(cellInfoToFind)) {
                                    Object tdscdmaCellInfo = Class.forName("android.telephony.CellInfoTdscdma").getMethod("getCellSignalStrength", new Class[0]).invoke(cellInfoToFind, new Object[0]);
                                    try {
                                        Method getRscpTdscdmaMethod = Class.forName("android.telephony.CellSignalStrengthTdscdma").getMethod("getDbm", new Class[0]);
                                        int res24 = ((Integer) getRscpTdscdmaMethod.invoke(tdscdmaCellInfo, new Object[0])).intValue();
                                        sigInfo.setRSCP(res24);
                                    } catch (Exception e26) {
                                    }
                                    try {
                                        Method getRscpTdscdmaMethod2 = Class.forName("android.telephony.CellSignalStrengthTdscdma").getMethod("getRscp", new Class[0]);
                                        int res25 = ((Integer) getRscpTdscdmaMethod2.invoke(tdscdmaCellInfo, new Object[0])).intValue();
                                        sigInfo.setRSCP(res25);
                                    } catch (Exception e27) {
                                    }
                                    try {
                                        Method getAsuLevelTdscdmaMethod = Class.forName("android.telephony.CellSignalStrengthTdscdma").getMethod("getAsuLevel", new Class[0]);
                                        int res26 = ((Integer) getAsuLevelTdscdmaMethod.invoke(tdscdmaCellInfo, new Object[0])).intValue();
                                        sigInfo.setASU(res26);
                                    } catch (Exception e28) {
                                    }
                                    Method getLevelTdscdmaMethod = Class.forName("android.telephony.CellSignalStrengthTdscdma").getMethod("getLevel", new Class[0]);
                                    int res27 = ((Integer) getLevelTdscdmaMethod.invoke(tdscdmaCellInfo, new Object[0])).intValue();
                                    sigInfo.setLevel(res27);
                                }
                            } catch (Exception e29) {
                            }
                        }
                    }
                    // Only the first registered cell is taken into account
                    break;
                }
            }
        } else {
            // Without permission or telephony the caller's snapshot is used, and it may be null.
            ss2 = ss;
        }
        // The parser fills only fields still at Integer.MAX_VALUE, by reported technology, as in
        // getCarriersInfo; its level fills both the level and the legacy level.
        SignalStrengthLegacyParser signalStrengthParser = new SignalStrengthLegacyParser(ss2);
        if (signalStrengthParser.isValid()) {
            signalStrengthParser.toString();
            if (signalStrengthParser.getCurrentTechnology().equals("unknown")) {
                if (!(sigInfo.getRSRP() < -44 && sigInfo.getRSRP() >= -140)) {
                    sigInfo.setRSRP(signalStrengthParser.getLteRsrp());
                }
                if (sigInfo.getRSRQ() >= 0) {
                    sigInfo.setRSRQ(signalStrengthParser.getLteRsrq());
                }
                if (sigInfo.getRSSNR() == Integer.MAX_VALUE) {
                    sigInfo.setRSSNR(signalStrengthParser.getLteRssnr());
                }
                if (sigInfo.getCQI() == Integer.MAX_VALUE) {
                    sigInfo.setCQI(signalStrengthParser.getLteCqi());
                }
                // In the "unknown" case a WCDMA cell with an RSCP of 0 or above, which the later
                // range tests treat as implausible, takes the parser's WCDMA RSCP.
                if (isWcdma && sigInfo.getRSCP() >= 0) {
                    sigInfo.setRSCP(signalStrengthParser.getWcdmaRscp());
                }
            }
            if (signalStrengthParser.getCurrentTechnology().equals("CellSignalStrengthGsm")) {
                if (sigInfo.getRSSI() == Integer.MAX_VALUE) {
                    sigInfo.setRSSI(signalStrengthParser.getGsmSignalStrength());
                }
                if (sigInfo.getBER() == Integer.MAX_VALUE) {
                    sigInfo.setBER(signalStrengthParser.getGsmBitErrorRate());
                }
                if (sigInfo.getTimingAdvance() == Integer.MAX_VALUE) {
                    sigInfo.setTimingAdvance(signalStrengthParser.getGsmTimingAdvance());
                }
                if (sigInfo.getLevel() == Integer.MAX_VALUE) {
                    sigInfo.setLevel(signalStrengthParser.getGsmLevel());
                }
                if (sigInfo.getLegacyLevel() == Integer.MAX_VALUE) {
                    sigInfo.setLegacyLevel(signalStrengthParser.getGsmLevel());
                }
            }
            if (signalStrengthParser.getCurrentTechnology().equals("CellSignalStrengthCdma")) {
                if (sigInfo.getRSSI() == Integer.MAX_VALUE) {
                    sigInfo.setRSSI(signalStrengthParser.getCdmaDbm());
                }
                if (sigInfo.getRSSI() == Integer.MAX_VALUE) {
                    sigInfo.setRSSI(signalStrengthParser.getEvdoDbm());
                }
                if (sigInfo.getEcIo() == Integer.MAX_VALUE) {
                    sigInfo.setEcIo(signalStrengthParser.getCdmaEcio());
                }
                if (sigInfo.getEcIo() == Integer.MAX_VALUE) {
                    sigInfo.setEcIo(signalStrengthParser.getEvdoEcio());
                }
                if (sigInfo.getSNR() == Integer.MAX_VALUE) {
                    sigInfo.setSNR(signalStrengthParser.getEvdoSnr());
                }
                if (sigInfo.getLevel() == Integer.MAX_VALUE) {
                    sigInfo.setLevel(signalStrengthParser.getCdmaLevel());
                }
                if (sigInfo.getLegacyLevel() == Integer.MAX_VALUE) {
                    sigInfo.setLegacyLevel(signalStrengthParser.getCdmaLevel());
                }
            }
            if (signalStrengthParser.getCurrentTechnology().equals("CellSignalStrengthWcdma")) {
                if (sigInfo.getRSCP() == Integer.MAX_VALUE) {
                    sigInfo.setRSCP(signalStrengthParser.getWcdmaRscp());
                }
                if (sigInfo.getRSSI() == Integer.MAX_VALUE) {
                    sigInfo.setRSSI(signalStrengthParser.getWcdmaRssi());
                }
                if (sigInfo.getBER() == Integer.MAX_VALUE) {
                    sigInfo.setBER(signalStrengthParser.getWcdmaBer());
                }
                if (sigInfo.getEcNo() == Integer.MAX_VALUE) {
                    sigInfo.setEcNo(signalStrengthParser.getWcdmaEcno());
                }
                if (sigInfo.getLevel() == Integer.MAX_VALUE) {
                    sigInfo.setLevel(signalStrengthParser.getWcdmaLevel());
                }
                if (sigInfo.getLegacyLevel() == Integer.MAX_VALUE) {
                    sigInfo.setLegacyLevel(signalStrengthParser.getWcdmaLevel());
                }
            }
            if (signalStrengthParser.getCurrentTechnology().equals("CellSignalStrengthTdscdma")) {
                if (sigInfo.getRSCP() == Integer.MAX_VALUE) {
                    sigInfo.setRSCP(signalStrengthParser.getTdScdmaRscp());
                }
                if (sigInfo.getRSSI() == Integer.MAX_VALUE) {
                    sigInfo.setRSSI(signalStrengthParser.getTdScdmaRssi());
                }
                if (sigInfo.getBER() == Integer.MAX_VALUE) {
                    sigInfo.setBER(signalStrengthParser.getTdScdmaBer());
                }
                if (sigInfo.getLevel() == Integer.MAX_VALUE) {
                    sigInfo.setLevel(signalStrengthParser.getTdScdmaLevel());
                }
                if (sigInfo.getLegacyLevel() == Integer.MAX_VALUE) {
                    sigInfo.setLegacyLevel(signalStrengthParser.getTdScdmaLevel());
                }
            }
            if (signalStrengthParser.getCurrentTechnology().equals("CellSignalStrengthLte")) {
                if (sigInfo.getRSRP() == Integer.MAX_VALUE) {
                    sigInfo.setRSRP(signalStrengthParser.getLteRsrp());
                }
                if (sigInfo.getRSSI() == Integer.MAX_VALUE) {
                    sigInfo.setRSSI(signalStrengthParser.getLteRssi());
                }
                if (sigInfo.getRSRQ() == Integer.MAX_VALUE) {
                    sigInfo.setRSRQ(signalStrengthParser.getLteRsrq());
                }
                if (sigInfo.getRSSNR() == Integer.MAX_VALUE) {
                    sigInfo.setRSSNR(signalStrengthParser.getLteRssnr());
                }
                if (sigInfo.getCQI() == Integer.MAX_VALUE) {
                    sigInfo.setCQI(signalStrengthParser.getLteCqi());
                }
                if (sigInfo.getTimingAdvance() == Integer.MAX_VALUE) {
                    sigInfo.setTimingAdvance(signalStrengthParser.getLteTimingAdvance());
                }
                if (sigInfo.getLevel() == Integer.MAX_VALUE) {
                    sigInfo.setLevel(signalStrengthParser.getLteLevel());
                }
                if (sigInfo.getLegacyLevel() == Integer.MAX_VALUE) {
                    sigInfo.setLegacyLevel(signalStrengthParser.getLteLevel());
                }
            }
            if (signalStrengthParser.getCurrentTechnology().equals("CellSignalStrengthNr")) {
                if (sigInfo.getCsiRsrp() == Integer.MAX_VALUE) {
                    sigInfo.setCsiRsrp(signalStrengthParser.getNrCsiRsrp());
                }
                if (sigInfo.getCsiRsrq() == Integer.MAX_VALUE) {
                    sigInfo.setCsiRsrq(signalStrengthParser.getNrCsiRsrq());
                }
                if (sigInfo.getCsiSinr() == Integer.MAX_VALUE) {
                    sigInfo.setCsiSinr(signalStrengthParser.getNrCsiSinr());
                }
                if (sigInfo.getSsRsrp() == Integer.MAX_VALUE) {
                    sigInfo.setSsRsrp(signalStrengthParser.getNrSsRsrp());
                }
                if (sigInfo.getSsRsrq() == Integer.MAX_VALUE) {
                    sigInfo.setSsRsrq(signalStrengthParser.getNrSsRsrq());
                }
                if (sigInfo.getSsSinr() == Integer.MAX_VALUE) {
                    sigInfo.setSsSinr(signalStrengthParser.getNrSsSinr());
                }
                if (sigInfo.getLevel() == Integer.MAX_VALUE) {
                    sigInfo.setLevel(signalStrengthParser.getNrLevel());
                }
                if (sigInfo.getLegacyLevel() == Integer.MAX_VALUE) {
                    sigInfo.setLegacyLevel(signalStrengthParser.getNrLevel());
                }
            }
        }
        // A system level outside 0 to 3 is replaced by reflective SignalStrength.getLevel on ss2,
        // which also replaces the level; with a null ss2 the invoke throws and the exception is
        // swallowed.
        if (sigInfo.getSystemLevel() >= 4 || sigInfo.getSystemLevel() < 0) {
            try {
                Method getLevelMethod = Class.forName("android.telephony.SignalStrength").getMethod("getLevel", new Class[0]);
                sigInfo.setSystemLevel((Integer) getLevelMethod.invoke(ss2, new Object[0]));
                sigInfo.setLevel((Integer) getLevelMethod.invoke(ss2, new Object[0]));
            } catch (Exception e29) {
            }
        }
        // Unlike getCarriersInfo, this test uses the RSRP itself rather than a separate system
        // copy, and only the RSRP is replaced.
        if (sigInfo.getRSRP() >= -44 || sigInfo.getRSRP() < -140) {
            try {
                Method getRsrpMethod2 = Class.forName("android.telephony.SignalStrength").getMethod("getLteRsrp", new Class[0]);
                int res29 = ((Integer) getRsrpMethod2.invoke(ss2, new Object[0])).intValue();
                sigInfo.setRSRP(res29);
            } catch (Exception e30) {
            }
        }
        if (sigInfo.getRSRQ() >= 0) {
            try {
                Method getRsrqMethod2 = Class.forName("android.telephony.SignalStrength").getMethod("getLteRsrq", new Class[0]);
                int res30 = ((Integer) getRsrqMethod2.invoke(ss2, new Object[0])).intValue();
                sigInfo.setRSRQ(res30);
            } catch (Exception e31) {
            }
        }
        if (sigInfo.getRSSNR() == Integer.MAX_VALUE) {
            try {
                Method getRssnrMethod2 = Class.forName("android.telephony.SignalStrength").getMethod("getLteRssnr", new Class[0]);
                int res31 = ((Integer) getRssnrMethod2.invoke(ss2, new Object[0])).intValue();
                sigInfo.setRSSNR(res31);
            } catch (Exception e32) {
            }
        }
        if (sigInfo.getCQI() == Integer.MAX_VALUE) {
            try {
                Method getCqiMethod2 = Class.forName("android.telephony.SignalStrength").getMethod("getLteCqi", new Class[0]);
                int res32 = ((Integer) getCqiMethod2.invoke(ss2, new Object[0])).intValue();
                sigInfo.setCQI(res32);
            } catch (Exception e33) {
            }
        }
        // For WCDMA an RSCP of 0 or above is replaced with SignalStrength.getDbm.
        if (isWcdma && sigInfo.getRSCP() >= 0) {
            try {
                Method getRscpMethod2 = Class.forName("android.telephony.SignalStrength").getMethod("getDbm", new Class[0]);
                int res33 = ((Integer) getRscpMethod2.invoke(ss2, new Object[0])).intValue();
                sigInfo.setRSCP(res33);
            } catch (Exception e34) {
            }
        }
        // ASU is re-read when it is 99 or more, or, for WCDMA, when it is 0 or below.
        if ((isWcdma && sigInfo.getASU() <= 0) || sigInfo.getASU() >= 99) {
            try {
                Method getAsuMethod2 = Class.forName("android.telephony.SignalStrength").getMethod("getAsuLevel", new Class[0]);
                int res34 = ((Integer) getAsuMethod2.invoke(ss2, new Object[0])).intValue();
                sigInfo.setASU(res34);
            } catch (Exception e35) {
            }
            sigInfo.getRSSI();
            Objects.toString(ss2);
            sigInfo.getRSCP();
            sigInfo.getASU();
        } else {
            sigInfo.getRSCP();
        }
        // The legacy RSSI starts as the current RSSI, so when ss2 gives nothing new the swap below
        // compares the value with itself and never fires.
        sigInfoLegacy.setRSSI(sigInfo.getRSSI());
        // GSM derives the legacy RSSI as 2 × ASU − 113 and overwrites ASU and BER; otherwise EV-DO
        // dBm below −1 is preferred, then CDMA dBm below −1, each also overwriting SNR or Ec/Io.
        if (ss2 != null) {
            if (ss2.isGsm()) {
                sigInfo.setASU(ss2.getGsmSignalStrength());
                sigInfo.setBER(ss2.getGsmBitErrorRate());
                sigInfoLegacy.setRSSI((ss2.getGsmSignalStrength() * 2) - 113);
            } else if (ss2.getEvdoDbm() < -1) {
                sigInfoLegacy.setRSSI(ss2.getEvdoDbm());
                sigInfo.setSNR(ss2.getEvdoSnr());
                sigInfo.setEcIo(ss2.getEvdoEcio());
            } else if (ss2.getCdmaDbm() < -1) {
                sigInfoLegacy.setRSSI(ss2.getCdmaDbm());
                sigInfo.setEcIo(ss2.getCdmaEcio());
            }
        }
        // Same plausibility swap as in getCarriersInfo: GSM accepts [−113, −30), other
        // technologies [−120, −30).
        if (ss2 != null && ((ss2.isGsm() && (sigInfo.getRSSI() > -30 || sigInfo.getRSSI() < -113) && sigInfoLegacy.getRSSI() >= -113 && sigInfoLegacy.getRSSI() < -30) || (!ss2.isGsm() && (sigInfo.getRSSI() > -30 || sigInfo.getRSSI() < -120) && sigInfoLegacy.getRSSI() >= -120 && sigInfoLegacy.getRSSI() < -30))) {
            sigInfo.setRSSI(sigInfoLegacy.getRSSI());
        }
        // Ec/No is derived as RSCP − RSSI under the same conditions getCarriersInfo uses for
        // Ec/Io, e.g. RSCP −95 and RSSI −85 give −10.
        if (sigInfo.getRSSI() <= -30 && sigInfo.getRSSI() >= -113 && sigInfo.getRSCP() <= -24 && sigInfo.getRSCP() >= -120 && sigInfo.getRSCP() <= sigInfo.getRSSI() && sigInfo.getEcNo() == Integer.MAX_VALUE) {
            sigInfo.setEcNo(sigInfo.getRSCP() - sigInfo.getRSSI());
        }
        // Same range clean-up as getCarriersInfo, blanking RSRP, RSRQ, RSSNR, CQI, BER and ASU to
        // Integer.MAX_VALUE when outside their ranges.
        if (sigInfo.getRSRP() > -44 || sigInfo.getRSRP() <= -140) {
            sigInfo.setRSRP(Integer.MAX_VALUE);
        }
        if (sigInfo.getRSRQ() > -3 || sigInfo.getRSRQ() <= -20) {
            sigInfo.setRSRQ(Integer.MAX_VALUE);
        }
        if (sigInfo.getRSSNR() > 300 || sigInfo.getRSSNR() < -200) {
            sigInfo.setRSSNR(Integer.MAX_VALUE);
        }
        if (sigInfo.getCQI() > 20 || sigInfo.getCQI() < 0) {
            sigInfo.setCQI(Integer.MAX_VALUE);
        }
        if (sigInfo.getBER() == 99) {
            sigInfo.setBER(Integer.MAX_VALUE);
        }
        if (sigInfo.getASU() == 99) {
            sigInfo.setASU(Integer.MAX_VALUE);
        }
        // Here SS-RSRP and SS-RSRQ stand in for RSRP and RSRQ at any generation, not only 5G.
        if (sigInfo.getRSRP() == Integer.MAX_VALUE && sigInfo.getSsRsrp() != Integer.MAX_VALUE) {
            sigInfo.setRSRP(sigInfo.getSsRsrp());
        }
        if (sigInfo.getRSRQ() == Integer.MAX_VALUE && sigInfo.getSsRsrq() != Integer.MAX_VALUE) {
            sigInfo.setRSRQ(sigInfo.getSsRsrq());
        }
        // Generation 4 and above use the RSRP thresholds −95, −105, −115 and −140, so LTE levels
        // are recomputed here too, whereas getCarriersInfo recomputes from RSRP only above
        // generation 4.
        if (cellGen >= 4) {
            if (sigInfo.getRSRP() <= -44 && sigInfo.getRSRP() >= -95) {
                sigInfo.setLevel(4);
            } else if (sigInfo.getRSRP() <= -44 && sigInfo.getRSRP() >= -105) {
                sigInfo.setLevel(3);
            } else if (sigInfo.getRSRP() <= -44 && sigInfo.getRSRP() >= -115) {
                sigInfo.setLevel(2);
            } else if (sigInfo.getRSRP() <= -44 && sigInfo.getRSRP() > -140) {
                sigInfo.setLevel(1);
            } else if (sigInfo.getRSRP() == -140) {
                sigInfo.setLevel(0);
            } else {
                sigInfo.setLevel(Integer.MAX_VALUE);
            }
        } else if (cellGen != 3 || sigInfo.getRSCP() == Integer.MAX_VALUE) {
            // Generations 0 and 1 return early with the level as set so far.
            if (cellGen != 3 && cellGen != 2) {
                return sigInfo;
            }
            if (ss2 != null) {
                if (ss2.isGsm()) {
                    sigInfo.setLevel(gsmLevel(ss2));
                } else {
                    sigInfo.setLevel(cdmaEvdoLevel(ss2));
                }
            }
            // On devices whose manufacturer is Huawei, the system level replaces the computed 2G
            // or 3G level.
            if (Build.MANUFACTURER != null && Build.MANUFACTURER.toLowerCase().equals("huawei")) {
                sigInfo.setLevel(sigInfo.getSystemLevel());
            }
        } else if (sigInfo.getRSCP() <= -51 && sigInfo.getRSCP() >= -87) {
            sigInfo.setLevel(4);
        } else if (sigInfo.getRSCP() <= -87 && sigInfo.getRSCP() >= -97) {
            sigInfo.setLevel(3);
        } else if (sigInfo.getRSCP() <= -97 && sigInfo.getRSCP() >= -107) {
            sigInfo.setLevel(2);
        } else if (sigInfo.getRSCP() <= -107 && sigInfo.getRSCP() > -120) {
            sigInfo.setLevel(1);
        } else if (sigInfo.getRSCP() == -120) {
            sigInfo.setLevel(0);
        } else {
            sigInfo.setLevel(Integer.MAX_VALUE);
        }
        return sigInfo;
    }

    /**
     * Returns a cell list, never null: on API 29 and above it requests a fresh update and waits up
     * to about 100 ms for the callback; if that yields nothing, or below API 29, it falls back to
     * the cached getAllCellInfo, and returns an empty list when that is null too.
     */
    @SuppressLint("MissingPermission")
    @RequiresApi(api = 17)
    private static List<CellInfo> getAllCellInfoSync(final TelephonyManager telephonyManager) {
        long startTask = System.currentTimeMillis();
        // The flag doubles as the monitor: callbacks set it before notifying, and the waiter
        // rechecks it under the same lock before waiting, so a callback landing between the loop
        // test and wait() is not missed.
        final AtomicBoolean getAllInfoSyncDone = new AtomicBoolean(false);
        // Filled by the first onCellInfo call that finds the flag clear; the method returns this
        // same list object.
        final List<CellInfo> cellInfoView = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= 29) {
            DirectExecutor directExecutor = new DirectExecutor();
            // The callback is delivered through directExecutor, which the timeout path later
            // interrupts.
            telephonyManager.requestCellInfoUpdate(directExecutor, new TelephonyManager.CellInfoCallback() {
                // Copies the cells and releases the waiter; the flag test ignores any call
                // arriving after the wait already ended through a callback.
                @Override
                public void onCellInfo(@NonNull List<CellInfo> cellInfo) {
                    if (!getAllInfoSyncDone.get()) {
                        System.currentTimeMillis();
                        try {
                            // The copy is guarded so an exception while copying still reaches the
                            // flag and notify below, releasing the waiter.
                            cellInfoView.addAll(cellInfo);
                        } catch (Exception e) {
                        }
                        getAllInfoSyncDone.set(true);
                        // notifyAll must run while holding the flag's monitor, as Object.wait and
                        // notify require.
                        synchronized (getAllInfoSyncDone) {
                            getAllInfoSyncDone.notifyAll();
                        }
                    }
                }

                // An error ends the wait early with an empty list, which sends the method to the
                // getAllCellInfo fallback.
                @Override
                public void onError(int errorCode, @Nullable Throwable detail) {
                    if (!getAllInfoSyncDone.get()) {
                        getAllInfoSyncDone.set(true);
                        synchronized (getAllInfoSyncDone) {
                            getAllInfoSyncDone.notifyAll();
                        }
                    }
                }
            });
            System.currentTimeMillis();
            try {
                // The 100 ms budget, measured from startTask at entry, is checked at the top of
                // the loop before each wait(), and wait() is bounded by what remains. When the
                // budget is found spent, the executor is interrupted and the InterruptedException thrown
                // here is caught just below, which ends the wait with whatever the list holds.
                while (!getAllInfoSyncDone.get()) {
                    if (System.currentTimeMillis() - startTask < 100) {
                        synchronized (getAllInfoSyncDone) {
                            if (!getAllInfoSyncDone.get()) {
                                // Math.max keeps the timeout at 1 ms or more, because wait(0)
                                // would wait without limit.
                                getAllInfoSyncDone.wait(Math.max(1L, 100 - (System.currentTimeMillis() - startTask)));
                            }
                        }
                    } else {
                        System.currentTimeMillis();
                        // Reached only once the 100 ms budget is spent; the thrown exception
                        // leaves the loop through the catch below.
                        directExecutor.interrupt();
                        throw new InterruptedException();
                    }
                }
                System.currentTimeMillis();
            } catch (InterruptedException e) {
                System.currentTimeMillis();
            }
            System.currentTimeMillis();
        }
        // The list is empty after a timeout, an error, an empty update or below API 29; the cached
        // list is read then, and a null there still yields an empty list.
        if (cellInfoView.isEmpty()) {
            List<CellInfo> cellInfoGet = telephonyManager.getAllCellInfo();
            if (cellInfoGet != null) {
                cellInfoView.addAll(cellInfoGet);
            }
            return cellInfoView;
        }
        return cellInfoView;
    }

    /**
     * Returns a mode key for the active connection: "none" with no active network, the cellular
     * key from getCellularNetworkMode on mobile, "wifi_<link speed>" on Wi-Fi, e.g. "wifi_144", or
     * "wifi" without connection info, and fixed keys for the transport types 6, 7 and 9; anything
     * else gives "unknown".
     */
    public static String getModeString(Context _context, List<JaldeniaNetworkMobileCarrierPrivate> carriers, Intent serviceStateIntent) {
        ConnectivityManager conMan = (ConnectivityManager) _context.getSystemService("connectivity");
        NetworkInfo netInfo = conMan.getActiveNetworkInfo();
        if (netInfo == null) {
            return "none";
        }
        // Transport types follow ConnectivityManager numbering: 0 mobile, 1 Wi-Fi, 6 WiMAX, 7
        // Bluetooth, 9 Ethernet.
        switch (netInfo.getType()) {
            case 0:
                return getCellularNetworkMode(_context, carriers, serviceStateIntent);
            case 1:
                WifiManager wifiManager = (WifiManager) _context.getSystemService("wifi");
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                // The key carries the link speed with no unit, unlike getTypeString's "WiFi 72M"
                // form.
                return wifiInfo != null ? "wifi_" + String.valueOf(wifiInfo.getLinkSpeed()) : "wifi";
            case 6:
                return "wimax";
            case 7:
                return "bluetooth";
            case 9:
                return "ethernet";
            default:
                return "unknown";
        }
    }

    /**
     * Resolves the raw type through findNetworkType, including its service-state and cached
     * fallbacks, then maps it with the overload below.
     */
    public static String getCellularNetworkMode(Context context, List<JaldeniaNetworkMobileCarrierPrivate> carriers, Intent serviceStateIntent) {
        return getCellularNetworkMode(findNetworkType(context, getTelephonyManagerForData(context), serviceStateIntent), carriers);
    }

    /**
     * Maps a raw network type to the keys used by CELLULAR_NETWORK_MODES, refined by the
     * singleton's LTE-CA, NR-NSA and NR-mmWave flags, which are read on every call.
     */
    public static String getCellularNetworkMode(int networkType, List<JaldeniaNetworkMobileCarrierPrivate> carriers) {
        boolean lteCa = WatcherSingleton.getInstance().isLteCa();
        boolean nrNsa = WatcherSingleton.getInstance().isNrNsa();
        boolean nrMmw = WatcherSingleton.getInstance().isNrMmw();
        switch (networkType) {
            case 0:
                return "unknown";
            case 1:
                return "gprs";
            case 2:
                return "edge";
            case 3:
                return "umts";
            case 4:
                return "cdma";
            case 5:
                return "evdo_0";
            case 6:
                return "evdo_a";
            case 7:
                return "1xrtt";
            case 8:
                return "hsdpa";
            case 9:
                return "hsupa";
            case 10:
                return "hspa";
            case 11:
                return "iden";
            case 12:
                return "evdo_b";
            case 13:
                // Priority for LTE (13): NR-NSA with mmWave, then NR-NSA, then LTE-CA, then plain
                // LTE; e.g. NR-NSA set and mmWave clear gives "nr-nsa" even when LTE-CA is set.
                if (nrNsa && nrMmw) {
                    return "nr-nsa-mmw";
                }
                if (nrNsa) {
                    return "nr-nsa";
                }
                if (lteCa) {
                    return "lteca";
                }
                return "lte";
            case 14:
                // Type 14 follows the same NR-NSA priority as LTE but otherwise stays "ehrpd"; the
                // LTE-CA flag is not consulted.
                if (nrNsa && nrMmw) {
                    return "nr-nsa-mmw";
                }
                if (nrNsa) {
                    return "nr-nsa";
                }
                return "ehrpd";
            case 15:
                return "hspap";
            case 17:
                return "tdscdma";
            case 19:
                // For 19 the mmWave flag is not consulted: NR-NSA gives "nr-nsa", otherwise
                // "lteca".
                if (nrNsa) {
                    return "nr-nsa";
                }
                return "lteca";
            case 20:
                // Type 20 maps to "nr-sa" only on API 28 and above, otherwise to "cell_20".
                if (Build.VERSION.SDK_INT >= 28) {
                    return "nr-sa";
                }
                return "cell_" + String.valueOf(networkType);
            case 30:
                return "dc-hspap";
            default:
                // Unlisted types, such as 16 or 18, give "cell_<n>", e.g. "cell_16"; these keys,
                // like "tdscdma", have no entry in CELLULAR_NETWORK_MODES.
                return "cell_" + String.valueOf(networkType);
        }
    }

    /**
     * Returns the cellular generation on a 0, 2, 3, 4, 5 scale. The raw type from findNetworkType
     * decides: 1 and 2 are 2G; 3 to 12, 14, 15, 17 and 30 are 3G; 13 and 19 are 4G, or 5G when
     * NR-NSA is flagged; 20 is 5G on API 28 and above; anything else, including 0, gives 0.
     */
    public static int getCellularGeneration(Context context, Intent serviceStateIntent, List<JaldeniaNetworkMobileCarrierPrivate> carriers) {
        TelephonyManager telephony = getTelephonyManagerForData(context);
        ConnectivityManager conMan = (ConnectivityManager) context.getSystemService("connectivity");
        boolean nrNsa = WatcherSingleton.getInstance().isNrNsa();
        NetworkInfo netInfo = conMan.getActiveNetworkInfo();
        // Any active transport other than mobile, Wi-Fi included, gives 0, so a device on Wi-Fi
        // with a registered cell still reports generation 0.
        if (netInfo == null || netInfo.getType() != 0) {
            return 0;
        }
        int DeviceNetworkType = findNetworkType(context, telephony, serviceStateIntent);
        switch (DeviceNetworkType) {
            case 1:
            case 2:
                return 2;
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            case 14:
            case 15:
            case 17:
            case 30:
                return 3;
            case 13:
            case 19:
                // NR-NSA turns both LTE and LTE-A into 5G, matching getNetworkType's code 11 for
                // those cases.
                if (nrNsa) {
                    return 5;
                }
                return 4;
            case 20:
                // Below API 28 type 20 gives 0, the same as getNetworkType, which labels it
                // "unknown".
                if (Build.VERSION.SDK_INT >= 28) {
                    return 5;
                }
                return 0;
            default:
                return 0;
        }
    }

    /**
     * True when the package manager declares the telephony feature, or, failing that, when
     * ConnectivityManager returns network info for type 0, the mobile type.
     */
    public static boolean hasCellularModem(Context context) {
        return context.getPackageManager().hasSystemFeature("android.hardware.telephony")
                || ((ConnectivityManager) context.getSystemService("connectivity")).getNetworkInfo(0) != null;
    }

    /**
     * Reports whether the Wi-Fi hotspot is on by invoking isWifiApEnabled, found by name among the
     * methods declared on the WifiManager's runtime class. If no such method exists, invocation
     * fails, the result is not a Boolean, or anything else throws, including a null WifiManager,
     * the result is false.
     */
    public static boolean isTethering(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService("wifi");
            // getDeclaredMethods lists only methods declared on the runtime class itself, not
            // inherited ones, and includes non-public methods.
            for (Method method : wifiManager.getClass().getDeclaredMethods()) {
                if (method.getName().equals("isWifiApEnabled")) {
                    try {
                        // A null return unboxes into a NullPointerException, which the outer catch
                        // turns into false; a failed invoke is caught inside and the loop
                        // continues with any later method of the same name.
                        return (Boolean) method.invoke(wifiManager);
                    } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
                    }
                }
            }
        } catch (Exception e) {
        }
        // Reached when no matching method was found or every attempt failed.
        return false;
    }
}
