/*
 * Shows a lucky reward dialog offering a normal claim and a double claim. Each claim closes the
 * dialog, plays a rewarded video and, when the video closes, commits a task and shows the coins
 * received. onShow reads task 2 from the task manager to fill in the reward and closes the dialog
 * when that task is missing or its daily count is used up. It also starts a countdown that holds
 * back the normal claim and reveals the close button when it ends, and may load an interstitial
 * ad. customPanel builds the views, starts a pulsing and a rotating animation and loads a native
 * ad; dismiss cancels those animations.
 */
package miveren.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.ads.AdSlotConfig;
import com.jalbero.tasks.dialog.LYBaseDialog;
import com.jalbero.tasks.model.LYTaskInfo;
import com.jalbero.tasks.task.LYTaskUtils;
import com.jalbero.tasks.utils.LYLoadAdsUtils;
import com.jalbero.tasks.utils.LYToastUtils;

import java.util.Random;

import miveren.log.UiHelper;

/**
 * Describe:幸运大奖翻倍励
 */
public class LuckyRewardDialog extends LYBaseDialog implements View.OnClickListener {
    /**
     * Static handle that the countdown sets as the normal button's click listener once it ends.
     */
    public static LuckyRewardDialog current = null;
    public TextView coinText;
    public ImageView redPacketBackground;
    public TextView normalText;
    public ImageView closeButton;

    /**
     * Seconds shown on the normal claim label; the handler post-decrements it, so it ends at -1.
     */
    public int countdown = 3;

