/*
 * Requests the update-task endpoint and asks the base request to parse the reply as an
 * UpdateTaskResponse. It sends the token plus the channel and app id read from the task manager
 * singleton at fill time. The nested Builder is itself a request subclass: setToken stores the
 * token on the builder, and build copies the context and token into a new plain
 * GetUpdateTaskRequest through the copy constructor.
 */
package miveren.request;

import android.content.Context;

import com.jalbero.tasks.LYGameTaskManager;

import java.util.HashMap;

import miveren.response.UpdateTaskResponse;

public class GetUpdateTaskRequest extends BaseRequest<UpdateTaskResponse> {
    public Context context;
    public String token;

    public GetUpdateTaskRequest(Context context) {
        this.tag = "LYGetUpdateTaskRequest";
        this.context = context;

    }

    public GetUpdateTaskRequest(Context context, GetUpdateTaskRequest other) {
        super();
        this.tag = "LYGetUpdateTaskRequest";
        this.context = context;
        this.token = other.token;

    }

    /**
     * Because Builder extends the request, it could be sent directly, but build() returns an
     * instance of the base class instead.
     */
    public static class Builder extends GetUpdateTaskRequest {

        public Builder(Context context) {
            super(context);
            this.context = context;

        }

        /**
         * Returns this so that calls can be chained before build().
         */
        public Builder setToken(String token) {
            this.token = token;
            return this;
        }

        /**
         * The result shares the builder's context and token at the moment of the call; later
         * setToken calls do not change it.
         */
        public GetUpdateTaskRequest build() {
            return new GetUpdateTaskRequest(context, this);
        }

    }

    @Override
    public String url() {
        return "https://sdk.tasks.example/sdk/get-update-task";
    }

    @Override
    public void fillParams(HashMap<String, String> params) {
        params.put("token", this.token);
        params.put("channel", LYGameTaskManager.getInstance().getChannel());
        params.put("app_id", LYGameTaskManager.getInstance().getAppId());
    }

    @Override
    public Class<UpdateTaskResponse> responseClass() {
        return UpdateTaskResponse.class;
    }

    @Override
    public int requestMode() {
        return 4;
    }

}
