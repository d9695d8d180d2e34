/*
 * Full-screen sign-in calendar that shows LYGameTaskManager's signList as a 7-column day grid and
 * the continuous-sign rewards as a vertical list. The sign button, once WeChat is bound and the
 * user has not signed, loads a reward video. Finishing the video commits the daily and achievement
 * video tasks, and closing it calls requestSignIn. On success, requestSignIn updates the coin
 * fields, broadcasts UPDATE_COIN, shows the day's reward and asks for fresh sign info. While the
 * dialog is shown, a receiver refreshes both lists. customPanel creates the views and adapters
 * that the refresh methods use.
 */
package miveren.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalbero.base.utils.LYDeviceUtils;
import com.jalbero.base.utils.LYLog;
import com.jalbero.base.web.response.LYBaseResponse;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.dialog.LYBaseDialog;
import com.jalbero.tasks.model.LYContinousSignInfo;
import com.jalbero.tasks.model.LYSignList;
import com.jalbero.tasks.utils.LYLoadAdsUtils;
import com.jalbero.tasks.utils.LYTaskCommitUtils;
import com.jalbero.tasks.utils.LYToastUtils;
import com.jalbero.tasks.utils.LYUserCacheUtils;
import com.jalbero.tasks.view.LYCustomSoundBtnView;

import java.util.List;

import miveren.adapter.ContinuousSignAdapter;
import miveren.adapter.SignCalendarAdapter;
import miveren.decoration.ItemSpacingDecoration;
import miveren.request.BaseRequest;
import miveren.request.SignInRequest;
import miveren.response.SignStatusResponse;
import miveren.log.UiHelper;

public class SignCalendarDialog extends LYBaseDialog {
    public static SignCalendarDialog current;
    /**
     * The pulsing animation on the sign button. It is cancelled before each rebuild and on
     * dismiss, so only one runs at a time.
     */
    public AnimatorSet signAnimator;
    public SignCalendarAdapter signDayAdapter;
    public RecyclerView signDayList;
    public RecyclerView rewardList;
    public ContinuousSignAdapter rewardAdapter;
    public TextView closeButton;
    public TextView signDaysText;

    public LYCustomSoundBtnView signButton;


