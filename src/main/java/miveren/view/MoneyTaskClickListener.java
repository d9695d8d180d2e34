/*
 * Handles taps on the money task's action button: a user with no WeChat openid is sent to binding;
 * otherwise the owning view is flagged, the money task dialog opens and an event is committed.
 */
package miveren.view;

import android.text.TextUtils;
import android.view.View;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.utils.LYEventCommit;

public class MoneyTaskClickListener   implements View.OnClickListener {

    public final MoneyTaskView.TaskAdapter taskAdapter;

    public MoneyTaskClickListener(MoneyTaskView.TaskAdapter taskAdapter) {
        this.taskAdapter = taskAdapter;
    }

    @Override
    public void onClick(View v) {
        if (TextUtils.isEmpty(LYGameTaskManager.getInstance().getUserInfo().openid))
            LYGameTaskManager.getInstance().showBindingWeChat(taskAdapter.moneyTaskView.mContext);
        else {
            // The flag is set on the view that this listener's adapter belongs to, before the
            // dialog opens.
            MoneyTaskView.setDialogShown(taskAdapter.moneyTaskView, true);
            LYGameTaskManager.getInstance().showMoneyTaskDialog(taskAdapter.moneyTaskView.mContext);
            LYEventCommit.commitEvent(taskAdapter.moneyTaskView.mContext, LYEventCommit.event_main_task, "");
        }
    }
}
