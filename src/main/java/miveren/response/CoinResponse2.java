/*
 * Parses a coin balance reply. The result code and message are read first, the coin count becomes
 * the response data only on code 200, and the optional video coin and user segment are copied when
 * their keys are present.
 */
package miveren.response;

import com.jalbero.base.web.response.LYBaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class CoinResponse2 extends LYBaseResponse<Integer> {
    //视频金币
    public int videoCoin = -1;

    //GM userSegment字段
    public String customGmUserSegment;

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
                data = json.optInt("coin");
                // videoCoin keeps its initial -1 when this key is missing or the code is not 200,
                // so callers can tell an absent value from a real zero.
                if (json.has("video_coin")) {
                    videoCoin = json.optInt("video_coin");
                }
            }
            // This is read outside the success check, so a failure reply can still carry the
            // segment.
            if (json.has("custom_gm_user_segment")) {
                customGmUserSegment = json.optString("custom_gm_user_segment");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
