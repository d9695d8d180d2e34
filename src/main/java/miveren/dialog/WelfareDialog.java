/*
 * Shows a full-screen task panel that cannot be cancelled by back or outside touch. It lists tasks
 * from the task manager, shows the withdrawable amount and the goal of the default tier, counts
 * down to the next midnight by server time, and loads an ad into a container on each show.
 * customPanel builds the views and adapter, onShow starts the withdraw button's pulse and the ad
 * load, and onDismissed stops the pulse, clears the static current, and may open the daily sign
 * dialog. onTaskClick either claims a finished task or starts the work for one, in most task types
 * a rewarded video, and refreshes the panel through current. tasks, vipTaskInfo, signPending and
 * awarded are shared by the adapter, the click handlers and dismissal.
 */
package miveren.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalbero.base.utils.LYDateUtils;
import com.jalbero.base.utils.LYDeviceUtils;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.ads.DownloadAdUtils;
import com.jalbero.tasks.dialog.LYBaseDialog;
import com.jalbero.tasks.model.LYGameAmountInfo;
import com.jalbero.tasks.model.LYTaskInfo;
import com.jalbero.tasks.model.LYVipTaskInfo;
import com.jalbero.tasks.task.LYTaskUtils;
import com.jalbero.tasks.utils.LYEventCommit;
import com.jalbero.tasks.utils.LYLoadAdsUtils;
import com.jalbero.tasks.utils.LYTaskCommitUtils;
import com.jalbero.tasks.utils.LYToastUtils;

import java.util.Calendar;
import java.util.List;

import miveren.log.UiHelper;

public class WelfareDialog extends LYBaseDialog implements View.OnClickListener {

    /**
     * Static reference that onTaskClick's callbacks use to refresh or dismiss the panel;
     * onDismissed sets it to null.
     */
    public static WelfareDialog current;
    public TextView tipsCondition;
    public TextView tipsResult;
    public Chronometer chronometer;
    public RecyclerView recycler;
    public TaskAdapter adapter;
    /**
     * First filled at construction from checkUserCreateTime and replaced in refreshTasks; the
     * adapter reads it directly for the row count and row contents.
     */
    public List<LYTaskInfo> tasks = LYGameTaskManager.getInstance().checkUserCreateTime();
    public boolean signPending;// 关闭后是否需要展示每日签到弹窗。
    public long deadline;// 注册后 48 小时的时间点。
    public View awardView;// 立即提现按钮。
    public AnimatorSet animatorSet;// 立即提现按钮的缩放动画。
    /**
     * Target view for the download ad, assigned at the end of customPanel and passed to the ad
     * helper on every loadAd call.
     */
    public ViewGroup adContainer;
    public DownloadAdUtils adUtils;
    public boolean awarded;// 是否点击了立即提现按钮。
    /**
     * When non-null, adds one row to the list and shifts task rows from position 2 on down by one
     * index.
     */
    public LYVipTaskInfo vipTaskInfo;

    public WelfareDialog(Context context) {
        super(context,
                android.R.style.Theme_Light_NoTitleBar,
                Gravity.CENTER, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                1, false, R.color.translucent);

        // Same status-bar setup as the constructor of the sign guide dialog: content draws under a
        // transparent bar and the root stops fitting system windows.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            UiHelper.setWindowFlags(window,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE,
                    WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(mContext.getResources().getColor(R.color.transparent));
            View root = findViewById(R.id.root_layout);
            if (root != null) {
                root.setFitsSystemWindows(false);
            }
        }

