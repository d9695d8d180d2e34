/*
 * Shows a sign-in prompt that cannot be cancelled by back or outside touch. Its button first plays
 * a rewarded video, and sign-in is sent once the video closes; after a successful sign-in the same
 * button becomes a withdraw action. customPanel builds the views and wires the button, onShow
 * starts an endless pulse on that button, and onDismissed stops the pulse and picks the follow-up
 * dialog. withdrawRequested is the state shared between the button handler and onDismissed. The
 * sign-in result is written into the user info held by the task manager singleton, which is then
 * asked to refresh sign and task data.
 */
package miveren.dialog;

import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbero.base.utils.LYLog;
import com.jalbero.base.web.response.LYBaseResponse;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.dialog.LYBaseDialog;
import com.jalbero.tasks.impl.OnCoinUpdateListener;
import com.jalbero.tasks.model.LYGameAmountInfo;
import com.jalbero.tasks.utils.LYLoadAdsUtils;
import com.jalbero.tasks.utils.LYTaskCommitUtils;
import com.jalbero.tasks.utils.LYToastUtils;

import miveren.helper.SpanTextBuilder;
import miveren.request.BaseRequest.RequestCallback;
import miveren.request.SignInRequest;
import miveren.response.SignStatusResponse;
import miveren.task.WakeUpUtils;
import miveren.log.UiHelper;

public class SignGuideDialog extends LYBaseDialog {
    /**
     * Its text doubles as state: the click handler compares it with "去提现", which onClickSign sets
     * after a successful sign-in, so changing either string breaks the switch to the withdraw
     * branch.
     */
    public TextView clickButton;
    public TextView titleView;
    public boolean withdrawRequested;// 是否需要提现
    public AnimatorSet animatorSet;// 按钮动画。
    /**
     * Created anew on every onClickSign call and dismissed in the onSuccess and onError2
     * callbacks; onResponse does not touch it.
     */
    public ProgressDialog progressDialog;

    public SignGuideDialog(Context context) {
        super(context,
                android.R.style.Theme_Light_NoTitleBar,
                Gravity.CENTER, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                1, false, R.color.translucent);
        // On Lollipop and later the window draws under a transparent status bar, and a root view
        // with this id, when the layout has one, stops fitting system windows so its content is
        // not padded down.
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

        // All three cancel paths are turned off, so in this code the dialog closes only through
        // dismiss() from the close icon or the withdraw branch of the button.
        setCancelableOnTouchMenuOutside(false);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    /**
     * Static setter that returns the value it was given, so it can be used inside an expression.
     */
    public static boolean setWithdrawRequested(SignGuideDialog dialog, boolean withdrawRequested) {
        dialog.withdrawRequested = withdrawRequested;
        return withdrawRequested;
    }

    @Override
    public View customPanel() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ly_dialog_sign_guide, null);
        titleView = view.findViewById(R.id.tv_title);

        // The title is built in three segments: a line at size 20, then "1000" in red at size 50,
        // then "元" in red at size 30. applySpans follows the first two segments before their text
        // is replaced; the last segment is left to build().
        SpanTextBuilder textLayout = WakeUpUtils.createTextLayout((CharSequence) "连续签到一年领\n");
        textLayout.textSize = 20;
        textLayout.applySpans();
        textLayout.text = "1000";
        textLayout.foregroundColor = Color.RED;
        textLayout.textSize = 50;
        textLayout.applySpans();
        textLayout.text = "元";
        textLayout.foregroundColor = Color.RED;
        textLayout.textSize = 30;
        titleView.setText(textLayout.build());

