/*
 * Reads cellular, Wi-Fi and connectivity state from the Android telephony and connectivity
 * services and turns it into identifiers, network-type labels and per-cell carrier records. Almost
 * every query first goes through getTelephonyManagerForData, so results describe the default data
 * subscription when one is set. findNetworkType is the shared source of the raw network type, and
 * getCellularNetworkMode, getCellularGeneration and getNetworkType each map it into their own
 * vocabulary. getCarriersInfo gathers cells through getAllCellInfoSync and computeCarrier, then
 * fills gaps in the first record from several signal sources and normalises out-of-range metrics
 * to the Integer.MAX_VALUE "not available" marker. Flags from EngineSingleton and static fields of
 * NetworkDeviceService are the only outside state the methods read.
 */
package com.jaldenia.lib.engine;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.SQLException;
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

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;

class NetworkDeviceUtils {

    //cell generation, modeReadable
    public static class CellularNetworkMode
    {
        /**
         * Generation used for grouping; in the table below only 0 (unknown) and 2 to 5 occur, so 1
         * is never assigned.
         */
        int cellGen; //0-2G-3G-4G-5G
        /**
         * Display label shown for the mode, such as "3G+ (HSPA+)"; it can differ in wording from
         * the lowercase key that maps to it.
         */
        String modeReadable;

        /**
         * Plain holder; both fields are package-visible and are set only here.
         */
        public CellularNetworkMode(int cellGen, String modeReadable) {
            this.cellGen = cellGen;
            this.modeReadable = modeReadable;
        }
    }

    //mode, cellularNetworkMode
    static final LinkedHashMap<String,CellularNetworkMode> CELLULAR_NETWORK_MODES =
            new LinkedHashMap<String,CellularNetworkMode>()
            {
                {
                // Keys of this table are the strings returned by getCellularNetworkMode, so
                // "unknown" is the entry reached when the platform reports NETWORK_TYPE_UNKNOWN;
                // the LinkedHashMap keeps this insertion order when iterated.
                put("unknown", new CellularNetworkMode(0,"Unknown"));

                //2G
                put("1xrtt",new CellularNetworkMode(2,"2G (1xRTT)"));
                put("iden",new CellularNetworkMode(2,"2G (iDEN)"));
                put("gprs",new CellularNetworkMode(2,"2G (GPRS)"));
                put("edge",new CellularNetworkMode(2,"2G (EDGE)"));

                //3G and 3G+
                put("umts",new CellularNetworkMode(3,"3G (UMTS)"));
                put("hspa",new CellularNetworkMode(3, "3G (HSPA)"));
                put("hsdpa",new CellularNetworkMode(3, "3G (HSDPA)"));
                put("hsupa",new CellularNetworkMode(3, "3G (HSUPA)"));
                put("cdma",new CellularNetworkMode(3, "3G (CDMA)"));
                put("ehrpd",new CellularNetworkMode(3, "3G (EHRPD)"));
                put("evdo_0",new CellularNetworkMode(3, "3G (EvDO-0)"));
                put("evdo_a",new CellularNetworkMode(3, "3G (EvDO-A)"));
                put("evdo_b",new CellularNetworkMode(3, "3G (EvDO-B)"));
                put("hspap",new CellularNetworkMode(3, "3G+ (HSPA+)"));
                put("dc-hspap",new CellularNetworkMode(3, "3G+ (DC-HSPA+)"));

                //4G and 4G+
                put("lte",new CellularNetworkMode(4,  "4G (LTE)"));
                // Reached through getCellularNetworkMode when the engine reports carrier
                // aggregation on an LTE connection, or for raw type 19.
                put("lteca",new CellularNetworkMode( 4,  "4G+ (LTE-A)"));

                //5G
                put("nr",new CellularNetworkMode (5,  "5G (NR)"));
                // The three "nr-nsa" keys are never produced by the NR network type itself;
                // getCellularNetworkMode returns them for LTE or EHRPD connections when the
                // engine's NSA flags are set.
                put("nr-nsa",new CellularNetworkMode(5,  "5G (NSA)"));
                put("nr-nsa-mmw",new CellularNetworkMode( 5,  "5G (NSA-mmW)"));
                put("nr-sa",new CellularNetworkMode( 5,  "5G (SA)"));

                    };
            };

    public NetworkDeviceUtils() {}

    /**
     * Convenience overload that takes the application context from EngineSingleton instead of a
     * caller-supplied one.
     */
    public static String getPhoneKey() {
        return getPhoneKey(EngineSingleton.getInstance().getAppContext());
    }

    /**
     * Derives a stable, name-based UUID (java.util.UUID version 3) from the SIM's MCC, MNC and
     * line number, so the same SIM and number always give the same key without exposing the number
     * itself. Returns null when the number has two characters or fewer, when the operator id has
     * two characters or fewer, or when ASCII encoding is unavailable.
     */
    public static String getPhoneKey(Context ctx) {

        String phoneKey=null;
        String phoneNumber = getPhoneNumber(ctx);

        if (phoneNumber != null && phoneNumber.length() > 2) {

            // The SIM operator id is the numeric MCC followed by the MNC, so it is split after the
            // third character.
            String id = getSimOperatorId(ctx);
            if (id != null && id.length() > 2) {
                // parseInt drops leading zeros: for an operator id "20801", mcc becomes 208 and
                // mnc becomes 1, so the hashed text is "208|1|" followed by the number.
                int mcc = Integer.parseInt(id.substring(0, 3));
                int mnc = Integer.parseInt(id.substring(3));
                String keyInfo = mcc + "|" + mnc + "|" + phoneNumber;
                try {
                    // The key depends on the exact byte sequence, so changing the separator, the
                    // encoding or the zero-stripping of mnc would give every existing phone a
                    // different key.
                    phoneKey = UUID.nameUUIDFromBytes(keyInfo.getBytes("ASCII")).toString();
                } catch (UnsupportedEncodingException e) {
                }
            }
        }
        return phoneKey;
    }

    /**
     * Maps a TelephonyManager network type to a lowercase mode key, refining LTE and EHRPD with
     * the engine's carrier-aggregation and NR flags that are read once at entry. Any type without
     * a case, or NR below Android P, falls through to "cell_" plus the number, for example 99
     * gives "cell_99". The carrierPrivate list is accepted but not read here.
     */
    public static String getCellularNetworkMode(int networkType, List<JaldeniaNetworkMobileCarrierPrivate> carrierPrivate) {
        boolean isLteCa=EngineSingleton.getInstance().isLteCa();
        boolean nrNSA=EngineSingleton.getInstance().isNrNsa();
        boolean nrMmw=EngineSingleton.getInstance().isNrMmw();

        switch (networkType) {
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return "unknown";
            case TelephonyManager.NETWORK_TYPE_GPRS:
                return "gprs";
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return "edge";
            case TelephonyManager.NETWORK_TYPE_UMTS:
                return "umts";
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return "cdma";
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
                return "evdo_0";
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                return "evdo_a";
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return "1xrtt";
            case TelephonyManager.NETWORK_TYPE_HSDPA:
                return "hsdpa";
            case TelephonyManager.NETWORK_TYPE_HSUPA:
                return "hsupa";
            case TelephonyManager.NETWORK_TYPE_HSPA:
                return "hspa";
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "iden";
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                return "evdo_b";
            case TelephonyManager.NETWORK_TYPE_LTE:
                // NR flags are checked before the LTE-CA flag, so a connection reporting both NSA
                // and aggregation is labelled NR: with nrNSA and nrMmw true the result is
                // "nr-nsa-mmw" whatever isLteCa says.
                if (nrNSA && nrMmw) return "nr-nsa-mmw";
                if (nrNSA) return "nr-nsa";
                if (isLteCa) return "lteca";
                return "lte";
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                if (nrNSA && nrMmw) return "nr-nsa-mmw";
                if (nrNSA) return "nr-nsa";
                return "ehrpd";
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "hspap";
            case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                return "tdscdma";
            // Raw value 19 has no named constant here; it is treated as LTE with carrier
            // aggregation, and becomes "nr-nsa" when the NSA flag is set.
            case 19: //LTE-CA
                if (nrNSA) return "nr-nsa";
                return "lteca";
            case 30: //DC-HSPA+
                return "dc-hspap";
            case TelephonyManager.NETWORK_TYPE_NR:
                // NR is only labelled standalone from Android P upward; on older releases the
                // break leads to the "cell_" fallback.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) return "nr-sa";
                break;
        }
        return "cell_" + String.valueOf(networkType);
    }

    /**
     * Resolves the network type through findNetworkType on the data-subscription manager, using
     * the intent as a fallback source, then maps it with the overload above.
     */
    public static String getCellularNetworkMode(Context ctx, List<JaldeniaNetworkMobileCarrierPrivate> carrierPrivate, Intent intent) {
        return getCellularNetworkMode(findNetworkType(ctx, getTelephonyManagerForData(ctx), intent), carrierPrivate);
    }

