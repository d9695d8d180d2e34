/*
 * Reads a task progress pair, count and max, from a reply. Both stay 0 unless the code is 200, and
 * a missing key also yields 0 because optInt defaults to 0.
 */
package miveren.response;

import com.jalbero.base.web.response.LYBaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskCountResponse extends LYBaseResponse<Integer> {
    public int count;
    public int max;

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
            // Neither field is touched on failure, so callers should check the result code before
            // using them.
            if (getResultCode() == 200) {
                count = json.optInt("count");
                max = json.optInt("max");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
