package miveren.dialog;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.task.LYTaskUtils;
import com.jalbero.tasks.utils.LYToastUtils;

/**
 * Commit result of TaskUnlockDialog's download tasks (the download task and the CPL unlock).
 * Success closes the dialog, shows the reward and tells the dialog's listeners; failure lets the
 * user submit again.
 */
public class DownloadTaskListener implements LYTaskUtils.CommitCallback {

    public final TaskUnlockDialog owner;

    public DownloadTaskListener(TaskUnlockDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(int taskType, int coin, int videoCoin) {
        owner.progressDialog.dismiss();
        owner.dismiss();
        LYGameTaskManager.getInstance().showRewardResult(owner.mContext, coin, videoCoin);
        if (owner.callback != null) {
            owner.callback.onFinish();
        }
        if (owner.successListener != null) {
            owner.successListener.onSucceed();
        }
    }

    @Override
    public void onFailure(int taskType, String msg) {
        LYToastUtils.show(owner.mContext, msg);
        owner.progressDialog.dismiss();
        owner.submitting = false;
    }
}
