/*
 * Static wrappers that check or request runtime permissions, configure StaticLayout and
 * PrintAttributes builders, and fetch system services. Permission checks return the platform's
 * PERMISSION_GRANTED or PERMISSION_DENIED constant for the named permission as held by the given
 * context. The builder setters change the builder in place and drop its returned self, so callers
 * keep using their own builder reference.
 */
package android.bridge;

import android.app.Activity;
import android.content.Context;
import android.os.PowerManager;
import android.os.UserManager;
import android.print.PrintAttributes;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextDirectionHeuristic;
import android.text.TextUtils;

import com.jaldenia.fleet.Activity.SplashScreenActivity;
import com.jaldenia.lib.watcher.WatcherService;

/**
 * Permission checks, system service lookups and StaticLayout/PrintAttributes builder setters.
 */
public final class ComponentApi {

	public static int checkUpdateDeviceStats(Context context) {
		return context.checkSelfPermission("android.permission.UPDATE_DEVICE_STATS");
	}

	public static int checkFineLocation(WatcherService service) {
		return service.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION");
	}

	public static int checkCoarseLocation(WatcherService service) {
		return service.checkSelfPermission("android.permission.ACCESS_COARSE_LOCATION");
	}

	public static int checkReadExternalStorage(Activity activity) {
		return activity.checkSelfPermission("android.permission.READ_EXTERNAL_STORAGE");
	}

	public static void requestActivityPermissions(Activity activity, String[] permissions) {
		// The request is asynchronous and reports back through the activity's
		// onRequestPermissionsResult with request code 0; the code is fixed, so callers can't tell
		// separate requests apart by it.
		activity.requestPermissions(permissions, 0);
	}

	public static void setMaxLines(StaticLayout.Builder builder, int maxLines) {
		builder.setMaxLines(maxLines);
	}

	public static void setAlignment(StaticLayout.Builder builder, Layout.Alignment alignment) {
		builder.setAlignment(alignment);
	}

	public static void setTextDirection(StaticLayout.Builder builder, TextDirectionHeuristic direction) {
		builder.setTextDirection(direction);
	}

	public static void setEllipsize(StaticLayout.Builder builder, TextUtils.TruncateAt where) {
		builder.setEllipsize(where);
	}

	public static void setIncludePad(StaticLayout.Builder builder, boolean includePad) {
		builder.setIncludePad(includePad);
	}

	public static void setDuplexMode(PrintAttributes.Builder builder, int mode) {
		builder.setDuplexMode(mode);
	}

	public static Object getUserManager(Context context) {
		// Returned as Object, so callers must cast; getSystemService yields null when the service
		// class is unsupported.
		return context.getSystemService(UserManager.class);
	}

	public static Object getPowerManager(SplashScreenActivity activity) {
		return activity.getSystemService(PowerManager.class);
	}
}
