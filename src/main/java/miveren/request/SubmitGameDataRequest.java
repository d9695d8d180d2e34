package miveren.request;

import android.content.Context;

import com.jalbero.tasks.LYGameTaskManager;

import java.util.HashMap;

import miveren.response.MessageResponse;

/**
 * 提交游戏数据: stores the game's own data (already AES-encrypted) with the user, who reads it
 * back as game_info in the user info.
 */
public class SubmitGameDataRequest extends BaseRequest<MessageResponse> {

    public Context context;
    public String token;
    public String gameInfo;

    public SubmitGameDataRequest(Context context) {
        this.context = context;
        this.tag = "LYSubmitGameDataRequest";
    }

    public SubmitGameDataRequest(Context context, SubmitGameDataRequest request) {
        this(context);
        this.token = request.token;
        this.gameInfo = request.gameInfo;
    }

    @Override
    public int requestMode() {
        return REQUEST_JSON;
    }

    @Override
    public String url() {
        return "https://sdk.reward-tasks.example/sdk/submit-game-data";
    }

    @Override
    public void fillParams(HashMap<String, String> params) {
        params.put("token", token);
        params.put("game_info", gameInfo);
        params.put("channel", LYGameTaskManager.getInstance().getChannel());
        params.put("app_id", LYGameTaskManager.getInstance().getAppId());
    }

    @Override
    public Class<MessageResponse> responseClass() {
        return MessageResponse.class;
    }

    public static class Impl extends SubmitGameDataRequest {
        public Impl(Context context) {
            super(context);
        }
    }
}
