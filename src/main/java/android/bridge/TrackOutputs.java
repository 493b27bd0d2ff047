/*
 * Shorthands for the TrackOutput.sampleData overloads that take a sample data part argument,
 * fixing that argument at 0.
 */
package android.bridge;

import com.google.android.exoplayer2.extractor.TrackOutput;
import com.google.android.exoplayer2.upstream.DataReader;
import com.google.android.exoplayer2.util.ParsableByteArray;

public final class TrackOutputs {
   public static void writeSampleData(TrackOutput output, ParsableByteArray data, int length) {
      output.sampleData(data, length, 0);
   }

   public static int readSampleData(TrackOutput output, DataReader input, int length, boolean allowEndOfInput) {
      // Returns the count sampleData reports. With allowEndOfInput true, that can be the
      // end-of-input result instead of a byte count.
      return output.sampleData(input, length, allowEndOfInput, 0);
   }
}
