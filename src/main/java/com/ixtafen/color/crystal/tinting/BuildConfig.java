package com.ixtafen.color.crystal.tinting;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.colors.by.number.no.diamond";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "maxAd";
  public static final int VERSION_CODE = 2304;
  public static final String VERSION_NAME = "2.3.4";
  public static final String SDKX_PLUGIN_VERSION = "1.20.8";
}
