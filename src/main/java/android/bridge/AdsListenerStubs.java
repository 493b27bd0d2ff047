/*
 * Supplies do-nothing bodies for the four EventListener callbacks, each taking the listener as its
 * first argument followed by that callback's own arguments.
 */
package android.bridge;

import com.google.android.exoplayer2.source.ads.AdPlaybackState;
import com.google.android.exoplayer2.source.ads.AdsLoader;
import com.google.android.exoplayer2.source.ads.AdsMediaSource;
import com.google.android.exoplayer2.upstream.DataSpec;

/**
 * No-op default handlers for {@code AdsLoader.EventListener} callbacks.
 */
public final class AdsListenerStubs {

    /**
     * Ignores the listener, so calling this has no effect.
     */
    public static void onAdsLoaderIdle(AdsLoader.EventListener listener) {
        // Empty stub.
    }

    /**
     * Both the exception and its DataSpec are ignored, so any load error passed here is dropped.
     */
    public static void onAdLoadError(AdsLoader.EventListener listener, AdsMediaSource.AdLoadException exception, DataSpec dataSpec) {
        // Empty stub.
    }

    public static void onAdPlaybackStateUpdated(AdsLoader.EventListener listener, AdPlaybackState adPlaybackState) {
        // Empty stub.
    }

    public static void onAdsLoaderReleased(AdsLoader.EventListener listener) {
        // Empty stub.
    }
}
