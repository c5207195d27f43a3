package ru.wellalix.rest.restaurant;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "ru.wellalix.rest.restaurant";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "fastfood";
  public static final int VERSION_CODE = 2423;
  public static final String VERSION_NAME = "2.4.23";
  public static final String APP_TYPE = "fastfood";
}
