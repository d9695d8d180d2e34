package miveren.dialog;

import com.jalbero.base.web.response.LYBaseResponse;
import com.jalbero.tasks.model.LYSignTaskGroup;

import miveren.request.BaseRequest;
import miveren.response.SignTaskGroupResponse;

/**
 * Sign task group fetched for DailySignDialog when the manager had none cached. A group with data
 * is bound to the dialog; anything else leaves it as it was.
 */
public class SignTaskGroupCallback implements BaseRequest.RequestCallback {

    public final DailySignDialog dialog;

    public SignTaskGroupCallback(DailySignDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResponse(LYBaseResponse response) {
    }

    @Override
    public void onSuccess(LYBaseResponse response) {
        if (response.isSuccess()) {
            LYSignTaskGroup group = (LYSignTaskGroup) ((SignTaskGroupResponse) response).getData();
            if (group != null && group.list != null && group.list.size() > 0) {
                dialog.signTaskGroup = group;
                dialog.updateSignState();
            }
        }
    }

    @Override
    public void onError2(Exception e) {
    }
}
