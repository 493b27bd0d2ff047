/*
 * Guava Function that casts its input to an MP4 Track and returns the result of Mp4Extractor.a for
 * it.
 */
package android.bridge;

import com.google.common.base.Function;
import com.google.android.exoplayer2.extractor.mp4.Mp4Extractor;
import com.google.android.exoplayer2.extractor.mp4.Track;

public final class TrackFunction implements Function {
   @Override
   public final Object apply(Object track) {
      return Mp4Extractor.a((Track) track);
   }
}
