/*
 * Reads app credentials from string resources and copies build constants into public, non-final
 * static fields that other code can reassign.
 */
package org.brironor.star;

import android.content.Context;

/**
 * 常量
 */
public class Constants {

    //微信开放平台上注册应用的appId和secret
    public static String getWXAppId(Context mContext) {
        return mContext.getString(R.string.wx_app_id);
    }

    public static String getWXSecret(Context mContext) {
        return mContext.getString(R.string.wx_secret);
    }

    /**
     * Copied once, when this class is first initialized.
     */
    public static String lyAppId = BuildConfig.game_appid;
    public static String privacyUrl = BuildConfig.yszc;
    public static String protocolUrl = BuildConfig.yhxy;

    /**
     * 是否显示权限弹窗
     */
    public static boolean showPermissionDialog = true;

}
