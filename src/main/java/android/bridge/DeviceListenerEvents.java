/*
 * Default bodies for two DeviceListener callbacks that take the listener explicitly; both return
 * at once without touching the listener or its arguments.
 */
package android.bridge;

import com.google.android.exoplayer2.device.DeviceInfo;
import com.google.android.exoplayer2.device.DeviceListener;

public final class DeviceListenerEvents {
   public static void onDeviceInfoChanged(DeviceListener listener, DeviceInfo info) {
   }

   public static void onDeviceVolumeChanged(DeviceListener listener, int volume, boolean muted) {
   }
}
