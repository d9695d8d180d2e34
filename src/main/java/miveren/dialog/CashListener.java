package miveren.dialog;

import com.jalbero.base.web.response.LYBaseResponse;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.utils.LYToastUtils;

import miveren.log.UiHelper;
import miveren.request.BaseRequest;

/**
 * Result of a cash task submitted from TaskUnlockDialog. Success counts the task, closes the
 * dialog, tells the user the cash goes to WeChat and fetches the next cash task; otherwise a new
 * task key is made so the user can submit again.
 */
public class CashListener implements BaseRequest.RequestCallback {

    public final TaskUnlockDialog owner;

    public CashListener(TaskUnlockDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(LYBaseResponse response) {
    }

    @Override
    public void onSuccess(LYBaseResponse response) {
        owner.progressDialog.dismiss();
        if (response.isSuccess()) {
            if (LYGameTaskManager.getInstance().getVipTaskInfo() != null) {
                LYGameTaskManager.getInstance().getVipTaskInfo().count++;
                UiHelper.sendBroadcastAction("UPDATE_TASK_COUNT", owner.mContext);
            }
            owner.dismiss();
            LYGameTaskManager.getInstance().showPayDialog(owner.mContext, owner.vipTask.reward, "奖励将发放至微信账户，请注意查收");
            LYGameTaskManager.getInstance().requestMoneyTask(owner.mContext, null);
        } else {
            retry(response.getMsg());
        }
    }

    @Override
    public void onError2(Exception e) {
        owner.progressDialog.dismiss();
        retry("网络异常");
    }

    public final void retry(String msg) {
        owner.taskTag = UiHelper.md5Appended(UiHelper.newBuilder("vip_task").append(System.currentTimeMillis()),
                LYGameTaskManager.getInstance().getUserInfo().user_id);
        owner.submitting = false;
        LYToastUtils.show(owner.mContext, msg);
    }
}
