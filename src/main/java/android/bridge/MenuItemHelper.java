/*
 * Sets a menu item's content description or tooltip text through SupportMenuItem's _2 setters and
 * returns the MenuItem they give back; null text is passed straight through.
 */
package android.bridge;

import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.internal.view.SupportMenuItem;

public final class MenuItemHelper {
  @NonNull
  public static MenuItem setMenuContentDescription(SupportMenuItem item, @Nullable CharSequence contentDescription) {
    return item.setContentDescription_2(contentDescription);
  }

  @NonNull
  public static MenuItem setMenuTooltipText(SupportMenuItem item, @Nullable CharSequence tooltipText) {
    return item.setTooltipText_2(tooltipText);
  }
}
