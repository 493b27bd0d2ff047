package com.jaldenia.lib.watcher;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Gestion de (dé)chiffrement des chaines de caractères grâce à l’agorithme AES en mode CBC avec un certain padding
 */
class SimpleStringCypher  {
    private Cipher mCipher;
    private byte[] mRaw;


    /**
     * Constructeur.
     */
    public SimpleStringCypher() {
    }



    /**
     * Execute le (dé)chiffrement de txt par l’agorithme AES
     */
    private synchronized String CipherExec(String txt, String iv, int mode) {

        try {
            mCipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

            SecretKeySpec skeySpec = new SecretKeySpec(getRaw(), "AES");

            mCipher.init(mode, skeySpec, new IvParameterSpec(iv.getBytes()));

            if (mode == Cipher.ENCRYPT_MODE) {
                byte[] encrypted = mCipher.doFinal(txt.getBytes());
                return new Base64().encodeBytes(encrypted);
            } else {
                Base64 b64 = new Base64();
                byte[] encrypted = mCipher.doFinal(b64.decode(txt.getBytes()));
                return new String(encrypted, "UTF-8");
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Accesseur en lecture de mRaw (byte[])<br>
     * La valeur mRaw provient d’un hashage, voir l’algorithme SHA-256
     */
    private synchronized byte[] getRaw() {

        if (mRaw == null) {
            MessageDigest digest;
            try {
                digest = MessageDigest.getInstance("SHA-256");

                mRaw = digest.digest("CIPHER_PASSPHRASE_PLACEHOLDER".getBytes());
            } catch (NoSuchAlgorithmException e) {

            }
        }
        return mRaw;
    }

    /**
     * Déchiffre la chaîne de caractères “encrypted”, avec le vecteur d’initialisation iv, grâce à l’agorithme AES en mode CBC avec un certain padding.<br>
     * Son contraire est encrypt.
     * @return cf CipherExec
     */
    public synchronized String decrypt(String encrypted, String iv) {
        return CipherExec(encrypted, iv, Cipher.DECRYPT_MODE);
    }

    /**
     * Chiffre la chaîne de caractères “s”, avec le vecteur d’initialisation iv, grâce à l’agorithme AES en mode CBC avec un certain padding.<br>
     * Son contraire est decrypt.
     * @return cf CipherExec
     */
    public synchronized String encrypt(String s, String iv) {
        CipherExec(s, iv, Cipher.ENCRYPT_MODE);
        return CipherExec(s, iv, Cipher.ENCRYPT_MODE);
    }

    /**
     * Génère un vecteur d’initialisation aléatoire de 16 caractères.
     * @return chaine générée
     */
    public synchronized String generateIV() {

        return generateString("abcedefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789", 16);
    }
    /**
     * Génère une chaîne aléatoire de length caractères tirés de text.
     * @return chaine générée
     */
    public synchronized String generateString(String text, int length) {
        SecureRandom rng = new SecureRandom();
        char[] token = new char[length];
        for (int i = 0; i < length; i++) {
            token[i] = text.charAt(rng.nextInt(text.length()));
        }
        return new String(token);
    }

}
