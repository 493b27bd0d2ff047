/*
 * Static adapters over LoadErrorHandlingPolicy. The two getters unpack a LoadErrorInfo into data
 * type, load duration, exception and error count, and pass these to the policy's matching
 * four-argument method. The legacy forms that take those values directly always throw
 * UnsupportedOperationException. setMinimumRetryDelayMs has an empty body, so it has no effect.
 */
package android.bridge;

import com.google.android.exoplayer2.upstream.LoadErrorHandlingPolicy;

import java.io.IOException;

public final class LoadErrorPolicyHelper {
  public static void setMinimumRetryDelayMs(LoadErrorHandlingPolicy policy, long minRetryDelayMs) {
  }

  @Deprecated
  public static long blacklistDurationMsLegacy(
      LoadErrorHandlingPolicy policy, int dataType, long loadDurationMs, IOException exception, int errorCount) {
    throw new UnsupportedOperationException();
  }

  public static long getBlacklistDurationMs(
      LoadErrorHandlingPolicy policy, LoadErrorHandlingPolicy.LoadErrorInfo loadErrorInfo) {
    // Returns the policy's result unchanged. loadErrorInfo, with its mediaLoadData and
    // loadEventInfo, must be non-null, or this line throws NullPointerException.
    return policy.getBlacklistDurationMsFor(
        loadErrorInfo.mediaLoadData.dataType,
        loadErrorInfo.loadEventInfo.loadDurationMs,
        loadErrorInfo.exception,
        loadErrorInfo.errorCount);
  }

  @Deprecated
  public static long retryDelayMsLegacy(
      LoadErrorHandlingPolicy policy, int dataType, long loadDurationMs, IOException exception, int errorCount) {
    throw new UnsupportedOperationException();
  }

  public static long getRetryDelayMs(
      LoadErrorHandlingPolicy policy, LoadErrorHandlingPolicy.LoadErrorInfo loadErrorInfo) {
    // Same unpacking as getBlacklistDurationMs; the retry delay comes straight from the policy.
    return policy.getRetryDelayMsFor(
        loadErrorInfo.mediaLoadData.dataType,
        loadErrorInfo.loadEventInfo.loadDurationMs,
        loadErrorInfo.exception,
        loadErrorInfo.errorCount);
  }
}
