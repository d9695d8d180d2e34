package miveren.dialog;

import com.jalbero.base.web.response.LYBaseResponse;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.impl.OnSucceedListener;
import com.jalbero.tasks.model.LYGameAmountInfo;
import com.jalbero.tasks.utils.LYEventCommit;
import com.jalbero.tasks.utils.LYToastUtils;

import miveren.request.BaseRequest;
import miveren.request.GameWithdrawalsRequest;

/**
 * The video WithdrawDialog plays before a withdrawal. Once it is watched the chosen tier is
 * withdrawn; success redraws the dialog with the balances the server answers with.
 */
public class WithdrawVideoListener implements OnSucceedListener {

    public final WithdrawDialog dialog;
    public final LYGameAmountInfo amountInfo;
    public final boolean special;

    public WithdrawVideoListener(WithdrawDialog dialog, LYGameAmountInfo amountInfo, boolean special) {
        this.dialog = dialog;
        this.amountInfo = amountInfo;
        this.special = special;
    }

    @Override
    public void onSucceed() {
        GameWithdrawalsRequest.GameWithdrawalsRequestBuilder builder = new GameWithdrawalsRequest.GameWithdrawalsRequestBuilder(dialog.mContext);
        builder.token = LYGameTaskManager.getInstance().getUserInfo().token;
        builder.withdrawalsId = amountInfo.withdrawals_id;
        builder.build().send(new BaseRequest.RequestCallback() {
            @Override
            public void onResponse(LYBaseResponse response) {
            }

            @Override
            public void onSuccess(LYBaseResponse response) {
                dialog.progressDialog.dismiss();
                if (WithdrawPanel.applyWithdrawal(dialog.mContext, response, amountInfo, special)) {
                    LYEventCommit.commitEvent(dialog.mContext, LYEventCommit.event_tixian, "提现成功");
                    WithdrawDialog.refreshDialog(dialog);
                }
            }

            @Override
            public void onError2(Exception e) {
                dialog.progressDialog.dismiss();
                LYToastUtils.show(dialog.mContext, "网络异常，请稍后重试");
            }
        });
    }

    @Override
    public void onError(String message) {
        dialog.progressDialog.dismiss();
        LYToastUtils.show(dialog.mContext, message);
    }
}
