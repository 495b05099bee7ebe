package com.allaza.ivendpos;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.allaza.ivendpos";
  public static final String BUILD_TYPE = "release";
  public static final String CURRENT_VERSION = "0.0.0.0";
  public static final String POS_IP = "10.0.2.99";
  public static final int VERSION_CODE = 47;
  public static final String VERSION_NAME = "4.1.4";
}
