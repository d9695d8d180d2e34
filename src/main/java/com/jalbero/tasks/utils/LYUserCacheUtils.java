/*
 * Keeps the login token in config storage and runs login. With a stored token it fetches user
 * info, stores it in LYGameTaskManager, saves the token, then sends broadcasts and a chain of
 * follow-up requests; without one it sends a refresh request. An instance handles WeChat
 * authorization: it registers a receiver for the code broadcast, exchanges that code on a
 * background thread for an access token and profile, then binds the profile to the account,
 * reporting through the stored OnSucceedListener. Static helpers also compute a withdraw-tip state
 * from the task map and submit a login behind a progress dialog.
 */
package com.jalbero.tasks.utils;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.jalbero.base.http.LYHttpUtils;
import com.jalbero.base.utils.LYConfigUtils;
import com.jalbero.base.utils.LYPackageUtils;
import com.jalbero.base.utils.LYRxJavaUtil;
import com.jalbero.base.web.response.LYBaseResponse;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.impl.OnResultCallback;
import com.jalbero.tasks.impl.OnSucceedListener;
import com.jalbero.tasks.model.LYTaskInfo;
import com.jalbero.tasks.model.LYUserInfo;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

import miveren.log.UiHelper;
import miveren.helper.EmptyResponseCallback;
import miveren.helper.PostLoginCallback;
import miveren.helper.TokenRefreshCallback;
import miveren.helper.UserDataCallback;
import miveren.request.BaseRequest;
import miveren.request.BindWechatRequest;
import miveren.request.GameSignTaskListRequest;
import miveren.request.GameWithdrawalsListRequest;
import miveren.request.RefreshRequest;
import miveren.request.SubmitDeviceRequest;
import miveren.request.TaskListRequest;
import miveren.request.UserInfoRequest;
import miveren.request.WithdrawalsListRequest;
import miveren.response.UserInfoResponse;
import miveren.task.WakeUpPrefetchTask;

/**
 * 用户数据缓存
 */
public class LYUserCacheUtils {



    /**
     * Reads the key user_token, the same key saveUserToken writes, so every request here that
     * calls this sees the last saved token.
     */
    public static String getUserToken(Context context){
        return LYConfigUtils.getString(context,"user_token");
    }

    /*登录*/
    public static void loginWithCachedToken(Context context) {
        if(!TextUtils.isEmpty(getUserToken(context))){
            completeLogin(context,getUserToken(context));
        }else{
            // With no stored token, a refresh request is sent instead and its outcome is left to
            // UserDataCallback.
            new RefreshRequest.Builder(context).build().send(new UserDataCallback(context));
        }
    }

    /*是否已登录*/
    public static boolean hasToken(Context context){
        return !TextUtils.isEmpty(getUserToken(context));
    }

