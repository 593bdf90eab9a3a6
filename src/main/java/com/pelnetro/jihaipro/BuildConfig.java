package com.pelnetro.jihaipro;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.pelnetro.jihaipro";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "JH_012";
  public static final int VERSION_CODE = 250;
  public static final String VERSION_NAME = "2.5.0";
  public static final boolean ENABLE_LOG = false;
}
