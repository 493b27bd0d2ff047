/*
 * Forwards calls to view, media-format, window-inset, search-field and shortcut-builder APIs
 * through static one-line methods, so callers pass the target object plus arguments and get the
 * platform result unchanged. No method keeps state. The setters act on the builder passed in, so
 * the caller still calls build on it afterwards.
 */
package android.bridge;

import android.app.Person;
import android.content.Context;
import android.content.LocusId;
import android.content.pm.ShortcutInfo;
import android.content.res.TypedArray;
import android.graphics.Insets;
import android.media.MediaFormat;
import android.util.AttributeSet;
import android.view.WindowInsets;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

public final class ApiCompatHelper {
  /**
   * The two trailing zeros are passed as the default style attribute and the default style
   * resource; only the recycler variant lets the caller choose the style attribute.
   */
  public static void saveViewPagerAttributes(ViewPager2 viewPager2, Context context, int[] attrs, AttributeSet attributeSet, TypedArray typedArray) {
    viewPager2.saveAttributeDataForStyleable(context, attrs, attributeSet, typedArray, 0, 0);
  }
  public static void saveRecyclerAttributes(RecyclerView recyclerView, Context context, int[] attrs, AttributeSet attributeSet, TypedArray typedArray, int defStyleAttr) {
    recyclerView.saveAttributeDataForStyleable(context, attrs, attributeSet, typedArray, defStyleAttr, 0);
  }
  /**
   * The two-argument getInteger returns the given default when the key is absent, so a format
   * without a color standard reads as -1 instead of throwing.
   */
  public static int getColorStandard(MediaFormat mediaFormat) {
    return mediaFormat.getInteger("color-standard", -1);
  }
  public static int getColorRange(MediaFormat mediaFormat) {
    return mediaFormat.getInteger("color-range", -1);
  }
  /**
   * Rotation defaults to 0 rather than -1, so a format without the key is treated as unrotated.
   */
  public static int getRotationDegrees(MediaFormat mediaFormat) {
    return mediaFormat.getInteger("rotation-degrees", 0);
  }
  public static int getSampleRate(MediaFormat mediaFormat) {
    return mediaFormat.getInteger("sample-rate", -1);
  }
  public static void applySystemGestureInsets(WindowInsets.Builder builder, Insets insets) {
    builder.setSystemGestureInsets(insets);
  }
  public static void applyMandatorySystemGestureInsets(WindowInsets.Builder builder, Insets insets) {
    builder.setMandatorySystemGestureInsets(insets);
  }
  public static void applySystemWindowInsets(WindowInsets.Builder builder, Insets insets) {
    builder.setSystemWindowInsets(insets);
  }
  public static void applyStableInsets(WindowInsets.Builder builder, Insets insets) {
    builder.setStableInsets(insets);
  }
  /**
   * The literal 1 is handed to the platform unchanged as the input method mode.
   */
  public static void applyInputMethodMode(SearchView.SearchAutoComplete searchAutoComplete) {
    searchAutoComplete.setInputMethodMode(1);
  }
  public static void applyPersons(ShortcutInfo.Builder builder, Person[] persons) {
    builder.setPersons(persons);
  }
  public static void applyLocusId(ShortcutInfo.Builder builder, LocusId locusId) {
    builder.setLocusId(locusId);
  }
  public static void applyLongLived(ShortcutInfo.Builder builder, boolean isLongLived) {
    builder.setLongLived(isLongLived);
  }
}
