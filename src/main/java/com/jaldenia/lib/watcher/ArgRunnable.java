/*
 * Packs a target, an int argument and an opcode into an immutable Runnable, so a static callback
 * on a JaldeniaWatcher or AuthenticationTask can be handed off and run later.
 */
package com.jaldenia.lib.watcher;

// Runs the callback selected by opcode on the given target with an int argument
public final class ArgRunnable implements Runnable {

  public final int opcode;
  public final Object target;
  public final int argument;

  public ArgRunnable(Object target, int argument, int opcode) {
    this.opcode = opcode;
    this.target = target;
    this.argument = argument;
  }

  @Override
  public final void run() {
    // Opcodes 0 and 1 need a JaldeniaWatcher target, while any other value casts the target to
    // AuthenticationTask; a mismatched target throws ClassCastException.
    switch (opcode) {
      case 0:
        JaldeniaWatcher.postEvent((JaldeniaWatcher) target, argument);
        break;
      case 1:
        JaldeniaWatcher.postStatus((JaldeniaWatcher) target, argument);
        break;
      default:
        AuthenticationTask.dispatchHandleMessage((AuthenticationTask) target, argument);
        break;
    }
  }
}
