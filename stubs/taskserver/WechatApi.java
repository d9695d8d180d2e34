package taskserver;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for WeChat's sign-in API (api.weixin.qq.com), a sign-in service that can't be had here:
 * it trades the code that WeChat's app hands to WXEntryActivity for an access token, and the token
 * for the user's profile. Each code gets its own user; an unknown code or token is refused with
 * WeChat's error form (errcode, errmsg).
 */
public class WechatApi {
    final Map<String, String> openIdsByToken = new HashMap<>();

    public synchronized JSONObject handle(String path, Map<String, String> p) throws Exception {
        switch (path) {
            case "/sns/oauth2/access_token": {
                String code = p.get("code");
                if (code == null || code.isEmpty() || !"authorization_code".equals(p.get("grant_type"))) {
                    return error(40029, "invalid code");
                }
                String openId = "o" + Integer.toHexString(code.hashCode());
                String token = "at" + Long.toHexString(System.nanoTime());
                openIdsByToken.put(token, openId);
                return new JSONObject().put("access_token", token).put("expires_in", 7200)
                        .put("openid", openId).put("unionid", "u" + openId.substring(1));
            }
            case "/sns/userinfo": {
                String openId = openIdsByToken.get(p.get("access_token"));
                if (openId == null || !openId.equals(p.get("openid"))) {
                    return error(40001, "invalid access_token");
                }
                return new JSONObject().put("openid", openId).put("unionid", "u" + openId.substring(1))
                        .put("nickname", "玩家" + openId.substring(1, 5)).put("headimgurl", "");
            }
            default:
                return null;
        }
    }

    static JSONObject error(int code, String message) throws Exception {
        return new JSONObject().put("errcode", code).put("errmsg", message);
    }
}
