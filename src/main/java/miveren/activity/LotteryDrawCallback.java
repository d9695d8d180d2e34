/*
 * Handles the lottery draw request. On success it stores the returned point count, picks a panel
 * slot to land on and passes it to activity.showResultDelayed. A refusal or a network error shows
 * a toast and spins the panel to slot 0.
 */
package miveren.activity;

import com.jalbero.base.web.response.LYBaseResponse;
import com.jalbero.tasks.activity.LYLotteryActivity;
import com.jalbero.tasks.utils.LYToastUtils;

import java.util.Random;

import miveren.request.BaseRequest;
import miveren.response.CountResponse;

public class LotteryDrawCallback implements BaseRequest.RequestCallback {

    public final LYLotteryActivity activity;

    public LotteryDrawCallback(LYLotteryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(LYBaseResponse response) {
    }

    @Override
    public void onSuccess(LYBaseResponse response) {
        CountResponse countResponse = (CountResponse) response;
        // A refusal carries no count: it ends like a network error.
        if (!countResponse.isSuccess()) {
            LYToastUtils.show(activity, countResponse.getMsg());
            activity.panel.spinTo(0);
            return;
        }
        // getData() must hold an Integer, because the value is unboxed into pointCount.
        activity.pointCount = (Integer) countResponse.getData();
        int slotIndex;
        // When taskInfoTwo.count has reached max, a random gift slot is chosen. Otherwise an even
        // pointCount picks a random coin slot and an odd one a gift slot. For example, with count
        // 3 of max 5, pointCount 4 gives a coin slot and pointCount 5 a gift slot.
        if (activity.taskInfoTwo.count >= activity.taskInfoTwo.max) {
            // nextInt throws if it gets 0, so giftSlotIndexes and coinSlotIndexes must each hold
            // at least one entry.
            slotIndex = activity.giftSlotIndexes[new Random().nextInt(activity.giftSlotIndexes.length)];
        } else if (activity.pointCount % 2 == 0) {
            slotIndex = activity.coinSlotIndexes[new Random().nextInt(activity.coinSlotIndexes.length)];
        } else {
            slotIndex = activity.giftSlotIndexes[new Random().nextInt(activity.giftSlotIndexes.length)];
        }
        activity.showResultDelayed(slotIndex);
    }

    @Override
    public void onError2(Exception exception) {
        LYToastUtils.show(activity, "网络异常请重试");
        activity.panel.spinTo(0);
    }

}
