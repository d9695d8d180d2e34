package miveren.dialog;

import android.view.View;

/**
 * The cash task row of WelfareDialog's task list: opens the cash task in the unlock dialog.
 */
public class VipTaskClickListener implements View.OnClickListener {

    public final WelfareDialog.TaskAdapter adapter;

    public VipTaskClickListener(WelfareDialog.TaskAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.dialog.vipTaskInfo != null) {
            UnlockWithdrawDialog.showDialog(adapter.dialog.mContext, null, adapter.dialog.vipTaskInfo, 4);
        }
    }
}
