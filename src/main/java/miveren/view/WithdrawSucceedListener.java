/*
 * Carries out a VIP withdrawal once the withdrawal video flow reports success, by sending a
 * withdrawal request with the user's token and the amount's withdrawals_id. If the reply in
 * onResponse succeeds, the cached user's coin balances and counters are updated from it. onSuccess
 * shows the payout dialog, logs in again with the cached token, notifies the view's onCallback and
 * marks the button as received. Failures re-enable the button and show a toast. The progress
 * dialog the view opened before the video is dismissed in onError, onSuccess and onError2.
 */
package miveren.view;

import android.text.TextUtils;
import android.widget.Toast;

import com.jalbero.ads.LYAdManagerFactory;
import com.jalbero.base.web.response.LYBaseResponse;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.impl.OnSucceedListener;
import com.jalbero.tasks.model.LYGameAmountInfo;
import com.jalbero.tasks.model.LYUserInfo;
import com.jalbero.tasks.utils.LYEventCommit;
import com.jalbero.tasks.utils.LYToastUtils;
import com.jalbero.tasks.utils.LYUserCacheUtils;

import miveren.request.BaseRequest.RequestCallback;
import miveren.request.GameWithdrawalsRequest.GameWithdrawalsRequestBuilder;
import miveren.response.CoinResponse2;

public class WithdrawSucceedListener implements OnSucceedListener {

    public final LYGameAmountInfo amountInfo;
    public final VipWithdrawalView view;

    public WithdrawSucceedListener(VipWithdrawalView view, LYGameAmountInfo amountInfo) {
        this.view = view;
        this.amountInfo = amountInfo;
    }

    @Override
    public void onError(String errorMsg) {
        LYToastUtils.show(view.mContext, errorMsg);
        // progressDialog is assigned in VipWithdrawalView.tryWithdraw before this listener is
        // handed to the video loader.
        view.progressDialog.dismiss();
    }

    @Override
    public void onSucceed() {
        GameWithdrawalsRequestBuilder builder = new GameWithdrawalsRequestBuilder(view.mContext);
        builder.token = LYGameTaskManager.getInstance().getUserInfo().token;
        builder.withdrawalsId = amountInfo.withdrawals_id;
        builder.build().send(new RequestCallback() {
            @Override
            public void onSuccess(LYBaseResponse response) {
                if (response.isSuccess()) {
                    // The cast needs the withdrawal request to return a CoinResponse2 when it
                    // succeeds.
                    CoinResponse2 coinResponse = (CoinResponse2) response;
                    // The ad segment is forwarded only when the response carries a non-empty value
                    // and an ad manager exists.
                    if (!TextUtils.isEmpty(coinResponse.customGmUserSegment)
                            && LYAdManagerFactory.getLYAdManager() != null) {
                        LYAdManagerFactory.getLYAdManager().setCustomGMUserSegment(coinResponse.customGmUserSegment);
                    }
                    LYGameTaskManager.getInstance().showPayDialog(view.mContext, amountInfo.money, "奖励将发放至微信账户，请注意查收");
                    LYUserCacheUtils.loginWithCachedToken(view.mContext);
                    if (view.onCallback != null) {
                        view.onCallback.withdrawalsSucceed();
                    }
                    LYEventCommit.commitEvent(view.mContext, LYEventCommit.event_main_task, "专享提现");
                    // On success the button gets the received background and stays disabled,
                    // because only the failure paths re-enable it.
                    view.actionView.setBackgroundResource(view.bg_received);
                } else {
                    view.actionView.setEnabled(true);
                    LYToastUtils.show(view.mContext, response.getMsg(), Toast.LENGTH_LONG);
                }
                view.progressDialog.dismiss();
            }

            @Override
            public void onError2(Exception e) {
                view.actionView.setEnabled(true);
                LYToastUtils.show(view.mContext, "申请提现失败，请重试");
                view.progressDialog.dismiss();
            }

            @Override
            public void onResponse(LYBaseResponse response) {
                if (response.isSuccess()) {
                    CoinResponse2 coinResponse = (CoinResponse2) response;
                    LYUserInfo userInfo = LYGameTaskManager.getInstance().getUserInfo();
                    // A negative videoCoin leaves the cached balance unchanged, while coin is
                    // always replaced by getData.
                    if (coinResponse.videoCoin >= 0) {
                        userInfo.video_coin = coinResponse.videoCoin;
                    }
                    userInfo.coin = coinResponse.getData();
                    userInfo.isWithdrawals = true;
                    // Counters change only when is_special is not 1: for example withdrawals_count
                    // goes from 2 to 3 and withdrawals_limit from 5 to 4, and any positive
                    // extra_withdrawals marks the extra as used.
                    if (amountInfo.is_special != 1) {
                        userInfo.withdrawals_count = userInfo.withdrawals_count + 1;
                        userInfo.withdrawals_limit = userInfo.withdrawals_limit - 1;
                        if (userInfo.extra_withdrawals > 0) {
                            userInfo.extra_withdrawals_used = true;
                        }
                    }
                    // Stores the updated user object back in the manager.
                    LYGameTaskManager.getInstance().setUserInfo2(userInfo);
                    LYEventCommit.commitWithdrawalsEvent(view.mContext, "专享提现");
                }
            }
        });
    }
}
