/*
 * Turns the text that SignalStrength.toString() produces into separate per-technology signal
 * readings, because the constructor parses the string instead of calling typed accessors. The
 * constructor chooses one of two parsers from the OS release and SDK level: parseAndroidLegacy
 * reads fixed space-separated positions, while parseAndroidQ reads a brace-wrapped,
 * comma-separated form and hands the entry of the "primary" technology to parseAndroidTechnology.
 * All three parsers write into the same fields, and each field keeps Integer.MAX_VALUE when no
 * value was found. Callers build one instance and then read the getters, checking isValid() first.
 */
package com.jaldenia.lib.engine;

import android.os.Build;
import android.telephony.SignalStrength;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

class SignalStrengthLegacyParser {

    private static final String TAG = "SignalStrengthParser";

    /**
     * Stays "unknown" unless parseAndroidQ finds a non-empty primary= entry; the legacy path never
     * changes it.
     */
    private String mCurrentTechnology;
    /**
     * Every int field below uses Integer.MAX_VALUE to mean "not available". The constructor sets
     * this before parsing, and the legacy parser maps each field's own sentinel value (99, -200,
     * -1 or 255) onto it.
     */
    private int mGsmSignalStrength;
    private int mGsmBitErrorRate;
    private int mCdmaDbm;
    private int mCdmaEcio;
    private int mEvdoDbm;
    private int mEvdoEcio;
    private int mEvdoSnr;
    private int mLteSignalStrength;
    private int mLteRsrp;
    private int mLteRsrq;
    private int mLteRssnr;
    private int mLteCqi;
    private int mLteRsrpBoost;
    private int mTdScdmaRscp;
    private int mWcdmaSignalStrength;
    private int mWcdmaRscpAsu;
    private int mWcdmaRscp;
    private int mWcdmaEcno;
    private int mWcdmaBer;
    private int mWcdmaRssi;
    private int mWcdmaLevel;
    private int mLteRssi;
    private int mLteTimingAdvance;
    private int mLteLevel;
    private int mNrCsiRsrp;
    private int mNrCsiRsrq;
    private int mNrCsiSinr;
    private int mNrSsRsrp;
    private int mNrSsRsrq;
    private int mNrSsSinr;
    private int mTdScdmaRssi;
    private int mTdScdmaBer;
    private int mTdScdmaLevel;
    private int mCdmaLevel;
    private int mGsmTimingAdvance;
    private int mGsmLevel;
    private int mNrLevel;
    /**
     * Stays false for a null input, a missing prefix, or a parser that rejected the string;
     * otherwise it holds the chosen parser's result.
     */
    private boolean parsingOk = false;

