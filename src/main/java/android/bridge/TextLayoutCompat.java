/*
 * Wraps a UiModeManager lookup, StaticLayout.Builder creation and two builder setters in static
 * methods.
 */
package android.bridge;

import android.app.UiModeManager;
import android.content.Context;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.text.TextPaint;

/** Static wrappers for {@code UiModeManager} lookup and {@code StaticLayout.Builder} calls. */
public final class TextLayoutCompat {

    public static StaticLayout.Builder obtainLayoutBuilder(CharSequence text, int end, TextPaint paint, int width) {
        // The text range always starts at 0 and stops before index end, so the layout covers the
        // first end characters.
        return StaticLayout.Builder.obtain(text, 0, end, paint, width);
    }

    public static Object getUiModeManager(Context context) {
        // Returned as Object, and it may be null if the context provides no such service.
        return context.getSystemService(UiModeManager.class);
    }

    public static void setTextDirection(StaticLayout.Builder builder, TextDirectionHeuristic direction) {
        builder.setTextDirection(direction);
    }

    public static void setMaxLines(StaticLayout.Builder builder, int maxLines) {
        builder.setMaxLines(maxLines);
    }
}
