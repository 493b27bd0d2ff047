/*
 * Wraps a java.util.function.Predicate so it can be used where androidx's Predicate over clip
 * items is needed. test delegates directly to the wrapped predicate. The and, negate and or
 * combinators are built by PredicateUtils from this adapter and the other predicate.
 */
package android.bridge;

import android.content.ClipData;

import androidx.core.util.Predicate;

// Adapts a java.util.function.Predicate over clip items to androidx's Predicate.
public final class PredicateAdapter implements Predicate<ClipData.Item> {
  public final java.util.function.Predicate<ClipData.Item> predicate;

  public PredicateAdapter(java.util.function.Predicate<ClipData.Item> predicate) {
    this.predicate = predicate;
  }

  @Override
  public boolean test(ClipData.Item item) {
    // The wrapped predicate's result and any exception it throws pass through unchanged.
    return predicate.test(item);
  }

  @Override
  public Predicate<ClipData.Item> and(Predicate<? super ClipData.Item> other) {
    return PredicateUtils.andPredicates(this, other);
  }

  @Override
  public Predicate<ClipData.Item> negate() {
    return PredicateUtils.negatePredicate(this);
  }

  @Override
  public Predicate<ClipData.Item> or(Predicate<? super ClipData.Item> other) {
    return PredicateUtils.orPredicates(this, other);
  }
}
