/*
 * Applies one of two static TLS helper methods to its argument, chosen by kind: kinds 0 and 1 cast
 * the argument to SSLContext for ServerTlsChannel.Builder.b, and other kinds cast it to ByteBuffer
 * for BufferHolder.a.
 */
package android.bridge;

import java.nio.ByteBuffer;
import java.util.function.Function;

import javax.net.ssl.SSLContext;

import tlschannel.ServerTlsChannel;
import tlschannel.impl.BufferHolder;

/**
 * Functions over TLS channel helpers, selected by kind.
 */
public final class TlsFunction implements Function<Object, Object> {
    public final int kind;

    public TlsFunction(int kind) {
        this.kind = kind;
    }

	@Override
	public final Object apply(final Object builder)
	{
		switch (this.kind) {
		case 0: return ServerTlsChannel.Builder.b((SSLContext)builder);
		case 1: return ServerTlsChannel.Builder.b((SSLContext)builder);
		default: return BufferHolder.a((ByteBuffer)builder);
		}
	}
}
