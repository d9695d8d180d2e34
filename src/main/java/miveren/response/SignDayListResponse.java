/*
 * Parses the sign-in calendar. On code 200 it stores the sign index, day and status on this
 * response and maps "list" to LYSignDay entries. It also copies day and status into the shared
 * user info so other readers of that object see them.
 */
package miveren.response;

import com.jalbero.base.utils.LYJson;
import com.jalbero.base.web.response.LYBaseResponse;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.model.LYSignDay;

import org.json.JSONException;
import org.json.JSONObject;

public class SignDayListResponse extends LYBaseResponse<LYSignDay> {
    /**
     * These three stay 0 unless the code is 200.
     */
    public int signIndex;
    public int signDay;
    public int signStatus;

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
                signIndex = json.optInt("sign_index");
                signDay = json.optInt("sign_day");
                signStatus = json.optInt("sign_status");
                // getString throws if "list" is missing; the exception is caught, so the user info
                // below is not updated even though the three fields above were set.
                listData = LYJson.parseArray(json.getString("list"), LYSignDay[].class);

                LYGameTaskManager.getInstance().getUserInfo().signDay = signDay;
                LYGameTaskManager.getInstance().getUserInfo().signStatus = signStatus;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
