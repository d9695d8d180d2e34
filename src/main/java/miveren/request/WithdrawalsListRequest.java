/*
 * Fetches the withdrawal option list for a token. fillParams signs the values present once token
 * is put, skipping empty ones. It appends the lowercased key from EncrypUtils.getSignKey and
 * stores the LYMd5 digest as sign; channel and app_id follow, unsigned. Unlike the submit
 * requests, it adds no version_code or ad_data.
 */
package miveren.request;

import android.content.Context;
import android.text.TextUtils;

import com.jalbero.base.utils.LYMd5;
import com.jalbero.encryp.EncrypUtils;
import com.jalbero.tasks.LYGameTaskManager;

import miveren.log.UiHelper;
import miveren.response.WithdrawalsListResponse;

import java.util.HashMap;
import java.util.List;

public class WithdrawalsListRequest extends BaseRequest<WithdrawalsListResponse> {

    public String token;
    public Context context;

    public WithdrawalsListRequest(Context context){
        this.context = context;
        this.tag = "WithdrawalsListRequest";
    }

    /**
     * Copies only token. The context comes from the argument, and tag is reset.
     */
    public WithdrawalsListRequest(Context context, WithdrawalsListRequest param) {
        this.context = context;
        this.token = param.token;
        this.tag = "WithdrawalsListRequest";
    }

    @Override
    public int requestMode() {
        return 4;
    }

    @Override
    public String url() {
        return "http://sdk.tasksdk.example/sdk/withdrawals-list";
    }

    @Override
    public void fillParams(HashMap<String, String> params) {
        params.put("token", token);
        // sign source: sorted non-empty params joined as key=value&...
        String signSource = "";
        // Keys are listed before channel and app_id exist in params. Moving those puts above this
        // line would pull them into the signature.
        List<String> keyList = UiHelper.sortedList(params.keySet());
        for(int i=0; i<keyList.size(); i++){
            String key = keyList.get(i);
            String value = (String) UiHelper.logAndGet("key: ", key, tag, params, key);
            if(TextUtils.isEmpty(value)){
                continue;
            }
            if(signSource.length() == 0) {
                signSource = UiHelper.concat4(signSource, key, "=", value);
            } else {
                signSource = UiHelper.concat5(signSource, "&", key, "=", value);
            }
        }
        // getSignKey receives the current app id and channel, so the digest depends on them even
        // though their params are added after it.
        signSource = UiHelper.concatToBuilder(signSource, "&key=").append(EncrypUtils.getSignKey(context, LYGameTaskManager.getInstance().getAppId(), LYGameTaskManager.getInstance().getChannel()).toLowerCase()).toString();
        params.put("sign", LYMd5.md5(signSource));

        params.put("channel", LYGameTaskManager.getInstance().getChannel());
        params.put("app_id", LYGameTaskManager.getInstance().getAppId());

    }

    @Override
    public Class<WithdrawalsListResponse> responseClass() {
        return WithdrawalsListResponse.class;
    
    }

    /**
     * Sets only the context; token stays null until it is assigned.
     */
    public static class WithdrawalsListRequestDefault extends WithdrawalsListRequest {
        public WithdrawalsListRequestDefault(Context context) {
            super(context);
            this.context = context;

        }
    }
}
