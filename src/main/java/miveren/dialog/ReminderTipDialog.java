package miveren.dialog;

import android.content.Context;
import android.view.View;

import com.jalbero.tasks.dialog.LYTipsDialog;

/**
 * Explains the sign-in reminder of the daily task page.
 */
public class ReminderTipDialog extends LYTipsDialog {

    /**
     * The open tip; cleared when it closes.
     */
    public static ReminderTipDialog instance;

    public ReminderTipDialog(Context context) {
        super(context, null);
        setTitle("签到提醒");
        setMessage("打开签到提醒后，每天会在手机日历中提醒你签到，避免漏签断签。");
        setRightButtonName("知道了");
        btn_left.setVisibility(View.GONE);
    }

    @Override
    public void onDismissed() {
        super.onDismissed();
        if (instance == this) {
            instance = null;
        }
    }
}