    /**
     * All parsing happens here, so every getter is final once construction returns; no method
     * re-parses later.
     */
    public SignalStrengthLegacyParser(final SignalStrength signalStrength) {
        // Every value starts as unavailable until found in the string
        mCurrentTechnology = "unknown";
        mGsmSignalStrength = Integer.MAX_VALUE;
        mGsmBitErrorRate = Integer.MAX_VALUE;
        mCdmaDbm = Integer.MAX_VALUE;
        mCdmaEcio = Integer.MAX_VALUE;
        mEvdoDbm = Integer.MAX_VALUE;
        mEvdoEcio = Integer.MAX_VALUE;
        mEvdoSnr = Integer.MAX_VALUE;
        mLteSignalStrength = Integer.MAX_VALUE;
        mLteRsrp = Integer.MAX_VALUE;
        mLteRsrq = Integer.MAX_VALUE;
        mLteRssnr = Integer.MAX_VALUE;
        mLteCqi = Integer.MAX_VALUE;
        mLteRsrpBoost = Integer.MAX_VALUE;
        mTdScdmaRscp = Integer.MAX_VALUE;
        mWcdmaSignalStrength = Integer.MAX_VALUE;
        mWcdmaRscpAsu = Integer.MAX_VALUE;
        mWcdmaRscp = Integer.MAX_VALUE;
        mWcdmaEcno = Integer.MAX_VALUE;
        mWcdmaBer = Integer.MAX_VALUE;
        mWcdmaRssi = Integer.MAX_VALUE;
        mWcdmaLevel = Integer.MAX_VALUE;
        mLteRssi = Integer.MAX_VALUE;
        mLteTimingAdvance = Integer.MAX_VALUE;
        mLteLevel = Integer.MAX_VALUE;
        mNrCsiRsrp = Integer.MAX_VALUE;
        mNrCsiRsrq = Integer.MAX_VALUE;
        mNrCsiSinr = Integer.MAX_VALUE;
        mNrSsRsrp = Integer.MAX_VALUE;
        mNrSsRsrq = Integer.MAX_VALUE;
        mNrSsSinr = Integer.MAX_VALUE;
        mTdScdmaRssi = Integer.MAX_VALUE;
        mTdScdmaBer = Integer.MAX_VALUE;
        mTdScdmaLevel = Integer.MAX_VALUE;
        mCdmaLevel = Integer.MAX_VALUE;
        mGsmTimingAdvance = Integer.MAX_VALUE;
        mGsmLevel = Integer.MAX_VALUE;
        mNrLevel = Integer.MAX_VALUE;

        // A null input leaves every field at its default and isValid() false.
        if (signalStrength == null) {
            return;
        }
        // 15 is the length of "SignalStrength:", so the substring below compares exactly that
        // prefix. Any other prefix skips parsing and leaves parsingOk false.
        String mSignalStrengthPrefix = "SignalStrength:";
        int mSignalStrengthPrefixLen = 15;
        final String str = signalStrength.toString();
        if (str.substring(0, mSignalStrengthPrefixLen).equals(mSignalStrengthPrefix)) {
            final String androidRelease = Build.VERSION.RELEASE;
            final String[] androidSplit = androidRelease.split("\\.");
            // Each release part has its non-digits removed and "0" prepended, so a part with no
            // digits parses as 0 and not as an error; "9" gives major 9, minor 0, patch 0.
            int major = androidSplit.length > 0 ? Integer.parseInt("0" + androidSplit[0].replaceAll("[^0-9]", "")) : 0;
            int minor = androidSplit.length > 1 ? Integer.parseInt("0" + androidSplit[1].replaceAll("[^0-9]", "")) : 0;
            int patch = androidSplit.length > 2 ? Integer.parseInt("0" + androidSplit[2].replaceAll("[^0-9]", "")) : 0;
            // Packs the release into one comparable number: "8.1.0" gives 80100, "9" gives 90000
            // and "10" gives 100000.
            int androidVersion = (major * 10000) + (minor * 100) + patch;

            // The fixed-position legacy format is used only when both the SDK level is at most 28
            // and the packed release is below 100000 (release 10). Otherwise the brace-wrapped
            // format is expected.
            if (Build.VERSION.SDK_INT <= 28 && androidVersion < 100000) {
                parsingOk = parseAndroidLegacy(str);
            } else {
                parsingOk = parseAndroidQ(str);
            }
        }
    }

