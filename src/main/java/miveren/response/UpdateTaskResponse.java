/*
 * Picks one downloadable app task from a reply and stores it in data. On code 200 it walks
 * "task_info" in order and takes the first entry whose package is not installed, has no wake-up
 * record, and is not a HaiBei ad over today's failure limit. The chosen task gets tracking URLs
 * grouped under event codes, with this app's own URLs signed by signUrl. If no entry qualifies,
 * data stays null.
 */
package miveren.response;

import android.net.Uri;
import android.text.TextUtils;

import com.jalbero.base.utils.LYLog;
import com.jalbero.base.utils.LYMd5;
import com.jalbero.base.utils.LYPackageUtils;
import com.jalbero.base.web.response.LYBaseResponse;
import com.jalbero.encryp.EncrypUtils;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.model.LYUpdateTaskInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import miveren.task.WakeUpUtils;
import miveren.log.UiHelper;

public class UpdateTaskResponse extends LYBaseResponse<LYUpdateTaskInfo> {


    /**
     * Appends "&token=" and the user token to the URL. It then collects the decoded values of
     * action_type, package_info, task_type and token in sorted order as "k=v" pairs joined by "&",
     * skipping absent or empty ones. It appends "&key=" and the lowercased sign key and adds the
     * MD5 of that text as "&sign=". For a query "app_id=7&action_type=2" and token "t1", the
     * hashed text is "action_type=2&token=t1&key=" followed by the key.
     */
    public final String signUrl(String url) {
        String suffix = "&token=";
        String token = LYGameTaskManager.getInstance().getUserInfo().token;
        String realUrl = UiHelper.concatToBuilder(url, suffix).append(token).toString();
        Uri uri = Uri.parse(realUrl);
        List<String> params = new ArrayList<>();
        params.add("token");
        params.add("action_type");
        params.add("package_info");
        params.add("task_type");
        // Sorting yields action_type, package_info, task_type, token; reordering or adding names
        // changes every signature.
        Collections.sort(params);
        String sortString = "";
        for (int i = 0; i < params.size(); i++) {
            String key = params.get(i);
            String value = uri.getQueryParameter(key);
            LYLog.d("LYGetUpdateTaskResponse", "key=" + key + "_value=" + value);
            // Absent parameters are left out rather than signed as empty pairs.
            if (TextUtils.isEmpty(value)) {
                continue;
            }
            if (sortString.length() == 0) {
                sortString = UiHelper.concat4(sortString, key, "=", value);
            } else {
                sortString = UiHelper.concat5(sortString, "&", key, "=", value);
            }
        }
        String appkey = LYGameTaskManager.getInstance().getAppId();
        String channel = LYGameTaskManager.getInstance().getChannel();
        String key = EncrypUtils.getSignKey(LYGameTaskManager.getInstance().getAppContext(), appkey, channel);
        // logged before the sign key is appended so the key stays out of the log
        LYLog.v("LYGetUpdateTaskResponse", "params: " + sortString);
        // Only the hash reaches the returned URL; the key itself is never added to it.
        sortString = UiHelper.concatToBuilder(sortString, "&key=").append(key.toLowerCase()).toString();
        String md5 = LYMd5.md5(sortString);
        return realUrl + "&sign=" + md5;
    }

    @Override
    public void parseData(String res) {
        setResponse(res);
        try {
            JSONObject json = new JSONObject(res);
            setResultCode(json.optInt("code"));
            if (json.has("msg")) {
                setMsg(json.optString("msg"));
            } else if (json.has("message")) {
                setMsg(json.optString("message"));
            }

            if (getResultCode() == 200) {
                JSONArray list = json.optJSONArray("task_info");
                // A success reply with no candidates returns here with data still null.
                if (null == list || 0 >= list.length()) {
                    return;
                }
                for (int i = 0; i < list.length(); i++) {
                    JSONObject taskJson = list.optJSONObject(i);
                    if (null == taskJson) {
                        continue;
                    }
                    String packageName = taskJson.optString("package_name");
                    String appName = taskJson.optString("app_name");
                    // Installed apps and those already in the wake-up record are skipped so they
                    // are not offered again.
                    if (LYPackageUtils.isInstall(LYGameTaskManager.getInstance().getAppContext(), packageName)
                            || null != WakeUpUtils.getCpdWakeUpInfo(LYGameTaskManager.getInstance().getAppContext(), packageName)) {
                        LYLog.d("LYGetUpdateTaskResponse", appName + "_" + packageName + "已安装过");
                        continue;
                    }

                    LYUpdateTaskInfo lyUpdateTaskInfo = new LYUpdateTaskInfo();
                    lyUpdateTaskInfo.package_name = packageName;
                    // price is read from the top level of the reply, not from the entry, so every
                    // candidate gets the same value.
                    lyUpdateTaskInfo.price = json.optString("price");
                    lyUpdateTaskInfo.app_name = taskJson.optString("app_name");
                    lyUpdateTaskInfo.icon = taskJson.optString("icon");
                    lyUpdateTaskInfo.download_url = taskJson.optString("download_url");
                    lyUpdateTaskInfo.package_md5 = taskJson.optString("package_md5");
                    lyUpdateTaskInfo.file_size = taskJson.optLong("file_size");
                    lyUpdateTaskInfo.type = taskJson.optString("type");

                    //海贝广告今日失败次数过多时，就要过滤掉（不展示）
                    if (lyUpdateTaskInfo.isHaiBei() &&
                            !WakeUpUtils.isHbErrorUnderLimit(LYGameTaskManager.getInstance().getAppContext())) {
                        LYLog.d("LYGetUpdateTaskResponse", appName + "，海贝广告今日失败次数过多，已过滤");

                        // Skipping moves on to the next candidate, so a later non-HaiBei entry can
                        // still be returned.
                        continue;
                    }

                    // Event codes keying trackingUrls: show 1000, click 1001, download 1002,
                    // install 1003. HashMap iteration order does not affect the result because
                    // each event fills its own entry.
                    HashMap<String, Integer> map = new HashMap<>();
                    map.put("show", 1000);
                    map.put("click", 1001);
                    map.put("download", 1002);
                    map.put("install", 1003);
                    // 上报信息
                    for (String k : map.keySet()) {
                        if (taskJson.has(k)) {
                            JSONArray newArr = taskJson.optJSONArray(k);
                            // An event with a missing or empty array gets no entry in
                            // trackingUrls.
                            if (null == newArr || 0 >= newArr.length()) {
                                continue;
                            }
                            ArrayList<String> needTrackingList = new ArrayList<>();
                            for (int k2 = 0; k2 < newArr.length(); k2++) {
                                String tmp = newArr.optString(k2);
                                // Only URLs naming this app's id through "app_id=" are signed;
                                // others are stored unchanged.
                                if (tmp.contains("app_id="+LYGameTaskManager.getInstance().getAppId())) {
                                    tmp = signUrl(tmp);
                                }
                                needTrackingList.add(tmp);
                            }
                            lyUpdateTaskInfo.trackingUrls.put(map.get(k), needTrackingList);
                        }
                    }
                    data = lyUpdateTaskInfo;
                    // The first qualifying entry wins and later entries are never examined.
                    break;
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
