/*
 * Submits a consecutive-sign reward claim for one sign-day id. Unlike the signed requests such as
 * CoinRecordRequest, fillParams puts token, sign_day_id, channel, app_id and the app's
 * version_code with no sign field. If reading the version throws, the stack trace is printed and
 * the request goes out without version_code.
 */
package miveren.request;

import android.content.Context;

import com.jalbero.base.utils.LYPackageUtils;
import com.jalbero.tasks.LYGameTaskManager;

import miveren.response.SignInfoResponse;

import java.util.HashMap;

public class CommitContinousSignRequest extends BaseRequest<SignInfoResponse> {

    public String token;
    public Context context;

    public int signDayId;//连续签到ID

    public CommitContinousSignRequest(Context context){
        this.context = context;
        this.tag = "LYCommitContinousSignRequest";
    }

    public CommitContinousSignRequest(Context context, CommitContinousSignRequest param) {
        this.context = context;
        this.token = param.token;
        this.signDayId = param.signDayId;
        this.tag = "LYCommitContinousSignRequest";
    }

    @Override
    public int requestMode() {
        return 4;
    }

    @Override
    public String url() {
        return "http://sdk.tasksdk.example/sdk/sign-day-reward-submit";
    }

    @Override
    public void fillParams(HashMap<String, String> params) {
        params.put("token", token);
        // signDayId + "" turns the int into its decimal text, so an id that was never set is sent
        // as "0".
        params.put("sign_day_id", signDayId + "");
        params.put("channel", LYGameTaskManager.getInstance().getChannel());
        params.put("app_id", LYGameTaskManager.getInstance().getAppId());
        try {
            params.put("version_code", String.valueOf(LYPackageUtils.getAppVersion(context, context.getPackageName())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public Class<SignInfoResponse> responseClass() {
        return SignInfoResponse.class;
    }

    /**
     * Sets only the context. token stays null and signDayId stays 0 until they are assigned.
     */
    public static class CommitContinousSignRequestDefault extends CommitContinousSignRequest {
        public CommitContinousSignRequestDefault(Context context) {
            super(context);
            this.context = context;

        }
    }

}
