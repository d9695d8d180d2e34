/*
 * Receives the result of the sign-in task group request and feeds it into the SignInDialog. On
 * success the response data becomes the dialog's signTaskGroup. When that data is present, the
 * dialog refreshes its tasks and then its views.
 */
package miveren.dialog;

import com.jalbero.base.web.response.LYBaseResponse;
import com.jalbero.tasks.model.LYSignTaskGroup;
import miveren.request.BaseRequest;
import miveren.response.SignTaskGroupResponse;

/**
 * 任务监听
 */
public class SignTaskCallback implements BaseRequest.RequestCallback {
    public final SignInDialog dialog;

    public SignTaskCallback(SignInDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * 请求接口成功
     */
    @Override
    public void onSuccess(LYBaseResponse baseResponse) {
        // The cast expects the request to produce a SignTaskGroupResponse; any other type throws
        // ClassCastException.
        SignTaskGroupResponse signTaskGroupResponse = (SignTaskGroupResponse) baseResponse;
        dialog.signTaskGroup = (LYSignTaskGroup) signTaskGroupResponse.getData();
        if (dialog.signTaskGroup != null) {
            dialog.refreshTasks();
            dialog.refreshViews();
        }
    }

    @Override
    public void onError2(Exception exception) {

    }

    @Override
    public void onResponse(LYBaseResponse baseResponse) {

    }
}
