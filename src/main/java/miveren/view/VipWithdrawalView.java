/*
 * Displays the VIP withdrawal card and walks the user through it. updateView reads the special
 * amount info and the user's video-coin balance, then sets the shortfall text, progress bar and
 * button background. It also sets canWithdraw, which decides what a button tap does. If coins are
 * short, a tap leads to a reward video, either directly or through a level dialog; each completed
 * video commits task 36 and then refreshes the card. If coins are enough, tryWithdraw runs a chain
 * of account checks and then hands off to WithdrawSucceedListener, which performs the payout
 * request.
 */
package miveren.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.jalbero.ads.view.LYRewardVideoView;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.ads.AdSlotConfig;
import com.jalbero.tasks.impl.OnResultCallback;
import com.jalbero.tasks.model.LYGameAmountInfo;
import com.jalbero.tasks.model.LYTaskInfo;
import com.jalbero.tasks.model.LYUserInfo;
import com.jalbero.tasks.task.LYTaskUtils;
import com.jalbero.tasks.utils.LYEventCommit;
import com.jalbero.tasks.utils.LYTaskCommitUtils;
import com.jalbero.tasks.utils.LYToastUtils;
import com.jalbero.tasks.utils.LYUserCacheUtils;
import com.jalbero.tasks.utils.WithdrawalsTipsUtils;

import miveren.callback.Callback;
import miveren.dialog.VerifyDialog;
import miveren.dialog.VideoCoinAwardDialog;
import miveren.helper.CheatChecker;
import miveren.log.UiHelper;

public class VipWithdrawalView extends TaskView {

    public TextView titleView, rewardView;
    public TextView actionView;
    public TextView needCoinView, progressTextView, progressValueView;
    public ProgressBar progressBar;
    /**
     * Set by each updateView call and read by the click handler and isShow; it stays null until
     * updateView has run once.
     */
    public LYGameAmountInfo amountInfo;
    /**
     * False only when the user's video coins fall short of amountInfo.videoCoinNeed; this picks
     * the tap path and the button background.
     */
    public boolean canWithdraw;
    /**
     * Created in tryWithdraw just before the withdrawal video starts, and dismissed by
     * WithdrawSucceedListener, which reads this field.
     */
    public ProgressDialog progressDialog;

    public LYRewardVideoView rewardVideoView;
    /**
     * Reset when an ad is shown and set when its video completes, so closing an ad early commits
     * no task.
     */
    public boolean videoCompleted;

    public VipWithdrawalView(Context context) {
        super(context);
        TAG = VipWithdrawalView.class.getSimpleName();
    }

    @Override
    public int getLayoutId() {
        int id = R.layout.ly_main_task_vip_withdrawals_layout;
        // viewType 1 selects the _new layout; any other value keeps the default one.
        if (viewType == 1) {
            id = R.layout.ly_main_task_vip_withdrawals_layout_new;
        }
        return id;
    }

