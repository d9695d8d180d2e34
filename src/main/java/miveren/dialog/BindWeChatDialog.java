package miveren.dialog;

import android.content.Context;

import com.jalbero.tasks.dialog.LYTipsDialog;
import com.jalbero.tasks.impl.OnSucceedListener;
import com.jalbero.tasks.utils.LYToastUtils;
import com.jalbero.tasks.utils.LYUserCacheUtils;

/**
 * Asks the user to bind WeChat before a withdrawal; "立即绑定" starts the WeChat sign-in, which
 * binds the account to the user.
 */
public class BindWeChatDialog extends LYTipsDialog {

    public BindWeChatDialog(final Context context) {
        super(context, null);
        setTitle("绑定微信");
        setMessage("提现前需要绑定微信，奖励将直接到账微信零钱。");
        setLeftButtonName("暂不绑定");
        setRightButtonName("立即绑定");
        onButtonClickListener = new OnButtonClickListener() {
            @Override
            public void onLeftButtonClick() {
            }

            @Override
            public void onRightButtonClick() {
                new LYUserCacheUtils(context).wechatAuthLogin(new OnSucceedListener() {
                    @Override
                    public void onSucceed() {
                        LYToastUtils.show(context, "绑定成功");
                    }

                    @Override
                    public void onError(String message) {
                        LYToastUtils.show(context, message);
                    }
                });
            }
        };
    }

    public static void show(Context context) {
        new BindWeChatDialog(context).show();
    }
}
