/*
 * Logging helper: logDebug steps through the message in 1000-character slices, and the other
 * methods have empty bodies.
 */
package com.jaldenia.lib.watcher;

/**
 * Watcher logger
 */
class LogClass {

  public LogClass()
  {
  }

  public void logDebug(String message)
  {
    int i = 0;
    // A 2000-character message gives three passes, and the last slice is empty (2000 to 2000).
    while (i <= message.length() / 1000)
    {
      int start = 1000 * i;
      i++;
      int end = 1000 * i;
      if (end > message.length())
      {
        end = message.length();
      }
      message.substring(start, end);
    }
  }

  public void logError(String message)
  {

  }

  public void logInfo(String message)
  {

  }

  public void logVerbose(String message)
  {

  }

  public void logWarning(String message)
  {

  }
}