    /**
     * Builds the list of cells seen by the modem, with the registered (serving) cells first and,
     * when at least one exists, the neighbour cells after them. Element 0 is always present: a
     * blank record is added when nothing is found, and every later step fills or corrects only
     * that element. It merges carrier-aggregation data, recovers a cell id from the legacy cell
     * location, splits the id into sub-identifiers, fills missing metrics from the legacy parser,
     * the async NR strength and reflective SignalStrength getters, then clamps metrics and
     * recomputes the bar level.
     */
    @SuppressLint("MissingPermission")
    @TargetApi(28)
    public static List<JaldeniaNetworkMobileCarrierPrivate> getCarriersInfo(
            Context ctx, SignalStrength sync, CellSignalStrengthNr asyncNR, Intent intent,
            ArrayList<CaCellSignalStrength> listCaLte)
    {
        // Scoped to the default data subscription; it may be null, which the permission block
        // below checks but the later legacy-location and cell-id steps do not.
        TelephonyManager manager = getTelephonyManagerForData(ctx);
        ArrayList<JaldeniaNetworkMobileCarrierPrivate> res = new ArrayList<>();

        // Generation of the active mobile connection (0 when not on mobile data); it drives the
        // cell-id split and the level bucketing below, independently of each carrier's own
        // generation.
        int generation = getCellularGeneration(ctx,intent,null);
        SignalStrength sIgnalStrength;

        final int currentApi = Build.VERSION.SDK_INT;
        if (ContextCompat.checkSelfPermission(ctx,Manifest.permission.ACCESS_COARSE_LOCATION)== PackageManager.PERMISSION_GRANTED  &&
                manager != null)
        {
            // TelephonyManager.getSignalStrength exists only from API 28; older releases rely on
            // the SignalStrength passed in by the caller.
            if(currentApi>=28) {
                sIgnalStrength = manager.getSignalStrength();
            }
            else{
                sIgnalStrength = sync;
            }
            //for android 10 value is from callback
            List<CellInfo> rCellInfo = getAllCellInfoSync(manager);
            if(rCellInfo!=null) {
                // Collects distinct channel numbers of registered cells, and later of neighbours
                // that have a PCI; carriers are added to res whatever this list holds.
                List<Integer>listRegisteredArfcn = new ArrayList<>();
                for (CellInfo cellInfo : rCellInfo) {
                    // Registered cells are added in a first pass so that index 0, which the rest
                    // of the method enriches, is a serving cell whenever one exists.
                    if (cellInfo.isRegistered()) {
                        JaldeniaNetworkMobileCarrierPrivate carrierPrivate = computeCarrier(cellInfo);
                        if (!listRegisteredArfcn.contains(carrierPrivate.getCell().getArfcn())) {
                            listRegisteredArfcn.add(carrierPrivate.getCell().getArfcn());
                        }
                        res.add(carrierPrivate);
                    }
                }
                // Neighbour cells are only appended when at least one registered cell was found,
                // so with no serving cell res stays empty here and gets the blank placeholder
                // below.
                if (res.size() > 0) {
                    for (CellInfo cellInfo : rCellInfo) {
                        if (!cellInfo.isRegistered()) {
                            JaldeniaNetworkMobileCarrierPrivate carrierPrivate = computeCarrier(cellInfo);
                            if (!listRegisteredArfcn.contains(carrierPrivate.getCell().getArfcn()) &&
                                    carrierPrivate.getCell().getPci() != null) {
                                listRegisteredArfcn.add(carrierPrivate.getCell().getArfcn());
                            }
                            res.add(carrierPrivate);
                        }
                    }
                    // Merges per-carrier LTE metrics with the carrier-aggregation list: a CA entry
                    // matches a carrier when both PCI and channel number are equal, and for each
                    // of RSRP, RSRQ, RSSNR and CQI the carrier's value is pushed into the entry if
                    // available, otherwise the entry's value fills the carrier. Integer.MAX_VALUE
                    // marks "not available" on both sides.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && listCaLte.size() > 0) {
                        for (JaldeniaNetworkMobileCarrierPrivate nw : res) {
                            String ca = "[";
                            boolean firstElement = true;
                            for (int i = 0; i < listCaLte.size(); i++) {
                                CaCellSignalStrength s = listCaLte.get(i);
                                // The PCI is kept as a string on the cell, built from an int in
                                // computeCarrier, so it is parsed back to compare; carriers
                                // without a PCI never match.
                                if (nw.getCell().getPci() != null && Integer.parseInt(nw.getCell().getPci()) == s.getPci() &&
                                        nw.getCell().getArfcn() == s.getArfcn()) {
                                    if (nw.getSignal().getRsrp() != Integer.MAX_VALUE) {
                                        s.setLteRsrp(nw.getSignal().getRsrp());
                                    } else if (s.getLteRsrp() != Integer.MAX_VALUE) {
                                        nw.getSignal().setRsrp(s.getLteRsrp());
                                    }
                                    if (nw.getSignal().getRsrq() != Integer.MAX_VALUE) {
                                        s.setLteRsrq(nw.getSignal().getRsrq());
                                    } else if (s.getLteRsrq() != Integer.MAX_VALUE) {
                                        nw.getSignal().setRsrq(s.getLteRsrq());
                                    }
                                    if (nw.getSignal().getRssnr() != Integer.MAX_VALUE) {
                                        s.setLteRssnr(nw.getSignal().getRssnr());
                                    } else if (s.getLteRssnr() != Integer.MAX_VALUE) {
                                        nw.getSignal().setRssnr(s.getLteRssnr());
                                    }
                                    if (nw.getSignal().getCqi() != Integer.MAX_VALUE) {
                                        s.setLteCqi(nw.getSignal().getCqi());
                                    } else if (s.getLteCqi() != Integer.MAX_VALUE) {
                                        nw.getSignal().setCqi(s.getLteCqi());
                                    }
                                }
                                // Joins the JSON of every CA entry, matched or not, with commas:
                                // two entries give "[" + first + "," + second + "]".
                                if (firstElement) {
                                    firstElement = false;
                                } else
                                    ca = ca + ",";
                                ca = ca + (s.getCaJson());
                            }
                            ca = ca + "]";

                            // The array is always stored on the first carrier; it is rebuilt on
                            // each outer pass, so the stored text reflects the entries as updated
                            // by the last carrier processed.
                            res.get(0).getCell().setCa(ca);
                        }
                    }
                }
            }
        }
        else {
            // Without coarse location no cell list is read, so only the caller's SignalStrength is
            // available and res stays empty until the placeholder is added.
            sIgnalStrength = sync;
        }

        // Guarantees res.get(0) exists for all the steps below.
        if(res.size()==0){
            JaldeniaNetworkMobileCarrierPrivate carrierPrivate = new JaldeniaNetworkMobileCarrierPrivate();
            res.add(carrierPrivate);
        }

        // When the scan gave no GSM-style cell id and no CDMA base station id, the legacy cell
        // location of the phone type is tried instead.
        if (res.get(0).getCell().getCellId()==null&&
                res.get(0).getCell().getBaseStationId()==null) {

            // By operator precedence this reads as (below Android Q and coarse location granted)
            // or fine location granted.
            if (Build.VERSION.SDK_INT<Build.VERSION_CODES.Q &&
                    ContextCompat.checkSelfPermission(ctx,Manifest.permission.ACCESS_COARSE_LOCATION)== PackageManager.PERMISSION_GRANTED  ||
                    ContextCompat.checkSelfPermission(ctx,Manifest.permission.ACCESS_FINE_LOCATION)== PackageManager.PERMISSION_GRANTED) {
                    if (manager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
                        GsmCellLocation location = null;
                        try {
                            // getCellLocation returns the base CellLocation type, so the cast can
                            // fail when the reported location does not match the phone type; that
                            // case leaves location null and skips the fill.
                            location = (GsmCellLocation) manager.getCellLocation();
                        }
                        catch(ClassCastException ignore){
                        }
                        // Only positive cell ids are copied, so the -1 the legacy API uses for
                        // unknown leaves the record unchanged.
                        if (location != null && location.getCid() > 0) {
                            res.get(0).getCell().setCellId(String.valueOf(location.getCid()));
                            res.get(0).getCell().setLac(String.valueOf(location.getLac()));
                            res.get(0).getCell().setPsc(String.valueOf(location.getPsc()));
                        }
                    }
                    else if (manager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
                        CdmaCellLocation location = null;
                        try {
                            location = (CdmaCellLocation) manager.getCellLocation();
                        }
                        catch(ClassCastException ignore){
                        }
                        // Same rule for CDMA: a base station id that is not positive leaves the
                        // base station, network and system ids unset.
                        if (location != null && location.getBaseStationId() > 0) {
                            res.get(0).getCell().setBaseStationId(String.valueOf(location.getBaseStationId()));
                            res.get(0).getCell().setNetworkId(String.valueOf(location.getNetworkId()));
                            res.get(0).getCell().setSystemId(String.valueOf(location.getSystemId()));
                        }
                    }


            }

        }
        // The cell id is parsed as a long because NR cell ids can exceed the int range; ids of
        // Integer.MAX_VALUE or more, including that not-available marker, skip the split below.
        if (res.get(0).getCell().getCellId() != null) {
            long nLongCell = Long.parseLong(res.get(0).getCell().getCellId());
            if (nLongCell > -1 && nLongCell < Integer.MAX_VALUE) {
                res.get(0).getCell().setCellId(String.valueOf(nLongCell));
                // On 2G GSM the whole value is the cell id.
                if (generation<3 && manager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
                    res.get(0).getCell().setCid((int)nLongCell);
                }
                // On 3G GSM the low 16 bits are the cell id and the next 16 bits are stored as
                // RNC: 131077 (0x20005) gives cid 5 and rnc 2, while values up to 0xFFFF leave the
                // RNC unset.
                if (generation==3 && manager.getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
                    res.get(0).getCell().setCid((int) (nLongCell & 0xFFFF));
                    if(nLongCell>0xFFFF)
                    {
                        res.get(0).getCell().setRnc((int) ((nLongCell >> 16)&0xFFFF));
                    }
                }if (generation>=4) {
                    res.get(0).getCell().setCid((int) (nLongCell & 0xFF));
                    if(nLongCell>0xFF)
                    {
                        res.get(0).getCell().setEnb((int) (nLongCell >> 8));
                    }
                }
            }
        }

