package miveren.dialog;

import com.jalbero.base.web.response.LYBaseResponse;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.utils.LYEventCommit;
import com.jalbero.tasks.utils.LYToastUtils;

import miveren.request.BaseRequest;

/**
 * Result of signing in from SignInDialog's day list. Success marks today signed, redraws the days
 * and pays the day's money out through the pay dialog.
 */
public class SignInCallback implements BaseRequest.RequestCallback {

    public final SignInDialog dialog;
    public final String money;

    public SignInCallback(SignInDialog dialog, String money) {
        this.dialog = dialog;
        this.money = money;
    }

    @Override
    public void onResponse(LYBaseResponse response) {
    }

    @Override
    public void onSuccess(LYBaseResponse response) {
        dialog.progressDialog.dismiss();
        if (response.isSuccess()) {
            dialog.signTaskGroup.signStatus = 1;
            dialog.signTaskGroup.signDay++;
            LYGameTaskManager.getInstance().getUserInfo().signStatus = 1;
            dialog.refreshViews();
            LYGameTaskManager.getInstance().showPayDialog(dialog.mContext, money, "");
            LYEventCommit.commitEvent(dialog.mContext, LYEventCommit.event_qiandao, "");
        } else {
            LYToastUtils.show(dialog.mContext, response.getMsg());
        }
    }

    @Override
    public void onError2(Exception e) {
        dialog.progressDialog.dismiss();
        LYToastUtils.show(dialog.mContext, "签到失败,请检查网络后重试");
    }
}
