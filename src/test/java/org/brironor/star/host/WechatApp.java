package org.brironor.star.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.brironor.star.wxapi.WXEntryActivity;
import org.robolectric.Robolectric;

/**
 * The device's WeChat app, whose part the host plays: it is installed (under its own certificate,
 * which the WeChat SDK's check refuses, so the app's request to it goes nowhere), and it answers a
 * sign-in as WeChat does, by starting the app's WXEntryActivity with an auth code.
 */
public final class WechatApp {
    private WechatApp() {
    }

    public static void install(Application app) {
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        wechat.signatures = new Signature[]{new Signature(new byte[]{1})};
        shadowOf(app.getPackageManager()).installPackage(wechat);
    }

    /** WeChat's answer to the sign-in request: a new auth code, handed to WXEntryActivity. */
    public static void answerSignIn(Application app) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = SendAuth.Resp.ErrCode.ERR_OK;
        resp.code = "code" + System.nanoTime();
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = WXEntryActivity.class.getName();
        args.bundle = bundle;
        MMessageActV2.send(app, args);
        Robolectric.buildActivity(WXEntryActivity.class, shadowOf(app).getNextStartedActivity()).setup();
    }
}
