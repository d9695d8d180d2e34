/*
 * Describes the sign-in call, sent in JSON mode. fillParams signs only the token with an MD5 over
 * the sorted non-empty parameters plus a lower-cased sign key, then adds channel, app id, app
 * version and optional ad report data after signing. Copy produces a plain SignInRequest with the
 * same context and token.
 */
package miveren.request;

import android.content.Context;
import android.text.TextUtils;

import com.jalbero.ads.utils.AdReportUtils;
import com.jalbero.base.utils.LYMd5;
import com.jalbero.base.utils.LYPackageUtils;
import com.jalbero.encryp.EncrypUtils;
import com.jalbero.tasks.LYGameTaskManager;

import java.util.HashMap;
import java.util.List;

import miveren.log.UiHelper;
import miveren.response.SignStatusResponse;

public class SignInRequest extends BaseRequest<SignStatusResponse> {

    public Context context;
    /**
     * Read by fillParams at send time, so it must be set before send is called.
     */
    public String token;

    public SignInRequest(final Context context) {
        tag = "LYSignInRequest";
        this.context = context;
    }

    public SignInRequest(final Context context, SignInRequest signInRequest) {
        tag = "LYSignInRequest";
        this.context = context;
        token = signInRequest.token;
    }

    @Override
    public int requestMode() {
        return REQUEST_JSON;
    }

    @Override
    public Class<SignStatusResponse> responseClass() {
        return SignStatusResponse.class;
    }

    @Override
    public String url() {
        return "http://api.tasksdk.example/sdk/sign-in";
    }

    @Override
    public void fillParams(HashMap<String, String> params) {
        // Only "token" is in the map while the signature is built, so signStr is "token=<value>",
        // or empty if the token is empty. With token "abc" the sign is md5("token=abc&key=" +
        // lower-cased sign key). The keys added afterwards are not covered by the signature.
        params.put("token", token);
        List<String> keyList = UiHelper.sortedList(params.keySet());
        String key, value;
        String signStr = "";
        for (int i = 0; i < keyList.size(); i++) {
            key = keyList.get(i);
            value = (String) UiHelper.logAndGet("key: ", key, tag, params, key);
            if (!TextUtils.isEmpty(value)) {
                // The first pair has no leading '&'; later pairs are appended as "&key=value".
                signStr = signStr.length() == 0 ? UiHelper.concat4(signStr, key, "=", value) : UiHelper.concat5(signStr, "&", key, "=", value);
            }
        }
        params.put("sign", LYMd5.md5(UiHelper.concatToBuilder(signStr, "&key=").append(EncrypUtils.getSignKey(context, LYGameTaskManager.getInstance().getAppId(), LYGameTaskManager.getInstance().getChannel()).toLowerCase()).toString()));
        params.put("channel", LYGameTaskManager.getInstance().getChannel());
        params.put("app_id", LYGameTaskManager.getInstance().getAppId());
        // If the version lookup fails, the error is printed and version_code is left out, while
        // the rest of the parameters are still sent.
        try {
            params.put("version_code", String.valueOf(LYPackageUtils.getAppVersion(context, context.getPackageName())));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String data = AdReportUtils.getTodayReportData(this.context);
        // ad_data is sent only when today's report data is non-empty.
        if (!TextUtils.isEmpty(data)) {
            params.put("ad_data", data);
        }
    }

    public static class Copy extends SignInRequest {

        public Copy(Context context) {
            super(context);
            this.context = context;
        }

        /**
         * Returns a new plain SignInRequest that shares this object's context and token.
         */
        public SignInRequest copy() {
            return new SignInRequest(this.context, this);
        }
    }
}
