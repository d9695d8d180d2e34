/*
 * Builds and runs the main task page on top of TaskView. initView inflates the layout and binds
 * its views. It then either builds the task cards from the MainTaskInfo cached in
 * LYGameTaskManager or requests that info behind a loading spinner. showMainTaskView tears down
 * the previous cards through destroy() and creates one card per item according to its type,
 * passing this view as each card's callback. Card events and task-count updates come back through
 * updateView, install and withdrawalsSucceed, and destroy() releases the cards, the ad helper and
 * the count-update registration.
 */
package com.jalbero.tasks.maintask;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalbero.base.utils.LYDeviceUtils;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.ads.DownloadAdUtils;
import com.jalbero.tasks.impl.OnMainTaskUpdateCallback;
import com.jalbero.tasks.impl.OnTaskCountUpdateCallBack;
import com.jalbero.tasks.model.MainTaskInfo;

import java.util.ArrayList;
import java.util.List;

import miveren.log.UiHelper;
import miveren.task.WakeUpUtils;
import miveren.view.CheckInTaskView;
import miveren.view.MoneyTaskView;
import miveren.view.ShareTaskView;
import miveren.view.TaskItemView;
import miveren.view.TaskView;
import miveren.view.UpdateTaskView;
import miveren.view.VipWithdrawalView;

public class LYMainTasksView extends TaskView implements TaskView.TaskViewCallback, OnTaskCountUpdateCallBack {

    public ViewGroup ad_container;
    public RelativeLayout ll_task_layout;
    public ProgressBar loading_progressbar;

    public TextView tv_cashed;
    public LinearLayout ll_main_task_container;
    /**
     * Set from the manager's cache in initView or from a successful request; showMainTaskView
     * dereferences it without a null check, so it must be non-null before that method runs.
     */
    public MainTaskInfo mainTaskInfo;
    /**
     * Holds only the cards actually added to the container, in item order; checkAnim scans it, and
     * destroy() sets it to null until the next rebuild.
     */
    public List<TaskView> mainTaskViews;

    /**
     * Each typed field keeps the last card created for its type, so if items repeat a type, the
     * earlier cards stay on screen but only the last one gets updateView, install or destroy
     * handling.
     */
    public TaskItemView firstWithdrawalsView;
    public CheckInTaskView dailySignView;
    public MoneyTaskView moneyTaskView;
    public ShareTaskView dailyWithdrawalsView;
    public VipWithdrawalView vipWithdrawalsView;
    public UpdateTaskView updateCpdTaskView;
    public LinearLayout ll_error_page_layout;
    public DownloadAdUtils downloadAdUtils;

    public LYMainTasksView(Context context) {
        super(context);
    }

    /**
     * Starts the guide animation on the first card in list order that wants a guide and has an
     * animation view, then stops, so only one guide runs at a time; does nothing before the first
     * build or after destroy().
     */
    private void checkAnim() {
        if (mainTaskViews==null){
            return;
        }
        for (int i = 0; i < mainTaskViews.size(); i++) {
            TaskView view = mainTaskViews.get(i);
            if (view.isShowGuide && view.getShowAnimView() != null) {
                view.showGuideView();
                return;
            }
        }

    }

    /**
     * A fresh params object is made for every addView call, with a 10dp bottom margin converted to
     * pixels for the current screen density.
     */
    private LinearLayout.LayoutParams getLayoutParams() {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.bottomMargin = LYDeviceUtils.dip2px(mContext, 10f);
        return lp;
    }

    /**
     * Passing false keeps the current page visible while refreshing (used after a withdrawal); an
     * error still switches to the error page either way, and success stores the info and rebuilds
     * the cards.
     */
    private void loadMainTaskInfo(boolean showLoading) {
        if (showLoading)
            showLoadingPage();

        LYGameTaskManager.getInstance().requestMainTask(mContext, new OnMainTaskUpdateCallback() {
            @Override
            public void onError() {
                showErrorPage();
            }

            @Override
            public void onSucceed(MainTaskInfo info) {
                mainTaskInfo = info;
                showMainTaskView();
            }
        });
    }


    /**
     * One DownloadAdUtils is created lazily and reused, so each later call reloads the ad into the
     * same container.
     */
    private void loadShanHuAd() {
        if (downloadAdUtils == null) {
            downloadAdUtils = new DownloadAdUtils(mContext);
        }

        downloadAdUtils.loadAd(ad_container);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ly_view_main_tasks;
    }

    @Override
    public boolean isShow() {
        return false;
    }

