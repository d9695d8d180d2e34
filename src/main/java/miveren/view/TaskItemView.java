package miveren.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.model.LYGameAmountInfo;
import com.jalbero.tasks.model.LYUserInfo;
import com.jalbero.tasks.utils.LYToastUtils;

/**
 * 首次提现: the coins gathered towards the first normal withdrawal tier; shown until the user
 * has withdrawn once. While the tier can be withdrawn, the button pulses as the guide.
 */
public class TaskItemView extends ProgressTaskView {
    public LYGameAmountInfo amountInfo;
    public boolean canWithdraw;
    public ObjectAnimator pulseAnim;
    /** Message 0 plays one pulse of the guide and queues the next. */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0 && pulseAnim != null) {
                pulseAnim.start();
                sendEmptyMessageDelayed(0, 1500);
            }
        }
    };

    public TaskItemView(Context context, int type) {
        super(context, type);
    }

    public TaskItemView(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        super.initView();
        pulseAnim = pulse(600);
    }

    @Override
    public void onAction() {
        if (TextUtils.isEmpty(LYGameTaskManager.getInstance().getUserInfo().openid)) {
            LYGameTaskManager.getInstance().showBindingWeChat(mContext);
        } else if (canWithdraw) {
            stopAnim();
            LYGameTaskManager.getInstance().showWithdraw(mContext, null);
        } else {
            LYGameTaskManager.getInstance().showAchievement(mContext, 2);
            LYToastUtils.show(mContext, "红包券不足，完成日常任务可获得大量红包券~");
        }
    }

    @Override
    public boolean isShow() {
        return LYGameTaskManager.getInstance().getUserInfo().withdrawals_count == 0;
    }

    @Override
    public void updateView() {
        super.updateView();
        LYUserInfo userInfo = LYGameTaskManager.getInstance().getUserInfo();
        amountInfo = LYGameTaskManager.getInstance().getNormalGameAmountInfo();
        canWithdraw = amountInfo != null && showNeed(userInfo.coin, amountInfo.coin, "红包券");
        isShowGuide = canWithdraw;
        actionView.setBackgroundResource(canWithdraw ? bg_receive : bg_go);
    }

    @Override
    public void showGuideView() {
        stopAnim();
        if (isShowGuide) {
            handler.sendEmptyMessage(0);
        }
    }

    public final void stopAnim() {
        handler.removeMessages(0);
        pulseAnim.cancel();
    }

    @Override
    public void destroy() {
        stopAnim();
    }
}
