/*
 * Handles a sign-in reply. On success it stores the returned sign_day on the shared user info,
 * sets signStatus to 1, and records any coin and video coin amounts. Separately, a "time_stamp" in
 * any reply updates the manager's server time and refreshes the float ball.
 */
package miveren.response;

import com.jalbero.base.utils.LYDateUtils;
import com.jalbero.base.web.response.LYBaseResponse;
import com.jalbero.tasks.LYGameTaskManager;

import org.json.JSONException;
import org.json.JSONObject;

public class SignStatusResponse extends LYBaseResponse<Integer> {
    /**
     * -1 marks a value the reply did not include, since these fields are overwritten only when
     * their key is present on success.
     */
    public int coin = -1;
    public int videoCoin = -1;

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
                LYGameTaskManager.getInstance().getUserInfo().signDay = json.optInt("sign_day");
                // The status is set to 1 directly rather than read from the reply.
                LYGameTaskManager.getInstance().getUserInfo().signStatus = 1;

                if (json.has("coin")) {
                    coin = json.optInt("coin");
                }
                if (json.has("video_coin")) {
                    videoCoin = json.optInt("video_coin");
                }
            }
            // Checked outside the success branch, so the server time is taken even from failure
            // replies.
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
