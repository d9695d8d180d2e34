package miveren.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.model.LYUserInfo;
import com.jalbero.tasks.utils.LYToastUtils;

import miveren.log.UiHelper;

/**
 * 每日签到: the days signed in a row (of a week) and today's sign state; until today is signed
 * the button pulses and opens the sign-in dialog.
 */
public class CheckInTaskView extends TaskView {
    public TextView titleView, rewardView, actionView, needView, progressTextView, progressValueView;
    public ProgressBar progressBar;
    public ObjectAnimator pulseAnim;

    public CheckInTaskView(Context context) {
        super(context);
        TAG = CheckInTaskView.class.getSimpleName();
    }

    @Override
    public int getLayoutId() {
        return viewType == 1 ? R.layout.ly_main_task_vip_withdrawals_layout_new : R.layout.ly_main_task_vip_withdrawals_layout;
    }

    @Override
    public void initView() {
        view = layoutInflater.inflate(getLayoutId(), null);
        titleView = view.findViewById(R.id.tv_title);
        rewardView = view.findViewById(R.id.tv_reward);
        actionView = view.findViewById(R.id.tv_action);
        needView = view.findViewById(R.id.need_video_coin);
        progressTextView = view.findViewById(R.id.progress_text);
        progressValueView = view.findViewById(R.id.tv_progressbar_value);
        progressBar = view.findViewById(R.id.progressBar);
        progressBar.setMax(7);
        pulseAnim = ObjectAnimator.ofPropertyValuesHolder(actionView,
                PropertyValuesHolder.ofFloat("scaleX", 1f, 1.1f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 1f, 1.1f, 1f)).setDuration(800);
        pulseAnim.setRepeatCount(ValueAnimator.INFINITE);
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (LYGameTaskManager.getInstance().getUserInfo().signStatus == 1) {
                    LYToastUtils.show(mContext, "今日已签到");
                } else {
                    release();
                    LYGameTaskManager.getInstance().showDailySignDialog(mContext);
                }
            }
        });
    }

    @Override
    public boolean isShow() {
        return true;
    }

    @Override
    public void updateView() {
        if (mainTaskItem != null) {
            titleView.setText(mainTaskItem.title);
            UiHelper.setTextAppended(new StringBuilder(), mainTaskItem.reward, "元", rewardView);
        }
        LYUserInfo userInfo = LYGameTaskManager.getInstance().getUserInfo();
        boolean signed = userInfo.signStatus == 1;
        int days = Math.min(userInfo.signDay, 7);
        needView.setText((signed ? "今日已签到，" : "今日未签到，") + "已连续签到" + userInfo.signDay + "天");
        progressBar.setProgress(days);
        progressTextView.setText(mContext.getResources().getString(R.string.progressBar_progress, days * 100 / 7));
        progressValueView.setText(days + "/7");
        isShowGuide = !signed;
        actionView.setBackgroundResource(signed ? bg_end : bg_go);
    }

    public void refreshView() {
        updateView();
    }

    @Override
    public View getShowAnimView() {
        return isShowGuide ? actionView : null;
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
