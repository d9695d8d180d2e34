/*
 * Handles a tap on one amount row: clears the selected flag on every entry of the outer dialog's
 * amount list and marks the tapped position. It then redraws both the previous and the new row and
 * stores the new position as lastSelected.
 */
package miveren.dialog;

import android.view.View;

import com.jalbero.tasks.dialog.LYCplWithdrawMoneyDialog;
import com.jalbero.tasks.model.LYAmountInfo;

public class AmountSelectListener implements View.OnClickListener {

    public final LYCplWithdrawMoneyDialog.MoneyAdapter owner;
    public final int position;

    public AmountSelectListener(LYCplWithdrawMoneyDialog.MoneyAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        for (LYAmountInfo amount : owner.outer.amountList) {
            amount.selected = false;
        }
        owner.outer.amountList.get(position).selected = true;


        // The old row must be redrawn before lastSelected is overwritten; otherwise its highlight
        // would stay on screen.
        owner.notifyItemChanged(owner.lastSelected);
        owner.notifyItemChanged(position);
        owner.lastSelected = position;

    }
}
