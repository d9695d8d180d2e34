/*
 * Runs after the SDK's initial login request. On success it signals SDK init, submits device info
 * with the current token and may submit daily task 2002 with a signed value. On failure it
 * forwards the result code and message to the init callback. The token and user_id are read from
 * LYGameTaskManager's user info, so that info must be set before this callback fires.
 */
package miveren.helper;

import android.content.Context;

import com.jalbero.base.utils.LYDateUtils;
import com.jalbero.base.web.response.LYBaseResponse;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.model.LYTaskInfo;
import com.jalbero.tasks.task.LYTaskUtils;

import miveren.log.UiHelper;
import miveren.request.BaseRequest;
import miveren.request.SubmitDeviceRequest;

/**
 * 登录后回调类
 * 处理登录后的后台数据准备工作，包括提交设备信息和任务上报
 */
public class PostLoginCallback implements BaseRequest.RequestCallback {

    public final Context context;

    /**
     * 构造函数
     *
     * @param context 上下文对象，用于访问应用资源
     */
    public PostLoginCallback(Context context) {
        this.context = context;
    }

    /**
     * @param response 响应对象
     */
    @Override
    public void onResponse(LYBaseResponse response) {
    }

    /**
     * 请求成功后的回调方法
     * 处理登录后的后台数据准备工作
     *
     * @param response 响应对象
     */
    @Override
    public void onSuccess(LYBaseResponse response) {
        if (response.isSuccess()) {
            if (LYGameTaskManager.getInstance().getInitCallback() != null) {
                // onSDKInit fires before the device and task submissions are sent.
                LYGameTaskManager.getInstance().getInitCallback().onSDKInit();
            }

            // 提交设备信息
            SubmitDeviceRequest.Copy request = new SubmitDeviceRequest.Copy(context);
            request.token = LYGameTaskManager.getInstance().getUserInfo().token;
            // Sent with a null callback, so its result is not handled here.
            request.build().send(null);

            // 上报任务2002
            String sign = UiHelper.md5WithTimestamp(new StringBuilder().append(LYDateUtils.getToday())
                    .append(LYGameTaskManager.getInstance().getUserInfo().user_id));
            // The sign comes from today's date followed by user_id. Task 2002 is submitted only if
            // it is in the daily task map and count is still below max; both result callbacks are empty.
            LYTaskInfo achievementInfo = LYGameTaskManager.getInstance().getDailyTaskMap().get(2002);
            if (achievementInfo != null && achievementInfo.max > achievementInfo.count) {
                new LYTaskUtils(context).commitAchievementTask(achievementInfo.task_type, sign, new LYTaskUtils.AchievementCallback() {

                    @Override
                    public void onSuccess(int coinX3, int reward, int reward2) {

                    }

                    @Override
                    public void onFailure(int code, String msg) {

                    }
                });
            }
        } else {
            if (LYGameTaskManager.getInstance().getInitCallback() != null) {
                // The response's own result code is passed through unchanged.
                LYGameTaskManager.getInstance().getInitCallback().onError(response.getResultCode(), response.getMsg());
            }
        }
    }

    /**
     * 请求发生异常时的回调方法
     *
     * @param e 异常对象
     */
    @Override
    public void onError2(Exception e) {
        if (LYGameTaskManager.getInstance().getInitCallback() != null) {
            // Exceptions are reported as code 500 with the exception's message, which may be null.
            LYGameTaskManager.getInstance().getInitCallback().onError(500, e.getMessage());
        }
    }
}
