/*
 * Combines int flags with bitwise OR and extracts fixed bit groups with AND masks.
 */
package android.bridge;

import android.annotation.SuppressLint;

/**
 * Bit-flag helpers.
 */
public final class FlagUtils {

    public static int combineFlags(int flags) {
        // Passing zeros leaves the flags unchanged: 5 | 0 | 0 is 5.
        return combineFlags(flags, 0, 0);
    }

    @SuppressLint("WrongConstant")
    public static int combineFlags(int first, int second, int third) {
        return first | second | third;
    }

    @SuppressLint("WrongConstant")
    public static int maskBits3To4(int flags) {
        // 0x18 keeps bits 3 and 4, so an input of 0x3F gives 0x18, which is 24.
        return flags & 0x18;
    }

    @SuppressLint("WrongConstant")
    public static int maskLow3Bits(int flags) {
        return flags & 7;
    }

    @SuppressLint("WrongConstant")
    public static int maskBit5(int flags) {
        return flags & 0x20;
    }
}
