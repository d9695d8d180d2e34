package miveren.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.model.LYGameAmountInfo;
import com.jalbero.tasks.model.LYUserInfo;
import com.jalbero.tasks.utils.LYToastUtils;

import miveren.log.UiHelper;

/**
 * 首次提现: the coins gathered towards the first normal withdrawal tier; shown until the user
 * has withdrawn once. While the tier can be withdrawn, the button pulses as the guide.
 */
public class TaskItemView extends TaskView {
    public TextView titleView, rewardView, actionView, needView, progressTextView, progressValueView;
    public ProgressBar progressBar;
    public LYGameAmountInfo amountInfo;
    public boolean canWithdraw;
    public ObjectAnimator pulseAnim;
    /** Message 0 plays one pulse of the guide and queues the next. */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0 && pulseAnim != null) {
                pulseAnim.start();
                sendEmptyMessageDelayed(0, 1500);
            }
        }
    };

    public TaskItemView(Context context, int type) {
        super(context, type);
        TAG = TaskItemView.class.getSimpleName();
    }

    public TaskItemView(Context context) {
        super(context);
        TAG = TaskItemView.class.getSimpleName();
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
        pulseAnim = ObjectAnimator.ofPropertyValuesHolder(actionView,
                PropertyValuesHolder.ofFloat("scaleX", 1f, 1.1f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 1f, 1.1f, 1f)).setDuration(600);
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(LYGameTaskManager.getInstance().getUserInfo().openid)) {
                    LYGameTaskManager.getInstance().showBindingWeChat(mContext);
                } else if (canWithdraw) {
                    stopAnim();
                    LYGameTaskManager.getInstance().showWithdraw(mContext, null);
                } else {
                    LYGameTaskManager.getInstance().showAchievement(mContext, 2);
                    LYToastUtils.show(mContext, "红包券不足，完成日常任务可获得大量红包券~");
                }
            }
        });
    }

    @Override
    public boolean isShow() {
        return LYGameTaskManager.getInstance().getUserInfo().withdrawals_count == 0;
    }

    @Override
    public void updateView() {
        if (mainTaskItem != null) {
            titleView.setText(mainTaskItem.title);
            UiHelper.setTextAppended(new StringBuilder(), mainTaskItem.reward, "元", rewardView);
        }
        LYUserInfo userInfo = LYGameTaskManager.getInstance().getUserInfo();
        amountInfo = LYGameTaskManager.getInstance().getNormalGameAmountInfo();
        canWithdraw = amountInfo != null && userInfo.coin >= amountInfo.coin;
        if (amountInfo != null) {
            int need = amountInfo.coin;
            int progress = need > 0 ? Math.min(100, userInfo.coin * 100 / need) : 100;
            needView.setText(canWithdraw ? "红包券已满足提现" : "还需" + (need - userInfo.coin) + "红包券");
            progressBar.setProgress(progress);
            progressTextView.setText(mContext.getResources().getString(R.string.progressBar_progress, progress));
            progressValueView.setText(Math.min(userInfo.coin, need) + "/" + need);
        }
        isShowGuide = canWithdraw;
        actionView.setBackgroundResource(canWithdraw ? bg_receive : bg_go);
    }

    @Override
    public View getShowAnimView() {
        return isShowGuide ? actionView : null;
    }

    @Override
    public void showGuideView() {
        stopAnim();
        if (isShowGuide) {
            handler.sendEmptyMessage(0);
        }
    }

    public final void stopAnim() {
        handler.removeMessages(0);
        pulseAnim.cancel();
    }

    @Override
    public void destroy() {
        stopAnim();
    }
}
