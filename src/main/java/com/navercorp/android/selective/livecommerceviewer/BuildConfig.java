package com.navercorp.android.selective.livecommerceviewer;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.navercorp.android.selective.livecommerceviewer";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "real";
}
