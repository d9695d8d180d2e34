/*
 * Requests the task list for the user's token. It sends token, channel and app id without a
 * signature and parses the reply as a TaskListResponse.
 */
package miveren.request;

import android.content.Context;

import com.jalbero.tasks.LYGameTaskManager;

import java.util.HashMap;

import miveren.response.TaskListResponse;

/**
 * 任务列表
 */

public class TaskListRequest extends BaseRequest<TaskListResponse> {

    public Context context;
    /**
     * token
     */
    public String token;

    public static class Default extends TaskListRequest{

        public Default(Context context) {
            super(context);
            this.context = context;
        }



    }

    public TaskListRequest(Context context){
        tag = "TaskListRequest";
        this.context = context;
    }

    @Override
    public int requestMode() {
        return 4;
    }

    @Override
    public void fillParams(HashMap<String,String> form){
        // No sign is computed here, so the three values are sent exactly as read.
        form.put("token",token);
        form.put("channel",LYGameTaskManager.getInstance().getChannel());
        form.put("app_id",LYGameTaskManager.getInstance().getAppId());
    }

    @Override
    public Class<TaskListResponse> responseClass() {
        return TaskListResponse.class;
    }

    @Override
    public String url() {
        return "https://sdk.reward-tasks.example/sdk/task-list";
    }


    /**
     * Copies only the token, binding the new request to the given Context.
     */
    public TaskListRequest(Context context, TaskListRequest request) {
        tag = "TaskListRequest";
        this.context = context;
        this.token = request.token;
    }
}
