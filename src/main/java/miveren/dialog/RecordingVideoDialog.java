package miveren.dialog;

import android.content.Context;
import android.view.View;

import com.jalbero.tasks.dialog.LYTipsDialog;

import java.util.Random;

/**
 * The red packet shown after each move while the game runs in video recording mode. Nothing is
 * committed: the amount is picked from a fixed list, as the new-user red packet picks its teaser.
 */
public class RecordingVideoDialog extends LYTipsDialog {

    public static RecordingVideoDialog current;

    public RecordingVideoDialog(Context context) {
        super(context, null);
        String[] amounts = new String[]{"0.3", "0.5", "0.8", "1.2", "1.8", "2.6"};
        setTitle("恭喜获得红包");
        setMessage(amounts[new Random().nextInt(amounts.length)] + "元");
        setRightButtonName("开心收下");
        btn_left.setVisibility(View.GONE);
    }

    @Override
    public void onDismissed() {
        super.onDismissed();
        if (current == this) {
            current = null;
        }
    }
}
