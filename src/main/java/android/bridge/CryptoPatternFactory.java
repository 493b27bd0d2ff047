/*
 * Returns a fresh MediaCodec.CryptoInfo.Pattern whose encrypt and skip block counts are both zero.
 */
package android.bridge;

import android.media.MediaCodec;

public final class CryptoPatternFactory {

    public static MediaCodec.CryptoInfo.Pattern createCryptoPattern() {
        return new MediaCodec.CryptoInfo.Pattern(0, 0);
    }
}
