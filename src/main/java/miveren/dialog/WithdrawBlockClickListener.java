/*
 * A click handler for a locked withdraw tier that only shows a toast asking the user to finish the
 * previous tier first.
 */
package miveren.dialog;

import android.view.View;

import com.jalbero.tasks.utils.LYToastUtils;

public class WithdrawBlockClickListener implements View.OnClickListener {

    public final WithdrawPanel.WithdrawAdapter owner;

    public WithdrawBlockClickListener(WithdrawPanel.WithdrawAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        LYToastUtils.show(owner.panel.mContext, "请先完成上一档提现");
    }
}
