/*
 * Shows the level-pass reward dialog: a spinning background, the earned coins, a withdraw hint and
 * a collect button that a countdown can hold disabled. showPassAward replaces any dialog in the
 * static dialog slot, fills in the coin text and shows it. customPanel builds the withdraw hint
 * from the default amount info and starts the rotation. onShow starts the countdown and may load
 * an interstitial ad, and onDismissed clears the slot and stops the animations and pending ticks.
 * countdownHandler and wait share state: each message-1 tick reads and decrements wait.
 */
package miveren.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.ads.AdSlotConfig;
import com.jalbero.tasks.dialog.LYBaseDialog;
import com.jalbero.tasks.model.LYGameAmountInfo;
import com.jalbero.tasks.task.LYTaskUtils;
import com.jalbero.tasks.utils.LYLoadAdsUtils;

import miveren.task.WakeUpUtils;
import miveren.log.UiHelper;

import java.util.Random;

/**
 * 过关奖励弹框
 */

public class PassAwardDialog extends LYBaseDialog implements View.OnClickListener{
    /**
     * Static slot for the dialog now on screen, used by showPassAward to keep only one open and
     * cleared in onDismissed.
     */
    public static PassAwardDialog dialog;
    /**
     * The no-argument Handler uses the looper of the thread that constructs the dialog, so the
     * dialog must be created on a thread that has a Looper.
     */
    public mHandler countdownHandler = new mHandler();
    public TextView tv_desc;
    public TextView btn_receive;
    public TextView coin;
    public ImageView iv_bs;
    public TextView coin_moeny;
    public TextView withdraw_tips;
    public LinearLayout ll_ad_container;
    public ImageView blink;
    public AnimationDrawable animationDrawable;
    public View award;
    public ObjectAnimator rotateAnimator;
    public AnimatorSet set;

