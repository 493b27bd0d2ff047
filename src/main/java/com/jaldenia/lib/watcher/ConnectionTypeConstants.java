/*
 * Holds two code sets: TYPE_ connection types from -1 to 11 with TYPE_DEFAULT 0, and CELL_
 * generation numbers with 0 as unknown.
 */
package com.jaldenia.lib.watcher;

interface ConnectionTypeConstants {

    int TYPE_NONE = -1;

    int TYPE_GSM = 1;
    int TYPE_WIFI = 2;
    int TYPE_3G = 3;
    int TYPE_EDGE = 4;
    int TYPE_GPRS = 5;
    int TYPE_3GP = 6;
    int TYPE_3GPP = 7;
    int TYPE_4G = 8;
    int TYPE_ETHERNET = 9;
    int TYPE_4GCA = 10;
    int TYPE_5G = 11;

    int TYPE_DEFAULT = 0;

    int CELL_UNKNOWN = 0;
    int CELL_2G = 2;
    int CELL_3G = 3;
    int CELL_4G = 4;
    int CELL_5G = 5;
}
