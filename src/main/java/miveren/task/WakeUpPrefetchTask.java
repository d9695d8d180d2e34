/*
 * Fetches the same wake-up ad list as WakeUpAdTask but keeps only http-linked entries whose
 * package is not installed, then replaces LYGameTaskManager's download list with them. Errors are
 * ignored, so a failed fetch leaves the previous list in place, while an empty successful result
 * clears it.
 */
package miveren.task;

import android.content.Context;
import android.text.TextUtils;

import com.jalbero.base.http.LYHttpUtils;
import com.jalbero.base.utils.LYDeviceUtils;
import com.jalbero.base.utils.LYJson;
import com.jalbero.base.utils.LYLog;
import com.jalbero.base.utils.LYPackageUtils;
import com.jalbero.base.utils.LYRxJavaUtil;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.ads.WakeupAdInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WakeUpPrefetchTask implements LYRxJavaUtil.OnRxAndroidListener {
    public final Context context;

    public WakeUpPrefetchTask(Context context) {
        this.context = context;
    }

    @Override
    public Object doInBackground() {
        List<WakeupAdInfo> infoList = new ArrayList<>();
        HashMap<String, Object> headers = new HashMap<>();
        // The request parameters match WakeUpAdTask's exactly; only the filtering after parsing
        // differs.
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
        // 只保留需要下载且未安装的
        if (infoList != null && infoList.size() > 0) {
            for (WakeupAdInfo item : infoList) {
                item.isDownload = item.url.startsWith("http");
                // This is the opposite of WakeUpAdTask's filter: download links for apps not yet
                // installed, with no per-day check.
                if (item.isDownload && !LYPackageUtils.isInstall(context, item.packageName)) {
                    results.add(item);
                }
            }
        }
        return results;
    }

    @Override
    public void onError(Throwable t) {
    }

    @Override
    public void onFinish(Object result) {
        List<WakeupAdInfo> results = (List<WakeupAdInfo>) result;
        // The list is cleared before adding, so it holds only the latest fetch; a null result
        // leaves it empty.
        LYGameTaskManager.getInstance().getDownloadList().clear();
        if (results != null && results.size() > 0) {
            LYGameTaskManager.getInstance().getDownloadList().addAll(results);
        }
    }
}
