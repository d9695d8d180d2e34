package miveren.dialog;

import android.content.Context;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.dialog.LYTipsDialog;
import com.jalbero.tasks.model.LYUserInfo;

/**
 * The user's account: name, id and balances. "退出登录" clears the stored user and tells the
 * callback.
 */
public class UserDialog extends LYTipsDialog {

    public static UserDialog current;

    public Callback callback;

    public UserDialog(Context context) {
        super(context, null);
        LYUserInfo userInfo = LYGameTaskManager.getInstance().getUserInfo();
        setTitle(userInfo.user_name == null ? "游客" : userInfo.user_name);
        setMessage("ID：" + userInfo.user_code + "\n红包券：" + userInfo.coin + "\n视频币：" + userInfo.video_coin);
        setLeftButtonName("退出登录");
        setRightButtonName("关闭");
        onButtonClickListener = new OnButtonClickListener() {
            @Override
            public void onLeftButtonClick() {
                LYGameTaskManager.getInstance().cleanUserInfo();
                if (callback != null) {
                    callback.onLogout();
                }
            }

            @Override
            public void onRightButtonClick() {
            }
        };
    }

    @Override
    public void onDismissed() {
        super.onDismissed();
        if (current == this) {
            current = null;
        }
    }

    public interface Callback {
        void onLogout();
    }
}
