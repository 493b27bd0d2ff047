/*
 * Holds two predicates, or a class and a predicate, plus an opcode set at construction. test
 * either combines the two predicates or calls IntentSanitizer.Builder's static e, and and, or and
 * negate wrap this object again through PredicateUtils.
 */
package android.bridge;

import androidx.core.content.IntentSanitizer;
import androidx.core.util.Predicate;

/**
 * Predicate wrapper covering the or, and, and class-bound predicates.
 * Discriminated by opcode:
 *   0 -> testOr(predicate, operand, o)
 *   1 -> testAnd(predicate, operand, o)
 *   2 -> IntentSanitizer.Builder.e(cls, predicate, o)
 */
public final class PredicateWrapper implements Predicate {

    public final int opcode;
    /**
     * For opcodes 0 and 1 this predicate is tested first; for opcode 2 it is passed to e along
     * with the class.
     */
    public final Predicate predicate;
    public final Object operand;

    public PredicateWrapper(Predicate predicate, Predicate operand, int opcode) {
        this.opcode = opcode;
        this.predicate = predicate;
        this.operand = operand;
    }

    /**
     * The only constructor that stores a Class in operand, which the default branch of test casts
     * to Class.
     */
    public PredicateWrapper(Class<?> cls, Predicate pred) {
        this.opcode = 2;
        this.operand = cls;
        this.predicate = pred;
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
        switch (opcode) {
            // Casts operand to Predicate, so opcodes 0 and 1 must come from the two-predicate
            // constructor.
            case 0: return PredicateUtils.testOr(predicate, (Predicate) operand, o);
            case 1: return PredicateUtils.testAnd(predicate, (Predicate) operand, o);
            default: return IntentSanitizer.Builder.e((Class<?>) operand, predicate, o);
        }
    }
}
