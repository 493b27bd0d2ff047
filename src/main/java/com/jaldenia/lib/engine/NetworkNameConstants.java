/*
 * Lookup table from integer codes to name strings, built once in a static initializer; netName.get
 * returns null for a code that is not listed.
 */
package com.jaldenia.lib.engine;

import android.util.SparseArray;

class NetworkNameConstants {
    public static final SparseArray<String> netName = new SparseArray<>();

    static {
        netName.append(20801, "Orange");
        netName.append(20802, "Orange ZB");
        netName.append(20810, "SFR");
        netName.append(20811, "SFR");
        netName.append(20812, "SFR ZB");
        netName.append(20814, "Free");
        netName.append(20815, "Free");
        netName.append(20820, "Bouygues");
        netName.append(20821, "Bouygues");
        netName.append(20888, "Bouygues ZB");
        netName.append(20823, "Omea");
        netName.append(20824, "Mobiqui");
        netName.append(20825, "Lyca");
        netName.append(20826, "NRJ");
        netName.append(64700, "Orange OI");
        netName.append(64702, "Outremer OI");
        netName.append(64710, "SFR OI");
        netName.append(34020, "Digicel AF");
        netName.append(34001, "Orange AF");
        netName.append(34002, "Outremer AF");
        netName.append(74201, "Orange GF");
        netName.append(54720, "Vini");
        netName.append(30801, "St Pierre");
        netName.append(20601, "Belgacom");
        netName.append(20620, "KPN Orange");
        netName.append(20610, "Mobistar");
        netName.append(22803, "Orange SW");
        netName.append(22802, "Sunrise");
        netName.append(22801, "Swisscom");
    }

    public NetworkNameConstants() {
    }
}
