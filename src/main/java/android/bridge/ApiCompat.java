/*
 * Wraps single calls on NotificationChannel, CompletionHandler, Configuration and TextView in
 * static methods, each forwarding its arguments to one platform or NIO call with some values
 * fixed.
 */
package android.bridge;

import android.app.NotificationChannel;
import android.content.res.Configuration;
import android.widget.TextView;

import java.nio.channels.CompletionHandler;

/**
 * Static wrappers around newer Android and NIO API calls.
 */
public final class ApiCompat {

    public static void noop() {
    }

    public static void disableLights(NotificationChannel channel) {
        channel.enableLights(false);
    }

    public static void clearSound(NotificationChannel channel) {
        channel.setSound(null, null);
    }

    public static void disableVibration(NotificationChannel channel) {
        channel.enableVibration(false);
    }

    public static void completeWithInt(CompletionHandler handler, Object attachment) {
        // The 0 is boxed to an Integer, so this suits handlers whose result type is Integer; a
        // handler typed for Long would get a ClassCastException when it uses the result.
        handler.completed(0, attachment);
    }

    public static void completeWithLong(CompletionHandler handler, Object attachment) {
        // Same as completeWithInt, but the result is boxed as a Long zero.
        handler.completed(0L, attachment);
    }

    public static NotificationChannel createActiveMappingChannel() {
        // Creates a new channel on each call with a fixed id, a fixed name and importance level 3;
        // nothing here registers it with a NotificationManager.
        return new NotificationChannel("JALDENIA_AM", "ACTIVE_MAPPING", 3);
    }

    public static void setColorMode(Configuration configuration, int colorMode) {
        configuration.colorMode = colorMode;
    }

    // sizes are given in the default unit (0)
    public static void setAutoSizeUniform(TextView view, int minSize, int maxSize, int stepGranularity) {
        view.setAutoSizeTextTypeUniformWithConfiguration(minSize, maxSize, stepGranularity, 0);
    }

    public static void setFontVariationSettings(TextView view, String settings) {
        view.setFontVariationSettings(settings);
    }

    public static void setAutoSizePresetSizes(TextView view, int[] presetSizes) {
        view.setAutoSizeTextTypeUniformWithPresetSizes(presetSizes, 0);
    }
}
