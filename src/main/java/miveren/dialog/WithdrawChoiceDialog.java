/*
 * Shows a dialog that offers ways to start a video-coin withdrawal. customPanel reads the cached
 * tip state into coinType: 0 shows a single normal_2 button, and any other value shows the normal
 * and super buttons (value 2 also swaps the super button's icon). onShow starts a once-per-second
 * countdown on the normal button's label and a pulse animation on the button in focus. onClick
 * dismisses and then either calls the callback's onStart or opens a reward dialog that receives
 * the callback. onDismissed resets the static current and cancels the animators.
 */
package miveren.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.dialog.LYBaseDialog;
import com.jalbero.tasks.model.LYTaskInfo;
import com.jalbero.tasks.utils.LYEventCommit;
import com.jalbero.tasks.utils.LYToastUtils;
import com.jalbero.tasks.utils.LYUserCacheUtils;

import miveren.callback.Callback;
import miveren.log.UiHelper;

public class WithdrawChoiceDialog extends LYBaseDialog implements View.OnClickListener {
    public View normalLayout;
    public View normalLayout2;
    public View superLayout;
    public LinearLayout superButton;
    public Callback callback;
    /**
     * Holds the cached withdraw tip state read in customPanel; onClick reads it again on the super
     * path.
     */
    public int coinType;
    public TextView descView;
    public TextView tipText;

    public static WithdrawChoiceDialog current;

    public TextView titleText;
    public TextView superText;
    public TextView normalText;
    /**
     * Seconds shown on the normal button; onShow sets it to -1 when the countdown should not run.
     */
    public int countdown = 3;
    public AnimatorSet pulseAnimator;
    public ObjectAnimator scaleXAnimator;
    public ObjectAnimator scaleYAnimator;
    public int needCoin = 0;

    public WithdrawChoiceDialog(Context mContext) {
        super(mContext, android.R.style.Theme_Light_NoTitleBar, Gravity.CENTER,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                1, false, R.color.translucent);

        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            // draw behind a transparent status bar
            UiHelper.setWindowFlags(window,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, 1280,
                    WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(mContext.getResources().getColor(R.color.transparent));
            View root = findViewById(R.id.root_layout);
            if (root != null) {
                root.setFitsSystemWindows(false);
            }
        }
    }

