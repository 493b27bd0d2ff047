/*
 * Turns an android.telephony.SignalStrength into separate per-radio integer readings by parsing
 * the text that its toString() returns. The constructor does all the work: it checks the text
 * prefix, packs the release version into one number, and passes the string either to a positional
 * parser that splits on spaces or to a key=value parser for the braced format. The braced parser
 * then hands the entry for the primary technology to a per-technology extractor. Every result goes
 * into an instance field that starts at Integer.MAX_VALUE, so any reading the chosen path never
 * fills keeps that value. Callers read the fields through getters and should check isValid()
 * first, because a parse that fails part way can leave some fields already filled.
 */
package com.jaldenia.lib.watcher;

import android.os.Build;
import android.telephony.SignalStrength;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Package-private class. Each instance holds the readings of one snapshot, and nothing parses it
 * again after construction.
 */
class SignalStrengthLegacyParser {

    /**
     * Used only as the prefix of toString().
     */
    private static final String TAG = "SignalStrengthParser";

    /**
     * Set once by the constructor from the chosen parser's result. It stays false when the input
     * is null or lacks the expected prefix.
     */
    private boolean parsingOk = false;
    /**
     * Only the braced-format path replaces this, using the value of the primary= entry. On the
     * positional path it stays "unknown".
     */
    private String mCurrentTechnology = "unknown";
    /**
     * In this field and every int field below, Integer.MAX_VALUE means not reported. Both parsers
     * also map each format's own "unavailable" codes onto it, for example 99 for GSM strength.
     */
    private int mGsmSignalStrength = Integer.MAX_VALUE;
    private int mGsmBitErrorRate = Integer.MAX_VALUE;
    private int mCdmaDbm = Integer.MAX_VALUE;
    private int mCdmaEcio = Integer.MAX_VALUE;
    private int mEvdoDbm = Integer.MAX_VALUE;
    private int mEvdoEcio = Integer.MAX_VALUE;
    private int mEvdoSnr = Integer.MAX_VALUE;
    private int mLteSignalStrength = Integer.MAX_VALUE;
    private int mLteRsrp = Integer.MAX_VALUE;
    private int mLteRsrq = Integer.MAX_VALUE;
    private int mLteRssnr = Integer.MAX_VALUE;
    private int mLteCqi = Integer.MAX_VALUE;
    private int mLteRsrpBoost = Integer.MAX_VALUE;
    private int mTdScdmaRscp = Integer.MAX_VALUE;
    private int mWcdmaSignalStrength = Integer.MAX_VALUE;
    private int mWcdmaRscpAsu = Integer.MAX_VALUE;
    private int mWcdmaRscp = Integer.MAX_VALUE;
    private int mWcdmaEcno = Integer.MAX_VALUE;
    private int mWcdmaBer = Integer.MAX_VALUE;
    private int mWcdmaRssi = Integer.MAX_VALUE;
    private int mWcdmaLevel = Integer.MAX_VALUE;
    private int mLteRssi = Integer.MAX_VALUE;
    private int mLteTimingAdvance = Integer.MAX_VALUE;
    private int mLteLevel = Integer.MAX_VALUE;
    private int mNrCsiRsrp = Integer.MAX_VALUE;
    private int mNrCsiRsrq = Integer.MAX_VALUE;
    private int mNrCsiSinr = Integer.MAX_VALUE;
    private int mNrSsRsrp = Integer.MAX_VALUE;
    private int mNrSsRsrq = Integer.MAX_VALUE;
    private int mNrSsSinr = Integer.MAX_VALUE;
    private int mTdScdmaRssi = Integer.MAX_VALUE;
    private int mTdScdmaBer = Integer.MAX_VALUE;
    private int mTdScdmaLevel = Integer.MAX_VALUE;
    private int mCdmaLevel = Integer.MAX_VALUE;
    private int mGsmTimingAdvance = Integer.MAX_VALUE;
    private int mGsmLevel = Integer.MAX_VALUE;
    private int mNrLevel = Integer.MAX_VALUE;

