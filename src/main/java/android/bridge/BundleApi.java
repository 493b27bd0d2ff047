/*
 * Thin static wrappers: a boolean flag stored in a PersistableBundle, playback-state extras, and
 * accessibility traversal order between a node and a view.
 */
package android.bridge;

import android.media.session.PlaybackState;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

/** Bundle, playback state and accessibility traversal helpers. */
public final class BundleApi {

    public static void putExtraLongLived(PersistableBundle bundle, boolean value) {
        bundle.putBoolean("extraLongLived", value);
    }

    public static boolean getExtraLongLived(PersistableBundle bundle) {
        // An absent key reads back as false, the Bundle default.
        return bundle.getBoolean("extraLongLived");
    }

    public static void setExtras(PlaybackState.Builder builder, Bundle bundle) {
        builder.setExtras(bundle);
    }

    public static void setTraversalAfter(View view, AccessibilityNodeInfo node) {
        // The node is visited after the given view in traversal; the helper takes the view first
        // and the node second.
        node.setTraversalAfter(view);
    }

    public static void setTraversalBefore(View view, AccessibilityNodeInfo node) {
        node.setTraversalBefore(view);
    }
}
