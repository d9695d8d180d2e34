/*
 * Posts a game score with token, channel and app id to the submit-score endpoint, without a
 * signature, and reads a SubmitGameScoreResponse.
 */
package miveren.request;

import android.content.Context;

import com.jalbero.tasks.LYGameTaskManager;

import java.util.HashMap;

import miveren.response.SubmitGameScoreResponse;

/**
 * 提交游戏分数
 */

public class SubmitGameScoreRequest extends BaseRequest<SubmitGameScoreResponse> {

    public Context context;
    /**
     * 用户登陆凭证 token
     */
    public String token;
    /**
     * 分数
     */
    public String score;

    public static class Default extends SubmitGameScoreRequest{

        public Default(Context context) {
            super(context);
            this.context = context;
        }



    }

    public SubmitGameScoreRequest(Context context){
        tag = "LYSubmitGameScoreRequest";
        this.context = context;
    }




    @Override
    public int requestMode() {
        return 4;
    }

    @Override
    public void fillParams(HashMap<String,String> form){
        form.put("token",token);
        form.put("channel",LYGameTaskManager.getInstance().getChannel());
        form.put("app_id",LYGameTaskManager.getInstance().getAppId());
        // score is sent as the caller's string; it is not parsed or range-checked before sending.
        form.put("score",score);
    }

    @Override
    public Class<SubmitGameScoreResponse> responseClass() {
        return SubmitGameScoreResponse.class;
    }

    @Override
    public String url() {
        return "https://sdk.reward-tasks.example/sdk/submit-score";
    }

    /**
     * Copies score and token into a new request bound to the given Context.
     */
    public SubmitGameScoreRequest(Context context, SubmitGameScoreRequest request) {
        tag = "LYSubmitGameScoreRequest";
        this.context = context;
        this.score = request.score;
        this.token = request.token;
    }





}
