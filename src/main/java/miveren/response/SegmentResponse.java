package miveren.response;

import com.jalbero.base.web.response.LYBaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Code, message and the GM user segment the server may hand out with a submit.
 */
public class SegmentResponse extends LYBaseResponse<String> {

    //GM userSegment字段
    public String customGmUserSegment;

    @Override
    public void parseData(String res) {
        try {
            JSONObject json = parseHead(res);
            if (json.has("custom_gm_user_segment")) {
                customGmUserSegment = json.optString("custom_gm_user_segment");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