        ImageView close = view.findViewById(R.id.iv_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        clickButton = view.findViewById(R.id.tv_click);
        clickButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After a successful sign-in the button reads "去提现": the click only records the
                // withdraw wish and closes, and onDismissed then opens the withdraw dialog.
                if (clickButton.getText().toString().equals("去提现")) {
                    SignGuideDialog.this.withdrawRequested = true;
                    SignGuideDialog.this.dismiss();
                } else {
                    // 看完激励视频后再签到
                    LYLoadAdsUtils.getInstance().setRewardVideoListener(new LYLoadAdsUtils.RewardVideoListener() {
                        @Override
                        public void onClose() {
                            requestSign(SignGuideDialog.this);
                        }

                        @Override
                        public void onFail(String msg) {
                            LYToastUtils.show(mContext, msg);
                        }

                        @Override
                        public void onVideoComplete() {
                            // One watched video is reported to both the daily and the achievement
                            // reward-video counters.
                            LYTaskCommitUtils.getInstance().getPutTaskId(LYTaskCommitUtils.TaskType.PUT_DAILY_REWARDVIDEO).getTaskInfo(LYTaskCommitUtils.TaskType.GET_DAILY_REWARDVIDEO).commintTask(mContext);
                            LYTaskCommitUtils.getInstance().getPutTaskId(LYTaskCommitUtils.TaskType.PUT_ACHIEVEMENT_REWARDVIDEO).getTaskInfo(LYTaskCommitUtils.TaskType.GET_ACHIEVEMENT_REWARDVIDEO).commintTask(mContext);
                        }
                    }).loadRewardVideoAd(mContext);
                }
            }
        });
        return view;
    }

    @Override
    public void onDismissed() {
        super.onDismissed();
        // The pulse repeats without end, so it is cancelled here to keep it from running on after
        // the dialog is gone.
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
        }

        // 根据子版本来弹窗。
        if (withdrawRequested) {
            // A withdraw request takes precedence over both child-version branches.
            LYGameTaskManager.getInstance().showBaoxiangTixianDialog(mContext, false);
        } else if (LYGameTaskManager.getInstance().getLySdkParams().childVersion == 1) {
            LYGameAmountInfo gameAmountInfo = LYGameTaskManager.getInstance().getDefaultGameAmountInfo();
            if (gameAmountInfo != null && gameAmountInfo.videoCoinNeed > LYGameTaskManager.getInstance().getUserInfo().video_coin) {
                new VideoCoinDialog(mContext).setAmountInfo(gameAmountInfo).show();
            }
        } else {
            LYGameAmountInfo gameAmountInfo = LYGameTaskManager.getInstance().getDefaultGameAmountInfo();
            // needWatchVideo stays 0 when no tier supplies a value, which suppresses the
            // CoinUpdateDialog. Example: the default tier needs 500 and the user has 300, so 500
            // is used; if the user already has 500, the video tier's requirement is used instead.
            int needWatchVideo = 0;
            // 当前档位所需的视频金币还未达到时，取当前档位的值。
            if (gameAmountInfo!=null && gameAmountInfo.videoCoinNeed > LYGameTaskManager.getInstance().getUserInfo().video_coin) {//观看视频
                needWatchVideo = gameAmountInfo.videoCoinNeed;
            } else {
                LYGameAmountInfo gameAmountInfoVideo = LYGameTaskManager.getInstance().getVideoGameAmountInfo();
                if (gameAmountInfoVideo != null) {
                    needWatchVideo = gameAmountInfoVideo.videoCoinNeed;
                }
            }
            // 展示观看视频增加金额的弹窗
            if (needWatchVideo > 0) {
                CoinUpdateDialog dialog = new CoinUpdateDialog(mContext);
                dialog.setVideoCoinNeed(needWatchVideo);
                dialog.coinUpdateListener = new OnCoinUpdateListener() {
                    @Override
                    public void onDismiss() {
                    }

                    @Override
                    public void onUpdate() {
                    }
                };
                dialog.show();
            }
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        // 对按钮做一个持续的动画
        int duration = 2000;
        // Both axes use the same seven keyframes over 2000 ms, dipping to 0.9 and rising to 1.1,
        // and restart forever; the set is kept in animatorSet so onDismissed can cancel it.
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(clickButton, "ScaleX", new float[]{1, 0.9f, 1, 1.1f, 1, 0.9f, 1});
        animatorX.setDuration(duration);
        animatorX.setRepeatCount(ValueAnimator.INFINITE);
        animatorX.setRepeatMode(ValueAnimator.RESTART);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(clickButton, "ScaleY", new float[]{1, 0.9f, 1, 1.1f, 1, 0.9f, 1});
        animatorY.setDuration(duration);
        animatorY.setRepeatCount(ValueAnimator.INFINITE);
        animatorY.setRepeatMode(ValueAnimator.RESTART);
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorX, animatorY);
        animatorSet.addListener(new AnimatorListenerAdapter() { });
        animatorSet.addListener(new AnimatorListenerAdapter() { });
        animatorSet.start();
    }

    /**
     * Static bridge that the ad listener's onClose uses to start sign-in on the given dialog.
     */
    public static void requestSign(SignGuideDialog dialog) {
        dialog.onClickSign();
    }

    /**
     * Shows a progress dialog and sends the sign-in request with the current user token. A
     * successful response updates the shared user info and switches the title and button to the
     * withdraw state.
     */
    public final void onClickSign() {
        progressDialog = new ProgressDialog(mContext);
        progressDialog.setMessage("签到中，请稍后");
        progressDialog.show();
        SignInRequest.Copy signInRequest = new SignInRequest.Copy(mContext);
        signInRequest.token = LYGameTaskManager.getInstance().getUserInfo().token;

        signInRequest.copy().send(new RequestCallback() {
            @Override
            public void onResponse(LYBaseResponse response) {

            }

            @Override
            public void onSuccess(LYBaseResponse response) {
                // onSuccess also receives server-side refusals: a non-success response only logs
                // and toasts its message and leaves the button as it was, so the user can try
                // again.
                if (response.isSuccess()) {
                    // The cast relies on a successful response to this request being a
                    // SignStatusResponse.
                    SignStatusResponse signStatusResponse = (SignStatusResponse) response;
                    LYGameTaskManager.getInstance().getUserInfo().coin = signStatusResponse.coin;
                    LYGameTaskManager.getInstance().getUserInfo().video_coin = signStatusResponse.videoCoin;
                    LYGameTaskManager.getInstance().getUserInfo().signStatus = 1;
                    // Coins and video coins from the response replace the local values, and the
                    // status is marked signed before the broadcast and the two refresh requests go
                    // out.
                    mContext.sendBroadcast(new Intent("UPDATE_COIN"));// 触发更新金币。
                    LYGameTaskManager.getInstance().requestSignInfo(mContext);
                    LYGameTaskManager.getInstance().requestTaskData(mContext);

                    SpanTextBuilder textLayout = WakeUpUtils.createTextLayout((CharSequence) "签到成功\n");
                    textLayout.textSize = 30;
                    textLayout.foregroundColor = Color.RED;
                    textLayout.applySpans();
                    textLayout.text = "继续观看视频提现更多";
                    textLayout.textSize = 15;
                    titleView.setText(textLayout.build());
                    // This text is what the click handler checks to take the withdraw branch.
                    clickButton.setText("去提现");
                    clickButton.setBackgroundResource(R.drawable.ly_lingqu_bg3);
                } else {
                    LYLog.d("LYSignGuideDIalog", UiHelper.newBuilder("onResponse: ").append(response.getMsg()).toString());
                    LYToastUtils.show(mContext, response.getMsg());
                }
                // The progress dialog is closed after either outcome of onSuccess.
                progressDialog.dismiss();
            }

            @Override
            public void onError2(Exception error) {
                LYLog.d("LYSignGuideDIalog", UiHelper.newBuilder("onResponse: ").append(error.getMessage()).toString());
                // Errors reported through onError2 show a fixed retry toast instead of the
                // exception text, which goes only to the log.
                LYToastUtils.show(mContext, "签到失败，请重试");
                progressDialog.dismiss();
            }
        });
    }

}
