package com.jaldenia.lib.watcher;

import android.os.Message;

// Runs the callback selected by opcode on the given target with an object argument
public final class TwoArgRunnable implements Runnable {

  public final int opcode;
  public final Object target;
  public final Object argument;

  public TwoArgRunnable(Object target, Object argument, int opcode) {
    this.opcode = opcode;
    this.target = target;
    this.argument = argument;
  }

  @Override
  public final void run() {
    // Opcode fixes both casts: 0 needs JaldeniaWatcher$1 with a String, 1 needs IncomingHandler with
    // a Message, any other needs JaldeniaWatcher with a String. A wrong pairing throws
    // ClassCastException.
    switch (opcode) {
      case 0:
        JaldeniaWatcher$1.onMessage((JaldeniaWatcher$1) target, (String) argument);
        break;
      case 1:
        JaldeniaWatcher.IncomingHandler.processMessage((JaldeniaWatcher.IncomingHandler) target, (Message) argument);
        break;
      default:
        JaldeniaWatcher.postMessage((JaldeniaWatcher) target, (String) argument);
        break;
    }
  }
}
