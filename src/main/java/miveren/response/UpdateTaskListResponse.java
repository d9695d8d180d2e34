/*
 * Builds the list of update tasks still pending. On code 200 each object in "list" becomes an
 * LYUpdateTaskInfo holding only its package name and task id. An entry is kept only when the
 * wake-up record does not mark its package done, and non-object entries are skipped.
 */
package miveren.response;

import com.jalbero.base.web.response.LYBaseResponse;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.model.LYUpdateTaskInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import miveren.task.WakeUpUtils;

public class UpdateTaskListResponse extends LYBaseResponse<LYUpdateTaskInfo> {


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
                JSONArray list = json.optJSONArray("list");
                // listData stays null when the list is missing or empty, and becomes an empty list
                // when every entry is filtered out, so callers must handle both.
                if (null != list && 0 < list.length()) {
                    listData = new ArrayList<>();
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject taskJson = list.optJSONObject(i);
                        if (null == taskJson) {
                            continue;
                        }
                        String packageName = taskJson.optString("package_name");
                        String taskId = taskJson.optString("task_id");

                        LYUpdateTaskInfo lyUpdateTaskInfo = new LYUpdateTaskInfo();
                        lyUpdateTaskInfo.package_name = packageName;
                        lyUpdateTaskInfo.task_id = taskId;

                        // Installation is not checked here; the wake-up done flag is the only
                        // filter.
                        if (!WakeUpUtils.isCpdWakeUpDone(LYGameTaskManager.getInstance().getAppContext(), packageName)) {
                            listData.add(lyUpdateTaskInfo);
                        }
                    }
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
