/*
 * Describes the JSON-mode request for the sign-in task list, with the current user's token, the
 * channel and the app id as its parameters. Simple only adds a constructor.
 */
package miveren.request;

import android.content.Context;

import com.jalbero.tasks.LYGameTaskManager;

import java.util.HashMap;

import miveren.response.SignDayListResponse;

public class SignTaskListRequest extends BaseRequest<SignDayListResponse> {

    public Context context;

    public SignTaskListRequest(final Context context) {
        tag = "LYSignTaskListRequest";
        this.context = context;
    }

    public SignTaskListRequest(final Context context, SignTaskListRequest signTaskListRequest) {
        tag = "LYSignTaskListRequest";
        this.context = context;
    }

    @Override
    public int requestMode() {
        return REQUEST_JSON;
    }

    @Override
    public Class<SignDayListResponse> responseClass() {
        return SignDayListResponse.class;
    }

    @Override
    public String url() {
        return "http://api.tasksdk.example/sdk/sign-task-list";
    }

    @Override
    public void fillParams(HashMap<String, String> params) {
        // Reads the token from the task manager's user info at send time, so user info must exist
        // by then; if getUserInfo() returns null, reading .token throws a NullPointerException
        // inside the background task.
        params.put("token", LYGameTaskManager.getInstance().getUserInfo().token);
        params.put("channel", LYGameTaskManager.getInstance().getChannel());
        params.put("app_id", LYGameTaskManager.getInstance().getAppId());
    }

    public static class Simple extends SignTaskListRequest {

        public Simple(Context context) {
            super(context);
            this.context = context;
        }
    }
}
