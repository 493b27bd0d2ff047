package android.bridge;

import com.google.android.exoplayer2.audio.AudioSink;

/**
 * No-op default handlers for {@code AudioSink.Listener} callbacks.
 */
public final class AudioSinkListenerStubs {

    /**
     * Every handler in this class ignores all of its arguments, including exceptions and values.
     */
    public static void onException(AudioSink.Listener listener, Exception exception) {
        // Empty stub.
    }

    public static void onPositionDiscontinuity(AudioSink.Listener listener) {
        // Empty stub.
    }

    /**
     * The long value is neither stored nor checked.
     */
    public static void onTimeUpdate(AudioSink.Listener listener, long value) {
        // Empty stub.
    }

    public static void onDelayUpdate(AudioSink.Listener listener, long value) {
        // Empty stub.
    }
}
