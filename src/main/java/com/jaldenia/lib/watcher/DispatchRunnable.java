package com.jaldenia.lib.watcher;

// Runs the callback selected by opcode on the given target
public final class DispatchRunnable implements Runnable {

  public final int opcode;
  public final Object target;

  public DispatchRunnable(Object target, int opcode) {
    this.opcode = opcode;
    this.target = target;
  }

  @Override
  public final void run() {
    // Opcode 0 treats target as a Runnable; any other value casts it to JaldeniaWatcher$1, so a
    // mismatched target throws ClassCastException.
    switch (opcode) {
      case 0:
        DirectExecutor.runSafely((Runnable) target);
        break;
      default:
        JaldeniaWatcher$1.runTask((JaldeniaWatcher$1) target);
        break;
    }
  }
}
