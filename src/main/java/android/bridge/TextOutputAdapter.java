/*
 * Receives each cue list given to onCues and passes it unchanged to DownloadHelper.a.
 */
package android.bridge;

import com.google.android.exoplayer2.offline.DownloadHelper;
import com.google.android.exoplayer2.text.TextOutput;

import java.util.List;

public final class TextOutputAdapter implements TextOutput {
   @Override
   public final void onCues(List cues) {
      DownloadHelper.a(cues);
   }
}