        // The parser is built from whichever SignalStrength was chosen above; its values are only
        // used when it reports itself valid.
        SignalStrengthLegacyParser signalStrengthLegacyParser = new SignalStrengthLegacyParser(sIgnalStrength);
        if(signalStrengthLegacyParser.isValid()) {
            signalStrengthLegacyParser.toString();

            // For an unknown technology the LTE values are applied using range checks rather than
            // the not-available marker, so an RSRP of -30 or -150, or any non-negative RSRQ, is
            // replaced.
            if (signalStrengthLegacyParser.getCurrentTechnology().equals("unknown")) {
                if ( res.get(0).getSignal().getRsrp() >= -44 || res.get(0).getSignal().getRsrp() < -140) {
                    res.get(0).getSignal().setRsrp(signalStrengthLegacyParser.getLteRsrp());
                }
                if ( res.get(0).getSignal().getRsrq() >= 0) {
                    res.get(0).getSignal().setRsrq(signalStrengthLegacyParser.getLteRsrq());
                }
                if ( res.get(0).getSignal().getRssnr() == Integer.MAX_VALUE) {
                    res.get(0).getSignal().setRssnr(signalStrengthLegacyParser.getLteRssnr());
                }
                if ( res.get(0).getSignal().getCqi() == Integer.MAX_VALUE) {
                    res.get(0).getSignal().setCqi(signalStrengthLegacyParser.getLteCqi());
                }
            }
            // In each technology branch below, a field is only filled from the parser when the
            // cell record still holds Integer.MAX_VALUE, so values read from the cell scan take
            // priority.
            if (signalStrengthLegacyParser.getCurrentTechnology().equals("CellSignalStrengthGsm")) {
                if ( res.get(0).getSignal().getRssi() == Integer.MAX_VALUE) {
                    res.get(0).getSignal().setRssi(signalStrengthLegacyParser.getGsmSignalStrength());
                }
                if ( res.get(0).getSignal().getBer() == Integer.MAX_VALUE) {
                    res.get(0).getSignal().setBer(signalStrengthLegacyParser.getGsmBitErrorRate());
                }
                if ( res.get(0).getSignal().getTimingAdvance() == Integer.MAX_VALUE) {
                    res.get(0).getSignal().setTimingAdvance(signalStrengthLegacyParser.getGsmTimingAdvance());
                }
                if (res.get(0).getSignal().getLevel() == Integer.MAX_VALUE) {
                    res.get(0).getSignal().setLevel(signalStrengthLegacyParser.getGsmLevel());
                }
                    if (res.get(0).getSignal().getLevelSystem() == Integer.MAX_VALUE) {
                        res.get(0).getSignal().setLevelSystem(signalStrengthLegacyParser.getGsmLevel());
                }
            }
            if (signalStrengthLegacyParser.getCurrentTechnology().equals("CellSignalStrengthCdma")) {

                if ( res.get(0).getSignal().getRssi() == Integer.MAX_VALUE) {
                    res.get(0).getSignal().setRssi(signalStrengthLegacyParser.getCdmaDbm());
                }
                // Runs after the CDMA fill, so the EVDO value is only used when the CDMA dBm also
                // left RSSI unset; the Ec/Io pair below follows the same order.
                if ( res.get(0).getSignal().getRssi() == Integer.MAX_VALUE) {
                    res.get(0).getSignal().setRssi(signalStrengthLegacyParser.getEvdoDbm());
                }
                if (res.get(0).getSignal().getEcio() == Integer.MAX_VALUE) {
                     res.get(0).getSignal().setEcio(signalStrengthLegacyParser.getCdmaEcio());
                }
                if (res.get(0).getSignal().getEcio() == Integer.MAX_VALUE) {
                    res.get(0).getSignal().setEcio(signalStrengthLegacyParser.getEvdoEcio());
                }
                if ( res.get(0).getSignal().getSnr() == Integer.MAX_VALUE) {
                    res.get(0).getSignal().setSnr(signalStrengthLegacyParser.getEvdoSnr());
                }
                if (res.get(0).getSignal().getLevel() == Integer.MAX_VALUE) {
                    res.get(0).getSignal().setLevel(signalStrengthLegacyParser.getCdmaLevel());
                }
                if (res.get(0).getSignal().getLevelSystem() == Integer.MAX_VALUE) {
                    res.get(0).getSignal().setLevelSystem(signalStrengthLegacyParser.getCdmaLevel());
                }
            }
            if (signalStrengthLegacyParser.getCurrentTechnology().equals("CellSignalStrengthWcdma")) {
                if (res.get(0).getSignal().getRscp() == Integer.MAX_VALUE) {
                    res.get(0).getSignal().setRscp(signalStrengthLegacyParser.getWcdmaRscp());
                }
                if ( res.get(0).getSignal().getRssi() == Integer.MAX_VALUE) {
                    res.get(0).getSignal().setRssi(signalStrengthLegacyParser.getWcdmaRssi());
                }
                if ( res.get(0).getSignal().getBer() == Integer.MAX_VALUE) {
                    res.get(0).getSignal().setBer(signalStrengthLegacyParser.getWcdmaBer());
                }
                if (res.get(0).getSignal().getEcio() == Integer.MAX_VALUE) {
                    res.get(0).getSignal().setEcio(signalStrengthLegacyParser.getWcdmaEcno());
                }
                if (res.get(0).getSignal().getLevel() == Integer.MAX_VALUE) {
                    res.get(0).getSignal().setLevel(signalStrengthLegacyParser.getWcdmaLevel());
                }
                if (res.get(0).getSignal().getLevelSystem() == Integer.MAX_VALUE) {
                    res.get(0).getSignal().setLevelSystem(signalStrengthLegacyParser.getWcdmaLevel());
                }
            }

            if (signalStrengthLegacyParser.getCurrentTechnology().equals("CellSignalStrengthTdscdma")) {

                if ( res.get(0).getSignal().getRscp() == Integer.MAX_VALUE) {
                    res.get(0).getSignal().setRscp(signalStrengthLegacyParser.getTdScdmaRscp());
                }
                if (res.get(0).getSignal().getRssi() == Integer.MAX_VALUE) {
                    res.get(0).getSignal().setRssi(signalStrengthLegacyParser.getTdScdmaRssi());
                }
                if ( res.get(0).getSignal().getBer() == Integer.MAX_VALUE) {
                    res.get(0).getSignal().setBer(signalStrengthLegacyParser.getTdScdmaBer());
                }

                if (res.get(0).getSignal().getLevel() == Integer.MAX_VALUE) {
                    res.get(0).getSignal().setLevel(signalStrengthLegacyParser.getTdScdmaLevel());
                }
                if (res.get(0).getSignal().getLevelSystem() == Integer.MAX_VALUE) {
                    res.get(0).getSignal().setLevelSystem(signalStrengthLegacyParser.getTdScdmaLevel());
                }
            }

            if (signalStrengthLegacyParser.getCurrentTechnology().equals("CellSignalStrengthLte")) {
                if ( res.get(0).getSignal().getRsrp() == Integer.MAX_VALUE) {
                    res.get(0).getSignal().setRsrp(signalStrengthLegacyParser.getLteRsrp());
                }
                if ( res.get(0).getSignal().getRssi()== Integer.MAX_VALUE ) {
                    res.get(0).getSignal().setRssi(signalStrengthLegacyParser.getLteRssi());
                }
                if ( res.get(0).getSignal().getRsrq() == Integer.MAX_VALUE) {
                    res.get(0).getSignal().setRsrq(signalStrengthLegacyParser.getLteRsrq());
                }
                if ( res.get(0).getSignal().getRssnr() == Integer.MAX_VALUE) {
                    res.get(0).getSignal().setRssnr(signalStrengthLegacyParser.getLteRssnr());
                }
                if ( res.get(0).getSignal().getCqi() == Integer.MAX_VALUE) {
                    res.get(0).getSignal().setCqi(signalStrengthLegacyParser.getLteCqi());
                }
                if (res.get(0).getSignal().getTimingAdvance() == Integer.MAX_VALUE) {
                    res.get(0).getSignal().setTimingAdvance(signalStrengthLegacyParser.getLteTimingAdvance());
                }
                if (res.get(0).getSignal().getLevel() == Integer.MAX_VALUE ) {
                    res.get(0).getSignal().setLevel(signalStrengthLegacyParser.getLteLevel());
                }
                if (res.get(0).getSignal().getLevelSystem() == Integer.MAX_VALUE ) {
                    res.get(0).getSignal().setLevelSystem(signalStrengthLegacyParser.getLteLevel());
                }
            }
            if (signalStrengthLegacyParser.getCurrentTechnology().equals("CellSignalStrengthNr")) {
                if ( res.get(0).getSignal().getCsiRsrp() == Integer.MAX_VALUE) {
                    res.get(0).getSignal().setCsiRsrp(signalStrengthLegacyParser.getNrCsiRsrp());
                }
                if ( res.get(0).getSignal().getCsiRsrq() == Integer.MAX_VALUE) {
                    res.get(0).getSignal().setCsiRsrq(signalStrengthLegacyParser.getNrCsiRsrq());
                }
                if (res.get(0).getSignal().getCsiSinr() == Integer.MAX_VALUE) {
                    res.get(0).getSignal().setCsiSinr(signalStrengthLegacyParser.getNrCsiSinr());
                }
                if ( res.get(0).getSignal().getSsRsrp() == Integer.MAX_VALUE) {
                    res.get(0).getSignal().setSsRsrp(signalStrengthLegacyParser.getNrSsRsrp());
                }
                if ( res.get(0).getSignal().getSsRsrq() == Integer.MAX_VALUE) {
                    res.get(0).getSignal().setSsRsrq(signalStrengthLegacyParser.getNrSsRsrq());
                }
                if ( res.get(0).getSignal().getSsSinr() == Integer.MAX_VALUE) {
                    res.get(0).getSignal().setSsSinr(signalStrengthLegacyParser.getNrSsSinr());
                }
                if (res.get(0).getSignal().getLevel() == Integer.MAX_VALUE) {
                    res.get(0).getSignal().setLevel(signalStrengthLegacyParser.getNrLevel());
                }
                if (res.get(0).getSignal().getLevelSystem() == Integer.MAX_VALUE) {
                    res.get(0).getSignal().setLevelSystem(signalStrengthLegacyParser.getNrLevel());
                }
            }
        }

