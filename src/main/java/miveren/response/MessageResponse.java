/*
 * Reads only the result code and message from a reply; the data field is never set.
 */
package miveren.response;

import com.jalbero.base.web.response.LYBaseResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageResponse extends LYBaseResponse<String> {

    @Override
    public void parseData(String res) {
        setResponse(res);
        try {
            JSONObject json = new JSONObject(res);
            setResultCode(json.optInt("code"));
            // When both keys exist "msg" wins; when neither exists the message is left untouched.
            if (json.has("msg")) {
                setMsg(json.optString("msg"));
            } else if (json.has("message")) {
                setMsg(json.optString("message"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
