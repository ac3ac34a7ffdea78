package net.zenravia.android.yuzbir;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "net.zenravia.android.yuzbir";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 6482;
  public static final String VERSION_NAME = "1.17.1";
}
