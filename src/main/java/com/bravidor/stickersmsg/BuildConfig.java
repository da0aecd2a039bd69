package com.bravidor.stickersmsg;

public final class BuildConfig {
  public static final String APPLICATION_ID = "com.bravidor.stickersmsg";

  public static final String BUILD_TYPE = "release";

  public static final String CONTENT_PROVIDER_AUTHORITY = "com.bravidor.stickersmsg.provider.StickerContentProvider";

  public static final boolean DEBUG = Boolean.parseBoolean("false");

  public static final int VERSION_CODE = 4;

  public static final String VERSION_NAME = "1.0.3";
}
