/*
 * Turns an AsynchronousTlsChannel completion into a Consumer. accept takes the throwable and
 * passes it, with the stored channel, handler and attachment, to one of six static channel methods
 * chosen by type.
 */
package android.bridge;

import java.nio.channels.CompletionHandler;
import java.util.function.Consumer;

import tlschannel.async.AsynchronousTlsChannel;

public final class TlsCompletionConsumer implements Consumer {
  public final int type;
  public final CompletionHandler handler;
  public final Object attachment;
  public final AsynchronousTlsChannel channel;
  public TlsCompletionConsumer(AsynchronousTlsChannel channel, CompletionHandler completionHandler, Object attachment, int type) {
    this.type = type;
    this.channel = channel;
    this.handler = completionHandler;
    this.attachment = attachment;
  }
  @Override
  public final void accept(Object throwable) {
    // Types 0 to 4 map to x, j, n, i and p; all other values map to v.
    switch (this.type) {
      case 0:
        AsynchronousTlsChannel.x(this.channel, this.handler, this.attachment, (Throwable) throwable);
        return;
      case 1:
        AsynchronousTlsChannel.j(this.channel, this.handler, this.attachment, (Throwable) throwable);
        return;
      case 2:
        AsynchronousTlsChannel.n(this.channel, this.handler, this.attachment, (Throwable) throwable);
        return;
      case 3:
        AsynchronousTlsChannel.i(this.channel, this.handler, this.attachment, (Throwable) throwable);
        return;
      case 4:
        AsynchronousTlsChannel.p(this.channel, this.handler, this.attachment, (Throwable) throwable);
        return;
      default:
        AsynchronousTlsChannel.v(this.channel, this.handler, this.attachment, (Throwable) throwable);
        return;
    }
  }
}
