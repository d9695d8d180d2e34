/*
 * Gates the video-coin action on the day's limit for task 36. The panel's onVideoCoinClick runs
 * only when that task entry exists and its count is still below max. A missing entry and a reached
 * limit show the same toast.
 */
package miveren.dialog;

import android.view.View;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.model.LYTaskInfo;
import com.jalbero.tasks.utils.LYToastUtils;

public class VideoCoinClickListener implements View.OnClickListener {
    public final WithdrawAmountPanel.RewardTaskHolder holder;

    public VideoCoinClickListener(WithdrawAmountPanel.RewardTaskHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        LYTaskInfo r = LYGameTaskManager.getInstance().getTaskInfoMaps().get(36);
        if (r != null) {
            // For example, count 2 with max 3 proceeds, while count 3 with max 3 shows the limit
            // toast.
            if (r.count < r.max) {
                WithdrawAmountPanel.onVideoCoinClick(holder.panel);
            } else {
                LYToastUtils.show(holder.panel.mContext, "该视频币任务今日已达上限，请完成其他任务获得视频币奖励");
            }
        } else {
            LYToastUtils.show(holder.panel.mContext, "该视频币任务今日已达上限，请完成其他任务获得视频币奖励");
        }
    }
}
