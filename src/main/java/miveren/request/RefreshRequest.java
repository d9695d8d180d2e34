package miveren.request;

import android.content.Context;
import android.text.TextUtils;

import com.jalbero.base.utils.LYDeviceUtils;
import com.jalbero.base.utils.LYMd5;
import com.jalbero.encryp.EncrypUtils;
import com.jalbero.tasks.LYGameTaskManager;

import java.util.HashMap;
import java.util.List;

import miveren.log.UiHelper;
import miveren.response.TokenResponse;

/**
 * 登录: logs the device in, as a guest or with the WeChat profile, and answers a new token.
 */
public class RefreshRequest extends BaseRequest<TokenResponse> {

    public Context context;
    public String openId;
    public String unionId;
    public String nickname;
    public String headImgUrl;

    public RefreshRequest(Context context) {
        this.context = context;
        this.tag = "LYLoginRequest";
    }

    public RefreshRequest(Context context, RefreshRequest param) {
        this(context);
        this.openId = param.openId;
        this.unionId = param.unionId;
        this.nickname = param.nickname;
        this.headImgUrl = param.headImgUrl;
    }

    @Override
    public int requestMode() {
        return REQUEST_JSON;
    }

    @Override
    public String url() {
        return "http://api.tasksdk.example/sdk/login";
    }

    @Override
    public void fillParams(HashMap<String, String> params) {
        // The device ids let the server find a guest again; the WeChat fields are empty for one.
        params.put("device_id", LYDeviceUtils.getAndroidId(context));
        params.put("device_oaid", LYGameTaskManager.getInstance().getOaid());
        params.put("open_id", openId);
        params.put("union_id", unionId);
        params.put("user_name", nickname);
        params.put("avatar", headImgUrl);
        // sign source: sorted non-empty params joined as key=value&...
        String signSource = "";
        List<String> keyList = UiHelper.sortedList(params.keySet());
        for (int i = 0; i < keyList.size(); i++) {
            String key = keyList.get(i);
            String value = params.get(key);
            if (TextUtils.isEmpty(value)) {
                continue;
            }
            signSource = signSource.length() == 0 ? UiHelper.concat4(signSource, key, "=", value)
                    : UiHelper.concat5(signSource, "&", key, "=", value);
        }
        signSource = UiHelper.concatToBuilder(signSource, "&key=").append(EncrypUtils.getSignKey(context, LYGameTaskManager.getInstance().getAppId(), LYGameTaskManager.getInstance().getChannel()).toLowerCase()).toString();
        params.put("sign", LYMd5.md5(signSource));

        params.put("channel", LYGameTaskManager.getInstance().getChannel());
        params.put("app_id", LYGameTaskManager.getInstance().getAppId());
    }

    @Override
    public Class<TokenResponse> responseClass() {
        return TokenResponse.class;
    }

    public static class Builder extends RefreshRequest {

        public Builder(Context context) {
            super(context);
        }

        public RefreshRequest build() {
            return new RefreshRequest(this.context, this);
        }
    }
}
