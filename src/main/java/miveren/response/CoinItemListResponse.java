package miveren.response;

import com.jalbero.base.utils.LYJson;
import com.jalbero.base.web.response.LYBaseResponse;
import com.jalbero.tasks.model.LYCoinItem;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One page of the coin record, from "list".
 */
public class CoinItemListResponse extends LYBaseResponse<LYCoinItem> {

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
                listData = LYJson.parseArray(json.getString("list"), LYCoinItem[].class);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
