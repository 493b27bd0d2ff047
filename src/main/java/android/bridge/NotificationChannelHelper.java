/*
 * Groups unrelated one-call wrappers: reading a Color's alpha, getting or creating one fixed-id
 * notification channel, building a FileSystemException and walking a directory one level deep.
 */
package android.bridge;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.graphics.Color;

import java.io.IOException;
import java.nio.file.FileSystemException;
import java.nio.file.FileVisitor;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Set;

/** Static wrappers for notification channel, color and file-system calls. */
public final class NotificationChannelHelper {

    public static float getAlpha(Color color) {
        return color.getComponent(3);
    }


    public static NotificationChannel getAvailabilityChannel(NotificationManager notificationManager) {
        return notificationManager.getNotificationChannel("com.google.android.gms.availability");
    }

    public static NotificationChannel createAvailabilityChannel(String availability) {
        // Uses the same id as getAvailabilityChannel, so that lookup finds this channel once it is
        // registered; the argument becomes the visible channel name.
        return new NotificationChannel("com.google.android.gms.availability",availability, NotificationManager.IMPORTANCE_HIGH);
    }


    public static void doNothing() {
    }

    public static FileSystemException createFileSystemException(String path) {
        return new FileSystemException(path);
    }

    public static void walkFileTreeOneLevel(Path path, Set<java.nio.file.FileVisitOption>options, FileVisitor<Path> visitor) throws IOException {
        // Depth 1 visits only the start path and its direct entries, and entries at that depth go
        // to visitFile even when they are directories.
        Files.walkFileTree(path, options, 1, visitor);
    }
}
