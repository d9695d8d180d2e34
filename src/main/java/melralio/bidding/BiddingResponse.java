/*
 * Turns a bidding reply in JSON into the winning platform, price, win URL and token. The raw text
 * and the result code are kept in the base response.
 */
package melralio.bidding;

import android.text.TextUtils;

import com.jalbero.base.web.response.LYBaseResponse;

import org.json.JSONObject;

public class BiddingResponse extends LYBaseResponse {
    public String platform;
    public float price;
    public String winUrl;
    public String token;

    /**
     * The raw text is stored before parsing, so it stays available if parsing fails. Any
     * exception, such as bad JSON or a non-numeric price, is printed, and the fields after the
     * failure keep their defaults. "msg" is used over "message" when both exist.
     */
    public void parseData(String result) {
        setResponse(result);
        try {
            JSONObject root = new JSONObject(result);
            setResultCode(root.optInt("code"));
            if (root.has("msg")) {
                setMsg(root.optString("msg"));
            } else if (root.has("message")) {
                setMsg(root.optString("message"));
            }
            this.platform = root.optString("platform");
            String priceStr = root.optString("price");
            // Price stays 0 when the key is absent or empty; for example "1.5" gives 1.5f.
            if (!TextUtils.isEmpty(priceStr)) {
                this.price = Float.parseFloat(priceStr);
            }
            this.winUrl = root.optString("win_url");
            this.token = root.optString("token");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
