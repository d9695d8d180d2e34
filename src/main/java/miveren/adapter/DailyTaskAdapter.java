/*
 * Shows the sign-in page's daily tasks as a row of steps joined by lines, each with a reward, a
 * name and a state button. bindTasks builds fresh LYTaskInfo copies from a sign task group, taking
 * the limit from the group and the reward and progress from LYGameTaskManager's task map, then
 * sets allDone and redraws. Binding picks one of three looks per task. Clicking an unfinished task
 * goes through DailyTaskClickListener and dispatchClick to handleTaskClick, which starts the
 * action for that task type. The lottery task, type 2, updates its copy's count from LotteryDialog
 * callbacks.
 */
package miveren.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.model.LYSignTaskGroup;
import com.jalbero.tasks.model.LYTaskInfo;
import com.jalbero.tasks.utils.LYEventCommit;

import java.util.ArrayList;

import miveren.dialog.AnimatorHolder;
import miveren.dialog.LotteryDialog;

public class DailyTaskAdapter extends RecyclerView.Adapter {
    public ArrayList<LYTaskInfo> tasks = new ArrayList<>();
    public Context context;
    /**
     * True when every task built by the last bindTasks call had status 1 at the end of that call;
     * later lottery callbacks do not change it.
     */
    public boolean allDone;

