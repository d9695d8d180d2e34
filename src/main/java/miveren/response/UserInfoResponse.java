package miveren.response;

import com.jalbero.base.utils.LYJson;
import com.jalbero.base.web.response.LYBaseResponse;
import com.jalbero.tasks.model.LYUserInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The whole response object is mapped onto LYUserInfo (field names as the JSON keys), set only on
 * a 200.
 */
public class UserInfoResponse extends LYBaseResponse<LYUserInfo> {

    @Override
    public void parseData(String res) {
        try {
            JSONObject json = parseHead(res);
            if (getResultCode() == 200) {
                data = LYJson.parseObject(res, LYUserInfo.class);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
