/*
 * Static wrappers that set per-type insets and visibility on a WindowInsets.Builder, and toggle
 * light status or navigation bar appearance through a WindowInsetsController.
 */
package android.bridge;

import android.graphics.Insets;
import android.view.WindowInsets;
import android.view.WindowInsetsController;

/** Helpers for WindowInsetsController and WindowInsets.Builder. */
public final class WindowInsetsApi {

    public static void setInsets(WindowInsets.Builder builder, int type, Insets insets) {
        builder.setInsets(type, insets);
    }

    public static void setInsetsIgnoringVisibility(WindowInsets.Builder builder, int type, Insets insets) {
        // These insets hold even when the bars of that type are hidden.
        builder.setInsetsIgnoringVisibility(type, insets);
    }

    public static void setVisible(WindowInsets.Builder builder, int type, boolean visible) {
        builder.setVisible(type, visible);
    }

    public static void setLightStatusBars(WindowInsetsController controller) {
        // setSystemBarsAppearance(appearance, mask) changes only the bits in mask, so passing the
        // flag as both sets it and leaves all other appearance bits as they were.
        controller.setSystemBarsAppearance(
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
    }

    public static void clearLightStatusBars(WindowInsetsController controller) {
        // With the flag in the mask and 0 as appearance, only that bit is cleared.
        controller.setSystemBarsAppearance(0,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
    }

    public static void setLightNavigationBars(WindowInsetsController controller) {
        controller.setSystemBarsAppearance(
                WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS,
                WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
    }

    public static void clearLightNavigationBars(WindowInsetsController controller) {
        controller.setSystemBarsAppearance(0,
                WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
    }

}
