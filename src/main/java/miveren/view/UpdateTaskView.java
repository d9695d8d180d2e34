/*
 * Shows the download-and-try app task card and drives it through a status value on the item's
 * update-task info. Taps on the action button act on that status. Status 0 only shows a wait
 * toast. Status 2 with an existing file installs it. Status 1 with the package installed opens the
 * app and marks it 3 five seconds later. Status 3 reopens the app. Any other case reports a click
 * and starts a download, which sets status 0. refreshStatus maps each status to text and button
 * style, a chronometer counts down to the next midnight by web time, and a hand animation points
 * at the button while a guide is due.
 */
package miveren.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalbero.base.utils.LYDateUtils;
import com.jalbero.base.utils.LYDeviceUtils;
import com.jalbero.base.utils.LYImageLoader;
import com.jalbero.base.utils.LYPackageUtils;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.impl.OnSucceedListener;
import com.jalbero.tasks.model.LYUpdateTaskInfo;
import com.jalbero.tasks.utils.LYEventCommit;
import com.jalbero.tasks.utils.LYToastUtils;

import java.io.File;
import java.util.Calendar;

import miveren.download.Downloader;
import miveren.log.UiHelper;
import miveren.task.WakeUpUtils;

public class UpdateTaskView extends TaskView {
    public TextView titleText, rewardText, nameText, descText, actionText;
    public ImageView iconView, handView;
    public Chronometer countdown;

    /**
     * 下载更新类型
     *
     * @param context
     * @param type    界面风格
     */
    public UpdateTaskView(Context context, int type) {
        super(context, type);
        TAG = UpdateTaskView.class.getSimpleName();
    }

    /**
     * 下载更新类型
     *
     * @param context
     */
    public UpdateTaskView(Context context) {
        super(context);
        TAG = UpdateTaskView.class.getSimpleName();
    }

    @Override
    public boolean isShow() {
        // Precondition: mainTaskItem must be non-null.
        return (mainTaskItem.lyUpdateTaskInfo != null);
    }

    public void install(String packageName) {
        // Installs of other packages are ignored; a match moves the task to status 1 and asks the
        // host to update its guide animation.
        if (packageName.equals(mainTaskItem.lyUpdateTaskInfo.package_name)) {
            mainTaskItem.lyUpdateTaskInfo.status = 1;
            refreshStatus();
            if (this.onCallback != null)
                this.onCallback.updateGuideAnim();
        }
    }

    public final void refreshStatus() {
        int finalStatus = mainTaskItem.lyUpdateTaskInfo.status;
        // Statuses outside -1 to 3 leave the previous text and styles in place.
        if (finalStatus == -1) {
            descText.setText("");
            actionText.setText("");
            actionText.setTextColor(mContext.getResources().getColor(R.color.white));
            actionText.setBackgroundResource(btn_go_bg);
        } else if (finalStatus == 1) {
            descText.setText("打开并试玩10秒钟");
            actionText.setText("");
            actionText.setTextColor(mContext.getResources().getColor(R.color.default_text));
            actionText.setBackgroundResource(btn_receive_bg);
        } else if (finalStatus == 2) {
            descText.setText("");
            actionText.setText("");
            actionText.setTextColor(mContext.getResources().getColor(R.color.white));
            actionText.setBackgroundResource(btn_go_bg);
        } else if (finalStatus == 0) {
            descText.setText("");
            // Status 0 shows the raw download progress number.
            actionText.setText(mainTaskItem.lyUpdateTaskInfo.downloadProgress + "");
            actionText.setTextColor(mContext.getResources().getColor(R.color.white));
            actionText.setBackgroundResource(btn_go_bg);
        } else if (finalStatus == 3) {
            descText.setText("");
            actionText.setText("");
            actionText.setTextColor(mContext.getResources().getColor(R.color.white));
            // The finished state uses the finished icon as the button background instead of a
            // style drawable.
            actionText.setBackgroundResource(R.drawable.ic_task_finished);
        }
    }

    @Override
    public void destroy() {
        // Stops the hand animation and the midnight countdown so that neither keeps running after
        // the card is gone.
        stopHandAnim();
        if (countdown != null)
            countdown.stop();
    }

    @Override
    public int getLayoutId() {
        int resId = R.layout.ly_main_task_update_cpd_layout;
        if (viewType == 0)
            resId = R.layout.ly_main_task_update_cpd_layout;
        else if (viewType == 1)
            resId = R.layout.ly_main_task_update_cpd_layout_new;

        return resId;
    }

