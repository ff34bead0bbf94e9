package com.dordemex;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");

  public static final String APPLICATION_ID = "com.dordemex";

  public static final String BUILD_TYPE = "debug";

  public static final int VERSION_CODE = 1;

  public static final String VERSION_NAME = "1.0.0";

  public static final String API_BASE_URL = "https://api.tasks.example/prod/";

  public static final String COGNITO_CLIENT_ID = "YOUR_COGNITO_CLIENT_ID";

  public static final String COGNITO_REGION = "us-east-1";

  public static final String COGNITO_USER_POOL_ID = "YOUR_COGNITO_USER_POOL_ID";

  public static final String OPENAI_API_KEY = "";
}
