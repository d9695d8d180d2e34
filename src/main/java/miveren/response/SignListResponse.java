package miveren.response;

import com.jalbero.base.web.response.LYBaseResponse;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.model.LYContinousSignInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The continuous sign-in rewards from "list", stored on LYGameTaskManager; the caller only
 * broadcasts ACTION_UPDATE_SIGN_DAY_LIST.
 */
public class SignListResponse extends LYBaseResponse<LYContinousSignInfo> {

    @Override
    public void parseData(String res) {
        try {
            JSONObject json = parseHead(res);
            if (parseList(json, LYContinousSignInfo[].class)) {
                LYGameTaskManager.getInstance().setContinousSignList(listData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
