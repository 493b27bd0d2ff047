/*
 * Holds no value of its own: kind alone picks which static IntentSanitizer.Builder check test runs
 * on the argument, after casting the argument to the type that check takes. and, or and negate
 * pass this instance to PredicateUtils.
 */
package android.bridge;

import android.content.ClipData;
import android.content.ComponentName;
import android.net.Uri;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

/**
 * Predicates used by {@code IntentSanitizer} rules, selected by kind.
 */
public final class IntentSanitizerPredicate implements Predicate<Object> {
    /**
     * Fixed at construction, so any two instances with the same kind behave alike.
     */
    public final int kind;

    public IntentSanitizerPredicate(int kind) {
        this.kind = kind;
    }

    @Override
    public final boolean test(Object t) {
        // Kinds 0, 2, 3 and 4 expect a String, 1 and 6 a Uri, 5 and 9 a ComponentName, and 7 a
        // ClipData, while 8 and 10 take any object. A wrong type throws ClassCastException.
        int kindLocal = kind; switch (kindLocal) {
            case 9: return IntentSanitizer.Builder.j((ComponentName) t);
            case 0: return IntentSanitizer.Builder.p((String) t);
            case 1: return IntentSanitizer.Builder.l((Uri) t);
            case 2: return IntentSanitizer.Builder.b((String) t);
            case 3: return IntentSanitizer.Builder.k((String) t);
            case 4: return IntentSanitizer.Builder.f((String) t);
            case 5: return IntentSanitizer.Builder.a((ComponentName) t);
            case 6: return IntentSanitizer.Builder.m((Uri) t);
            case 7: return IntentSanitizer.Builder.q((ClipData) t);
            case 10: return IntentSanitizer.Builder.i((Object) t);
            case 8: return IntentSanitizer.Builder.o((Object) t);
            // Any kind outside 0 to 10, such as 11 or -1, goes to PredicateUtils.testValue instead
            // of a Builder check.
            default: return PredicateUtils.testValue(t); }
    }

    @Override
    public final Predicate<Object> and(Predicate<? super Object> other) {
        return PredicateUtils.andPredicates(this, other);
    }

    @Override
    public final Predicate<Object> negate() {
        int kindLocal = kind;
        switch (kindLocal) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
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