    @Override
    public void initView() {
        // Same style choice as getLayoutId; keep the two in step.
        int resId = R.layout.ly_main_task_update_cpd_layout;
        if (viewType == 0)
            resId = R.layout.ly_main_task_update_cpd_layout;
        else if (viewType == 1)
            resId = R.layout.ly_main_task_update_cpd_layout_new;

        view = layoutInflater.inflate(resId, null);
        titleText = view.findViewById(R.id.tv_title);
        rewardText = view.findViewById(R.id.tv_reward);
        iconView = view.findViewById(R.id.iv_task_icon);
        nameText = view.findViewById(R.id.tv_task_name);
        descText = view.findViewById(R.id.tv_task_desc);
        actionText = view.findViewById(R.id.tv_action);
        actionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every action first requires a bound WeChat openid.
                if (TextUtils.isEmpty(LYGameTaskManager.getInstance().getUserInfo().openid))
                    LYGameTaskManager.getInstance().showBindingWeChat(mContext);
                else {

                    LYUpdateTaskInfo lyUpdateTaskInfo = mainTaskItem.lyUpdateTaskInfo;
                    int status = lyUpdateTaskInfo.status;
                    if (status == 0) {
                        LYToastUtils.show(mContext,"下载中，请稍候");
                    } else if (status == 3) {
                        LYPackageUtils.openApp(mContext, lyUpdateTaskInfo.package_name);
                    } else if (status == 1 && LYPackageUtils.isInstall(mContext, lyUpdateTaskInfo.package_name)) {
                        stopHandAnim();
                        LYPackageUtils.openApp(mContext, mainTaskItem.lyUpdateTaskInfo.package_name);
                        // The install tracking report and the event are sent only while
                        // installReport is false.
                        if (!lyUpdateTaskInfo.installReport) {
                            WakeUpUtils.reportTrackingUrls(mContext, lyUpdateTaskInfo, 1003, null);
                            LYEventCommit.commitEvent(mContext, LYEventCommit.event_main_task, "");
                        }
                        // The Handler is bound to the looper of the clicking thread, so the
                        // completion runs there after 5000 ms: status becomes 3, the pay dialog
                        // shows the reward, and the host is told.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mainTaskItem.lyUpdateTaskInfo.status = 3;
                                refreshStatus();
                                LYGameTaskManager.getInstance().showPayDialog(mContext, mainTaskItem.reward, "");
                                if (onCallback != null)
                                    onCallback.withdrawalsSucceed();
                            }
                        }, 5000);
                    } else if (lyUpdateTaskInfo.status == 2 && new File(lyUpdateTaskInfo.path).exists()) {
                        LYPackageUtils.installApp(mContext, mainTaskItem.lyUpdateTaskInfo.path);
                    } else {
                        stopHandAnim();
                        // While clickReport is false, the download waits for the click report to
                        // succeed; otherwise it starts at once.
                        if (!lyUpdateTaskInfo.clickReport) {
                            WakeUpUtils.reportTrackingUrls(mContext, lyUpdateTaskInfo, 1001, new OnSucceedListener() {
                                @Override
                                public void onSucceed() {
                                    LYGameTaskManager.getInstance().reportAdEvent("limobi", "", 2);
                                    startDownload(UpdateTaskView.this);
                                }

                                @Override
                                public void onError(String msg) {
                                    // On failure no download starts; the toast shows and the error
                                    // counter is incremented.
                                    LYToastUtils.show(mContext,"");
                                    WakeUpUtils.incrementHbErrorCount(mContext);
                                }
                            });
                        } else
                            startDownload(UpdateTaskView.this);
                    }
                }
            }
        });

        countdown = view.findViewById(R.id.chronometer);
        countdown.setOnChronometerTickListener(new Chronometer.OnChronometerTickListener() {
            @Override
            public void onChronometerTick(Chronometer chronometer) {
                // Adds a day to web time, then zeroes the clock fields to get the next midnight in
                // the device time zone. At 22:30:00 that gives 5400 seconds, which replaces the
                // chronometer's own elapsed text on each tick.
                long systemTime = LYGameTaskManager.getWebTime();
                Calendar mTodayCalendar = Calendar.getInstance();
                mTodayCalendar.setTimeInMillis(systemTime + 24 * 60 * 60 * 1000);
                mTodayCalendar.set(Calendar.HOUR_OF_DAY, 0);
                mTodayCalendar.set(Calendar.MINUTE, 0);
                mTodayCalendar.set(Calendar.MILLISECOND, 0);
                mTodayCalendar.set(Calendar.SECOND, 0);
                chronometer.setText(LYDateUtils.parseSecond((mTodayCalendar.getTimeInMillis() - systemTime) / 1000));
            }
        });

        handView = view.findViewById(R.id.iv_hand);
        // The hand's background must be an AnimationDrawable or this cast throws.
        handAnim = (AnimationDrawable) handView.getBackground();
    }

    @Override
    public void updateView() {
        // The guide flag is recomputed on each refresh and is true only for status -1.
        isShowGuide = false;
        if (mainTaskItem != null) {
            titleText.setText(mainTaskItem.title);

            UiHelper.setTextAppended(new StringBuilder(), mainTaskItem.reward, "", rewardText);

            if (mainTaskItem.lyUpdateTaskInfo != null) {
                LYImageLoader.with(mContext).load(mainTaskItem.lyUpdateTaskInfo.icon).setRoundedCorners(LYDeviceUtils.dip2px(mContext, 4)).into(iconView);
                nameText.setText(mainTaskItem.lyUpdateTaskInfo.app_name);

                // The show tracking report is sent only while showReport is false.
                if (!mainTaskItem.lyUpdateTaskInfo.showReport) {
                    WakeUpUtils.reportTrackingUrls(mContext, mainTaskItem.lyUpdateTaskInfo, 1000, null);
                    LYGameTaskManager.getInstance().reportAdEvent("limobi", "", 1);
                }

                if (mainTaskItem != null && mainTaskItem.lyUpdateTaskInfo.status == -1)
                    isShowGuide = true;
                refreshStatus();
            }
        }

        if (isShow()) {
            // Stopping then starting restarts the ticking so the countdown text refreshes.
            countdown.stop();
            countdown.start();
        }
    }

    /**
     * Assigned in initView, which runs during the superclass constructor; this field must keep no
     * initializer, or that value would be overwritten.
     */
    public AnimationDrawable handAnim;

    @Override
    public View getShowAnimView() {
        // Statuses -1 and 1 both point the guide at the action button; other statuses show no
        // guide.
        if (mainTaskItem != null && mainTaskItem.lyUpdateTaskInfo.status == -1)
            return actionText;
        else if (mainTaskItem != null && mainTaskItem.lyUpdateTaskInfo.status == 1)
            return actionText;
        else
            return null;
    }

    @Override
    public void showGuideView() {
        super.showGuideView();
        // Clears any earlier animation before deciding whether to show it again.
        stopHandAnim();
        if (isShowGuide) {
            View getShowAnimView = getShowAnimView();
            if (getShowAnimView != null) {
                // getTop and getLeft are relative to the parent and are 0 before layout, so this
                // is meant to run after the card is laid out.
                int top = getShowAnimView.getTop(), left = getShowAnimView.getLeft();
                if (getShowAnimView == actionText) {
                    // The hand's parent must be a FrameLayout for this cast; the hand is placed 45
                    // dp right of and 50 dp below the button's top-left corner.
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) handView.getLayoutParams();
                    layoutParams.leftMargin = left + LYDeviceUtils.dip2px(mContext, 45);
                    layoutParams.topMargin = top + LYDeviceUtils.dip2px(mContext, 50);
                    handView.setLayoutParams(layoutParams);
                    handView.setVisibility(View.VISIBLE);
                    handAnim.start();
                }
            }
        }
    }

    public final void stopHandAnim() {
        // The null checks let destroy and the click paths call this even if the views were not
        // found.
        if (handView != null && handAnim != null) {
            handAnim.stop();
            handView.setVisibility(View.INVISIBLE);
        }
    }

    public static void startDownload(UpdateTaskView updateTaskView) {
        Downloader downloader = new Downloader(updateTaskView.mContext);
        // The download listener is given this view.
        downloader.listener = new UpdateDownloadCallback(updateTaskView);
        downloader.url = updateTaskView.mainTaskItem.lyUpdateTaskInfo.download_url;
        try {
            downloader.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set after the try, so status becomes 0 even when start throws.
        updateTaskView.mainTaskItem.lyUpdateTaskInfo.status = 0;
    }
}
