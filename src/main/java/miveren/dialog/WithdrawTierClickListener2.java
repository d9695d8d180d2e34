/*
 * Handles a tap on a withdraw tier where tiers must be used in order. Once withdrawals_count
 * reaches 2, every tier shows the "come back tomorrow" toast. Below that, only tier 0 can be
 * selected, and higher tiers ask the user to finish the previous tier first.
 */
package miveren.dialog;

import android.view.View;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.utils.LYToastUtils;

public class WithdrawTierClickListener2 implements View.OnClickListener {
    public final WithdrawDialog.AmountAdapter holder;
    public final int tierIndex;

    public WithdrawTierClickListener2(WithdrawDialog.AmountAdapter holder,int i) {
        this.holder = holder;
        this.tierIndex = i;
    }

    @Override
    public void onClick(View v) {
        if (LYGameTaskManager.getInstance().getUserInfo().withdrawals_count >= 2) {
            LYToastUtils.show(holder.dialog.mContext, "该档位明日可继续提现");
        } else {
            if (tierIndex == 0) {
                // Selecting the already-chosen tier 0 does nothing; otherwise the list is
                // refreshed and the coin requirement is updated.
                if (tierIndex != holder.selectedIndex) {
                    holder.selectedIndex = tierIndex;
                    holder.notifyDataSetChanged();
                    WithdrawDialog.updateCoinNeed(holder.dialog, holder.amounts.get(tierIndex));
                }
            } else {
                LYToastUtils.show(holder.dialog.mContext, "请先完成上一档位的提现");
            }
        }
    }
}
