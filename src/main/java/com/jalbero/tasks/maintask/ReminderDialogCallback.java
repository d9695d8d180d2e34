/*
 * Dialog callback that holds the ReminderClickListener that created it, so the dialog's handling
 * can reach that listener.
 */
package com.jalbero.tasks.maintask;

import miveren.dialog.CalendarReminderDialog;

public class ReminderDialogCallback implements CalendarReminderDialog.ReminderCallback {
    public final ReminderClickListener clickListener;

    public ReminderDialogCallback(ReminderClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
