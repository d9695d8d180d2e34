/*
 * Fetches the consecutive-sign reward list for a token. fillParams puts token, channel, app_id and
 * version_code without any signature. A failure while reading the package version is printed and
 * only drops version_code, so the call still proceeds.
 */
package miveren.request;

import android.content.Context;

import com.jalbero.base.utils.LYPackageUtils;
import com.jalbero.tasks.LYGameTaskManager;

import miveren.response.SignListResponse;

import java.util.HashMap;

public class ContinousSignRequest extends BaseRequest<SignListResponse> {

    public String token;
    public Context context;

    public ContinousSignRequest(Context context){
        this.context = context;
        this.tag = "LYContinousSignRequest";
    }

    /**
     * Copies only token from param; the context comes from the argument.
     */
    public ContinousSignRequest(Context context, ContinousSignRequest param) {
        this.context = context;
        this.token = param.token;
        this.tag = "LYContinousSignRequest";
    }

    @Override
    public int requestMode() {
        return 4;
    }

    @Override
    public String url() {
        return "http://sdk.tasksdk.example/sdk/sign-day-reward";
    }

    @Override
    public void fillParams(HashMap<String, String> params) {
        params.put("token", token);
        params.put("channel", LYGameTaskManager.getInstance().getChannel());
        params.put("app_id", LYGameTaskManager.getInstance().getAppId());
        // A null context makes getPackageName throw inside this try. The catch absorbs it and
        // leaves version_code out.
        try {
            params.put("version_code", String.valueOf(LYPackageUtils.getAppVersion(context, context.getPackageName())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Class<SignListResponse> responseClass() {
        return SignListResponse.class;
    }

    public static class ContinousSignRequestDefault extends ContinousSignRequest {
        public ContinousSignRequestDefault(Context context) {
            super(context);
            this.context = context;

        }
    }
}
