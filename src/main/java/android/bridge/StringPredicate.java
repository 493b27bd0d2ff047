package android.bridge;

import com.google.common.base.Predicate;

/**
 * Guava predicate that forwards string checks to {@link StringFilter}.
 */
public final class StringPredicate implements Predicate {

    @Override
    public final boolean apply(Object t) {
        // A non-String argument throws ClassCastException. A null passes the cast unchanged.
        return StringFilter.accepts((String) t);
    }
}
