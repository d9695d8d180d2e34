/*
 * Handles the login response. A successful answer carries the token as its data, and that token is
 * used to fetch the full user profile, whose result LoginSuccessCallback then applies. Failed
 * responses and exceptions go to the listener held by LYUserCacheUtils.
 */
package miveren.helper;

import com.jalbero.base.web.response.LYBaseResponse;
import com.jalbero.tasks.utils.LYUserCacheUtils;

import miveren.log.UiHelper;
import miveren.request.BaseRequest;
import miveren.request.UserInfoRequest;

/**
 * 登录回调类
 * 处理用户登录请求的响应和错误
 */
public class LoginCallback implements BaseRequest.RequestCallback {

    public final LYUserCacheUtils utils;

    /**
     * 构造函数
     *
     * @param utils 用户缓存工具类实例，包含用户相关信息
     */
    public LoginCallback(LYUserCacheUtils utils) {
        this.utils = utils;
    }

    /**
     * @param response 响应对象
     */
    @Override
    public void onResponse(LYBaseResponse response) {
    }

    /**
     * 请求成功后的回调方法
     * 登录成功后获取用户详细信息
     *
     * @param response 响应对象
     */
    @Override
    public void onSuccess(LYBaseResponse response) {
        // 登录成功
        if (response.isSuccess()) {
            // The cast assumes the data is a String on success; any other type would throw
            // ClassCastException.
            String token = (String) response.getData();
            // 构建用户信息请求
            UserInfoRequest.Builder builder = new UserInfoRequest.Builder(utils.context);
            builder.token = token;
            builder.build().send(new LoginSuccessCallback(utils, token));
            // LOGIN_SUCCEED is sent here from the login answer, and LoginSuccessCallback sends the
            // same action again once the profile is loaded.
            UiHelper.sendBroadcastAction("LOGIN_SUCCEED", utils.context);
        } else {
            // 登录失败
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
        // 网络异常处理逻辑
        utils.listener.onError("");
    }
}
