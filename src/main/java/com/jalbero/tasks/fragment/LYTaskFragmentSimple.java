/*
 * Shows a daily-task list inside a fragment and lets the list's reminder action write a calendar
 * sign-in event. onCreateView inflates the layout once and runs initView once. initView registers
 * a receiver for the "UPDATE_COIN" broadcast and puts an LYDailyTasksViewNew into the container;
 * onDestroy unregisters that receiver and destroys the task view. The reminder path goes through
 * writeCalendarReminder, then either straight to insertCalendar or to a permission request whose
 * result callback calls insertCalendar when the request is granted.
 */
package com.jalbero.tasks.fragment;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.jalbero.tasks.R;
import com.jalbero.tasks.base.LYBaseFragment;
import com.jalbero.tasks.maintask.LYDailyTasksViewNew;
import com.jalbero.tasks.utils.CalendarHelper;
import com.jalbero.tasks.utils.LYToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import miveren.log.UiHelper;

public class LYTaskFragmentSimple extends LYBaseFragment {

    /**
     * Cached root view; it survives view recreation, so onCreateView inflates only while this is
     * still null.
     */
    public View view;
    public LinearLayout ll_view_container;
    /**
     * Set once initView has run, so registration and population happen once per fragment instance
     * even if onCreateView is called again.
     */
    public boolean init = false;
    public LYDailyTasksViewNew lyDailyTasksView;

    private void initView() {
        init = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction("UPDATE_COIN");
        // Registration failures are only printed; onDestroy's unregister is guarded the same way,
        // so a failed registration does not crash teardown.
        try {
            mContext.registerReceiver(taskListenerReceiver, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ll_view_container = view.findViewById(R.id.ll_view_container);

        // The head is added before the task view is placed in the container; the task list itself
        // is set afterwards with the callback that links the reminder action to this fragment.
        lyDailyTasksView = new LYDailyTasksViewNew(mContext);
        lyDailyTasksView.addHead();
        ll_view_container.addView(lyDailyTasksView.getTaskView());
        // The task type ids are passed in this order and used as they stand.
        List<Integer> list = new ArrayList<>();
        list.add(2);
        list.add(10004);
        list.add(20);
        list.add(12);
        list.add(14);
        list.add(13);
        list.add(1);
        list.add(4);
        lyDailyTasksView.setTasksList(list, new LYDailyTasksViewNew.OnItemCallback() {
            @Override
            public void onTodo(int taskType) {
            }

            @Override
            public void openReminder() {
                writeCalendarReminder();
            }
        });

    }

    /**
     * 插入签到日历提醒
     */
    private void insertCalendar() {
        // Fallback label, used when the package lookup fails or returns null.
        String app_name = "每日签到";
        try {
            PackageManager packageManager = mContext.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
            if (packageInfo != null) {
                app_name =
                        packageInfo.applicationInfo.loadLabel(packageManager).toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // The two long arguments work out to 36,000,000 and 1,800,000, which are ten hours and
        // thirty minutes counted in milliseconds. The result toast reports whether the helper
        // returned true. requireNonNull throws if the fragment is no longer attached to a context.
        if (CalendarHelper.renewalCalendarEvent(Objects.requireNonNull(getContext()), 30,
                "【" + app_name + "】快去签到领取大额奖励～", "", 1000L * 60 * 60 * 10, 1000L * 30 * 60)) {
            LYToastUtils.show(getContext(), "开启成功");
        } else {
            LYToastUtils.show(getContext(), "开启失败");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStatusBarColor exists only from API 21, and the status bar color only takes effect
        // once the window draws system bar backgrounds, so the flag is set first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = mActivity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#3295FF"));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null == view) {
            view = inflater.inflate(R.layout.ly_task_fragment_simple, container, false);
        }
        // A reused view may still be attached to an earlier parent, and returning an attached view
        // would fail when the framework adds it again. Clearing the parent's children detaches it
        // first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (null != parent) {
            parent.removeAllViewsInLayout();
        }
        if (!init) {
            initView();
        }
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws if the receiver was never registered, for example when
        // registration failed in initView, so the exception is caught and printed.
        try {
            mContext.unregisterReceiver(taskListenerReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(lyDailyTasksView != null){
            lyDailyTasksView.destroy();
        }
    }

    /**
     * 广播
     */
    public BroadcastReceiver taskListenerReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent or null action is ignored; only a non-null action is logged.
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (action != null) {
                UiHelper.logDebug("action: ", action, TAG);
            }
            if ("UPDATE_COIN".equals(action)) {
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, final @NonNull String[] permissions,
                                           final @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code comes from a string resource and must parse as an integer, or parseInt
        // throws. Only grantResults[0] is checked, which is WRITE_CALENDAR, the first permission
        // requested. Any other request code, an empty result or a denial shows the denied toast.
        if (requestCode == Integer.parseInt(getResources().getString(R.string.REQUEST_CALENDAR))
                && grantResults != null && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            insertCalendar();
        } else {
            LYToastUtils.show(getContext(), "权限被拒绝！");
        }
    }


    //写入日历
    public void writeCalendarReminder() {
        // Only WRITE_CALENDAR is checked here, even though READ_CALENDAR is requested with it
        // below.
        int hasWriteCalendarPermission = ActivityCompat.checkSelfPermission(Objects.requireNonNull(getContext()), android.Manifest.permission.WRITE_CALENDAR);
        if (hasWriteCalendarPermission == PackageManager.PERMISSION_GRANTED) {
            insertCalendar();
        } else {
            // This call only starts the request; insertCalendar runs later from
            // onRequestPermissionsResult once the user grants it.
            requestPermissions(new String[]{Manifest.permission.WRITE_CALENDAR, Manifest.permission
                    .READ_CALENDAR}, Integer.parseInt(getResources().getString(R.string.REQUEST_CALENDAR)));
        }
    }
}
