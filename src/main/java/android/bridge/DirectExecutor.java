/*
 * Runs each task at once on the calling thread, so execute returns only after the task ends and
 * its exceptions reach the caller; mode changes nothing.
 */
package android.bridge;

import java.util.concurrent.Executor;

public final class DirectExecutor implements Executor {
   public final int mode;

   public DirectExecutor(int mode) {
      this.mode = mode;
   }

   @Override
   public final void execute(Runnable runnable) {
      runnable.run();
   }
}
