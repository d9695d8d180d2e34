package miveren.response;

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
        try {
            JSONObject json = parseHead(res);
            if (parseList(json, LYAmountInfo[].class) && listData != null) {
                LYGameTaskManager.getInstance().amountList.clear();
                LYGameTaskManager.getInstance().amountList.addAll(listData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