    /**
     * Reads values by position and validates each range. It returns false on the first
     * out-of-range or non-numeric value, and fields stored before that point keep their parsed
     * values. The SDK level decides which optional trailing fields exist and where they sit.
     */
    private boolean parseAndroidLegacy(String str) {
        int currentSDKVersion = Build.VERSION.SDK_INT;
        String currentRelease = Build.VERSION.RELEASE;

        // part[0] is the "SignalStrength:" prefix, so value k is at part[k]. Each field is read
        // only when at least one token follows it, for example part[1] when nbPart > 2.
        final String[] part = str.split(" ");
        int nbPart = part.length;
        try {
            if (nbPart > 2) {
                int value = Integer.parseInt(part[1]);
                // 99 is treated as "unavailable" and stored as Integer.MAX_VALUE, skipping the
                // 0..31 range check.
                if (value == 99) {
                    value = Integer.MAX_VALUE;
                }
                if (value != Integer.MAX_VALUE) {
                    if (value < 0 || value > 31) {
                        return false;
                    }
                }
                mGsmSignalStrength = value;
            }
            if (nbPart > 3) {
                int value = Integer.parseInt(part[2]);
                if (value == 99) {
                    value = Integer.MAX_VALUE;
                }
                if (value != Integer.MAX_VALUE) {
                    if (value < 0 || value > 7) {
                        return false;
                    }
                }
                mGsmBitErrorRate = value;
            }
            if (nbPart > 4) {
                int value = Integer.parseInt(part[3]);
                // This field has no sentinel remapping, so only a literal Integer.MAX_VALUE passes
                // unchecked. Anything else must lie in -120..-1.
                if (value != Integer.MAX_VALUE) {
                    if (value < -120 || value >= 0) {
                        return false;
                    }
                }
                mCdmaDbm = value;
            }
            if (nbPart > 5) {
                int value = Integer.parseInt(part[4]);
                // -200 is treated as "unavailable"; other values must lie in -24..0.
                if (value == -200) {
                    value = Integer.MAX_VALUE;
                }
                if (value != Integer.MAX_VALUE) {
                    if (value < -24 || value > 0) {
                        return false;
                    }
                }
                mCdmaEcio = value;
            }
            if (nbPart > 6) {
                int value = Integer.parseInt(part[5]);
                if (value != Integer.MAX_VALUE) {
                    if (value < -120 || value >= 0) {
                        return false;
                    }
                }
                mEvdoDbm = value;
            }
            if (nbPart > 7) {
                int value = Integer.parseInt(part[6]);
                if (value == -200) {
                    value = Integer.MAX_VALUE;
                }
                if (value != Integer.MAX_VALUE) {
                    if (value < -24 || value > 0) {
                        return false;
                    }
                }
                mEvdoEcio = value;
            }
            if (nbPart > 8) {
                int value = Integer.parseInt(part[7]);
                // -1 is treated as "unavailable"; other values must lie in 0..8.
                if (value == -1) {
                    value = Integer.MAX_VALUE;
                }
                if (value != Integer.MAX_VALUE) {
                    if (value < 0 || value > 8) {
                        return false;
                    }
                }
                mEvdoSnr = value;
            }
            if (nbPart > 9) {
                int value = Integer.parseInt(part[8]);
                if (value == 99) {
                    value = Integer.MAX_VALUE;
                }
                if (value != Integer.MAX_VALUE) {
                    if (value < 0 || value > 96) {
                        return false;
                    }
                }
                mLteSignalStrength = value;
            }
            if (nbPart > 10) {
                int value = Integer.parseInt(part[9]);
                if (value != Integer.MAX_VALUE) {
                    if (value < -140 || value > -44) {
                        return false;
                    }
                }
                mLteRsrp = value;
            }
            if (nbPart > 11) {
                int value = Integer.parseInt(part[10]);
                if (value != Integer.MAX_VALUE) {
                    if (value < -20 || value > -3) {
                        return false;
                    }
                }
                mLteRsrq = value;
            }
            if (nbPart > 12) {
                int value = Integer.parseInt(part[11]);
                if (value != Integer.MAX_VALUE) {
                    if (value < -200 || value > 300) {
                        return false;
                    }
                }
                mLteRssnr = value;
            }
            // CQI is stored without a range check.
            if (nbPart > 13) {
                mLteCqi = Integer.parseInt(part[12]);
            }
            // p tracks the index of the last consumed field and starts at CQI (12). Each optional
            // block reads from p + 1, so SDK-dependent fields shift correctly.
            int p = 12;
            // From SDK 26 an extra boosted-RSRP value occupies index 13, so later fields move one
            // place to the right.
            if (currentSDKVersion >= 26) {
                // Android 8.0
                p = 13;
                if (nbPart > 14) {
                    mLteRsrpBoost = Integer.parseInt(part[13]);
                }
            }

            // From SDK 24 the TD-SCDMA RSCP follows at p + 1: index 13 on SDK 24–25 and 14 on SDK
            // 26 and above. p is advanced even when the token is missing, so the positions of
            // later fields stay fixed.
            if (currentSDKVersion >= 24) {
                // Android 7.0
                if (nbPart > p + 2) {
                    int value = Integer.parseInt(part[p + 1]);
                    if (value != Integer.MAX_VALUE) {
                        if (value < -120 || value > -24) {
                            return false;
                        }
                    }
                    mTdScdmaRscp = value;
                }
                p++;
            }

            // From SDK 28 three WCDMA values follow. With p = 14 they are read from indices 15, 16
            // and 17.
            if (currentSDKVersion >= 28) {
                // Android 9.0
                if (nbPart > p + 2) {
                    int value = Integer.parseInt(part[p + 1]);
                    if (value == 99) {
                        value = Integer.MAX_VALUE;
                    }
                    if (value != Integer.MAX_VALUE) {
                        if (value < 0 || value > 31) {
                            return false;
                        }
                    }
                    mWcdmaSignalStrength = value;
                }
                if (nbPart > p + 3) {
                    int value = Integer.parseInt(part[p + 2]);
                    // 255 is treated as "unavailable"; other values must lie in 0..96.
                    if (value == 255) {
                        value = Integer.MAX_VALUE;
                    }
                    if (value != Integer.MAX_VALUE) {
                        if (value < 0 || value > 96) {
                            return false;
                        }
                    }
                    mWcdmaRscpAsu = value;
                }
                if (nbPart > p + 4) {
                    int value = Integer.parseInt(part[p + 3]);
                    if (value != Integer.MAX_VALUE) {
                        if (value < -120 || value > -24) {
                            return false;
                        }
                    }
                    mWcdmaRscp = value;
                }
            }
        } catch (NumberFormatException e) {
            return false;
        }
        return true;
    }

