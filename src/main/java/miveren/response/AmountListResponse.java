package miveren.response;

import com.jalbero.base.utils.LYJson;
import com.jalbero.base.web.response.LYBaseResponse;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.model.LYAmountInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The withdrawal amounts from "list". A 200 with a list replaces LYGameTaskManager's amountList,
 * which the withdraw tips read.
 */
public class AmountListResponse extends LYBaseResponse<LYAmountInfo> {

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
            if (getResultCode() == 200 && json.has("list")) {
                listData = LYJson.parseArray(json.getString("list"), LYAmountInfo[].class);
                if (listData != null) {
                    LYGameTaskManager.getInstance().amountList.clear();
                    LYGameTaskManager.getInstance().amountList.addAll(listData);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
