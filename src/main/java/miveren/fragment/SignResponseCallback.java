/*
 * Loads the sign task group for the task fragment: on success the response data replaces the
 * fragment's group, and the task list is refreshed only when that data is not null.
 */
package miveren.fragment;

import com.jalbero.base.web.response.LYBaseResponse;
import com.jalbero.tasks.fragment.LYTaskFragment;
import com.jalbero.tasks.model.LYSignTaskGroup;

import miveren.request.BaseRequest;
import miveren.response.SignTaskGroupResponse;

public class SignResponseCallback implements BaseRequest.RequestCallback {

    public final LYTaskFragment fragment;

    public SignResponseCallback(LYTaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(LYBaseResponse response) {

    }

    @Override
    public void onSuccess(LYBaseResponse response) {
        // Both casts assume a SignTaskGroupResponse whose data is a LYSignTaskGroup; a null result
        // still replaces the fragment's previous group.
        SignTaskGroupResponse response1 = (SignTaskGroupResponse) response;
        fragment.signTaskGroup = (LYSignTaskGroup) response1.getData();
        if (fragment.signTaskGroup!=null){
            fragment.refreshTasks();
        }

    }

    @Override
    public void onError(Exception error) {

    }
}
