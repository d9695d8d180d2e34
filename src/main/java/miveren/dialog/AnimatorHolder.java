/*
 * Shows a full-screen, non-cancelable new-user red packet dialog whose open icon pulses while it
 * is visible. Tapping the icon or the background dismisses it, and dismissal commits task 1005.
 * When that commit succeeds, a follow-up result dialog is chosen from the SDK template settings.
 * customPanel assigns openIcon, so onShow needs customPanel to have run before it can animate the
 * icon. canShowRedPacket decides eligibility, and showDelayed uses it before building and showing
 * the dialog after a delay.
 */
package miveren.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.dialog.LYBaseDialog;
import com.jalbero.tasks.impl.OnButtonClickListener;
import com.jalbero.tasks.model.LYTaskInfo;
import com.jalbero.tasks.task.LYTaskUtils;
import com.jalbero.tasks.utils.LYToastUtils;
import miveren.helper.SpanTextBuilder;
import miveren.task.WakeUpUtils;
import miveren.log.UiHelper;

import java.util.Random;

/**
 * 新手任务红包弹框
 */
public class AnimatorHolder extends LYBaseDialog implements View.OnClickListener {
    /**
     * Created in onShow and cancelled in onDismissed if still running; it stays null until the
     * dialog has been shown.
     */
    public AnimatorSet animatorSet;
    /**
     * Assigned in customPanel; it receives the click listener and is the target of the infinite
     * pulse animation.
     */
    public ImageView openIcon;
    public TextView contentText;

