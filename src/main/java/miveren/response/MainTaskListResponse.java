/*
 * Builds the main task screen model from a task list reply. Each list entry becomes a
 * MainTaskItem. Type 2 entries also scan their "task" array for the first app that is not
 * installed, not in the wake-up record, and not a HaiBei ad over today's failure limit, and attach
 * it with tracking URLs grouped by event code. Tracking URLs carrying this app's app_id go through
 * signUrl, which adds the user token and an MD5 signature.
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
import com.jalbero.tasks.model.MainTaskInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import miveren.task.WakeUpUtils;
import miveren.log.UiHelper;

public class MainTaskListResponse extends LYBaseResponse<MainTaskInfo> {

    /**
     * Appends the current user's token, then builds a signature string from the decoded values of
     * action_type, package_info, task_type and token in sorted key order, skipping absent or empty
     * ones. It appends "&key=" and the lowercased sign key, hashes that with MD5, and returns the
     * token-bearing URL plus "&sign=" and the hash. For a query "app_id=7&task_type=3" and token
     * "t1", the hashed text is "task_type=3&token=t1&key=" followed by the key.
     */
    public final String signUrl(String url) {
        String suffix = "&token=";
        // The token must already be on the user info; it is appended as is, without URL encoding.
        String token = LYGameTaskManager.getInstance().getUserInfo().token;
        String realUrl = UiHelper.concatToBuilder(url, suffix).append(token).toString();
        Uri uri = Uri.parse(realUrl);
        List<String> params = new ArrayList<>();
        params.add("token");
        params.add("action_type");
        params.add("package_info");
        params.add("task_type");
        // Sorting yields action_type, package_info, task_type, token; the signature depends on
        // this order, so changing the list changes every sign.
        Collections.sort(params);
        String sortString = "";
        for (int i = 0; i < params.size(); i++) {
            String key = params.get(i);
            // getQueryParameter returns the decoded value, so the hash covers decoded text while
            // the URL keeps its encoded form.
            String value = uri.getQueryParameter(key);
            LYLog.d("LYGetMainTaskListResponse", "key=" + key + "_value=" + value);
            // Missing parameters are left out entirely rather than signed as empty values, and
            // app_id is never part of the signed text.
            if (TextUtils.isEmpty(value)) {
                continue;
            }
            // The first pair gets no leading "&".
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
        LYLog.v("LYGetMainTaskListResponse", "params: " + sortString);
        sortString = UiHelper.concatToBuilder(sortString, "&key=").append(key.toLowerCase()).toString();
        String md5 = LYMd5.md5(sortString);
        // The sign goes onto realUrl, so the result ends with the token followed by the sign.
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
                // data is created before the list is checked, so a success reply without "list"
                // still yields total_cash and an empty items list.
                data = new MainTaskInfo();
                data.total_cash = json.optString("total_cash");
                data.items = new ArrayList<>();
                JSONArray list = json.optJSONArray("list");
                if (list == null)
                    return;
                for (int i = 0; i < list.length(); i++) {
                    JSONObject object = list.optJSONObject(i);
                    MainTaskInfo.MainTaskItem item = new MainTaskInfo.MainTaskItem();
                    item.title = object.optString("title");
                    item.reward = object.optString("reward");
                    item.type = object.optInt("type");
                    // Only type 2 items carry an app task; all others are added unchanged.
                    if (item.type != 2) {
                        data.items.add(item);
                        continue;
                    }
                    if (object.has("task")) {
                        JSONArray lyUpdateTaskInfoList = object.optJSONArray("task");
                        // A type 2 item whose task array is missing or empty is still shown, just
                        // with no app attached.
                        if (null == lyUpdateTaskInfoList || 0 >= lyUpdateTaskInfoList.length()) {
                            data.items.add(item);
                            continue;
                        }
                        for (int j = 0; j < lyUpdateTaskInfoList.length(); j++) {
                            JSONObject taskJson = lyUpdateTaskInfoList.optJSONObject(j);
                            if (null == taskJson) {
                                continue;
                            }
                            String packageName = taskJson.optString("package_name");
                            String appName = taskJson.optString("app_name");
                            // Apps already installed or already in the wake-up record are skipped
                            // so the same app is not offered again.
                            if (LYPackageUtils.isInstall(LYGameTaskManager.getInstance().getAppContext(), packageName)
                                    || null != WakeUpUtils.getCpdWakeUpInfo(LYGameTaskManager.getInstance().getAppContext(), packageName)) {
                                LYLog.d("LYGetMainTaskListResponse", appName + "_" + packageName + "已安装过");
                                continue;
                            }

                            LYUpdateTaskInfo lyUpdateTaskInfo = new LYUpdateTaskInfo();
                            lyUpdateTaskInfo.app_name = taskJson.optString("app_name");
                            lyUpdateTaskInfo.icon = taskJson.optString("icon");
                            lyUpdateTaskInfo.download_url = taskJson.optString("download_url");
                            lyUpdateTaskInfo.package_name = packageName;
                            lyUpdateTaskInfo.package_md5 = taskJson.optString("package_md5");
                            lyUpdateTaskInfo.file_size = taskJson.optLong("file_size");
                            lyUpdateTaskInfo.type = taskJson.optString("type");

                            //海贝广告今日失败次数过多时，就要过滤掉（不展示）
                            if (lyUpdateTaskInfo.isHaiBei() &&
                                    !WakeUpUtils.isHbErrorUnderLimit(LYGameTaskManager.getInstance().getAppContext())) {
                                // A filtered HaiBei entry clears the attached app and the scan
                                // moves on, so a later non-HaiBei entry can still be chosen.
                                item.lyUpdateTaskInfo = null;
                                continue;
                            }

                            // Event names map to the numeric keys of trackingUrls: show 1000,
                            // click 1001, download 1002, install 1003. HashMap iteration order
                            // does not matter because each event fills its own slot.
                            HashMap<String, Integer> map = new HashMap<>();
                            map.put("show", 1000);
                            map.put("click", 1001);
                            map.put("download", 1002);
                            map.put("install", 1003);
                            // 上报信息
                            for (String k : map.keySet()) {
                                if (taskJson.has(k)) {
                                    JSONArray newArr = taskJson.optJSONArray(k);
                                    // An event whose array is missing or empty adds no entry, so
                                    // callers must expect absent codes.
                                    if (null == newArr || 0 >= newArr.length()) {
                                        continue;
                                    }
                                    ArrayList<String> needTrackingList = new ArrayList<>();
                                    for (int k2 = 0; k2 < newArr.length(); k2++) {
                                        String tmp = newArr.optString(k2);
                                        // Only URLs containing "app_id=" followed by this app's id
                                        // are signed; other tracking URLs pass through unchanged.
                                        if (tmp.contains("app_id="+LYGameTaskManager.getInstance().getAppId())) {
                                            tmp = signUrl(tmp);
                                        }
                                        needTrackingList.add(tmp);
                                    }
                                    lyUpdateTaskInfo.trackingUrls.put(map.get(k), needTrackingList);
                                }
                            }

                            item.lyUpdateTaskInfo = lyUpdateTaskInfo;
                            // The scan stops at the first usable app, so at most one app is
                            // attached per item.
                            break;
                        }
                    }

                    // Reached after the scan whether or not an app was found, and also for type 2
                    // items without a "task" key.
                    data.items.add(item);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
