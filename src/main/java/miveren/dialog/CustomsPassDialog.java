/*
 * Shows a non-cancellable reward popup whose label and reward text depend on a type code. When the
 * user taps the pulsing button, it plays a rewarded video and credits rewards once that video
 * closes. customPanel builds the views, starts two endless animations and loads a native ad, and
 * setType (with setTaskInfo before it) must run after that, because it writes into views the panel
 * assigns. show reveals the close icon two seconds late, and dismiss stops the animations. The
 * close icon only notifies the callback, while closing the reward video passes the type to the
 * callback and submits the task and game-data requests for that type.
 */
package miveren.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.dialog.LYBaseDialog;
import com.jalbero.tasks.dialog.callback.LYCustomspassCallback;
import com.jalbero.tasks.handler.GameInfo;
import com.jalbero.tasks.model.LYTaskInfo;
import com.jalbero.tasks.utils.LYLoadAdsUtils;
import com.jalbero.tasks.utils.LYTaskCommitUtils;
import com.jalbero.tasks.utils.LYToastUtils;

import java.util.HashMap;

import miveren.log.UiHelper;

public class CustomsPassDialog extends LYBaseDialog implements View.OnClickListener {
    /**
     * Reset to null in dismiss, so after closing it refers to no dialog.
     */
    public static CustomsPassDialog current;
    public ImageView redPacketBg;
    public ImageView redPacketBtn;
    public AnimatorSet btnAnimatorSet;
    public ObjectAnimator rotateAnimator;
    public LinearLayout adContainer;
    public TextView videoCoinText;
    public ImageView closeButton;
    public ImageView blinkImage;
    public AnimationDrawable blinkAnimation;
    public ImageView typeImage;
    /**
     * Bound to the main looper so the delayed reveal posted by show runs on the UI thread, where
     * views may be touched.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    public String tag = CustomsPassDialog.class.getSimpleName();
    public LYTaskInfo taskInfo;
    /**
     * Type code given to setType: -1, 0, 1, 4 and 5 pick a task id and code for the red-packet
     * request, while other codes fall through to committing taskInfo when the reward video closes.
     */
    public int customsType = 0;

