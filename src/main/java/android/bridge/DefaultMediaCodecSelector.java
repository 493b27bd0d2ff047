/*
 * Implements MediaCodecSelector by passing the MIME type and the secure and tunneling flags
 * unchanged to MediaCodecUtil.getDecoderInfos.
 */
package android.bridge;

import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.google.android.exoplayer2.mediacodec.MediaCodecUtil;

import java.util.List;

// Delegates decoder lookup to MediaCodecUtil.
public final class DefaultMediaCodecSelector implements MediaCodecSelector {
  public DefaultMediaCodecSelector() {}

  @Override
  public List getDecoderInfos(String mime, boolean secure, boolean tunneling) throws MediaCodecUtil.DecoderQueryException {
    // A DecoderQueryException from the lookup reaches the caller unchanged.
    return MediaCodecUtil.getDecoderInfos(mime, secure, tunneling);
  }
}