    /**
     * showErrorPage, showLoadingPage and showMainTaskView each leave exactly one of the task
     * layout, error page and spinner visible.
     */
    private void showErrorPage() {
        ll_task_layout.setVisibility(View.GONE);
        ll_error_page_layout.setVisibility(View.VISIBLE);
        loading_progressbar.setVisibility(View.GONE);
    }

    private void showLoadingPage() {
        ll_task_layout.setVisibility(View.GONE);
        ll_error_page_layout.setVisibility(View.GONE);
        loading_progressbar.setVisibility(View.VISIBLE);
    }


    private void showMainTaskView() {
        ll_task_layout.setVisibility(View.VISIBLE);
        ll_error_page_layout.setVisibility(View.GONE);
        loading_progressbar.setVisibility(View.GONE);

        // Old cards are removed from the container before new ones are built from the current
        // info.
        ll_main_task_container.removeAllViews();
        // the rebuild keeps the page's ad and count updates, which destroy() drops when the page goes
        DownloadAdUtils shownAd = downloadAdUtils;
        // Nulling the field first makes destroy() skip closing the ad helper; it is put back right
        // after, so the shown ad survives the rebuild.
        downloadAdUtils = null;
        destroy();
        downloadAdUtils = shownAd;
        // destroy() just unregistered this view, so it must register again or task-count updates
        // stop reaching update().
        LYGameTaskManager.getInstance().addTaskCountUpdateCallBack(this);
        mainTaskViews = new ArrayList<>();

        tv_cashed.setText(UiHelper.appendTwo(new StringBuilder(), mainTaskInfo.total_cash, ""));
        if (mainTaskInfo.items != null && mainTaskInfo.items.size() > 0) {
            for (int i = 0; i < mainTaskInfo.items.size(); i++) {
                MainTaskInfo.MainTaskItem mainTaskItem = mainTaskInfo.items.get(i);
                // Types 1, 2 and 4 are added only when the card's isShow() is true, type 6 only
                // when its amountInfo is set after setMainTaskItem, and any other type, including
                // 3, adds nothing.
                switch (mainTaskItem.type) {
                    case 1:
                        firstWithdrawalsView = new TaskItemView(mContext, 1);
                        firstWithdrawalsView.setMainTaskItem(mainTaskItem);
                        firstWithdrawalsView.setOnCallback(this);
                        if (firstWithdrawalsView.isShow()) {
                            ll_main_task_container.addView(firstWithdrawalsView.getTaskView(), getLayoutParams());
                            mainTaskViews.add(firstWithdrawalsView);
                        }
                        break;
                    case 2:
                        updateCpdTaskView = new UpdateTaskView(mContext, 1);
                        updateCpdTaskView.setMainTaskItem(mainTaskItem);
                        updateCpdTaskView.setOnCallback(this);
                        if (updateCpdTaskView.isShow()) {
                            ll_main_task_container.addView(updateCpdTaskView.getTaskView(), getLayoutParams());
                            mainTaskViews.add(updateCpdTaskView);
                        }
                        break;
                    case 3: // type 3 is not shown in this view
                        break;
                    case 4:
                        dailyWithdrawalsView = new ShareTaskView(mContext, 1);
                        dailyWithdrawalsView.setMainTaskItem(mainTaskItem);
                        dailyWithdrawalsView.setOnCallback(this);
                        if (dailyWithdrawalsView.isShow()) {
                            ll_main_task_container.addView(dailyWithdrawalsView.getTaskView(), getLayoutParams());
                            mainTaskViews.add(dailyWithdrawalsView);
                        }
                        break;
                    // The money card is added whatever its isShow() returns.
                    case 5:
                        moneyTaskView = new MoneyTaskView(mContext, 1);
                        moneyTaskView.setMainTaskItem(mainTaskItem);
                        moneyTaskView.setOnCallback(this);
                        moneyTaskView.isShow();
                        ll_main_task_container.addView(moneyTaskView.getTaskView(), getLayoutParams());
                        mainTaskViews.add(moneyTaskView);
                        break;
                    case 6:
                        vipWithdrawalsView = new VipWithdrawalView(mContext, 1);
                        vipWithdrawalsView.setMainTaskItem(mainTaskItem);
                        vipWithdrawalsView.setOnCallback(this);
                        if (vipWithdrawalsView.amountInfo != null) {
                            ll_main_task_container.addView(vipWithdrawalsView.getTaskView(), getLayoutParams());
                            mainTaskViews.add(vipWithdrawalsView);
                        }
                        break;
                }
            }
        }

        // Runs after every card has been added, so the guide goes to the first eligible card of
        // the new list.
        checkAnim();
    }


