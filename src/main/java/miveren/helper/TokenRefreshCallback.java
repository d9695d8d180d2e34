/*
 * Handles the answer to a token check. On success, onResponse copies the profile fields kept in
 * LYUserCacheUtils into the shared user info, and onSuccess refreshes the UI and submits device
 * info. A 401 result sends a RefreshRequest with the same profile fields, whose answer goes
 * through LoginCallback and then LoginSuccessCallback. Other failures go to the listener.
 */
package miveren.helper;

import com.jalbero.base.web.response.LYBaseResponse;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.model.LYUserInfo;
import com.jalbero.tasks.utils.LYUserCacheUtils;

import miveren.log.UiHelper;
import miveren.request.BaseRequest;
import miveren.request.RefreshRequest;
import miveren.request.SubmitDeviceRequest;

/**
 * 令牌刷新回调类
 * 处理令牌过期后的重新登录逻辑
 */
public class TokenRefreshCallback implements BaseRequest.RequestCallback {

    public final LYUserCacheUtils utils;

    /**
     * 构造函数
     *
     * @param utils 用户缓存工具类实例，包含用户相关信息
     */
    public TokenRefreshCallback(LYUserCacheUtils utils) {
        this.utils = utils;
    }

    /**
     * @param response 响应对象
     */
    @Override
    public void onResponse(LYBaseResponse response) {
        // 响应成功时更新用户信息
        if (response.isSuccess()) {
            // This profile merge runs in onResponse, separately from the broadcasts and listener
            // call in onSuccess.
            LYUserInfo userInfo = LYGameTaskManager.getInstance().getUserInfo();
            userInfo.avatar = utils.headImgUrl;
            userInfo.unionid = utils.unionId;
            userInfo.openid = utils.openId;
            userInfo.user_name = utils.nickname;
            LYGameTaskManager.getInstance().setUserInfo2(userInfo);
        }
    }

    /**
     * 请求成功后的回调方法
     *
     * @param response 响应对象
     */
    @Override
    public void onSuccess(LYBaseResponse response) {
        // 发送广播通知UI更新用户信息和任务计数
        if (response.isSuccess()) {
            UiHelper.sendBroadcastAction("UPDATE_USER_UI", utils.context);
            UiHelper.sendBroadcastAction("UPDATE_TASK_COUNT", utils.context);
            // The listener is told of success before device info is submitted.
            utils.listener.onSucceed();

            // 提交设备信息
            SubmitDeviceRequest.Copy request = new SubmitDeviceRequest.Copy(utils.context);
            request.token = LYGameTaskManager.getInstance().getUserInfo().token;
            // Sent with a null callback, so the device submission result is not handled here.
            request.build().send(null);
        } else if (response.getResultCode() == 401) { // 401时重新登录
            // Only 401 triggers a re-login; any other failure code ends at the listener with the
            // server message.
            RefreshRequest.Builder builder = new RefreshRequest.Builder(utils.context);
            builder.headImgUrl = utils.headImgUrl;
            builder.nickname = utils.nickname;
            builder.openId = utils.openId;
            builder.unionId = utils.unionId;
            builder.build().send(new LoginCallback(utils));
        } else { // 其他错误
            utils.listener.onError(response.getMsg());
        }
    }

    /**
     * 请求发生异常时的回调方法
     *
     * @param e 异常对象
     */
    @Override
    public void onError2(Exception e) {
        // 网络异常时通知失败
        utils.listener.onError("");
    }
}
