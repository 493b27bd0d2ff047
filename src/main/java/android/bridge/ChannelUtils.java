/*
 * Static helpers that build concurrency counters, look up the UTC time zone and complete the
 * future-style read and write results of an AsynchronousTlsChannel with a byte count.
 */
package android.bridge;

import android.icu.util.TimeZone;

import java.util.concurrent.atomic.LongAccumulator;
import java.util.concurrent.atomic.LongAdder;

import tlschannel.async.AsynchronousTlsChannel;

public final class ChannelUtils {
   public static LongAccumulator newLongAccumulator(AccumulatorFunction function) {
      // The accumulator starts from 0, so function must treat 0 as its neutral value.
      return new LongAccumulator(function, 0L);
   }

   public static LongAdder newLongAdder() {
      return new LongAdder();
   }

   public static void noOp() {
   }

   public static TimeZone getUtcTimeZone() {
      // The zone comes from android.icu.util.TimeZone, not java.util.TimeZone.
      return TimeZone.getTimeZone("UTC");
   }

   public static void completeRead(AsynchronousTlsChannel.FutureReadResult result, Integer bytes) {
      // Both completers pass the boxed byte count to the result's complete method unchanged.
      result.complete(bytes);
   }

   public static void completeWrite(AsynchronousTlsChannel.FutureWriteResult result, Integer bytes) {
      result.complete(bytes);
   }
}
