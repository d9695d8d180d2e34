/*
 * Handles a tap that unlocks the exclusive withdraw tier on a WithdrawPanel. A toast rejects the
 * tap when no section is selected, when the user's medal string passes the contains check, or when
 * the section's max is zero. Otherwise both buttons are selected, the normal button is disabled
 * and the adapter is unlocked and redrawn.
 */
package miveren.dialog;

import android.view.View;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.utils.LYToastUtils;

public class MedalCheckClickListener implements View.OnClickListener {
    public final WithdrawPanel panel;

    public MedalCheckClickListener(WithdrawPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        if (panel.currentSection == null) {
            LYToastUtils.show(panel.mContext, "");
            return;
        }
        if (LYGameTaskManager.getInstance().getUserInfo().user_medal.contains("")) {
            LYToastUtils.show(panel.mContext, "用户等级未满足");
        } else {
            // A max of zero means no exclusive uses remain today, so the panel state is left
            // unchanged.
            if (panel.currentSection.max != 0) {
                panel.normalButton.setSelected(true);
                panel.superButton.setSelected(true);
                panel.normalButton.setEnabled(false);
                panel.adapter.locked = false;
                panel.adapter.notifyDataSetChanged();
            } else {
                LYToastUtils.show(panel.mContext, "当日专享次数已用完");
            }
        }
    }
}
