/*
 * Shows a non-cancelable, centered reward dialog after a level. Its "next" button unlocks after a
 * three-step countdown, and it can show up to one reward-video button that closes the dialog once
 * its video succeeds. showNextLevel is the entry point: it closes any dialog held in the static
 * current slot, builds a new one, attaches the listener and fills in the coin text before showing
 * it. customPanel binds the views, and countdownHandler ticks once a second on the main looper to
 * unlock next. The click paths close through dismiss, which fires the listener, stops the tag
 * animation and clears current.
 */
package miveren.dialog;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.dialog.LYBaseDialog;
import com.jalbero.tasks.impl.OnSucceedListener;
import com.jalbero.tasks.model.LYTaskCount;
import com.jalbero.tasks.task.AidomRewardVideoUtils;
import com.jalbero.tasks.task.LYTaskUtils;
import com.jalbero.tasks.utils.LYLoadAdsUtils;
import com.jalbero.tasks.utils.LYToastUtils;

import miveren.log.UiHelper;

public class NextLevelDialog extends LYBaseDialog implements View.OnClickListener{
    /**
     * Bound to the main looper, so the countdown label updates run on the UI thread even though
     * the first tick is sent from the constructor.
     */
    public mHandler countdownHandler = new mHandler();
    /**
     * Seconds left before next unlocks; the handler decrements it once per tick until it reaches
     * 0.
     */
    public int countdown = 3;
    public OnSucceedListener succeedListener;
    public TextView next;
    public TextView coin;
    public TextView coin_moeny;
    public Context context;
    public LinearLayout ll_ad_container;
    public ImageView blink;
    public AnimationDrawable animationDrawable;
    public RelativeLayout super_double;
    public ObjectAnimator tag;
    public ImageView general_double;
    /**
     * Holds the dialog now on screen so showNextLevel can keep only one open; dismiss resets it to
     * null.
     */
    public static NextLevelDialog current;

    public NextLevelDialog(Context context) {
        super(context, android.R.style.Theme_Light_NoTitleBar, Gravity.CENTER, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1, false, R.color.translucent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            UiHelper.setWindowFlags(window, 67108864, 1280, Integer.MIN_VALUE);
            window.setStatusBarColor(this.mContext.getResources().getColor(R.color.transparent));
            // The lookup is null-checked because root_layout may not be present in this dialog's
            // view tree.
            View rootLayout = this.findViewById(R.id.root_layout);
            if (rootLayout != null) {
                rootLayout.setFitsSystemWindows(false);
            }
        }
        // Together with the two calls below, this stops back presses and outside touches from
        // closing the dialog, so it ends only through its own buttons.
        setCancelableOnTouchMenuOutside(false);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        this.context = context;
        // Sends the first tick at once, which shows the "(3)" label; later ticks follow at
        // one-second intervals.
        countdownHandler.sendMessage(Message.obtain());
    }

    /**
     * Updates the coin text only while task 44 is missing or its count is below max. For example,
     * count 2 of max 3 updates the text, and count 3 of 3 leaves the laid-out text. A non-numeric
     * amount makes Integer.parseInt throw NumberFormatException.
     */
    public void setCoinAmount(String amount) {
        LYTaskCount taskCount = LYGameTaskManager.getInstance().getTaskCount(44);
        if (taskCount == null || taskCount.count < taskCount.max) {
            coin.setText(amount);
            coin_moeny.setText(UiHelper.newBuilder("领取后可获得约")
                    .append(LYTaskUtils.coinChangeYuan(Integer.parseInt(amount)))
                    .append("元")
                    .toString());
        }
    }

    @Override
    public View customPanel() {
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.ly_dialog_next_level, null);
        next = (TextView) contentView.findViewById(R.id.next);
        // setOnClickListener makes a view clickable, so setClickable(false) has to come after it
        // to keep next locked until the countdown ends.
        next.setOnClickListener(this);
        next.setClickable(false);
        ll_ad_container = (LinearLayout) contentView.findViewById(R.id.ll_ad_container);

        blink = (ImageView) contentView.findViewById(R.id.blink);
        blink.setImageResource(R.drawable.blink_animation);
        animationDrawable = (AnimationDrawable) blink.getDrawable();

