package miveren.response;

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
        try {
            JSONObject json = parseHead(res);
            parseList(json, LYCoinItem[].class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
