/*
 * Static building blocks for the predicate wrappers. The combinators create ObjectPredicate or
 * PredicateWrapper objects with an opcode, and those objects call back here through testAnd,
 * testOr, testNot and objectsEqual when tested.
 */
package android.bridge;

import android.annotation.SuppressLint;

import androidx.core.util.Predicate;

import java.util.Objects;

/** Predicate combinator helpers. */
public final class PredicateUtils {

	@SuppressLint("MissingNullability")
	public static Predicate andPredicates(Predicate a, @SuppressLint("MissingNullability") Predicate b) {
		// Only the second predicate is null-checked; a null first one fails later, at test time.
		Objects.requireNonNull(b);
		return new PredicateWrapper(a, b, 1);
	}

	@SuppressLint("MissingNullability")
	public static Predicate negatePredicate(Predicate p) {
		return new ObjectPredicate(p, 1);
	}

	@SuppressLint("MissingNullability")
	@SuppressWarnings("unchecked")
	public static <T> Predicate<T> negatePredicateCast(@SuppressLint("MissingNullability") Predicate<? super T> p) {
		Objects.requireNonNull(p);
		return (Predicate<T>) p.negate();
	}

	@SuppressLint("MissingNullability")
	public static Predicate orPredicates(Predicate a, @SuppressLint("MissingNullability") Predicate b) {
		Objects.requireNonNull(b);
		return new PredicateWrapper(a, b, 0);
	}

	public static boolean testAnd(Predicate a, Predicate b, Object o) {
		// Short-circuits: if a rejects o, b is never called.
		return a.test(o) && b.test(o);
	}

	public static boolean testNot(Predicate p, Object o) {
		return !p.test(o);
	}

	public static boolean testOr(Predicate a, Predicate b, Object o) {
		return a.test(o) || b.test(o);
	}

	public static boolean isNull(Object o) {
		return o == null;
	}

	public static boolean objectsEqual(Object a, Object b) {
		// Throws NullPointerException when a is null; isEqualTo sends null targets elsewhere, so
		// ObjectPredicate never passes one.
		return a.equals(b);
	}

	@SuppressLint("MissingNullability")
	@SuppressWarnings("unchecked")
	public static <T> Predicate<T> isEqualTo(@SuppressLint("MissingNullability") Object target) {
		// A null target gets a different predicate, built with argument 11, instead of an equality
		// check.
		if (target == null) {
			return new IntentSanitizerPredicate(11);
		}
		return new ObjectPredicate(target, 0);
	}
}
