package com.galrilin.dynamics.timesheets;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final boolean TAKE_SERVER_URL = Boolean.parseBoolean("false");
  public static final boolean CHECK_LOCAL_EXPIRATION = Boolean.parseBoolean("false");
  public static final String ExpirationDate = "10/30/2019";
  public static final boolean AUTO_FILL_ALL = Boolean.parseBoolean("false");
  public static final String USERNAME = "administrator";
  public static final String PASSWORD = "<password>";
  public static final String COMPANY = "USMF";
  public static final String DOMAIN = "contoso.com";
  public static final String ServerUrl = "https://demo10.timesheets.example:5533/Service.svc/json/";
  public static final String APPLICATION_ID = "com.galrilin.dynamics.timesheets";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "paid";
  public static final int VERSION_CODE = 106;
  public static final String VERSION_NAME = "1.0.6";
  public static final boolean PAID_VERSION = true;
}
