package miveren.dialog;

import android.content.Context;
import android.view.View;

import com.jalbero.tasks.dialog.LYTipsDialog;

/**
 * One-button notice: the update hint (with the contact it is given) and the manager's simple
 * dialog both show their text here.
 */
public class UpdateDialog extends LYTipsDialog {

    public UpdateDialog(Context context) {
        super(context, null);
        setTitle("提示");
        setRightButtonName("知道了");
        btn_left.setVisibility(View.GONE);
    }

    public static void show(Context context, String message) {
        UpdateDialog dialog = new UpdateDialog(context);
        dialog.setMessage(message);
        dialog.show();
    }
}
