package miveren.dialog;

import android.app.Activity;
import android.content.Context;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.dialog.LYTipsDialog;
import com.jalbero.tasks.impl.OnCoinUpdateListener;
import com.jalbero.tasks.impl.OnSucceedListener;

/**
 * Shown when a withdrawal needs more video coins than the user has: "看视频" plays the video coin
 * task (36) and reports onUpdate once the coins are added; "取消" reports onDismiss.
 */
public class CoinUpdateDialog extends LYTipsDialog {

    public OnCoinUpdateListener coinUpdateListener;
    public int videoCoinNeed;

    public CoinUpdateDialog(final Context context) {
        super(context, null);
        setTitle("视频币不足");
        setLeftButtonName("取消");
        setRightButtonName("看视频");
        onButtonClickListener = new OnButtonClickListener() {
            @Override
            public void onLeftButtonClick() {
                if (coinUpdateListener != null) {
                    coinUpdateListener.onDismiss();
                }
            }

            @Override
            public void onRightButtonClick() {
                LYGameTaskManager.getInstance().loadAndShowRewardVideo((Activity) context, 36, true, true, new OnSucceedListener() {
                    @Override
                    public void onSucceed() {
                        if (coinUpdateListener != null) {
                            coinUpdateListener.onUpdate();
                        }
                    }

                    @Override
                    public void onError(String message) {
                    }
                });
            }
        };
    }

    public void setVideoCoinNeed(int videoCoinNeed) {
        this.videoCoinNeed = videoCoinNeed;
        int lack = videoCoinNeed - LYGameTaskManager.getInstance().getUserInfo().video_coin;
        setMessage("还差" + Math.max(lack, 0) + "视频币可提现，观看视频可获得视频币");
    }
}
