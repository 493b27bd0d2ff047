/*
 * Encrypts and decrypts strings with AES/CBC/PKCS5Padding under a key derived from a fixed string,
 * and makes random IV strings. Each public method goes through one private helper, which builds a
 * fresh Cipher, initialises it with the key from getRaw and the caller's IV, and runs a single
 * doFinal. Encrypt results go through Base64.encodeBytes, and decrypt inputs go through
 * Base64.decode first. Every method is synchronized on the instance, so mCipher and mRaw are
 * touched by one thread at a time.
 */
package com.jaldenia.lib.engine;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

class SimpleStringCypher {
    /**
     * Holds the 32-byte SHA-256 digest of key and stays null until getRaw first succeeds.
     */
    private byte[] mRaw;
    private Cipher mCipher;
    static final String key = "YOUR_CIPHER_KEY_HERE";

    public SimpleStringCypher() {
    }

    /**
     * Returns null on any exception, such as an IV whose bytes are not 16 long, input rejected by
     * Base64.decode or bad padding, so callers must check for null.
     */
    private synchronized String CipherExec(String mValue, String ivValue, int mode) {
        try {
            mCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            SecretKeySpec mSpec = new SecretKeySpec(getRaw(), "AES");
            mCipher.init(mode, mSpec, new IvParameterSpec(ivValue.getBytes()));
            if (mode == javax.crypto.Cipher.ENCRYPT_MODE) {
                return new Base64().encodeBytes(mCipher.doFinal(mValue.getBytes()));
            } else {
                byte[] b = new Base64().decode(mValue.getBytes());
                return new String(mCipher.doFinal(b), "UTF-8");
            }
        } catch (Exception ignored) {
            return null;
        }
    }

    private synchronized String CipherExecByte(byte[] mValue, String ivValue, int mode) {
        try {
            mCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            SecretKeySpec mSpec = new SecretKeySpec(getRaw(), "AES");
            mCipher.init(mode, mSpec, new IvParameterSpec(ivValue.getBytes()));
            if (mode == javax.crypto.Cipher.ENCRYPT_MODE) {
                return new Base64().encodeBytes(mCipher.doFinal(mValue));
            } else {
                byte[] b = new Base64().decode(mValue);
                return new String(mCipher.doFinal(b), "UTF-8");
            }
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Works like CipherExecByte in decrypt mode but returns the raw plaintext bytes instead of a
     * UTF-8 string.
     */
    private synchronized byte[] CipherExecByte2(byte[] mValue, String ivValue) {
        try {
            mCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            SecretKeySpec mSpec = new SecretKeySpec(getRaw(), "AES");
            mCipher.init(javax.crypto.Cipher.DECRYPT_MODE, mSpec, new IvParameterSpec(ivValue.getBytes()));
            byte[] b = new Base64().decode(mValue);
            return mCipher.doFinal(b);
        } catch (Exception ignored) {
            return null;
        }
    }

    // The AES key is the SHA-256 digest of the key string, computed once.
    private synchronized byte[] getRaw() {
        if (mRaw == null) {
            try {
                MessageDigest md = MessageDigest.getInstance("SHA-256");
                // If SHA-256 were unavailable, mRaw would stay null and SecretKeySpec would then
                // throw, which the helpers turn into a null result.
                mRaw = md.digest(key.getBytes());
            } catch (NoSuchAlgorithmException ignored) {
            }
        }
        return mRaw;
    }

    public synchronized String encrypt(String mValue, String ivValue) {
        CipherExec(mValue, ivValue, javax.crypto.Cipher.ENCRYPT_MODE);
        return CipherExec(mValue, ivValue, javax.crypto.Cipher.ENCRYPT_MODE);
    }

    public synchronized String encrypt(byte[] mValue, String ivValue) {
        return CipherExecByte(mValue, ivValue, javax.crypto.Cipher.ENCRYPT_MODE);
    }

    public synchronized String decrypt(String mValue, String ivValue) {
        return CipherExec(mValue, ivValue, javax.crypto.Cipher.DECRYPT_MODE);
    }

    /**
     * mValue is Base64 text as returned by encrypt.
     */
    public synchronized byte[] decrypt2(String mValue, String ivValue) {
        return CipherExecByte2(mValue.getBytes(), ivValue);
    }

    /**
     * Decryption needs the same IV that was used for encryption; 16 ASCII characters encode as the
     * 16 bytes that AES needs for an IV.
     */
    public synchronized String generateIV() {
        String allowed = "abcedefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        int size = 16;
        return generateString(allowed, size);
    }

    public synchronized String generateString(String allowed, int size) {
        StringBuilder randomValue = new StringBuilder();
        Random r = new SecureRandom();
        char letter;
        int index;

        for (index = 0; index < size; ++index) {
            // nextInt gives each index from 0 to allowed.length()-1; an empty allowed string
            // throws, and a size of 0 returns "".
            letter = allowed.charAt(r.nextInt(allowed.length()));
            randomValue.append(letter);
        }

        return randomValue.toString();
    }
}
