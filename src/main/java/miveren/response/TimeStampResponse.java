/*
 * Takes the server time from a reply. The result code and message are read, and when "time_stamp"
 * is present it is parsed to a long, stored as the task manager's webTime, and followed by a float
 * ball refresh.
 */
package miveren.response;

import com.jalbero.base.utils.LYDateUtils;
import com.jalbero.base.web.response.LYBaseResponse;
import com.jalbero.tasks.LYGameTaskManager;

import org.json.JSONException;
import org.json.JSONObject;

public class TimeStampResponse extends LYBaseResponse<Integer> {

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
            // Keyed on the presence of the field, not on the result code.
            if (json.has("time_stamp")) {
                LYGameTaskManager.getInstance().webTime =
                        LYDateUtils.parseDateToLong(json.optString("time_stamp"));
                LYGameTaskManager.getInstance().refreshFloatBall();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
