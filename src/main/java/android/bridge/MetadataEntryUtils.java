/*
 * Default accessors for a Metadata.Entry's wrapped bytes and format. Both always return null,
 * whatever the entry, so callers must handle the absent case.
 */
package android.bridge;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.metadata.Metadata;

public final class MetadataEntryUtils {
   @Nullable
   public static byte[] getEntryBytes(Metadata.Entry entry) {
      return null;
   }

   @Nullable
   public static Format getEntryFormat(Metadata.Entry entry) {
      return null;
   }
}