    @Override
    public void initView() {
        view = layoutInflater.inflate(getLayoutId(), null);
        ad_container = view.findViewById(R.id.ad_container);
        tv_cashed = view.findViewById(R.id.tv_cashed);
        ll_task_layout = view.findViewById(R.id.ll_task_layout);
        loading_progressbar = view.findViewById(R.id.loading_progressbar);

        ll_error_page_layout = view.findViewById(R.id.ll_error_page_layout);
        // Retry repeats the request with the spinner shown.
        TextView btn_retry = ll_error_page_layout.findViewById(R.id.btn_retry);
        btn_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadMainTaskInfo(true);
            }
        });

        TextView tv_title = view.findViewById(R.id.tv_title);
        if (tv_title != null) {
            long webTime = LYGameTaskManager.getWebTime();
            long createTime = WakeUpUtils.parseDateToMillis(LYGameTaskManager.getInstance().getUserInfo().create_time);
            // 1000 * 60 * 60 * 24 is one day in milliseconds, so this compares server time with
            // the account creation time plus one day.
            if ((webTime > (createTime + 1000 * 60 * 60 * 24))) {
                tv_title.setText("");
            } else {
                tv_title.setText("");
            }
        }


        ll_main_task_container = view.findViewById(R.id.ll_main_task_container);

        mainTaskInfo = LYGameTaskManager.getInstance().getMainTaskInfo();
        // Cached info lets the page build at once; otherwise it waits on the request behind the
        // spinner.
        if (mainTaskInfo != null)
            showMainTaskView();
        else
            loadMainTaskInfo(true);

        LYGameTaskManager.getInstance().addTaskCountUpdateCallBack(this);

        // The ad loads independently of the task data, so it appears even while the task request
        // is pending or has failed.
        loadShanHuAd();
    }


    @Override
    public void updateGuideAnim() {
        checkAnim();
    }

    @Override
    public void updateView() {

        if (firstWithdrawalsView != null)
            firstWithdrawalsView.updateView();

        if (dailySignView != null)
            dailySignView.refreshView();

        if (dailyWithdrawalsView != null)
            dailyWithdrawalsView.updateView();

        if (vipWithdrawalsView != null)
            vipWithdrawalsView.updateView();

        // The money card refreshes only after its dialog was shown, and the flag is cleared first
        // so each dialog causes a single refresh.
        if (moneyTaskView != null && moneyTaskView.dialogShown) {
            moneyTaskView.dialogShown = false;
            moneyTaskView.updateView();
        }
    }

    @Override
    public void update() {
        updateView();
    }


    /**
     * A non-empty path goes only to the update-task card; it is ignored when that card does not
     * exist.
     */
    @Override
    public void install(String path) {
        if (!TextUtils.isEmpty(path) && updateCpdTaskView != null) {
            updateCpdTaskView.install(path);
        }

    }

    @Override
    public void withdrawalsSucceed() {
        // Refreshes the task data without the spinner, then reloads the ad.
        loadMainTaskInfo(false);
        updateAd();
    }

    public void updateAd() {
        loadShanHuAd();
    }


    /**
     * Each step is guarded by a null check, so this can run more than once; showMainTaskView calls
     * it on every rebuild with the ad helper set aside.
     */
    @Override
    public void destroy()
    {

        if (downloadAdUtils != null)
        {
            downloadAdUtils.close();
        }

        if (mainTaskViews != null)
        {
            mainTaskViews.clear();
            mainTaskViews = null;
        }

        if (firstWithdrawalsView != null)
        {
            firstWithdrawalsView.stopAnim();
            // Drops pending messages with what 0 so nothing runs against the dropped card.
            firstWithdrawalsView.handler.removeMessages(0);
            firstWithdrawalsView = null;
        }

        if (dailySignView != null)
        {
            dailySignView.release();
            dailySignView = null;
        }

        if (dailyWithdrawalsView != null)
        {
            dailyWithdrawalsView = null;
        }

        if (vipWithdrawalsView != null)
        {
            vipWithdrawalsView = null;
        }

        if (moneyTaskView != null)
        {
            // The money card is removed from the manager's count callbacks before its reference is
            // dropped.
            LYGameTaskManager.getInstance().removeTaskCountUpdateCallBack(moneyTaskView);
            moneyTaskView = null;
        }

        if (updateCpdTaskView != null)
        {
            updateCpdTaskView.stopHandAnim();
            if (updateCpdTaskView.countdown != null)
            {
                updateCpdTaskView.countdown.stop();
            }
            updateCpdTaskView = null;
        }

        // Ends task-count updates for this page; showMainTaskView registers again when it
        // rebuilds.
        LYGameTaskManager.getInstance().removeTaskCountUpdateCallBack(this);
    }
}
