package miveren.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.dialog.LYTipsDialog;

/**
 * Invite entrance: shows the user's invite code and, while inviting is open, shares it through
 * the system share sheet.
 */
public class InviteDialog extends LYTipsDialog {

    public InviteDialog(final Context context, boolean isOpenInvite) {
        super(context, null);
        final String code = LYGameTaskManager.getInstance().getUserInfo().user_code;
        setTitle("邀请好友");
        setLeftButtonName("关闭");
        if (isOpenInvite) {
            setMessage("我的邀请码：" + code + "\n好友填写邀请码后，双方都可获得奖励");
            setRightButtonName("去邀请");
        } else {
            setMessage("邀请活动暂未开放，敬请期待");
            btn_right.setVisibility(View.GONE);
        }
        onButtonClickListener = new OnButtonClickListener() {
            @Override
            public void onLeftButtonClick() {
            }

            @Override
            public void onRightButtonClick() {
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_TEXT, "一起来玩游戏领红包吧，填我的邀请码：" + code);
                context.startActivity(Intent.createChooser(intent, "邀请好友").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        };
    }

    public static void show(Context context, boolean isOpenInvite) {
        new InviteDialog(context, isOpenInvite).show();
    }
}
