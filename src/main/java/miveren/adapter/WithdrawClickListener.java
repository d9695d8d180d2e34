/*
 * Handles the click on a withdrawal row of WithdrawAdapter. A user with no bound openid is first
 * sent to WeChat binding. A user with withdrawals_limit of 0 gets a toast. Any other user has the
 * row's LYGameAmountInfo passed to the adapter's listener. Each click, whichever branch runs, is
 * also logged as a withdrawal event.
 */
package miveren.adapter;

import android.text.TextUtils;
import android.view.View;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.model.LYGameAmountInfo;
import com.jalbero.tasks.utils.LYEventCommit;
import com.jalbero.tasks.utils.LYToastUtils;

import miveren.fragment.WithdrawCallback;

public class WithdrawClickListener implements View.OnClickListener {
    public final WithdrawAdapter adapter;
    public final int position;
    
    public WithdrawClickListener(WithdrawAdapter withdrawAdapter, int i) {
        adapter = withdrawAdapter;
        position = i;
    }

    @Override
    public void onClick(View v) {
        if (TextUtils.isEmpty(LYGameTaskManager.getInstance().getUserInfo().openid)) {
            LYGameTaskManager.getInstance().showBindingWeChat(adapter.context);
        } else if (LYGameTaskManager.getInstance().getUserInfo().withdrawals_limit == 0) {
            LYToastUtils.show(adapter.context, "普通提现今日已达上限，请选择专享提现");
        } else {
            WithdrawAdapter.WithdrawListener withdrawalListener = adapter.listener;
            // No listener means the click silently does nothing beyond the event log below.
            if (withdrawalListener != null) {
                LYGameAmountInfo info = adapter.items.get(this.position);
                // The listener is cast to WithdrawCallback, so any other WithdrawListener
                // implementation throws ClassCastException here.
                WithdrawCallback callback = (WithdrawCallback)withdrawalListener;
                callback.onWithdraw(info);
            }
        }
        // Runs after every branch, including the binding prompt and the limit toast, so the event
        // counts taps and not successful withdrawals.
        LYEventCommit.commitEvent(adapter.context, LYEventCommit.event_tixian, "");
    }
}