        // The asynchronously delivered NR strength is the last source for NR fields on Android 10
        // and later, again only filling fields still unset.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            if (asyncNR!=null) {
                if ( res.get(0).getSignal().getCsiRsrp() == Integer.MAX_VALUE){
                    res.get(0).getSignal().setCsiRsrp(asyncNR.getCsiRsrp());
                }
                if (res.get(0).getSignal().getCsiRsrq() == Integer.MAX_VALUE) {
                    res.get(0).getSignal().setCsiRsrq(asyncNR.getCsiRsrq());
                }
                if (res.get(0).getSignal().getCsiSinr() == Integer.MAX_VALUE) {
                    res.get(0).getSignal().setCsiSinr(asyncNR.getCsiSinr());
                }
                if (res.get(0).getSignal().getSsRsrp() == Integer.MAX_VALUE) {
                    res.get(0).getSignal().setSsRsrp(asyncNR.getSsRsrp());
                }
                if (res.get(0).getSignal().getSsRsrq() == Integer.MAX_VALUE) {
                    res.get(0).getSignal().setSsRsrq(asyncNR.getSsRsrq());
                }
                if ( res.get(0).getSignal().getSsSinr() == Integer.MAX_VALUE) {
                    res.get(0).getSignal().setSsSinr(asyncNR.getSsSinr());
                }
                if (res.get(0).getSignal().getLevel() == Integer.MAX_VALUE) {
                    res.get(0).getSignal().setLevel(asyncNR.getLevel());
                }
                if (res.get(0).getSignal().getLevelSystem() == Integer.MAX_VALUE) {
                    res.get(0).getSignal().setLevelSystem(asyncNR.getLevel());
                }
            }
        }

        // Levels of 4 or more, or negative, are replaced by SignalStrength.getLevel through
        // reflection; this also replaces both the level and the system level, and any failure,
        // including a null SignalStrength, is swallowed.
        if (res.get(0).getSignal().getLevelSystem() >= 4||res.get(0).getSignal().getLevelSystem()<0) {
            try {
                Method getLevel = Class.forName("android.telephony.SignalStrength").getMethod("getLevel");
                res.get(0).getSignal().setLevelSystem((int) getLevel.invoke(sIgnalStrength));
                res.get(0).getSignal().setLevel((int) getLevel.invoke(sIgnalStrength));
            }
            catch (Exception ignore) {}
        }
        // Uses the system RSRP as the test, so an RSRP read at -44 or above, or below -140, by the
        // scan is replaced with SignalStrength's LTE RSRP in both fields.
        if (res.get(0).getSignal().getRsrpSystem() >= -44||res.get(0).getSignal().getRsrpSystem()<-140) {
            try {
                Method getLteRsrp = Class.forName("android.telephony.SignalStrength").getMethod("getLteRsrp");
                res.get(0).getSignal().setRsrp((int) getLteRsrp.invoke(sIgnalStrength));
                res.get(0).getSignal().setRsrpSystem((int) getLteRsrp.invoke(sIgnalStrength));
            }
            catch (Exception ignore) {}
        }
        // A non-negative RSRQ is treated as invalid and re-read from SignalStrength.
        if (res.get(0).getSignal().getRsrq() >= 0) {
            try {
                Method getLteRsrq = Class.forName("android.telephony.SignalStrength").getMethod("getLteRsrq");
                res.get(0).getSignal().setRsrq((int) getLteRsrq.invoke(sIgnalStrength));
            }
            catch (Exception ignore) {}
        }
        if (res.get(0).getSignal().getRssnr() == Integer.MAX_VALUE) {
            try {
                Method getLteRssnr = Class.forName("android.telephony.SignalStrength").getMethod("getLteRssnr");
                res.get(0).getSignal().setRssnr((int) getLteRssnr.invoke(sIgnalStrength));
            }
            catch (Exception ignore) {}
        }
        if (res.get(0).getSignal().getCqi() == Integer.MAX_VALUE) {
            try {
                Method getLteCqi = Class.forName("android.telephony.SignalStrength").getMethod("getLteCqi");
                res.get(0).getSignal().setCqi((int) getLteCqi.invoke(sIgnalStrength));
            }
            catch (Exception ignore) {}
        }
        // An ASU of 99, the platform's unknown value, or higher triggers a re-read of the overall
        // ASU level.
        if (res.get(0).getSignal().getAsu() >= 99) {
            try {
                Method getAsuLevel = Class.forName("android.telephony.SignalStrength").getMethod("getAsuLevel");
                res.get(0).getSignal().setAsu((int) getAsuLevel.invoke(sIgnalStrength));
            }
            catch (Exception ignore) {}
        }


        // Starts from the stored RSSI so dbm keeps that value when no SignalStrength branch below
        // applies.
        int dbm = res.get(0).getSignal().getRssi();
        if (sIgnalStrength != null) {
            if (sIgnalStrength.isGsm()) {
                res.get(0).getSignal().setAsu(sIgnalStrength.getGsmSignalStrength());
                res.get(0).getSignal().setBer(sIgnalStrength.getGsmBitErrorRate());

                // GSM signal strength is an ASU, converted as dBm = 2 * ASU - 113: an ASU of 20
                // gives -73 dBm, while the unknown ASU 99 gives 85, which the range check below
                // rejects.
                dbm = sIgnalStrength.getGsmSignalStrength() * 2 - 113;

            } else if (sIgnalStrength.getEvdoDbm() < -1) {
                dbm = sIgnalStrength.getEvdoDbm();
                res.get(0).getSignal().setSnr(sIgnalStrength.getEvdoSnr());
                res.get(0).getSignal().setEcio(sIgnalStrength.getEvdoEcio());
            } else if (sIgnalStrength.getCdmaDbm() < -1) {
                dbm = sIgnalStrength.getCdmaDbm();
                res.get(0).getSignal().setEcio(sIgnalStrength.getCdmaEcio());
            }
        }
        //replace an out-of-range rssi by a valid computed one
        if(sIgnalStrength!=null &&
                (sIgnalStrength.isGsm()? ((res.get(0).getSignal().getRssi() > -30 || res.get(0).getSignal().getRssi() < -113) &&
                        (dbm < -30 && dbm>=-113)) : ((res.get(0).getSignal().getRssi() > -30 || res.get(0).getSignal().getRssi() < -120)
                && (dbm < -30 && dbm>=-120)))) {
            res.get(0).getSignal().setRssi(dbm);
        }
        // When RSSI and RSCP are both plausible and RSCP does not exceed RSSI, a missing Ec/Io is
        // derived as RSCP minus RSSI: RSCP -80 and RSSI -70 give -10.
        if(res.get(0).getSignal().getRssi()<=-30&&res.get(0).getSignal().getRssi()>=-113&&
                res.get(0).getSignal().getRscp()<=-24&&res.get(0).getSignal().getRscp()>=-120&&res.get(0).getSignal().getRscp()<=res.get(0).getSignal().getRssi()) {
            if (res.get(0).getSignal().getEcio() == Integer.MAX_VALUE) {
                res.get(0).getSignal().setEcio(res.get(0).getSignal().getRscp()-res.get(0).getSignal().getRssi());
            }
        }


        // Normalises metrics outside their accepted ranges to Integer.MAX_VALUE: RSRP must lie in
        // -139..-44, RSRQ in -19..-3, RSSNR in -200..300 and CQI in 0..20.
        if (res.get(0).getSignal().getRsrp() > -44||res.get(0).getSignal().getRsrp() <=-140) {
            res.get(0).getSignal().setRsrp(Integer.MAX_VALUE);
        }
        if (res.get(0).getSignal().getRsrq()> -3||res.get(0).getSignal().getRsrq() <=-20) {
            res.get(0).getSignal().setRsrq(Integer.MAX_VALUE);
        }
        if (res.get(0).getSignal().getRssnr()>300||res.get(0).getSignal().getRssnr() <-200) {
            res.get(0).getSignal().setRssnr(Integer.MAX_VALUE);
        }
        if (res.get(0).getSignal().getCqi() > 20||res.get(0).getSignal().getCqi() < 0) {
            res.get(0).getSignal().setCqi(Integer.MAX_VALUE);
        }
        // 99 is the platform's unknown value for both bit error rate and ASU, so it is mapped to
        // the common not-available marker.
        if (res.get(0).getSignal().getBer() == 99) {
            res.get(0).getSignal().setBer(Integer.MAX_VALUE);
        }
        if (res.get(0).getSignal().getAsu() == 99) {
            res.get(0).getSignal().setAsu(Integer.MAX_VALUE);
        }

        // Uses the first carrier's own generation, so an NR cell with no LTE-style RSRP or RSRQ
        // borrows the SS values; these copies happen after the range checks above.
        if(res.get(0).getGeneration()==5){
            if (res.get(0).getSignal().getRsrp() == Integer.MAX_VALUE &&
                    res.get(0).getSignal().getSsRsrp()!= Integer.MAX_VALUE) {
                res.get(0).getSignal().setRsrp(res.get(0).getSignal().getSsRsrp());
            }
            if (res.get(0).getSignal().getRsrq() == Integer.MAX_VALUE &&
                    res.get(0).getSignal().getSsRsrq()!= Integer.MAX_VALUE) {
                res.get(0).getSignal().setRsrq(res.get(0).getSignal().getSsRsrq());
            }
        }
         // Above generation 4 the level is recomputed from RSRP in 10 dB steps: -90 gives 4, -100
         // gives 3, -110 gives 2 and -120 gives 1, while Integer.MAX_VALUE falls to the final
         // branch and marks the level as not available.
         if(generation>4) {
            if (res.get(0).getSignal().getRsrp() <= -44 && res.get(0).getSignal().getRsrp() >= -95) {
                res.get(0).getSignal().setLevel(4);
            } else if (res.get(0).getSignal().getRsrp() <= -44 && res.get(0).getSignal().getRsrp() >= -105) {
                res.get(0).getSignal().setLevel(3);
            } else if (res.get(0).getSignal().getRsrp() <= -44 && res.get(0).getSignal().getRsrp() >= -115) {
                res.get(0).getSignal().setLevel(2);
            } else if (res.get(0).getSignal().getRsrp() <= -44 && res.get(0).getSignal().getRsrp() > -140) {
                res.get(0).getSignal().setLevel(1);
            }
            else if(res.get(0).getSignal().getRsrp()==-140){
                res.get(0).getSignal().setLevel(0);
            }
            else {
                res.get(0).getSignal().setLevel(Integer.MAX_VALUE);
            }
        }
         else {
                // For 3G with a known RSCP the level comes from RSCP bands: -90 gives 3 and -110
                // gives 1; at the shared bounds the earlier band wins, so -87 gives 4.
                if (generation == 3&&(res.get(0).getSignal().getRscp()!= Integer.MAX_VALUE)) {
                    if (res.get(0).getSignal().getRscp() <= -51 && res.get(0).getSignal().getRscp() >= -87) {
                        res.get(0).getSignal().setLevel(4);
                    } else if (res.get(0).getSignal().getRscp() <= -87 && res.get(0).getSignal().getRscp() >= -97) {
                        res.get(0).getSignal().setLevel(3);
                    } else if (res.get(0).getSignal().getRscp() <= -97 && res.get(0).getSignal().getRscp() >= -107) {
                        res.get(0).getSignal().setLevel(2);
                    } else if (res.get(0).getSignal().getRscp() <= -107 && res.get(0).getSignal().getRscp() > -120) {
                        res.get(0).getSignal().setLevel(1);
                    }
                    else if(res.get(0).getSignal().getRscp() ==-120){
                        res.get(0).getSignal().setLevel(0);
                    }
                    else {
                        res.get(0).getSignal().setLevel(Integer.MAX_VALUE);
                    }
                } else if(generation==3||generation==2){
                    if (sIgnalStrength != null) {
                        if (sIgnalStrength.isGsm()) {
                            res.get(0).getSignal().setLevel(gsmLevel(sIgnalStrength));
                        } else {
                           res.get(0).getSignal().setLevel(cdmaEvdoLevel(sIgnalStrength));
                        }
                    }

                    // For one manufacturer, matched by a lowercase comparison of
                    // Build.MANUFACTURER, the system-reported level replaces the computed one.
                    if(Build.MANUFACTURER!=null&&Build.MANUFACTURER.toLowerCase().equals("huawei")){
                        res.get(0).getSignal().setLevel(res.get(0).getSignal().getLevelSystem());
                    }

                }

        }

        res.get(0).getSignal().toString();

        return res;
    }


    /**
     * Combines the CDMA 1x and EVDO levels, treating 0 as "no usable reading": with evdo 0 the
     * CDMA level is used, with CDMA 0 the EVDO level, otherwise the lower of the two, so 3 and 2
     * give 2.
     */
    private static int cdmaEvdoLevel(SignalStrength signalStrength) {
        int cdmaLevel = cdmaLevel(signalStrength);
        int evdoLevel = evdoLevel(signalStrength);
        int level = (evdoLevel == 0) ? cdmaLevel :
                (cdmaLevel == 0) ? evdoLevel :
                        (evdoLevel < cdmaLevel) ? evdoLevel : cdmaLevel;
        return level;
    }

    /**
     * Grades dBm and Ec/Io separately on 0 to 4 scales and returns the lower grade: -80 dBm grades
     * 3 and an Ec/Io of -120 grades 2, giving 2.
     */
    private static int cdmaLevel(SignalStrength signalStrength) {
        int cdmaDbm = signalStrength.getCdmaDbm();
        int cdmaEcio = signalStrength.getCdmaEcio();
        int levelDbm;
        int levelEcio;

        if (cdmaDbm >= -75) levelDbm = 4;
        else if (cdmaDbm >= -85) levelDbm = 3;
        else if (cdmaDbm >= -95) levelDbm = 2;
        else if (cdmaDbm >= -100) levelDbm = 1;
        else levelDbm = 0;

        if (cdmaEcio >= -90) levelEcio = 4;
        else if (cdmaEcio >= -110) levelEcio = 3;
        else if (cdmaEcio >= -130) levelEcio = 2;
        else if (cdmaEcio >= -150) levelEcio = 1;
        else levelEcio = 0;

        int level = (levelDbm < levelEcio) ? levelDbm : levelEcio;
        return level;
    }

    /**
     * Same scheme for EVDO using dBm and SNR: -70 dBm grades 3 and an SNR of 6 grades 3, giving 3;
     * an SNR of 0 forces 0.
     */
    private static int evdoLevel(SignalStrength signalStrength) {
        int evdoDbm = signalStrength.getEvdoDbm();
        int evdoSnr = signalStrength.getEvdoSnr();
        int levelEvdoDbm;
        int levelEvdoSnr;

        if (evdoDbm >= -65) levelEvdoDbm = 4;
        else if (evdoDbm >= -75) levelEvdoDbm = 3;
        else if (evdoDbm >= -90) levelEvdoDbm = 2;
        else if (evdoDbm >= -105) levelEvdoDbm = 1;
        else levelEvdoDbm = 0;

        if (evdoSnr >= 7) levelEvdoSnr = 4;
        else if (evdoSnr >= 5) levelEvdoSnr = 3;
        else if (evdoSnr >= 3) levelEvdoSnr = 2;
        else if (evdoSnr >= 1) levelEvdoSnr = 1;
        else levelEvdoSnr = 0;

        int level = (levelEvdoDbm < levelEvdoSnr) ? levelEvdoDbm : levelEvdoSnr;
        return level;
    }

    /**
     * Converts one CellInfo into a carrier record, choosing the branch by its concrete subtype,
     * with NR tested first on Android 10 and later. Fields the branch cannot read are left at the
     * record's defaults. Reflection is used for getters that only exist on newer releases or
     * classes absent from older SDKs; each lookup failure is swallowed and only skips that field.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private static JaldeniaNetworkMobileCarrierPrivate computeCarrier(CellInfo cellInfo){
        JaldeniaNetworkMobileCarrierPrivate res =new JaldeniaNetworkMobileCarrierPrivate();

        // The connection status maps to distinct numeric codes, with unknown and any unrecognised
        // value giving 0; on releases before P the status is not set here.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            switch(cellInfo.getCellConnectionStatus()){
                case CellInfo.CONNECTION_NONE:
                    res.setStatus(7000);
                    break;
                case CellInfo.CONNECTION_PRIMARY_SERVING:
                    res.setStatus(7001);
                    break;
                case CellInfo.CONNECTION_SECONDARY_SERVING:
                    res.setStatus(7002);
                    break;
                case CellInfo.CONNECTION_UNKNOWN:
                default:
                    res.setStatus(0);
                    break;
            }
            // Not governed by the version check above, which covers only the switch, so the
            // registered flag is copied on every release.
            res.setRegistered(cellInfo.isRegistered());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && cellInfo instanceof CellInfoNr ){
            res.setMode("nr");
            res.setGeneration(5);
            res.getCell().setArfcn(((CellIdentityNr) ((CellInfoNr) cellInfo).getCellIdentity()).getNrarfcn());
            res.getCell().setCellId(String.valueOf(((CellIdentityNr) ((CellInfoNr) cellInfo).getCellIdentity()).getNci()));
            res.getCell().setTac(String.valueOf(((CellIdentityNr) ((CellInfoNr) cellInfo).getCellIdentity()).getTac()));
            res.getCell().setPci(String.valueOf(((CellIdentityNr) ((CellInfoNr) cellInfo).getCellIdentity()).getPci()));

            res.getSignal().setCsiRsrp(((CellSignalStrengthNr) ((CellInfoNr) cellInfo).getCellSignalStrength()).getCsiRsrp());
            res.getSignal().setCsiRsrq(((CellSignalStrengthNr) ((CellInfoNr) cellInfo).getCellSignalStrength()).getCsiRsrq());
            res.getSignal().setCsiSinr(((CellSignalStrengthNr) ((CellInfoNr) cellInfo).getCellSignalStrength()).getCsiSinr());
            res.getSignal().setSsRsrp(((CellSignalStrengthNr) ((CellInfoNr) cellInfo).getCellSignalStrength()).getSsRsrp());
            res.getSignal().setSsRsrp(((CellSignalStrengthNr) ((CellInfoNr) cellInfo).getCellSignalStrength()).getSsRsrp());
            res.getSignal().setSsRsrp(((CellSignalStrengthNr) ((CellInfoNr) cellInfo).getCellSignalStrength()).getSsRsrp());
            res.getSignal().setAsu(((CellSignalStrengthNr) ((CellInfoNr) cellInfo).getCellSignalStrength()).getAsuLevel());
            res.getSignal().setLevel(((CellSignalStrengthNr) ((CellInfoNr) cellInfo).getCellSignalStrength()).getLevel());
        }
        else if( cellInfo instanceof CellInfoLte){
            res.setMode("lte");
            res.setGeneration(4);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Channel numbers are only available from Android N, and bandwidth from P; on
                // older releases those cell fields keep their defaults.
                res.getCell().setArfcn(((CellInfoLte) cellInfo).getCellIdentity().getEarfcn());
            }
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                res.getCell().setBandwidth(((CellInfoLte) cellInfo).getCellIdentity().getBandwidth());
            }
            res.getCell().setCellId(String.valueOf(((CellInfoLte) cellInfo).getCellIdentity().getCi()));
            res.getCell().setTac(String.valueOf(((CellInfoLte) cellInfo).getCellIdentity().getTac()));
            res.getCell().setPci(String.valueOf(((CellInfoLte) cellInfo).getCellIdentity().getPci()));

            // RSRP is first taken from getDbm and copied into the system RSRP; on P and later the
            // reflective getRsrp below may overwrite RSRP but not the system value.
            res.getSignal().setRsrp(((CellInfoLte) cellInfo).getCellSignalStrength().getDbm());
            res.getSignal().setRsrpSystem(((CellInfoLte) cellInfo).getCellSignalStrength().getDbm());

            res.getSignal().setLevel(((CellInfoLte) cellInfo).getCellSignalStrength().getLevel());
            res.getSignal().setLevelSystem(((CellInfoLte) cellInfo).getCellSignalStrength().getLevel());
            res.getSignal().setAsu(((CellInfoLte) cellInfo).getCellSignalStrength().getAsuLevel());
            res.getSignal().setTimingAdvance(((CellInfoLte) cellInfo).getCellSignalStrength().getTimingAdvance());

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                //On P
                try {
                    Method getRssi = Class.forName("android.telephony.CellSignalStrengthLte").getMethod("getRssi");
                    res.getSignal().setRssi((int) getRssi.invoke(((CellInfoLte) cellInfo).getCellSignalStrength()));
                }
                catch (Exception ignore) {}
                try {
                Method getRsrp = Class.forName("android.telephony.CellSignalStrengthLte").getMethod("getRsrp");
                    res.getSignal().setRsrp((int) getRsrp.invoke(((CellInfoLte) cellInfo).getCellSignalStrength()));
                }
                catch (Exception ignore) {}
                try {
                    Method getRsrq = Class.forName("android.telephony.CellSignalStrengthLte").getMethod("getRsrq");
                    res.getSignal().setRsrq((int) getRsrq.invoke(((CellInfoLte) cellInfo).getCellSignalStrength()));
                }
                catch (Exception ignore) {}
                try {
                Method getRssnr = Class.forName("android.telephony.CellSignalStrengthLte").getMethod("getRssnr");
                    res.getSignal().setRssnr((int) getRssnr.invoke(((CellInfoLte) cellInfo).getCellSignalStrength()));
                }
                catch (Exception ignore) {}
                try {
                Method getCqi = Class.forName("android.telephony.CellSignalStrengthLte").getMethod("getCqi");
                    res.getSignal().setCqi((int) getCqi.invoke(((CellInfoLte) cellInfo).getCellSignalStrength()));
                }catch (Exception ignore)
                {
                }
            }
        }
        else if( cellInfo instanceof CellInfoWcdma){
            res.setMode("wcdma");
            res.setGeneration(3);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                res.getCell().setArfcn(((CellInfoWcdma) cellInfo).getCellIdentity().getUarfcn());
            }
            if ( ((CellInfoWcdma) cellInfo).getCellIdentity().getCid() != Integer.MAX_VALUE) {
                res.getCell().setCellId(String.valueOf(((CellInfoWcdma) cellInfo).getCellIdentity().getCid()));
                res.getCell().setLac(String.valueOf(((CellInfoWcdma) cellInfo).getCellIdentity().getLac()));
                res.getCell().setPsc(String.valueOf(((CellInfoWcdma) cellInfo).getCellIdentity().getPsc()));
            }
            // RSSI starts from getDbm, then on P and later the reflective getRssi may overwrite
            // it, and RSCP, Ec/No and bit error rate are read when those getters exist.
            res.getSignal().setRssi(((CellInfoWcdma) cellInfo).getCellSignalStrength().getDbm());
            res.getSignal().setRssiSystem(((CellInfoWcdma) cellInfo).getCellSignalStrength().getDbm());

            res.getSignal().setLevel(((CellInfoWcdma) cellInfo).getCellSignalStrength().getLevel());
            res.getSignal().setLevelSystem(((CellInfoWcdma) cellInfo).getCellSignalStrength().getLevel());
            res.getSignal().setAsu(((CellInfoWcdma) cellInfo).getCellSignalStrength().getAsuLevel());

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                //on P
               try {
                    Method GsmGetDbm = Class.forName("android.telephony.CellSignalStrengthWcdma").getMethod("getRssi");
                    res.getSignal().setRssi((int) GsmGetDbm.invoke(((CellInfoWcdma) cellInfo).getCellSignalStrength()));
                }  catch (Exception e) {}
                try {
                    Method GsmGetDbm = Class.forName("android.telephony.CellSignalStrengthWcdma").getMethod("getRscp");
                    res.getSignal().setRscp((int) GsmGetDbm.invoke(((CellInfoWcdma) cellInfo).getCellSignalStrength()));
                }  catch (Exception e) {}
                try {
                    Method GsmGetDbm = Class.forName("android.telephony.CellSignalStrengthWcdma").getMethod("getEcNo");
                    res.getSignal().setEcio((int) GsmGetDbm.invoke(((CellInfoWcdma) cellInfo).getCellSignalStrength()));
                }  catch (Exception e) {}
                try {
                    Method GsmGetDbm = Class.forName("android.telephony.CellSignalStrengthWcdma").getMethod("getBitErrorRate");
                    res.getSignal().setBer((int) GsmGetDbm.invoke(((CellInfoWcdma) cellInfo).getCellSignalStrength()));
                }
                catch (Exception e) {
                }
            }

        }else if( cellInfo instanceof CellInfoCdma){
            res.setMode("cdma");
            res.setGeneration(2);
            // Identity fields are filled only when the base station id is available; CDMA records
            // get generation 2 here even though getCellularGeneration counts CDMA connections as
            // 3.
            if (((CellInfoCdma) cellInfo).getCellIdentity().getBasestationId() != Integer.MAX_VALUE) {
                res.getCell().setBaseStationId(String.valueOf(((CellInfoCdma) cellInfo).getCellIdentity().getBasestationId()));
                res.getCell().setNetworkId(String.valueOf(((CellInfoCdma) cellInfo).getCellIdentity().getNetworkId()));
                res.getCell().setSystemId(String.valueOf(((CellInfoCdma) cellInfo).getCellIdentity().getSystemId()));
            }
            ((CellInfoCdma) cellInfo).getCellSignalStrength().toString();

            res.getSignal().setRssi(((CellInfoCdma) cellInfo).getCellSignalStrength().getDbm());
            res.getSignal().setRssiSystem(((CellInfoCdma) cellInfo).getCellSignalStrength().getDbm());
            res.getSignal().setLevel(((CellInfoCdma) cellInfo).getCellSignalStrength().getLevel());
            res.getSignal().setLevelSystem(((CellInfoCdma) cellInfo).getCellSignalStrength().getLevel());
            res.getSignal().setEcio(((CellInfoCdma) cellInfo).getCellSignalStrength().getCdmaEcio());
            res.getSignal().setAsu(((CellInfoCdma) cellInfo).getCellSignalStrength().getAsuLevel());

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                //on P

                try {
                    int res3 = (int) Class.forName("android.telephony.CellSignalStrengthCdma").getMethod("getCdmaDbm").invoke(((CellInfoCdma) cellInfo).getCellSignalStrength());
                    if(res3!=Integer.MAX_VALUE) {
                        res.getSignal().setRssi(res3);
                    }
                }
                catch (Exception ignore)
                {}
                try {
                    // Runs after the CDMA dBm read, so when both values are available the EVDO
                    // value wins; the Ec/Io pair below overrides in the same order.
                    int res3 = ((int) Class.forName("android.telephony.CellSignalStrengthCdma").getMethod("getEvdoDbm").invoke(((CellInfoCdma) cellInfo).getCellSignalStrength()));
                    if(res3!=Integer.MAX_VALUE) {
                        res.getSignal().setRssi(res3);
                    }
                }
                catch (Exception ignore) {}

                try {
                    int res3 = (int) Class.forName("android.telephony.CellSignalStrengthCdma").getMethod("getCdmaEcio").invoke(((CellInfoCdma) cellInfo).getCellSignalStrength());
                    if(res3!=Integer.MAX_VALUE) {
                        res.getSignal().setEcio(res3);
                    }
                }catch (Exception ignore) {}

                try {
                    int res3 = (int) Class.forName("android.telephony.CellSignalStrengthCdma").getMethod("getEvdoEcio").invoke(((CellInfoCdma) cellInfo).getCellSignalStrength());
                    if(res3!=Integer.MAX_VALUE) {
                        res.getSignal().setEcio(res3);
                    }
                }catch (Exception ignore) {}
                try {
                    Method getRssi = Class.forName("android.telephony.CellSignalStrengthCdma").getMethod("getEvdoSnr");
                    res.getSignal().setSnr((int) getRssi.invoke(((CellInfoCdma) cellInfo).getCellSignalStrength()));
                }
                catch (Exception ignore) {
                }
            }

        }else if(cellInfo instanceof CellInfoGsm){
                res.setMode("gsm");
                res.setGeneration(2);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    res.getCell().setArfcn(((CellInfoGsm) cellInfo).getCellIdentity().getArfcn());
                }
                // Cell id and LAC are copied only when the cell id is available; unlike WCDMA no
                // PSC is stored.
                if ( ((CellInfoGsm) cellInfo).getCellIdentity().getCid() != Integer.MAX_VALUE) {
                    res.getCell().setCellId(String.valueOf(((CellInfoGsm) cellInfo).getCellIdentity().getCid()));
                    res.getCell().setLac(String.valueOf(((CellInfoGsm) cellInfo).getCellIdentity().getLac()));
                }

                res.getSignal().setRssi(((CellInfoGsm) cellInfo).getCellSignalStrength().getDbm());
                res.getSignal().setRssiSystem(((CellInfoGsm) cellInfo).getCellSignalStrength().getDbm());
                res.getSignal().setLevel(((CellInfoGsm) cellInfo).getCellSignalStrength().getLevel());
                res.getSignal().setLevelSystem(((CellInfoGsm) cellInfo).getCellSignalStrength().getLevel());
                res.getSignal().setAsu(((CellInfoGsm) cellInfo).getCellSignalStrength().getAsuLevel());

                 if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                try {
                    Method getTA = Class.forName("android.telephony.CellSignalStrengthGsm").getMethod("getTimingAdvance");
                    res.getSignal().setTimingAdvance((int) getTA.invoke(((CellInfoGsm) cellInfo).getCellSignalStrength()));
                }
                catch (Exception ignore) {
                }
                 try {
                     Method getRssi = Class.forName("android.telephony.CellSignalStrengthGsm").getMethod("getRssi");
                     res.getSignal().setRssi((int) getRssi.invoke(((CellInfoGsm) cellInfo).getCellSignalStrength()));

                 }
                 catch (Exception ignore) {}
                 try {
                     Method getRssi = Class.forName("android.telephony.CellSignalStrengthGsm").getMethod("getBitErrorRate");
                     res.getSignal().setBer((int) getRssi.invoke(((CellInfoGsm) cellInfo).getCellSignalStrength()));

                 }
                 catch (Exception ignore) {

                 }

             }
        }else if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
            try {
                if (Class.forName("android.telephony.CellInfoNr").isInstance(cellInfo)) {

                    res.setMode("nr");
                    res.setGeneration(5);

                    Object CellIdentityNr = Class.forName("android.telephony.CellInfoNr").getMethod("getCellIdentity").invoke(cellInfo);
                    try {
                    Method getRssi = Class.forName("android.telephony.CellIdentityNr").getMethod("getNrarfcn");
                        res.getCell().setArfcn((int) getRssi.invoke(CellIdentityNr));
                    }catch (Exception ignore)
                    {
                    }
                    try {
                        Method getRssi = Class.forName("android.telephony.CellIdentityNr").getMethod("getNci");
                        res.getCell().setCellId(String.valueOf((long) getRssi.invoke(CellIdentityNr)));
                    }catch (Exception ignore)
                    {}
                    try {
                    Method getRssi = Class.forName("android.telephony.CellIdentityNr").getMethod("getPci");
                        res.getCell().setPci(String.valueOf((int) getRssi.invoke(CellIdentityNr)));
                    }catch (Exception ignore)
                    {}

                    try {
                    Method getRssi = Class.forName("android.telephony.CellIdentityNr").getMethod("getTac");
                        res.getCell().setTac(String.valueOf((int) getRssi.invoke(CellIdentityNr)));
                    }catch (Exception ignore)
                    {}
                    Object CellSignalStrengthNr = Class.forName("android.telephony.CellInfoNr").getMethod("getCellSignalStrength").invoke(cellInfo);

                    // getDbm runs first and getCsiRsrp second, so when both succeed the CSI value
                    // is what RSRP and CSI RSRP keep.
                    try {
                    Method getRssi = Class.forName("android.telephony.CellSignalStrengthNr").getMethod("getDbm");
                        res.getSignal().setCsiRsrp((int) getRssi.invoke(CellSignalStrengthNr));
                        res.getSignal().setRsrp((int) getRssi.invoke(CellSignalStrengthNr));
                    }catch (Exception ignore)
                    {}
                    try {
                    Method getRssi = Class.forName("android.telephony.CellSignalStrengthNr").getMethod("getCsiRsrp");
                        res.getSignal().setCsiRsrp((int) getRssi.invoke(CellSignalStrengthNr));
                        res.getSignal().setRsrp((int) getRssi.invoke(CellSignalStrengthNr));
                    }catch (Exception ignore)
                    {}
                    try {
                    Method getRssi = Class.forName("android.telephony.CellSignalStrengthNr").getMethod("getCsiRsrq");
                        res.getSignal().setCsiRsrq((int) getRssi.invoke(CellSignalStrengthNr));
                        res.getSignal().setRsrq((int) getRssi.invoke(CellSignalStrengthNr));
                    }catch (Exception ignore)
                    {}
                    try {
                    Method getRssi = Class.forName("android.telephony.CellSignalStrengthNr").getMethod("getCsiSinr");
                        res.getSignal().setCsiSinr((int) getRssi.invoke(CellSignalStrengthNr));
                    }catch (Exception ignore)
                    {}
                    try {
                    Method getRssi = Class.forName("android.telephony.CellSignalStrengthNr").getMethod("getSsRsrp");
                        res.getSignal().setSsRsrp((int) getRssi.invoke(CellSignalStrengthNr));
                    }catch (Exception ignore)
                    {}
                    try {
                    Method getRssi = Class.forName("android.telephony.CellSignalStrengthNr").getMethod("getSsRsrq");
                        res.getSignal().setSsRsrq((int) getRssi.invoke(CellSignalStrengthNr));
                    }catch (Exception ignore) {}
                    try {
                    Method getRssi = Class.forName("android.telephony.CellSignalStrengthNr").getMethod("getSsSinr");
                        res.getSignal().setSsSinr((int) getRssi.invoke(CellSignalStrengthNr));
                    }catch (Exception ignore)
                    {}

                    try {
                    Method getRssi = Class.forName("android.telephony.CellSignalStrengthNr").getMethod("getTimingAdvance");
                        res.getSignal().setTimingAdvance((int) getRssi.invoke(CellSignalStrengthNr));
                    }catch (Exception ignore)
                    {}

                    try {
                    Method getRssi = Class.forName("android.telephony.CellSignalStrengthNr").getMethod("getAsuLevel");
                        res.getSignal().setAsu((int) getRssi.invoke(CellSignalStrengthNr));
                    }catch (Exception ignore)
                    {}
                    // Unlike the guarded reads above, a failure here aborts the rest of this NR
                    // block through the outer catch; it is the last read, so the fields already
                    // set remain.
                    Method getRssi = Class.forName("android.telephony.CellSignalStrengthNr").getMethod("getLevel");
                    res.getSignal().setLevel((int) getRssi.invoke(CellSignalStrengthNr));

                }
            } catch (Exception ignore) {}
            try {
                if (Class.forName("android.telephony.CellInfoTdscdma").isInstance(cellInfo)) {
                    res.setMode("tdscdma");
                    res.setGeneration(3);

                    Object CellIdentityTdscdma = Class.forName("android.telephony.CellInfoTdscdma").getMethod("getCellIdentity").invoke(cellInfo);
                    try {
                    Method getRssi = Class.forName("android.telephony.CellIdentityTdscdma").getMethod("getUarfcn");
                        res.getCell().setArfcn((int) getRssi.invoke(CellIdentityTdscdma));
                    }catch (Exception ignore) {}
                    try {
                    Method getRssi = Class.forName("android.telephony.CellIdentityTdscdma").getMethod("getCid");
                        res.getCell().setCellId(String.valueOf((long) getRssi.invoke(CellIdentityTdscdma)));
                    }catch (Exception ignore) {}
                    try {
                        Method getRssi = Class.forName("android.telephony.CellIdentityTdscdma").getMethod("getCpid");
                        res.getCell().setCid((int) getRssi.invoke(CellIdentityTdscdma));
                    }catch (Exception ignore) {}
                    try {
                    Method getRssi = Class.forName("android.telephony.CellIdentityTdscdma").getMethod("getLac");
                        res.getCell().setLac(String.valueOf((int) getRssi.invoke(CellIdentityTdscdma)));
                    }catch (Exception ignore) {}

                    Object CellSignalStrengthTdscdma = Class.forName("android.telephony.CellInfoTdscdma").getMethod("getCellSignalStrength").invoke(cellInfo);

                    try {
                        // RSCP is set from getDbm and then from getRscp when that getter exists,
                        // and the CPID is stored as the cid.
                        Method getRssi = Class.forName("android.telephony.CellSignalStrengthTdscdma").getMethod("getDbm");
                        res.getSignal().setRscp((int) getRssi.invoke(CellSignalStrengthTdscdma));
                    }catch (Exception ignore) {}
                    try {
                        Method getRssi = Class.forName("android.telephony.CellSignalStrengthTdscdma").getMethod("getRscp");
                        res.getSignal().setRscp((int) getRssi.invoke(CellSignalStrengthTdscdma));
                    }catch (Exception ignore) {}
                    try {
                        Method getRssi = Class.forName("android.telephony.CellSignalStrengthTdscdma").getMethod("getAsuLevel");
                        res.getSignal().setAsu((int) getRssi.invoke(CellSignalStrengthTdscdma));
                    }catch (Exception ignore) {}

                    Method getRssi = Class.forName("android.telephony.CellSignalStrengthTdscdma").getMethod("getLevel");
                    res.getSignal().setLevel((int) getRssi.invoke(CellSignalStrengthTdscdma));
                }
            } catch (Exception ignore) {
            }
        }

        return res;
    }


    /**
     * Maps a GSM ASU reading to a 0 to 4 bar level: 2 or less, or 99, gives 0, 5 gives 2, and 10
     * gives 3.
     */
    private static int gsmLevel(SignalStrength signalStrength) {
        int dbm = signalStrength.getGsmSignalStrength();
        int val = 99;

        // 99 means unknown
        if (dbm <= 2 || dbm == 99)    val = 0;
        else if (dbm >= 12) val = 4;
        else if (dbm >= 8)  val = 3;
        else if (dbm >= 5)  val = 2;
        else                    val = 1;
        return val;
    }

    //return network type based on ctx and intent
    private static int findNetworkType(Context ctx,TelephonyManager manager, Intent intent){
        boolean canReadPhoneState;

        // From Android R the network type needs READ_PHONE_STATE; below R the call is made without
        // checking.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            canReadPhoneState =ContextCompat.checkSelfPermission(ctx, Manifest.permission.READ_PHONE_STATE)  == PackageManager.PERMISSION_GRANTED;
        } else {
            canReadPhoneState=true;
        }
        int type = TelephonyManager.NETWORK_TYPE_UNKNOWN;
        if(canReadPhoneState) {
            type = manager.getNetworkType();
        }
        if(type==TelephonyManager.NETWORK_TYPE_UNKNOWN&&intent!=null){
            type = SystemUtils.convertNetworkTypeFromRil(intent.getIntExtra("radioTechnology",TelephonyManager.NETWORK_TYPE_UNKNOWN));
        }

        if (type == TelephonyManager.NETWORK_TYPE_UNKNOWN) {
            //last cached network type
            type=(int)EngineSingleton.getInstance().getCurrentNetworkType();
        }
        return type;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    @SuppressLint("MissingPermission")
    private static List<CellInfo> getAllCellInfoSync(TelephonyManager tel) {

        long entryTime= System.currentTimeMillis();
        // Shared between the callback and the waiting thread: it is set before notifyAll, and the
        // waiter tests it in a loop, so a result delivered before the wait starts is not lost.
        AtomicBoolean getAllInfoSyncDone = new AtomicBoolean(false);
        List<CellInfo> rCellInfo = new ArrayList<>();
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            DirectExecutor de = new DirectExecutor();
            tel.requestCellInfoUpdate(de, new TelephonyManager.CellInfoCallback() {
                @Override
                public void onCellInfo(@NonNull List<CellInfo> cellInfo) {
                    // Only the first callback contributes; a late call after the waiter has timed
                    // out does nothing, since the flag is already set on that path.
                    if (!getAllInfoSyncDone.get()) {
                        long end = System.currentTimeMillis();
                        try {
                            rCellInfo.addAll(cellInfo);
                        }
                        catch(Exception ignore){}
                        getAllInfoSyncDone.set(true);
                        synchronized (getAllInfoSyncDone) {
                            getAllInfoSyncDone.notifyAll();
                        }
                    }
                }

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

            try {
                //wait for the callback at most 100 ms after entry
                while (!getAllInfoSyncDone.get()) {
                    // The 100 ms limit is measured from entry and is checked each time the loop
                    // resumes; once it has passed, the executor is interrupted and the loop exits
                    // through the InterruptedException caught below.
                    if (System.currentTimeMillis() - entryTime < 100) {
                        synchronized (getAllInfoSyncDone) {
                            getAllInfoSyncDone.wait();
                        }
                    } else {
                        de.interrupt();
                        throw new InterruptedException();
                    }
                }
            } catch (InterruptedException e) {
            }
        }

        if (rCellInfo.isEmpty()) {
            // Also reached after a timeout or error, so callers still get the cached cells.
            List<CellInfo> res = tel.getAllCellInfo();
            if (res != null)
                rCellInfo.addAll(res);
        }

        return rCellInfo;
    }

    /**
     *
     * @param intent used if the network type is unknown, may be null
     * @param carrierPrivate unused, may be null
     * @return a cellular generation from 0 to 5
     */
    public static int getCellularGeneration(Context ctx, Intent intent, List<JaldeniaNetworkMobileCarrierPrivate> carrierPrivate){
            int res=0;
            TelephonyManager manager = getTelephonyManagerForData(ctx);
            ConnectivityManager cx=(ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
            boolean nrNSA=EngineSingleton.getInstance().isNrNsa();

            NetworkInfo netInfo = cx.getActiveNetworkInfo();

            boolean isOnline = (netInfo != null && netInfo.getType() == ConnectivityManager.TYPE_MOBILE );
            if(isOnline) {
                // Groups the raw type into generations: GPRS and EDGE are 2, the UMTS, HSPA, CDMA
                // and EVDO families, TD-SCDMA and raw type 30 are 3, LTE and raw type 19 are 4, or
                // 5 when the engine reports NR NSA, and NR is 5 only from Android P.
                switch (findNetworkType(ctx, manager, intent)) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        res = 2;
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                    case 30: //DC-HSPA+
                        res = 3;
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                    case 19: //LTE-CA
                        if (nrNSA)
                            res = 5;
                        else
                            res = 4;
                        break;
                    case TelephonyManager.NETWORK_TYPE_NR:
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                            res = 5;
                        break;
                }
            }
            return res;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    public static long getCidBid(Context ctx){
        long resCidEnb=0;

        if (ContextCompat.checkSelfPermission(ctx,Manifest.permission.ACCESS_COARSE_LOCATION)  != PackageManager.PERMISSION_GRANTED) {
            return resCidEnb;
        }

        TelephonyManager manager = getTelephonyManagerForData(ctx);

        List<CellInfo> rCellInfo = (manager!=null) ? manager.getAllCellInfo() : null;
        if(rCellInfo!=null) {
            for (CellInfo lst : rCellInfo) {

                // For LTE, GSM, WCDMA and CDMA the loop stops at the first registered cell with a
                // valid id, while other subtypes only attempt reflective reads and continue
                // scanning.
                if (lst.isRegistered()) {

                    if(lst instanceof CellInfoLte){
                        if(((CellInfoLte) lst).getCellIdentity().getCi()==Integer.MAX_VALUE){
                            continue;
                        }
                        resCidEnb=((CellInfoLte) lst).getCellIdentity().getCi();
                    }
                    else if(lst instanceof CellInfoGsm){
                        if(((CellInfoGsm) lst).getCellIdentity().getCid()==Integer.MAX_VALUE){
                            continue;
                        }
                        resCidEnb=((CellInfoGsm) lst).getCellIdentity().getCid();
                    }
                    else if(lst instanceof CellInfoWcdma) {
                       if (((CellInfoWcdma) lst).getCellIdentity().getCid()==Integer.MAX_VALUE){
                           continue;
                       }
                       resCidEnb=((CellInfoWcdma) lst).getCellIdentity().getCid();
                    }
                    else if(lst instanceof CellInfoCdma) {
                        if (((CellInfoCdma) lst).getCellIdentity().getBasestationId()==Integer.MAX_VALUE)
                            continue;
                        resCidEnb=((CellInfoCdma) lst).getCellIdentity().getBasestationId();
                    }
                    else {
                        try {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && Class.forName("android.telephony.CellIdentityNr").isInstance(lst)) {
                                resCidEnb = (int) Class.forName("android.telephony.CellIdentityNr").getMethod("getNci").invoke(lst);
                            }
                        } catch (Exception ignore) {}
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            try {
                                if (Class.forName("android.telephony.CellIdentityTdscdma").isInstance(lst)) {
                                    resCidEnb = (int) Class.forName("android.telephony.CellIdentityTdscdma").getMethod("getCid").invoke(lst);
                                }
                            } catch (Exception ignore) {
                            }
                        }
                        continue;
                    }
                    break;
                }
            }
        }

        //if getAllCellInfo not available or no signal (no sim insert)
        if(resCidEnb==0) {
            // A value of 0 here means no id was found, so legacy GSM cell ids and CDMA base
            // station ids are tried; non-positive legacy values leave 0.
            if (Objects.requireNonNull(manager).getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
                GsmCellLocation location = null;
                try {
                    location = (GsmCellLocation) manager.getCellLocation();
                } catch (ClassCastException ignore) {
                }
                if (location != null && location.getCid() > 0) {
                    resCidEnb = location.getCid();
                }
            } else if (manager.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
                CdmaCellLocation location = null;
                try {
                    location = (CdmaCellLocation) manager.getCellLocation();
                } catch (ClassCastException ignore) {
                }
                if (location != null && location.getBaseStationId() > 0) {
                    resCidEnb = location.getBaseStationId();
                }
            }
        }
        return resCidEnb;
    }


    /**
     *
     * @param ctx unused
     * @param mcc mcc
     * @param mnc mnc
     * @return The operator name found in the HNI table for mcc and mnc, or "unknown"
     */
    public static String getHniName(Context ctx,int mcc,int mnc) {
        String res="unknown";
        HNIModel tmp;
        try {
            tmp= EngineSingleton.getInstance().getHniTable().getNameHni(mcc,mnc);
            if (tmp!=null&&!tmp.getmName().equals("null")&&!tmp.getmName().equals("")){
                res=tmp.getmName();
            }
        } catch (SQLException ignore) {}

        return res;
    }

    @SuppressLint("MissingPermission")
    public static final TelephonyManager getTelephonyManagerForData(Context ctx) {
        TelephonyManager manager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            int subscriptionId = SubscriptionManager.getDefaultDataSubscriptionId();
            if (subscriptionId != SubscriptionManager.INVALID_SUBSCRIPTION_ID) {
                manager = manager.createForSubscriptionId(subscriptionId);
            }
        }
        return manager;
    }

    @SuppressLint("MissingPermission")
    public static final String getNetworkName(Context ctx){

        String res="unknown";

        final TelephonyManager networkManager = getTelephonyManagerForData(ctx);
        ConnectivityManager manager=((ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo ni = manager.getActiveNetworkInfo();

        if (ni != null)
            switch (ni.getType()) {
                case ConnectivityManager.TYPE_MOBILE:
                    String code=networkManager.getNetworkOperator() ;
                    networkManager.getNetworkOperator();
                    if(code!=null&&!code.equals("")){
                        // The MCC+MNC text is used as an integer key, so "20801" looks up 20801.
                        int ncode=Integer.parseInt(code);
                        if (NetworkNameConstants.netName.get(ncode)!=null) {
                            res = NetworkNameConstants.netName.get(ncode);
                            break;
                        }
                        else {
                            res=networkManager.getNetworkOperatorName();
                        }
                    }
                    break;
                case ConnectivityManager.TYPE_WIFI:
                    WifiManager wimanager = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
                    WifiInfo pInfo = wimanager.getConnectionInfo();
                    if (pInfo != null) {
                        res = pInfo.getSSID();
                    }
                    break;
            }
        return res;
    }

    @SuppressLint("MissingPermission")
    @TargetApi(Build.VERSION_CODES.P)
    public static int getLacTacNid(Context ctx)
    {
        int res=0;
        if (ContextCompat.checkSelfPermission(ctx,Manifest.permission.ACCESS_COARSE_LOCATION)  != PackageManager.PERMISSION_GRANTED) {
            return res;
        }

        TelephonyManager tel = getTelephonyManagerForData(ctx);
        List<CellInfo> rCellInfo = (tel != null) ? tel.getAllCellInfo() : null;
        if(rCellInfo!=null) {
            for (CellInfo cellInfo : rCellInfo) {
                if (cellInfo.isRegistered()) {

                    if (cellInfo instanceof CellInfoLte) {
                        if (((CellInfoLte) cellInfo).getCellIdentity().getTac() != Integer.MAX_VALUE ) {
                            res=((CellInfoLte) cellInfo).getCellIdentity().getTac();
                                break;
                        }
                    } else if (cellInfo instanceof CellInfoGsm) {
                        if (((CellInfoGsm) cellInfo).getCellIdentity().getLac() != Integer.MAX_VALUE) {
                            res = ((CellInfoGsm) cellInfo).getCellIdentity().getLac();
                            break;
                        }
                    } else if (cellInfo instanceof CellInfoWcdma) {
                            if (((CellInfoWcdma) cellInfo).getCellIdentity().getLac() != Integer.MAX_VALUE) {
                                res = ((CellInfoWcdma) cellInfo).getCellIdentity().getLac();
                                break;
                            }
                    }
                }
            }
        }
        //if getAllCellInfo not available or no signal (no sim insert)
        if(res==0) {
            if (Objects.requireNonNull(tel).getPhoneType() == TelephonyManager.PHONE_TYPE_GSM) {
                GsmCellLocation location = null;
                try {
                    location = (GsmCellLocation) tel.getCellLocation();
                } catch (ClassCastException ignore) {
                }
                if (location != null && location.getLac() > 0) {
                    res = location.getLac();
                }
            } else if (tel.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {
                CdmaCellLocation location = null;
                try {
                    location = (CdmaCellLocation) tel.getCellLocation();
                } catch (ClassCastException ignore) {
                }
                if (location != null && location.getNetworkId() > 0) {
                    res = location.getNetworkId();
                }
            }
        }
        return res;
    }

    //codes are the ones read by getTypeString
    public static final int getNetworkType(Context ctx, List<JaldeniaNetworkMobileCarrierPrivate> carrierPrivate, Intent intent){
        int res=-1;
        boolean isLteCa=EngineSingleton.getInstance().isLteCa();
        boolean nrNSA=EngineSingleton.getInstance().isNrNsa();

        TelephonyManager manager = getTelephonyManagerForData(ctx);
        ConnectivityManager cx=((ConnectivityManager)ctx.getSystemService(Context.CONNECTIVITY_SERVICE));
        NetworkInfo netInfo = cx.getActiveNetworkInfo();

        if (netInfo != null) switch (netInfo.getType()) {
            case ConnectivityManager.TYPE_MOBILE:
                switch (findNetworkType(ctx, manager, intent)) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                        res = 5;
                        break;
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                        res = 4;
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                        res = 3;
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                        res = 6;
                        break;
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                    case 30: //DC-HSPA+
                        res = 7;
                        break;
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                        if(nrNSA)res = 12;
                        else res = 7;
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        if(nrNSA)res = 12;
                        else if(isLteCa)res = 10;
                        else res = 8;
                        break;
                    case 19: //LTE-CA
                        res = 10;
                        break;
                    case TelephonyManager.NETWORK_TYPE_NR:
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                            res = 11;
                        else
                            res = 0;
                        break;
                    default:
                        res = 0;
                        break;
                }
                break;
            case ConnectivityManager.TYPE_WIFI:
                res=2;
                break;
            case ConnectivityManager.TYPE_ETHERNET:
                res=9;
                break;
            default:
                res = 0;
                break;
        }
        return res;
    }

    public static String getPhoneNumber(Context context)
    {
        String phoneNumber="";
        try
        {
            TelephonyManager tManager = getTelephonyManagerForData(context);
            if(ContextCompat.checkSelfPermission(context, Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_NUMBERS) == PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
            ) {
                // From Android 13 the number is read through SubscriptionManager for the active
                // data subscription instead of the older TelephonyManager getter.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                    phoneNumber = tManager.getLine1Number();
                } else {
                    final SubscriptionManager subscriptionManager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
                    phoneNumber = subscriptionManager.getPhoneNumber(SubscriptionManager.getActiveDataSubscriptionId());
                }
            }

        }catch (Exception e){
        e.getMessage();
            }
        return phoneNumber;
    }

    /**
     * Despite the name, the value returned is the default data subscription id, not a slot index;
     * it is -1 below Android N or without a telephony manager.
     */
    public static int getSimSlotForData(Context ctx){
        int res=-1;
        TelephonyManager manager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        if (manager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            res= SubscriptionManager.getDefaultDataSubscriptionId();

        }

        return  res;
    }

    /**
     * Builds a SERVICE_STATE intent carrying the current ServiceState as its extra, fetched on a
     * separate thread and awaited for at most 100 ms. The result is null below Android O, without
     * both coarse location and phone-state permission, on timeout, or when the task fails.
     * Permissions are checked again inside the task because they can change before it runs.
     */
    public static Intent getServiceStateIntent(Context ctx){
        Intent res = null;
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.O)
            return res;

        TelephonyManager manager = getTelephonyManagerForData(ctx);
        boolean canReadPreciseState;
        if (ContextCompat.checkSelfPermission(ctx,Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(ctx,Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            canReadPreciseState=true;
        }
        else canReadPreciseState=false;

        if (manager != null&&canReadPreciseState) {
            Future<Intent> future = Executors.newSingleThreadExecutor().submit(() -> {

                Intent nextIntent = null;

                if (ContextCompat.checkSelfPermission(ctx,Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(ctx,Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                    ServiceState serviceState = manager.getServiceState();
                    // Set up a broadcast intent
                    nextIntent = new Intent("android.intent.action.SERVICE_STATE");
                    nextIntent.putExtra("android.intent.extra.SERVICE_STATE", serviceState);
                }
                return nextIntent;
            });

            try {
                res = future.get(100, TimeUnit.MILLISECONDS);
            } catch (InterruptedException | ExecutionException | TimeoutException e) {
            }
        }

        return res;
    }


    /**
     * Returns the SIM's MCC+MNC text, for example "20801", or null when there is no telephony
     * manager.
     */
    public static String getSimOperatorId(Context ctx) {

        TelephonyManager manager = getTelephonyManagerForData(ctx);

        return (manager != null) ? manager.getSimOperator() : null;
    }

    /**
     * Starts from the SIM operator name, using the network operator name when the SIM name is
     * shorter than two characters. When NetworkDeviceService has recorded a positive data slot for
     * the current default data subscription, its long operator name replaces the result, and if
     * that leaves null the general long operator name is used.
     */
    public static String getSimOperatorName(Context ctx) {

        TelephonyManager manager = getTelephonyManagerForData(ctx);
        String res = (manager != null) ? manager.getSimOperatorName() : null;
        if (res!=null&&res.length() < 2)res = manager.getNetworkOperatorName();

            if (manager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && NetworkDeviceService.DATA_SLOT > 0 && NetworkDeviceService.DATA_SUBID != Integer.MAX_VALUE && NetworkDeviceService.DATA_SUBID == SubscriptionManager.getDefaultDataSubscriptionId()) {
                if (NetworkDeviceService.DATA_SLOT > 0) {
                    res = NetworkDeviceService.DATA_OPERATOR_ALPHA_LONG != null ? NetworkDeviceService.DATA_OPERATOR_ALPHA_LONG : res;
                }
                if (res == null)
                    res = NetworkDeviceService.OPERATOR_ALPHA_LONG;
            }
        return res;
    }

    //returns "" if the operator is not known
    @SuppressLint("MissingPermission")
    public static String getNetworkOperatorId(Context ctx){

        TelephonyManager manager = getTelephonyManagerForData(ctx);
        String res = (manager != null) ? manager.getNetworkOperator() : null;

        if (manager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && NetworkDeviceService.DATA_SLOT > 0 && NetworkDeviceService.DATA_SUBID != Integer.MAX_VALUE && NetworkDeviceService.DATA_SUBID == SubscriptionManager.getDefaultDataSubscriptionId()) {
            if (NetworkDeviceService.DATA_OPERATOR_NUMERIC != null && NetworkDeviceService.DATA_OPERATOR_NUMERIC.length() > 3) {
                res = NetworkDeviceService.DATA_OPERATOR_NUMERIC;
                if (res == null)
                    res = NetworkDeviceService.OPERATOR_NUMERIC;
            }
        }
        if (res == null||manager.getNetworkOperator().equals("null"))
            res = "";
        return res;
    }

    /**
     * True when the package manager declares telephony support, or when connectivity reports a
     * mobile network entry even without that feature.
     */
    public static boolean hasCellularModem(Context ctx) {
        return ctx.getPackageManager().hasSystemFeature(PackageManager.FEATURE_TELEPHONY) ||
                ((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null;
    }

    /**
     * Looks for an isWifiApEnabled method declared on the Wi-Fi manager's runtime class and
     * returns its result through reflection. If the method is absent or any call fails, the answer
     * is false.
     */
    public static boolean isTethering(Context ctx) {
        try {
            WifiManager wifimanager = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
            Method[] methods = wifimanager.getClass().getDeclaredMethods();
            for (Method method : methods) {
                if (method.getName().equals("isWifiApEnabled")) {
                    try {
                        return (boolean) method.invoke(wifimanager);
                    } catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
                    }
                }
            }
        } catch (Exception ignore) {
        }
        return false;
    }

    /**
     * Turns a code from getNetworkType into a label; Wi-Fi includes the current link speed from
     * the connection info, such as "WiFi 72M". Codes without a case, for example 0 or 12, give
     * "unknown", and -1 gives "None".
     */
    public static String getTypeString(Context ctx, int netType) {
        WifiManager pManager;
        WifiInfo pInfo;
        switch (netType) {
            default:
                return "unknown";
            case -1:
                return "None";
            case 9:
                return "Ethernet";
            case 2:
                pManager = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
                pInfo = pManager.getConnectionInfo();
                if (pInfo != null) {
                    return "WiFi " + String.valueOf(pInfo.getLinkSpeed()) + "M";
                } else {
                    return "WiFi";
                }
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
            case 10:
                return "4G+ (LTE-A)";
            case 3:
                return "3G (UMTS)";
            case 1:
                return "GSM";
            case 11:
                return "5G (NR)";
        }
    }


}
