/*
 * Sets fields on a ShortcutInfo.Builder in place, one per method, and creates the builder from a
 * context and id; the caller still builds it. applyContentMimeTypes instead writes a field of an
 * EditorInfo, and configureDefaults has an empty body.
 */
package android.bridge;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ShortcutInfo;
import android.graphics.drawable.Icon;
import android.os.PersistableBundle;
import android.view.inputmethod.EditorInfo;

import java.util.Set;

public final class ShortcutBuilderHelper {
  public static void applyRank(ShortcutInfo.Builder builder, int rank) {
    builder.setRank(rank);
  }
  public static void applyActivity(ShortcutInfo.Builder builder, ComponentName componentName) {
    builder.setActivity(componentName);
  }
  public static void applyExtras(ShortcutInfo.Builder builder, PersistableBundle bundle) {
    builder.setExtras(bundle);
  }
  public static void applyIcon(ShortcutInfo.Builder builder, Icon icon) {
    builder.setIcon(icon);
  }
  public static void applyLongLabel(ShortcutInfo.Builder builder, CharSequence charSequence) {
    builder.setLongLabel(charSequence);
  }
  public static void applyContentMimeTypes(EditorInfo editorInfo, String[] contentMimeTypes) {
    // The array is stored by reference, so changing it later changes what the EditorInfo reports.
    editorInfo.contentMimeTypes = contentMimeTypes;
  }
  public static void applyDisabledMessage(ShortcutInfo.Builder builder, CharSequence message) {
    builder.setDisabledMessage(message);
  }
  /**
   * categories is a raw Set and is passed through unchecked.
   */
  public static void applyCategories(ShortcutInfo.Builder builder, Set categories) {
    builder.setCategories(categories);
  }
  public static ShortcutInfo.Builder newShortcutBuilder(Context context, String id) {
    return new ShortcutInfo.Builder(context, id);
  }
  public static void configureDefaults() {
  }
}
