/*
 * Shows a progress bar and action button for the speech-voice ad task, taking count and max from
 * the task manager's task-info map entry keyed 54. The button loads an ad while that count is
 * below max and otherwise shows a daily-limit toast. update() refreshes the bar from the same
 * entry.
 */
package miveren.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalbero.base.utils.LYLog;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.ads.SpeechVoiceAdUtils;
import com.jalbero.tasks.impl.OnTaskCountUpdateCallBack;
import com.jalbero.tasks.model.LYGameAmountInfo;
import com.jalbero.tasks.model.LYTaskInfo;
import com.jalbero.tasks.utils.LYToastUtils;

public class SpeechVoiceTaskView extends TaskView implements OnTaskCountUpdateCallBack {
    public ProgressBar progressBar;
    public TextView valueText, actionText;

    public SpeechVoiceTaskView(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ly_view_speed_voice;
    }

    @Override
    public void initView() {
        // The layout is fixed; this view has no style-dependent layout.
        view = LayoutInflater.from(mContext).inflate(R.layout.ly_view_speed_voice, null);
        progressBar = view.findViewById(R.id.progressBar);
        valueText = view.findViewById(R.id.tv_progressbar_value);
        actionText = view.findViewById(R.id.tv_action);

        actionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LYTaskInfo autoAdvertInfo = LYGameTaskManager.getInstance().getTaskInfoMaps().get(54);
                // A missing entry is treated the same as a used-up quota.
                if (autoAdvertInfo == null || autoAdvertInfo.count >= autoAdvertInfo.max)
                    LYToastUtils.show(mContext,"今日任务次数达到上限");
                else
                    SpeechVoiceAdUtils.loadAd(mContext, 0);
            }
        });

        // Fills the bar once at creation; later refreshes come through update().
        update();
    }

    @Override
    public boolean isShow() {
        // Hidden when there is no amount info, and when videoCoinNeed is under 12 unless logging
        // is enabled; otherwise shown only while the ad utility reports tasks remaining.
        LYGameAmountInfo infoBean = LYGameTaskManager.getInstance().getDefaultGameAmountInfo();
        if (infoBean == null)
            return false;
        else if (infoBean.videoCoinNeed < 12 && !LYLog.EnableLog)
            return false;
        else return SpeechVoiceAdUtils.isTaskRemaining();
    }

    @Override
    public void updateView() {

    }

    @Override
    public void install(String packageName) {
    }

    @Override
    public void update() {
        LYTaskInfo autoAdvertInfo = LYGameTaskManager.getInstance().getTaskInfoMaps().get(54);
        // Leaves the bar unchanged when the entry is absent.
        if (autoAdvertInfo == null)
            return;

        progressBar.setProgress(autoAdvertInfo.count);
        progressBar.setMax(autoAdvertInfo.max);
        valueText.setText(String.format("", autoAdvertInfo.count, autoAdvertInfo.max));
    }

    @Override
    public void destroy() {
    }
}
