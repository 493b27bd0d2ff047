package com.jaldenia.lib.engine;

/** @hide */
class JaldeniaLatencyProtocolTypeMother {
    /**
     * No latency protocol ("none")
     */
    public static final int JaldeniaLatencyProtocolNone = 4100;

    /**
     * Latency over TCP ("tcp-oc")
     */
    public static final int JaldeniaLatencyProtocolTcpOc = 4101;

    /**
     * Latency over TCP ("tcp-ec")
     */
    public static final int JaldeniaLatencyProtocolTcpEc = 4102;

    public JaldeniaLatencyProtocolTypeMother() {
    }

    ////////////////////////////////
    //// API
    ////////////////////////////////

    public static String getStringOfType(int type) {
        // Any unknown code maps to "none", so the result is never null.
        switch (type) {
            case JaldeniaLatencyProtocolTcpOc:
                return "tcp-oc";

            case JaldeniaLatencyProtocolTcpEc:
                return "tcp-ec";

            case JaldeniaLatencyProtocolNone:
            default:
                return "none";
        }
    }

    public static int getTypeOfString(String type) {
        // Matching is exact and case-sensitive. Unknown strings map to JaldeniaLatencyProtocolNone,
        // and a null argument throws NullPointerException from the switch.
        switch (type) {
            case "tcp-oc":
                return JaldeniaLatencyProtocolTcpOc;

            case "tcp-ec":
                return JaldeniaLatencyProtocolTcpEc;

            case "none":
            default:
                return JaldeniaLatencyProtocolNone;
        }
    }
}
