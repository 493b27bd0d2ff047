/*
 * Static wrappers over AtomicInteger accumulation, CompletableFuture creation and completion,
 * MediaCodec crypto patterns and system pointer icons.
 */
package android.bridge;

import android.content.Context;
import android.media.MediaCodec;
import android.view.PointerIcon;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Helpers for atomic accumulation, futures, crypto patterns and pointer icons.
 */
public final class MiscApi {

    public static void accumulateOne(AtomicInteger counter, TlsGroupIntOperator op) {
        // accumulateAndGet calls op.applyAsInt(current, 1) and may call it again if another thread
        // changes the counter first, so the operator must be free of side effects.
        counter.accumulateAndGet(1, op);
    }

    public static void accumulateFour(AtomicInteger counter, TlsGroupIntOperator op) {
        counter.accumulateAndGet(4, op);
    }

    public static CompletableFuture completedFutureZero() {
        // The future is already done, holding Integer 0, so get() returns without blocking.
        return CompletableFuture.completedFuture(0);
    }

    public static void completeFutureExceptionally(CompletableFuture future, Throwable cause) {
        // Has no effect if the future was already completed.
        future.completeExceptionally(cause);
    }

    public static MediaCodec.CryptoInfo.Pattern newPattern(int blocksToEncrypt, int blocksToSkip) {
        return new MediaCodec.CryptoInfo.Pattern(blocksToEncrypt, blocksToSkip);
    }

    public static PointerIcon getSystemPointerIcon(Context context) {
        // 1002 is the hand pointer type.
        return PointerIcon.getSystemIcon(context, 1002);
    }

    public static void noOp() {
    }
}
