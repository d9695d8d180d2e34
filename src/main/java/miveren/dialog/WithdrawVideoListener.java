package miveren.dialog;

import android.content.Intent;

import com.jalbero.base.web.response.LYBaseResponse;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.impl.OnSucceedListener;
import com.jalbero.tasks.model.LYGameAmountInfo;
import com.jalbero.tasks.model.LYUserInfo;
import com.jalbero.tasks.utils.LYEventCommit;
import com.jalbero.tasks.utils.LYToastUtils;

import miveren.request.BaseRequest;
import miveren.request.GameWithdrawalsRequest;
import miveren.response.CoinResponse2;

/**
 * The video WithdrawDialog plays before a withdrawal. Once it is watched the withdrawal of the
 * chosen tier is sent; success stores the balances the server answers with, uses up one normal
 * withdrawal or one use of the special tier, and redraws the dialog.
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
                if (!response.isSuccess()) {
                    LYToastUtils.show(dialog.mContext, response.getMsg());
                    return;
                }
                CoinResponse2 coinResponse = (CoinResponse2) response;
                LYUserInfo userInfo = LYGameTaskManager.getInstance().getUserInfo();
                userInfo.coin = (Integer) coinResponse.getData();
                if (coinResponse.videoCoin >= 0) {
                    userInfo.video_coin = coinResponse.videoCoin;
                }
                userInfo.isWithdrawals = true;
                if (special) {
                    amountInfo.max--;
                } else {
                    userInfo.withdrawals_count++;
                }
                LYEventCommit.commitEvent(dialog.mContext, LYEventCommit.event_tixian, "提现成功");
                LYToastUtils.show(dialog.mContext, "提现成功，请在微信中查收");
                dialog.mContext.sendBroadcast(new Intent("UPDATE_COIN"));
                WithdrawDialog.refreshDialog(dialog);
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
