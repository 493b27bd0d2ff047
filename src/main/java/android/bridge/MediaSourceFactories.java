/*
 * Static forms of two deprecated MediaSourceFactory calls.
 */
package android.bridge;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceFactory;

import java.util.List;

public final class MediaSourceFactories {
   @Deprecated
   public static MediaSourceFactory withOptions(MediaSourceFactory factory, @Nullable List options) {
      return factory;
   }

   @Deprecated
   public static MediaSource createMediaSource(MediaSourceFactory factory, Uri uri) {
      // The Uri is wrapped by MediaItem.fromUri first, so the factory only ever sees a MediaItem.
      return factory.createMediaSource(MediaItem.fromUri(uri));
   }
}
