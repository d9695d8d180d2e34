package miveren.view;

import android.content.Context;
import android.text.TextUtils;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.model.LYGameAmountInfo;
import com.jalbero.tasks.model.LYUserInfo;

/**
 * 每日提现: the video coins gathered towards today's withdrawal tier; short of them, the button
 * opens the video reward page to earn more.
 */
public class ShareTaskView extends ProgressTaskView {
    public LYGameAmountInfo amountInfo;
    public boolean canWithdraw;

    public ShareTaskView(Context context, int type) {
        super(context, type);
    }

    public ShareTaskView(Context context) {
        super(context);
    }

    @Override
    public void onAction() {
        if (TextUtils.isEmpty(LYGameTaskManager.getInstance().getUserInfo().openid)) {
            LYGameTaskManager.getInstance().showBindingWeChat(mContext);
        } else if (canWithdraw) {
            LYGameTaskManager.getInstance().showWithdraw(mContext, null);
        } else {
            LYGameTaskManager.getInstance().showVideoAwardDialog(mContext);
        }
    }

    @Override
    public boolean isShow() {
        return amountInfo != null;
    }

    @Override
    public void updateView() {
        super.updateView();
        LYUserInfo userInfo = LYGameTaskManager.getInstance().getUserInfo();
        amountInfo = LYGameTaskManager.getInstance().getDefaultGameAmountInfo();
        canWithdraw = amountInfo != null && showNeed(userInfo.video_coin, amountInfo.videoCoinNeed, "视频币");
        actionView.setBackgroundResource(canWithdraw ? bg_receive : bg_go);
    }

    @Override
    public void destroy() {
    }
}
