/*
 * Puts the token string into data on code 200. A success reply without "token" gives an empty
 * string, since optString defaults to "". Any exception, not only a JSON one, is printed and
 * leaves data unset.
 */
package miveren.response;

import com.jalbero.base.web.response.LYBaseResponse;

import org.json.JSONObject;

public class TokenResponse extends LYBaseResponse<String> {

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
                data = json.optString("token");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
