/*
 * Static wrappers that create a WindowInsets.Builder, empty or seeded from existing insets, and
 * set its tappable element insets and display cutout.
 */
package android.bridge;

import android.graphics.Insets;
import android.view.DisplayCutout;
import android.view.WindowInsets;

public final class WindowInsetsBuilderApi {

    public static WindowInsets.Builder newWindowInsetsBuilder() {
        return new WindowInsets.Builder();
    }

    public static WindowInsets.Builder copyWindowInsetsBuilder(WindowInsets insets) {
        // The builder starts with every value of the given insets, so only changed fields need
        // setting.
        return new WindowInsets.Builder(insets);
    }

    public static void setTappableElementInsets(WindowInsets.Builder builder, Insets insets) {
        builder.setTappableElementInsets(insets);
    }

    public static void setDisplayCutout(WindowInsets.Builder builder, DisplayCutout cutout) {
        builder.setDisplayCutout(cutout);
    }
}
