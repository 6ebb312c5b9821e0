package com.belrelia.sdk.core.api;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  @Deprecated
  public static final String APPLICATION_ID = "com.belrelia.sdk.core.api";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.0";
  public static final String GIT_INFO = "Git: release/4.13 (9204583a) by Alex Sample 2020.09.09 at 13:17:28 PDT";
  public static final String LIBRARY_PACKAGE_NAME = "com.belrelia.sdk.core.api";
}
