/*
 * Static wrappers around android.view.ContentInfo.Builder. Two methods create a builder, either
 * from a clip and source or as a copy of an existing ContentInfo. The setters change a builder the
 * caller passes in and return nothing, so the caller keeps the reference and calls build itself.
 */
package android.bridge;

import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;

public final class ContentInfoBuilders {
  /**
   * The body is empty, so calling this changes no state.
   */
  public static void reset() {
  }

  public static ContentInfo.Builder newContentInfoBuilder(ClipData clip, int source) {
    return new ContentInfo.Builder(clip, source);
  }

  public static ContentInfo.Builder fromContentInfo(ContentInfo contentInfo) {
    return new ContentInfo.Builder(contentInfo);
  }

  public static void setSource(ContentInfo.Builder builder, int source) {
    builder.setSource(source);
  }

  public static void setClip(ContentInfo.Builder builder, android.content.ClipData clip) {
    builder.setClip(clip);
  }

  public static void setExtras(ContentInfo.Builder builder, android.os.Bundle extras) {
    builder.setExtras(extras);
  }

  public static void setLinkUri(ContentInfo.Builder builder, android.net.Uri uri) {
    builder.setLinkUri(uri);
  }

  public static void setFlags(ContentInfo.Builder builder, int flags) {
    builder.setFlags(flags);
  }
}
