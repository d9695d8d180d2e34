/*
 * Commit callback for a task started from the retained-ad fragment. On success it records which of
 * tasks 23 to 26 was done on the current item, saves the item, refreshes the list and shows the
 * coin reward. Both outcomes then clear currentItem and pendingTaskId, so the fragment has to set
 * both before the commit.
 */
package miveren.fragment;

import com.jalbero.tasks.fragment.LYRetainedAdFragment;
import com.jalbero.tasks.task.LYTaskUtils;
import com.jalbero.tasks.utils.LYToastUtils;

import miveren.dialog.RewardNotifier;
import miveren.storage.RetainedAdDbUtils;

public class TaskCompleteCallback implements LYTaskUtils.CommitCallback {

    public final LYRetainedAdFragment fragment;

    public TaskCompleteCallback(LYRetainedAdFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(int taskType, int taskCoin, int taskGold) {
        // Any other pending id sets no flag, but the item is still saved, the list refreshed and
        // the reward shown.
        if (fragment.pendingTaskId==23){
            fragment.currentItem.state.done23 = true;
        } else if (fragment.pendingTaskId == 24) {
            fragment.currentItem.state.done24 = true;
        } else if (fragment.pendingTaskId == 25) {
            fragment.currentItem.state.done25 = true;
        } else if (fragment.pendingTaskId == 26) {
            fragment.currentItem.state.done26 = true;
        }

        RetainedAdDbUtils.saveItem(fragment.mContext, fragment.currentItem);
        //触发数据更新
        fragment.adapter.notifyDataSetChanged();

        RewardNotifier.notifyReward(fragment.mActivity, taskCoin);
        fragment.currentItem = null;
        fragment.pendingTaskId = -1;
    }

    @Override
    public void onFailure(int what, String msg) {
        // On failure the item is not saved and its flags stay as they were; only the message is
        // shown.
        LYToastUtils.show(LYRetainedAdFragment.toastContextOf(fragment), msg);
        fragment.currentItem = null;
        fragment.pendingTaskId = -1;
    }
}
