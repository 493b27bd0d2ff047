/*
 * Tests objects against one fixed string, with kind choosing how: some kinds compare strings by
 * equality, and the rest hand the string and the tested Uri or ComponentName to static
 * IntentSanitizer.Builder methods. and, or and negate pass this instance to PredicateUtils.
 */
package android.bridge;

import android.content.ComponentName;
import android.net.Uri;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

/**
 * Predicates over a fixed string value used by {@code IntentSanitizer} rules, selected by kind.
 */
public final class IntentFilterPredicate implements Predicate<Object> {
    public final int kind;
    /**
     * Every test compares against this string; if it is null, the equality kinds throw
     * NullPointerException.
     */
    public final String predicate;

    public IntentFilterPredicate(String predicate, int kind) {
        this.kind = kind;
        this.predicate = predicate;
    }

    @Override
    public final boolean test(Object t) {
        // Kinds 1, 5, 6 and 7 test string equality: with predicate "a", testing "a" gives true and
        // testing "b" gives false. A non-String argument throws ClassCastException.
        int kindLocal = kind; switch (kindLocal) {case 1: return predicate.equals((String) t);
            // Kinds 0, 3 and 4, and any value outside 0 to 7, cast the argument to Uri; kind 2
            // expects a ComponentName.
            case 0: return IntentSanitizer.Builder.g(predicate, (Uri) t);
            case 2: return IntentSanitizer.Builder.c(predicate, (ComponentName) t);
            case 3: return IntentSanitizer.Builder.n(predicate, (Uri) t);
            case 4: return IntentSanitizer.Builder.d(predicate, (Uri) t);
            case 5: return predicate.equals((String) t);
            case 6: return predicate.equals((String) t);
            case 7: return predicate.equals((String) t);
            default: return IntentSanitizer.Builder.h(predicate, (Uri) t); }
    }

    @Override
    public final Predicate<Object> and(Predicate<? super Object> other) {
        return PredicateUtils.andPredicates(this, other);
    }

    @Override
    public final Predicate<Object> negate() {
        int kindLocal = kind;
        switch (kindLocal) {
            case 1:
            case 5:
            case 6:
            case 7:
                return PredicateUtils.negatePredicate(this);
            case 0:
                return PredicateUtils.negatePredicate(this);
            case 2:
                return PredicateUtils.negatePredicate(this);
            case 3:
                return PredicateUtils.negatePredicate(this);
            case 4:
                return PredicateUtils.negatePredicate(this);
            default:
                return PredicateUtils.negatePredicate(this);
        }
    }

    @Override
    public final Predicate<Object> or(Predicate<? super Object> other) {
        return PredicateUtils.orPredicates(this, other);
    }
}
