package com.torveza.mc;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.torveza.mc";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "China";
  public static final int VERSION_CODE = 4;
  public static final String VERSION_NAME = "1.7";
  // Fields from product flavor: China
  public static final boolean IS_AMAZON = false;
  public static final boolean IS_CHINA = true;
}
