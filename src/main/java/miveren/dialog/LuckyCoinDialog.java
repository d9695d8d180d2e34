/*
 * A centered, non-cancelable dialog that offers a reward video. Tapping the reward button starts a
 * rewarded video through LYGameTaskManager, with a LuckyCoinRewardListener bound to this dialog.
 * Every click, on either button, then dismisses the dialog. From API 21 the window draws under a
 * transparent status bar.
 */
package miveren.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.dialog.LYBaseDialog;

import miveren.log.UiHelper;

public class LuckyCoinDialog extends LYBaseDialog implements View.OnClickListener  {


    /**
     * Read only when the reward button is clicked, so a caller can set it any time after
     * construction and before the tap.
     */
    public int showType;

    public LuckyCoinDialog(Context context) {
        super(context, android.R.style.Theme_Light_NoTitleBar, Gravity.CENTER,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                1, false, R.color.translucent);
        // Window.setStatusBarColor exists only from API 21, so older devices skip the status bar
        // styling and keep the default window.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            UiHelper.setWindowFlags(window, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN, WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(mContext.getResources().getColor(R.color.transparent));
            View rootView = findViewById(R.id.root_layout);
            if (rootView != null) {
                rootView.setFitsSystemWindows(false);
            }
        }
        // All three cancel routes are turned off, so only the dismiss() in onClick can close the
        // dialog.
        setCancelableOnTouchMenuOutside(false);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    public View customPanel() {
        View inflate = View.inflate(mContext, R.layout.ly_dialog_lucky_coin, null);

        // Both views share one listener, and onClick tells them apart by view id.
        inflate.findViewById(R.id.btn_get_reward).setOnClickListener(this);
        inflate.findViewById(R.id.iv_close).setOnClickListener(this);
        return inflate;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_get_reward) {
            // showType 0 maps to video type 2, and any other value to 18. mContext must be an
            // Activity. Every click dismisses, including right after starting the video.
            LYGameTaskManager.getInstance().loadAndShowRewardVideo((Activity) mContext, showType == 0 ? 2 : 18, true, true, new LuckyCoinRewardListener(this));
        }
        dismiss();
    }
}
