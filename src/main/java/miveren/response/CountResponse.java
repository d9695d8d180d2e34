package miveren.response;

import com.jalbero.base.web.response.LYBaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The lottery count after adding one draw, as data. data stays null unless the code is 200.
 */
public class CountResponse extends LYBaseResponse<Integer> {

    @Override
    public void parseData(String res) {
        try {
            JSONObject json = parseHead(res);
            if (getResultCode() == 200) {
                data = json.optInt("count");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
