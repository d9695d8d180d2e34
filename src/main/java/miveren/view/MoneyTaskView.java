/*
 * Shows the money task card: a title and reward from the main task item, plus a one-row list whose
 * row shows the limited-time cash task's progress and action button. Construction inflates the
 * layout through initView and registers the view for task-count updates, and destroy undoes that
 * registration. Each update call re-reads the VIP task info and its fallback progress from the
 * task manager and rebinds the row. Tapping the row's button goes through MoneyTaskClickListener,
 * which reaches back through the adapter to this view's context and dialog flag.
 */
package miveren.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.impl.OnTaskCountUpdateCallBack;
import com.jalbero.tasks.model.LYVipTaskInfo;

import miveren.log.UiHelper;

public class MoneyTaskView extends TaskView implements OnTaskCountUpdateCallBack {
    /**
     * Primary source for the row's progress; backupTaskInfo is used only when this is null.
     */
    public LYVipTaskInfo vipTaskInfo;
    public LYVipTaskInfo backupTaskInfo;
    public TextView titleText, rewardText;
    /**
     * Set true by MoneyTaskClickListener when the money dialog is opened.
     */
    public boolean dialogShown;
    /**
     * Created in initView, which runs inside the superclass constructor, so it exists before any
     * update call.
     */
    public TaskAdapter adapter;

    /**
     * 赚钱任务
     *
     * @param context
     * @param type    界面风格
     */
    public MoneyTaskView(Context context, int type) {
        super(context, type);
        TAG = MoneyTaskView.class.getSimpleName();
    }

    /**
     * 赚钱任务
     *
     * @param context
     */
    public MoneyTaskView(Context context) {
        super(context);
        TAG = MoneyTaskView.class.getSimpleName();
    }

    /**
     * Static setter used by the click listener; it returns the value it stored.
     */
    public static boolean setDialogShown(MoneyTaskView moneyTaskView, boolean shown) {
        moneyTaskView.dialogShown = shown;
        return shown;
    }

    @Override
    public boolean isShow() {
        return true;
    }

    @Override
    public void install(String packageName) {

    }

    @Override
    public void destroy() {
        // Undoes the registration made at the end of initView; without it the manager would keep
        // calling back into this view.
        LYGameTaskManager.getInstance().removeTaskCountUpdateCallBack(this);
    }

    @Override
    public int getLayoutId() {
        int resId = R.layout.ly_main_task_money_task_layout;
        // Style 0 and any unknown style use the old layout; only style 1 picks the new one. Keep
        // this in step with initView.
        if (viewType == 0)
            resId = R.layout.ly_main_task_money_task_layout;
        else if (viewType == 1)
            resId = R.layout.ly_main_task_money_task_layout_new;

        return resId;
    }

    @Override
    public void initView() {
        int resId = R.layout.ly_main_task_money_task_layout;
        if (viewType == 0)
            resId = R.layout.ly_main_task_money_task_layout;
        else if (viewType == 1)
            resId = R.layout.ly_main_task_money_task_layout_new;

        // Inflated with no parent, so whoever uses getTaskView() must attach the view itself.
        view = layoutInflater.inflate(resId, null);
        titleText = view.findViewById(R.id.tv_title);
        rewardText = view.findViewById(R.id.tv_reward);

        RecyclerView taskRecyclerView = view.findViewById(R.id.rv_money_task);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        taskRecyclerView.setLayoutManager(manager);
        adapter = new TaskAdapter();
        taskRecyclerView.setAdapter(adapter);

        // Registered last, after the adapter exists, because update() notifies the adapter.
        LYGameTaskManager.getInstance().addTaskCountUpdateCallBack(this);
    }

    @Override
    public void update() {
        updateView();
    }

    @Override
    public void updateView() {
        if (mainTaskItem != null) {
            titleText.setText(mainTaskItem.title);
            UiHelper.setTextAppended(new StringBuilder(), mainTaskItem.reward, "", rewardText);
        }

        // Both infos are re-read on every refresh; onBindViewHolder picks which one to show.
        vipTaskInfo = LYGameTaskManager.getInstance().getVipTaskInfo();
        backupTaskInfo = LYGameTaskManager.getInstance().getVipTaskProgress();
        adapter.notifyDataSetChanged();
    }

    public class TaskAdapter extends RecyclerView.Adapter {
        public final MoneyTaskView moneyTaskView = MoneyTaskView.this;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Unlike the card layout, any nonzero style gets the new row layout.
            int resId = (MoneyTaskView.this.viewType == 0) ? R.layout.ly_item_main_task : R.layout.ly_item_main_task_new;
            View item = LayoutInflater.from(mContext).inflate(resId, parent, false);
            return new TaskViewHolder(item);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
            TaskViewHolder viewHolder = (TaskViewHolder) holder;
            viewHolder.titleText.setText("限时现金任务");

            // VIP info wins over the backup; with neither, the row shows only its title and an
            // enabled go button.
            if (vipTaskInfo != null) {
                viewHolder.progressBar.setMax(vipTaskInfo.max);
                viewHolder.progressBar.setProgress(vipTaskInfo.count);
                UiHelper.setTextWithInt(new StringBuilder().append(vipTaskInfo.count).append("/"), vipTaskInfo.max, viewHolder.infoText);
                // Finished needs a positive max: a count of 5 with a max of 5 disables the button,
                // while a max of 0 never counts as finished.
                if (vipTaskInfo.max > 0 && vipTaskInfo.max <= vipTaskInfo.count) {
                    viewHolder.actionImage.setImageResource(R.drawable.ic_task_finished);
                    viewHolder.actionImage.setEnabled(false);
                } else {
                    viewHolder.actionImage.setImageResource(bg_go);
                    viewHolder.actionImage.setEnabled(true);
                }
            } else if (backupTaskInfo != null) {
                viewHolder.progressBar.setMax(backupTaskInfo.max);
                viewHolder.progressBar.setProgress(backupTaskInfo.count);
                UiHelper.setTextWithInt(new StringBuilder().append(backupTaskInfo.count).append("/"), backupTaskInfo.max, viewHolder.infoText);
                if (backupTaskInfo.max > 0 && backupTaskInfo.max <= backupTaskInfo.count) {
                    viewHolder.actionImage.setImageResource(R.drawable.ic_task_finished);
                    viewHolder.actionImage.setEnabled(false);
                } else {
                    viewHolder.actionImage.setImageResource(bg_go);
                    viewHolder.actionImage.setEnabled(true);
                }
            } else {
                viewHolder.actionImage.setImageResource(bg_go);
                viewHolder.actionImage.setEnabled(true);
            }

            // A fresh listener is attached on every bind and replaces the previous one.
            viewHolder.actionImage.setOnClickListener(new MoneyTaskClickListener(this));
        }

        @Override
        public int getItemCount() {
            // The list always holds exactly one row.
            return 1;
        }

        public class TaskViewHolder extends RecyclerView.ViewHolder {
            public TextView titleText, infoText;
            public ProgressBar progressBar;
            public ImageView actionImage;

            public TaskViewHolder(View itemView) {
                super(itemView);
                titleText = itemView.findViewById(R.id.item_title);
                progressBar = itemView.findViewById(R.id.item_progress);
                actionImage = itemView.findViewById(R.id.item_click);
                infoText = itemView.findViewById(R.id.tv_task_info);
            }
        }
    }

}
