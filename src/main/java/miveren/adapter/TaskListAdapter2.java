/*
 * Binds the main task list. Each LYTaskInfo row shows its name, description, coin rewards,
 * progress and an action button. The button's background style and the visibility of each view are
 * chosen from task_type, is_new, is_daily, count, max and task_status. For types 2001 and 36, a
 * Chronometer counts down to LYGameTaskManager's next video time in place of the button, and
 * CountdownTickListener swaps the two back when it ends. The buttons of positions 0 and 1 and the
 * countingDown flag are kept in public fields that the tick listener also uses. Clicks go through
 * TaskClickListener to onTaskClick, which dispatches by task_type.
 */
package miveren.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalbero.permissions.PermissionsManager;
import com.jalbero.permissions.PermissionsResultAction;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.activity.LYCpdTaskActivity;
import com.jalbero.tasks.ads.SpeechVoiceAdUtils;
import com.jalbero.tasks.dialog.LYTipsDialog;
import com.jalbero.tasks.model.LYTaskInfo;
import com.jalbero.tasks.utils.LYToastUtils;
import com.jalbero.tasks.utils.NewCommitUtils;
import com.jalbero.tasks.view.LYCustomSoundBtnView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import miveren.helper.CalendarReminder;
import miveren.helper.CoinCallbackAdapter;
import miveren.helper.SpanTextBuilder;
import miveren.helper.TaskActionHandler;
import miveren.log.UiHelper;
import miveren.task.WakeUpUtils;

public class TaskListAdapter2 extends RecyclerView.Adapter {
    public Context context;
    public LayoutInflater inflater;
    /**
     * Hold the action buttons of whichever holders most recently bound positions 0 and 1; since
     * holders are recycled, these views may later be showing other rows.
     */
    public LYCustomSoundBtnView firstButton;
    public LYCustomSoundBtnView secondButton;
    /**
     * Set true here when a countdown starts and reset through the static countingDown method by
     * CountdownTickListener.
     */
    public boolean countingDown = false;
    public List<LYTaskInfo> tasks = new ArrayList<>();
    public class TaskListViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public TextView descText;
        public TextView progressText;
        public LYCustomSoundBtnView actionButton;
        public TextView coinText;
        public ImageView coinIcon;
        public TextView coinText1;
        public ImageView coinIcon1;
        public ProgressBar progressBar;
        public Chronometer timer;

