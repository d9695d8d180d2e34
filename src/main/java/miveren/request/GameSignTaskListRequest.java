/*
 * Fetches the grouped sign-task list. The class holds no token field: fillParams reads the token
 * from the current user info on LYGameTaskManager at call time. It then adds channel and app_id,
 * with no signature.
 */
package miveren.request;

import android.content.Context;

import com.jalbero.tasks.LYGameTaskManager;

import miveren.response.SignTaskGroupResponse;

import java.util.HashMap;

public class GameSignTaskListRequest extends BaseRequest<SignTaskGroupResponse> {

    public Context context;

    public GameSignTaskListRequest(Context context){
        this.context = context;
        this.tag = "LYGameSignTaskListRequest";
    }

    /**
     * Reads nothing from param, since the class keeps no request data besides context.
     */
    public GameSignTaskListRequest(Context context, GameSignTaskListRequest param) {
        this.context = context;
        this.tag = "LYGameSignTaskListRequest";
    }

    @Override
    public int requestMode() {
        return 4;
    }

    @Override
    public String url() {
        return "http://sdk.tasksdk.example/sdk/game-sign-list";
    }

    @Override
    public void fillParams(HashMap<String, String> params) {
        // getUserInfo() is dereferenced directly, so user info must exist before the request is
        // filled.
        params.put("token", LYGameTaskManager.getInstance().getUserInfo().token);
        params.put("channel", LYGameTaskManager.getInstance().getChannel());
        params.put("app_id", LYGameTaskManager.getInstance().getAppId());
    }

    @Override
    public Class<SignTaskGroupResponse> responseClass() {
        return SignTaskGroupResponse.class;
    }

    public static class GameSignTaskListRequestBuilder extends GameSignTaskListRequest {

        public GameSignTaskListRequestBuilder(Context context){
            super(context);
            this.context = context;
        }

        /**
         * Builds a plain instance with this builder's context; there is nothing else to carry
         * over.
         */
        public GameSignTaskListRequest build(){
            return new GameSignTaskListRequest(this.context, this);
        }

    }
}
