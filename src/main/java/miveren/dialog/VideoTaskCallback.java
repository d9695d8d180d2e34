package miveren.dialog;

import com.jalbero.tasks.task.LYTaskUtils;
import com.jalbero.tasks.utils.LYToastUtils;

/**
 * Commit result of one watched video in the unlock dialog (mode 4 extended video tasks and mode
 * 6). The committed count is in the manager's task map, so success redraws the current mode,
 * which reads the progress back and unlocks the next step once it is complete.
 */
public class VideoTaskCallback implements LYTaskUtils.CommitCallback {

    public final TaskDialogLauncher host;

    public VideoTaskCallback(TaskDialogLauncher host) {
        this.host = host;
    }

    @Override
    public void onSuccess(int taskType, int coin, int videoCoin) {
        host.progressDialog.dismiss();
        host.setMode(host.mode);
    }

    @Override
    public void onFailure(int taskType, String msg) {
        LYToastUtils.show(host.mContext, msg);
        host.progressDialog.dismiss();
    }
}
