package miveren.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.model.LYGameAmountInfo;
import com.jalbero.tasks.model.LYUserInfo;

import miveren.log.UiHelper;

/**
 * 每日提现: the video coins gathered towards today's withdrawal tier; short of them, the button
 * opens the video reward page to earn more.
 */
public class ShareTaskView extends TaskView {
    public TextView titleView, rewardView, actionView, needView, progressTextView, progressValueView;
    public ProgressBar progressBar;
    public LYGameAmountInfo amountInfo;
    public boolean canWithdraw;

    public ShareTaskView(Context context, int type) {
        super(context, type);
        TAG = ShareTaskView.class.getSimpleName();
    }

    public ShareTaskView(Context context) {
        super(context);
        TAG = ShareTaskView.class.getSimpleName();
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
                if (TextUtils.isEmpty(LYGameTaskManager.getInstance().getUserInfo().openid)) {
                    LYGameTaskManager.getInstance().showBindingWeChat(mContext);
                } else if (canWithdraw) {
                    LYGameTaskManager.getInstance().showWithdraw(mContext, null);
                } else {
                    LYGameTaskManager.getInstance().showVideoAwardDialog(mContext);
                }
            }
        });
    }

    @Override
    public boolean isShow() {
        return amountInfo != null;
    }

    @Override
    public void updateView() {
        if (mainTaskItem != null) {
            titleView.setText(mainTaskItem.title);
            UiHelper.setTextAppended(new StringBuilder(), mainTaskItem.reward, "元", rewardView);
        }
        LYUserInfo userInfo = LYGameTaskManager.getInstance().getUserInfo();
        amountInfo = LYGameTaskManager.getInstance().getDefaultGameAmountInfo();
        canWithdraw = amountInfo != null && userInfo.video_coin >= amountInfo.videoCoinNeed;
        if (amountInfo != null) {
            int need = amountInfo.videoCoinNeed;
            int progress = need > 0 ? Math.min(100, userInfo.video_coin * 100 / need) : 100;
            needView.setText(canWithdraw ? "视频币已满足提现" : "还需" + (need - userInfo.video_coin) + "视频币");
            progressBar.setProgress(progress);
            progressTextView.setText(mContext.getResources().getString(R.string.progressBar_progress, progress));
            progressValueView.setText(Math.min(userInfo.video_coin, need) + "/" + need);
        }
        actionView.setBackgroundResource(canWithdraw ? bg_receive : bg_go);
    }

    @Override
    public void destroy() {
    }
}
