/*
 * Collects crypto settings as static finals: PV_KEY and WS_KEYID, SHA-256, AES with
 * AES/CBC/PKCS5Padding, UTF-8, a 16-byte IV length and IV_STRING.
 */
package com.jaldenia.lib.watcher;

class CryptoConstants {

    /**
     * Private key
     */
    final static String PV_KEY = "<PV_KEY_PLACEHOLDER>";

    /**
     * Key id
     */
    final static int WS_KEYID = 11;

    final static String MESSAGE_DIGEST = "SHA-256";

    final static String KEY_FORMAT = "AES";

    final static String CIPHER_ALGORITHM = "AES/CBC/PKCS5Padding";

    final static String RETURN_ENCODE = "UTF-8";

    /**
     * 16 bytes is the AES block size, which CBC requires for its IV.
     */
    final static int IV_LEN = 16;

    final static String IV_STRING = "abcedefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

    public CryptoConstants() {
    }
}
