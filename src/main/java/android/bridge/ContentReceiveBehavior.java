/*
 * Handles received content by passing the payload to ViewCompat.a and returning that call's result
 * unchanged.
 */
package android.bridge;

import androidx.core.view.ContentInfoCompat;
import androidx.core.view.OnReceiveContentViewBehavior;
import androidx.core.view.ViewCompat;

public final class ContentReceiveBehavior implements OnReceiveContentViewBehavior {
  @Override
  public final ContentInfoCompat onReceiveContent(ContentInfoCompat payload) {
    return ViewCompat.a(payload);
  }
}