    public DailyTaskAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return tasks.size();
    }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            DailyTaskAdapter.DailyTaskViewHolder h = ((DailyTaskAdapter.DailyTaskViewHolder) holder);
            LYTaskInfo info = tasks.get(position);
            if (info != null) {
                h.rewardView.setText(String.valueOf(info.reward));
                h.nameView.setText(info.task_name);
                // Status 1 means finished: grey badge, red lines and no click. Otherwise a task
                // still under its limit (count 1, max 3) gets the red border and a click handler,
                // and one at or past its limit gets the yellow badge and a listener that does
                // nothing.
                if (info.task_status == 1) {
                    h.stateView.setText("");
                    h.stateView.setTextColor(Color.parseColor(""));
                    h.stateView.setBackgroundResource(R.drawable.gray_radius20);
                    h.leftLine.setBackgroundColor(Color.RED);
                    h.rightLine.setBackgroundColor(Color.RED);
                    h.stateView.setOnClickListener(null);
                } else if (info.count < info.max) {
                    h.stateView.setText("");
                    h.stateView.setBackgroundResource(R.drawable.red_border10_width1);
                    h.leftLine.setBackgroundResource(R.color.black_50);
                    h.rightLine.setBackgroundResource(R.color.black_50);
                    h.stateView.setOnClickListener(new DailyTaskClickListener(this, info));
                } else {
                    h.stateView.setText("");
                    h.stateView.setBackgroundResource(R.drawable.yellow_radius1);
                    h.leftLine.setBackgroundColor(Color.RED);
                    h.rightLine.setBackgroundColor(Color.RED);
                    h.stateView.setOnClickListener(new EmptyClickListener(this));
                }
            }
            // The first step has no line on its left and the last none on its right, so with three
            // tasks only the middle one shows both; this runs even when the task at the position
            // is null.
            if (position == 0) {
                h.leftLine.setVisibility(View.INVISIBLE);
            } else {
                h.leftLine.setVisibility(View.VISIBLE);
            }
            if (position == tasks.size() - 1) {
                h.rightLine.setVisibility(View.INVISIBLE);
            } else {
                h.rightLine.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup p1, int p2) {
            return new DailyTaskAdapter.DailyTaskViewHolder(LayoutInflater.from(context).inflate(R.layout.ly_item_task_daily_sign, p1, false));
        }

    public class DailyTaskViewHolder extends RecyclerView.ViewHolder {
        public TextView rewardView, nameView, stateView;
        public ImageView leftLine, rightLine;

        public DailyTaskViewHolder(View v) {
            super(v);
            rewardView = v.findViewById(R.id.tv_sign_coin);
            nameView = v.findViewById(R.id.tv_sign_desc);
            stateView = v.findViewById(R.id.tv_sign_state);
            leftLine = v.findViewById(R.id.iv_line_left);
            rightLine = v.findViewById(R.id.iv_line_right);
        }
    }

    /**
     * Static bridge that DailyTaskClickListener uses to reach handleTaskClick.
     */
    public static void dispatchClick(DailyTaskAdapter adapter, final LYTaskInfo info) {
        adapter.handleTaskClick(info);
    }

    public void bindTasks(LYSignTaskGroup.LYSignTaskItem taskItem) {
        tasks.clear();
        for (LYSignTaskGroup.LYSignTaskItem.Task st : taskItem.tasks) {
            // Tasks the manager has no record for are dropped, so the adapter can hold fewer tasks
            // than the group lists.
            LYTaskInfo record = LYGameTaskManager.getInstance().getTaskInfoMaps().get(st.task_type);
            if (record == null) continue;

            final LYTaskInfo info = new LYTaskInfo();
            info.task_type = st.task_type;
            info.task_name = st.task_name;
            // The limit comes from the group entry while reward and progress come from the
            // manager's record; e.g. max 3 with count 3 marks the copy finished.
            info.max = st.count;
            info.reward = record.reward;
            info.count = record.count;
            if (info.count >= info.max) {
                info.task_status = 1;
            }

            if (info.task_type == 2) {
                // The lottery count arrives through a callback that changes only this copy and
                // does not call notifyDataSetChanged, so the row shows the new state at its next
                // bind.
                LotteryDialog.fetchStatus(context, new LotteryDialog.LotteryCallback() {
                    @Override
                    public void onLotteryResult(int res) {
                        info.count = res;
                        if (info.count >= info.max) {
                            info.task_status = 1;
                        }
                    }
                });
            }
            tasks.add(info);
        }

        allDone = true;
        for (LYTaskInfo info : tasks) {
            if (info.task_status != 1) {
                allDone = false;
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Runs the action for the task's type; types other than 2, 1005, 3 and 8 do nothing.
     */
    public final void handleTaskClick(final LYTaskInfo info) {
        switch (info.task_type) {
            case 2:
                LYEventCommit.commitEvent(context, LYEventCommit.event_qiandao, "点击_签到任务_大转盘");

                // After a lottery the new count is stored and the whole list redrawn, so the task
                // shows as finished once its count reaches max.
                LotteryDialog.show(context, new LotteryDialog.LotteryCallback() {
                    @Override
                    public void onLotteryResult(int count) {
                        info.count = count;
                        if (info.count >= info.max) {
                            info.task_status = 1;
                        }
                        notifyDataSetChanged();
                    }
                });
                break;
            case 1005:
                LYEventCommit.commitEvent(context, LYEventCommit.event_qiandao, "点击_签到任务_新人红包");
                AnimatorHolder.showDelayed(context, 0);
                break;
            case 3:
                LYEventCommit.commitEvent(context, LYEventCommit.event_qiandao, "点击_签到任务_观看视频");
                // The cast needs the adapter's context to be an Activity; any other context throws
                // ClassCastException here.
                LYGameTaskManager.getInstance().loadAndShowRewardVideo((Activity) context, 3, true, true);

                break;
            case 8:
                LYEventCommit.commitEvent(context, LYEventCommit.event_qiandao, "点击_签到任务_下载APP");
                // Opens task 5 directly only when this task has progress and the user's location
                // flag is set; otherwise it shows the reward dialog for task 5.
                if (info.count > 0 && LYGameTaskManager.getInstance().getUserInfo().user_location_allowed) {
                    LYGameTaskManager.getInstance().showTask(context, 5, null);
                } else {
                    LYGameTaskManager.getInstance().showRewardDialogWithCallback(context, 5, null);
                }
                break;
            default:
        }
    }
}
