/*
 * Shows a modal dialog that asks the user to confirm turning off the calendar sign-in reminder.
 * The constructor lays the window out behind a transparent status bar and makes the dialog
 * non-cancelable, so only its buttons close it. customPanel inflates the layout and wires three
 * buttons. Confirm deletes the calendar event only when WRITE_CALENDAR is granted, then dismisses
 * and, if a callback is set, turns off the reminder switch and resets its hint text in the view
 * reached through that callback. dismiss resets the static instance to null.
 */
package miveren.dialog;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;

import com.jalbero.tasks.R;
import com.jalbero.tasks.dialog.LYBaseDialog;
import com.jalbero.tasks.maintask.ReminderDialogCallback;
import com.jalbero.tasks.utils.CalendarHelper;
import com.jalbero.tasks.utils.LYToastUtils;

import java.util.Objects;

import miveren.log.UiHelper;

public class CalendarReminderDialog extends LYBaseDialog {
    public ReminderCallback callback;

    /**
     * Static handle to the dialog; dismiss sets it back to null, so a non-null value means a
     * dialog has not yet been dismissed.
     */
    public static CalendarReminderDialog instance;

    public CalendarReminderDialog(Context mContext) {
        super(mContext, android.R.style.Theme_Light_NoTitleBar, Gravity.CENTER,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                1, false, R.color.translucent);

        // setStatusBarColor exists only from API 21, so the whole transparent status bar setup is
        // skipped on older releases.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            // draw behind a transparent status bar
            UiHelper.setWindowFlags(window,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, 1280,
                    WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(mContext.getResources().getColor(R.color.transparent));
            // The root view may not be found at this point, so it is null-checked before
            // fitsSystemWindows is turned off.
            View root = findViewById(R.id.root_layout);
            if (root != null) {
                root.setFitsSystemWindows(false);
            }
        }
        // All three calls are needed to block both outside taps and the back key, leaving
        // tv_confirm, iv_cancel and tv_cancel as the only ways to close the dialog.
        setCancelableOnTouchMenuOutside(false);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    public View customPanel() {
        LayoutInflater flater = LayoutInflater.from(mContext);
        View view = flater.inflate(R.layout.ly_calendar_reminder_close, null);

        view.findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without the permission the delete is skipped, but the dialog still dismisses and
                // the switch is still turned off below.
                if (ActivityCompat.checkSelfPermission(Objects.requireNonNull(mContext), Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
                    removeCalendarReminder(CalendarReminderDialog.this);
                }
                dismiss();
                // The callback field is typed ReminderCallback but is cast to
                // ReminderDialogCallback, so any other implementation assigned here throws
                // ClassCastException.
                if (callback != null) {
                    ((ReminderDialogCallback) callback).clickListener.dailyTasksView.swc_check_reminder.setChecked(false);
                    ((ReminderDialogCallback) callback).clickListener.dailyTasksView.tv_check_reminder.setText("打开签到提醒可以避免漏签");
                }
            }
        });

        //关闭按钮
        view.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    /*
     * 移除日程提醒（清空日程表提醒事件）
     * */
    public static void removeCalendarReminder(CalendarReminderDialog dialog) {
        // The boolean from deleteCalendarEvent chooses the toast branch; a null context makes
        // requireNonNull throw NullPointerException before anything is deleted.
        if (CalendarHelper.deleteCalendarEvent(Objects.requireNonNull(dialog.getContext()))) {
            LYToastUtils.show(dialog.getContext(), "");
        } else {
            LYToastUtils.show(dialog.getContext(), "");
        }
    }

    public interface ReminderCallback {

    }

    @Override
    public void dismiss() {
        // super.dismiss runs first so the window is gone before the static reference is dropped.
        super.dismiss();
        instance = null;
    }
}
