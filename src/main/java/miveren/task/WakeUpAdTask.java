/*
 * Fetches wake-up ad entries and keeps those whose link does not start with http and whose app is
 * installed and not yet marked done for today's day value. On finish it opens the first such link,
 * records the package for that day and commits a wake-up event. An empty filtered list, or an
 * exception during the background step, falls back to WakeUpUtils.wakeUpRandomApp.
 */
package miveren.task;

import android.content.Context;
import android.text.TextUtils;

import com.jalbero.base.http.LYHttpUtils;
import com.jalbero.base.utils.LYDateUtils;
import com.jalbero.base.utils.LYDeviceUtils;
import com.jalbero.base.utils.LYJson;
import com.jalbero.base.utils.LYLog;
import com.jalbero.base.utils.LYPackageUtils;
import com.jalbero.base.utils.LYRxJavaUtil;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.ads.WakeupAdInfo;
import com.jalbero.tasks.utils.LYEventCommit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import miveren.log.UiHelper;

public class WakeUpAdTask implements LYRxJavaUtil.OnRxAndroidListener {
    public final Context context;

    public WakeUpAdTask(Context context) {
        this.context = context;
    }

    @Override
    public Object doInBackground() {
        List<WakeupAdInfo> infoList = new ArrayList<>();
        HashMap<String, Object> headers = new HashMap<>();
        // The request parameters identify the host app, its channel, the user's token and device
        // ids; idfa is always sent empty.
        headers.put("app_id", LYGameTaskManager.getInstance().getAppId());
        headers.put("channel", LYGameTaskManager.getInstance().getChannel());
        headers.put("token", LYGameTaskManager.getInstance().getUserInfo().token);
        headers.put("packageName", context.getPackageName());
        headers.put("imei", LYDeviceUtils.getImei(context));
        headers.put("oaid", LYGameTaskManager.getInstance().getOaid());
        headers.put("idfa", "");
        String response = LYHttpUtils.postForm("https://sdk.adplatform.example/one-wave-news/wakeup-ads", headers);
        LYLog.d("LYWakeUpUtils", "response: " + response);
        // An empty response or malformed JSON leaves infoList as the empty list, and a null parse
        // result is caught by the check below.
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                infoList = LYJson.parseArray(jsonObject.optString("list"), WakeupAdInfo[].class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        List<WakeupAdInfo> results = new ArrayList<>();
        //过滤已经打开过的
        if (infoList != null && infoList.size() > 0) {
            // The day is computed once from webTime, so every entry is checked against the same
            // day.
            int day = LYDateUtils.getDay(LYGameTaskManager.getInstance().webTime);
            for (WakeupAdInfo item : infoList) {
                // Only non-http links count as wake-up targets here; http entries are the ones
                // WakeUpPrefetchTask keeps.
                item.isDownload = item.url.startsWith("http");
                if (!item.isDownload && LYPackageUtils.isInstall(context, item.packageName) && !WakeUpUtils.isTaskDone(context, item.packageName, day)) {
                    results.add(item);
                }
            }
        }
        return results;
    }

    @Override
    public void onError(Throwable t) {
        LYLog.d("LYWakeUpUtils", t.getMessage());
        WakeUpUtils.wakeUpRandomApp(context);
    }

    @Override
    public void onFinish(Object result) {
        // Only the first entry is used per run. If that entry has an empty package name, nothing
        // happens, not even the random fallback.
        List<WakeupAdInfo> results = (List<WakeupAdInfo>) result;
        if (results.size() > 0) {
            WakeupAdInfo adInfo = results.get(0);
            if (!TextUtils.isEmpty(adInfo.packageName)) {
                UiHelper.logAppended(UiHelper.newBuilder("wakeup: ").append(adInfo.title).append("_"), adInfo.url, "LYWakeUpUtils");
                WakeUpUtils.openLinkOrScheme(context, adInfo.url);
                // Recording the package with today's day makes later runs on the same day filter
                // it out.
                WakeUpUtils.saveWakeUpTask(context, adInfo.packageName, LYDateUtils.getDay(LYGameTaskManager.getInstance().webTime));
                LYEventCommit.commitWakeUpEvent(context, adInfo.appName);
            }
        } else {
            WakeUpUtils.wakeUpRandomApp(context);
        }
    }
}
