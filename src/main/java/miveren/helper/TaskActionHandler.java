/*
 * Singleton that runs a task's action on the activity stored in its activity field, which callers
 * must set before calling any method. handleTask takes one of two paths. A task with task_status 0
 * whose count has reached max gets its reward claimed after a rewarded video closes. A task still
 * below max is dispatched by task_type to the video flow, navigation, news or lottery screen.
 * handleVideoTask either shows a coin dialog when the amount info asks for video coins or commits
 * task 36 directly.
 */
package miveren.helper;

import android.app.Activity;
import android.content.Intent;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.activity.LYLotteryActivity;
import com.jalbero.tasks.activity.LYNewsActivity;
import com.jalbero.tasks.impl.OnCoinCallback;
import com.jalbero.tasks.impl.OnCoinUpdateListener;
import com.jalbero.tasks.impl.OnSucceedListener;
import com.jalbero.tasks.model.LYGameAmountInfo;
import com.jalbero.tasks.model.LYTaskInfo;
import com.jalbero.tasks.utils.LYLoadAdsUtils;
import com.jalbero.tasks.utils.LYToastUtils;
import com.jalbero.tasks.utils.NewCommitUtils;

import miveren.dialog.CoinUpdateDialog;
import miveren.dialog.TaskNavigator;

/**
 * 任务处理辅助类
 * 用于处理各类任务的执行逻辑
 */
public class TaskActionHandler {

    public static volatile TaskActionHandler instance;
    /**
     * Read by every anonymous listener below when it fires, so replacing it between a call and its
     * callbacks changes where results and toasts appear.
     */
    public Activity activity;

    /**
     * 获取单例实例
     */
    public static TaskActionHandler getInstance() {
        if (instance == null) {
            synchronized (TaskActionHandler.class) {
                if (instance == null) {
                    instance = new TaskActionHandler();
                }
            }
        }
        return instance;
    }

    /**
     * 处理任务逻辑
     * 根据任务状态和类型执行相应的操作
     *
     * @param item 任务信息对象
     */
    public void handleTask(LYTaskInfo item) {
        final LYTaskInfo task = item;

        // 状态为0且次数已达上限时，看完激励视频后领取奖励
        if (task.task_status == 0 && task.count >= task.max) {
            // 使用广告加载工具类加载奖励视频广告
            LYLoadAdsUtils.getInstance().setRewardVideoListener(new LYLoadAdsUtils.RewardVideoListener() {
                @Override
                public void onClose() {
                    // 提交奖励领取请求
                    LYGameTaskManager.commitTask(activity, NewCommitUtils.Type.GET_REWARD, task.task_type, new OnCoinCallback() {
                        @Override
                        public void onResult(int coin, int standardCoin) {
                            LYGameTaskManager.getInstance().showRewardResult(activity, coin, standardCoin);
                        }

                        @Override
                        public void onError(int code, String msg) {
                            LYToastUtils.show(activity, msg);
                        }
                    });
                }

                @Override
                public void onVideoComplete() {

                }

                @Override
                public void onFail(String msg) {
                    LYToastUtils.show(activity, msg);
                }
            }).loadRewardVideoAd(activity);
        } else if (task.count < task.max) {
            // 根据任务类型执行不同的逻辑
            switch (task.task_type) {
                case 36:
                case 2001:
                    // 36 and 2001 both go to the same video flow, which commits task 36 whichever
                    // type started it.
                    handleVideoTask();
                    break;
                case 2015:
                case 2016:
                    TaskNavigator.navigate();
                    break;
                case 2011:  // 打开新闻资讯页面
                    Intent intent = new Intent(activity, LYNewsActivity.class);
                    activity.startActivity(intent);
                    // Navigation runs right after starting the news activity, the same sequence as
                    // openNews.
                    TaskNavigator.navigate();
                    break;
                case 2:
                case 2004:  // 打开抽奖页面
                    Intent lotteroy = new Intent(activity, LYLotteryActivity.class);
                    activity.startActivity(lotteroy);
                    break;
            }
        }
    }

    /**
     * 显示CPD激活弹窗
     */
    public void showActiveDialog() {
        LYGameTaskManager.getInstance().showCpdActiveDialog(activity);
    }

    /**
     * 打开新闻资讯页面
     */
    public void openNews() {
        Intent intent = new Intent(activity, LYNewsActivity.class);
        activity.startActivity(intent);
        TaskNavigator.navigate();
    }

    /**
     * 处理视频任务逻辑
     */
    public final void handleVideoTask() {
        // 获取视频游戏金额信息
        LYGameAmountInfo gameAmountInfo = LYGameTaskManager.getInstance().getVideoGameAmountInfo();
        // Stays 0 when no amount info exists, which selects the direct commit path.
        int coyaNumber = 0;

        // 如果有金额信息，获取所需的视频金币数量
        if (gameAmountInfo != null) {
            coyaNumber = gameAmountInfo.videoCoinNeed;
        }

        // 如果需要视频金币，显示金币对话框
        if (coyaNumber > 0) {
            CoinUpdateDialog dialog = new CoinUpdateDialog(activity);
            dialog.setVideoCoinNeed(coyaNumber);
            dialog.coinUpdateListener = new OnCoinUpdateListener() {
                @Override
                public void onDismiss() {
                }

                @Override
                public void onUpdate() {

                }
            };
            dialog.show();
        } else {
            // 直接提交任务36
            LYGameTaskManager.getInstance().commitTask(activity, 36, true, new OnSucceedListener() {
                @Override
                public void onSucceed() {
                    // 更新下次视频观看时间
                    LYGameTaskManager.getInstance().getNextVideoTime(LYGameTaskManager.getInstance().getLySdkParams().cutDownTime * 1000L);
                    // 发送广播通知UI更新视频时间
                    activity.sendBroadcast(new Intent("UPDATE_VIDEO_TIME"));
                }

                @Override
                public void onError(String msg) {

                    // 显示错误提示
                    LYToastUtils.show(activity, msg);
                }
            });
        }
    }
}
