/*
 * A Predicate whose test either compares its operand with the input or negates a wrapped
 * predicate, chosen by opcode; and, or and negate wrap this object through PredicateUtils.
 */
package android.bridge;

import androidx.core.util.Predicate;

/**
 * Predicate wrapper covering both the negation and isEqual predicates.
 * Discriminated by opcode: 0 -> isEqualTo(value), 1 -> negatePredicate(predicate).
 */
public final class ObjectPredicate implements Predicate {

    public final int opcode;
    public final Object operand;

    public ObjectPredicate(Object operand, int opcode) {
        this.opcode = opcode;
        this.operand = operand;
    }

    @Override
    public Predicate and(Predicate other) {
        return PredicateUtils.andPredicates(this, other);
    }

    @Override
    public Predicate negate() {
        return PredicateUtils.negatePredicate(this);
    }

    @Override
    public Predicate or(Predicate other) {
        return PredicateUtils.orPredicates(this, other);
    }

    @Override
    public boolean test(Object o) {
        // Any opcode other than 0 takes the negation path, which casts operand to Predicate. The
        // equality path calls operand.equals(o), so operand must be non-null.
        if (opcode == 0) {
            return PredicateUtils.objectsEqual(operand, o);
        }
        return PredicateUtils.testNot((Predicate) operand, o);
    }
}
