/*
 * Static methods that each take an AudioListener and one event value, then return at once without
 * touching the listener, so calling any of them changes nothing.
 */
package android.bridge;

import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.audio.AudioListener;

/** No-op AudioListener callbacks. */
public final class AudioListenerEvents {

    public static void onAudioAttributesChanged(AudioListener listener, AudioAttributes attributes) {
    }

    public static void onVolumeChanged(AudioListener listener, float volume) {
    }

    public static void onAudioSessionIdChanged(AudioListener listener, int audioSessionId) {
    }

    public static void onSkipSilenceEnabledChanged(AudioListener listener, boolean skipSilenceEnabled) {
    }
}
