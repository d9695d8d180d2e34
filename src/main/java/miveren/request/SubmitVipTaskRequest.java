/*
 * Submits a VIP task reward with a signed form. Builder sets token, ad platform, task id and
 * reward, and build copies them into a new request. fillParams fills in a task id if none is set
 * and signs the main fields. It then adds channel, app id, the app version code and today's ad
 * report data outside the signature.
 */
package miveren.request;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.jalbero.ads.utils.AdReportUtils;
import com.jalbero.base.utils.LYMd5;
import com.jalbero.base.utils.LYPackageUtils;
import com.jalbero.encryp.EncrypUtils;
import com.jalbero.tasks.LYGameTaskManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import miveren.response.SegmentResponse;

/**
 * 提交任务
 */

public class SubmitVipTaskRequest extends BaseRequest<SegmentResponse> {

    public Context context;
    public String token;
    public String taskId;
    public String taskReward;
    public String adPlatform;

    /**
     * Each setter returns the Builder for chaining; build copies the four fields into a new
     * SubmitVipTaskRequest.
     */
    public static class Builder extends SubmitVipTaskRequest{

        public Builder(Context context) {
            super(context);
            this.context = context;
        }

        public SubmitVipTaskRequest build() {
            return new SubmitVipTaskRequest(context, this);
        }


        public Builder setToken(String token){
            this.token = token;
            return this;
        }
        public Builder setAdPlatform(String adPlatform){
            this.adPlatform = adPlatform;
            return this;
        }
        public Builder setTaskId(String taskId){
            this.taskId = taskId;
            return this;
        }
        public Builder setTaskReward(String taskReward){
            this.taskReward = taskReward;
            return this;
        }


    }

    public SubmitVipTaskRequest(Context context){
        tag = "LYSubmitVipTaskRequest";
        this.context = context;
    }

    @Override
    public int requestMode() {
        return 4;
    }

    @Override
    public void fillParams(HashMap<String,String> form){
        form.put("token",token);
        // A missing task id is generated from "vip_task", the current time in milliseconds and the
        // user id; for example, time 1000 and user id 42 give "vip_task100042". The id is written
        // back to the field, so calling fillParams again on the same object reuses it.
        if(TextUtils.isEmpty(taskId)){
            taskId = "vip_task" + System.currentTimeMillis() + LYGameTaskManager.getInstance().getUserInfo().user_id;
        }
        form.put("task_id",taskId);
        // Task type is the fixed value 10001 for every request of this class.
        form.put("task_type",String.valueOf(10001));
        form.put("task_reward",taskReward);
        form.put("ad_platform",adPlatform);
        //---参数签名
        StringBuilder sign = new StringBuilder();
        // The keys put above sort as ad_platform, task_id, task_reward, task_type, token, and any
        // of them with an empty value is left out of the signed string.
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
        // If reading the version throws, the stack trace is printed and version_code is omitted,
        // while the rest of the form is still filled.
        try {
            form.put("version_code", String.valueOf(LYPackageUtils.getAppVersion(context, context.getPackageName())));
        }catch (Exception e){
            e.printStackTrace();
        }
        //广告回传数据
        String adData = AdReportUtils.getTodayReportData(context);
        if(!TextUtils.isEmpty(adData)){
            form.put("ad_data",adData);
        }
    }

    @Override
    public Class<SegmentResponse> responseClass() {
        return SegmentResponse.class;
    }

    @Override
    public String url() {
        return "https://sdk.reward-tasks.example/sdk/submit-vip-task";
    }


    public SubmitVipTaskRequest(Context context,SubmitVipTaskRequest request) {
        tag = "LYSubmitVipTaskRequest";
        this.context = context;
        this.token = request.token;
        this.taskReward = request.taskReward;
        this.adPlatform = request.adPlatform;
        this.taskId = request.taskId;
    }


}
