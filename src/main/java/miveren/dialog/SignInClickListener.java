/*
 * Handles a tap on a day in the sign-in dialog, acting only while the sign-in group is unsigned
 * and the tapped day's layout is selected. It then asks the user to finish today's tasks, asks
 * them to bind WeChat, stops at the environment check, or sends the sign-in request. The request
 * path shows a progress dialog stored on the sign-in dialog and hands that dialog and the day's
 * money to SignInCallback.
 */
package miveren.dialog;

import android.app.ProgressDialog;
import android.text.TextUtils;
import android.view.View;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.model.LYSignDay;
import com.jalbero.tasks.utils.LYEventCommit;
import com.jalbero.tasks.utils.LYToastUtils;

import miveren.helper.CheatChecker;
import miveren.request.GameSignInRequest;
import miveren.task.WakeUpUtils;

public
class SignInClickListener implements View.OnClickListener {

    public final SignInDialog.SignInAdapter holder;

    public final SignInDialog.SignInAdapter.SignInViewHolder viewHolder;

    public final LYSignDay signDay;

    public SignInClickListener(SignInDialog.SignInAdapter holder, SignInDialog.SignInAdapter.SignInViewHolder viewHolder, LYSignDay signDay) {
        this.holder = holder;
        this.viewHolder = viewHolder;
        this.signDay = signDay;
    }

    @Override
    public void onClick(View v) {
        // Taps on an already signed group or on an unselected day are ignored without feedback.
        if(holder.dialog.signTaskGroup.signStatus == 0 && viewHolder.signLayout.isSelected()) {
            if(holder.dialog.taskCompleted) {
                // An empty openid means no WeChat binding, so binding is requested instead of a
                // sign-in.
                if(TextUtils.isEmpty(LYGameTaskManager.getInstance().getUserInfo().openid)) {
                    LYGameTaskManager.getInstance().showBindingWeChat(holder.dialog.mContext);
                } else {
                    LYEventCommit.commitEvent(holder.dialog.mContext, LYEventCommit.event_qiandao,
                            "\u70b9\u51fb_\u7b7e\u5230_\u5df2\u5b8c\u6210\u4efb\u52a1");
                    // The amount is read before the request so the callback gets the value of the
                    // tapped day.
                    String money = signDay.money;
                    if(CheatChecker.checkEnvironment(holder.dialog.mContext)) {
                        LYToastUtils.show(holder.dialog.mContext, "");
                    } else {
                        // The progress dialog cannot be cancelled by the user, so it stays until
                        // code holding the sign-in dialog dismisses it.
                        holder.dialog.progressDialog = new ProgressDialog(holder.dialog.mContext);
                        holder.dialog.progressDialog.setMessage("");
                        holder.dialog.progressDialog.setCancelable(false);
                        holder.dialog.progressDialog.show();
                        WakeUpUtils.runTaskFifteen(holder.dialog.mContext);
                        GameSignInRequest.GameSignInRequestBuilder builder = new GameSignInRequest.GameSignInRequestBuilder(holder.dialog.mContext);
                        // The request carries the current user's token.
                        builder.token = LYGameTaskManager.getInstance().getUserInfo().token;
                        GameSignInRequest request = builder.build();
                        request.send(new SignInCallback(holder.dialog, money));
                    }
                }
            } else {
                // Tasks not finished: records a separate event label and shows a toast instead of
                // sending anything.
                LYEventCommit.commitEvent(holder.dialog.mContext, LYEventCommit.event_qiandao,
                        "\u70b9\u51fb_\u7b7e\u5230_\u672a\u5b8c\u6210\u4efb\u52a1");
                LYToastUtils.show(holder.dialog.mContext,
                        "\u8bf7\u5148\u5b8c\u6210\u4eca\u65e5\u4efb\u52a1\uff0c\u7b7e\u5230\u5b8c\u6210\u73b0\u91d1\u76f4\u63a5\u5230\u8d26\u5230\u5fae\u4fe1");
            }
        }
    }
}
