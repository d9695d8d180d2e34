/*
 * Fetches user info after login. fillParams signs only the token, then adds channel, app id, user
 * agent, a device id and ad report data, none of which the sign covers. Builder.build copies the
 * token into a new plain request.
 */
package miveren.request;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.jalbero.ads.utils.AdReportUtils;
import com.jalbero.base.utils.LYMd5;
import com.jalbero.encryp.EncrypUtils;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.config.LYSdkParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import miveren.response.UserInfoResponse;
import miveren.task.WakeUpUtils;

/**
 * 用户登录后获取用户信息
 */

public class UserInfoRequest extends BaseRequest<UserInfoResponse> {


    public Context context;
    /**
     * 请求参数: token
     */
    public String token;

    /**
     * Builder inherits the public token field, which callers set directly before calling build.
     */
    public static class Builder extends UserInfoRequest{

        public Builder(Context context) {
            super(context);
            this.context = context;
        }

        public UserInfoRequest build() {
            return new UserInfoRequest(context, this);
        }

    }

    public UserInfoRequest(Context context){
        tag = "UserInfoRequest";
        this.context = context;
    }

    @Override
    public int requestMode() {
        return 4;
    }

    @Override
    public void fillParams(HashMap<String,String> form){
        // If the form arrives empty, the signed string is "token=<token>&key=<lowercased sign
        // key>".
        form.put("token",token);
        //---参数签名
        StringBuilder sign = new StringBuilder();
        List<String> params = new ArrayList<>(form.keySet());
        Collections.sort(params);
        for(int i = 0; i < params.size(); i++){
            String key = params.get(i);
            Log.d(tag, "key: " + key);
            String value = form.get(key);
            if(!TextUtils.isEmpty(value)){
                if(sign.length() == 0){
                    sign.append(key).append("=").append(value);
                }else{
                    sign.append("&").append(key).append("=").append(value);
                }
            }
        }
        sign.append("&key=");
        sign.append(EncrypUtils.getSignKey(context,LYGameTaskManager.getInstance().getAppId(), LYGameTaskManager.getInstance().getChannel()).toLowerCase());
        form.put("sign", LYMd5.md5(sign.toString()));

        form.put("channel",LYGameTaskManager.getInstance().getChannel());
        form.put("app_id",LYGameTaskManager.getInstance().getAppId());
        // user_agent is sent only when the manager holds a non-empty value.
        String userAgent = LYGameTaskManager.getInstance().userAgent;
        if(!TextUtils.isEmpty(userAgent)){
            form.put("user_agent",userAgent);
        }
        // ddi_id prefers sdkParams.smdid. If the params are null or that value is empty, it falls
        // back to WakeUpUtils.getQueryId for the current channel, and if that is empty too, no
        // ddi_id is sent.
        LYSdkParams sdkParams = LYGameTaskManager.getInstance().getLySdkParams();
        if(sdkParams != null && !TextUtils.isEmpty(sdkParams.smdid)){
            form.put("ddi_id",sdkParams.smdid);
        }else{
            String queryId = WakeUpUtils.getQueryId(context,LYGameTaskManager.getInstance().getChannel());
            if(!TextUtils.isEmpty(queryId)){
                form.put("ddi_id",queryId);
            }
        }
        //广告回传数据
        String adData = AdReportUtils.getReportData(context);
        if(!TextUtils.isEmpty(adData)){
            form.put("ad_data",adData);
        }
    }



    @Override
    public Class<UserInfoResponse> responseClass() {
        return UserInfoResponse.class;
    }

    @Override
    public String url() {
        return "https://sdk.reward-tasks.example/sdk/get-user-info";
    }
    
    /**
     * Copies only the token, binding the new request to the given Context.
     */
    public UserInfoRequest(Context context, UserInfoRequest request) {
        tag = "UserInfoRequest";
        this.context = context;
        this.token = request.token;
    }

}
