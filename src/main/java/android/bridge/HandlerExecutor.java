package android.bridge;

import android.os.Handler;

import java.util.concurrent.Executor;

// Executes runnables by posting them to the handler.
public final class HandlerExecutor implements Executor {
  public final Handler handler;

  public HandlerExecutor(Handler handler) {
    this.handler = handler;
  }

  /**
   * Never runs the command inline; it runs later on the handler's Looper thread.
   */
  @Override
  public void execute(Runnable command) {
    handler.post(command);
  }
}