    /**
     * Builds a centered, wrap-content dialog over a dimmed background, then locks it against every
     * cancel path.
     */
    public AnimatorHolder(Context context) {
        super(context, android.R.style.Theme_Light_NoTitleBar,
                Gravity.CENTER,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                1, false, R.color.black_70);
        // On Lollipop and later the status bar is made translucent and transparent so the dim
        // layer can extend under it. If a root layout is found, it is told not to fit system
        // windows, so no status-bar padding is added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            UiHelper.setWindowFlags(window, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN, Integer.MIN_VALUE);
            window.setStatusBarColor(mContext.getResources().getColor(R.color.transparent));
            View rootView = findViewById(R.id.root_layout);
            if (rootView != null) {
                rootView.setFitsSystemWindows(false);
            }
        }
        // Back presses and outside touches cannot close the dialog; within this class the only way
        // to dismiss it is onClick, which then leads to the commit in onDismissed.
        setCancelableOnTouchMenuOutside(false);
        setCanceledOnTouchOutside(false);
        setCancelable(false);

    }

    @Override
    public View customPanel() {
        View redPacketLayout = LayoutInflater.from(mContext).inflate(R.layout.ly_dialog_newuser_redpacket, null);
        openIcon = redPacketLayout.findViewById(R.id.iv_red_packet_open);
        contentText = redPacketLayout.findViewById(R.id.tv_content_3);
        // The icon and the whole background share the same handler, so a tap anywhere on the
        // packet opens it.
        openIcon.setOnClickListener(this);
        redPacketLayout.findViewById(R.id.layout_red_packet_bg).setOnClickListener(this);
        String[] redPacketAmount = new String[]{"8.8", "9.9","10","18.8","6.6","12.8","16.8"};
        StringBuilder contentStr = UiHelper.newBuilder("打开得");
        // Picks one of the seven strings uniformly at random; for example, nextInt(7) returning 3
        // selects "18.8". It is then passed with the "元" suffix to UiHelper.setTextAppended for
        // contentText.
        String money = redPacketAmount[new Random().nextInt(redPacketAmount.length)];
        UiHelper.setTextAppended(contentStr, money, "元", contentText);
        return redPacketLayout;
    }

    @Override
    public void onClick(View v) {
        // Every click only dismisses; all reward work happens in onDismissed, so it runs once per
        // dismissal.
        dismiss();
    }


    @Override
    public void onDismissed() {
        super.onDismissed();
        // The animators repeat forever, so they must be cancelled explicitly or they keep running
        // after the dialog is gone.
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
        }
        LYTaskUtils lyTaskUtils = new LYTaskUtils(mContext);
        // Commits task 1005 with a key built by UiHelper.md5Appended from the
        // "novice_open_redpacket_" prefix and the user's user_id, passing an amount of 0. The
        // amount actually shown later comes back in onSuccess.
        lyTaskUtils.commitTaskWithAmount(1005, UiHelper.md5Appended(UiHelper.newBuilder("novice_open_redpacket_"), LYGameTaskManager.getInstance().getUserInfo().user_id), 0, new LYTaskUtils.CommitCallback() {
            @Override
            public void onSuccess(int taskId, int amount, int tipsType) {
                // Only template 2 with childVersion 0 uses RedPacketDialog; every other
                // combination, including template 2 with another childVersion, falls through to
                // RedPacketOpenedDialog.
                if (LYGameTaskManager.getInstance().getLySdkParams().sdkModelVersion == 2 && LYGameTaskManager.getInstance().getLySdkParams().childVersion == 0) {
                    // 模板2
                    RedPacketDialog redPacketDialog = new RedPacketDialog(mContext);
                    float yuanAmount = LYTaskUtils.coinChangeYuan(amount);
                    // Builds a "¥" span at size 25 followed by the yuan value plus "元" at size 45.
                    // For example, a converted value of 0.3f produces "0.3元" after the symbol.
                    SpanTextBuilder yuanSymbol = WakeUpUtils.createTextLayout((CharSequence) "¥");
                    yuanSymbol.textSize = 25;
                    SpanTextBuilder yuanValue = yuanSymbol.appendText(yuanAmount + "元");
                    yuanValue.textSize = 45;
                    redPacketDialog.coinText.setText(yuanValue.build());
                    redPacketDialog.amountInfo = LYGameTaskManager.getInstance().getDefaultGameAmountInfo();
                    // updateView is called only when default amount info exists; otherwise the
                    // dialog shows with just the coin text.
                    if (redPacketDialog.amountInfo != null) {
                        redPacketDialog.updateView();
                    }
                    redPacketDialog.show();
                } else {
                    // Runs when the opened dialog's OK button closes it. Template 2 opens the
                    // treasure-box withdraw dialog, template 3 opens RewardTaskPanel, and any
                    // other template opens the main task page unless the user's hide_main_view
                    // flag is set.
                    OnButtonClickListener buttonListener = new OnButtonClickListener() {
                        @Override
                        public void onButtonClick() {
                            if (LYGameTaskManager.getInstance().getLySdkParams().sdkModelVersion == 2) {
                                LYGameTaskManager.getInstance().showBaoxiangTixianDialog(mContext, true);
                            } else  if (LYGameTaskManager.getInstance().getLySdkParams().sdkModelVersion == 3) {
                                RewardTaskPanel.show(mContext, true);
                            }else {
                                if (!LYGameTaskManager.getInstance().getUserInfo().hide_main_view) {
                                    LYGameTaskManager.getInstance().showMainTaskPage(mContext, true);
                                }
                            }
                        }
                    };
                    RedPacketOpenedDialog redPacketOpenedDialog = new RedPacketOpenedDialog(mContext);
                    float yuanAmount = LYTaskUtils.coinChangeYuan(amount);
                    // A tipsType of 0 or less shows the coin amount at 55, the "红包券 ≈ " label at
                    // 14, the yuan value at 25 and "元" at 14. A positive tipsType instead shows
                    // two number/unit lines, with tipsType as the second number.
                    if (tipsType <= 0) {
                        SpanTextBuilder coinValue = WakeUpUtils.createTextLayout((CharSequence) String.valueOf(amount));
                        coinValue.textSize = 55;
                        coinValue.applySpans();
                        coinValue.text = "红包券 ≈ ";
                        coinValue.textSize = 14;
                        SpanTextBuilder yuanValue = coinValue.appendText(String.valueOf(yuanAmount));
                        yuanValue.textSize = 25;
                        yuanValue.applySpans();
                        yuanValue.text = "元";
                        yuanValue.textSize = 14;
                        redPacketOpenedDialog.coinText.setText(yuanValue.build());
                        // 86,400,000 ms is 24 hours. Pending tick messages are removed before
                        // sending a new one, so only one once-per-second countdown chain runs.
                        redPacketOpenedDialog.expireTime = System.currentTimeMillis() + 86400000L;
                        redPacketOpenedDialog.countdownHandler.removeMessages(1);
                        redPacketOpenedDialog.countdownHandler.sendEmptyMessage(1);
                    } else {
                        SpanTextBuilder coinNumber = WakeUpUtils.createTextLayout((CharSequence) String.valueOf(amount));
                        coinNumber.textSize = 30;
                        SpanTextBuilder coinUnit = coinNumber.appendText(String.format(" %s\n", redPacketOpenedDialog.mContext.getString(R.string.ly_coin1)));
                        coinUnit.textSize = 14;
                        // The second line reuses tipsType as the displayed number, followed by the
                        // ly_coin2 string.
                        SpanTextBuilder bonusNumber = coinUnit.appendText(String.valueOf(tipsType));
                        bonusNumber.textSize = 30;
                        SpanTextBuilder bonusUnit = bonusNumber.appendText(String.format(" %s", redPacketOpenedDialog.mContext.getString(R.string.ly_coin2)));
                        bonusUnit.textSize = 14;
                        redPacketOpenedDialog.coinText.setText(bonusUnit.build());
                        redPacketOpenedDialog.expireTime = System.currentTimeMillis() + 86400000L;
                        redPacketOpenedDialog.countdownHandler.removeMessages(1);
                        redPacketOpenedDialog.countdownHandler.sendEmptyMessage(1);
                    }
                    // The listener must be set before the dialog is dismissed, because
                    // RedPacketOpenedDialog reads it only in onDismissed.
                    redPacketOpenedDialog.buttonListener = buttonListener;
                    redPacketOpenedDialog.show();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                // On failure only a toast with the server message appears; no follow-up dialog is
                // shown.
                LYToastUtils.show(mContext, errorMessage);
            }
        });

    }

    @Override
    public void onShow() {
        super.onShow();
        // 这里是控制图片的定时的缩放
        ObjectAnimator containerAnimatorX = ObjectAnimator.ofFloat(openIcon, "ScaleX", 1f, 0.9f, 1f, 1.1f, 1f, 0.9f, 1f);
        containerAnimatorX.setDuration(2000);
        containerAnimatorX.setRepeatCount(ObjectAnimator.INFINITE);
        containerAnimatorX.setRepeatMode(ObjectAnimator.RESTART);
        ObjectAnimator containerAnimatorY = ObjectAnimator.ofFloat(openIcon, "ScaleY", 1f, 0.9f, 1f, 1.1f, 1f, 0.9f, 1f);
        containerAnimatorY.setDuration(2000);
        containerAnimatorY.setRepeatCount(ObjectAnimator.INFINITE);
        containerAnimatorY.setRepeatMode(ObjectAnimator.RESTART);
        animatorSet = new AnimatorSet();
        animatorSet.playTogether(containerAnimatorX, containerAnimatorY);
        animatorSet.addListener(new AnimatorListener(this));
        animatorSet.start();

    }

    /**
     * Requires a logged-in user who has not withdrawn. On the "sign1" channel, the mere presence
     * of task 1005 in the novice map is enough. Other channels also need max greater than count;
     * for example, max 1 and count 1 returns false.
     */
    public static boolean canShowRedPacket() {
        boolean canShow = false;
        if (LYGameTaskManager.getInstance().getUserInfo().isLogin && !LYGameTaskManager.getInstance().getUserInfo().isWithdrawals) {
            // 已经提现之后就不弹出任何和红包相关的窗口
            LYTaskInfo taskInfo = LYGameTaskManager.getInstance().getNoviceTaskCountHashMap().get(1005);
            if ("sign1".equals(LYGameTaskManager.getInstance().getChannel())) {
                // 如果是签到渠道，有签到新手就直接弹
                if (taskInfo != null) {
                    canShow = true;
                }
            } else {
                if (taskInfo != null && taskInfo.max > taskInfo.count) {
                    canShow = true;
                }
            }
        }
        return canShow;
    }
    /**
     * 延时弹出红包
     */
    public static void showDelayed(final Context context, int delayMillis) {
        if (AnimatorHolder.canShowRedPacket()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    new AnimatorHolder(context).show();
                }
            }, delayMillis);
        }
    }
}
