/*
 * Handles a click on a continuous sign-in button by claiming that entry's reward through
 * LYGameTaskManager. On success it shows a reward dialog with the amount and asks the manager to
 * reload sign-in data; on failure it shows the error message as a toast.
 */
package miveren.adapter;

import android.view.View;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.impl.OnResultCallback;
import com.jalbero.tasks.model.LYContinousSignInfo;
import com.jalbero.tasks.utils.LYToastUtils;

import miveren.dialog.RewardDialog;

public class SignInClickListener implements View.OnClickListener {
    public final ContinuousSignAdapter adapter;
    public final ContinuousSignAdapter.SignViewHolder holder;
    public final LYContinousSignInfo info;

    public SignInClickListener(ContinuousSignAdapter adapter, ContinuousSignAdapter.SignViewHolder holder, LYContinousSignInfo info) {
        this.adapter = adapter;
        this.holder = holder;
        this.info = info;
    }

    @Override
    public void onClick(View p1) {
        // Clicks do nothing unless the button's current text matches the compared value.
        if (!holder.actionButton.getText().equals("")) return;
        LYGameTaskManager.getInstance().claimReward(adapter.context, info.id, new OnResultCallback() {
            @Override
            public void onResult(int res) {
                RewardDialog.show(adapter.context, "" + info.reward);
                LYGameTaskManager.getInstance().requestSignInfo(adapter.context);
            }

            @Override
            public void onError(String msg) {
                LYToastUtils.show(adapter.context, msg);
            }
        });
    }
}
