/*
 * Shows a non-cancelable, centered dialog offering a floating or news red packet for one task id.
 * The constructor sets the window flags and cancel rules and stores the task id and success
 * listener, which customPanel then reads. Tapping the image commits that task through the shared
 * task manager; on success the dialog dismisses itself and then notifies the caller's listener.
 * The close icon dismisses without committing.
 */
package miveren.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.dialog.LYBaseDialog;
import com.jalbero.tasks.impl.OnSucceedListener;
import com.jalbero.tasks.model.LYTaskInfo;

import miveren.log.UiHelper;

/**
 * 悬浮红包/资讯红包开启对话框
 */
public class FloatingRedPacketDialog extends LYBaseDialog implements View.OnClickListener {

    public TextView titleView;
    public TextView descView;
    public TextView contentView;

    public OnSucceedListener successListener;
    public int taskId;

    public FloatingRedPacketDialog(Context ctx, int taskId, OnSucceedListener listener) {
        super(ctx, android.R.style.Theme_Light_NoTitleBar, Gravity.CENTER, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1, false, R.color.translucent);
        // setStatusBarColor needs API 21, so the whole status bar setup is skipped on older
        // devices.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            UiHelper.setWindowFlags(window, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN, WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(mContext.getResources().getColor(R.color.transparent));
            // The root layout may be absent, so it is null-checked before fitsSystemWindows is
            // turned off.
            View childAt = findViewById(R.id.root_layout);
            if (childAt != null) {
                childAt.setFitsSystemWindows(false);
            }
        }

        // Back presses and outside taps are all disabled, so the dialog closes only through the
        // close icon or a successful commit.
        setCancelableOnTouchMenuOutside(false);
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        this.taskId = taskId;
        this.successListener = listener;
    }

    @Override
    public View customPanel() {
        //填充视图
        View view = LayoutInflater.from(mContext).inflate(R.layout.ly_dialog_circle3_open, null);

        view.findViewById(R.id.iv_close).setOnClickListener(this);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        descView = (TextView) view.findViewById(R.id.tv_desc);
        contentView = (TextView) view.findViewById(R.id.tv_content);


        // Only ids 9 and 56 get a title here; any other id keeps whatever title the layout has.
        if (taskId == 9) {
            titleView.setText("◆  悬浮红包  ◆");
        } else if (taskId == 56) {
            titleView.setText("◆  资讯红包  ◆");
        }
        contentView.setText(String.format("最高3000%s", mContext.getString(R.string.ly_coin1)));
        descView.setText(String.format("最高100%s", mContext.getString(R.string.ly_coin2)));


        // The bonus line stays visible when the map has no entry for this id; it is hidden only
        // when the task exists and its video_coin_reward is 0.
        LYTaskInfo taskInfo = LYGameTaskManager.getInstance().getTaskInfoMaps().get(taskId);
        if (taskInfo != null && taskInfo.video_coin_reward == 0) {
            descView.setVisibility(View.GONE);
        }

        view.findViewById(R.id.image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mContext is cast to Activity, so this dialog must be built with an Activity
                // context or the tap throws ClassCastException.
                LYGameTaskManager.getInstance().commitTask((Activity) mContext, taskId, true, new OnSucceedListener() {
                    @Override
                    public void onSucceed() {
                        // The dialog dismisses itself before notifying the caller, so the listener
                        // runs with the dialog already closed.
                        dismiss();
                        if (successListener != null) {
                            successListener.onSucceed();
                        }
                    }

                    // Failures are silent: the dialog stays open and the caller's listener is not
                    // called.
                    @Override
                    public void onError(String msg) {

                    }
                });
            }
        });


        return view;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_close) {
            dismiss();
        }
    }
}