    @Override
    public View customPanel() {
        LayoutInflater flater = LayoutInflater.from(mContext);
        View view = flater.inflate(R.layout.ly_dialog_videocoin_choose_way, null);
        descView = view.findViewById(R.id.tv_desc);
        tipText = view.findViewById(R.id.tv_tip);
        normalLayout = view.findViewById(R.id.ll_normal);
        normalLayout2 = view.findViewById(R.id.ll_normal_2);
        superLayout = view.findViewById(R.id.ll_super);
        view.findViewById(R.id.close).setOnClickListener(this);
        view.findViewById(R.id.normal).setOnClickListener(this);
        view.findViewById(R.id.normal_2).setOnClickListener(this);

        titleText = view.findViewById(R.id.titletle);

        normalText = view.findViewById(R.id.normal_text);
        superText = view.findViewById(R.id.supper_text);

        superButton = view.findViewById(R.id.supper);
        superButton.setOnClickListener(this);
        // The state is read every time customPanel runs, so layout visibility follows the cached
        // value at inflation time.
        coinType = LYUserCacheUtils.getWithdrawTipState();
        if (coinType == 0) {
            normalLayout.setVisibility(View.GONE);
            superLayout.setVisibility(View.GONE);
            normalLayout2.setVisibility(View.VISIBLE);
        } else {
            normalLayout.setVisibility(View.VISIBLE);
            superLayout.setVisibility(View.VISIBLE);
            normalLayout2.setVisibility(View.GONE);
            if (coinType == 1) {
                descView.setText("领取大量视频币");
            } else if (coinType == 2) {
                descView.setText("领取大量视频币");
                // The old drawables are cleared before btn_play_fast is placed at the start
                // position of the super text.
                superText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.btn_play_fast);
                superText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            }
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.close) {
            dismiss();
        } else if (id == R.id.normal) {
            // The handler sets normalText to empty once countdown drops below zero. While the
            // countdown is being written into it, taps on normal are ignored.
            if (!"".equals(normalText.getText().toString().trim())) return;
            LYTaskInfo r = LYGameTaskManager.getInstance().getTaskInfoMaps().get(36);
            // The task must exist and still be under its daily max; for example, count 5 with max
            // 5 falls through to the toast.
            if (r != null && r.max > r.count) {
                dismiss();
                if (callback != null) {
                    callback.onStart();
                }
                LYEventCommit.commitEvent(mContext, LYEventCommit.event_tixian, "");
            } else {
                LYToastUtils.show(mContext, "任务完成，去做更多任务解锁更多提现");
            }
        } else if (id == R.id.normal_2) {
            // normal_2 skips both the countdown check and the task-limit check and starts at once.
            dismiss();
            if (callback != null) {
                callback.onStart();
            }
            LYEventCommit.commitEvent(mContext,LYEventCommit.event_tixian,"");
        } else if (id == R.id.supper) {
            // Dismissing first closes this dialog before the reward dialog opens; that dialog
            // receives the same callback.
            dismiss();
            LYEventCommit.commitEvent(mContext,LYEventCommit.event_tixian,"");
            if (coinType == 1) {
                LYGameTaskManager.getInstance().showRewardDialogWithCallback(mContext, 2, callback);
            } else {
                LYGameTaskManager.getInstance().showRewardDialogWithCallback(mContext, 2, callback);
            }
        }
    }

    /**
     * Each cycle scales the view to 80% and back over 500 ms. scaleX sets its own infinite repeat.
     * scaleY's repeat is not set here; it is passed to UiHelper.createAnimatorSet with
     * ValueAnimator.INFINITE. The animators are kept in fields so onDismissed can cancel them.
     */
    public final void startPulse(View btn) {
        scaleXAnimator = ObjectAnimator.ofFloat(btn, "scaleX", 1.0F, 0.8f, 1.0F);
        scaleXAnimator.setDuration(500);
        scaleXAnimator.setRepeatCount(ObjectAnimator.INFINITE);

        scaleYAnimator = ObjectAnimator.ofFloat(btn, "scaleY", 1f, 0.8f, 1f);
        scaleYAnimator.setDuration(500);

        pulseAnimator = UiHelper.createAnimatorSet(scaleYAnimator, ValueAnimator.INFINITE);
        pulseAnimator.play(scaleXAnimator).with(scaleYAnimator);
        pulseAnimator.start();
    }

    @Override
    public void onDismissed() {
        super.onDismissed();

        // The individual animators are cancelled as well as the set, since each holds its own
        // repeat setting.
        current = null;
        if (scaleXAnimator != null) {
            scaleXAnimator.cancel();
        }
        if (scaleYAnimator != null) {
            scaleYAnimator.cancel();
        }
        if (pulseAnimator != null) {
            pulseAnimator.cancel();
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        // Only sdkModelVersion 2 keeps the countdown. Any other version sets -1, so the first
        // message clears the label and schedules nothing more.
        if (LYGameTaskManager.getInstance().getLySdkParams().sdkModelVersion != 2) {
            countdown = -1;
        }
        // With countdown 3 the label shows 3, 2, 1 and 0, one second apart, and one second later
        // it is cleared, which enables the normal button.
        countdownHandler.sendEmptyMessage(0);
        // The pulse goes on whichever button customPanel left visible: normal_2 when coinType is
        // 0, otherwise the super button.
        if (normalLayout2.getVisibility() == View.VISIBLE) {
            startPulse(normalLayout2);
        } else {
            startPulse(superButton);
        }
    }

    /**
     * Runs on the main looper, so handleMessage can update views directly.
     */
    public Handler countdownHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            TextView _normalBtn = normalText;
            if (countdown < 0) {
                _normalBtn.setText("");
            } else {
                // Post-decrement writes the current value and then lowers it, and each pass
                // schedules the next tick one second later.
                UiHelper.setTextWithIntAndString(UiHelper.newBuilder(""), countdown--, "", _normalBtn);
                countdownHandler.sendEmptyMessageDelayed(0, 1000);
            }
        }
    };
}
