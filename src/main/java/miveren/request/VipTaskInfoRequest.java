/*
 * Fetches VIP task info for a token. fillParams puts token, channel and app_id as they are, with
 * no sign, version or ad data. responseClass names VipTaskResponse as the expected response type.
 */
package miveren.request;

import android.content.Context;

import com.jalbero.tasks.LYGameTaskManager;

import miveren.response.VipTaskResponse;

import java.util.HashMap;

public class VipTaskInfoRequest extends BaseRequest<VipTaskResponse> {

    public String token;
    public Context context;

    public VipTaskInfoRequest(Context context){
        this.context = context;
        this.tag = "LYVipTaskInfoRequest";
    }

    /**
     * Copies only token from param; the context comes from the argument.
     */
    public VipTaskInfoRequest(Context context, VipTaskInfoRequest param) {
        this.context = context;
        this.token = param.token;
        this.tag = "LYVipTaskInfoRequest";
    }

    @Override
    public int requestMode() {
        return 4;
    }

    @Override
    public String url() {
        return "http://sdk.tasksdk.example/sdk/get-vip-task";
    }

    @Override
    public void fillParams(HashMap<String, String> params) {
        params.put("token", token);
        params.put("channel", LYGameTaskManager.getInstance().getChannel());
        params.put("app_id", LYGameTaskManager.getInstance().getAppId());
    }

    @Override
    public Class<VipTaskResponse> responseClass() {
        return VipTaskResponse.class;
    }

    /**
     * Sets only the context. token stays null until it is assigned, and a null token is put into
     * params as a null value.
     */
    public static class VipTaskInfoRequestDefault extends VipTaskInfoRequest {
        public VipTaskInfoRequestDefault(Context context) {
            super(context);
            this.context = context;

        }
    }
}
