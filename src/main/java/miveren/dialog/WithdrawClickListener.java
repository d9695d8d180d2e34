/*
 * Runs ordered checks before starting a withdrawal of one amount from a WithdrawAmountPanel row.
 * It checks, in turn, the exclusive-tier medal, the coin balance, WeChat binding, a frozen account
 * and the environment check. The first check that fails shows feedback and returns, and only when
 * all pass is startWithdraw called with this amount.
 */
package miveren.dialog;

import android.text.TextUtils;
import android.view.View;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.model.LYGameAmountInfo;
import com.jalbero.tasks.model.LYUserInfo;
import com.jalbero.tasks.utils.LYToastUtils;

import miveren.helper.CheatChecker;

public class WithdrawClickListener implements View.OnClickListener {
    public final WithdrawAmountPanel.RewardTaskHolder holder;
    public final LYGameAmountInfo amountInfo;

    public WithdrawClickListener(WithdrawAmountPanel.RewardTaskHolder holder, LYGameAmountInfo amountInfo) {
        this.holder = holder;
        this.amountInfo = amountInfo;
    }

    @Override
    public void onClick(View v) {
        // Only amounts flagged is_special == 1 require the medal; failing shows a toast and then
        // the retry dialog.
        if (amountInfo.is_special == 1 && LYGameTaskManager.getInstance().getUserInfo().user_medal.contains("")) {
            LYToastUtils.show(holder.panel.mContext, "用户等级不满足专享提现要求");
            LYGameTaskManager.getInstance().showRewardRetryDialog(holder.panel.mContext);
            return;
        }

        // For example, an amount costing 3000 coins with a balance of 2500 opens achievement
        // dialog 2 and shows the shortage toast.
        if (amountInfo.coin > LYGameTaskManager.getInstance().getUserInfo().coin) {
            LYGameTaskManager.getInstance().showAchievement(holder.panel.mContext, 2);
            LYToastUtils.show(holder.panel.mContext, "红包券不足，完成日常任务可获得大量红包券~");
            return;
        }

        // check WeChat binding
        if (TextUtils.isEmpty(LYGameTaskManager.getInstance().getUserInfo().openid)) {
            // An empty or null openid opens the binding flow instead of a toast.
            LYGameTaskManager.getInstance().showBindingWeChat(holder.panel.mContext);
            return;
        }

        // check account status
        if (LYGameTaskManager.getInstance().getUserInfo().status == LYUserInfo.user_status_freeze) {
            LYToastUtils.show(holder.panel.mContext, "");
            return;
        }

        // A true result from checkEnvironment blocks the withdrawal with a toast.
        if (CheatChecker.checkEnvironment(holder.panel.mContext)) {
            LYToastUtils.show(holder.panel.mContext, "");
            return;
        }
        WithdrawAmountPanel.startWithdraw(holder.panel, amountInfo);
    }
}
