/*
 * Derives a repeatable UUID from a string, so the same name always maps to the same UUID.
 */
package com.jaldenia.lib.engine;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

class StringsUtils {

    /**
     * Name-based UUID (version 5, SHA-1, RFC 4122) of the name in the nil namespace.
     */
    public static UUID generateUuidV5(String name) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            md.update(new byte[16]);
            byte[] hash = md.digest(name.getBytes(StandardCharsets.UTF_8));
            // Stamps version 5 into the high nibble of byte 6, so 0xAB becomes 0x5B; byte 8 gets
            // the variant bits 10, so 0xFF becomes 0xBF.
            hash[6] = (byte) ((hash[6] & 0x0f) | 0x50);
            hash[8] = (byte) ((hash[8] & 0x3f) | 0x80);
            // SHA-1 gives 20 bytes, and only the first 16 form the UUID.
            ByteBuffer buffer = ByteBuffer.wrap(hash, 0, 16);
            return new UUID(buffer.getLong(), buffer.getLong());
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
