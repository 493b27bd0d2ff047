/*
 * Builds relative cursor moves and position checks from only moveToPosition, getPosition and
 * getCount. Each helper reads the position and count fresh on every call.
 */
package android.bridge;

import com.google.android.exoplayer2.offline.DownloadCursor;

public final class DownloadCursorUtils {
   public static boolean moveToFirst(DownloadCursor cursor) {
      return cursor.moveToPosition(0);
   }

   public static boolean moveToLast(DownloadCursor cursor) {
      // On an empty cursor this asks for position -1.
      return cursor.moveToPosition(cursor.getCount() - 1);
   }

   public static boolean moveToNext(DownloadCursor cursor) {
      // From the before-first position -1 this lands on 0, the first row.
      return cursor.moveToPosition(cursor.getPosition() + 1);
   }

   public static boolean moveToPrevious(DownloadCursor cursor) {
      return cursor.moveToPosition(cursor.getPosition() - 1);
   }

   public static boolean isFirst(DownloadCursor cursor) {
      // An empty cursor is never at its first row, even when its position reads 0.
      return cursor.getPosition() == 0 && cursor.getCount() != 0;
   }

   public static boolean isLast(DownloadCursor cursor) {
      int count = cursor.getCount();
      return cursor.getPosition() == count - 1 && count != 0;
   }

   public static boolean isBeforeFirst(DownloadCursor cursor) {
      boolean result;
      // With no rows, the cursor reports before-first whatever its position, and the same holds
      // for isAfterLast below.
      if (cursor.getCount() == 0) {
         return true;
      } else {
         if (cursor.getPosition() == -1) {
            result = true;
         } else {
            result = false;
         }

         return result;
      }
   }

   public static boolean isAfterLast(DownloadCursor cursor) {
      boolean result;
      if (cursor.getCount() == 0) {
         return true;
      } else {
         // With a count of 3, only position 3 counts as after last; -1 does not.
         if (cursor.getPosition() == cursor.getCount()) {
            result = true;
         } else {
            result = false;
         }

         return result;
      }
   }
}
