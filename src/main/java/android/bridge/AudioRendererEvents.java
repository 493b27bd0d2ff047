/*
 * Static callback bodies for an AudioRendererEventListener, each taking the listener first. Only
 * the detailed format-change method acts: it reaches the listener's one-argument
 * onAudioInputFormatChanged, while every other method returns without calling the listener.
 */
package android.bridge;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.audio.AudioRendererEventListener;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.decoder.DecoderReuseEvaluation;

/** AudioRendererEventListener callback bodies; all but the detailed format change are no-ops. */
public final class AudioRendererEvents {

    public static void onAudioEnabled(AudioRendererEventListener listener, DecoderCounters counters) {
    }

    public static void onAudioDecoderInitialized(AudioRendererEventListener listener, String decoder,
                                          long initMs, long now) {
    }

    public static void onAudioDisabled(AudioRendererEventListener listener, DecoderCounters counters) {
    }

    /**
     * Kept as an empty body; it does not forward the format, unlike the detailed variant below.
     */
    @Deprecated
    public static void onAudioInputFormatChangedLegacy(AudioRendererEventListener listener, Format format) {
    }

    /**
     * The reuse evaluation may be null and is dropped either way, so a listener only ever learns
     * the new format, never whether the decoder was reused.
     */
    public static void onAudioInputFormatChangedDetailed(AudioRendererEventListener listener, Format format,
                                                  @Nullable DecoderReuseEvaluation evaluation) {
        listener.onAudioInputFormatChanged(format);
    }

    public static void onSkipSilenceEnabledChangedListener(AudioRendererEventListener listener, boolean enabled) {
    }

    public static void onAudioSinkUnderrun(AudioRendererEventListener listener, long bufferSize) {
    }

    public static void onAudioSinkError(AudioRendererEventListener listener, Exception exception) {
    }

    public static void onAudioDecoderReleased(AudioRendererEventListener listener, String decoder) {
    }

    /**
     * Empty like the others; the buffer size, duration and elapsed time are discarded.
     */
    public static void onAudioUnderrun(AudioRendererEventListener listener, int bufferSize, long bufferMs, long elapsedMs) {
    }
}