        // All cancel paths are off, so the panel closes only through dismiss() from the close
        // button, the award button or task type 3006.
        setCancelableOnTouchMenuOutside(false);
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        // 用户注册时间加 48 小时
        deadline = LYDateUtils.parseDateToLong(LYGameTaskManager.getInstance().getUserInfo().create_time) + 2 * 24 * 60 * 60 * 1000;
    }

    /**
     * Static bridge that forwards a row action code and its task to onTaskClick.
     */
    public static void dispatchTaskClick(WelfareDialog dialog, int i, LYTaskInfo taskInfo) {
        dialog.onTaskClick(i, taskInfo);
    }

    /**
     * Creates the ad helper once and reuses it, but loads into adContainer again on every call, so
     * each show and each claim starts a new ad load.
     */
    public final void loadAd() {
        if (adUtils == null) {
            adUtils = new DownloadAdUtils(mContext);
        }
        adUtils.loadAd(adContainer);
    }

    /**
     * Recomputes the withdrawable amount from the user's coins via coinChangeYuan, refetches the
     * task list and redraws all rows; it needs tipsResult and adapter, which customPanel sets.
     */
    public void refreshTasks() {
        tipsResult.setText(UiHelper.newBuilder("可提现金额:").append(LYTaskUtils.coinChangeYuan(LYGameTaskManager.getInstance().getUserInfo().coin)).append("元").toString());
        tasks = LYGameTaskManager.getInstance().checkUserCreateTime();
        adapter.notifyDataSetChanged();
    }

    @Override
    public View customPanel() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ly_dialog_new_welfare, null);
        View contentLayout = view.findViewById(R.id.content_layout);
        // The content layout is forced to the device's full width and height, overriding the
        // MATCH_PARENT values given to the constructor.
        RelativeLayout.LayoutParams mediaLP = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mediaLP.width = LYDeviceUtils.getDeviceWidth(mContext);
        mediaLP.height = LYDeviceUtils.getDeviceHeight(mContext);
        contentLayout.setLayoutParams(mediaLP);
        view.findViewById(R.id.close).setOnClickListener(this);
        awardView = view.findViewById(R.id.award);
        awardView.setOnClickListener(this);
        tipsCondition = view.findViewById(R.id.tips_condition);
        tipsResult = view.findViewById(R.id.tips_result);
        chronometer = view.findViewById(R.id.chronometer);

        LYGameAmountInfo gameAmountInfo = LYGameTaskManager.getInstance().getDefaultGameAmountInfo();
        if (gameAmountInfo != null) {
            // The goal text is built only when a default tier exists; without one, tipsCondition
            // keeps its layout text and tipsResult is filled a little later by refreshTasks.
            UiHelper.setTextAppended(UiHelper.newBuilder("满").append(gameAmountInfo.money).append("元可提现"),
                    gameAmountInfo.money, "元", tipsCondition);
            tipsResult.setText(UiHelper.newBuilder("可提现金额:").append(LYTaskUtils.coinChangeYuan(LYGameTaskManager.getInstance().getUserInfo().coin)).append("元").toString());
        }
        ImageView topImage = view.findViewById(R.id.ic_top_banner);
        // 根据现在的时间，对比设置的一个时间结束时间，来显示对应的图片
        if (deadline - LYGameTaskManager.getWebTime() > 0) {
            // Before the 48-hour deadline measured on server time the first header image shows; at
            // or after it, the second one shows.
            topImage.setBackgroundResource(R.drawable.newtask_head);
        } else {
            topImage.setBackgroundResource(R.drawable.newtask_head_2);
        }

        chronometer.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // 获取服务器时间（毫秒）。
                long nowLong = LYGameTaskManager.getWebTime();
                Calendar calener = Calendar.getInstance();
                // 计算到次日零点的剩余时间。
                calener.setTimeInMillis(nowLong + 24 * 60 * 60 * 1000);
                // Calendar uses the device time zone while the base is the server clock. Example:
                // at 22:30:00, adding a day gives tomorrow 22:30, zeroing the fields gives
                // tomorrow 00:00, and the 5400000 ms difference is shown as 5400 seconds.
                calener.set(Calendar.HOUR_OF_DAY, 0);
                calener.set(Calendar.MINUTE, 0);
                calener.set(Calendar.MILLISECOND, 0);
                calener.set(Calendar.SECOND, 0);
                chronometer.setText(LYDateUtils.parseSecond((calener.getTimeInMillis() - nowLong) / 1000));
            }
        });

        chronometer.start();// 开始计时。

        recycler = view.findViewById(R.id.recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(linearLayoutManager);
        adapter = new TaskAdapter();
        recycler.setAdapter(adapter);
        refreshTasks();// 刷新金额和任务列表。

        // Looked up last, after refreshTasks, so it is not set until the rest of the panel is
        // built.
        adContainer = (ViewGroup) view.findViewById(R.id.ad_container);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Close only logs the event and dismisses; signPending still decides in onDismissed
        // whether the daily sign dialog follows.
        if (v.getId() == R.id.close) {
            LYEventCommit.commitEvent(mContext, LYEventCommit.event_xianshifuli, "点击_关闭按钮");
            dismiss();
        } else if (v.getId() == R.id.award) {
            // awarded is set before dismiss so onDismissed skips the daily sign dialog; the
            // withdraw dialog is given signPending instead.
            awarded = true;
            LYEventCommit.commitEvent(mContext, LYEventCommit.event_xianshifuli, "点击_立即提现");
            dismiss();
            LYGameTaskManager.getInstance().showWithdrawDialog(mContext, signPending, new WithdrawPanel.TaskResultListener() {
            });
        }
    }

    @Override
    public void onDismissed() {
        super.onDismissed();
        // The pulse runs without end, so it is cancelled when the panel goes away.
        if (animatorSet != null) {
            animatorSet.cancel();
        }

        current = null;
        // 如果有签到提醒 && 没有点击立即提现 && （没有签到信息 || 上次拉取时没有签到）
        if (signPending && !awarded && (LYGameTaskManager.getInstance().signTaskGroup == null || LYGameTaskManager.getInstance().signTaskGroup.signStatus != 1)) {
            LYGameTaskManager.getInstance().showDailySignDialog(mContext);// 展示每日签到的弹窗。
        }

    }

    @Override
    public void onShow() {
        super.onShow();
        loadAd();

        // The pulse is rebuilt on every show: any earlier set is cancelled and leftover view
        // animations cleared, then both axes get keyframes 1, 0.9, 1 with the same timing
        // arguments and play together.
        final View awardView = this.awardView;
        cancelAnimator();
        if (awardView != null) {
            awardView.clearAnimation();
        }
        // 缩放动画
        ObjectAnimator animatorX = UiHelper.createFloatAnimator(awardView, "scaleX", new float[]{1, 0.9f, 1}, 700, ValueAnimator.INFINITE);
        ObjectAnimator animatorY = UiHelper.createFloatAnimator(awardView, "scaleY", new float[]{1, 0.9f, 1}, 700, ValueAnimator.INFINITE);
        animatorSet = new AnimatorSet();
        animatorSet.play(animatorX).with(animatorY);
        animatorSet.start();

        LYEventCommit.commitEvent(mContext, LYEventCommit.event_xianshifuli, "限时福利页面打开");
    }

    @Override
    public void show() {
        // After the base show, all rows are redrawn so they match the tasks list as it stands now.
        super.show();
        adapter.notifyDataSetChanged();
    }

    public final void cancelAnimator() {
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }

    /**
     * 0 完成任务，1去完成
     */
    public final void onTaskClick(int i, LYTaskInfo taskInfo) {
        if (i == 0) {//领取金币
            // The progress listener is installed before committing by task_type; when it fires it
            // refreshes the panel through current and then shows the reward result.
            LYTaskCommitUtils.getInstance().setProgressListener(new LYTaskCommitUtils.TaskProgressListener() {
                @Override
                public void onProgress(int taskType, int taskId) {
                    current.refreshTasks();// 刷新金额。
                    LYGameTaskManager.getInstance().showRewardResult(mContext, taskType, taskId);// 展示奖励结果。
                }
            }).commitTaskById(mContext, taskInfo.task_type);

            // Each claim also starts a fresh ad load into the container.
            loadAd();
            LYEventCommit.commitEvent(mContext, LYEventCommit.event_xianshifuli, "点击_领取");
        } else {
            LYEventCommit.commitEvent(mContext, LYEventCommit.event_xianshifuli, "点击_前往");

            // Type 3001 plays a rewarded video and, on completion, reports it to the achievement
            // counter, refreshing the panel on success, and to the daily counter; type 3006 only
            // closes the panel.
            if (taskInfo.task_type == 3001) {
                LYLoadAdsUtils.getInstance().setRewardVideoListener(new LYLoadAdsUtils.RewardVideoListener() {
                    @Override
                    public void onFail(String msg) {
                        LYToastUtils.show(mContext, msg);
                    }

                    @Override
                    public void onVideoComplete() {
                        LYTaskCommitUtils.getInstance().getPutTaskId(LYTaskCommitUtils.TaskType.PUT_ACHIEVEMENT_REWARDVIDEO).getTaskInfo(LYTaskCommitUtils.TaskType.GET_ACHIEVEMENT_REWARDVIDEO).commitTaskWithCallback(mContext, new LYTaskUtils.AchievementCallback() {//成就任务
                            @Override
                            public void onSuccess(int pos, int addCoin, int tAddCoin) {
                                current.refreshTasks();
                            }

                            @Override
                            public void onFailure(int code, String msg) {

                            }
                        });
                        // 提交视频数。
                        LYTaskCommitUtils.getInstance().getPutTaskId(LYTaskCommitUtils.TaskType.PUT_DAILY_REWARDVIDEO).getTaskInfo(LYTaskCommitUtils.TaskType.GET_DAILY_REWARDVIDEO).commintTask(mContext);
                    }

                    @Override
                    public void onClose() {
                    }
                }).loadRewardVideoAd(mContext);
            } else if (taskInfo.task_type == 3006) {
                current.dismiss();
            }

            // Checked on its own after the 3001/3006 branch; it works like 3001 but reports to the
            // loop counter instead of the achievement counter.
            if (taskInfo.task_type == 4001) {//循环广告
                LYLoadAdsUtils.getInstance().setRewardVideoListener(new LYLoadAdsUtils.RewardVideoListener() {
                    @Override
                    public void onFail(String msg) {
                        LYToastUtils.show(mContext, msg);
                    }

                    @Override
                    public void onVideoComplete() {
                        LYTaskCommitUtils.getInstance().getPutTaskId(LYTaskCommitUtils.TaskType.PUT_LOOP_REWARDVIDEO).getTaskInfo(LYTaskCommitUtils.TaskType.GET_LOOP_REWARDVIDEO).commitTaskWithCallback(mContext, new LYTaskUtils.AchievementCallback() {
                            @Override
                            public void onSuccess(int pos, int addCoin, int tAddCoin) {
                                current.refreshTasks();
                            }

                            @Override
                            public void onFailure(int code, String msg) {

                            }
                        });
                        LYTaskCommitUtils.getInstance().getPutTaskId(LYTaskCommitUtils.TaskType.PUT_DAILY_REWARDVIDEO).getTaskInfo(LYTaskCommitUtils.TaskType.GET_DAILY_REWARDVIDEO).commintTask(mContext);
                    }

                    @Override
                    public void onClose() {
                    }

                }).loadRewardVideoAd(mContext);
            }
        }
    }

    /**
     * Row count is the size of tasks, plus one when vipTaskInfo is set.
     */
    public class TaskAdapter extends RecyclerView.Adapter {
        public final WelfareDialog dialog = WelfareDialog.this;

        @Override
        public int getItemCount() {
            int i = tasks.size();
            if (vipTaskInfo != null) {
                i++;
            }
            return i;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            TaskViewHolder holder = (TaskViewHolder) viewHolder;
            // With vipTaskInfo set, position 1 shows the cash task and later positions read tasks
            // at i-1. Example with 3 tasks: 4 rows, and positions 0, 2 and 3 map to tasks 0, 1 and
            // 2.
            if (vipTaskInfo != null && i == 1) {
                holder.titleView.setText("现金红包任务");
                UiHelper.setTextAppended(new StringBuilder(), vipTaskInfo.reward, "元", holder.coinView);
                holder.progressLayout.setVisibility(View.GONE);
                holder.actionButton.setImageResource(R.drawable.btn_task_receive);//领取
                holder.actionButton.setEnabled(true);
                holder.actionButton.setOnClickListener(new VipTaskClickListener(this));
            } else {
                LYTaskInfo taskInfo = vipTaskInfo != null && i > 1 ? tasks.get(i - 1) : tasks.get(i);
                holder.progressLayout.setVisibility(View.VISIBLE);
                holder.titleView.setText(taskInfo.task_name);
                holder.coinView.setText(LYTaskUtils.coinChangeYuan(taskInfo.reward) + "元");
                UiHelper.setTextWithInt(new StringBuilder().append(taskInfo.count).append("/"), taskInfo.max, holder.taskInfoView);
                holder.progressBar.setMax(taskInfo.max);
                holder.progressBar.setProgress(taskInfo.count);
                // Precedence: a finished status disables the button; otherwise count equal to max
                // shows the claim image, and anything else shows the go image, both enabled.
                if (taskInfo.task_status == 1) {//已完成
                    holder.actionButton.setImageResource(R.drawable.btn_task_end);
                    holder.actionButton.setEnabled(false);
                } else if (taskInfo.max == taskInfo.count) {//领取
                    holder.actionButton.setImageResource(R.drawable.btn_task_receive);
                    holder.actionButton.setEnabled(true);
                } else {//前往
                    holder.actionButton.setImageResource(R.drawable.btn_task_go);
                    holder.actionButton.setEnabled(true);
                }
                // A new listener is made per bind so the button always carries the task now shown
                // in that recycled row.
                holder.actionButton.setOnClickListener(new TaskItemClickListener(this, taskInfo));
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Inflated with the parent for its layout params but not attached, as RecyclerView
            // attaches the row itself.
            View view = LayoutInflater.from(mContext).inflate(R.layout.ly_item_new_walfare, viewGroup, false);
            return new TaskViewHolder(view);
        }

        /**
         * Looks up a row's views once so each bind only sets their values.
         */
        public class TaskViewHolder extends RecyclerView.ViewHolder {
            public TextView titleView;
            public TextView coinView;
            public TextView taskInfoView;
            public ProgressBar progressBar;
            public ImageView actionButton;
            public View progressLayout;

            public TaskViewHolder(View itemView) {
                super(itemView);
                titleView = itemView.findViewById(R.id.item_title);
                coinView = itemView.findViewById(R.id.item_coin);
                taskInfoView = itemView.findViewById(R.id.tv_task_info);
                progressBar = itemView.findViewById(R.id.item_progress);
                actionButton = itemView.findViewById(R.id.item_click);
                progressLayout = itemView.findViewById(R.id.ll_progress);
            }
        }
    }
}
