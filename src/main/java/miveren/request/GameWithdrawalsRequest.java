/*
 * Submits a game withdrawal for one withdrawals id. token and withdrawals_id are put first and
 * signed together. channel, app_id, version_code and, when present, ad_data are appended after the
 * digest and are not covered by it. A failed version lookup only drops version_code. The nested
 * builder produces a separate instance through the copy constructor, carrying token and
 * withdrawalsId.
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
import miveren.response.CoinResponse2;

import java.util.HashMap;
import java.util.List;

public class GameWithdrawalsRequest extends BaseRequest<CoinResponse2> {

    public String token;
    public int withdrawalsId;
    public Context context;

    public GameWithdrawalsRequest(Context context){
        this.context = context;
        this.tag = "LYGameWithdrawalsRequest";
    }

    /**
     * Copies withdrawalsId and token. The context comes from the argument and tag is reset.
     */
    public GameWithdrawalsRequest(Context context, GameWithdrawalsRequest param) {
        this.context = context;
        this.withdrawalsId = param.withdrawalsId;
        this.token = param.token;
        this.tag = "LYGameWithdrawalsRequest";
    }

    @Override
    public int requestMode() {
        return 4;
    }

    @Override
    public String url() {
        return "http://sdk.tasksdk.example/sdk/game-withdrawals";
    }

    @Override
    public void fillParams(HashMap<String, String> params) {
        params.put("token", token);
        // withdrawalsId is an int, so withdrawals_id is always present and signed, as "0" if it
        // was never set.
        params.put("withdrawals_id", String.valueOf(withdrawalsId));
        // sign source: sorted non-empty params joined as key=value&...
        String signSource = "";
        List<String> keyList = UiHelper.sortedList(params.keySet());
        for(int i=0; i<keyList.size(); i++){
            String key = keyList.get(i);
            String value = (String) UiHelper.logAndGet("key: ", key, tag, params, key);
            if(TextUtils.isEmpty(value)){
                continue;
            }
            // An empty source means no pair has been written yet, so the first pair gets no
            // leading "&". A value skipped above for being empty does not count as written.
            if(signSource.length() == 0) {
                signSource = UiHelper.concat4(signSource, key, "=", value);
            } else {
                signSource = UiHelper.concat5(signSource, "&", key, "=", value);
            }
        }
        // Example: token "a" and withdrawals_id "5" give two pairs in key-list order, then "&key="
        // and the lowercased sign key. Changing either value changes sign.
        signSource = UiHelper.concatToBuilder(signSource, "&key=").append(EncrypUtils.getSignKey(context, LYGameTaskManager.getInstance().getAppId(), LYGameTaskManager.getInstance().getChannel()).toLowerCase()).toString();
        params.put("sign", LYMd5.md5(signSource));

        params.put("channel", LYGameTaskManager.getInstance().getChannel());
        params.put("app_id", LYGameTaskManager.getInstance().getAppId());
        try {
            params.put("version_code", String.valueOf(LYPackageUtils.getAppVersion(context, context.getPackageName())));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String adData = AdReportUtils.getTodayReportData(context);
        if (!TextUtils.isEmpty(adData)){
            params.put("ad_data", adData);
        }
    }

    @Override
    public Class<CoinResponse2> responseClass() {
        return CoinResponse2.class;
    }

    public static class GameWithdrawalsRequestBuilder extends GameWithdrawalsRequest {

        public GameWithdrawalsRequestBuilder(Context context){
            super(context);
            this.context = context;
        }

        /**
         * Returns a new GameWithdrawalsRequest, not the builder, holding the builder's context,
         * token and withdrawalsId.
         */
        public GameWithdrawalsRequest build(){
            return new GameWithdrawalsRequest(this.context, this);
        }

    }
}
