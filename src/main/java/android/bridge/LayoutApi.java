/*
 * Static wrappers for saving CoordinatorLayout styleable attribute data, building touch delegate
 * info, binding a service with an executor, and setting an audio capture policy.
 */
package android.bridge;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.TypedArray;
import android.media.AudioAttributes;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import java.util.Map;
import java.util.concurrent.Executor;

/**
 * CoordinatorLayout attribute data, accessibility, audio attribute and service binding helpers.
 */
public final class LayoutApi {

    public static void saveAttributeDataStart(CoordinatorLayout layout, Context context, int[] attrs, AttributeSet attrSet, TypedArray attrArray, int defStyleAttr) {
        // Records the style attribute with zero as the style resource; the End variant below does
        // the reverse.
        layout.saveAttributeDataForStyleable(context, attrs, attrSet, attrArray, defStyleAttr, 0);
    }

    public static void saveAttributeDataEnd(CoordinatorLayout layout, Context context, int[] attrs, AttributeSet attrSet, TypedArray attrArray, int defStyleRes) {
        // Zero style attribute with a real style resource, the mirror of saveAttributeDataStart.
        layout.saveAttributeDataForStyleable(context, attrs, attrSet, attrArray, 0, defStyleRes);
    }

    public static AccessibilityNodeInfo.TouchDelegateInfo newTouchDelegateInfo(Map delegates) {
        return new AccessibilityNodeInfo.TouchDelegateInfo(delegates);
    }

    public static boolean bindServiceCompat(Context context, Intent intent, ServiceConnection conn, int flags, Executor executor) {
        // The helper takes the connection before the flags, but the platform overload wants flags,
        // executor, then connection. The executor runs the connection callbacks, and the result
        // tells whether binding started.
        return context.bindService(intent, flags, executor, conn);
    }

    public static void setAllowedCapturePolicy(AudioAttributes.Builder builder, int policy) {
        builder.setAllowedCapturePolicy(policy);
    }
}
