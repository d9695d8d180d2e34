/*
 * Claims a task reward and asks the base request to parse the reply as a TaskInfoResponse.
 * fillParams first puts the token, task id, task type and, when positive, the coin count. It then
 * signs every non-empty entry in the map at that point by sorting the keys, joining them as
 * key=value with "&", appending "&key=" and the lowercased sign key, and hashing the result with
 * MD5. The task count, channel and app id are added after the sign, so they are sent but not
 * signed.
 */
package miveren.request;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.jalbero.base.utils.LYMd5;
import com.jalbero.encryp.EncrypUtils;
import com.jalbero.tasks.LYGameTaskManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import miveren.response.TaskInfoResponse;

public class GetTaskRewardRequest extends BaseRequest<TaskInfoResponse> {
    public Context context;
    public String taskId;
    public int taskType;
    /**
     * Sent, and therefore signed, only when greater than zero.
     */
    public int coin;
    public String token;
    /**
     * Sent only when greater than zero, and added after the sign is computed, so it is never part
     * of the signed string.
     */
    public int taskCount;

    public GetTaskRewardRequest(Context context) {
        this.tag = "LYGetTaskRewardRequest";
        this.context = context;

    }

    public GetTaskRewardRequest(Context context, GetTaskRewardRequest other) {
        super();
        this.tag = "LYGetTaskRewardRequest";
        this.context = context;
        this.taskId = other.taskId;
        this.taskType = other.taskType;
        this.coin = other.coin;
        this.token = other.token;
        this.taskCount = other.taskCount;

    }

    public static class DefaultTaskRewardRequest extends GetTaskRewardRequest {
        public DefaultTaskRewardRequest(Context context) {
            super(context);
            this.context = context;
        }
    }

    @Override
    public String url() {
        return "https://sdk.tasks.example/sdk/get-task-reward";
    }

    @Override
    public void fillParams(HashMap<String, String> params) {
        params.put("token", token);
        params.put("task_id", taskId);
        params.put("task_type", String.valueOf(taskType));
        // With coin 0 the "coin" key is absent, so it drops out of both the request and the signed
        // string.
        if (coin > 0) {
            params.put("coin", String.valueOf(coin));
        }
        // sign covers the sorted, non-empty params added so far
        String sign_str = "";
        // Keys are sorted in String order, so token="t", task_id="5" and task_type=1 give the
        // string "task_id=5&task_type=1&token=t" before the key is appended.
        List<String> list = new ArrayList<>(params.keySet());
        Collections.sort(list);
        for (int i = 0; i < list.size(); i++) {
            String key = list.get(i);
            Log.d(tag, "key: " + key);
            String str = params.get(key);
            // Null or empty values are skipped, and the first kept pair gets no leading "&".
            if (!TextUtils.isEmpty(str)) {
                if (sign_str.length() == 0) {
                    sign_str = sign_str + key + "=" + str;
                } else {
                    sign_str = sign_str + "&" + key + "=" + str;
                }
            }
        }
        // If every value was empty, sign_str is empty and the hashed text begins directly with
        // "&key=".
        String sign = sign_str + "&key=" + EncrypUtils.getSignKey(context, LYGameTaskManager.getInstance().getAppId(), LYGameTaskManager.getInstance().getChannel()).toLowerCase();
        sign = LYMd5.md5(sign);
        params.put("sign", sign);
        // These puts come after "sign", so changing their order would change what the server can
        // verify.
        if (taskCount > 0) {
            params.put("task_count", String.valueOf(taskCount));
        }
        params.put("channel", LYGameTaskManager.getInstance().getChannel());
        params.put("app_id", LYGameTaskManager.getInstance().getAppId());

    }

    @Override
    public Class<TaskInfoResponse> responseClass() {
        return TaskInfoResponse.class;
    }

    @Override
    public int requestMode() {
        return 4;
    }

}