    public LYCustomspassCallback passCallback;
    /**
     * taskId and taskCode are filled only by setType cases -1, 0, 1, 4 and 5; for 2 and 3 they
     * keep their previous values, which are 0 and null on a new dialog.
     */
    public int taskId;
    public String taskCode;
    public CustomsPassDialog(Context context) {
        // Centered, wrap-content dialog on a translucent background; on Lollipop and later the
        // window draws behind a transparent status bar.
        super(context, android.R.style.Theme_Light_NoTitleBar, Gravity.CENTER, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, 1, false, R.color.translucent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            UiHelper.setWindowFlags(window, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE, WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(mContext.getResources().getColor(R.color.transparent));
            View statusBarView = findViewById(R.id.root_layout);
            if (statusBarView != null) {
                statusBarView.setFitsSystemWindows(false);
            }
        }
        // With all three dismissal paths off, within this class the dialog ends only through the
        // close icon or the reward-video callbacks.
        setCancelableOnTouchMenuOutside(false);//触摸菜单以外的地方是否可以关闭弹窗
        setCanceledOnTouchOutside(false);//点击Dialog之外的区域是否可以关闭弹窗
        setCancelable(false);//按返回键是否可以关弹窗

    }

    /**
     * Writes typeImage and videoCoinText, which customPanel assigns, so it must run after the
     * panel is built. An unknown type changes neither the label nor the task id.
     */
    public void setType(int type) {
        customsType = type;
        switch (type) {
            case -1:
                typeImage.setBackgroundResource(R.drawable.hb_text_pass);
                taskId = 32;
                taskCode = "CUSTOMSPASS";
                break;
            case 0:
                typeImage.setBackgroundResource(R.drawable.hb_text_xiaochu);
                taskId= 34;
                taskCode="ELIMINATE";
                break;
            case 1:
                typeImage.setBackgroundResource(R.drawable.hb_text_qipao);
                taskId = 31;
                taskCode="BUBBLES";
                break;
            case 3:
                typeImage.setBackgroundResource(R.drawable.hb_text_task);
                break;
            case 2:
                typeImage.setBackgroundResource(R.drawable.hb_text_achieve);
                break;
            case 5:
                typeImage.setBackgroundResource(R.drawable.hb_text_lucky);
                taskId= 37;
                taskCode="TREASURE_BOX";
                break;
            case 4:
                typeImage.setBackgroundResource(R.drawable.hb_text_levelup);
                taskId= 43;
                taskCode="LEVELUP";
                break;
        }
        // Only a positive taskId looks up the manager's task map; the result goes into a local
        // that shadows the field, so this block reads nothing set by setTaskInfo.
        if (taskId > 0) {
            LYTaskInfo taskInfo = LYGameTaskManager.getInstance().getTaskInfoMaps().get(taskId);
            // A positive reward only unhides the text, keeping whatever text the layout gives it;
            // -1 also sets the "up to 100" text.
            if (taskInfo != null && taskInfo.video_coin_reward > 0) {
                videoCoinText.setVisibility(View.VISIBLE);
            }
            if (taskInfo != null && taskInfo.video_coin_reward == -1) {
                videoCoinText.setVisibility(View.VISIBLE);
                videoCoinText.setText(String.format("最高100个%s",mContext.getString(R.string.ly_coin2)));
            }
        }
        // Reads the field from setTaskInfo, so setting it before setType lets this block override
        // the text above. Example: video_coin_reward 50 shows the "at least 50" text, 1 only
        // unhides the view, and 0 leaves the view as it is.
        if (taskInfo != null) {
            if (taskInfo.video_coin_reward == -1) {
                videoCoinText.setVisibility(View.VISIBLE);
                videoCoinText.setText(String.format("最高100个%s",mContext.getString(R.string.ly_coin2)));
            }  else if (taskInfo.video_coin_reward > 1) {
                videoCoinText.setVisibility(View.VISIBLE);
                videoCoinText.setText(String.format("最少获得%s个%s",String.valueOf(taskInfo.video_coin_reward),mContext.getString(R.string.ly_coin2)));
            } else if (taskInfo.video_coin_reward > 0) {
                videoCoinText.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public View customPanel() {
        View customView = LayoutInflater.from(mContext).inflate(R.layout.ly_dialog_customs_pass, null);
        typeImage = customView.findViewById(R.id.redpacket_type);
        adContainer = customView.findViewById(R.id.ll_ad_container);
        redPacketBg = customView.findViewById(R.id.redpacket_bg);
        redPacketBtn = customView.findViewById(R.id.redpacket_btn);
        redPacketBtn.setOnClickListener(this);
        blinkImage = customView.findViewById(R.id.blink);
        blinkImage.setImageResource(R.drawable.blink_animation);
        blinkAnimation = (AnimationDrawable) blinkImage.getDrawable();
        RelativeLayout rlAdLayout = customView.findViewById(R.id.rl_ad_layout);
        videoCoinText = customView.findViewById(R.id.tv_videocoin_reward);
        // closeBtn and closeButton (assigned below) are the same view; onClick tells it apart from
        // the pulsing button by id.
        View closeBtn=customView.findViewById(R.id.close);
        closeBtn.setOnClickListener(this);
        // The background turns a full circle every 6 seconds at constant speed and repeats until
        // dismiss cancels it.
        rotateAnimator = ObjectAnimator.ofFloat(redPacketBg, "rotation", 0f, 360f);
        rotateAnimator.setDuration(6 * 1000);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.start();

        // The button scales 1.0 to 1.2 and back on both axes over 500 ms; animatorX repeats
        // forever, so dismiss has to cancel the set.
        ObjectAnimator animatorX = ObjectAnimator.ofFloat(redPacketBtn, "scaleX", 1.0f, 1.2f, 1.0f);
        animatorX.setRepeatCount(ValueAnimator.INFINITE);
        ObjectAnimator animatorY = ObjectAnimator.ofFloat(redPacketBtn, "scaleY", 1.0f, 1.2f, 1.0f);
        btnAnimatorSet = UiHelper.createAnimatorSet(animatorY, ValueAnimator.INFINITE);
        btnAnimatorSet.play(animatorX).with(animatorY);
        btnAnimatorSet.setDuration(500);
        btnAnimatorSet.setInterpolator(new LinearInterpolator());
        btnAnimatorSet.start();
        //加载一个信息流广告
        LYLoadAdsUtils.getInstance().setListener(new LYLoadAdsUtils.NativeAdListener() {
            @Override
            public void onFail() {
                Log.d(tag,"onFail: ");
            }
            @Override
            public void onVideoComplete() {
                Log.d(tag,"onVideoComplete: ");
            }

            @Override
            public void onClose() {
                // 255 is fully opaque on the 0–255 scale, so the blink frames become visible once
                // the native ad is closed.
                blinkImage.setAlpha(255);
                blinkAnimation.start();
            }
        }).loadNativeAd(mContext,adContainer);
        closeButton = customView.findViewById(R.id.close);
        return customView;
    }

    @Override
    public void dismiss() {
        // The animators are cancelled after the window goes because they repeat infinitely and
        // would keep running otherwise.
        super.dismiss();
        rotateAnimator.cancel();
        btnAnimatorSet.cancel();
        blinkAnimation.stop();
        current = null;
    }

    @Override
    public void onClick(View v) {
            // Close only notifies onDismiss; no reward request is sent on this path.
            if (v.getId() == R.id.close) {
                if (passCallback != null) {
                    passCallback.onDismiss();
                }
                dismiss();
            } else if (v.getId() == R.id.redpacket_btn) {
                //加载激励视频广告
                LYLoadAdsUtils.getInstance().setRewardVideoListener(new LYLoadAdsUtils.RewardVideoListener() {
                    @Override
                    public void onFail(String message) {
                        LYToastUtils.show(mContext, message);
                        dismiss();
                    }

                    @Override
                    public void onClose() {
                        // Dismissed first, so the animations stop before any request is made; the
                        // callback then receives the type.
                        CustomsPassDialog.this.dismiss();
                        if (passCallback != null) {
                            passCallback.close(customsType);
                        }
                        // For type -1 the red-packet request is sent, and the stored custompass
                        // counter is lowered by one but never below zero, e.g. "3" becomes "2" and
                        // "0" stays "0". The whole map is then submitted.
                        if (customsType == -1) {
                            LYGameTaskManager.getInstance().redPacketsGroupRequest(mContext,taskId,taskCode);
                            HashMap<String ,String> dataMap = LYGameTaskManager.getInstance().getGameDataHashMap();
                            if (dataMap.get(GameInfo.custompass) != null){
                                if (Integer.parseInt(dataMap.get(GameInfo.custompass)) > 0){
                                    dataMap.put(GameInfo.custompass,(Integer.parseInt(dataMap.get(GameInfo.custompass)) - 1) + "");
                                }
                            }
                            LYGameTaskManager.getInstance().submitGameData(mContext,dataMap);
                        } else if (customsType==0
                                ||customsType==1
                                ||customsType==4
                                ||customsType==5) {
                            LYGameTaskManager.getInstance().redPacketsGroupRequest(mContext,taskId,taskCode);
                        } else {
                            // Types 2, 3 and any other code commit the task of the given taskInfo
                            // by its task_type and show each reward as progress arrives; without
                            // taskInfo nothing is committed here.
                            if (taskInfo != null) {
                                LYTaskCommitUtils.getInstance().setProgressListener(new LYTaskCommitUtils.TaskProgressListener() {
                                    @Override
                                    public void onProgress(int rewardTime, int rewardCoin) {
                                        LYGameTaskManager.getInstance().showRewardResult(mContext, rewardTime, rewardCoin);
                                    }
                                }).commitTaskById(mContext,taskInfo.task_type);
                            }
                        }
                        // Whatever the type, every closed reward video also counts toward the
                        // daily and achievement reward-video tasks.
                        LYTaskCommitUtils.getInstance().getPutTaskId(LYTaskCommitUtils.TaskType.PUT_DAILY_REWARDVIDEO).getTaskInfo(LYTaskCommitUtils.TaskType.GET_DAILY_REWARDVIDEO).commintTask(mContext);
                        LYTaskCommitUtils.getInstance().getPutTaskId(LYTaskCommitUtils.TaskType.PUT_ACHIEVEMENT_REWARDVIDEO).getTaskInfo(LYTaskCommitUtils.TaskType.GET_ACHIEVEMENT_REWARDVIDEO).commintTask(mContext);
                    }

                    @Override
                    public void onVideoComplete() {

                    }
                }).loadRewardVideoAd(mContext);
            }

    }

    @Override
    public void onDismissed() {
        super.onDismissed();
    }

    @Override
    public void show() {
        super.show();
        // Each show call posts its own 2-second delayed reveal of the close icon.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                closeButton.setVisibility(View.VISIBLE);
            }
        }, 2 * 1000);
    }

    /**
     * Read by setType's text block and by the commit path for types 2 and 3, so it should be set
     * before setType.
     */
    public void setTaskInfo(LYTaskInfo taskInfo) {
        this.taskInfo = taskInfo;
    }
}
