/*
 * Forwards calls to audio track, playback parameter, key generation and drawable APIs, returning
 * each builder so that calls can be chained on the result.
 */
package android.bridge;

import android.graphics.drawable.Drawable;
import android.media.AudioTrack;
import android.media.PlaybackParams;
import android.security.keystore.KeyGenParameterSpec;

import java.nio.ByteBuffer;

public final class MediaBuilderHelper {
  public static PlaybackParams withAudioFallbackMode(PlaybackParams params) {
    return params.setAudioFallbackMode(2);
  }
  public static int writeAudioBuffer(AudioTrack audioTrack, ByteBuffer buffer, int sizeInBytes, long timestamp) {
    // Mode 1 and the timestamp go straight to AudioTrack.write; the returned int is the platform's
    // byte count or error code.
    return audioTrack.write(buffer, sizeInBytes, 1, timestamp);
  }
  public static AudioTrack.Builder newAudioTrackBuilder() {
    return new AudioTrack.Builder();
  }
  public static AudioTrack.Builder setTransferModeStream(AudioTrack.Builder audioTrackBuilder) {
    return audioTrackBuilder.setTransferMode(1);
  }
  public static PlaybackParams newPlaybackParams() {
    return new PlaybackParams();
  }
  public static KeyGenParameterSpec.Builder withKeySize(KeyGenParameterSpec.Builder builder) {
    // Key size is fixed at 256 bits whatever the spec's algorithm is.
    return builder.setKeySize(256);
  }
  public static KeyGenParameterSpec.Builder newKeyGenBuilder(String alias) {
    // The purposes argument is fixed at 3; only the alias varies.
    return new KeyGenParameterSpec.Builder(alias, 3);
  }
  public static void applyLayoutDirection(Drawable drawable, int layoutDirection) {
    drawable.setLayoutDirection(layoutDirection);
  }
}
