/*
 * Starts a new thread for each submitted task, catching any NullPointerException the task throws,
 * and keeps the latest thread so interrupt() can signal it.
 */
package com.jaldenia.lib.watcher;

import java.util.concurrent.Executor;

/**
 * Runs each task on its own thread
 */
class DirectExecutor implements Executor {

  private Thread thread;

  public static void runSafely(Runnable runnable)
  {
    DirectExecutor.runQuietly(runnable);
  }

  /**
   * Run quietly
   */
  private static void runQuietly(Runnable runnable)
  {
    try
    {
      runnable.run();
    }
    catch (NullPointerException e)
    {
      // No Log
    }
  }

  @Override
  public void execute(Runnable command)
  {
    // Each call overwrites the stored thread, so interrupt() reaches only the most recently
    // started task.
    this.thread = new Thread(() -> DirectExecutor.runSafely(command));
    this.thread.start();
  }

  /**
   * Stop Thread
   */
  public void interrupt()
  {
    try
    {
      this.thread.interrupt();
    }
    catch (NullPointerException e)
    {
    }
  }
}
