/*
 * Loads the lottery progress counters. The goal is the server's max capped at taskInfoTwo.max, and
 * the count is taken as sent. The progress display and box buttons are then refreshed, while
 * errors and onResponse are ignored.
 */
package miveren.activity;

import com.jalbero.base.web.response.LYBaseResponse;
import com.jalbero.tasks.activity.LYLotteryActivity;

import miveren.request.BaseRequest;
import miveren.response.TaskCountResponse;

public class LotteryResponseCallback implements BaseRequest.RequestCallback {

    public final LYLotteryActivity activity;

    public LotteryResponseCallback(LYLotteryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(LYBaseResponse response) {
    }

    @Override
    public void onSuccess(LYBaseResponse response) {
        TaskCountResponse taskCountResponse = (TaskCountResponse) response;
        activity.pointGoal = taskCountResponse.max;
        // For example, a server max of 10 with taskInfoTwo.max of 6 gives a goal of 6.
        activity.pointGoal = Math.min(activity.pointGoal, activity.taskInfoTwo.max);
        activity.pointCount = taskCountResponse.count;
        activity.refreshProgress();
        activity.updateBoxButtons();
    }

    @Override
    public void onError2(Exception exception) {
    }

}
