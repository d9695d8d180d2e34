/*
 * Submits a withdrawal for a withdrawals id and type. token, withdrawals_id and type are put and
 * signed together with the lowercased sign key. channel, app_id, version_code and, when non-empty,
 * ad_data are added after the digest, so they are unsigned. A failing version lookup prints its
 * trace and only drops version_code.
 */
package miveren.request;

import android.content.Context;
import android.text.TextUtils;

import com.jalbero.ads.utils.AdReportUtils;
import com.jalbero.base.utils.LYMd5;
import com.jalbero.base.utils.LYPackageUtils;
import com.jalbero.encryp.EncrypUtils;
import com.jalbero.tasks.LYGameTaskManager;

import miveren.log.UiHelper;
import miveren.response.WithdrawalsResponse;

import java.util.HashMap;
import java.util.List;

public class WithdrawalsRequest extends BaseRequest<WithdrawalsResponse> {

    public String token;
    public int withdrawalsId;
    public int type;
    public Context context;

    public WithdrawalsRequest(Context context){
        this.context = context;
        this.tag = "WithdrawalsRequest";
    }

    /**
     * Copies withdrawalsId, token and type; the context comes from the argument.
     */
    public WithdrawalsRequest(Context context, WithdrawalsRequest param) {
        this.context = context;
        this.withdrawalsId = param.withdrawalsId;
        this.token = param.token;
        this.type = param.type;
        this.tag = "WithdrawalsRequest";
    }

    @Override
    public int requestMode() {
        return 4;
    }

    @Override
    public String url() {
        return "http://sdk.tasksdk.example/sdk/withdrawals";
    }

    @Override
    public void fillParams(HashMap<String, String> params) {
        params.put("token", token);
        params.put("withdrawals_id", String.valueOf(withdrawalsId));
        // type and withdrawals_id are ints, so both are always present and signed, as "0" when
        // unset.
        params.put("type", String.valueOf(type));
        // sign source: sorted non-empty params joined as key=value&...
        String signSource = "";
        List<String> keyList = UiHelper.sortedList(params.keySet());
        for(int i=0; i<keyList.size(); i++){
            String key = keyList.get(i);
            // Of this method's own keys, only token can be empty. In that case it is skipped,
            // while the two numeric pairs are still signed.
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
        // Example: token "k", withdrawals_id 3 and type 1 give three pairs in key-list order, then
        // "&key=" and the lowercased sign key. Changing type alone changes sign.
        signSource = UiHelper.concatToBuilder(signSource, "&key=").append(EncrypUtils.getSignKey(context, LYGameTaskManager.getInstance().getAppId(), LYGameTaskManager.getInstance().getChannel()).toLowerCase()).toString();
        params.put("sign", LYMd5.md5(signSource));

        params.put("channel", LYGameTaskManager.getInstance().getChannel());
        params.put("app_id", LYGameTaskManager.getInstance().getAppId());
        try {
            params.put("version_code", String.valueOf(LYPackageUtils.getAppVersion(context, context.getPackageName())));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // ad_data is left out when getTodayReportData returns null or empty text.
        String adData = AdReportUtils.getTodayReportData(context);
        if (!TextUtils.isEmpty(adData)){
            params.put("ad_data", adData);
        }
    }

    @Override
    public Class<WithdrawalsResponse> responseClass() {
        return WithdrawalsResponse.class;
    }

    /**
     * Sets only the context. token is null, and withdrawalsId and type are 0, until they are
     * assigned.
     */
    public static class WithdrawalsRequestDefault extends WithdrawalsRequest {
        public WithdrawalsRequestDefault(Context context) {
            super(context);
            this.context = context;

        }
    }
}
