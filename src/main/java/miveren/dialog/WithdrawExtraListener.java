package miveren.dialog;

import com.jalbero.base.web.response.LYBaseResponse;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.utils.LYToastUtils;

import miveren.request.BaseRequest;

/**
 * Result of the extra-withdrawal unlock sent by TaskUnlockDialog. Success grants one more unused
 * extra withdrawal and moves the dialog to its finished state; a refusal or a network error lets
 * the user submit again.
 */
public class WithdrawExtraListener implements BaseRequest.RequestCallback {

    public final TaskUnlockDialog owner;

    public WithdrawExtraListener(TaskUnlockDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(LYBaseResponse response) {
    }

    @Override
    public void onSuccess(LYBaseResponse response) {
        owner.progressDialog.dismiss();
        if (response.isSuccess()) {
            LYGameTaskManager.getInstance().getUserInfo().extra_withdrawals++;
            LYGameTaskManager.getInstance().getUserInfo().extra_withdrawals_used = false;
            owner.allStepsDone = true;
            owner.refreshButtons();
        } else {
            owner.submitting = false;
            LYToastUtils.show(owner.mContext, response.getMsg());
        }
    }

    @Override
    public void onError2(Exception e) {
        LYToastUtils.show(owner.mContext, "网络异常");
        owner.progressDialog.dismiss();
        owner.submitting = false;
    }
}
