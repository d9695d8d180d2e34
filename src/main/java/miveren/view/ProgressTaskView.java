package miveren.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalbero.tasks.R;

import miveren.log.UiHelper;

/**
 * A main task row with a progress bar (ly_main_task_vip_withdrawals_layout): the task's title and
 * reward, what is still needed, the progress and an action button (onAction).
 */
public abstract class ProgressTaskView extends TaskView {
    public TextView titleView, rewardView, actionView, needView, progressTextView, progressValueView;
    public ProgressBar progressBar;

    public ProgressTaskView(Context context, int type) {
        super(context, type);
    }

    public ProgressTaskView(Context context) {
        super(context);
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
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAction();
            }
        });
    }

    /**
     * The action button was tapped.
     */
    public abstract void onAction();

    /**
     * The action button's guide: one pulse of the given length.
     */
    public final ObjectAnimator pulse(long duration) {
        return ObjectAnimator.ofPropertyValuesHolder(actionView,
                PropertyValuesHolder.ofFloat("scaleX", 1f, 1.1f, 1f),
                PropertyValuesHolder.ofFloat("scaleY", 1f, 1.1f, 1f)).setDuration(duration);
    }

    /**
     * Shows the task's title and reward; the rows show their progress after it.
     */
    @Override
    public void updateView() {
        if (mainTaskItem != null) {
            titleView.setText(mainTaskItem.title);
            UiHelper.setTextAppended(new StringBuilder(), mainTaskItem.reward, "元", rewardView);
        }
    }

    /**
     * Shows have of the need of unit for a withdrawal; answers whether it is reached.
     */
    public final boolean showNeed(int have, int need, String unit) {
        boolean enough = have >= need;
        int progress = need > 0 ? Math.min(100, have * 100 / need) : 100;
        needView.setText(enough ? unit + "已满足提现" : "还需" + (need - have) + unit);
        progressBar.setProgress(progress);
        progressTextView.setText(mContext.getResources().getString(R.string.progressBar_progress, progress));
        progressValueView.setText(Math.min(have, need) + "/" + need);
        return enough;
    }

    @Override
    public View getShowAnimView() {
        return isShowGuide ? actionView : null;
    }
}