    /* 刷新用户信息 */
    public static void completeLogin(final Context context, final String token) {
        // The token is passed in rather than read from storage, so a new token can be checked
        // before it is saved.
        UserInfoRequest.Builder requestBuild = new UserInfoRequest.Builder(context);
        requestBuild.token = token;

        //请求用户数据
        requestBuild.build().send(new BaseRequest.RequestCallback() {

            @Override
            public void onSuccess(LYBaseResponse response) {
                if(response.isSuccess()) {
                    LYUserInfo userInfo = ((UserInfoResponse) response).getData();
                    userInfo.token = getUserToken(context);
                    if(TextUtils.isEmpty(userInfo.user_name)) {
                        // An empty user name becomes the guest prefix plus user_code, e.g.
                        // user_code 1234 gives "游客_1234".
                        userInfo.user_name = UiHelper.newBuilder("游客_").append(userInfo.user_code).toString();
                    }
                    userInfo.isLogin = true;
                    userInfo.isLogout = false;
                    // The passed token replaces the one read from storage earlier, so this is the
                    // value saved next and then read back by getUserToken in the follow-up
                    // requests.
                    userInfo.token = token;
                    LYGameTaskManager.getInstance().setUserInfo2(userInfo);
                    // Saving comes before the follow-up requests below, because they read the
                    // token back from storage rather than from userInfo.
                    saveUserToken(context, userInfo.token);

                    //更新所有Activity "UPDATE_USER_UI" 更新用户界面
                    UiHelper.sendBroadcastAction("UPDATE_USER_UI", context);

                    // 登录相关
                    Intent intent = new Intent("LOGIN_SUCCEED");
                    // Unlike the line above, this sends a plain Intent straight through the
                    // context.
                    context.sendBroadcast(intent);

                    // 请求任务数据
                    LYGameTaskManager.getInstance().requestMainTask(context, null);

                    // The task list reply is handled by PostLoginCallback; the sign-in calendar
                    // reply below is dropped by EmptyResponseCallback.
                    TaskListRequest taskList = new TaskListRequest.Default(context);
                    taskList.token = getUserToken(context);
                    new TaskListRequest(taskList.context, taskList).send(new PostLoginCallback(context));

                    //请求签到日历
                    new GameSignTaskListRequest.GameSignTaskListRequestBuilder(context).build().send(new EmptyResponseCallback());

                    updateUserLevel(context);

                    // 静默上报
                    sendSilentReport(context);

                    //检查余额领取
                    LYGameTaskManager.getInstance().requestMoneyTask(context, null);

                    LYRxJavaUtil.run(new WakeUpPrefetchTask(context));

                    // Only SDK model versions 2 and 3 fetch task data and sign-in info here;
                    // getWithdrawTipState returns 0 for the same versions.
                    if(LYGameTaskManager.getInstance().getLySdkParams().sdkModelVersion == 2
                            ||LYGameTaskManager.getInstance().getLySdkParams().sdkModelVersion == 3){
                        LYGameTaskManager.getInstance().requestTaskData(context);

                        //签到信息
                        LYGameTaskManager.getInstance().requestSignInfo(context);
                    }

                    // 登录回调
                    if(LYGameTaskManager.getInstance().getInitCallback()!=null){
                        LYGameTaskManager.getInstance().getInitCallback().onUserDataUpdate(userInfo);
                    }


                }else {
                    // A reply that is not a success reaches the optional init callback with the
                    // server's own code and message; nothing is stored or broadcast.
                    if(LYGameTaskManager.getInstance().getInitCallback()!=null){
                        LYGameTaskManager.getInstance().getInitCallback().onError(response.getResultCode(),response.getMsg());
                    }
                }
            }

            @Override
            public void onResponse(LYBaseResponse response) {
            }

            @Override
            public void onError(Exception e) {
                // Transport failures are reported to the init callback with code 500 and the
                // exception message.
                if(LYGameTaskManager.getInstance().getInitCallback()!=null){
                    LYGameTaskManager.getInstance().getInitCallback().onError(500,e.getMessage());
                }
            }
        });
    }

    /* 存储token */
    public static void saveUserToken(Context context, String token) {
        // Writes the key that getUserToken and hasToken read.
        LYConfigUtils.setString(context, "user_token", token);
    }


    /**
     * Any reply that reaches onSuccess sends ACTION_UPDATE_USER_LEVEL without checking isSuccess;
     * errors are dropped.
     */
    public static void updateUserLevel(final Context context) {
        GameWithdrawalsListRequest request = new GameWithdrawalsListRequest.GameWithdrawalsListRequestDefault(context);
        request.token = getUserToken(context);
        new GameWithdrawalsListRequest(request.context, request).send(new BaseRequest.RequestCallback() {

            @Override
            public void onSuccess(LYBaseResponse response) {
                UiHelper.sendBroadcastAction("ACTION_UPDATE_USER_LEVEL", context);
            }

            @Override
            public void onResponse(LYBaseResponse response) {
            }

            @Override
            public void onError(Exception e) {
            }
        });
    }

    /**
     * Set by wechatAuthLogin or setListener; the WeChat flow and refreshUserInfo report only
     * through it.
     */
    public OnSucceedListener listener;
    public Context context;

    public void setListener(OnSucceedListener listener){
        this.listener = listener;
    }

    // 微信登录相关
    public LYUserCacheUtils(Context context){
        // This context registers and later unregisters wxTokenReceiver, so both must use the same
        // object.
        this.context = context;
    }

