package miveren.response;

import com.jalbero.base.utils.LYDateUtils;
import com.jalbero.base.web.response.LYBaseResponse;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.model.LYTaskInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The user's tasks from "list", sorted into LYGameTaskManager's task stores by their flags: H5
 * tasks (task_type 200), novice (is_new), daily (is_daily, otherTaskMap), achievement
 * (is_achievement, extraTaskMap), loop (is_loop) and all others in taskInfoMaps, keyed by
 * task_type. The stores are replaced only by a 200 with a list.
 */
public class TaskListResponse extends LYBaseResponse<LYTaskInfo> {

    @Override
    public void parseData(String res) {
        try {
            JSONObject json = parseHead(res);
            LYGameTaskManager manager = LYGameTaskManager.getInstance();
            // Set first: calculationTaskMaxCount reads the server time.
            if (json.has("time_stamp")) {
                manager.webTime = LYDateUtils.parseDateToLong(json.optString("time_stamp"));
            }
            if (parseList(json, LYTaskInfo[].class)) {
                if (listData == null) {
                    return;
                }
                manager.h5TaskList.clear();
                manager.noviceTaskCountMap.clear();
                manager.otherTaskMap.clear();
                manager.extraTaskMap.clear();
                manager.loopTaskCountMap.clear();
                manager.taskInfoMaps.clear();
                for (LYTaskInfo task : listData) {
                    task.calculationTaskMaxCount();
                    if (task.task_type == LYTaskInfo.task_new_h5) {
                        manager.h5TaskList.add(task);
                    } else if (task.is_new == 1) {
                        manager.noviceTaskCountMap.put(task.task_type, task);
                    } else if (task.is_daily == 1) {
                        manager.otherTaskMap.put(task.task_type, task);
                    } else if (task.is_achievement == 1) {
                        manager.extraTaskMap.put(task.task_type, task);
                    } else if (task.is_loop == 1) {
                        manager.loopTaskCountMap.put(task.task_type, task);
                    } else {
                        manager.taskInfoMaps.put(task.task_type, task);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