    /**
     * A null argument leaves every field at its default and isValid() false.
     */
    public SignalStrengthLegacyParser(SignalStrength ss) {
        if (ss == null) {
            return;
        }

        // The platform's text form is the only input that the parsers read.
        String value = ss.toString();

        // Compares the first 15 characters with the literal prefix. Any other text returns early
        // with parsingOk still false.
        if (!value.substring(0, 15).equals("SignalStrength:")) {
            return;
        }

        // Splits the release string on dots, so "8.1.0" becomes ["8", "1", "0"] and "10" becomes
        // ["10"].
        String[] release = Build.VERSION.RELEASE.split("\\.");

        int major = 0;
        int minor = 0;
        int patch = 0;

        // Strips non-digits from each segment before parsing, so only the digits of that segment
        // count.
        if (release.length > 0) {
            major = Integer.parseInt(release[0].replaceAll("[^0-9]", ""));
        }

        if (release.length > 1) {
            minor = Integer.parseInt(release[1].replaceAll("[^0-9]", ""));
        }

        if (release.length > 2) {
            patch = Integer.parseInt(release[2].replaceAll("[^0-9]", ""));
        }

        // Packs the version into one int with two decimal digits each for minor and patch. "8.1.0"
        // gives 80100, "9" gives 90000 and "10" gives 100000.
        int version = major * 10000 + minor * 100 + patch;

        // The positional parser runs only when the API level is at most 28 and the packed version
        // is below 100000, which means a major below 10. For example, API 28 with release "9"
        // gives 90000 and takes the legacy path. Everything else goes to the braced parser.
        parsingOk = (Build.VERSION.SDK_INT <= 28 && version < 100000) ? parseAndroidLegacy(value) : parseAndroidQ(value);
    }