    /**
     * Expects the form "SignalStrength:{entry,entry,...}". It finds the primary technology, then
     * parses only the first entry whose value starts with that technology's name. It returns true
     * even when no such entry exists, and in that case only mCurrentTechnology is set.
     */
    private boolean parseAndroidQ(String str) {
        // matches() requires the whole string to fit, and since '.' does not match line breaks,
        // the braced content must be on one line.
        Pattern r = Pattern.compile("^SignalStrength:\\{.*?\\}$");
        Matcher m = r.matcher(str);
        if (!m.matches()) {
            return false;
        }
        // The second pattern is the same shape with a capture group, used only to extract the text
        // between the braces.
        r = Pattern.compile("^SignalStrength:\\{(.*?)\\}$");
        m = r.matcher(str);
        if (!m.find()) {
            return false;
        }
        final String[] part = m.group(1).split(",");

        // Find primary (current technology)
        String currentTech = "";
        // The loop does not stop at the first match, so if several primary= entries appear, the
        // last one wins.
        for (final String s : part) {
            if (s.matches("^primary=.*$")) {
                Pattern p = Pattern.compile("^primary=(.*?)$");
                Matcher ma = p.matcher(s);
                if (ma.find()) {
                    currentTech = ma.group(1);
                }
            }
        }
        // Without a primary technology there is nothing to select, so the string is rejected.
        if (currentTech.isEmpty()) {
            return false;
        }
        mCurrentTechnology = currentTech;

        // Parse all technologies but keep only current technology !
        for (final String s : part) {
            Pattern p;
            Matcher ma;
            // currentTech is inserted into the pattern, so only an entry such as
            // "mLte=CellSignalStrengthLte:..." whose name begins with 'm' followed by letters
            // qualifies.
            if (s.matches("^(m[a-zA-Z]+)=" + currentTech + ":.*$")) {
                p = Pattern.compile("^(m[a-zA-Z]+)=(" + currentTech + ":.*)$");
                ma = p.matcher(s);
                if (ma.find()) {
                    // The first qualifying entry decides the result; any later entries for the
                    // same technology are ignored.
                    return parseAndroidTechnology(currentTech, ma.group(2));
                }
            }
        }
        return true;
    }