    /**
     * Both actions trigger the same full refresh. The receiver is registered in onShow and removed
     * in onDismissed.
     */
    public BroadcastReceiver signReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String messageNative = intent.getAction();
            if ("LOGIN_SUCCEED".equals(messageNative)) {
                refreshAll(SignCalendarDialog.this);
            } else if ("ACTION_UPDATE_SIGN_DAY_LIST".equals(messageNative)) {
                refreshAll(SignCalendarDialog.this);
            }
        }
    };
    /**
     * Set by refreshRewardList and read by refreshSignView to build the hint text, so
     * refreshRewardList must run first, as it does in customPanel and refreshAll.
     */
    public List<LYContinousSignInfo> continousSignList;

    public SignCalendarDialog(Context context){
        // The window fills the screen in both dimensions.
        super(context, android.R.style.Theme_Light_NoTitleBar, 80,
                ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT,0);
        Window window = getWindow();
        UiHelper.setWindowFlags(window, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN, WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(mContext.getResources().getColor(R.color.transparent));
        // Stopping this view from fitting system windows lets the content draw under the
        // translucent status bar. The view is null-checked in case the layout has no view with
        // this id.
        View rootView = findViewById(R.id.root_layout);
        if (rootView != null) {
            rootView.setFitsSystemWindows(false);
        }
    }

    /**
     * 签到
     */
    public void requestSignIn(final Context context) {
        // The builder takes the current user's token, and copy() produces the request that is
        // actually sent.
        SignInRequest.Copy builder = new SignInRequest.Copy(context);
        builder.token = LYGameTaskManager.getInstance().getUserInfo().token;
        builder.copy().send(new BaseRequest.RequestCallback() {
            @Override
            public void onError2(Exception e) {
                // Errors are only logged, so the user gets no feedback and can tap again.
                LYLog.d("TAG", "onResponse: " + e.getMessage());
            }
            @Override
            public void onSuccess(LYBaseResponse response) {
                if (response.isSuccess()) {
                    SignStatusResponse signResponse = (SignStatusResponse) response;
                    // The coin and video_coin values are replaced by the server's numbers. Setting
                    // signStatus to 1 makes the sign button handler ignore later taps.
                    LYGameTaskManager.getInstance().getUserInfo().coin=signResponse.coin;
                    LYGameTaskManager.getInstance().getUserInfo().video_coin=signResponse.videoCoin;
                    LYGameTaskManager.getInstance().getUserInfo().signStatus=1;
                    context.sendBroadcast(new Intent("UPDATE_COIN"));
                    if (LYGameTaskManager.getInstance().signList != null) {
                        // The reward comes from the day at sign_index in the signList held before
                        // the refresh at the end of this method. is_coin is checked before
                        // is_video_coin, and a day with neither flag shows nothing. For example,
                        // is_coin=1 with reward 50 calls showRewardResult(context, 50, 0).
                        if (LYGameTaskManager.getInstance().signList.signDays.get(LYGameTaskManager.getInstance().signList.sign_index).is_coin==1) {
                            LYGameTaskManager.getInstance().showRewardResult(context,LYGameTaskManager.getInstance().signList.signDays.get(LYGameTaskManager.getInstance().signList.sign_index).reward,0);
                        } else if (LYGameTaskManager.getInstance().signList.signDays.get(LYGameTaskManager.getInstance().signList.sign_index).is_video_coin==1) {
                            LYGameTaskManager.getInstance().showRewardResult(context,0,LYGameTaskManager.getInstance().signList.signDays.get(LYGameTaskManager.getInstance().signList.sign_index).reward);
                        }
                    }
                    // Login is completed again with the stored token before the sign info is
                    // requested.
                    LYUserCacheUtils.completeLogin(context, LYUserCacheUtils.getUserToken(context));
                    LYGameTaskManager.getInstance().requestSignInfo(context);
                } else {
                    LYLog.d("TAG", "onResponse: " + response.getMsg());
                }
            }

            @Override
            public void onResponse(LYBaseResponse response) {

            }
        });
    }

    /**
     * Updates the hint text, the button state and animation, and the day grid from the manager's
     * current signList. It returns early if signList is null.
     */
    public final void refreshSignView() {
        LYSignList signList = LYGameTaskManager.getInstance().signList;
        if (signList == null) {
            return;
        }
        String str = "";
        if (continousSignList!=null){
            for (LYContinousSignInfo continousSignInfo : continousSignList){
                // Entries at day 365 or later and entries already rewarded are skipped. The first
                // remaining entry sets the text, and then the loop breaks.
                if (continousSignInfo.day>=365||continousSignInfo.is_reward){
                    continue;
                }
                // Example: an entry at day 7 with sign_day 4 gives "3 more days" plus that entry's
                // money. An entry at or below sign_day means today's sign-in reaches it.
                if (continousSignInfo.day>signList.sign_day){
                    str = String.format("再连续签到%s天可领取%s",continousSignInfo.day-signList.sign_day,continousSignInfo.money);
                }else {
                    str = String.format("完成今日签到可领取%s",continousSignInfo.money);
                }
                break;
            }
        }


        // Fallback when the list is null, empty or fully skipped: the days left until 365, clamped
        // at 0. For example, sign_day 400 shows 0.
        if (TextUtils.isEmpty(str)) {
            str = String.format("还需连续签到%s天，直接到账", Math.max(365 - LYGameTaskManager.getInstance().signList.sign_day, 0));
        }
        signDaysText.setText(str);
        // The button state follows signList.sign_status, not userInfo.signStatus, which the click
        // handler checks.
        if (LYGameTaskManager.getInstance().signList.sign_status == 1) {
            signButton.setBackgroundResources(2);
            signButton.setText("已签到");
            if (signAnimator != null) {
                signAnimator.cancel();
            }
        } else {
            signButton.setBackgroundResources(1);
            signButton.setText("签到");
            if (signAnimator != null) {
                signAnimator.cancel();
            }
            // Despite its name, this animator scales X. Both animators go 1 to 1.2 to 1 over 1000
            // ms with a linear curve, and -1 repeats the X animation without end.
            ObjectAnimator scaleY = ObjectAnimator.ofFloat(signButton, "scaleX", 1f, 1.2f, 1f);
            scaleY.setRepeatCount(-1);
            ObjectAnimator scaleY2 = ObjectAnimator.ofFloat(signButton, "scaleY", 1f, 1.2f, 1f);
            signAnimator = UiHelper.createAnimatorSet(scaleY2, -1);
            signAnimator.play(scaleY).with(scaleY2);
            signAnimator.setDuration(1000L);
            signAnimator.setInterpolator(new LinearInterpolator());
            signAnimator.start();
        }
        // The adapter gets the manager's days list directly, without copying it.
        SignCalendarAdapter signDayAdapter = this.signDayAdapter;
        signDayAdapter.days = LYGameTaskManager.getInstance().signList.signDays;
        signDayAdapter.notifyDataSetChanged();
    }

    @Override
    public View customPanel() {
        // The view fields are null until this runs, so refreshSignView and refreshRewardList must
        // not be called before it.
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.ly_dialog_sign_1000yuan, null, false);
        signDaysText = (TextView) inflate.findViewById(R.id.tv_sign_days);
        signButton = (LYCustomSoundBtnView) inflate.findViewById(R.id.tv_sign);
        closeButton = (TextView) inflate.findViewById(R.id.iv_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        signDayList = (RecyclerView) inflate.findViewById(R.id.rv_sign);
        // Seven columns, so each row of the grid is one week.
        signDayList.setLayoutManager(new GridLayoutManager(mContext, 7));
        signDayList.setAdapter(signDayAdapter = new SignCalendarAdapter(mContext));
        rewardList = (RecyclerView) inflate.findViewById(R.id.rv_reward);
        rewardList.setLayoutManager(new LinearLayoutManager(mContext));
        rewardList.setAdapter(rewardAdapter = new ContinuousSignAdapter(mContext));
        // A spacing of 10 dp, converted to pixels for this device.
        rewardList.addItemDecoration(new ItemSpacingDecoration(LYDeviceUtils.dip2px(mContext, 10.0F)));
        rewardList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.d("TAG", "onClick: ");
            }
        });
        signButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A user with an empty openid is asked to bind WeChat instead of signing in.
                if (TextUtils.isEmpty(LYGameTaskManager.getInstance().getUserInfo().openid)) {
                    LYGameTaskManager.getInstance().showBindingWeChat(mContext);
                    return;
                }
                if (LYGameTaskManager.getInstance().getUserInfo().signStatus == 1) {
                    return;
                }
                // The listener is set on the shared LYLoadAdsUtils instance just before the ad
                // loads.
                LYLoadAdsUtils.getInstance().setRewardVideoListener(new LYLoadAdsUtils.RewardVideoListener() {
                    @Override
                    public void onVideoComplete() {
                        LYTaskCommitUtils.getInstance()
                                .getPutTaskId(LYTaskCommitUtils.TaskType.PUT_DAILY_REWARDVIDEO)
                                .getTaskInfo(LYTaskCommitUtils.TaskType.GET_DAILY_REWARDVIDEO)
                                .commintTask(mContext);
                        LYTaskCommitUtils.getInstance()
                                .getPutTaskId(LYTaskCommitUtils.TaskType.PUT_ACHIEVEMENT_REWARDVIDEO)
                                .getTaskInfo(LYTaskCommitUtils.TaskType.GET_ACHIEVEMENT_REWARDVIDEO)
                                .commintTask(mContext);
                    }
                    @Override
                    public void onClose() {
                        // Sign-in is requested when the video closes, not when it completes, so
                        // closing it early still sends the request.
                        requestSignIn(mContext);
                    }

                    @Override
                    public void onFail(String s) {
                        LYToastUtils.show(mContext, s);
                    }
                }).loadRewardVideoAd(mContext);
            }
        });

        // The reward list is refreshed first so that continousSignList is filled before
        // refreshSignView builds the hint.
        refreshRewardList();
        refreshSignView();
        return inflate;
    }

    @Override
    public void onDismissed() {
        super.onDismissed();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, for example when the dialog is dismissed without onShow having run. The
        // catch keeps that from crashing.
        try {
            if (signReceiver != null) {
                mContext.unregisterReceiver(signReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AnimatorSet animatorSet = this.signAnimator;
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        IntentFilter signFilter = new IntentFilter();
        signFilter.addAction("LOGIN_SUCCEED");
        signFilter.addAction("ACTION_UPDATE_SIGN_DAY_LIST");
        // Each show registers the receiver again, and the matching unregister is in onDismissed.
        mContext.registerReceiver(signReceiver, signFilter);
    }

    /**
     * Static entry point for the receiver. It refreshes the reward list before the sign view, for
     * the same ordering reason as in customPanel.
     */
    public static void refreshAll(miveren.dialog.SignCalendarDialog signInDialog2) {
        signInDialog2.refreshRewardList();

        signInDialog2.refreshSignView();
    }

    /**
     * Fetches the continuous-sign list from the manager, keeps it for refreshSignView, and hands
     * the same list to the adapter.
     */
    public final void refreshRewardList() {
        continousSignList = LYGameTaskManager.getInstance().getContinousSignList();
        rewardAdapter.items = continousSignList;
        rewardAdapter.notifyDataSetChanged();
    }
}
