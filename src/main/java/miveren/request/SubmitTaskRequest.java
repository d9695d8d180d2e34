/*
 * Submits a finished task for its reward. Callers fill the fields, often through Builder, whose
 * build copies them into a plain SubmitTaskRequest. fillParams signs the token, task id, type and
 * any positive coin amounts, then adds the task count, a pending trans_id, and app id and channel
 * after the sign. The trans_id is shared state on LYGameTaskManager; this request consumes it and
 * then clears it.
 */
package miveren.request;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.jalbero.base.utils.LYMd5;
import com.jalbero.encryp.EncrypUtils;
import com.jalbero.tasks.LYGameTaskManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import miveren.response.TaskRewardResponse;

/**
 * 提交任务
 */

public class SubmitTaskRequest extends BaseRequest<TaskRewardResponse> {



    public Context context;

    /**
     * 任务id
     */
    public String taskId;
    /**
     * 任务type
     */
    public int taskType;
    /**
     * 金币数量
     */
    public int coin;

    /**
     * 用户登陆凭证 token
     */
    public String token;
    /**
     * 任务重复次数
     */
    public int taskCount;
    /**
     * 视频金币
     */
    public int videoCoin;





    /**
     * Builder extends the request itself, so its inherited public fields can be set directly; only
     * coin and videoCoin have chained setters.
     */
    public static class Builder extends SubmitTaskRequest{

        public Builder(Context context) {
            super(context);
            this.context = context;
        }

        public Builder setCoin(int coin) {
            this.coin = coin;
            return this;
        }

        public Builder setVideoCoin(int videoCoin) {
            this.videoCoin = videoCoin;
            return this;
        }

        public SubmitTaskRequest build() {
            return new SubmitTaskRequest(context, this);
        }

    }

    public SubmitTaskRequest(Context context){
        tag = "SubmitTaskRequest";
        this.context = context;
    }

    @Override
    public int requestMode() {
        return 4;
    }

    @Override
    public void fillParams(HashMap<String,String> form){
        form.put("token",token);
        form.put("task_id",taskId);
        form.put("task_type",String.valueOf(taskType));
        // Coin amounts of zero or below are left out, so they appear in neither the form nor the
        // signature.
        if(coin > 0){
            form.put("coin",String.valueOf(coin));
        }
        if(videoCoin > 0){
            form.put("video_coin",String.valueOf(videoCoin));
        }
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

        // task_count and every field put below it come after the sign, so none of them is signed.
        if(taskCount > 0){
            form.put("task_count",String.valueOf(taskCount));
        }
        // trans_id is sent only when the manager's task info map has an entry for this taskType
        // and a non-empty transId is pending. It is then emptied, so a second submit does not
        // resend it.
        if(LYGameTaskManager.getInstance().getTaskInfoMaps().get(taskType) != null){
            String transId = LYGameTaskManager.getInstance().transId;
            if(!TextUtils.isEmpty(transId)){
                form.put("trans_id",transId);
                LYGameTaskManager.getInstance().transId = "";
            }
        }
        form.put("channel",LYGameTaskManager.getInstance().getChannel());
        form.put("app_id",LYGameTaskManager.getInstance().getAppId());
    }



    @Override
    public Class<TaskRewardResponse> responseClass() {
        return TaskRewardResponse.class;
    }

    @Override
    public String url() {
        return "https://sdk.reward-tasks.example/sdk/submit-task";
    }

    /**
     * Copies taskId, taskType, coin, token, taskCount and videoCoin into a new request bound to
     * the given Context.
     */
    public SubmitTaskRequest(Context context,SubmitTaskRequest request) {
        tag = "SubmitTaskRequest";
        this.context = context;
        this.taskId = request.taskId;
        this.taskType = request.taskType;
        this.coin = request.coin;
        this.token = request.token;
        this.taskCount = request.taskCount;
        this.videoCoin = request.videoCoin;
    }





}
