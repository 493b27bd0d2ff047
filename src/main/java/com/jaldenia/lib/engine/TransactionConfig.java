/*
 * Holds the connect and read timeouts, in milliseconds, that Transaction applies to connections.
 */
package com.jaldenia.lib.engine;

class TransactionConfig {
    // Timeouts (in milliseconds) ;
    public static final int CONNECTION_TIMEOUT = 5000,
            SO_TIMEOUT = 10000;

    public static String ENCODING_RESPONSE = "UTF-8";

    public TransactionConfig() {

    }
}