    @Override
    public void initView() {
        int id = R.layout.ly_main_task_vip_withdrawals_layout;
        // Same layout choice as getLayoutId, repeated here because initView inflates the layout
        // itself.
        if (viewType == 1) {
            id = R.layout.ly_main_task_vip_withdrawals_layout_new;
        }
        view = layoutInflater.inflate(id, null);
        titleView = view.findViewById(R.id.tv_title);
        rewardView = view.findViewById(R.id.tv_reward);
        actionView = view.findViewById(R.id.tv_action);
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (canWithdraw) {
                    if (amountInfo != null) {
                        // A user whose user_medal text contains that medal name is refused with a
                        // level toast and shown the reward retry dialog, even when coins are
                        // sufficient.
                        if (LYGameTaskManager.getInstance().getUserInfo().user_medal.contains("青铜")) {
                            LYToastUtils.show(mContext, "用户等级未满足");
                            LYGameTaskManager.getInstance().showRewardRetryDialog(mContext);
                        } else {
                            // A max of 0 means no exclusive withdrawals are left today, and the
                            // toast says so; any other value goes on to tryWithdraw.
                            if (amountInfo.max == 0) {
                                LYToastUtils.show(mContext, "当日专享次数已用完");
                            } else {
                                tryWithdraw(amountInfo);
                            }
                        }
                    }
                } else {
                    LYTaskInfo lyTaskInfo = LYGameTaskManager.getInstance().getTaskInfoMaps().get(36);
                    LYTaskInfo lyTaskInfo4 = LYGameTaskManager.getInstance().getTaskInfoMaps().get(39);
                    boolean isFinish = true;
                    // With location allowed, both tasks 36 and 39 must exist and at least one must
                    // have count below max; otherwise only task 36 is checked. isFinish ends true
                    // when some video-coin task still has quota, and false means nothing is left
                    // to earn today.
                    if (LYGameTaskManager.getInstance().getUserInfo().user_location_allowed) {
                        if (lyTaskInfo == null || lyTaskInfo4 == null || (lyTaskInfo.count >= lyTaskInfo.max && lyTaskInfo4.count >= lyTaskInfo4.max)) {
                            isFinish = false;
                        } else {
                            isFinish = true;
                        }
                    } else {
                        if (lyTaskInfo == null || lyTaskInfo.count >= lyTaskInfo.max) {
                            isFinish = false;
                        } else {
                            isFinish = true;
                        }
                    }
                    if (!isFinish) {
                        LYToastUtils.show(mContext, "今日视频币任务已做完，玩游戏有几率获得视频币哦~");
                    } else {
                        // A positive tip state puts the level dialog first. Its callbacks start
                        // the video normally (onStart), refresh the card (onFinish) or start it in
                        // type 1 with the extra toast (onError).
                        int leveaContent = LYUserCacheUtils.getWithdrawTipState();
                        if (leveaContent > 0) {
                            LYGameTaskManager.getInstance().showLevelDialog(mContext, false, 0, new Callback() {
                                @Override
                                public void onStart() {
                                    showRewardVideo(0);
                                }

                                @Override
                                public void onFinish() {
                                    updateView();
                                }

                                @Override
                                public void onError() {
                                    showRewardVideo(1);
                                }
                            });
                        } else {
                            showRewardVideo(0);
                        }

                    }
                }
            }
        });
        needCoinView = view.findViewById(R.id.need_video_coin);
        progressTextView = view.findViewById(R.id.progress_text);
        progressValueView = view.findViewById(R.id.tv_progressbar_value);
        progressBar = view.findViewById(R.id.progressBar);
    }

    /**
     * Checks run in a fixed order: video coins, then red-packet coins, WeChat binding, frozen
     * status, the device check and the verification count. Only when all pass does it call
     * submitLogin, whose status decides the next screen.
     */
    public final void tryWithdraw(LYGameAmountInfo amountInfo) {
        if (amountInfo.videoCoinNeed > LYGameTaskManager.getInstance().getUserInfo().video_coin) {
            LYTaskInfo lyTaskInfo = LYGameTaskManager.getInstance().getTaskInfoMaps().get(36);
            LYTaskInfo lyTaskInfo4 = LYGameTaskManager.getInstance().getTaskInfoMaps().get(39);
            boolean isFinish = true;
            if (LYGameTaskManager.getInstance().getUserInfo().user_location_allowed) {
                // Same quota rule as the tap handler, written as one expression: with location
                // allowed both tasks must exist and one must still have count below max.
                isFinish = lyTaskInfo != null && lyTaskInfo4 != null && (lyTaskInfo.count < lyTaskInfo.max || lyTaskInfo4.count < lyTaskInfo4.max);
            } else {
                isFinish = lyTaskInfo != null && lyTaskInfo.count < lyTaskInfo.max;
            }

            if (!isFinish) {
                LYToastUtils.show(mContext, "视频币不足");
            } else {
                // The dialog receives the shortfall, for example a need of 120 with a balance of
                // 90 passes 30.
                LYGameTaskManager.getInstance().showLevelDialog(mContext, true, amountInfo.videoCoinNeed - LYGameTaskManager.getInstance().getUserInfo().video_coin, new Callback() {
                    @Override
                    public void onStart() {
                        showRewardVideo(0);
                    }

                    @Override
                    public void onFinish() {
                        updateView();
                    }

                    @Override
                    public void onError() {
                        showRewardVideo(1);
                    }
                });
            }
        } else if (amountInfo.coin > LYGameTaskManager.getInstance().getUserInfo().coin) {
            LYGameTaskManager.getInstance().showAchievement(mContext, 2);
            LYToastUtils.show(mContext, "红包券不足，完成日常任务可获得大量红包券~");
        } else {
            if (TextUtils.isEmpty(LYGameTaskManager.getInstance().getUserInfo().openid)) {
                LYGameTaskManager.getInstance().showBindingWeChat(mContext);
            } else if (LYGameTaskManager.getInstance().getUserInfo().status == LYUserInfo.user_status_freeze) {
                LYToastUtils.show(mContext, "账户异常");
            } else if (CheatChecker.checkEnvironment(mContext)) {
                // 检测环境是否异常
                LYToastUtils.show(mContext, "设备异常");
            } else {
                VerifyDialog.syncVerifyDay(mContext);
                int count = VerifyDialog.getVerifyCount(mContext);
                // Three or more recorded verifications block the withdrawal with an account-error
                // toast; fewer go on to submitLogin.
                if (count >= 3) {
                    LYToastUtils.show(mContext, "帐号异常,未通过验证");
                } else {
                    LYUserCacheUtils.submitLogin(mContext, new OnResultCallback() {
                        @Override
                        public void onError(String errorMsg) {
                            LYToastUtils.show(mContext, errorMsg);
                        }

                        @Override
                        public void onResult(int status) {
                            if (status == 0) {
                                // The button is disabled so repeat taps can't start a second
                                // withdrawal while this one runs; WithdrawSucceedListener
                                // re-enables it on its failure paths.
                                actionView.setEnabled(false);
                                progressDialog = new ProgressDialog(mContext);
                                progressDialog.setMessage("提现中");
                                progressDialog.show();
                                // progressDialog must be assigned before this call, because the
                                // listener dismisses it through the view field.
                                WithdrawalsTipsUtils.loadWithdrawsVideo((Activity) mContext, new WithdrawSucceedListener(VipWithdrawalView.this, amountInfo));
                            } else if (status == 1) {
                                // Status 1 and status 2 open different task screens instead of
                                // withdrawing; any other status does nothing.
                                LYGameTaskManager.getInstance().showTask(mContext, 1, null);
                            } else if (status == 2) {
                                LYGameTaskManager.getInstance().showRewardDialogWithCallback(mContext, 1, null);
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public void updateView() {
        if (mainTaskItem != null) {
            titleView.setText(mainTaskItem.title);
            UiHelper.setTextAppended(new StringBuilder(), mainTaskItem.reward, "元", rewardView);
        }
        // canWithdraw starts true and is cleared only by a shortfall, so it stays true when
        // amountInfo is null; the tap handler still needs amountInfo before it withdraws.
        canWithdraw = true;
        LYUserInfo userInfo = LYGameTaskManager.getInstance().getUserInfo();
        amountInfo = LYGameTaskManager.getInstance().getSpecialGameAmountInfo();
        if (null != amountInfo) {
            if (amountInfo.videoCoinNeed > userInfo.video_coin) {
                canWithdraw = false;
                int lackVideoCoin = amountInfo.videoCoinNeed - userInfo.video_coin;
                CharSequence title = UiHelper.newBuilder("还需")
                        .append(lackVideoCoin)
                        .append("视频币")
                        .toString();
                SpannableString span = new SpannableString(title);
                // The title ends with the three characters of the coin word, so the span covers
                // only the number. For a lack of 25 the title has 7 characters, giving start
                // 7-2-3=2 and end 4, which colours "25".
                span.setSpan(new ForegroundColorSpan(Color.RED), title.length() - String.valueOf(lackVideoCoin).length() - 3, title.length() - 3, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
                needCoinView.setText(span);

                // Integer division rounds down: a balance of 30 against a need of 120 gives
                // 3000/120 = 25. This branch runs only when the need exceeds the balance, so with
                // a non-negative balance the divisor is at least 1.
                int progress = userInfo.video_coin * 100 / amountInfo.videoCoinNeed;
                progressBar.setProgress(progress);
                progressTextView.setText(mContext.getResources().getString(R.string.progressBar_progress, userInfo.video_coin == 0 ? 0 : progress));
                progressValueView.setText(userInfo.video_coin + "/" + amountInfo.videoCoinNeed);
            } else {
                needCoinView.setText("视频币已满足提现");
                progressBar.setProgress(100);
                progressTextView.setText(mContext.getResources().getString(R.string.progressBar_progress, 100));
                progressValueView.setText(amountInfo.videoCoinNeed + "/" + amountInfo.videoCoinNeed);
            }
        }

        if (canWithdraw) {
            // bg_receive marks a card that can be withdrawn now and bg_go one that still needs
            // coins; WithdrawSucceedListener later sets bg_received.
            actionView.setBackgroundResource(bg_receive);
        } else {
            actionView.setBackgroundResource(bg_go);
        }
    }

    @Override
    public boolean isShow() {
        // Shown only once updateView has loaded special amount info; before the first updateView
        // this returns false.
        return amountInfo != null;
    }

    @Override
    public void destroy() {

    }


    /**
     * 展示激励视频
     *
     * @param type 1 时播放中提示观看完本视频可获得1个视频币
     */
    public final void showRewardVideo(int type) {
        // mContext must be an Activity, because both the ad view and the withdrawal video need
        // one.
        Activity activity = (Activity) mContext;
        String codeId = AdSlotConfig.getAdId(mContext, "reward_video");
        LYRewardVideoView.OnRewardVideoListener listener = new LYRewardVideoView.OnRewardVideoListener() {
            @Override
            public void onAdLoadSucceed() {
                // rewardVideoView is assigned before loadRewardVideoAd is called, so the field is
                // already set when this callback fires.
                rewardVideoView.showVideo();
            }

            @Override
            public void onAdLoadFail(int errorCode, String message) {
                // Error code 10086 shows the ad SDK's own message; every other code shows a
                // generic "ad is preparing, retry" toast.
                if (errorCode == 10086) {
                    LYToastUtils.show(mContext, message);
                } else {
                    LYToastUtils.show(mContext, "广告正在准备中，请稍候重试");
                }
            }

            @Override
            public void onAdShow() {
                // Clearing the flag on each show keeps a completion from an earlier ad from being
                // counted for this one.
                videoCompleted = false;
                LYEventCommit.commitEvent(mContext, LYEventCommit.event_reward_video_play);
                if (type == 1) {
                    // Type 1 shows a long toast 500 ms after the ad appears, saying that watching
                    // this video to the end earns one video coin; the no-argument Handler posts to
                    // the current thread's looper.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LYToastUtils.show(mContext, "未获得幸运名额，观看完本视频可获得1个视频币", Toast.LENGTH_LONG);
                        }
                    }, 500);
                }
            }

            @Override
            public void onAdClick() {
                LYEventCommit.commitEvent(mContext, LYEventCommit.event_reward_video_click);
            }

            @Override
            public void onAdClose() {
                if (videoCompleted) {
                    LYTaskUtils taskUtils = new LYTaskUtils(mContext);
                    // Task 36 is committed with an md5 of "video_coin_" plus the user id and a
                    // timestamp. On success the card is refreshed and a reward dialog opens, whose
                    // withdraw button opens the withdrawal screen.
                    taskUtils.commitTask(36, UiHelper.md5WithTimestamp(UiHelper.newBuilder("video_coin_").append(LYGameTaskManager.getInstance().getUserInfo().user_id)), new LYTaskUtils.CommitCallback() {
                        @Override
                        public void onSuccess(int taskId, int taskStatus, int rewardNum) {
                            updateView();
                            LYGameTaskManager.getInstance().showRewardResultWithCallback(mContext, 0, rewardNum, false, new VideoCoinAwardDialog.WithdrawCallback() {
                                @Override
                                public void onWithdraw() {
                                    LYGameTaskManager.getInstance().showWithdraw(mContext, null);
                                }
                            });
                        }

                        @Override
                        public void onFailure(int code, String msg) {
                            LYToastUtils.show(mContext, msg);
                        }
                    });
                }
            }

            @Override
            public void onVideoComplete() {
                // Completion also commits the daily and achievement reward-video tasks right away,
                // whether or not the user later closes the ad normally.
                videoCompleted = true;
                LYEventCommit.commitEvent(mContext, LYEventCommit.event_reward_video_complete);
                LYTaskCommitUtils.getInstance()
                        .getPutTaskId(LYTaskCommitUtils.TaskType.PUT_DAILY_REWARDVIDEO)
                        .getTaskInfo(LYTaskCommitUtils.TaskType.GET_DAILY_REWARDVIDEO)
                        .commintTask(mContext);

                LYTaskCommitUtils.getInstance()
                        .getPutTaskId(LYTaskCommitUtils.TaskType.PUT_ACHIEVEMENT_REWARDVIDEO)
                        .getTaskInfo(LYTaskCommitUtils.TaskType.GET_ACHIEVEMENT_REWARDVIDEO)
                        .commintTask(mContext);
            }
        };
        // A new ad view is built for every call, replacing the earlier one in the field the
        // listener uses.
        rewardVideoView = new LYRewardVideoView(activity, codeId, listener);
        rewardVideoView.loadRewardVideoAd(true, false);
    }

    /**
     * Passes viewType to the superclass, and getLayoutId and initView use it to choose between the
     * two layouts.
     */
    public VipWithdrawalView(Context context, int viewType) {
        super(context, viewType);
        TAG = VipWithdrawalView.class.getSimpleName();
    }


}
