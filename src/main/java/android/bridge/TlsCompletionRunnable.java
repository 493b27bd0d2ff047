/*
 * Carries a completion handler, an error and an attachment, so that a static
 * AsynchronousTlsChannel method can run with them later; the error is the one captured at
 * construction.
 */
package android.bridge;

import java.nio.channels.CompletionHandler;

import tlschannel.async.AsynchronousTlsChannel;

public final class TlsCompletionRunnable implements Runnable {
  public final int type;
  public final Object attachment;
  public final CompletionHandler handler;
  public final Throwable error;
  public TlsCompletionRunnable(CompletionHandler completionHandler, Throwable error, Object attachment, int type) {
    this.type = type;
    this.handler = completionHandler;
    this.error = error;
    this.attachment = attachment;
  }
  @Override
  public final void run() {
    // Types 0 to 4 call m, B, c, f and h; any other value calls d with the same three arguments.
    switch (this.type) {
      case 0:

        AsynchronousTlsChannel.m(this.handler,this.error,this.attachment);
        break;
      case 1:

        AsynchronousTlsChannel.B(this.handler,this.error,this.attachment);
        break;
      case 2:

        AsynchronousTlsChannel.c(this.handler,this.error,this.attachment);
        break;
      case 3:

        AsynchronousTlsChannel.f(this.handler,this.error,this.attachment);
        break;
      case 4:

        AsynchronousTlsChannel.h(this.handler,this.error,this.attachment);
        break;
      default:

        AsynchronousTlsChannel.d(this.handler,this.error,this.attachment);
        break;
    }
  }
}
