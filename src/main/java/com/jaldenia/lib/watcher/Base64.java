package com.jaldenia.lib.watcher;

/**
 * Standard Base64 (RFC 4648) text for the cipher.
 */
class Base64 {

    public String encodeBytes(byte[] source) {
        return java.util.Base64.getEncoder().encodeToString(source);
    }

    public byte[] decode(byte[] source) {
        return java.util.Base64.getMimeDecoder().decode(source);
    }
}