        // Loads a native ad into ll_ad_container; when the ad closes, blink is made fully opaque
        // and its frame animation starts.
        LYLoadAdsUtils.getInstance()
                .setListener(new LYLoadAdsUtils.NativeAdListener() {
                    @Override
                    public void onClose() {
                        blink.setAlpha(255);
                        animationDrawable.start();
                    }

                    @Override
                    public void onFail() {

                    }

                    @Override
                    public void onVideoComplete() {

                    }
                })
                .loadNativeAd(mContext, ll_ad_container);

        super_double = (RelativeLayout) contentView.findViewById(R.id.super_double);
        super_double.setOnClickListener(this);
        general_double = (ImageView) contentView.findViewById(R.id.general_double);
        general_double.setOnClickListener(this);
        coin = (TextView) contentView.findViewById(R.id.coin);
        coin_moeny = (TextView) contentView.findViewById(R.id.coin_moeny);

        // Task 46 is checked first, and task 45 gets a chance only when 46 is missing or used up,
        // so this code makes at most one double button visible.
        LYTaskCount task = LYGameTaskManager.getInstance().getTaskCount(46);
        if (task != null && task.count < task.max) {
            super_double.setVisibility(View.VISIBLE);
            // The tag bobs between -10 and 10 on the Y axis forever; it is kept in a field so
            // dismiss can cancel it.
            tag = ObjectAnimator.ofFloat(contentView.findViewById(R.id.tv_tag), "translationY", -10, 10);
            tag.setRepeatCount(ValueAnimator.INFINITE);
            tag.start();
        } else {
            LYTaskCount task1 = LYGameTaskManager.getInstance().getTaskCount(45);
            if (task1 != null && task1.count < task1.max) {
                general_double.setVisibility(View.VISIBLE);
            }
        }

        return contentView;
    }

    @Override
    public void dismiss() {
        // The listener fires on every dismiss: from the next button, after a successful video, or
        // when showNextLevel replaces this dialog.
        super.dismiss();
        if (succeedListener != null) {
            succeedListener.onSucceed();
        }
        if (tag != null) {
            tag.cancel();
        }
        current = null;
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.super_double) {
            // context must be an Activity or the cast throws ClassCastException. A successful
            // task-46 video closes the dialog and so triggers the listener; an error only shows a
            // toast and leaves the dialog open.
            new AidomRewardVideoUtils((Activity)context).loadAndShowRewardVideo(46, true, true, new OnSucceedListener() {
                @Override
                public void onSucceed() {
                    dismiss();
                }

                @Override
                public void onError(String error) {
                    LYToastUtils.show(getContext(), error);
                }
            });
        } else if (vid == R.id.general_double) {
            // Same flow as above for task 45.
            new AidomRewardVideoUtils((Activity)context).loadAndShowRewardVideo(45, true, true, new OnSucceedListener() {
                @Override
                public void onSucceed() {
                    dismiss();
                }

                @Override
                public void onError(String error) {
                    LYToastUtils.show(getContext(), error);
                }
            });
        } else if (vid == R.id.next) {
            dismiss();
        }

    }


    private class mHandler extends Handler {
        mHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            // Trace: countdown 3 shows "(3)下一关" and becomes 2, and the next two ticks show (2) and
            // (1). The fourth tick finds 0 and unlocks next, about three seconds after
            // construction.
            if (countdown <= 0) {
                next.setText("下一关");
                next.setBackgroundResource(R.drawable.btn_nextlevel);
                next.setClickable(true);
            } else {
                next.setText(UiHelper.newBuilder("（")
                        .append(countdown)
                        .append("）下一关")
                        .toString());
                Message m = Message.obtain();
                // The post-decrement lowers countdown for the next tick; each tick re-posts itself
                // until countdown reaches 0.
                m.arg1 = countdown--;
                countdownHandler.sendMessageDelayed(m, 1000);
            }
        }
    }

    public static void showNextLevel(Context context, String amount, OnSucceedListener listener) {
        // The old dialog is dismissed before the new one is stored, because its dismiss sets
        // current to null and would otherwise clear the new dialog.
        if (current != null) {
            current.dismiss();
        }

        current = new NextLevelDialog(context);
        current.succeedListener = listener;
        // The coin text is set before show, so the coin views must already be bound by customPanel
        // at this point.
        current.setCoinAmount(amount);
        current.show();
    }


}