    /**
     * str begins with the technology name. tech.length() + 2 strips that name, the ':' and one
     * following character, so "CellSignalStrengthLte: rssi=-70 rsrp=-100" becomes "rssi=-70
     * rsrp=-100". Keys are matched exactly per technology, unknown keys are skipped, and an
     * unrecognised technology parses nothing but still returns true.
     */
    private boolean parseAndroidTechnology(String tech, String str) {
        str = str.substring(tech.length() + 2);
        final String[] part = str.split(" ");
        // Finds key=value pairs. The lazy value ends at the first space or at end of input, so
        // values containing spaces are cut at the space.
        Pattern p = Pattern.compile("([a-zA-Z]+)=(.*?)( |$)");
        Matcher m = p.matcher(str);
        if (tech.equals("CellSignalStrengthNr")) {
            while (m.find()) {
                if (m.group(1).equals("csiRsrp")) {
                    mNrCsiRsrp = Integer.parseInt(m.group(2));
                }
                if (m.group(1).equals("csiRsrq")) {
                    mNrCsiRsrq = Integer.parseInt(m.group(2));
                }
                if (m.group(1).equals("csiSinr")) {
                    mNrCsiSinr = Integer.parseInt(m.group(2));
                }
                if (m.group(1).equals("ssRsrp")) {
                    mNrSsRsrp = Integer.parseInt(m.group(2));
                }
                if (m.group(1).equals("ssRsrq")) {
                    mNrSsRsrq = Integer.parseInt(m.group(2));
                }
                if (m.group(1).equals("ssSinr")) {
                    mNrSsSinr = Integer.parseInt(m.group(2));
                }
                if (m.group(1).equals("level")) {
                    mNrLevel = Integer.parseInt(m.group(2));
                }
            }
        }
        if (tech.equals("CellSignalStrengthLte")) {
            while (m.find()) {
                if (m.group(1).equals("rssi")) {
                    mLteRssi = Integer.parseInt(m.group(2));
                }
                if (m.group(1).equals("rsrp")) {
                    mLteRsrp = Integer.parseInt(m.group(2));
                }
                if (m.group(1).equals("rsrq")) {
                    mLteRsrq = Integer.parseInt(m.group(2));
                }
                if (m.group(1).equals("rssnr")) {
                    mLteRssnr = Integer.parseInt(m.group(2));
                }
                if (m.group(1).equals("cqi")) {
                    mLteCqi = Integer.parseInt(m.group(2));
                }
                if (m.group(1).equals("ta")) {
                    mLteTimingAdvance = Integer.parseInt(m.group(2));
                }
                if (m.group(1).equals("level")) {
                    mLteLevel = Integer.parseInt(m.group(2));
                }
            }
        }
        if (tech.equals("CellSignalStrengthTdscdma")) {
            while (m.find()) {
                if (m.group(1).equals("rssi")) {
                    mTdScdmaRssi = Integer.parseInt(m.group(2));
                }
                if (m.group(1).equals("ber")) {
                    mTdScdmaBer = Integer.parseInt(m.group(2));
                }
                if (m.group(1).equals("rscp")) {
                    mTdScdmaRscp = Integer.parseInt(m.group(2));
                }
                if (m.group(1).equals("level")) {
                    mTdScdmaLevel = Integer.parseInt(m.group(2));
                }
            }
        }
        if (tech.equals("CellSignalStrengthWcdma")) {
            while (m.find()) {
                // The WCDMA "ss" key is stored as RSSI, but the estimate below overwrites it once
                // both RSCP and Ec/No are known.
                if (m.group(1).equals("ss")) {
                    mWcdmaRssi = Integer.parseInt(m.group(2));
                }
                if (m.group(1).equals("ber")) {
                    mWcdmaBer = Integer.parseInt(m.group(2));
                }
                if (m.group(1).equals("rscp")) {
                    mWcdmaRscp = Integer.parseInt(m.group(2));
                }
                if (m.group(1).equals("ecno")) {
                    mWcdmaEcno = Integer.parseInt(m.group(2));
                }
                if (m.group(1).equals("level")) {
                    mWcdmaLevel = Integer.parseInt(m.group(2));
                }
                // This check runs after every pair, so once both values are set, the estimate
                // replaces any "ss" value, including one read in the same pass. For example RSCP
                // -95 and Ec/No -10 give -85, and RSCP -120 and Ec/No -2 give -118, which is
                // clamped to -113.
                if (mWcdmaEcno != Integer.MAX_VALUE && mWcdmaRscp != Integer.MAX_VALUE) {
                    mWcdmaRssi = mWcdmaRscp - mWcdmaEcno;
                    // No RSSI is given here, so estimate it from RSCP and Ec/No within the valid range.
                    final int wcdmaDbmMax = -51;
                    final int wcdmaDbmMin = -113;
                    mWcdmaRssi = Math.min(mWcdmaRssi, wcdmaDbmMax);
                    mWcdmaRssi = Math.max(mWcdmaRssi, wcdmaDbmMin);
                }
            }
        }
        if (tech.equals("CellSignalStrengthCdma")) {
            while (m.find()) {
                if (m.group(1).equals("cdmaDbm")) {
                    mCdmaDbm = Integer.parseInt(m.group(2));
                }
                if (m.group(1).equals("cdmaEcio")) {
                    mCdmaEcio = Integer.parseInt(m.group(2));
                }
                if (m.group(1).equals("evdoDbm")) {
                    mEvdoDbm = Integer.parseInt(m.group(2));
                }
                if (m.group(1).equals("evdoEcio")) {
                    mEvdoEcio = Integer.parseInt(m.group(2));
                }
                if (m.group(1).equals("evdoSnr")) {
                    mEvdoSnr = Integer.parseInt(m.group(2));
                }
                if (m.group(1).equals("level")) {
                    mCdmaLevel = Integer.parseInt(m.group(2));
                }
            }
        }
        if (tech.equals("CellSignalStrengthGsm")) {
            while (m.find()) {
                if (m.group(1).equals("rssi")) {
                    mGsmSignalStrength = Integer.parseInt(m.group(2));
                }
                if (m.group(1).equals("ber")) {
                    mGsmBitErrorRate = Integer.parseInt(m.group(2));
                }
                // The GSM entry uses the keys "mTa" and "mLevel", unlike the other technologies,
                // which use "ta" and "level".
                if (m.group(1).equals("mTa")) {
                    mGsmTimingAdvance = Integer.parseInt(m.group(2));
                }
                if (m.group(1).equals("mLevel")) {
                    mGsmLevel = Integer.parseInt(m.group(2));
                }
            }
        }
        return true;
    }

