/*
 * Handles a tap on one withdraw step in a WithdrawPanel section. Only position 0 is accepted: the
 * step is marked checked, the list is redrawn, both tier buttons are deselected and the normal
 * button is enabled again. Any other position shows a toast asking the user to finish the previous
 * tier first.
 */
package miveren.dialog;

import android.view.View;

import com.jalbero.tasks.utils.LYToastUtils;

public class WithdrawStepClickListener implements View.OnClickListener {
    public final WithdrawPanel.WithdrawSection adapter;
    public final int position;

    public WithdrawStepClickListener(WithdrawPanel.WithdrawSection adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (position == 0) {//提示完成上一阶段的提现才能进行下一阶段提现
            // The step is marked checked before notifyDataSetChanged so the redraw shows the new
            // state.
            WithdrawPanel.WithdrawSection.setStepChecked(adapter, true);
            adapter.notifyDataSetChanged();
            adapter.panel.normalButton.setSelected(false);
            adapter.panel.superButton.setSelected(false);
            // This undoes the disabled normal button left by MedalCheckClickListener, returning
            // the panel to the normal tier.
            adapter.panel.normalButton.setEnabled(true);
        } else {
            LYToastUtils.show(adapter.panel.mContext, "请先完成上一档提现");
        }
    }
}
