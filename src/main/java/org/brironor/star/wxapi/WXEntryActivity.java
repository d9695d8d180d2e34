/*
 * Serves as the callback screen for the WeChat Open SDK. It registers the app id, passes both the
 * launching intent and any later intent to the SDK, and receives the SDK's requests and responses.
 * Requests are only logged. Every response closes the screen, and a successful login response
 * first broadcasts its auth code under the action WX_ACCESS_TOKEN to this app's own package.
 */
package org.brironor.star.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.brironor.star.Constants;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * These are compared with BaseResp.getType() and equal the SDK's command types for auth (1)
     * and for sending a message (2).
     */
    private static final int RETURN_MSG_TYPE_LOGIN = 1;
    private static final int RETURN_MSG_TYPE_SHARE = 2;

    /**
     * Created in onCreate; onNewIntent uses it and relies on onCreate having run first.
     */
    private IWXAPI mIWXAPI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The third argument asks the SDK to check the app signature.
        mIWXAPI = WXAPIFactory.createWXAPI(this, Constants.getWXAppId(this), true);
        mIWXAPI.registerApp(Constants.getWXAppId(this));
        mIWXAPI.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent rather than the one that first
        // started the activity.
        setIntent(intent);
        mIWXAPI.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Log.d("WXEntryActivity", "onReq:" + baseReq.toString());

        switch (baseReq.getType()) {
            case ConstantsAPI.COMMAND_SHOWMESSAGE_FROM_WX:
                // The casts assume the message carries a WXAppExtendObject; any other media object
                // throws ClassCastException.
                ShowMessageFromWX.Req launchMiniProResp = (ShowMessageFromWX.Req) baseReq;
                WXAppExtendObject extendObjmsg = (WXAppExtendObject) launchMiniProResp.message.mediaObject;
                Log.d("WXEntryActivity", "onReq launchMiniProResp.extInfo:" + extendObjmsg.extInfo);
                break;
        }
    }

    @Override
    public void onResp(BaseResp baseResp) {
        Log.d("WXEntryActivity", "ShareUtils onResp onResp:" + baseResp.errStr);
        Log.d("WXEntryActivity", "ShareUtils onResp errCode:" + baseResp.errCode);
        Log.d("WXEntryActivity", "ShareUtils onResp type:" + baseResp.getType());
        Log.d("WXEntryActivity", "ShareUtils onResp transaction:" + baseResp.transaction);
        // Every branch ends in finish(), so the activity closes after any response, and only a
        // type 1 response with ERR_OK does anything more.
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                if (baseResp.getType() == RETURN_MSG_TYPE_SHARE) {
                    finish();
                } else {
                    finish();
                }
                break;
            case BaseResp.ErrCode.ERR_OK:
                switch (baseResp.getType()) {
                    case RETURN_MSG_TYPE_LOGIN:
                        // The cast to SendAuth.Resp holds because type 1 is an auth response.
                        String code = ((SendAuth.Resp) baseResp).code;
                        Log.d("WXEntryActivity", "onResp login code received");
                        Intent intent = new Intent("WX_ACCESS_TOKEN");
                        // setPackage limits the broadcast to this app, so only its own receivers
                        // get the login code.
                        intent.setPackage(getPackageName());
                        intent.putExtra("code", code);
                        sendBroadcast(intent);
                        finish();
                        break;
                    case RETURN_MSG_TYPE_SHARE:
                        finish();
                        break;
                    default:
                        finish();
                }
                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                if (baseResp.getType() == RETURN_MSG_TYPE_SHARE) {
                    finish();
                } else {
                    finish();
                }
                break;
            default:
                finish();
                break;
        }
    }
}
