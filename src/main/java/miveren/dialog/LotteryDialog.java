/*
 * Shows a full-screen daily lottery wheel whose draws are counted on the server. When the panel is
 * built, refreshInfo fetches the used count and, together with task 2's max, enables or disables
 * the draw button. A tap goes straight to requestDrawInfo for the free first draw, or through a
 * rewarded video after that. requestDrawInfo sends AddLotteryCountRequest and takes the returned
 * count; dispatchDraw and chooseDrawType turn that count into a prize type, and startSpin turns
 * the wheel to a matching angle. receiveReward commits the task tied to the prize and refreshes
 * the count. The static current field lets show keep a single tracked dialog.
 */
package miveren.dialog;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalbero.base.utils.LYDeviceUtils;
import com.jalbero.base.utils.LYLog;
import com.jalbero.base.web.response.LYBaseResponse;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.ads.DownloadAdUtils;
import com.jalbero.tasks.dialog.LYBaseDialog;
import com.jalbero.tasks.impl.OnMoneyTaskCallback;
import com.jalbero.tasks.model.LYTaskInfo;
import com.jalbero.tasks.model.LYVipTaskInfo;
import com.jalbero.tasks.task.LYTaskUtils;
import com.jalbero.tasks.utils.LYLoadAdsUtils;
import com.jalbero.tasks.utils.LYTaskCommitUtils;
import com.jalbero.tasks.utils.LYTaskCommitUtils.TaskType;
import com.jalbero.tasks.utils.LYToastUtils;
import miveren.request.AddLotteryCountRequest;
import miveren.request.BaseRequest;
import miveren.request.LotteryCountRequest;
import miveren.response.CountResponse;
import miveren.response.TaskCountResponse;
import miveren.task.WakeUpUtils;
import miveren.log.UiHelper;

/**
 * 每日抽奖弹窗
 */
public class LotteryDialog extends LYBaseDialog implements View.OnClickListener {
    public ImageView lotteryBgView;
    public ImageView freeIcon;
    public LinearLayout lotteryLayout;
    public TextView lotteryButton;
    public ImageView closeButton;

    /**
     * The dialog most recently opened through show; onDismissed clears it once the window is gone.
     */
    public static LotteryDialog current;

    public TextView residueText;
    /**
     * Draw count last returned by the server; 0 makes the next tap skip the rewarded video.
     */
    public int usedTimes;
    /**
     * Cap on draws, copied from task 2's max in refreshInfo; it stays 0 until that task is known.
     */
    public int maxTimes;
    /**
     * Created on the first spin and reset only by dismiss, so startSpin does nothing while one
     * exists.
     */
    public ObjectAnimator rotateAnimator;
    /**
     * Passed to showRewardResult; show() sets it to false for dialogs opened that way.
     */
    public boolean showReward = true;
    public LotteryCallback callback;

    public ViewGroup adContainer;
    public DownloadAdUtils adUtils;
    public ViewGroup contentLayout;
    /**
     * Filled when the money task request made for the eleventh draw succeeds.
     */
    public LYVipTaskInfo vipTaskInfo;

