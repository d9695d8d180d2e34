package miveren.dialog;

import com.jalbero.base.web.response.LYBaseResponse;
import com.jalbero.tasks.utils.LYToastUtils;

import miveren.request.BaseRequest;

/**
 * Result of RedPacketDialog's withdrawal of its tier. Success stores the new balances and
 * switches the dialog to its withdrawn state; a refusal shows the server's message.
 */
public class WithdrawCallback implements BaseRequest.RequestCallback {

    public final RedPacketDialog dialog;

    public WithdrawCallback(RedPacketDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResponse(LYBaseResponse response) {
    }

    @Override
    public void onSuccess(LYBaseResponse response) {
        dialog.loadingDialog.dismiss();
        if (WithdrawPanel.applyWithdrawal(dialog.mContext, response, dialog.amountInfo, dialog.amountInfo.is_special == 1)) {
            dialog.withdrawn = true;
            dialog.updateView();
        }
    }

    @Override
    public void onError2(Exception e) {
        dialog.loadingDialog.dismiss();
        LYToastUtils.show(dialog.mContext, "网络异常，请稍后重试");
    }
}