    /**
     * Reads the readings by position and returns false at the first token that is not an integer
     * or falls outside its accepted range. Fields assigned before that point keep their values.
     */
    private boolean parseAndroidLegacy(String value) {
        // The API level decides which trailing positions exist and where they sit.
        int apiLevel = Build.VERSION.SDK_INT;
        String currentVersion = Build.VERSION.RELEASE;
        // Splits on single spaces. sp[0] is the "SignalStrength:" token, so the n-th reading sits
        // at sp[n].
        String[] sp = value.split(" ");

        // Each reading at sp[i] is read only when the array holds more than i+1 tokens, which
        // means at least one token must follow it.
        if (sp.length > 2) {
            try {
                int v = Integer.parseInt(sp[1]);
                // 99 is mapped to the sentinel before the range check, so it passes. Otherwise
                // only 0..31 is accepted.
                v = (v == 99) ? Integer.MAX_VALUE : v;

                if (v == Integer.MAX_VALUE || (v >= 0 && v <= 31)) {
                    mGsmSignalStrength = v;
                } else {
                    return false;
                }
            }
            catch (NumberFormatException ex) {
                return false;
            }
        }
        if (sp.length > 3) {
            try {
                int v = Integer.parseInt(sp[2]);
                v = (v == 99) ? Integer.MAX_VALUE : v;

                if (v == Integer.MAX_VALUE || (v >= 0 && v <= 7)) {
                    mGsmBitErrorRate = v;
                } else {
                    return false;
                }
            }
            catch (NumberFormatException ex) {
                return false;
            }
        }
        if (sp.length > 4) {
            try {
                int v = Integer.parseInt(sp[3]);

                // Nothing is remapped here. Only MAX_VALUE itself or -120..-1 is accepted.
                if (v == Integer.MAX_VALUE || (v >= -120 && v < 0)) {
                    mCdmaDbm = v;
                } else {
                    return false;
                }
            }
            catch (NumberFormatException ex) {
                return false;
            }
        }
        if (sp.length > 5) {
            try {
                int v = Integer.parseInt(sp[4]);
                // -200 becomes the sentinel. Otherwise only -24..0 is accepted.
                v = (v == -200) ? Integer.MAX_VALUE : v;

                if (v == Integer.MAX_VALUE || (v >= -24 && v <= 0)) {
                    mCdmaEcio = v;
                } else {
                    return false;
                }
            }
            catch (NumberFormatException ex) {
                return false;
            }
        }
        if (sp.length > 6) {
            try {
                int v = Integer.parseInt(sp[5]);

                if (v == Integer.MAX_VALUE || (v >= -120 && v < 0)) {
                    mEvdoDbm = v;
                } else {
                    return false;
                }
            }
            catch (NumberFormatException ex) {
                return false;
            }
        }
        if (sp.length > 7) {
            try {
                int v = Integer.parseInt(sp[6]);
                v = (v == -200) ? Integer.MAX_VALUE : v;

                if (v == Integer.MAX_VALUE || (v >= -24 && v <= 0)) {
                    mEvdoEcio = v;
                } else {
                    return false;
                }
            }
            catch (NumberFormatException ex) {
                return false;
            }
        }
        if (sp.length > 8) {
            try {
                int v = Integer.parseInt(sp[7]);
                // -1 becomes the sentinel. Otherwise only 0..8 is accepted.
                v = (v == -1) ? Integer.MAX_VALUE : v;

                if (v == Integer.MAX_VALUE || (v >= 0 && v <= 8)) {
                    mEvdoSnr = v;
                } else {
                    return false;
                }
            }
            catch (NumberFormatException ex) {
                return false;
            }
        }
        if (sp.length > 9) {
            try {
                int v = Integer.parseInt(sp[8]);
                // 99 becomes the sentinel. Otherwise only 0..96 is accepted.
                v = (v == 99) ? Integer.MAX_VALUE : v;

                if (v == Integer.MAX_VALUE || (v >= 0 && v <= 96)) {
                    mLteSignalStrength = v;
                } else {
                    return false;
                }
            }
            catch (NumberFormatException ex) {
                return false;
            }
        }
        if (sp.length > 10) {
            try {
                int v = Integer.parseInt(sp[9]);

                if (v == Integer.MAX_VALUE || (v >= -140 && v <= -44)) {
                    mLteRsrp = v;
                } else {
                    return false;
                }
            }
            catch (NumberFormatException ex) {
                return false;
            }
        }
        if (sp.length > 11) {
            try {
                int v = Integer.parseInt(sp[10]);

                if (v == Integer.MAX_VALUE || (v >= -20 && v <= -3)) {
                    mLteRsrq = v;
                } else {
                    return false;
                }
            }
            catch (NumberFormatException ex) {
                return false;
            }
        }
        if (sp.length > 12) {
            try {
                int v = Integer.parseInt(sp[11]);

                // Accepts -200..300 inclusive with no sentinel remapping.
                if (v == Integer.MAX_VALUE || (v >= -200 && v <= 300)) {
                    mLteRssnr = v;
                } else {
                    return false;
                }
            }
            catch (NumberFormatException ex) {
                return false;
            }
        }
        if (sp.length > 13) {
            try {
                // CQI is stored without a range check, so only a token that is not an integer
                // fails here.
                int v = Integer.parseInt(sp[12]);
                mLteCqi = v;
            }
            catch (NumberFormatException ex) {
                return false;
            }
        }

        // counter marks the last fixed position, so later readings shift with what the API level
        // includes. On API 28 the boost is at sp[13], TD-SCDMA at sp[14] and WCDMA at sp[15..17].
        // On API 24 or 25 there is no boost and TD-SCDMA sits at sp[13].
        int counter = 12;

        // API 26 and above insert the RSRP boost at sp[13]. It is stored with no range check.
        if (apiLevel >= 26) {
            counter = 13;

            if (sp.length > counter + 1) {
                try {
                    int v = Integer.parseInt(sp[counter]);
                    mLteRsrpBoost = v;
                }
                catch (NumberFormatException ex) {
                    return false;
                }
            }
        }

        // TD-SCDMA RSCP sits one past counter and is accepted in -120..-24.
        if (apiLevel >= 24) {
            if (sp.length > counter + 2) {
                try {
                    int v = Integer.parseInt(sp[counter + 1]);

                    if (v == Integer.MAX_VALUE || (v >= -120 && v <= -24)) {
                        mTdScdmaRscp = v;
                    } else {
                        return false;
                    }
                }
                catch (NumberFormatException ex) {
                    return false;
                }
            }

            // counter advances whether or not the token was present, so the WCDMA positions depend
            // only on the API level.
            counter++;
        }

        // API 28 adds three WCDMA readings after TD-SCDMA, at counter+1, counter+2 and counter+3.
        if (apiLevel >= 28) {
            if (sp.length > counter + 2) {
                try {
                    int v = Integer.parseInt(sp[counter + 1]);
                    v = (v == 99) ? Integer.MAX_VALUE : v;

                    if (v == Integer.MAX_VALUE || (v >= 0 && v <= 31)) {
                        mWcdmaSignalStrength = v;
                    } else {
                        return false;
                    }
                }
                catch (NumberFormatException ex) {
                    return false;
                }
            }

            if (sp.length > counter + 3) {
                try {
                    int v = Integer.parseInt(sp[counter + 2]);
                    // 255 becomes the sentinel. Otherwise only 0..96 is accepted.
                    v = (v == 255) ? Integer.MAX_VALUE : v;

                    if (v == Integer.MAX_VALUE || (v >= 0 && v <= 96)) {
                        mWcdmaRscpAsu = v;
                    } else {
                        return false;
                    }
                }
                catch (NumberFormatException ex) {
                    return false;
                }
            }

            if (sp.length > counter + 4) {
                try {
                    int v = Integer.parseInt(sp[counter + 3]);

                    if (v == Integer.MAX_VALUE || (v >= -120 && v <= -24)) {
                        mWcdmaRscp = v;
                    } else {
                        return false;
                    }
                }
                catch (NumberFormatException ex) {
                    return false;
                }
            }
        }

        // Reached when every token that was present passed its check. Trailing tokens that are
        // missing just leave sentinels.
        return true;
    }

