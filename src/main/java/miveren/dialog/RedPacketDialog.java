/*
 * Shows a red-packet withdrawal panel whose main button moves through states marked by its text.
 * updateView fills the texts from amountInfo and the user's video coins. Below the needed amount
 * the button opens a rewarded video; at 100% it sends a withdrawal request behind a progress
 * dialog; once withdrawn is true it offers to continue, which closes the dialog. onDismissed then
 * opens a follow-up screen chosen from the clicked view and the SDK model version, and stops the
 * button pulse started in onShow.
 */
package miveren.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.dialog.LYBaseDialog;
import com.jalbero.tasks.model.LYGameAmountInfo;
import miveren.request.GameWithdrawalsRequest;
import miveren.helper.SpanTextBuilder;
import miveren.task.WakeUpUtils;
import miveren.log.UiHelper;

/**
 * 红包提现弹窗
 */
public class RedPacketDialog extends LYBaseDialog implements View.OnClickListener {

    public TextView okButton;
    public TextView nextButton;
    public TextView contentText;
    public TextView coinText;
    public TextView withdrawalsTips;
    public TextView progressText;

    public ProgressBar progressBar;
    /**
     * Must be set before updateView or a withdrawal tap, since both read it without a null check.
     */
    public LYGameAmountInfo amountInfo;
    public AnimatorSet animatorSet;
    /**
     * When true, updateView shows the success layout instead of the progress.
     */
    public boolean withdrawn;
    public ProgressDialog loadingDialog;
    /**
     * The view whose tap dismissed the dialog; onDismissed reads it to pick the next screen, and
     * it stays null for any other dismissal.
     */
    public View clickedView;

