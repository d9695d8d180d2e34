package miveren.dialog;

import android.content.Intent;

import com.jalbero.base.web.response.LYBaseResponse;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.model.LYUserInfo;
import com.jalbero.tasks.utils.LYToastUtils;

import miveren.request.BaseRequest;
import miveren.response.CoinResponse2;

/**
 * Result of RedPacketDialog's withdrawal. Success stores the balances the server answers with and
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
        if (response.isSuccess()) {
            CoinResponse2 coinResponse = (CoinResponse2) response;
            LYUserInfo userInfo = LYGameTaskManager.getInstance().getUserInfo();
            userInfo.coin = (Integer) coinResponse.getData();
            if (coinResponse.videoCoin >= 0) {
                userInfo.video_coin = coinResponse.videoCoin;
            }
            userInfo.isWithdrawals = true;
            dialog.mContext.sendBroadcast(new Intent("UPDATE_COIN"));
            dialog.withdrawn = true;
            dialog.updateView();
        } else {
            LYToastUtils.show(dialog.mContext, response.getMsg());
        }
    }

    @Override
    public void onError2(Exception e) {
        dialog.loadingDialog.dismiss();
        LYToastUtils.show(dialog.mContext, "网络异常，请稍后重试");
    }
}
