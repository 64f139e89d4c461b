package it.quatalia.gsfirebasecloudmessagingclient;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = true;
  @Deprecated
  public static final String APPLICATION_ID = "it.quatalia.gsfirebasecloudmessagingclient";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "";
  public static final String LIBRARY_PACKAGE_NAME = "it.quatalia.gsfirebasecloudmessagingclient";
  public static final int VERSION_CODE = 2220301;
  public static final String VERSION_NAME = "2.22.3.1";
}
