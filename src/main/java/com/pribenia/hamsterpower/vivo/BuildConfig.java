package com.pribenia.hamsterpower.vivo;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.pribenia.hamsterpower.vivo";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 6;
  public static final String VERSION_NAME = "1.0.5";
  public static final boolean b = false;
  public static final String params = "{\"isShowReview\":0,\"reviewUrl\":\"\",\"isUseUmeng\":0,\"umengAppkey\":\"\",\"umengChannel\":\"\",\"isUseGameAnalytics\":1,\"gameAnalyticsGamekey\":\"YOUR_GAMEANALYTICS_GAME_KEY\",\"gameAnalyticsSecretkey\":\"YOUR_GAMEANALYTICS_SECRET_KEY\",\"isVerifySign\":1,\"isCommonLog\":0}";
}
