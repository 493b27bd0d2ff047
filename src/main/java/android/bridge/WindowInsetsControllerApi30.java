/*
 * Turns off the light status-bar and light navigation-bar appearance on a window's insets
 * controller.
 */
package android.bridge;

import android.view.WindowInsetsController;

public final class WindowInsetsControllerApi30 {

    public static void clearSystemBarsAppearance(WindowInsetsController controller) {
        // Passing zero with this mask clears only these two flags and leaves other appearance bits
        // unchanged.
        controller.setSystemBarsAppearance(0,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                        | WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
    }

}
