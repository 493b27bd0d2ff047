package com.jaldenia.fleet;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final boolean LOG_DEBUG_MODE = false;
  public static final String APPLICATION_ID = "com.jaldenia.fleet";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 11101002;
  public static final String VERSION_NAME = "1.11.1";
}
