package miveren.dialog;

import com.jalbero.tasks.impl.OnSucceedListener;

/**
 * Reward video of RedPacketDialog's "看视频得视频币" button. The video's task commit has added the
 * video coins by the time onSucceed runs, so the dialog redraws its withdrawal progress.
 */
public class RewardVideoCallback implements OnSucceedListener {

    public final RedPacketDialog dialog;

    public RewardVideoCallback(RedPacketDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSucceed() {
        dialog.updateView();
    }

    @Override
    public void onError(String message) {
    }
}
