package miveren.response;

import com.jalbero.base.utils.LYJson;
import com.jalbero.base.web.response.LYBaseResponse;
import com.jalbero.tasks.model.LYVipTaskInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * count and max (today's cash task progress) are read from every answer. The offered task is the
 * "task" object, on a 200 only; a 200 without it means none is left today.
 */
public class VipTaskResponse extends LYBaseResponse<LYVipTaskInfo> {
    public int count;
    public int max;

    @Override
    public void parseData(String res) {
        try {
            JSONObject json = parseHead(res);
            count = json.optInt("count");
            max = json.optInt("max");
            if (getResultCode() == 200 && json.has("task")) {
                data = LYJson.parseObject(json.getString("task"), LYVipTaskInfo.class);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
