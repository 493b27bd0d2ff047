/*
 * Static helpers that read RGB components from a Color, create, copy and abandon audio focus
 * requests, and construct java.nio channel exceptions, plus two empty methods.
 */
package android.bridge;

import android.graphics.Color;
import android.media.AudioFocusRequest;
import android.media.AudioManager;

import java.nio.channels.InterruptedByTimeoutException;
import java.nio.channels.ReadPendingException;
import java.nio.channels.ShutdownChannelGroupException;
import java.nio.channels.WritePendingException;

/** Color components, audio focus requests and channel exception helpers. */
public final class PlatformApiHelper {

    public static float getRed(Color color) {
        // Component indexes follow the color's model: in RGB spaces 0, 1 and 2 are red, green and
        // blue, while other models give them other meanings.
        return color.getComponent(0);
    }

    public static float getGreen(Color color) {
        return color.getComponent(1);
    }

    public static float getBlue(Color color) {
        return color.getComponent(2);
    }

    public static void abandonFocus(AudioManager audioManager, AudioFocusRequest request) {
        audioManager.abandonAudioFocusRequest(request);
    }

    public static AudioFocusRequest.Builder createAudioFocusBuilder(int focusGain) {
        return new AudioFocusRequest.Builder(focusGain);
    }

    public static AudioFocusRequest.Builder copyAudioFocusBuilder(AudioFocusRequest request) {
        // Starts from the existing request's settings, so callers can change one field without
        // rebuilding the rest.
        return new AudioFocusRequest.Builder(request);
    }

    public static void noOp() {
    }

    public static void otherNoOp() {
    }

    public static InterruptedByTimeoutException newInterruptedByTimeout() {
        // Each exception helper only constructs the exception; callers must throw it themselves.
        return new InterruptedByTimeoutException();
    }

    public static ReadPendingException newReadPending() {
        return new ReadPendingException();
    }

    public static ShutdownChannelGroupException newShutdownChannelGroup() {
        return new ShutdownChannelGroupException();
    }

    public static WritePendingException newWritePending() {
        return new WritePendingException();
    }
}
