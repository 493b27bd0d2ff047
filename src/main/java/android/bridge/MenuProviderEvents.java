/*
 * Static defaults for the menu creation and preparation callbacks of a MenuProvider; both bodies
 * are empty and leave the menu untouched.
 */
package android.bridge;

import android.view.Menu;

import androidx.annotation.NonNull;
import androidx.core.view.MenuProvider;

public final class MenuProviderEvents {
   public static void onCreateMenu(MenuProvider provider, @NonNull Menu menu) {
   }

   public static void onPrepareMenu(MenuProvider provider, @NonNull Menu menu) {
   }
}