        public TaskListViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tv_name);
            descText = itemView.findViewById(R.id.tv_desc);
            progressText = itemView.findViewById(R.id.tv_progress);
            actionButton = itemView.findViewById(R.id.tv_click);
            coinText = itemView.findViewById(R.id.tv_coin);
            coinIcon = itemView.findViewById(R.id.iv_coin);
            coinText1 = itemView.findViewById(R.id.tv_coin1);
            coinIcon1 = itemView.findViewById(R.id.iv_coin1);
            progressBar = itemView.findViewById(R.id.pb_progress);
            timer = itemView.findViewById(R.id.tv_timer);
        }
    }

    public TaskListAdapter2(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }
    @Override
    public int getItemCount() {
        return this.tasks.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
        TaskListViewHolder holder= (TaskListViewHolder) holder1;
        LYTaskInfo info = this.tasks.get(position);
        holder.nameText.setText(info.task_name);
        holder.descText.setText(info.task_desc);
        // The listener captures this bind's position; a later change to tasks without a rebind
        // leaves it pointing at the old index.
        holder.actionButton.setOnClickListener(new TaskClickListener(this, position));
        if (position == 0) {
            this.firstButton = holder.actionButton;
        } else if (position == 1) {
            this.secondButton = holder.actionButton;
        }
        // Type 2 rows show only the button; every reward, progress and timer view is hidden, and
        // the timer is stopped so a countdown left on a recycled holder cannot keep ticking.
        if (info.task_type == 2) {
            holder.actionButton.setText("");
            holder.actionButton.setVisibility(View.VISIBLE);
            holder.progressText.setVisibility(View.INVISIBLE);
            holder.progressBar.setVisibility(View.INVISIBLE);
            holder.coinText.setVisibility(View.GONE);
            holder.coinIcon.setVisibility(View.GONE);
            holder.coinText1.setVisibility(View.GONE);
            holder.coinIcon1.setVisibility(View.GONE);
            holder.timer.setVisibility(View.GONE);
            holder.timer.stop();
        } else {
            // Zero or negative rewards hide the first coin pair entirely.
            if (info.reward <= 0) {
                holder.coinText.setVisibility(View.GONE);
                holder.coinIcon.setVisibility(View.GONE);
            } else {
                holder.coinText.setVisibility(View.VISIBLE);
                holder.coinIcon.setVisibility(View.VISIBLE);
                holder.coinText.setText(String.format("", info.reward));
            }
            // video_coin_reward has three cases: 0 hides the second coin pair, -1 shows it with
            // fixed text, and any other value is formatted into coinText1 through UiHelper.
            if (info.video_coin_reward == 0) {
                holder.coinText1.setVisibility(View.GONE);
                holder.coinIcon1.setVisibility(View.GONE);
            } else if (info.video_coin_reward == -1) {
                holder.coinText1.setVisibility(View.VISIBLE);
                holder.coinIcon1.setVisibility(View.VISIBLE);
                holder.coinText1.setText("");
            } else {
                TextView coinText1 = holder.coinText1;
                UiHelper.setTextWithInt(UiHelper.newBuilder(""), info.video_coin_reward, coinText1);
            }
            // Progress views are made visible first, and the branches below hide them again for
            // new and non-daily tasks, because a recycled holder may have had them hidden.
            holder.progressText.setVisibility(View.VISIBLE);
            holder.progressBar.setVisibility(View.VISIBLE);
            holder.progressText.setText(String.format("", info.count, info.max));
            holder.progressBar.setMax(info.max);
            holder.progressBar.setProgress(info.count);
            // New tasks hide progress, and the button uses style 2 once count reaches max and
            // style 1 otherwise; for example, count 3 with max 3 gives style 2.
            if (info.is_new == 1) {
                holder.progressText.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
                if (info.count >= info.max) {
                    holder.actionButton.setBackgroundResources(2);
                    holder.actionButton.setText("");
                } else {
                    holder.actionButton.setBackgroundResources(1);
                    holder.actionButton.setText("");
                }
            } else {
                // Non-daily tasks show their progress in the name itself, with the "count/max"
                // text appended in red_coin_color through SpanTextBuilder, and apply the same
                // style 2 or 1 rule as new tasks.
                if (info.is_daily != 1) {
                    TextView nameText = holder.nameText;
                    SpanTextBuilder nameBuilder = WakeUpUtils.createTextLayout((CharSequence) info.task_name)
                            .appendText(String.format("", info.count, info.max));
                    nameBuilder.foregroundColor = this.context.getResources().getColor(R.color.red_coin_color);
                    nameText.setText(nameBuilder.build());
                    holder.progressText.setVisibility(View.GONE);
                    holder.progressBar.setVisibility(View.GONE);
                    if (info.count >= info.max) {
                        holder.actionButton.setBackgroundResources(2);
                        holder.actionButton.setText("");
                    } else {
                        holder.actionButton.setBackgroundResources(1);
                        holder.actionButton.setText("");
                    }
                } else if (info.count >= info.max) {
                    if (info.task_status == 1) {
                        holder.actionButton.setBackgroundResources(2);
                        holder.actionButton.setText("");
                    } else {
                        holder.actionButton.setBackgroundResources(3);
                        holder.actionButton.setText("");
                    }
                } else {
                    holder.actionButton.setBackgroundResources(1);
                    holder.actionButton.setText("");
                }
            }
            // Only these two types can show a countdown; every other type always shows the button
            // and stops any timer left over from recycling.
            if (info.task_type == 2001 || info.task_type == 36) {
                long now = System.currentTimeMillis();
                // The next video time is treated as wall-clock milliseconds and the gap is floored
                // at 0; a next time 30000 ms ahead gives a 30000 ms countdown, and a time already
                // past gives 0.
                long timerDelay = Math.max(0, LYGameTaskManager.getInstance().getNextVideoTime(0) - now);
                // Under one second left, or a task already complete, skips the countdown; this is
                // the same 1000 ms threshold at which CountdownTickListener ends it.
                if (timerDelay < 1000 || info.count >=  info.max) {
                    holder.actionButton.setVisibility(View.VISIBLE);
                    holder.timer.setVisibility(View.GONE);
                    holder.timer.stop();
                } else {
                    this.countingDown = true;
                    holder.actionButton.setVisibility(View.GONE);
                    holder.timer.setVisibility(View.VISIBLE);
                    // The wall-clock delay is moved onto the elapsedRealtime clock, so the running
                    // countdown is not affected by later changes to the device time.
                    holder.timer.setBase(SystemClock.elapsedRealtime() + timerDelay);
                    holder.timer.start();
                    // A new tick listener is attached on each bind so it refers to this holder;
                    // the tick listener is what restores the button when time runs out.
                    holder.timer.setOnChronometerTickListener(new CountdownTickListener(this, holder));
                }
            } else {
                holder.actionButton.setVisibility(View.VISIBLE);
                holder.timer.setVisibility(View.GONE);
                holder.timer.stop();
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.ly_adapter_task_list, null, false);
        return new TaskListViewHolder(view);
    }

    /**
     * Dispatches by task_type: 54 and 55 load a speech-voice ad, 1011 offers calendar sign-in
     * reminders, 56 opens news, 36 handles the video task, 10004 shows the active dialog, 27 opens
     * LYCpdTaskActivity, and every other type, 2001 included, goes to
     * TaskActionHandler.handleTask.
     */
    public final void onTaskClick(LYTaskInfo task) {
        Intent intent;

        switch (task.task_type) {
            case 54:
            case 55:
                SpeechVoiceAdUtils.loadAd(TaskActionHandler.getInstance().activity, 0);
                break;
            case 1011:
                // Choosing the left button does nothing; choosing the right one starts the
                // calendar permission request, which casts the adapter's context to Activity and
                // so needs an Activity context.
                LYTipsDialog tipsDialog = new LYTipsDialog(this.context, new LYTipsDialog.OnButtonClickListener() {
                    @Override
                    public void onLeftButtonClick() {
                    }

                    @Override
                    public void onRightButtonClick() {
                        String[] permissions = {"android.permission.READ_CALENDAR", "android.permission.WRITE_CALENDAR"};
                        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult((Activity) TaskListAdapter2.this.context, permissions, new PermissionsResultAction() {
                            @Override
                            public void onGranted() {
                                TaskActionHandler taskActionHandler = TaskActionHandler.getInstance();
                                String app_name = WakeUpUtils.getAppName(taskActionHandler.activity);
                                // Queues two reminders for each of 30 days, so 60 calendar events
                                // on a full run.
                                for (int i = 0; i < 30; i++) {
                                    Calendar instance = Calendar.getInstance();
                                    // Sets hour 8 with a random minute; Math.random() * 59
                                    // truncated gives a minute from 0 to 58.
                                    instance.set(Calendar.HOUR_OF_DAY, 8);
                                    instance.set(Calendar.MINUTE, (int) (Math.random() * 59f));
                                    instance.set(Calendar.MILLISECOND, 0);

                                    String str = "快去签到领取现金";
                                    if (app_name != null) {
                                        str = "" + app_name + "】" + str;
                                    }
                                    String desc = "连续签到可领取大额红包哦";
                                    // The start argument is now plus i days plus one more day,
                                    // that is now + (i+1) × 86400000 ms: i = 0 gives tomorrow at
                                    // the current time and i = 29 gives 30 days ahead; the int
                                    // product i*24*60 reaches at most 41760, so it cannot overflow
                                    // before the long cast.
                                    CalendarReminder.addCalendarEvent(taskActionHandler.activity, str, desc, (System.currentTimeMillis() + (((long) ((i * 24) * 60)) * 60000) + 86400000), 0, instance);

                                    // the same calendar is reused for the evening reminder
                                    instance.set(Calendar.HOUR_OF_DAY, 18);
                                    // The evening minute is drawn again, so it does not depend on
                                    // the morning minute.
                                    instance.set(Calendar.MINUTE, (int) (Math.random() * 59f));
                                    instance.set(Calendar.MILLISECOND, 0);
                                    str = "您还有奖励未领取";

                                    if (app_name != null) {
                                        str = "" + app_name + "】提醒您还有奖励未领取";
                                    }
                                    CalendarReminder.addCalendarEvent(taskActionHandler.activity, str, "任务多多，奖励多多~", (System.currentTimeMillis() + (((long) ((i * 24) * 60)) * 60000) + 86400000), 0, instance);
                                }
                                // The task is committed only after all reminders are queued, and
                                // only on the granted path, so a denial earns no reward.
                                LYGameTaskManager.commitTask(taskActionHandler.activity, NewCommitUtils.Type.COMMIT_TASK, 1011, new CoinCallbackAdapter(taskActionHandler));
                            }

                            @Override
                            public void onDenied(String permission) {
                                // A denial of either calendar permission only shows a toast and
                                // leaves the task uncommitted.
                                LYToastUtils.show(TaskListAdapter2.this.context, "");
                            }
                        });
                    }
                });
                tipsDialog.setMessage("开启后定时提醒签到，连续签到可领取大红包，是否打开签到提醒？");
                tipsDialog.setLeftButtonName("");
                tipsDialog.setRightButtonName("");
                tipsDialog.show();
                break;
            case 56:
                TaskActionHandler.getInstance().openNews();
                break;
            case 36:
                TaskActionHandler.getInstance().handleVideoTask();
                break;
            case 10004:
                TaskActionHandler.getInstance().showActiveDialog();
                break;
            case 27:
                // The activity is taken from TaskActionHandler, not from this adapter's context,
                // so the handler's activity must be set before a type 27 row is clicked.
                Activity activity = TaskActionHandler.getInstance().activity;
                intent = new Intent(activity, LYCpdTaskActivity.class);
                activity.startActivity(intent);
                break;
            default:
                TaskActionHandler.getInstance().handleTask(task);
        }
    }


    /**
     * A static setter that returns the value it stored; CountdownTickListener calls it to clear
     * the flag when a countdown ends.
     */
    public static boolean countingDown(TaskListAdapter2 adapter, boolean value) {
        adapter.countingDown = value;
        return value;
    }
}
