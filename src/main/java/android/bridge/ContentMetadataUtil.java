package android.bridge;

import android.net.Uri;

import androidx.annotation.Nullable;

import com.google.android.exoplayer2.upstream.cache.ContentMetadata;

public final class ContentMetadataUtil {
  @Nullable
  public static android.net.Uri getRedirectUri(ContentMetadata metadata) {
    // When the key is absent, the null default is kept rather than passed to Uri.parse.
    String uriStr = metadata.get("exo_redir", (String) null);
    return uriStr != null ? android.net.Uri.parse(uriStr) : null;
  }

  public static long getContentLength(ContentMetadata metadata) {
    // A missing length yields -1.
    return metadata.get("exo_len", -1);
  }
}
