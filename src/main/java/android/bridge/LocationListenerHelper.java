/*
 * Static helpers that take a LocationListenerCompat. Only dispatchLocations reaches the listener.
 * The status and provider methods have empty bodies, so calls to them are dropped.
 */
package android.bridge;

import android.location.Location;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.location.LocationListenerCompat;

import java.util.List;

public final class LocationListenerHelper {
  public static void onStatusChangedDetailed(
      LocationListenerCompat listener, @NonNull String provider, int status, @Nullable Bundle extras) {
  }

  public static void onStatusChangedCode(LocationListenerCompat listener, int status) {
  }

  public static void dispatchLocations(LocationListenerCompat listener, @NonNull List<Location> locations) {
    // Each location reaches the listener separately, in list order; an empty list produces no
    // call.
    for (Location location : locations) {
      listener.onLocationChanged(location);
    }
  }

  public static void onProviderEnabled(LocationListenerCompat listener, @NonNull String provider) {
  }

  public static void onProviderDisabled(LocationListenerCompat listener, @NonNull String provider) {
  }
}
