/*
 * Request callback that ignores every outcome, used where a request is sent only for its effect on
 * the server, such as the sign task list fetch after login.
 */
package miveren.helper;

import com.jalbero.base.web.response.LYBaseResponse;

import miveren.request.BaseRequest;

/**
 * 空响应回调类
 * 用于处理不需要特殊处理的请求响应
 */
public class EmptyResponseCallback implements BaseRequest.RequestCallback {

    @Override
    public void onResponse(LYBaseResponse response) {
        // 空实现，不执行任何操作
    }

    @Override
    public void onSuccess(LYBaseResponse response) {
        // 空实现，不执行任何操作
    }

    @Override
    public void onError2(Exception e) {
        // 空实现，不执行任何操作
    }
}
