package org.brironor.star;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "toutiao1";
  public static final int VERSION_CODE = 102;
  public static final String VERSION_NAME = "1.0.2";
  public static final boolean open_clean_package = false;
  public static final String appkey = "";
  public static final String secret = "";
  public static final String yszc = "http://agreements.example/site/privacy-agreement?app_id=10078&company=co";
  public static final String yhxy = "http://agreements.example/site/user-agreement?app_id=10078";
  public static final String umeng_key = "";
  public static final String jlid = "";
  public static final String game_appid = "10078";
  public static final boolean luping = false;
  public static final boolean use_shumeng = true;
  public static final boolean show_permission_dialog = false;
  public static final int sdk_version = 1;
  public static final int sdk_child_version = 0;
  public static final boolean hideRewardView = false;
}