    /**
     * Handles text shaped like "SignalStrength:{name=value,name=value,...}".
     */
    private boolean parseAndroidQ(String value) {
        String currentVersion = Build.VERSION.RELEASE;

        // The whole string must be wrapped in braces after the prefix. Because of the $ anchor,
        // the non-greedy group still runs to the final brace.
        if (!value.matches("^SignalStrength:\\{.*?\\}$")) {
            return false;
        }

        Pattern p = Pattern.compile("^SignalStrength:\\{(.*?)\\}$");
        Matcher m = p.matcher(value);

        if (!m.find()) {
            return false;
        }

        // Splits the inner text on commas, and each piece is then tested as name=value.
        String[] split = m.group(1).split(",");
        String currentTechnology = "";

        // If several primary= entries exist, the last one wins. Its value is kept exactly as
        // written, for example "CellSignalStrengthLte".
        for (String str : split) {
            if (str.matches("^primary=.*$")) {
                p = Pattern.compile("^primary=(.*?)$");
                m = p.matcher(str);

                if (m.find()) {
                    currentTechnology = m.group(1);
                }
            }
        }

        // Without a primary technology nothing is read. The method returns false and
        // mCurrentTechnology stays "unknown".
        if (currentTechnology.isEmpty()) {
            return false;
        }

        mCurrentTechnology = currentTechnology;

        for (String str: split) {
            // Looks for an entry whose name is "m" followed by letters and whose value starts with
            // the technology name and a colon, for example "mLte=CellSignalStrengthLte: rssi=-65
            // ...". The technology text is inserted into the regex as-is.
            if (str.matches("^(m[a-zA-Z]+)=" + currentTechnology + ":.*$")) {
                p = Pattern.compile("^(m[a-zA-Z]+)=(" + currentTechnology + ":.*)$");
                m = p.matcher(str);

                if (m.find()) {
                    // Only the first matching entry is parsed, and its result becomes this
                    // method's result. Group 2 still starts with the technology name.
                    return parseAndroidTechnology(currentTechnology, m.group(2));
                }
            }
        }

        // When no entry matches the primary technology, the method still succeeds with only
        // mCurrentTechnology set.
        return true;
    }