    public void wechatAuthLogin(OnSucceedListener listener) {
        this.listener = listener;
        // The WeChat app is found by its package name; without it the listener gets an error at
        // once and no receiver is registered.
        if (LYPackageUtils.isInstall(context, "com.tencent.mm")) {
            // The API object is made and registered once per instance, then reused on later calls.
            if(wxApi == null) {
                wxApi = WXAPIFactory.createWXAPI(context, LYGameTaskManager.getInstance().getWxAppId(), true);
                wxApi.registerApp(LYGameTaskManager.getInstance().getWxAppId());
            }

            // The receiver is registered before the auth request is sent, so the code broadcast
            // that comes back is not missed.
            IntentFilter filter = new IntentFilter();
            filter.addAction("WX_ACCESS_TOKEN");
            // From API 33 a runtime receiver needs an export flag; RECEIVER_NOT_EXPORTED limits it
            // to broadcasts from this app.
            if (Build.VERSION.SDK_INT >= 33) {
                context.registerReceiver(wxTokenReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                context.registerReceiver(wxTokenReceiver, filter);
            }

            // The snsapi_userinfo scope is needed for the later userinfo call to return nickname
            // and avatar.
            final SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "ybkd_wechat_login";
            wxApi.sendReq(req);
        } else {
            listener.onError("微信未安装");
        }
    }

    // 微信
    public IWXAPI wxApi;
    public String openId;
    public String unionId;
    public String nickname = "";
    public String headImgUrl;

    /**
     * Unregisters itself after any broadcast it gets, so each wechatAuthLogin call handles at most
     * one code.
     */
    public BroadcastReceiver wxTokenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("WX_ACCESS_TOKEN".equals(intent.getAction())) {
                String code = intent.getStringExtra("code");
                requestAccessToken(code);
            }

            //判断是否有广播接收者
            try {
                // Unregistering a receiver that is not registered throws, so the exception is
                // caught and printed.
                LYUserCacheUtils.this.context.unregisterReceiver(wxTokenReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    // 获取access_token及微信用户信息
    public final void requestAccessToken(final String code) {
        // The two HTTP calls run in doInBackground; onFinish gets its return value, 200 or 0.
        LYRxJavaUtil.run(new LYRxJavaUtil.OnRxAndroidListener() {
            @Override
            public Object doInBackground() {
                try {
                    // 获取access_token
                    String access_token_result = LYHttpUtils.okHttpGet(String.format("https://api.weixin.qq.com/sns/oauth2/access_token?appid=%1$s&secret=%2$s&code=%3$s&grant_type=authorization_code",
                            LYGameTaskManager.getInstance().getWxAppId(), LYGameTaskManager.getInstance().getWxSecretId(), code));
                    // 200 comes back only if the token reply is non-empty, its openid is non-empty
                    // and the userinfo reply is non-empty; anything else, including bad JSON,
                    // falls through to 0.
                    if (!TextUtils.isEmpty(access_token_result)) {
                        JSONObject jsonObject = new JSONObject(access_token_result);
                        String access_token = jsonObject.optString("access_token");
                        openId = jsonObject.optString("openid");
                        unionId = jsonObject.optString("unionid");
                        if (!TextUtils.isEmpty(openId)) {
                            // 获取微信用户信息
                            String userinfo_result = LYHttpUtils.okHttpGet(String.format("https://api.weixin.qq.com/sns/userinfo?access_token=%1$s&openid=%2$s", access_token, openId));
                            if (!TextUtils.isEmpty(userinfo_result)) {
                                JSONObject userinfoJson = new JSONObject(userinfo_result);
                                // Values from the userinfo reply overwrite those from the token
                                // reply.
                                openId = userinfoJson.optString("openid");
                                unionId = userinfoJson.optString("unionid");
                                nickname = userinfoJson.optString("nickname");
                                headImgUrl = userinfoJson.optString("headimgurl");
                                return 200;
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return 0;
            }

            @Override
            public void onFinish(Object result) {
                if ((int) result == 200) {
                    BindWechatRequest request = new BindWechatRequest.Default(context);
                    // The account to bind is found through the token of the user held in
                    // LYGameTaskManager, so a login must have finished first.
                    request.token = LYGameTaskManager.getInstance().getUserInfo().token;
                    request.avatar = headImgUrl;
                    request.openId = openId;
                    request.unionId = unionId;
                    request.userName = nickname;
                    // TokenRefreshCallback gets this instance, so it can reach the listener and
                    // context.
                    new BindWechatRequest(request.context, request).send(new TokenRefreshCallback(LYUserCacheUtils.this));
                } else {
                    listener.onError("微信授权失败");
                }
            }

            @Override
            public void onError(Throwable e) {
                listener.onError("微信授权失败");
            }
        });
    }

    // 成功后的刷新
    public void refreshUserInfo(){
        // A task list request with the stored token serves as a check after the bind.
        TaskListRequest request = new TaskListRequest.Default(context);
        request.token = getUserToken(context);
        new TaskListRequest(request.context, request).send(new BaseRequest.RequestCallback() {
            @Override
            public void onResponse(LYBaseResponse response) {
            }

            @Override
            public void onSuccess(LYBaseResponse response) {
                if (response.isSuccess()) {
                    // On success the listener is told first, then device info is submitted with no
                    // callback, so its result is ignored.
                    listener.onSucceed();

                    SubmitDeviceRequest.Copy request = new SubmitDeviceRequest.Copy(context);
                    request.token = LYGameTaskManager.getInstance().getUserInfo().token;
                    request.build().send(null);
                } else {
                    listener.onError(response.getMsg());
                }
            }

            @Override
            public void onError(Exception e) {
                // Transport failures reach the listener with an empty message.
                listener.onError("");
            }
        });
    }

    /**
     * Returns 0, 1 or 2 from task 39 of the task map. With max 3: count 1 gives 2, count 2 gives
     * 1, count 3 gives 0. With max 1, count 0 gives 2. Version 2 or 3, location not allowed, or no
     * withdrawals without a medal containing "钻石" all give 0 first.
     */
    public static int getWithdrawTipState(){

        if(LYGameTaskManager.getInstance().getLySdkParams().sdkModelVersion == 2
                ||LYGameTaskManager.getInstance().getLySdkParams().sdkModelVersion == 3){
            return 0;
        }
        if(!LYGameTaskManager.getInstance().getUserInfo().user_location_allowed){
            return 0;
        }
        if(LYGameTaskManager.getInstance().getUserInfo().withdrawals_count==0 && !LYGameTaskManager.getInstance().getUserInfo().user_medal.contains("钻石")){
            return 0;
        }
        LYTaskInfo lyTaskInfo = LYGameTaskManager.getInstance().getTaskInfoMaps().get(39);
        if(lyTaskInfo!=null && lyTaskInfo.count < lyTaskInfo.max){
            // 1 only when count is exactly max - 1 and max is above 1.
            if(lyTaskInfo.max == 1 || (lyTaskInfo.count < lyTaskInfo.max-1)){
                return 2;
            }
            return 1;
        }else{
            return 0;
        }
    }


    /*静默上报请求*/
    public static void sendSilentReport(Context context) {
        // Every callback is empty, so the reply and any error are ignored.
        WithdrawalsListRequest request = new WithdrawalsListRequest.WithdrawalsListRequestDefault(context);
        request.token = getUserToken(context);
        new WithdrawalsListRequest(request.context, request).send(new BaseRequest.RequestCallback() {

            @Override
            public void onResponse(LYBaseResponse response) {}

            @Override
            public void onSuccess(LYBaseResponse response) {}

            @Override
            public void onError(Exception e) {}
        });
    }

    /* 提交登录 */
    public static void submitLogin(final Context context, final OnResultCallback resultCallback) {
        // The dialog is dismissed in both onSuccess and onError, so every reply closes it.
        final ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("提交中，请稍候");
        progressDialog.show();

        UserInfoRequest.Builder requestBuild = new UserInfoRequest.Builder(context);
        // Unlike completeLogin, this uses the token already stored.
        requestBuild.token = getUserToken(context);

        //请求
        requestBuild.build().send(new BaseRequest.RequestCallback() {

            @Override
            public void onSuccess(LYBaseResponse response) {
                progressDialog.dismiss();
                if(response.isSuccess()) {
                    LYUserInfo userInfo = ((UserInfoResponse) response).getData();
                    userInfo.token = getUserToken(context);
                    if(TextUtils.isEmpty(userInfo.user_name)) {
                        userInfo.user_name = UiHelper.newBuilder("游客_").append(userInfo.user_code).toString();
                    }
                    userInfo.isLogin = true;
                    userInfo.isLogout = false;
                    userInfo.token = getUserToken(context);
                    LYGameTaskManager.getInstance().setUserInfo2(userInfo);
                    saveUserToken(context, userInfo.token);
                    //更新所有Activity
                    UiHelper.sendBroadcastAction("UPDATE_USER_UI", context);
                    // 登录
                    UiHelper.sendBroadcastAction("LOGIN_SUCCEED", context);

                    // With force_active 1 the result is 0 only if extra_withdrawals is above 0 and
                    // not used yet, otherwise 2; any other force_active gives 0.
                    if(userInfo.force_active == 1){
                        if(userInfo.extra_withdrawals >0 && !userInfo.extra_withdrawals_used)
                            resultCallback.onResult(0);
                        else
                            resultCallback.onResult(2);
                    }else {
                        resultCallback.onResult(0);
                    }

                }else {
                    // A reply that is not a success and a transport error both give the same
                    // message.
                    resultCallback.onError("网络异常，请重试");
                }
            }

            @Override
            public void onResponse(LYBaseResponse response) {
            }

            @Override
            public void onError(Exception e) {
                progressDialog.dismiss();
                resultCallback.onError("网络异常，请重试");
            }
        });
    }
}
