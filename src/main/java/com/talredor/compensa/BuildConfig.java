package com.talredor.compensa;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "tenant";
  public static final String APPLICATION_ID = "com.talredor.tenant";
  public static final String VERSION_NAME = "1.2";
  public static final String BASE_URL = "compensation.example";
  public static final int LOGO_HOME = 2;
  public static final boolean NOTIFICATION_ENABLED = true;
  public static final boolean IS_SAML = true;
  public static final String SAML_PATH = "https://saml.compensation.example/SSOTENANT/login.ashx";
  public static final boolean ENABLE_ROOT = false;
  public static final int VERSION_CODE = 3;
  public static final boolean LOGIN_ENABLED = true;
}
