/*
 * Static wrappers over three platform calls: marking a view as an accessibility heading, starting
 * a PrecomputedText parameter builder from a paint, and opening a named cursor window.
 */
package android.bridge;

import android.database.CursorWindow;
import android.text.PrecomputedText;
import android.text.TextPaint;
import android.view.View;

public final class Api28Helper {
    public static void setHeading(View view) {
        view.setAccessibilityHeading(true);
    }

    public static PrecomputedText.Params.Builder newParamsBuilder(TextPaint textPaint) {
        return new PrecomputedText.Params.Builder(textPaint);
    }

    public static CursorWindow createStringTableWindow() {
        // 5242880 bytes is 5 × 1024 × 1024, a 5 MiB window.
        return new CursorWindow("StringTable", 5242880L);
    }
}