    public LotteryDialog(Context context) {
        // Full screen, centred, over the translucent backdrop; back press and outside touches are
        // all turned off below, so the dialog stays until the close button or code dismisses it.
        super(context, android.R.style.Theme_Light_NoTitleBar, Gravity.CENTER, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                1, false, R.color.translucent);
        // From Lollipop on, the window draws under a transparent status bar and the root stops
        // reserving system-window insets, so the wheel can cover the whole screen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            UiHelper.setWindowFlags(window, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE, Integer.MIN_VALUE);
                window.setStatusBarColor(mContext.getResources().getColor(R.color.transparent));
            View rootView = findViewById(R.id.root_layout);
            if (rootView != null) {
                rootView.setFitsSystemWindows(false);
            }
        }
        setCancelableOnTouchMenuOutside(false);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    @Override
    public View customPanel() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.ly_dialog_daily_lottery, null);
        contentLayout = view.findViewById(R.id.content_layout);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Sizes the content to the full device width and height instead of the WRAP_CONTENT window
        // size.
        params.width =LYDeviceUtils.getDeviceWidth(mContext);
        params.height =LYDeviceUtils.getDeviceHeight(mContext);
        contentLayout.setLayoutParams(params);
        lotteryBgView = view.findViewById(R.id.lotter_bg);
        lotteryLayout = view.findViewById(R.id.lottery_layout);
        lotteryLayout.setOnClickListener(this);

        lotteryButton = view.findViewById(R.id.lottery);
        closeButton = view.findViewById(R.id.close);
        closeButton.setOnClickListener(this);

        residueText = view.findViewById(R.id.residue_degree);
        freeIcon = view.findViewById(R.id.free);
        adContainer = view.findViewById(R.id.ad_container);
        lotteryLayout.setEnabled(false); // 在请求服务器获取次数前先不可点击
        refreshInfo(); // 会在该方法里面enable

        return view;
    }

    /**
     * 抽奖结束后提交对应任务并领取奖励
     */
    public void receiveReward(int actionType) {
        // Maps the prize type to a task id. Type 1 gives 41, type 2 gives 40, and any other value
        // (for example 0, 4 or 5) gives task 2. chooseDrawType uses the same ids 41 and 40 to
        // decide which prizes are still open.
        int taskId = actionType != 1 ? actionType != 2 ? 2 : 40 : 41;
        // Commit key built from the "lucky_" prefix, the current millis and the upcoming draw
        // number usedTimes + 1, combined with the user id.
        String key = UiHelper.md5Appended(UiHelper.newBuilder("lucky_").append(System.currentTimeMillis()).append(usedTimes + 1),
                LYGameTaskManager.getInstance().getUserInfo().user_id);
        new LYTaskUtils(mContext).commitTaskWithAmount(taskId, key, 0, new LYTaskUtils.CommitCallback() {
            @Override
            public void onSuccess(int type, int coin, int extra) {
                // Refetch the count first, so that the residue label and the button state follow
                // the server after the reward.
                refreshInfo();
                LYGameTaskManager.getInstance().showRewardResult(mContext, coin, extra, showReward);
                // Every successful commit also credits the achievement and the daily lottery
                // counters.
                LYTaskCommitUtils.getInstance().getTaskInfo(TaskType.ACHIEVEMENT_LOTTERY)
                        .getPutTaskId(TaskType.ACHIEVEMENT_LOTTERY).commintTask(mContext);
                LYTaskCommitUtils.getInstance().getTaskInfo(TaskType.DAILY_LOTTERY)
                        .getPutTaskId(TaskType.DAILY_LOTTERY).commintTask(mContext);
                // Only a commit answered with type 2 starts the extra wake-up task.
                if (type == 2) {
                    WakeUpUtils.runTaskFifteen(mContext);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                LYToastUtils.show(mContext, "网络异常请重试");
            }
        });
        // Reload the banner on even counts, e.g. usedTimes 0, 2 or 4, but not 1 or 3.
        if (usedTimes % 2 == 0) {
            loadAd();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.lottery_layout) {
            // Disabled at once so a second tap cannot start another draw or video; the failure
            // paths and refreshInfo turn it back on.
            lotteryLayout.setEnabled(false);
            // The first draw (count 0) needs no video; later draws reach requestDrawInfo only when
            // the rewarded video closes.
            if (usedTimes == 0) {
                requestDrawInfo();
            } else {
                // Load reward ad
                LYLoadAdsUtils.getInstance().setRewardVideoListener(new LYLoadAdsUtils.RewardVideoListener() {
                    @Override
                    public void onVideoComplete() {

                    }

                    @Override
                    public void onFail(String message) {
                        LYToastUtils.show(mContext, message);
                        // A failed video gives the button back so the user can try again.
                        LotteryDialog.this.lotteryLayout.setEnabled(true);
                    }

                    @Override
                    public void onClose() {
                        // Load draw lottery information
                        requestDrawInfo();
                        // Closing the video counts as a watched reward video for both the daily
                        // and the achievement tasks.
                        LYTaskCommitUtils.getInstance().getPutTaskId(TaskType.PUT_DAILY_REWARDVIDEO)
                                .getTaskInfo(TaskType.GET_DAILY_REWARDVIDEO).commintTask(mContext);
                        LYTaskCommitUtils.getInstance().getPutTaskId(TaskType.PUT_ACHIEVEMENT_REWARDVIDEO)
                                .getTaskInfo(TaskType.GET_ACHIEVEMENT_REWARDVIDEO).commintTask(mContext);
                    }
                }).loadRewardVideoAd(mContext);
            }
        } else if (v.getId() == R.id.close) {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Cleared so that a spin started after this builds a new animator.
        rotateAnimator = null;
    }

    @Override
    public void onDismissed() {
        super.onDismissed();
        // Releases the banner ad helper and empties the static slot.
        if (adUtils != null) {
            adUtils.close();
        }
        current = null;
    }

    /**
     * Fetches the used count and rebuilds the button state from it; it runs when the panel is
     * built and after each reward commit.
     */
    public final void refreshInfo() {
        LotteryCountRequest.Builder builder = new LotteryCountRequest.Builder(mContext);
        builder.token = LYGameTaskManager.getInstance().getUserInfo().token;
        builder.build().send(new BaseRequest.RequestCallback() {
            @Override
            public void onResponse(LYBaseResponse response) {

            }

            @Override
            public void onSuccess(LYBaseResponse response) {
                TaskCountResponse countResponse = (TaskCountResponse) response;
                usedTimes = countResponse.count;
                if (callback != null) {
                    // Reports the fresh count to the callback given to show.
                    callback.onLotteryResult(usedTimes);
                }
                // Task 2 supplies the cap. With max 10 and 3 used, the label reads 7 and the
                // button is enabled; with 10 used, it reads 0 and the button is disabled.
                LYTaskInfo taskInfo = LYGameTaskManager.getInstance().getTaskInfoMaps().get(2);
                if (taskInfo != null) {
                    maxTimes = taskInfo.max;
                    setResidueText("剩余次数：" + (maxTimes - usedTimes));
                    if (maxTimes > usedTimes) {
                        lotteryLayout.setEnabled(true);
                        lotteryButton.setText("开始抽奖");
                    } else {
                        lotteryLayout.setEnabled(false);
                        lotteryButton.setText("明日继续");
                    }
                    // The free icon is made visible once usedTimes is non-zero; nothing here hides
                    // it again.
                    if (usedTimes != 0) {
                        freeIcon.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Without task 2 there is no cap to compare against, so drawing stays
                    // disabled.
                    lotteryLayout.setEnabled(false);
                    lotteryButton.setText("明日继续");
                }
            }

            @Override
            public void onError(Exception e) {
                // A failed count fetch shows the exception message and closes the whole dialog.
                LYToastUtils.show(mContext, e.getMessage());
                dismiss();
            }
        });
    }

    /**
     * Colors from index 5 to the end. The "剩余次数：" prefix is five characters, so only the number is
     * highlighted; text shorter than five characters would make setSpan throw.
     */
    public final void setResidueText(String text) {
        SpannableString spannableString = new SpannableString(text);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#FFDD12"));
        spannableString.setSpan(foregroundColorSpan, 5, spannableString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        residueText.setText(spannableString);
    }

    public final void requestDrawInfo() {
        AddLotteryCountRequest request = new AddLotteryCountRequest.Default(mContext);
        request.token = LYGameTaskManager.getInstance().getUserInfo().token;
        // The request actually sent is built from the default request's context and the default
        // request itself, which carries the token.
        AddLotteryCountRequest request1 = new AddLotteryCountRequest(request.context, request);
        request1.send(new BaseRequest.RequestCallback() {
            @Override
            public void onResponse(LYBaseResponse response) {

            }

            @Override
            public void onSuccess(LYBaseResponse response) {
                LYBaseResponse countResponse = (CountResponse) response;
                if (countResponse.isSuccess()) {
                    if (callback != null) {
                        // getData is cast to Integer, so a successful response must carry the new
                        // count as an Integer.
                        callback.onLotteryResult((Integer) countResponse.getData());
                    }
                } else {
                    // A refusal (e.g. the day's draws are used up) carries no count.
                    LYToastUtils.show(mContext, countResponse.getMsg());
                    // The refresh restores the button state that onClick had disabled.
                    refreshInfo();
                    return;
                }
                // A count above task 2's max (e.g. 11 when max is 10) stops here without spinning,
                // and the button stays disabled. When task 2 is absent, the draw goes on.
                if (LYGameTaskManager.getInstance().getTaskInfoMaps().get(2) != null && LYGameTaskManager.getInstance().getTaskInfoMaps().get(2).max < ((Integer) countResponse.getData()).intValue()) {
                    return;
                }
                // Draw lottery
                dispatchDraw(((Integer) countResponse.getData()).intValue());
            }

            @Override
            public void onError(Exception e) {
                LYToastUtils.show(mContext, e.getMessage());
                // On a network error the button is enabled again so the draw can be retried.
                lotteryLayout.setEnabled(true);
            }
        });
    }

    /**
     * 查询抽奖的状态
     */
    public static void fetchStatus(Context context, final LotteryCallback callback) {
        // Reads the same count as refreshInfo without a dialog. callback must be non-null; it is
        // called only for a successful response, and errors are dropped silently.
        LotteryCountRequest.Builder builder = new LotteryCountRequest.Builder(context);
        builder.token = LYGameTaskManager.getInstance().getUserInfo().token;
        builder.build().send(new BaseRequest.RequestCallback() {
            @Override
            public void onResponse(LYBaseResponse response) {

            }

            @Override
            public void onSuccess(LYBaseResponse response) {
                TaskCountResponse countResponse = (TaskCountResponse) response;
                if (countResponse.isSuccess()) {
                    callback.onLotteryResult(countResponse.count);
                }
            }

            @Override
            public void onError(Exception e) {

            }
        });
    }

    /**
     * 显示抽奖dialog。
     */
    public static void show(Context context, LotteryCallback callback) {
        // Keeps a single tracked dialog: any open one is dismissed before the new one takes its
        // place.
        if (current != null) {
            current.dismiss();
        }
        current = new LotteryDialog(context);
        current.showReward = false;
        current.callback = callback;
        current.show();
    }

    public final void dispatchDraw(int used) {
        // The eleventh draw first asks for a money task. On success it keeps the task info and
        // forces prize type 6; on error it falls back to the normal choice.
        if (used == 11) {
            LYGameTaskManager.getInstance().requestMoneyTask(mContext, new OnMoneyTaskCallback() {
                @Override
                public void onSucceed(LYVipTaskInfo info) {
                    LotteryDialog.this.vipTaskInfo = info;
                    startSpin(6);
                }

                @Override
                public void onError() {
                    chooseDrawType(used);
                }
            });
        } else {
            chooseDrawType(used);
        }
    }

    public final void chooseDrawType(int used) {
        int type = 0;
        // Every tenth draw gives type 5, and every fifth draw that is not a tenth gives type 4: 10
        // and 20 give 5, while 5 and 15 give 4. A count of 0 falls through.
        if (used > 0 && used % 10 == 0) {
            type = 5;
        } else if (used > 0 && used % 5 == 0) {
            type = 4;
        } else {
            // Otherwise bit 1 is set while task 41 still has room (max differs from count), and
            // bit 2 while task 40 does, so the type is 0, 1, 2 or 3. receiveReward maps 1 and 2
            // back to these tasks.
            LYTaskInfo taskInfo = LYGameTaskManager.getInstance().getTaskInfoMaps().get(41);
            if (taskInfo == null || (taskInfo.max == taskInfo.count)) {
                type = 0;
            } else {
                type = 1;
            }
            LYTaskInfo taskInfo1 = LYGameTaskManager.getInstance().getTaskInfoMaps().get(40);
            if (taskInfo1 != null && taskInfo1.max != taskInfo1.count) {
                type += 2;
            }
        }
        startSpin(type);
    }

    /**
     * 开始转动
     */
    public final void startSpin(int actionType) {
        // Resolves the requested type to a final prize and a stop angle. Types 1 to 3 can drop to
        // 0 at random; 0 and 4 to 6 keep their fixed angle; any other value keeps its type with
        // angle 0.
        int degree = 0;
        switch (actionType) {
            case 0:
                degree = 0;
                break;
            case 1:
                Integer tempResult = (int) (Math.random() * 4);
                if (tempResult == 1) { // 25%概率中奖
                    actionType = 1;
                    degree = 300;
                } else {
                    actionType = 0;
                    degree = 0;
                }
                break;
            case 2:
                tempResult = (int) (Math.random() * 5);
                if (tempResult == 1) { // 20%概率中奖
                    actionType = 2;
                    degree = 240;
                } else {
                    actionType = 0;
                    degree = 0;
                }
                break;
            case 3:
                // Draws 0 to 19. Values 0 to 4 (5 in 20) give type 2, values 5 to 9 (another 5 in
                // 20) give type 1, and the other half gives 0.
                tempResult = (int) (Math.random() * 20);
                // 如果都没有，则会概率转到空。
                if (tempResult <= 4) {
                    actionType = 2;
                    degree = 240;
                } else if (tempResult <= 9) {
                    actionType = 1;
                    degree = 300;
                } else {
                    actionType = 0;
                    degree = 0;
                }
                break;
            case 4:
                actionType = 4;
                degree = 180;
                break;
            case 5:
                actionType = 5;
                degree = 60;
                break;
            case 6:
                actionType = 6;
                degree = 120;
                break;

        }
        LYLog.d("TAG", "onResponse: <<===============================================" + actionType + "===============================================>>");
        // The close button is locked while the wheel turns, and the listener receives the resolved
        // type rather than the requested one.
        closeButton.setClickable(false);
        if (rotateAnimator == null) {
            // Ten full turns plus the prize angle, eased in and out over 3000 ms. For example,
            // type 4 ends at 3780 degrees, which rests 180 degrees from the start.
            rotateAnimator = ObjectAnimator.ofFloat(lotteryBgView, "rotation", 0, 3600 + degree);
            rotateAnimator.setDuration(3000);
            rotateAnimator.setRepeatCount(0);
            rotateAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
            rotateAnimator.start();
            rotateAnimator.addListener(new LotteryAnimatorListener(this, actionType));
        }

    }

    public final void loadAd() {
        // The ad helper is made once and reused; onDismissed closes it.
        if (adUtils == null) {
            adUtils = new DownloadAdUtils(mContext);
        }
        adUtils.loadAd(adContainer);
    }

    @Override
    public void onShow() {
        super.onShow();
        // An ad loads as soon as the dialog shows, and receiveReward reloads it on even counts.
        loadAd();
    }

    public void setListener(LotteryListener listener) {

    }

    public interface LotteryListener {

    }

    /**
     * Receives the server draw count after a refresh, a successful draw request, or fetchStatus.
     */
    public interface LotteryCallback {
        void onLotteryResult(int times);
    }
}
