package miveren.dialog;

import android.content.Context;
import android.content.Intent;

import com.jalbero.base.web.response.LYBaseResponse;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.dialog.LYTipsDialog;
import com.jalbero.tasks.model.LYUserInfo;
import com.jalbero.tasks.utils.LYToastUtils;

import miveren.request.BankInfoRequest;
import miveren.request.BankReceiveRequest;
import miveren.request.BaseRequest;
import miveren.response.CoinResponse;

/**
 * The user's safe box: shows what the server says is saved in it, and "领取" moves the savings
 * into the coin balance and shows what was added.
 */
public class BankDialog extends LYTipsDialog {

    public static BankDialog current;

    public BankDialog(final Context context) {
        super(context, null);
        setTitle("保险箱");
        setMessage("加载中…");
        setLeftButtonName("关闭");
        setRightButtonName("领取");
        onButtonClickListener = new OnButtonClickListener() {
            @Override
            public void onLeftButtonClick() {
            }

            @Override
            public void onRightButtonClick() {
                receive(context);
            }
        };
        BankInfoRequest request = new BankInfoRequest.Default(context);
        request.token = LYGameTaskManager.getInstance().getUserInfo().token;
        new BankInfoRequest(request.context, request).send(new BaseRequest.RequestCallback() {
            @Override
            public void onResponse(LYBaseResponse response) {
            }

            @Override
            public void onSuccess(LYBaseResponse response) {
                setMessage(response.getMsg() == null ? "" : response.getMsg());
            }

            @Override
            public void onError2(Exception e) {
                setMessage("网络异常，请稍后重试");
            }
        });
    }

    public final void receive(final Context context) {
        BankReceiveRequest request = new BankReceiveRequest.Default(context);
        request.token = LYGameTaskManager.getInstance().getUserInfo().token;
        new BankReceiveRequest(request.context, request).send(new BaseRequest.RequestCallback() {
            @Override
            public void onResponse(LYBaseResponse response) {
            }

            @Override
            public void onSuccess(LYBaseResponse response) {
                if (!response.isSuccess()) {
                    LYToastUtils.show(context, response.getMsg());
                    return;
                }
                LYUserInfo userInfo = LYGameTaskManager.getInstance().getUserInfo();
                int coin = (Integer) ((CoinResponse) response).getData();
                int added = coin - userInfo.coin;
                userInfo.coin = coin;
                context.sendBroadcast(new Intent("UPDATE_COIN"));
                LYGameTaskManager.getInstance().showRewardResult(context, Math.max(added, 0), 0);
            }

            @Override
            public void onError2(Exception e) {
                LYToastUtils.show(context, "网络异常，请稍后重试");
            }
        });
    }

    @Override
    public void onDismissed() {
        super.onDismissed();
        if (current == this) {
            current = null;
        }
    }
}
