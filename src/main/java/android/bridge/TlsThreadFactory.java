/*
 * A ThreadFactory that asks AsynchronousTlsChannelGroup's static d or h for each new thread,
 * passing the stored group and the runnable.
 */
package android.bridge;

import java.util.concurrent.ThreadFactory;

import tlschannel.async.AsynchronousTlsChannelGroup;

/**
 * {@link ThreadFactory} that delegates thread creation to AsynchronousTlsChannelGroup.
 */
public final class TlsThreadFactory implements ThreadFactory {

    public final int opcode;

    public final AsynchronousTlsChannelGroup group;

    public TlsThreadFactory(AsynchronousTlsChannelGroup group, int opcode) {
        this.opcode = opcode;
        this.group = group;
    }

    @Override
    public Thread newThread(Runnable r) {
        // Opcode 0 selects d and every other opcode selects h; the returned thread comes straight
        // from that method.
        switch (opcode) {
            case 0: return AsynchronousTlsChannelGroup.d(group, r);
            default: return AsynchronousTlsChannelGroup.h(group, r);
        }
    }

}
