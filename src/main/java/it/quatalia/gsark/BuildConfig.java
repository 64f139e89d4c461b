package it.quatalia.gsark;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String LIBRARY_PACKAGE_NAME = "it.quatalia.gsark";
  @Deprecated
  public static final String APPLICATION_ID = "it.quatalia.gsark";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 2220822;
  public static final String VERSION_NAME = "2.22.8.22";
}
