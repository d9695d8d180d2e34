/*
 * Finishes a task commit started from TaskDialogLauncher: success closes the progress dialog and
 * the launcher, while failure shows a toast, closes the progress dialog and resets the launcher's
 * submitting state through UnlockWithdrawDialog.setSubmitting.
 */
package miveren.dialog;

import com.jalbero.tasks.task.LYTaskUtils;
import com.jalbero.tasks.utils.LYToastUtils;

public
class TaskResultCallback implements LYTaskUtils.CommitCallback {

    public final TaskDialogLauncher host;

    public TaskResultCallback(TaskDialogLauncher host) {
        this.host = host;
    }

    @Override
    public void onSuccess(int count, int points, int times) {
        host.progressDialog.dismiss();
        host.dismiss();
    }

    @Override
    public void onFailure(int code, String msg) {
        LYToastUtils.show(host.mContext,"");
        host.progressDialog.dismiss();
        UnlockWithdrawDialog.setSubmitting(host, false);
    }
}
