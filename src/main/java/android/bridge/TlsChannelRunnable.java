/*
 * Packs a completion handler, timeout and attachment with a type, so that one of six static
 * AsynchronousTlsChannel methods can run later with those three values.
 */
package android.bridge;

import java.nio.channels.CompletionHandler;

import tlschannel.async.AsynchronousTlsChannel;

public final class TlsChannelRunnable implements Runnable {
  public final int type;
  public final CompletionHandler handler;
  public final Object attachment;
  /**
   * The timeout is stored as given and is forwarded on every branch.
   */
  public final long timeout;
  public TlsChannelRunnable(CompletionHandler completionHandler, long timeout, Object attachment, int type) {
    this.type = type;
    this.handler = completionHandler;
    this.timeout = timeout;
    this.attachment = attachment;
  }
  @Override
  public final void run() {
    // Types 0 to 4 select w, e, s, z and r; every other value selects b, so type 5 and type -1
    // both call b.
    switch (this.type) {
      case 0:

        AsynchronousTlsChannel.w(this.handler, this.timeout, this.attachment);
        break;
      case 1:

        AsynchronousTlsChannel.e(this.handler, this.timeout, this.attachment);
        break;
      case 2:

        AsynchronousTlsChannel.s(this.handler, this.timeout, this.attachment);
        break;
      case 3:

        AsynchronousTlsChannel.z(this.handler, this.timeout, this.attachment);
        break;

      case 4:

        AsynchronousTlsChannel.r(this.handler, this.timeout, this.attachment);
        break;

      default:

        AsynchronousTlsChannel.b(this.handler, this.timeout, this.attachment);
        break;
    }
  }
}
