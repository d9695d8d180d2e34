/*
 * Requests the active-task endpoint and asks the base request to parse the reply as an
 * UpdateTaskListResponse. The form parameters are the caller's token plus the channel and app id,
 * which are read from the task manager singleton each time fillParams runs. The copy constructor
 * carries over only the token and takes a fresh context; the nested default subclass is a plain
 * instance built with the one-argument constructor.
 */
package miveren.request;

import android.content.Context;

import com.jalbero.tasks.LYGameTaskManager;

import java.util.HashMap;

import miveren.response.UpdateTaskListResponse;

public class GetActiveTaskRequest extends BaseRequest<UpdateTaskListResponse> {
    public Context context;
    public String token;

    public GetActiveTaskRequest(Context context) {
        this.tag = "LYGetActiveTaskRequest";
        this.context = context;

    }

    /**
     * Copies only the token from the other request; the tag is set again rather than copied.
     */
    public GetActiveTaskRequest(Context context, GetActiveTaskRequest other) {
        super();
        this.tag = "LYGetActiveTaskRequest";
        this.context = context;
        this.token = other.token;

    }

    public static class DefaultActiveTaskRequest extends GetActiveTaskRequest {
        public DefaultActiveTaskRequest(Context context) {
            super(context);
            this.context = context;
        }
    }

    @Override
    public String url() {
        return "https://sdk.tasks.example/sdk/get-active-task";
    }

    @Override
    public void fillParams(HashMap<String, String> params) {
        // The token is put even when it was never set, so the map can hold a null value under
        // "token".
        params.put("token", token);
        params.put("channel", LYGameTaskManager.getInstance().getChannel());
        params.put("app_id", LYGameTaskManager.getInstance().getAppId());
    }

    @Override
    public Class<UpdateTaskListResponse> responseClass() {
        return UpdateTaskListResponse.class;
    }

    @Override
    public int requestMode() {
        return 4;
    }

}
