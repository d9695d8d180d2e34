/*
 * Turns the task-update request result into a message on the CPD task screen's handler, so the
 * screen reacts on that handler's thread instead of inside the request callback. A successful
 * response stores its data in activity.taskInfo before the message is sent, so the handler can
 * read it. Every failure path, including a network exception, sends the same failure message, and
 * onResponse does nothing.
 */
package miveren.activity;

import com.jalbero.base.web.response.LYBaseResponse;
import com.jalbero.tasks.activity.LYCpdTaskActivity;
import com.jalbero.tasks.model.LYUpdateTaskInfo;

import miveren.request.BaseRequest;
import miveren.response.UpdateTaskResponse;

public class CpdResponseCallback implements BaseRequest.RequestCallback {

    public final LYCpdTaskActivity activity;

    public CpdResponseCallback(LYCpdTaskActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(LYBaseResponse response) {
    }

    @Override
    public void onSuccess(LYBaseResponse response) {
        if (response.isSuccess()) {
            // The request must have been built to produce an UpdateTaskResponse; any other
            // response type throws ClassCastException here.
            LYBaseResponse updateResponse = (UpdateTaskResponse) response;
            activity.taskInfo = (LYUpdateTaskInfo) updateResponse.getData();
            // A success response whose data is null falls through to the failure message and
            // leaves taskInfo null.
            if (activity.taskInfo != null) {
                // 2: task info loaded
                activity.handler.sendEmptyMessage(2);
                return;
            }
        }
        // 1: loading failed
        activity.handler.sendEmptyMessage(1);
    }

    @Override
    public void onError2(Exception exception) {
        activity.handler.sendEmptyMessage(1);
    }

}