    /**
     * str starts with the technology name and a colon, and the name picks which set of keys is
     * read.
     */
    private boolean parseAndroidTechnology(String technology, String str) {
        // Skips the name, the colon and one more character. "CellSignalStrengthLte: rssi=-65" is
        // 21 characters of name plus 2, so reading starts at "rssi=-65".
        String subStr = str.substring(technology.length() + 2);
        String[] subSplit = subStr.split(" ");
        // Each match is a key of letters, "=", then the shortest value up to the next space or the
        // end. For example, "rssi=-65 rsrp=-95" yields (rssi, -65) and then (rsrp, -95).
        Pattern p = Pattern.compile("([a-zA-Z]+)=(.*?)( |$)");
        Matcher m = p.matcher(subStr);

        // Only the block whose name equals the technology runs its loop over the shared matcher.
        // Keys that block does not list are skipped.
        if (technology.equals("CellSignalStrengthNr")) {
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

        // LTE keys fill the same RSRP, RSRQ, RSSNR and CQI fields the positional path uses. RSSI
        // and timing advance are filled only here.
        if (technology.equals("CellSignalStrengthLte")) {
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

        if (technology.equals("CellSignalStrengthTdscdma")) {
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

        // For WCDMA, the "ss" key is stored as RSSI.
        if (technology.equals("CellSignalStrengthWcdma")) {
            while (m.find()) {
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

                // This runs after every key. Once both rscp and ecno have been seen, RSSI is
                // recomputed as rscp minus ecno and clamped to -113..-51, which overrides any ss
                // value. For example, -90 and -10 give -80, while -120 and -3 give -117, which
                // clamps to -113.
                if (mWcdmaEcno != Integer.MAX_VALUE && mWcdmaRscp != Integer.MAX_VALUE) {
                    mWcdmaRssi = mWcdmaRscp - mWcdmaEcno;
                    mWcdmaRssi = Math.max(-113, mWcdmaRssi);
                    mWcdmaRssi = Math.min(-51, mWcdmaRssi);
                }
            }
        }

        if (technology.equals("CellSignalStrengthCdma")) {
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

        // The GSM entry is read from the keys "rssi", "ber", "mTa" and "mLevel".
        if (technology.equals("CellSignalStrengthGsm")) {
            while (m.find()) {
                if (m.group(1).equals("rssi")) {
                    mGsmSignalStrength = Integer.parseInt(m.group(2));
                }
                if (m.group(1).equals("ber")) {
                    mGsmBitErrorRate = Integer.parseInt(m.group(2));
                }
                if (m.group(1).equals("mTa")) {
                    mGsmTimingAdvance = Integer.parseInt(m.group(2));            
                }
                if (m.group(1).equals("mLevel")) {
                    mGsmLevel = Integer.parseInt(m.group(2));            
                }
            }
        }

        // Once reached, the result is true. A technology name matching no block leaves every
        // reading at its sentinel.
        return true;
    }

    /**
     * @return the mCdmaDbm
     */
    public int getCdmaDbm() {
        return mCdmaDbm;
    }

    /**
     * @return the mCdmaEcio
     */
    public int getCdmaEcio() {
        return mCdmaEcio;
    }

    /**
     * @return the mCdmaLevel
     */
    public int getCdmaLevel() {
        // Filled only by the braced path, from the CDMA entry's level key.
        return mCdmaLevel;
    }

    /**
     * @return the mCurrentTechnology
     */
    public String getCurrentTechnology() {
        // Returns "unknown" unless the braced path found a primary= entry.
        return mCurrentTechnology;
    }

    /**
     * @return the mEvdoDbm
     */
    public int getEvdoDbm() {
        return mEvdoDbm;
    }

    /**
     * @return the mEvdoEcio
     */
    public int getEvdoEcio() {
        return mEvdoEcio;
    }

    /**
     * @return the mEvdoSnr
     */
    public int getEvdoSnr() {
        return mEvdoSnr;
    }

    /**
     * @return the mGsmBitErrorRate
     */
    public int getGsmBitErrorRate() {
        return mGsmBitErrorRate;
    }

    /**
     * @return the mGsmLevel
     */
    public int getGsmLevel() {
        return mGsmLevel;
    }

    /**
     * @return the mGsmSignalStrength
     */
    public int getGsmSignalStrength() {
        // On the positional path this is 0..31 or the sentinel. On the braced path it is the raw
        // rssi value, with no range check.
        return mGsmSignalStrength;
    }

    /**
     * @return the mGsmTimingAdvance
     */
    public int getGsmTimingAdvance() {
        // Filled only by the braced path, from the GSM mTa key.
        return mGsmTimingAdvance;
    }

    /**
     * @return the mLteCqi
     */
    public int getLteCqi() {
        return mLteCqi;
    }

    /**
     * @return the mLteLevel
     */
    public int getLteLevel() {
        return mLteLevel;
    }

    /**
     * @return the mLteRsrp
     */
    public int getLteRsrp() {
        return mLteRsrp;
    }

    /**
     * @return the mLteRsrpBoost
     */
    public int getLteRsrpBoost() {
        // Filled only by the positional path on API 26 and above.
        return mLteRsrpBoost;
    }

    /**
     * @return the mLteRsrq
     */
    public int getLteRsrq() {
        return mLteRsrq;
    }

    /**
     * @return the mLteRssi
     */
    public int getLteRssi() {
        return mLteRssi;
    }

    /**
     * @return the mLteRssnr
     */
    public int getLteRssnr() {
        return mLteRssnr;
    }

    /**
     * @return the mLteSignalStrength
     */
    public int getLteSignalStrength() {
        // Filled only by the positional path, from position 8.
        return mLteSignalStrength;
    }

    /**
     * @return the mLteTimingAdvance
     */
    public int getLteTimingAdvance() {
        return mLteTimingAdvance;
    }

    /**
     * @return the mNrCsiRsrp
     */
    public int getNrCsiRsrp() {
        return mNrCsiRsrp;
    }

    /**
     * @return the mNrCsiRsrq
     */
    public int getNrCsiRsrq() {
        return mNrCsiRsrq;
    }

    /**
     * @return the mNrCsiSinr
     */
    public int getNrCsiSinr() {
        return mNrCsiSinr;
    }

    /**
     * @return the mNrLevel
     */
    public int getNrLevel() {
        return mNrLevel;
    }

    /**
     * @return the mNrSsRsrp
     */
    public int getNrSsRsrp() {
        return mNrSsRsrp;
    }

    /**
     * @return the mNrSsRsrq
     */
    public int getNrSsRsrq() {
        return mNrSsRsrq;
    }

    /**
     * @return the mNrSsSinr
     */
    public int getNrSsSinr() {
        return mNrSsSinr;
    }

    /**
     * @return the mTdScdmaBer
     */
    public int getTdScdmaBer() {
        return mTdScdmaBer;
    }

    /**
     * @return the mTdScdmaLevel
     */
    public int getTdScdmaLevel() {
        return mTdScdmaLevel;
    }

    /**
     * @return the mTdScdmaRscp
     */
    public int getTdScdmaRscp() {
        return mTdScdmaRscp;
    }

    /**
     * @return the mTdScdmaRssi
     */
    public int getTdScdmaRssi() {
        return mTdScdmaRssi;
    }

    /**
     * @return the mWcdmaBer
     */
    public int getWcdmaBer() {
        return mWcdmaBer;
    }

    /**
     * @return the mWcdmaEcno
     */
    public int getWcdmaEcno() {
        return mWcdmaEcno;
    }

    /**
     * @return the mWcdmaLevel
     */
    public int getWcdmaLevel() {
        return mWcdmaLevel;
    }

    /**
     * @return the mWcdmaRscp
     */
    public int getWcdmaRscp() {
        return mWcdmaRscp;
    }

    /**
     * @return the mWcdmaRscpAsu
     */
    public int getWcdmaRscpAsu() {
        return mWcdmaRscpAsu;
    }

    /**
     * @return the mWcdmaRssi
     */
    public int getWcdmaRssi() {
        // Either the "ss" value or the clamped rscp minus ecno result, whichever was computed last
        // while parsing.
        return mWcdmaRssi;
    }

    /**
     * @return the mWcdmaSignalStrength
     */
    public int getWcdmaSignalStrength() {
        return mWcdmaSignalStrength;
    }

    /**
     * @return the parsingOk
     */
    public boolean isValid() {
        // False for null input, a wrong prefix, or a parser that returned false. Getters may still
        // return values filled before the failure.
        return parsingOk;
    }

    @Override
    public String toString() {
        // Unreported readings appear as 2147483647, the value of Integer.MAX_VALUE.
        return "[" + TAG + "] CurrentTechnology:" + mCurrentTechnology + " GsmSignalStrength:" + mGsmSignalStrength + " GsmBitErrorRate:" + mGsmBitErrorRate + " CdmaDbm:" + mCdmaDbm + " CdmaEcio:" + mCdmaEcio + " EvdoDbm:" + mEvdoDbm + " EvdoEcio:" + mEvdoEcio + " EvdoSnr:" + mEvdoSnr + " LteSignalStrength:" + mLteSignalStrength + " LteRsrp:" + mLteRsrp + " LteRssi:" + mLteRssi + " LteRssnr:" + mLteRssnr + " LteCqi:" + mLteCqi + " LteRsrpBoost:" + mLteRsrpBoost + " LteTimingAdvance:" + mLteTimingAdvance + " LteLevel:" + mLteLevel + " TdScdmaRscp:" + mTdScdmaRscp + " WcdmaSignalStrength:" + mWcdmaSignalStrength + " WcdmaRscpAsu:" + mWcdmaRscpAsu + " WcdmaRscp:" + mWcdmaRscp + " WcdmaBer:" + mWcdmaBer + " WcdmaRssi:" + mWcdmaRssi + " WcdmaEcno:" + mWcdmaEcno + " NrCsiRsrp:" + mNrCsiRsrp + " NrCsiRsrq:" + mNrCsiRsrq + " NrCsiSinr:" + mNrCsiSinr + " NrSsRsrp:" + mNrSsRsrp + " NrSsRsrq:" + mNrSsRsrq  + " NrSsSinr:" + mNrSsSinr + " NrLevel:" + mNrLevel;
    }
}
