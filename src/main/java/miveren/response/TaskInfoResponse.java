/*
 * Parses the result of a task action into coin, reward, task count and limit, silver and video
 * coin fields, all only on code 200. silverCoin and videoCoin start at -1 and are overwritten only
 * when their keys exist, while the other fields fall back to optInt's 0. A "time_stamp" in any
 * reply updates the manager's server time and refreshes the float ball.
 */
package miveren.response;

import com.jalbero.base.utils.LYDateUtils;
import com.jalbero.base.web.response.LYBaseResponse;
import com.jalbero.tasks.LYGameTaskManager;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskInfoResponse extends LYBaseResponse<Integer> {
    public int coin;
    public int reward;
    public int taskCount;
    public int taskMax;
    public int silverReward;
    /**
     * -1 rather than 0 lets callers tell an absent balance from a zero one.
     */
    public int silverCoin = -1;
    public int videoCoinReward;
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
                coin = json.optInt("coin");
                reward = json.optInt("reward");
                taskCount = json.optInt("task_count");
                taskMax = json.optInt("task_max");
                silverReward = json.optInt("silver_reward");
                if (json.has("silver_coin")) {
                    silverCoin = json.optInt("silver_coin");
                }
                if (json.has("video_coin")) {
                    videoCoin = json.optInt("video_coin");
                }
                videoCoinReward = json.optInt("video_coin_reward");
            }
            // Outside the success check, so this also runs on failure replies.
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
