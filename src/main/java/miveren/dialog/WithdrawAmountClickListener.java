/*
 * Handles a tap on one withdraw amount tier in WithdrawDialog's adapter. It checks the user's
 * medal first, then the tier's remaining quota, and only then moves the selection and recomputes
 * the coin requirement.
 */
package miveren.dialog;

import android.view.View;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.model.LYGameAmountInfo;
import com.jalbero.tasks.utils.LYToastUtils;

public class WithdrawAmountClickListener implements View.OnClickListener {

    public final WithdrawDialog.AmountAdapter holder;
    public final LYGameAmountInfo amountInfo;
    /**
     * Tracks the adapter position of this tier, compared against and stored into
     * holder.selectedIndex.
     */
    public final int tierIndex;

    public WithdrawAmountClickListener(WithdrawDialog.AmountAdapter holder, LYGameAmountInfo amountInfo, int i) {
        this.holder = holder;
        this.amountInfo = amountInfo;
        this.tierIndex = i;
    }

    @Override
    public void onClick(View v) {

        // Any medal containing "青铜" is refused with a toast, and a retry dialog is opened instead.
        if (LYGameTaskManager.getInstance().getUserInfo().user_medal.contains("青铜")) {
            LYToastUtils.show(holder.dialog.mContext, "用户等级不满足专享提现要求");
            LYGameTaskManager.getInstance().showRewardRetryDialog(holder.dialog.mContext);
            return;
        }
        // A max of 0 means the tier is used up for today, so the selection stays unchanged.
        if (amountInfo.max == 0) {
            LYToastUtils.show(holder.dialog.mContext, "该档位明日可继续提现");
        } else {
            // Re-tapping the selected tier is ignored, which avoids a redundant refresh.
            if (tierIndex == holder.selectedIndex) {
                return;
            }
            holder.selectedIndex = tierIndex;
            WithdrawDialog.updateCoinNeed(holder.dialog, holder.amounts.get(tierIndex));
            holder.notifyDataSetChanged();
        }
    }
}
