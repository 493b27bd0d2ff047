/*
 * Static wrappers that check permissions, read colors, build icons and media descriptions, attach
 * DRM listener adapters to a MediaDrm, and obtain and build StaticLayout builders.
 */
package android.bridge;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Icon;
import android.media.MediaDescription;
import android.media.MediaDrm;
import android.net.Uri;
import android.text.StaticLayout;
import android.text.TextPaint;

import com.jaldenia.lib.engine.NetworkDeviceService;

/** Permission checks plus resource, icon, media and StaticLayout helpers. */
public final class PermissionApiHelper {

    public static int checkFullScreenIntent(Context context) {
        return context.checkSelfPermission("android.permission.USE_FULL_SCREEN_INTENT");
    }

    public static int checkCoarseLocation(NetworkDeviceService service) {
        return service.checkSelfPermission("android.permission.ACCESS_COARSE_LOCATION");
    }

    public static int checkFineLocation(NetworkDeviceService service) {
        return service.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION");
    }

    public static int getColorCompat(Resources resources, int id) {
        // With a null theme, theme attribute references in the color are not resolved.
        return resources.getColor(id, null);
    }

    public static Icon createIconFromData(byte[] data, int length) {
        // Reads bytes 0 to length - 1 of data, so length must not exceed data.length.
        return Icon.createWithData(data, 0, length);
    }

    public static void setMediaDescriptionUri(MediaDescription.Builder builder, Uri uri) {
        builder.setMediaUri(uri);
    }

    public static void setExpirationListener(MediaDrm drm, ExpirationListenerAdapter listener) {
        // Passing a null Handler leaves the callback thread to MediaDrm's default.
        drm.setOnExpirationUpdateListener(listener, null);
    }

    public static void setKeyStatusListener(MediaDrm drm, KeyStatusListenerAdapter listener) {
        drm.setOnKeyStatusChangeListener(listener, null);
    }

    public static StaticLayout.Builder obtainStaticLayoutBuilder(CharSequence source, int end, TextPaint paint) {
        // Lays out source from index 0 to end with a width of Integer.MAX_VALUE, so lines break
        // only at breaks in the text itself, never for width.
        return StaticLayout.Builder.obtain(source, 0, end, paint, Integer.MAX_VALUE);
    }

    public static void buildStaticLayout(StaticLayout.Builder builder) {
        // Builds the layout but does not return it.
        builder.build();
    }
}
