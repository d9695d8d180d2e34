package miveren.response;

import com.jalbero.base.utils.LYDateUtils;
import com.jalbero.base.web.response.LYBaseResponse;
import com.jalbero.tasks.LYGameTaskManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Answer to a task submit. silverCoin and videoCoin keep -1 when their keys are missing, so -1
 * marks "leave the balance as it is".
 */
public class TaskRewardResponse extends LYBaseResponse<Integer> {
    public int coin;
    public int reward;
    public int count;
    public int silverReward;
    public int silverCoin = -1;
    public int videoCoinReward;
    public int videoCoin = -1;

    @Override
    public void parseData(String res) {
        try {
            JSONObject json = parseHead(res);
            if (getResultCode() == 200) {
                coin = json.optInt("coin");
                reward = json.optInt("reward");
                count = json.optInt("count");
                silverReward = json.optInt("silver_reward");
                if (json.has("silver_coin")) {
                    silverCoin = json.optInt("silver_coin");
                }
                if (json.has("video_coin")) {
                    videoCoin = json.optInt("video_coin");
                }
                videoCoinReward = json.optInt("video_coin_reward");
            }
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
