/*
 * Parses the game amount list, derives videoCoinNeed for each entry, and hands the finished list
 * to the shared task manager. On code 200 the "list" array is mapped to LYGameAmountInfo objects.
 * Each entry gets videoCoinNeed from its videoCoin list, passed through the manager's offset, and
 * the list then replaces the manager's game amount list.
 */
package miveren.response;

import com.jalbero.base.utils.LYJson;
import com.jalbero.base.utils.LYLog;
import com.jalbero.base.web.response.LYBaseResponse;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.model.LYGameAmountInfo;

import org.json.JSONObject;

public class GameAmountListResponse extends LYBaseResponse<LYGameAmountInfo> {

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
                // getString throws when "list" is missing; the catch below absorbs it, so the
                // manager is not updated in that case.
                listData = LYJson.parseArray(json.getString("list"), LYGameAmountInfo[].class);
                if (listData != null) {
                    for (int i = 0; i < listData.size(); i++) {
                        LYGameAmountInfo amountInfo = listData.get(i);
                        // Special entries take the first videoCoin value; otherwise an entry with
                        // max > 0 takes the element max places from the end. For example,
                        // videoCoin [5,10,20] with max 1 gives 20, and with max 3 gives 5. With
                        // neither, videoCoinNeed keeps its parsed value.
                        if (amountInfo.is_special == 1) {
                            amountInfo.videoCoinNeed = amountInfo.videoCoin.get(0);
                        } else if (amountInfo.max > 0) {
                            amountInfo.videoCoinNeed = amountInfo.videoCoin.get(amountInfo.videoCoin.size() - amountInfo.max);
                        }

                        // The offset is applied to every entry, including those whose value came
                        // straight from the JSON.
                        amountInfo.videoCoinNeed = LYGameTaskManager.getOffsetTaskId(amountInfo.videoCoinNeed);//偏移

                    }
                }
                // Called whether or not listData is null, since only the loop above is guarded.
                LYGameTaskManager.getInstance().setGameAmountList(listData);
            }
        } catch (Exception e) {
            LYLog.d("GameW", e.getMessage());
            e.printStackTrace();
        }
    }
}
