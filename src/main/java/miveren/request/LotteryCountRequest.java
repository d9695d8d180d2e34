/*
 * Requests the lottery-count endpoint and asks the base request to parse the reply as a
 * TaskCountResponse. fillParams puts the token, then signs every non-empty entry in the map by
 * sorting and joining the keys, appending "&key=" and the lowercased sign key, and hashing with
 * MD5. It adds channel and app id afterwards, so they are left out of the sign. The nested Builder
 * has no setters, so the public token field is set on the builder before build copies it into a
 * new request.
 */
package miveren.request;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.jalbero.base.utils.LYMd5;
import com.jalbero.encryp.EncrypUtils;
import com.jalbero.tasks.LYGameTaskManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import miveren.response.TaskCountResponse;

public class LotteryCountRequest extends BaseRequest<TaskCountResponse> {
    public Context context;
    public String token;

    public LotteryCountRequest(Context context) {
        this.tag = "LotteryCountRequest";
        this.context = context;

    }

    public LotteryCountRequest(Context context, LotteryCountRequest other) {
        super();
        this.tag = "LotteryCountRequest";
        this.context = context;
        // Only the token is copied; tag and context are set again.
        this.token = other.token;

    }

    public static class Builder extends LotteryCountRequest {

        public Builder(Context context) {
            super(context);
            this.context = context;

        }

        /**
         * Copies the token assigned on the builder into a new LotteryCountRequest with the same
         * context.
         */
        public LotteryCountRequest build() {
            return new LotteryCountRequest(context, this);
        }

    }

    @Override
    public String url() {
        return "https://sdk.tasks.example/sdk/lottery-count";
    }

    @Override
    public void fillParams(HashMap<String, String> params) {
        params.put("token", token);
        // sign covers the sorted, non-empty params added so far
        String sign_str = "";
        // With only the token in the map, token="abc" gives "token=abc", and the hashed text is
        // "token=abc&key=" followed by the lowercased sign key.
        List<String> list = new ArrayList<>(params.keySet());
        Collections.sort(list);
        for (int i = 0; i < list.size(); i++) {
            String key = list.get(i);
            Log.d(tag, "key: " + key);
            String str = params.get(key);
            // An empty or null token is skipped, leaving sign_str empty, so the hashed text starts
            // with "&key=".
            if (!TextUtils.isEmpty(str)) {
                if (sign_str.length() == 0) {
                    sign_str = sign_str + key + "=" + str;
                } else {
                    sign_str = sign_str + "&" + key + "=" + str;
                }
            }
        }
        String sign = sign_str + "&key=" + EncrypUtils.getSignKey(context, LYGameTaskManager.getInstance().getAppId(), LYGameTaskManager.getInstance().getChannel()).toLowerCase();
        sign = LYMd5.md5(sign);
        params.put("sign", sign);
        // These entries are put after "sign", so they are sent without being covered by it.
        params.put("channel", LYGameTaskManager.getInstance().getChannel());
        params.put("app_id", LYGameTaskManager.getInstance().getAppId());
    }

    @Override
    public Class<TaskCountResponse> responseClass() {
        return TaskCountResponse.class;
    }

    @Override
    public int requestMode() {
        return 4;
    }

}
