/*
 * Base class for the task cards. Each subclass inflates its own view in initView, reports through
 * isShow whether it should appear, and redraws in updateView when a main task item is assigned.
 * The constructors store the context, inflater and style, pick the button drawables, then call
 * initView. As a result, subclass initView code runs before the subclass constructor body and its
 * field initializers.
 */
package miveren.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.jalbero.tasks.R;
import com.jalbero.tasks.model.MainTaskInfo;

public abstract class TaskView {
    public String TAG = this.getClass().getSimpleName();
    public Context mContext;
    public View view;
    public MainTaskInfo.MainTaskItem mainTaskItem;
    public int viewType = 0;
    public LayoutInflater layoutInflater;
    /**
     * Drawable ids chosen by setBtnBg: style 0 gets the old set and any other style gets the new
     * one.
     */
    public int bg_go, bg_receive, bg_received, bg_end, btn_go_bg, btn_receive_bg;
    public TaskViewCallback onCallback;
    public boolean isShowGuide;

    /**
     * @param context 上下文
     * @param type    界面风格 0: 老版本 1：新版本
     */
    public TaskView(Context context, int type) {
        this.mContext = context;
        this.layoutInflater = LayoutInflater.from(context);
        this.viewType = type;
        // viewType is stored before initView because subclass initView code reads it.
        setBtnBg(type);
        initView();
    }

    /**
     * @param context 上下文
     */
    public TaskView(Context context) {
        this.mContext = context;
        this.layoutInflater = LayoutInflater.from(context);
        // Here viewType keeps its default of 0, so the old drawables and layouts are used.
        setBtnBg(viewType);
        initView();
    }

    private void setBtnBg(int type) {
        bg_go = (type == 0) ? R.drawable.btn_task_go : R.drawable.btn_task_go_new;
        bg_receive = (type == 0) ? R.drawable.btn_task_receive : R.drawable.btn_task_receive_new;
        bg_received = (type == 0) ? R.drawable.btn_task_received : R.drawable.btn_task_received_new;
        bg_end = (type == 0) ? R.drawable.btn_task_end : R.drawable.btn_task_end_new;
        btn_go_bg = (type == 0) ? R.drawable.btn_task_go_bg : R.drawable.red_radius1;
        btn_receive_bg = (type == 0) ? R.drawable.btn_task_receive_bg : R.drawable.red_radius1;
    }

    public View getTaskView() {
        return view;
    }

    public abstract void initView();

    public abstract boolean isShow();

    public abstract void updateView();

    public void setMainTaskItem(MainTaskInfo.MainTaskItem item) {
        mainTaskItem = item;
        // Assigning an item immediately redraws the card.
        updateView();
    }

    public void setOnCallback(TaskViewCallback callback) {
        this.onCallback = callback;
    }

    /**
     * Lets the host react when the update task's guide should change or its reward dialog has been
     * shown.
     */
    public interface TaskViewCallback {
        void updateGuideAnim();

        void withdrawalsSucceed();
    }

    public abstract void destroy();

    public abstract int getLayoutId();

    public void showGuideView() {
    }

    public View getShowAnimView() {
        return null;
    }
}
