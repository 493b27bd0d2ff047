/*
 * An IntBinaryOperator whose applyAsInt passes both ints to one of four static
 * AsynchronousTlsChannelGroup methods picked by opcode; MiscApi uses it with
 * AtomicInteger.accumulateAndGet.
 */
package android.bridge;

import java.util.function.IntBinaryOperator;

import tlschannel.async.AsynchronousTlsChannelGroup;

/**
 * {@link IntBinaryOperator} invoking static helpers in AsynchronousTlsChannelGroup.
 */
public final class TlsGroupIntOperator implements IntBinaryOperator {

    public final int opcode;

    public TlsGroupIntOperator(int opcode) {
        this.opcode = opcode;
    }

    @Override
    public int applyAsInt(int left, int right) {
        switch (opcode) {
            case 0: return AsynchronousTlsChannelGroup.c(left, right);
            case 1: return AsynchronousTlsChannelGroup.k(left, right);
            case 2: return AsynchronousTlsChannelGroup.a(left, right);
            // Opcodes other than 0, 1 and 2 all fall through to j.
            default: return AsynchronousTlsChannelGroup.j(left, right);
        }
    }

}
