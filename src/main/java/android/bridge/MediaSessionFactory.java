/*
 * Wraps the three-argument MediaSession constructor so callers pass a context, a tag and a
 * session-info Bundle in one static call.
 */
package android.bridge;

import android.content.Context;
import android.media.session.MediaSession;
import android.os.Bundle;

public final class MediaSessionFactory {
   public static MediaSession createMediaSession(Context context, String tag, Bundle sessionInfo) {
      return new MediaSession(context, tag, sessionInfo);
   }
}
