/*
 * Handles the unlock-withdraw request result for a TaskDialogLauncher; onResponse does nothing.
 * onSuccess closes the progress dialog, then either grants an extra withdrawal or clears
 * submitting and shows the server message. onError2 shows "网络异常" and resets the progress and
 * submitting state.
 */
package miveren.dialog;

import com.jalbero.base.web.response.LYBaseResponse;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.utils.LYToastUtils;
import miveren.request.BaseRequest;

public class TaskSubmitCallback implements BaseRequest.RequestCallback{

    public final TaskDialogLauncher owner;

    public TaskSubmitCallback(TaskDialogLauncher owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(LYBaseResponse response) {

    }

    @Override
    public void onSuccess(LYBaseResponse response) {
        owner.progressDialog.dismiss();
        if (response.isSuccess()) {
            // A successful response adds one extra withdrawal and marks it as unused, then the
            // owner is set to withdrawable with button state 3.
            LYGameTaskManager.getInstance().getUserInfo().extra_withdrawals++;
            LYGameTaskManager.getInstance().getUserInfo().extra_withdrawals_used = false;
            UnlockWithdrawDialog.setWithdrawable(owner, true);
            owner.updateButtonStates(3);
        } else {
            // Clearing submitting allows another attempt after a rejected request.
            UnlockWithdrawDialog.setSubmitting(owner, false);
            LYToastUtils.show(owner.mContext, response.getMsg());
        }
    }

    @Override
    public void onError2(Exception e) {
        LYToastUtils.show(owner.mContext, "网络异常");
        owner.progressDialog.dismiss();
        UnlockWithdrawDialog.setSubmitting(owner, false);
    }
}
