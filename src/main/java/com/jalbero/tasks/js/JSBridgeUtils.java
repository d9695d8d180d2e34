/*
 * Routes JSON messages from a WebView page to native actions and answers by calling JavaScript
 * functions in that page. parseJson reads a "method" field and dispatches on it: "tips" shows a
 * dialog, "showRewardVideo" loads and plays a reward video, and "updateCoin" and "addCoin" change
 * the coin totals in LYGameTaskManager's user info and broadcast UPDATE_COIN. Every answer goes
 * through callJS, which calls the named page function with one quoted string argument. The static
 * complete flag and lyRewardVideoView are shared across calls, so only the latest reward video is
 * tracked.
 */
package com.jalbero.tasks.js;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.jalbero.ads.view.LYRewardVideoView;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.ads.AdSlotConfig;
import com.jalbero.tasks.dialog.LYTipsDialog;
import com.jalbero.tasks.utils.LYEventCommit;
import com.jalbero.tasks.utils.LYToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

import miveren.log.UiHelper;
import miveren.dialog.RewardNotifier;

public final class JSBridgeUtils {
    public static final String TAG = "JSBridgeUtils";

    /**
     * Reset to false in onAdShow and set true in onVideoComplete, so onAdClose reports whether the
     * most recently shown video played to the end.
     */
    public static boolean complete = false;//激励视频播放是否完成
    /**
     * Kept in a static field so onAdLoadSucceed can call showVideo on it; each showRewardVideo
     * request replaces it.
     */
    public static LYRewardVideoView lyRewardVideoView;




    /**
     * Builds a javascript: URL that passes data as one JSON-quoted string, with null or empty data
     * sent as an empty string. For method "cb" and data {"a":1} the URL is
     * javascript:cb("{\"a\":1}"), so the page receives text it must parse itself. The method name
     * is inserted unquoted and must be a callable JavaScript expression.
     */
    public static void callJS(WebView mWebView, String method, String data) {
        String url = "javascript:" + method + "(" + JSONObject.quote(TextUtils.isEmpty(data) ? "" : data) + ")";
        // From KitKat on, evaluateJavascript runs the call and returns its result asynchronously,
        // and that result is only logged; older versions load the URL instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebView.evaluateJavascript(url, new ValueCallback() {
                @Override
                public void onReceiveValue(Object data) {
                    UiHelper.logDebug("onReceiveValue value=", (String) data, TAG);
                }
            });
        } else {
            mWebView.loadUrl(url);
        }
    }


    /**
     * Expects text like {"method":"...","args":{...}}; unknown methods are ignored. A missing or
     * non-object "args" throws JSONException before any UI or state change, and that exception is
     * caught and printed below.
     */
    public static void parseJson(final Activity activity, final WebView webView, final String jsonObject) {

        try {
            JSONObject object = new JSONObject(jsonObject);
            String method = object.optString("method");
            if ("tips".equals(method)) {
                JSONObject args = object.getJSONObject("args");
                String title = args.optString("title");
                String msg = args.optString("msg");
                String callBack = args.optString("callBack");
                // Only the right button answers the page, with a fixed text; the left button does
                // nothing.
                LYTipsDialog tipsDialog = new LYTipsDialog(activity, new LYTipsDialog.OnButtonClickListener() {

                    @Override
                    public void onLeftButtonClick() {

                    }

                    @Override
                    public void onRightButtonClick() {
                        if (!TextUtils.isEmpty(callBack))
                            JSBridgeUtils.callJS(webView, callBack, "点了确定");
                    }
                });
                // Empty title or message leaves the dialog's default text in place.
                if (!TextUtils.isEmpty(title)) {
                    tipsDialog.setTitle(title);
                }
                if (!TextUtils.isEmpty(msg)) {
                    tipsDialog.setMessage(msg);
                }

                tipsDialog.show();

            } else if ("showRewardVideo".equals(method)) {
                JSONObject args = object.getJSONObject("args");
                final String callBack = args.optString("callBack");
                // The ad id is looked up under the "reward_video" slot key; the listener then runs
                // show, complete and close in turn.
                lyRewardVideoView = new LYRewardVideoView(activity, AdSlotConfig.getAdId(activity, "reward_video"), new LYRewardVideoView.OnRewardVideoListener() {
                    @Override
                    public void onVideoComplete() {
                        complete = true;
                        LYEventCommit.commitEvent(activity, LYEventCommit.event_reward_video_complete);
                    }

                    @Override
                    public void onAdClose() {
                        // With no callBack nothing is sent; otherwise the page gets
                        // {"complete":true} or {"complete":false}.
                        if (!TextUtils.isEmpty(callBack)) {
                            JSONObject object = new JSONObject();
                            try {
                                object.put("complete", complete);
                                callJS(webView, callBack, object.toString());
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    @Override
                    public void onAdShow() {
                        complete = false;
                        LYEventCommit.commitEvent(activity, LYEventCommit.event_reward_video_play);
                    }

                    @Override
                    public void onAdLoadFail(int code, String msg) {
                        // Code 10086 shows the message passed with the failure; any other code
                        // shows a generic retry toast.
                        if (code == 10086) {
                            LYToastUtils.show(activity, msg);
                        } else
                            LYToastUtils.show(activity, "广告正在准备中，请稍候重试");
                    }

                    @Override
                    public void onAdLoadSucceed() {
                        // The video is shown as soon as it has loaded.
                        lyRewardVideoView.showVideo();
                    }

                    @Override
                    public void onAdClick() {
                        LYEventCommit.commitEvent(activity, LYEventCommit.event_reward_video_click);
                    }
                });
                lyRewardVideoView.loadRewardVideoAd(true, false);
            } else if ("updateCoin".equals(method)) {
                JSONObject args = object.getJSONObject("args");
                // Only keys present in args are overwritten; a present but non-numeric value
                // becomes 0 through optInt.
                if (args.has("coin"))
                    LYGameTaskManager.getInstance().getUserInfo().coin = args.optInt("coin");
                if (args.has("todayCoin"))
                    LYGameTaskManager.getInstance().getUserInfo().todayCoin = args.optInt("todayCoin");
                // Broadcast after both fields change, so any receiver reads the new values.
                activity.sendBroadcast(new Intent("UPDATE_COIN"));
            } else if ("addCoin".equals(method)) {
                JSONObject args = object.getJSONObject("args");
                int coin = args.optInt("coin");
                int todayReward = args.optInt("reward");
                int type = args.optInt("type");

                // The coin total is replaced while the day's reward accumulates: with todayCoin 50
                // and reward 20, todayCoin becomes 70. A missing "coin" key sets the total to 0.
                LYGameTaskManager.getInstance().getUserInfo().coin = coin;
                LYGameTaskManager.getInstance().getUserInfo().todayCoin += todayReward;
                activity.sendBroadcast(new Intent("UPDATE_COIN"));
                // Shows the reward amount just added, not the new total.
                RewardNotifier.showReward(activity, todayReward);
                String callBack = args.optString("callBack");
                if (!TextUtils.isEmpty(callBack)) {
                    callJS(webView, callBack, "金币已增加");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