    public int coinNum = 0;
    /**
     * Seconds the collect button stays disabled; 0 means no lock. onShow sets it from config.
     */
    public int wait = 0;
    public String TAG = PassAwardDialog.class.getSimpleName();
    public String key;
    public PassAwardDialog(Context context) {

        super(context, android.R.style.Theme_Light_NoTitleBar, Gravity.CENTER, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1, false, R.color.translucent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            UiHelper.setWindowFlags(window, 67108864, 1280, Integer.MIN_VALUE);
            window.setStatusBarColor(this.mContext.getResources().getColor(R.color.transparent));
            View rootLayout = this.findViewById(R.id.root_layout);
            if (rootLayout != null) {
                rootLayout.setFitsSystemWindows(false);
            }
        }
        setCancelableOnTouchMenuOutside(false);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    public static void showPassAward(Context context, int coin, boolean canWithdraw) {

        // The old dialog is dismissed first; its onDismissed nulls dialog, and the line below then
        // stores the new one.
        if (dialog != null) {
            dialog.dismiss();
        }

        dialog = new PassAwardDialog(context);
        // The views are used right after the constructor returns, so they must already be bound by
        // customPanel by then.
        dialog.updateWithdrawVisibility(canWithdraw);
        dialog.coinNum = coin;
        // The yuan hint is written only when sdkModelVersion is not 2 and the coins are at least
        // 100; for example, 150 coins get the hint and 99 leave the laid-out text.
        if (LYGameTaskManager.getInstance().getLySdkParams().sdkModelVersion != 2 && dialog.coinNum >= 100) {
            dialog.coin_moeny.setText(UiHelper.newBuilder("领取后可获得")
                    .append(LYTaskUtils.coinChangeYuan(dialog.coinNum))
                    .append("元")
                    .toString());
        }
        // Joins the ly_coin1 string and the raw coin count with " + ".
        dialog.coin.setText(String.format("%s + %s", dialog.mContext.getString(R.string.ly_coin1), coin));
        dialog.show();
    }


    @Override
    public View customPanel() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.ly_dialog_customs_pass_award, null);
        tv_desc = (TextView) contentView.findViewById(R.id.tv_desc);
        coin = (TextView) contentView.findViewById(R.id.coin);
        iv_bs = (ImageView) contentView.findViewById(R.id.redpacket_bg);
        coin_moeny = (TextView) contentView.findViewById(R.id.coin_moeny);
        withdraw_tips = (TextView) contentView.findViewById(R.id.withdraw_tips);
        SpannableString spannable;
        // Builds the withdraw hint from the default amount info. A null info gives empty text, but
        // the view still gets its click listener below.
        LYGameAmountInfo info = LYGameTaskManager.getInstance().getDefaultGameAmountInfo();
        if (info == null) {
            spannable = new SpannableString("");
        } else {
            int videoCoin = LYGameTaskManager.getInstance().getUserInfo().video_coin;
            // This branch runs when the user has enough video coins. The money-plus-元 range comes
            // from UiHelper index helpers, and the part from 去 to the end is styled as the link.
            if (videoCoin >= info.videoCoinNeed) {
                String str = UiHelper.appendTwo(new StringBuilder(), info.money, "元可提现 去提现>>");
                int moneyIndexStart = UiHelper.indexOfAppended(new StringBuilder(), info.money, "元", str);
                int moneyIndexEnd = UiHelper.appendAndMeasure(new StringBuilder(), info.money, "元", moneyIndexStart);
                int index = str.indexOf("去");

                spannable = new SpannableString(str);
                spannable.setSpan(UiHelper.applyUnderlineSpan(spannable, new ForegroundColorSpan(Color.parseColor("#95D622")), moneyIndexStart, moneyIndexEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE), index, spannable.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                spannable.setSpan(UiHelper.applyRelativeSizeSpan(spannable, new ForegroundColorSpan(Color.parseColor("#95D622")), index, Spanned.SPAN_INCLUSIVE_INCLUSIVE, 1.2F), index, spannable.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            } else {
                // Example: need 500 and have 320, so less is 180 and the text starts
                // "还需180视频币可提现". lessStart falls just after 需 and lessEnd on 视, bounding "180".
                int less = info.videoCoinNeed - videoCoin;
                String str = UiHelper.appendTwo(UiHelper.newBuilder("还需")
                        .append(less)
                        .append("视频币可提现"), info.money, "元 去提现>>");
                int moneyIndexStart = UiHelper.indexOfAppended(new StringBuilder(), info.money, "元", str);
                int moneyIndexEnd = UiHelper.appendAndMeasure(new StringBuilder(), info.money, "元", moneyIndexStart);
                int lessStart = str.indexOf("需") + 1;
                int lessEnd = str.indexOf("视");
                int index = str.indexOf("去");

                spannable = new SpannableString(str);
                spannable.setSpan(new ForegroundColorSpan(Color.parseColor("#95D622")), moneyIndexStart, moneyIndexEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                spannable.setSpan(UiHelper.applyUnderlineSpan(spannable, new ForegroundColorSpan(Color.parseColor("#FC483C")), lessStart, lessEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE), index, spannable.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                spannable.setSpan(UiHelper.applyRelativeSizeSpan(spannable, new ForegroundColorSpan(Color.parseColor("#95D622")), index, Spanned.SPAN_INCLUSIVE_INCLUSIVE, 1.2F), index, spannable.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

            }
        }
        // The hint gets the same click handling in every branch, opening the withdraw screen
        // through onClick.
        withdraw_tips.setText(spannable);
        withdraw_tips.setOnClickListener(this);

        ll_ad_container = (LinearLayout) contentView.findViewById(R.id.ll_ad_container);

        blink = (ImageView) contentView.findViewById(R.id.blink);
        blink.setImageResource(R.drawable.blink_animation);
        animationDrawable = (AnimationDrawable) blink.getDrawable();

        RelativeLayout rl_ad_layout = (RelativeLayout) contentView.findViewById(R.id.rl_ad_layout);
        award = contentView.findViewById(R.id.award);
        btn_receive = (TextView) contentView.findViewById(R.id.btn_receive);

        award.setOnClickListener(this);

        LYLoadAdsUtils.getInstance()
                .setListener(new LYLoadAdsUtils.NativeAdListener() {
                    @Override
                    public void onClose() {
                        blink.setAlpha(255);
                        animationDrawable.start();
                    }

                    @Override
                    public void onFail() {
                        Log.d(TAG, "onFail: ");
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.d(TAG, "onVideoComplete: ");
                    }
                })
                .loadNativeAd(mContext, ll_ad_container);

        // The linear interpolator keeps the 2000 ms turn from 0 to 360 at constant speed, so
        // repeated cycles join without slowing; onDismissed cancels it.
        rotateAnimator = ObjectAnimator.ofFloat(iv_bs, "rotation", 0, 360);
        rotateAnimator.setDuration(2000);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        set = new AnimatorSet();
        set.play(rotateAnimator);
        set.start();

        return contentView;
    }

    @Override
    public void onClick(View v) {
        // award closes the dialog; during a countdown it is disabled, so clicks take effect only
        // once the countdown ends.
        if (v.getId() == R.id.award) {
            dismiss();
        } else if (v.getId() == R.id.withdraw_tips) {
            // The withdraw screen is opened with mContext after this dialog has been dismissed.
            dismiss();
            LYGameTaskManager.getInstance().showWithdraw(mContext, null);
        }
    }

    @Override
    public void onDismissed() {
        super.onDismissed();
        // Clears the static slot and stops the animations. Removing message 1 drops any pending
        // tick so the countdown never touches a closed dialog.
        dialog = null;
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
        if (set != null) {
            set.cancel();
        }
        countdownHandler.removeMessages(1);
    }

    @Override
    public void onShow() {
        super.onShow();
        // A negative native_cutdown leaves wait at 0, and 0 also means no lock. For example, 5
        // keeps award disabled through five ticks.
        int nativeCountdown = AdSlotConfig.getAdConfig(mContext, "native_cutdown");
        if (nativeCountdown >= 0) {
            wait = nativeCountdown;
        }
        if (wait > 0) {
            award.setEnabled(false);
            award.setBackgroundResource(R.drawable.btn_disable);
            countdownHandler.sendEmptyMessage(1);
        }

        // nextInt(100) gives 0 to 99, so a chance of n loads an interstitial n times in 100. A
        // negative config falls back to 75, for a 75-in-100 chance.
        int nextInt = new Random().nextInt(100);
        int chapingChance = AdSlotConfig.getAdConfig(mContext, "chaping_chance");
        if (chapingChance < 0) chapingChance = 75;
        if (nextInt < chapingChance) {
            LYLoadAdsUtils.getInstance().loadInterstitialAd(mContext);
        }

        // runTaskFifteen runs only when key holds a non-empty string.
        if (!TextUtils.isEmpty(key)) {
            WakeUpUtils.runTaskFifteen(mContext);
        }
    }

    @SuppressLint("HandlerLeak")
    class mHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // The queued tick is removed first so that only one countdown chain is ever
                    // pending.
                    countdownHandler.removeMessages(1);
                    // Trace with wait 3: the ticks show 领取(3s), 领取(2s) and 领取(1s), decrementing
                    // each time. The next tick sees 0, sets 领取 and enables award, about three
                    // seconds after show.
                    if (wait == 0) {
                        btn_receive.setText("领取");
                        award.setEnabled(true);
                        award.setBackgroundResource(R.drawable.btn_bg);
                    } else {
                        UiHelper.setTextWithIntAndString(UiHelper.newBuilder("领取("), wait, "s)", btn_receive);
                        wait--;
                        countdownHandler.sendEmptyMessageDelayed(1, 1000);
                    }
                    break;
            }
        }
    }

    public void updateWithdrawVisibility(boolean available) {
        // The hint is hidden only when withdrawal is available and sdkModelVersion is 2; in every
        // other case, including available with another version, it is shown.
        if (available && LYGameTaskManager.getInstance().getLySdkParams().sdkModelVersion == 2) {
            withdraw_tips.setVisibility(View.GONE);
        } else {
            withdraw_tips.setVisibility(View.VISIBLE);
        }
    }

}
