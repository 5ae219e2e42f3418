package br.com.pelriria.comandas;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "br.com.pelriria.comandas";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 20210014;
  public static final String VERSION_NAME = "2021.0.0.14";
}
