package it.quatalia.gssoftwarehandler;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = true;
  public static final String LIBRARY_PACKAGE_NAME = "it.quatalia.gssoftwarehandler";
  public static final String BUILD_TYPE = "debug";
  @Deprecated
  public static final String APPLICATION_ID = LIBRARY_PACKAGE_NAME;
  public static final int VERSION_CODE = 2220301;
  public static final String VERSION_NAME = "2.22.3.1";
  public static final String FLAVOR = "";
}
