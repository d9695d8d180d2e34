package miveren.dialog;

import android.content.Context;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.dialog.LYTipsDialog;

/**
 * Greeting of the piggy-bank game model: tells how rewards turn into cash and offers the withdraw
 * page.
 */
public class WelcomeDialog extends LYTipsDialog {

    public WelcomeDialog(final Context context) {
        super(context, null);
        setTitle("欢迎来玩");
        setMessage("闯关、做任务可获得红包券和视频币，攒够即可提现到微信。");
        setLeftButtonName("进入游戏");
        setRightButtonName("去提现");
        onButtonClickListener = new OnButtonClickListener() {
            @Override
            public void onLeftButtonClick() {
            }

            @Override
            public void onRightButtonClick() {
                LYGameTaskManager.getInstance().showWithdraw(context, null);
            }
        };
    }

    public static void show(Context context) {
        new WelcomeDialog(context).show();
    }
}
