/*
 * The first constructor in the process either loads the stored id or creates and saves a new one.
 * It then caches the id in a static field, which every later instance returns.
 */
package com.jaldenia.lib.watcher;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * A random UUID made once per installation and kept in the watcher's preferences.
 */
class DeviceUuidFactory {
    private static final String PREFS_FILE = "jaldenia_watcher_device_id";
    private static final String PREFS_DEVICE_ID = "device_id";
    private static UUID uuid;

    public DeviceUuidFactory(Context context) {
        // Locks on the class because uuid is static. apply saves asynchronously, but the cached
        // value is already set for this process.
        synchronized (DeviceUuidFactory.class) {
            if (uuid == null) {
                SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
                String id = prefs.getString(PREFS_DEVICE_ID, null);
                if (id == null) {
                    id = UUID.randomUUID().toString();
                    prefs.edit().putString(PREFS_DEVICE_ID, id).apply();
                }
                uuid = UUID.fromString(id);
            }
        }
    }

    public UUID getDeviceUuid() {
        return uuid;
    }
}
