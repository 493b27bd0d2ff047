/*
 * Hands each SSLSession it receives to TlsChannelBuilder.a; the argument is cast, so any other
 * object type fails inside accept.
 */
package android.bridge;

import java.util.function.Consumer;

import javax.net.ssl.SSLSession;

import tlschannel.TlsChannelBuilder;

public final class SslSessionConsumer implements Consumer {
   @Override
   public final void accept(Object session) {
      TlsChannelBuilder.a((SSLSession) session);
   }
}
