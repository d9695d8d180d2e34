/*
 * Shows a non-cancellable dialog announcing earned video coins, with a withdraw hint and an award
 * button that closes it. showDialog replaces any dialog held in the static instance: it builds a
 * new one, sets the coin text, callback and hint visibility, then shows it. onShow may lock the
 * award button behind a countdown read from ad config and driven by the handler, and it loads an
 * interstitial. customPanel builds the hint text from the default amount info and loads a native
 * ad. Tapping the hint closes the dialog and calls the WithdrawCallback.
 */
package miveren.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.ads.AdSlotConfig;
import com.jalbero.tasks.dialog.LYBaseDialog;
import com.jalbero.tasks.model.LYGameAmountInfo;
import com.jalbero.tasks.utils.LYLoadAdsUtils;

import miveren.log.UiHelper;

/**
 * Describe:领取视频币弹窗
 */

public class VideoCoinAwardDialog extends LYBaseDialog implements View.OnClickListener {

    /**
     * Set by showDialog and cleared in onDismissed.
     */
    public static VideoCoinAwardDialog instance = null;
    public TextView videoCoinText;
    public TextView withdrawTipsText;
    public LinearLayout adContainer;
    public ImageView blinkView;
    public AnimationDrawable blinkDrawable;
    public View awardView;
    public TextView receiveText;
    /**
     * Seconds left before the award button unlocks; it stays 0 unless onShow reads a non-negative
     * native_cutdown value.
     */
    public int countdown = 0;
    /**
     * Created with the default constructor, so it uses the looper of the thread that builds the
     * dialog. Each tick first removes pending what==1 messages so only one chain runs. Example
     * with countdown 3: the label reads 3s, 2s, 1s one second apart; at 0 it reads plain and the
     * button is enabled with its normal background.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                handler.removeMessages(1);
                if (countdown == 0) {
                    receiveText.setText("领取");
                    awardView.setEnabled(true);
                    awardView.setBackgroundResource(R.drawable.btn_bg);
                } else {
                    UiHelper.setTextWithIntAndString(UiHelper.newBuilder("领取("), countdown, "s)", receiveText);
                    countdown--;
                    handler.sendEmptyMessageDelayed(1, 1000);
                }
            }
        }
    };
    public WithdrawCallback callback;

    public VideoCoinAwardDialog(Context context) {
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

    /**
     * The hint is hidden only when the reward succeeded and sdkModelVersion is 2; in every other
     * case it is shown.
     */
    public void setTipsVisible(boolean isRewardSuccess) {
        if (isRewardSuccess && LYGameTaskManager.getInstance().getLySdkParams().sdkModelVersion == 2) {
            withdrawTipsText.setVisibility(View.GONE);
        } else {
            withdrawTipsText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View customPanel() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ly_dialog_video_coin_award, null);
        videoCoinText = (TextView) view.findViewById(R.id.video_coin);
        withdrawTipsText = (TextView) view.findViewById(R.id.withdraw_tips);
        LYGameAmountInfo amountInfo = LYGameTaskManager.getInstance().getDefaultGameAmountInfo();

        SpannableString spannableString;
        // With no default amount info the hint is empty but still clickable.
        if (amountInfo == null) {
            spannableString = new SpannableString("");
        } else {
            int userVideoCoin = LYGameTaskManager.getInstance().getUserInfo().video_coin;
            // Enough video coins: the text is the money amount followed by the withdraw prompt.
            // Styling covers the money range and the prompt from "去" to the end.
            if (userVideoCoin >= amountInfo.videoCoinNeed) {
                String totalString = UiHelper.appendTwo(new StringBuilder(), amountInfo.money,
                        "元可提现 去提现>>");
                int moneyStart = UiHelper.indexOfAppended(new StringBuilder(), amountInfo.money, "元", totalString);
                int moneyEnd = UiHelper.appendAndMeasure(new StringBuilder(), amountInfo.money, "元", moneyStart);
                int coinStart = totalString.indexOf("去");

                spannableString = new SpannableString(totalString);
                spannableString.setSpan(UiHelper.applyUnderlineSpan(spannableString, new ForegroundColorSpan(Color.parseColor("#95D622")), moneyStart, moneyEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE), coinStart, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                spannableString.setSpan(UiHelper.applyRelativeSizeSpan(spannableString,
                        new ForegroundColorSpan(Color.parseColor("#95D622")), coinStart, Spanned.SPAN_INCLUSIVE_INCLUSIVE, 1.2f), coinStart, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            } else {
                // Not enough coins: the text starts with the coins still needed. Example:
                // videoCoinNeed 100 and video_coin 40 give "还需60视频币可提现", so gainStart is 2 (just
                // after "需") and gainEnd is 4 (at "视"), which spans "60".
                String totalString = UiHelper.appendTwo(UiHelper.newBuilder("还需")
                        .append(amountInfo.videoCoinNeed - userVideoCoin)
                        .append("视频币可提现"), amountInfo.money, "元 去提现>>");

                int moneyStart = UiHelper.indexOfAppended(new StringBuilder(), amountInfo.money, "元", totalString);
                int moneyEnd = UiHelper.appendAndMeasure(new StringBuilder(), amountInfo.money, "元", moneyStart);
                int gainStart = totalString.indexOf("需") + 1;
                int gainEnd = totalString.indexOf("视");
                int coinStart = totalString.indexOf("去");

                spannableString = new SpannableString(totalString);
                spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#95D622")), moneyStart, moneyEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                spannableString.setSpan(UiHelper.applyUnderlineSpan(spannableString, new ForegroundColorSpan(Color.parseColor("#FC483C")), gainStart, gainEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE), coinStart, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                spannableString.setSpan(UiHelper.applyRelativeSizeSpan(spannableString,
                        new ForegroundColorSpan(Color.parseColor("#95D622")), coinStart, Spanned.SPAN_INCLUSIVE_INCLUSIVE, 1.2f), coinStart, spannableString.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            }
        }
        withdrawTipsText.setText(spannableString);
        withdrawTipsText.setOnClickListener(this);
        adContainer = (LinearLayout) view.findViewById(R.id.ll_ad_container);
        blinkView = (ImageView) view.findViewById(R.id.blink);
        blinkView.setImageResource(R.drawable.blink_animation);
        blinkDrawable = (AnimationDrawable) blinkView.getDrawable();
        RelativeLayout relativeLayout = view.findViewById(R.id.rl_ad_layout);
        awardView = view.findViewById(R.id.award);
        receiveText = (TextView) view.findViewById(R.id.btn_receive);
        awardView.setOnClickListener(this);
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
    public void onClick(View v) {
        if (v.getId() == R.id.award) {
            // Only closes the dialog; while the countdown runs, the button is disabled, so this
            // branch cannot fire.
            dismiss();
        } else if (v.getId() == R.id.withdraw_tips) {
            // The dialog is dismissed first and the optional callback runs after, so whatever the
            // callback opens comes after this dialog starts closing.
            dismiss();
            if (callback != null) {
                callback.onWithdraw();
            }
        }
    }

    @Override
    public void onDismissed() {
        // Removing pending what==1 messages stops the countdown from updating the views of a
        // dismissed dialog.
        super.onDismissed();
        instance = null;
        handler.removeMessages(1);
    }

    @Override
    public void onShow() {
        super.onShow();
        int adConfig = AdSlotConfig.getAdConfig(mContext, "native_cutdown");
        // A negative config value leaves countdown unchanged; a value of 0 makes the button usable
        // at once.
        if (adConfig >= 0) {
            countdown = adConfig;
        }
        if (countdown > 0) {
            awardView.setEnabled(false);
            awardView.setBackgroundResource(R.drawable.btn_disable);
            handler.sendEmptyMessage(1);
        }
        // The interstitial loads on every show, unlike the random chance used in
        // LuckyRewardDialog.
        LYLoadAdsUtils.getInstance().loadInterstitialAd(mContext);
    }

    public void setVideoCoinText(int videoCoinText) {
        // Zero or negative amounts leave whatever text the layout already holds.
        if (videoCoinText > 0) {
            this.videoCoinText.setText("获得" + videoCoinText + "视频币");
        }
    }

    public static void showDialog(Context context, int videoCoinText, boolean isRewardSuccess, WithdrawCallback withdrawCallback) {
        // Any earlier dialog is dismissed before the new one takes the static slot.
        if (instance != null) instance.dismiss();
        instance = new VideoCoinAwardDialog(context);
        // These setters use views that customPanel assigns, so those views must already exist
        // before show.
        instance.setVideoCoinText(videoCoinText);
        instance.callback = withdrawCallback;
        instance.setTipsVisible(isRewardSuccess);
        instance.show();
    }

    public interface WithdrawCallback {
        void onWithdraw();
    }
}
