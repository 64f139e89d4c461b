package it.quatalia.gslocalization;

public final class BuildConfig {
  public static final boolean DEBUG = true;
  @Deprecated
  public static final String APPLICATION_ID = "it.quatalia.gslocalization";
  public static final String BUILD_TYPE = "debug";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 2220822;
  public static final String VERSION_NAME = "2.22.8.22";
  public static final String LIBRARY_PACKAGE_NAME = "it.quatalia.gslocalization";
}