    public RedPacketDialog(Context context) {
        // Full screen over the black_70 backdrop, and not cancelable by back press or outside
        // touch.
        super(context, android.R.style.Theme_Light_NoTitleBar, Gravity.CENTER, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                1, false, R.color.black_70);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            UiHelper.setWindowFlags(window, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE, Integer.MIN_VALUE);
                window.setStatusBarColor(mContext.getResources().getColor(R.color.transparent));
            View rootView = findViewById(R.id.root_layout);
            if (rootView != null) {
                rootView.setFitsSystemWindows(false);
            }
        }
        setCancelableOnTouchMenuOutside(false);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    public View customPanel() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ly_dialog_redpacket_receive, null);
        okButton = view.findViewById(R.id.btn_ok);
        nextButton = view.findViewById(R.id.tv_next);
        okButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        nextButton.getPaint().setAntiAlias(true);//抗锯齿
        nextButton.getPaint().setFlags(TextPaint.UNDERLINE_TEXT_FLAG); //下划线
        nextButton.setText("暂不提现，进入游戏");
        contentText = view.findViewById(R.id.tv_content_1);
        coinText = view.findViewById(R.id.tv_coin);
        withdrawalsTips = view.findViewById(R.id.tv_withdrawals_tips);
        progressText = view.findViewById(R.id.tv_progress);
        progressBar = view.findViewById(R.id.progress_bar);
        progressBar.setMax(100);

        // The skip link appears only after 3000 ms, posted on the Looper of the thread that builds
        // the panel.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                nextButton.setVisibility(View.VISIBLE);
            }
        }, 3000);
        return view;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_ok) {
            // The button text is the state. "立即提现" sends the withdrawal, "继续提现" closes the dialog,
            // and any other text, including "看视频得视频币", plays a rewarded video.
            if ("立即提现".equals(okButton.getText().toString())) {
                // Kept in a field while the withdrawal request runs with a callback that holds
                // this dialog.
                loadingDialog = new ProgressDialog(mContext);
                loadingDialog.setMessage("提现中，请稍后");
                loadingDialog.show();
                GameWithdrawalsRequest.GameWithdrawalsRequestBuilder builder = new GameWithdrawalsRequest.GameWithdrawalsRequestBuilder(mContext);
                builder.token = LYGameTaskManager.getInstance().getUserInfo().token;
                builder.withdrawalsId = amountInfo.withdrawals_id;
                builder.build().send(new WithdrawCallback(this));
            } else if ("继续提现".equals(okButton.getText().toString())) {
                clickedView = v;
                dismiss();
            } else {
                // mContext is cast to Activity, so this path needs the dialog to have been created
                // with an Activity context.
                LYGameTaskManager.getInstance().loadAndShowRewardVideo((Activity) mContext, 36, true, true, new RewardVideoCallback(this));
            }
        } else if (v.getId() == R.id.tv_next) {
            clickedView = v;
            dismiss();
        }
    }

    /**
     * withdrawn wins. Otherwise progress is video_coin * 100 / videoCoinNeed in integer math: 350
     * of 1000 gives 35, and 1200 of 1000 gives 120, which is capped at 100. videoCoinNeed must be
     * non-zero.
     */
    public final void updateView() {
        if (withdrawn) {
            contentText.setText("成功提现");
            SpanTextBuilder textBuilder = WakeUpUtils.createTextLayout("¥");
            textBuilder.textSize = 25;
            SpanTextBuilder textBuilder2 = textBuilder.appendText(amountInfo.money + "元");
            textBuilder2.textSize = 45;
            coinText.setText(textBuilder2.build());
            withdrawalsTips.setText("继续观看视频可提现更多");
            progressBar.setVisibility(View.INVISIBLE);
            progressText.setVisibility(View.INVISIBLE);
            okButton.setText("继续提现");
        } else {
            int currentCoin = LYGameTaskManager.getInstance().getUserInfo().video_coin;
            int temp = currentCoin * 100;
            int progress = temp / amountInfo.videoCoinNeed;
            if (progress > 100) {
                progress = 100;
            }
            progressBar.setProgress(progress);
            progressText.setText("当前进度：" + progress + "%");
            if (progress == 100) { // 已达到提现进度
                UiHelper.setTextAppended(UiHelper.newBuilder("可提现"), amountInfo.money, "元，点击下方按钮提现", withdrawalsTips);
                okButton.setText("立即提现");
            } else {
                // Shows the shortfall, e.g. 1000 - 350 = 650 coins.
                UiHelper.setTextAppended(UiHelper.newBuilder("还差").append(amountInfo.videoCoinNeed - currentCoin).append("视频币可提现"), amountInfo.money, "元", withdrawalsTips);
                okButton.setText("看视频得视频币");
            }
        }
    }

    @Override
    public void onDismissed() {
        super.onDismissed();
        // The pulse repeats without end, so it is cancelled here if still running.
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
        }
        // Only the skip link and the "继续提现" button set clickedView. SDK model versions 2 and 3 get
        // different follow-ups; any other version gets none.
        if (clickedView != null) {
            if (clickedView.getId() == R.id.tv_next) {
                if (LYGameTaskManager.getInstance().getLySdkParams().sdkModelVersion == 2) {
                    LYGameTaskManager.getInstance().showBankDialog(mContext);
                } else if (LYGameTaskManager.getInstance().getLySdkParams().sdkModelVersion == 3) {
                    RewardTaskPanel.show(mContext, true);
                }
            } else if (clickedView.getId() == R.id.btn_ok) {
                if (LYGameTaskManager.getInstance().getLySdkParams().sdkModelVersion == 2) {
                    LYGameTaskManager.getInstance().showBaoxiangTixianDialog(mContext, true);
                } else if (LYGameTaskManager.getInstance().getLySdkParams().sdkModelVersion == 3) {
                    RewardTaskPanel.show(mContext, true);
                }
            }
        }

    }

    @Override
    public void onShow() {
        super.onShow();
        // Scale keyframes 1.0, 0.9, 1.0, 1.1, 1.0, 0.9, 1.0 over 2000 ms, restarting forever. X
        // and Y play together, so the button pulses evenly.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(okButton, "ScaleX", 1.0f, 0.9f, 1.0f, 1.1f, 1.0f, 0.9f, 1.0f);
        animator1.setDuration(2000);
        animator1.setRepeatCount(ObjectAnimator.INFINITE);
        animator1.setRepeatMode(ObjectAnimator.RESTART);

        ObjectAnimator animator2 = ObjectAnimator.ofFloat(okButton, "ScaleY", 1.0f, 0.9f, 1.0f, 1.1f, 1.0f, 0.9f, 1.0f);
        animator2.setDuration(2000);
        animator2.setRepeatCount(ObjectAnimator.INFINITE);
        animator2.setRepeatMode(ObjectAnimator.RESTART);

        animatorSet = new AnimatorSet();
        animatorSet.playTogether(animator1,animator2);
        animatorSet.addListener(new RedPacketAnimatorListener(this));
        animatorSet.addListener(new RedPacketAnimatorListener(this));
        animatorSet.start();
    }
}
