package miveren.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.model.LYUserInfo;
import com.jalbero.tasks.utils.LYToastUtils;

/**
 * 每日签到: the days signed in a row (of a week) and today's sign state; until today is signed
 * the button pulses and opens the sign-in dialog.
 */
public class CheckInTaskView extends ProgressTaskView {
    public ObjectAnimator pulseAnim;

    public CheckInTaskView(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        super.initView();
        progressBar.setMax(7);
        pulseAnim = pulse(800);
        pulseAnim.setRepeatCount(ValueAnimator.INFINITE);
    }

    @Override
    public void onAction() {
        if (LYGameTaskManager.getInstance().getUserInfo().signStatus == 1) {
            LYToastUtils.show(mContext, "今日已签到");
        } else {
            release();
            LYGameTaskManager.getInstance().showDailySignDialog(mContext);
        }
    }

    @Override
    public boolean isShow() {
        return true;
    }

    @Override
    public void updateView() {
        super.updateView();
        LYUserInfo userInfo = LYGameTaskManager.getInstance().getUserInfo();
        boolean signed = userInfo.signStatus == 1;
        int days = Math.min(userInfo.signDay, 7);
        needView.setText((signed ? "今日已签到，" : "今日未签到，") + "已连续签到" + userInfo.signDay + "天");
        progressBar.setProgress(days);
        progressTextView.setText(mContext.getResources().getString(R.string.progressBar_progress, days * 100 / 7));
        progressValueView.setText(days + "/7");
        isShowGuide = !signed;
        if (signed) {
            release();
        }
        actionView.setBackgroundResource(signed ? bg_end : bg_go);
    }

    public void refreshView() {
        updateView();
    }

    @Override
    public void showGuideView() {
        if (isShowGuide && !pulseAnim.isStarted()) {
            pulseAnim.start();
        }
    }

    /**
     * Stops the guide pulse.
     */
    public void release() {
        pulseAnim.cancel();
    }

    @Override
    public void destroy() {
        release();
    }
}