    //倒计时
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (countdown < 0) {
                normalText.setText("  普通领取");
                closeButton.setVisibility(View.VISIBLE);
                normalButton.setOnClickListener(current);
            } else {
                UiHelper.setTextWithIntAndString(UiHelper.newBuilder("  普通领取（"), countdown--, "S）", normalText);
                handler.sendEmptyMessageDelayed(0, 1000);
            }
        }
    };
    public ObjectAnimator scaleXAnimator, scaleYAnimator;
    public AnimatorSet pulseSet;
    public LinearLayout adContainer;
    public ImageView blinkView;
    public AnimationDrawable blinkDrawable;
    public ObjectAnimator rotateAnimator;
    public AnimatorSet rotateSet;
    public RelativeLayout superButton;
    public LinearLayout normalButton;
    public TextView coinMoneyText;

    public LuckyRewardDialog(Context context) {
        super(context, android.R.style.Theme_Light_NoTitleBar, Gravity.CENTER, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, 1, false, R.color.translucent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            UiHelper.setWindowFlags(window, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE, WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(mContext.getResources().getColor(R.color.transparent));
            View statusBarView = findViewById(R.id.root_layout);
            if (statusBarView != null) {
                statusBarView.setFitsSystemWindows(false);
            }
        }
        setCancelableOnTouchMenuOutside(false);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    public View customPanel() {
        @SuppressLint("InflateParams") View view = LayoutInflater.from(mContext).inflate(R.layout.ly_dialog_award, null);
        coinText = view.findViewById(R.id.coin);
        redPacketBackground = view.findViewById(R.id.redpacket_bg);
        //普通领取
        normalText = view.findViewById(R.id.normal_text);
        coinMoneyText = (TextView) view.findViewById(R.id.coin_moeny);
        // Balance line: the current coins plus their yuan value as computed by
        // LYTaskUtils.coinChangeYuan.
        String text = UiHelper.newBuilder("我的金币: ")
                .append(LYGameTaskManager.getInstance().getUserInfo().coin)
                .append("≈")
                .append(LYTaskUtils.coinChangeYuan(LYGameTaskManager.getInstance().getUserInfo().coin))
                .append("元")
                .toString();
        coinMoneyText.setText(text);
        //幸运大奖翻倍
        superButton = (RelativeLayout) view.findViewById(R.id.ll_super);
        superButton.setOnClickListener(this);
        //普通领取
        normalButton = (LinearLayout) view.findViewById(R.id.ll_normal);
        //关闭
        closeButton = (ImageView) view.findViewById(R.id.close);
        closeButton.setOnClickListener(this);
        //超级红包 scaleX
        scaleXAnimator = ObjectAnimator.ofFloat(superButton, "scaleX", 1.0f, 1.1f, 1.0f);
        scaleXAnimator.setDuration(500);
        scaleXAnimator.setRepeatCount(ValueAnimator.INFINITE);
        //scaleY
        scaleYAnimator = ObjectAnimator.ofFloat(superButton, "scaleY", 1.0f, 1.1f, 1.0f);
        scaleYAnimator.setDuration(500);
        //创建动画集合
        pulseSet = UiHelper.createAnimatorSet(scaleYAnimator, ValueAnimator.INFINITE);
        pulseSet.play(scaleXAnimator).with(scaleYAnimator);
        pulseSet.start();
        //超级礼包 rotation
        rotateAnimator = ObjectAnimator.ofFloat(redPacketBackground, "rotation", 0f, 360f);
        rotateAnimator.setDuration(2000);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateSet = new AnimatorSet();
        rotateSet.play(rotateAnimator);
        rotateSet.start();
        //广告
        adContainer = (LinearLayout) view.findViewById(R.id.ll_ad_container);
        blinkView = (ImageView) view.findViewById(R.id.blink);
        blinkView.setImageResource(R.drawable.blink_animation);
        blinkDrawable = (AnimationDrawable) blinkView.getDrawable();

        RelativeLayout relativeLayout = view.findViewById(R.id.rl_ad_layout);

        // When the native ad is closed, the blink image is made fully opaque (255) and its frame
        // animation starts.
        LYLoadAdsUtils.getInstance().setListener(new LYLoadAdsUtils.NativeAdListener() {
            @Override
            public void onFail() {

            }

            @Override
            public void onClose() {
                blinkView.setAlpha(255);
                blinkDrawable.start();
            }

            @Override
            public void onVideoComplete() {

            }
        }).loadNativeAd(mContext, adContainer);
        return view;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (scaleXAnimator != null) scaleXAnimator.cancel();
        if (scaleYAnimator != null) scaleYAnimator.cancel();
        if (pulseSet != null) pulseSet.cancel();
        if (rotateAnimator != null) rotateAnimator.cancel();
        if (rotateSet != null) rotateSet.cancel();
    }

    @Override
    public void onClick(View v) {
        // Normal claim. The dialog closes before the video loads. The task is committed in
        // onClose, and onVideoComplete does nothing, so the commit does not depend on it.
        if (v.getId() == R.id.ll_normal) {
            dismiss();
            LYLoadAdsUtils.getInstance().setRewardVideoListener(new LYLoadAdsUtils.RewardVideoListener() {
                @Override
                public void onVideoComplete() {

                }

                @Override
                public void onFail(String msg) {
                    // A failure to load or play the ad shows its message as a toast, and nothing
                    // is committed.
                    LYToastUtils.show(mContext, msg);
                }

                @Override
                public void onClose() {
                    LYTaskUtils lyTaskUtils = new LYTaskUtils(mContext);
                    String adToken = UiHelper.md5WithTimestamp(UiHelper.newBuilder("lucky_")
                            .append(LYGameTaskManager.getInstance().getUserInfo().user_id));
                    // Task 2 is the same key onShow reads from getTaskInfoMaps(). The token is
                    // an md5 of "lucky_", the user id and the time.
                    lyTaskUtils.commitTaskWithAmount(2, adToken, 0, new LYTaskUtils.CommitCallback() {
                        @Override
                        public void onSuccess(int code, int receivedCoin, int adType) {
                            LYGameTaskManager.getInstance().showRewardResult(mContext, receivedCoin, adType);
                        }

                        @Override
                        public void onFailure(int code, String errorMessage) {
                            // Every commit failure shows the same generic network-retry toast; the
                            // code and errorMessage are not displayed.
                            LYToastUtils.show(mContext, "网络异常请重试");
                        }
                    });
                }
            }).loadRewardVideoAd(mContext);
        } else if (v.getId() == R.id.ll_super) {
            // Double claim: the same flow as the normal claim, but it commits task 40 with a token
            // seeded by "lucky_double_" instead of "lucky_".
            dismiss();
            LYLoadAdsUtils.getInstance().setRewardVideoListener(new LYLoadAdsUtils.RewardVideoListener() {
                @Override
                public void onVideoComplete() {

                }

                @Override
                public void onFail(String msg) {
                    LYToastUtils.show(mContext, msg);
                }

                @Override
                public void onClose() {
                    LYTaskUtils lyTaskUtils = new LYTaskUtils(mContext);
                    String adToken = UiHelper.md5WithTimestamp(UiHelper.newBuilder("lucky_double_")
                            .append(LYGameTaskManager.getInstance().getUserInfo().user_id));
                    // The amount is 0 as in the normal claim; the coins shown come from
                    // receivedCoin in onSuccess.
                    lyTaskUtils.commitTaskWithAmount(40, adToken, 0, new LYTaskUtils.CommitCallback() {
                        @Override
                        public void onSuccess(int code, int receivedCoin, int adType) {
                            LYGameTaskManager.getInstance().showRewardResult(mContext, receivedCoin, adType);
                        }

                        @Override
                        public void onFailure(int code, String errorMessage) {
                            LYToastUtils.show(mContext, "网络异常请重试");
                        }
                    });
                }
            }).loadRewardVideoAd(mContext);
        } else if (v.getId() == R.id.close) {
            dismiss();
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        // The first tick is sent with no delay, so the countdown label appears at once instead of
        // after a second.
        handler.sendEmptyMessage(0);
        // Task 2 supplies this reward's displayed value and the count checked against max.
        LYTaskInfo taskInfo = LYGameTaskManager.getInstance().getTaskInfoMaps().get(2);
        if (taskInfo == null) {
            dismiss();
            return;
        }
        // Example: count 5 with max 5 means the day's uses are spent, so a toast is shown and the
        // dialog closes.
        if (taskInfo.count >= taskInfo.max) {
            LYToastUtils.show(mContext, "今日次数已用完,明日继续");
            dismiss();
            return;
        }
        coinText.setText(taskInfo.reward + "");
        // A value from 0 to 99. With the default chance of 75, the values 0 to 74 pass, so 75 in
        // 100 shows load an interstitial.
        int showAd = new Random().nextInt(100);
        int chapingChance = AdSlotConfig.getAdConfig(mContext, "chaping_chance");
        // A negative config value is treated as unset and replaced by 75.
        if (chapingChance < 0) {
            chapingChance = 75;
        }
        if (showAd < chapingChance) {
            LYLoadAdsUtils.getInstance().loadInterstitialAd(mContext);
        }
    }
}
