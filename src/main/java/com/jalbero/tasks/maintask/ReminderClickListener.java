/*
 * Handles taps on the reminder row of LYDailyTasksViewNew. An unchecked switch is turned on at
 * once and the view's callback is told. A checked switch opens a CalendarReminderDialog instead.
 * The view's header fields are read at tap time, so addHead must have set them.
 */
package com.jalbero.tasks.maintask;

import android.content.Context;
import android.view.View;

import miveren.dialog.CalendarReminderDialog;

public class ReminderClickListener implements View.OnClickListener {
    public final LYDailyTasksViewNew dailyTasksView;

    public ReminderClickListener(LYDailyTasksViewNew dailyTasksView) {
        this.dailyTasksView = dailyTasksView;
    }

    @Override
    public void onClick(View v) {
        if (!dailyTasksView.swc_check_reminder.isChecked()) {
            dailyTasksView.tv_check_reminder.setText("已为您打开签到提醒避免漏签");
            dailyTasksView.swc_check_reminder.setChecked(true);
            if (dailyTasksView.mItemCallback != null) {
                dailyTasksView.mItemCallback.openReminder();
            }
        } else {
            // The switch stays checked on this path; nothing in this method clears it.
            Context mContext = dailyTasksView.mContext;
            ReminderDialogCallback callback = new ReminderDialogCallback(this);
            // only one reminder dialog is shown at a time
            CalendarReminderDialog dialog = CalendarReminderDialog.instance;
            if (dialog != null) {
                dialog.dismiss();
            }
            CalendarReminderDialog.instance = new CalendarReminderDialog(mContext);
            CalendarReminderDialog newDialog = CalendarReminderDialog.instance;
            // The callback is attached before show so it is in place once the dialog appears.
            newDialog.callback = callback;
            newDialog.show();
        }
    }
}
