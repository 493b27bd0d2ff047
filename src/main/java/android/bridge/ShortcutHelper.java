/*
 * Forwards a raw list of shortcuts to ShortcutManager.addDynamicShortcuts unchanged, without
 * checking element types.
 */
package android.bridge;

import android.content.pm.ShortcutManager;

import java.util.List;

public final class ShortcutHelper {

    public static void addDynamicShortcuts(ShortcutManager shortcutManager, List list) {
        shortcutManager.addDynamicShortcuts(list);
    }
}
