/*
 * A LongConsumer that stores a TLS channel, a completion handler and an attachment. On accept it
 * forwards them with the received long to one of six static AsynchronousTlsChannel methods chosen
 * by opcode.
 */
package android.bridge;

import java.nio.channels.CompletionHandler;
import java.util.function.LongConsumer;

import tlschannel.async.AsynchronousTlsChannel;

/**
 * {@link LongConsumer} that invokes the supplied AsynchronousTlsChannel result action.
 */
public final class TlsLongAction implements LongConsumer {

    /**
     * Values 0 to 4 pick a specific method; any other value picks o.
     */
    public final int opcode;

    public final AsynchronousTlsChannel channel;

    public final CompletionHandler handler;

    public final Object attachment;

    public TlsLongAction(AsynchronousTlsChannel channel, CompletionHandler handler, Object attachment, int opcode) {
        this.opcode = opcode;
        this.channel = channel;
        this.handler = handler;
        this.attachment = attachment;
    }

    @Override
    public void accept(long value) {
        switch (opcode) {
            // The long delivered to accept is passed last, after channel, handler and attachment.
            case 0: AsynchronousTlsChannel.l(channel, handler, attachment, value); break;
            case 1: AsynchronousTlsChannel.A(channel, handler, attachment, value); break;
            case 2: AsynchronousTlsChannel.t(channel, handler, attachment, value); break;
            case 3: AsynchronousTlsChannel.u(channel, handler, attachment, value); break;
            case 4: AsynchronousTlsChannel.g(channel, handler, attachment, value); break;
            default: AsynchronousTlsChannel.o(channel, handler, attachment, value); break;
        }
    }

}