    public int getCdmaDbm() {
        return mCdmaDbm;
    }

    public int getCdmaEcio() {
        return mCdmaEcio;
    }

    public int getCdmaLevel() {
        return mCdmaLevel;
    }

    /**
     * Returns the primary technology name from the brace-wrapped format, or "unknown" after a
     * legacy parse or failure.
     */
    public String getCurrentTechnology() {
        return mCurrentTechnology;
    }

    public int getEvdoDbm() {
        return mEvdoDbm;
    }

    public int getEvdoEcio() {
        return mEvdoEcio;
    }

    public int getEvdoSnr() {
        return mEvdoSnr;
    }

    public int getGsmBitErrorRate() {
        return mGsmBitErrorRate;
    }

    public int getGsmLevel() {
        return mGsmLevel;
    }

    public int getGsmSignalStrength() {
        return mGsmSignalStrength;
    }

    public int getGsmTimingAdvance() {
        return mGsmTimingAdvance;
    }

    public int getLteCqi() {
        return mLteCqi;
    }

    public int getLteLevel() {
        return mLteLevel;
    }

    public int getLteRsrp() {
        return mLteRsrp;
    }

    /**
     * Only the legacy parser on SDK 26 and above sets this; otherwise it stays Integer.MAX_VALUE.
     */
    public int getLteRsrpBoost() {
        return mLteRsrpBoost;
    }

    public int getLteRsrq() {
        return mLteRsrq;
    }

    /**
     * Only the brace-wrapped LTE entry supplies this.
     */
    public int getLteRssi() {
        return mLteRssi;
    }

    public int getLteRssnr() {
        return mLteRssnr;
    }

    /**
     * Only the legacy parser sets this, at position 8.
     */
    public int getLteSignalStrength() {
        return mLteSignalStrength;
    }

    public int getLteTimingAdvance() {
        return mLteTimingAdvance;
    }

