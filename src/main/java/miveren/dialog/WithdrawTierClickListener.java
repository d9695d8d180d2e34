/*
 * Handles a click on one withdraw amount tier, holding the adapter, that tier's info and its
 * position. It refuses the click with a toast when the user's medal contains 青铜 or the tier's max
 * is 0. Otherwise it selects the tier, updates the coin need in the dialog and refreshes the list.
 */
package miveren.dialog;

import android.view.View;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.model.LYGameAmountInfo;
import com.jalbero.tasks.utils.LYToastUtils;

public class WithdrawTierClickListener implements View.OnClickListener {
    public final WithdrawDialog.AmountAdapter adapter;
    public final LYGameAmountInfo amountInfo;
    public final int position;

    public WithdrawTierClickListener(WithdrawDialog.AmountAdapter adapter, LYGameAmountInfo amountInfo, int position) {
        this.adapter = adapter;
        this.amountInfo = amountInfo;
        this.position = position;

    }

    @Override
    public void onClick(View v) {
        if (LYGameTaskManager.getInstance().getUserInfo().user_medal.contains("青铜")) {
            LYToastUtils.show(adapter.dialog.mContext, "用户等级未满足专享提现要求，请按要求观看视频");
            return;
        }
        if (amountInfo.max == 0) {
            LYToastUtils.show(adapter.dialog.mContext, "该档位明日可继续提现");
            return;
        }
        // Clicking the already selected tier changes nothing and skips the refresh.
        if (position != adapter.selectedIndex) {
            adapter.selectedIndex = position;
            WithdrawDialog.updateCoinNeed(adapter.dialog, amountInfo);
            adapter.notifyDataSetChanged();
        }
    }
}
