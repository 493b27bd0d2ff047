/*
 * Tests an argument against a stored target: kind 0 compares ComponentNames for equality, and any
 * other kind asks UriMatcherCompat.a about the UriMatcher and the Uri. and, or and negate pass
 * this instance to PredicateUtils.
 */
package android.bridge;

import android.content.ComponentName;
import android.content.UriMatcher;
import android.net.Uri;

import androidx.core.content.UriMatcherCompat;
import androidx.core.util.Predicate;

/**
 * Predicate that either compares component names or matches URIs, selected by kind.
 */
public final class UriMatchPredicate implements Predicate<Object> {
    /**
     * Must be a ComponentName when kind is 0 and a UriMatcher otherwise; a mismatch throws
     * ClassCastException on the first test.
     */
    public final Object target;
    public final int kind;

    public UriMatchPredicate(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean test(Object t) {
        switch (kind) {
            case 0:
                // A null target throws NullPointerException here.
                return ((ComponentName)target).equals((ComponentName)t);
            default:
                return UriMatcherCompat.a((UriMatcher)target, (Uri)t);
        }
    }

    @Override
    public final Predicate<Object> and(Predicate<? super Object> other) {
        return PredicateUtils.andPredicates(this, other);
    }

    @Override
    public final Predicate<Object> negate() {
        return PredicateUtils.negatePredicate(this);
    }

    @Override
    public final Predicate<Object> or(Predicate<? super Object> other) {
        return PredicateUtils.orPredicates(this, other);
    }
}
