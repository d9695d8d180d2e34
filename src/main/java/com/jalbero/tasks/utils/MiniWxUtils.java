/*
 * Opens a WeChat mini program through the OpenSDK: each call creates an API object from the
 * wxAppId in the SDK params and sends a launch request for the release build of the given program
 * and page path.
 */
package com.jalbero.tasks.utils;

import android.content.Context;

import com.jalbero.tasks.LYGameTaskManager;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class MiniWxUtils {
    // 小程序回调
    public static void parseMiniProgramData(Context context, String objenc){

    }

    // 跳转小程序
    public static void openMiniWxApp(Context context,String userName, String path){

        IWXAPI api = WXAPIFactory.createWXAPI(context, LYGameTaskManager.getInstance().getLySdkParams().wxAppId);

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName; // 填小程序原始id
        req.path = path; //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }
}