    public int getNrCsiRsrp() {
        return mNrCsiRsrp;
    }

    public int getNrCsiRsrq() {
        return mNrCsiRsrq;
    }

    public int getNrCsiSinr() {
        return mNrCsiSinr;
    }

    public int getNrLevel() {
        return mNrLevel;
    }

    public int getNrSsRsrp() {
        return mNrSsRsrp;
    }

    public int getNrSsRsrq() {
        return mNrSsRsrq;
    }

    public int getNrSsSinr() {
        return mNrSsSinr;
    }

    public int getTdScdmaBer() {
        return mTdScdmaBer;
    }

    public int getTdScdmaLevel() {
        return mTdScdmaLevel;
    }

    /**
     * Both parsers can set this: the legacy one from SDK 24 and the brace-wrapped one from a
     * TD-SCDMA entry.
     */
    public int getTdScdmaRscp() {
        return mTdScdmaRscp;
    }

    public int getTdScdmaRssi() {
        return mTdScdmaRssi;
    }

    public int getWcdmaBer() {
        return mWcdmaBer;
    }

    public int getWcdmaEcno() {
        return mWcdmaEcno;
    }

    public int getWcdmaLevel() {
        return mWcdmaLevel;
    }

    public int getWcdmaRscp() {
        return mWcdmaRscp;
    }

    /**
     * Only the legacy parser on SDK 28 sets this.
     */
    public int getWcdmaRscpAsu() {
        return mWcdmaRscpAsu;
    }

    /**
     * In the brace-wrapped format this may be the value estimated from RSCP minus Ec/No, clamped
     * to -113..-51, and not the reported "ss" value.
     */
    public int getWcdmaRssi() {
        return mWcdmaRssi;
    }

    public int getWcdmaSignalStrength() {
        return mWcdmaSignalStrength;
    }

    /**
     * False means the string was null, lacked the prefix, or was rejected. Fields may still hold
     * values stored before a legacy rejection.
     */
    public boolean isValid() {
        return parsingOk;
    }

    @Override
    public String toString() {
        // Builds a one-line debug dump. Unavailable values print as 2147483647, and a few parsed
        // fields, such as LTE RSRQ and the TD-SCDMA level, RSSI and BER, are not included.
        return "[SignalStrengthParser] "
                + "CurrentTechnology:" + mCurrentTechnology
                + " GsmSignalStrength:" + mGsmSignalStrength
                + " GsmBitErrorRate:" + mGsmBitErrorRate
                + " CdmaDbm:" + mCdmaDbm
                + " CdmaEcio:" + mCdmaEcio
                + " EvdoDbm:" + mEvdoDbm
                + " EvdoEcio:" + mEvdoEcio
                + " EvdoSnr:" + mEvdoSnr
                + " LteSignalStrength:" + mLteSignalStrength
                + " LteRsrp:" + mLteRsrp
                + " LteRssi:" + mLteRssi
                + " LteRssnr:" + mLteRssnr
                + " LteCqi:" + mLteCqi
                + " LteRsrpBoost:" + mLteRsrpBoost
                + " LteTimingAdvance:" + mLteTimingAdvance
                + " LteLevel:" + mLteLevel
                + " TdScdmaRscp:" + mTdScdmaRscp
                + " WcdmaSignalStrength:" + mWcdmaSignalStrength
                + " WcdmaRscpAsu:" + mWcdmaRscpAsu
                + " WcdmaRscp:" + mWcdmaRscp
                + " WcdmaBer:" + mWcdmaBer
                + " WcdmaRssi:" + mWcdmaRssi
                + " WcdmaEcno:" + mWcdmaEcno
                + " NrCsiRsrp:" + mNrCsiRsrp
                + " NrCsiRsrq:" + mNrCsiRsrq
                + " NrCsiSinr:" + mNrCsiSinr
                + " NrSsRsrp:" + mNrSsRsrp
                + " NrSsRsrq:" + mNrSsRsrq
                + " NrSsSinr:" + mNrSsSinr
                + " NrLevel:" + mNrLevel
                ;
    }

}
