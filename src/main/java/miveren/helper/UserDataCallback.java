/*
 * Handles a request whose successful data is a token string and passes it to
 * LYUserCacheUtils.completeLogin. Failed responses and exceptions go to the init callback from
 * LYGameTaskManager, but only if one is registered.
 */
package miveren.helper;

import android.content.Context;

import com.jalbero.base.web.response.LYBaseResponse;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.utils.LYUserCacheUtils;

import miveren.request.BaseRequest;

/**
 * 用户数据回调类
 * 处理获取用户数据请求的响应和错误
 */
public class UserDataCallback implements BaseRequest.RequestCallback {

    public final Context context;

    /**
     * 构造函数
     *
     * @param context 上下文对象，用于访问应用资源
     */
    public UserDataCallback(Context context) {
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
     *
     * @param response 响应对象
     */
    @Override
    public void onSuccess(LYBaseResponse response) {
        // 请求成功
        if (response.isSuccess()) {
            // A non-String data value would throw ClassCastException here.
            String token = (String) response.getData();
            LYUserCacheUtils.completeLogin(context, token);
        } else {
            if (LYGameTaskManager.getInstance().getInitCallback() != null) {
                // The result code and message are forwarded exactly as the response gives them.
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
            // Exceptions map to code 500 with the exception message, which can be null.
            LYGameTaskManager.getInstance().getInitCallback().onError(500, e.getMessage());
        }
    }
}
