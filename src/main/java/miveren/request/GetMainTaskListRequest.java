/*
 * Requests the daily task list and asks the base request to parse the reply as a
 * MainTaskListResponse. fillParams sends the token plus the channel and app id, taken from the
 * task manager singleton at fill time. The copy constructor keeps only the token, and the nested
 * default subclass is built with the one-argument constructor.
 */
package miveren.request;

import android.content.Context;

import com.jalbero.tasks.LYGameTaskManager;

import java.util.HashMap;

import miveren.response.MainTaskListResponse;

public class GetMainTaskListRequest extends BaseRequest<MainTaskListResponse> {
    public Context context;
    public String token;

    public GetMainTaskListRequest(Context context) {
        this.tag = "LYGetMainTaskListRequest";
        this.context = context;

    }

    /**
     * Only the token is copied; the tag is reset and the context is the new one passed in.
     */
    public GetMainTaskListRequest(Context context, GetMainTaskListRequest other) {
        super();
        this.tag = "LYGetMainTaskListRequest";
        this.context = context;
        this.token = other.token;

    }

    public static class DefaultMainTaskListRequest extends GetMainTaskListRequest {
        public DefaultMainTaskListRequest(Context context) {
            super(context);
            this.context = context;
        }
    }

    @Override
    public String url() {
        return "https://sdk.tasks.example/sdk/get-daily-task-list";
    }

    @Override
    public void fillParams(HashMap<String, String> params) {
        params.put("token", token);
        params.put("channel", LYGameTaskManager.getInstance().getChannel());
        params.put("app_id", LYGameTaskManager.getInstance().getAppId());
    }

    @Override
    public Class<MainTaskListResponse> responseClass() {
        return MainTaskListResponse.class;
    }

    @Override
    public int requestMode() {
        return 4;
    }

}
