/*
 * Runs a deferred AsynchronousTlsChannel call with a completion handler and attachment: type 0
 * calls a, and any other type calls q, both receiving the two stored values.
 */
package android.bridge;

import java.nio.channels.CompletionHandler;

import tlschannel.async.AsynchronousTlsChannel;

public final class TlsChannelTask implements Runnable {
  public final int type;
  public final CompletionHandler handler;
  public final Object attachment;
  public TlsChannelTask(CompletionHandler completionHandler, Object attachment, int type) {
    this.type = type;
    this.handler = completionHandler;
    this.attachment = attachment;
  }
  @Override
  public final void run() {
    switch (this.type) {
      case 0:
        AsynchronousTlsChannel.a(this.handler, this.attachment);
        return;
      default:
        AsynchronousTlsChannel.q(this.handler, this.attachment);
        return;
    }
  }
}
