package android.bridge;

import com.google.android.exoplayer2.source.MediaPeriod;

import java.util.Collections;
import java.util.List;

public final class MediaPeriodHelper {
  /**
   * Returns an immutable empty list; neither argument is read.
   */
  public static List getStreamKeys(MediaPeriod mediaPeriod, java.util.List trackSelections) {
    return Collections.emptyList();
  }
}
