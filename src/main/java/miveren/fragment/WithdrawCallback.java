/*
 * Withdraw listener for the task fragment's adapter: any tapped amount opens the task manager's
 * withdraw screen on the fragment's activity. The chosen amount info is not passed on; null is
 * given in its place.
 */
package miveren.fragment;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.fragment.LYTaskFragment;
import com.jalbero.tasks.model.LYGameAmountInfo;

import miveren.adapter.WithdrawAdapter;

public class WithdrawCallback implements WithdrawAdapter.WithdrawListener {

    public final LYTaskFragment fragment;

    public WithdrawCallback(LYTaskFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onWithdraw(LYGameAmountInfo amountInfo) {
        LYGameTaskManager.getInstance().showWithdraw(LYTaskFragment.activityOf(fragment), null);
    }
}
