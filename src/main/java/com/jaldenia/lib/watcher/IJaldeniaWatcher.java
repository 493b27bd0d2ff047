package com.jaldenia.lib.watcher;

import android.content.Context;

/**
 * IJaldeniaWatcher class
 */
interface IJaldeniaWatcher {

  /**
   * Return string for an event
   * @param event Event int
   * @return      Return event string
   * @link        JaldeniaWatcherEventListener
   */
  String eventName(int event);

  /**
   * Flush coverage queue
   */
  void flushCoverageQueue();

  /**
   * Return error code if an error occured
   * @return Error code
   */
  int getErrorCode();

  /**
   * Get last coverage
   *
   * @return JaldeniaWatcherCoverage object that handle coverage information
   */
  JaldeniaWatcherCoverage getLastCoverage();

  /**
   * Get last data usage
   * @return JaldeniaWatcherDataUsage object
   */
  JaldeniaWatcherDataUsage getLastDataUsage();

  /**
   * Returns maximum location accuracy allowed.
   * @return int max location accuracy allowed
   */
  int getMaxLocationAccuracy();

  /**
   * Check if active coverage is running
   * @return boolean true if active coverage is running otherwise false
   */
  boolean isActiveCoverageRunning();

  /**
   * Check if current mocked locations are enabled
   * @return boolean
   */
  boolean isFakeGps();

  /**
   * Check if device is hacked
   * @return boolean true if device is hacked otherwise false
   */
  boolean isHackedDevice();

  /**
   * Set month day to start data usage
   * @param day Month day to start data usage counting
   */
  void setDataUsageResetDay(int day);

  /**
   * Set event listener.
   * @link JaldeniaWatcherEventListener
   * @param listener Listener class that will handle events
   */
  void setListener(JaldeniaWatcherEventListener listener);

  /**
   * Define watcher mode
   * @param mode Defines watcher mode
   */
  void setMode(int mode);

  /**
   * Assigns a user.
   *
   * @param userId user Id to assign
   * @param userName user name to assign
   */
  void setUser(String userId, String userName);

  /**
   * Start active coverage.
   */
  void startActiveCoverage();

  /**
   * Start data usage reporting
   */
  void startDataUsage();

  /**
   * Start passive coverage.
   */
  void startPassiveCoverage();

  /**
   * Start Watcher coverage for a given context and token
   * @param context Context that handle watcher process
   * @param token Token
   */
  void startWatcher(Context context, String token);

  /**
   * Start Watcher coverage for a given context, token and URL Service
   * @param context Context that handle watcher process
   * @param token Token
   * @param urlService Custom service URL
   */
  void startWatcher(Context context, String token, String urlService);

  /**
   * Stop active coverage.
   */
  void stopActiveCoverage();

  /**
   * Stop data usage reporting
   */
  void stopDataUsage();

  /**
   * Stop passive coverage.
   */
  void stopPassiveCoverage();

  /**
   * Stop Watcher coverage
   */
  void stopWatcher();
}
