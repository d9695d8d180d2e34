/*
 * Parses the sign task groups and publishes them on the shared task manager. The whole reply is
 * mapped onto LYSignTaskGroup. Every task of type 3 then has its count passed through the
 * manager's offset, and its task_name is rebuilt from the new count so the text and number agree.
 * The server time is updated from "time_stamp" first, regardless of the result code.
 */
package miveren.response;

import com.jalbero.base.utils.LYDateUtils;
import com.jalbero.base.utils.LYJson;
import com.jalbero.base.web.response.LYBaseResponse;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.model.LYSignTaskGroup;

import org.json.JSONException;
import org.json.JSONObject;

public class SignTaskGroupResponse extends LYBaseResponse<LYSignTaskGroup> {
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
            // Done before the code check, so a failure reply still updates webTime and refreshes
            // the float ball.
            if (json.has("time_stamp")) {
                LYGameTaskManager.getInstance().webTime =
                        LYDateUtils.parseDateToLong(json.optString("time_stamp"));
                LYGameTaskManager.getInstance().refreshFloatBall();
            }
            if (getResultCode() == 200) {
                // The whole reply, code and msg included, is re-serialised and mapped, so
                // LYSignTaskGroup reads its list from the top level.
                data = LYJson.parseObject(json.toString(), LYSignTaskGroup.class);
                if (data != null && data.list != null) {
                    for (int i = 0; i < data.list.size(); i++) {
                        LYSignTaskGroup.LYSignTaskItem lySignTaskItem = data.list.get(i);
                        if (lySignTaskItem.tasks != null) {
                            for (int j = 0; j < lySignTaskItem.tasks.size(); j++) {
                                LYSignTaskGroup.LYSignTaskItem.Task task = lySignTaskItem.tasks.get(j);

                                // A count of 5 becomes whatever the offset returns, say n, and the
                                // name becomes "观看n个视频", built from the offset value.
                                if (3 == task.task_type) {//刷新视频任务次数偏移值
                                    task.count = LYGameTaskManager.getOffsetTaskId(task.count);
                                    task.task_name = "观看" + task.count + "个视频";
                                }
                            }
                        }
                    }
                    // Stored only when parsing produced a group with a list; otherwise the manager
                    // keeps its previous value.
                    LYGameTaskManager.getInstance().signTaskGroup = data;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
