/*
 * Completes login once the user profile arrives. It fills in the profile, installs it as the
 * shared user info and stores the token. It then notifies the UI and starts follow-up fetches for
 * tasks, sign-in, level, money tasks and prefetch. The token comes from the login step through the
 * constructor, and failures and exceptions both end at the listener in LYUserCacheUtils.
 */
package miveren.helper;

import android.content.Intent;
import android.text.TextUtils;

import com.jalbero.base.utils.LYRxJavaUtil;
import com.jalbero.base.web.response.LYBaseResponse;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.model.LYUserInfo;
import com.jalbero.tasks.utils.LYUserCacheUtils;

import miveren.log.UiHelper;
import miveren.request.BaseRequest;
import miveren.request.GameSignTaskListRequest;
import miveren.response.UserInfoResponse;
import miveren.task.WakeUpPrefetchTask;

/**
 * 登录成功回调类
 * 处理用户登录成功后的数据初始化工作
 */
public class LoginSuccessCallback implements BaseRequest.RequestCallback {

    public final String token;
    public final LYUserCacheUtils utils;

    /**
     * 构造函数
     *
     * @param utils 用户缓存工具类实例，包含用户相关信息
     * @param token 用户登录令牌
     */
    public LoginSuccessCallback(LYUserCacheUtils utils, String token) {
        this.utils = utils;
        this.token = token;
    }

    /**
     * @param response 响应对象
     */
    @Override
    public void onResponse(LYBaseResponse response) {
    }

    /**
     * 请求成功后的回调方法
     * 处理用户信息获取成功后的初始化工作
     *
     * @param response 响应对象
     */
    @Override
    public void onSuccess(LYBaseResponse response) {
        if (response.isSuccess()) {
            LYUserInfo userInfo = ((UserInfoResponse) response).getData();
            userInfo.token = LYUserCacheUtils.getUserToken(utils.context);
            if (TextUtils.isEmpty(userInfo.user_name)) {
                // An empty name is replaced by a guest prefix plus user_code, so the UI still gets
                // a display name.
                userInfo.user_name = UiHelper.newBuilder("游客_").append(userInfo.user_code).toString();
            }
            userInfo.isLogin = true;
            userInfo.isLogout = false;
            // Overrides the cached token read above; the login token passed in is the one that
            // gets installed and saved.
            userInfo.token = token;
            LYGameTaskManager.getInstance().setUserInfo2(userInfo);
            // Saved after installing, so the stored token matches the one in the shared profile.
            LYUserCacheUtils.saveUserToken(utils.context, userInfo.token);
            UiHelper.sendBroadcastAction("UPDATE_USER_UI", utils.context);
            utils.context.sendBroadcast(new Intent("LOGIN_SUCCEED"));
            LYGameTaskManager.getInstance().requestMainTask(utils.context, null);
            utils.refreshUserInfo();
            new GameSignTaskListRequest.GameSignTaskListRequestBuilder(utils.context).build().send(new EmptyResponseCallback());
            LYUserCacheUtils.updateUserLevel(utils.context);
            LYUserCacheUtils.sendSilentReport(utils.context);
            LYGameTaskManager.getInstance().requestMoneyTask(utils.context, null);
            LYRxJavaUtil.run(new WakeUpPrefetchTask(utils.context));

            // Task data and sign info are fetched only when sdkModelVersion is 2 or 3.
            if (LYGameTaskManager.getInstance().getLySdkParams().sdkModelVersion == 2 || LYGameTaskManager.getInstance().getLySdkParams().sdkModelVersion == 3) {
                LYGameTaskManager.getInstance().requestTaskData(utils.context);
                LYGameTaskManager.getInstance().requestSignInfo(utils.context);
            }

            if (LYGameTaskManager.getInstance().getInitCallback() != null) {
                // The init callback gets the new profile last, after every follow-up request has
                // been started.
                LYGameTaskManager.getInstance().getInitCallback().onUserDataUpdate(userInfo);
            }
        } else {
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
        // Network exceptions reach the listener with no message text, unlike failed responses,
        // which carry the server message.
        utils.listener.onError("");
    }
}
