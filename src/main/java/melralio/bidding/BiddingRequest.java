/*
 * Builds the parameters for a reward-video bidding call and names BiddingResponse as the type its
 * reply is parsed into. The caller sets buyId, sdkInfo and sdkToken before the request is sent.
 * fillParams then adds identity values from the ad manager and device values read through the
 * stored Context. The base class's fillParams runs last. The copy constructor carries the three
 * bid fields of an earlier request over to a new Context.
 */
package melralio.bidding;

import android.content.Context;
import android.text.TextUtils;

import com.jalbero.ads.LYAdManagerFactory;
import com.jalbero.base.utils.LYConfigUtils;
import com.jalbero.base.utils.LYDeviceUtils;
import com.jalbero.base.utils.LYNetworkUtils;
import com.jalbero.base.web.request.LYBaseRequest;

import java.util.HashMap;

public class BiddingRequest extends LYBaseRequest<BiddingResponse> {

    /**
     * Every device lookup in fillParams goes through this Context, so it must be set before params
     * are filled; both constructors set it.
     */
    public Context context;

    /**
     * Filled by the caller, or copied by the second constructor; fillParams writes these three
     * values as they are.
     */
    public String buyId;
    public String sdkInfo;
    public String sdkToken;

    /**
     * The imei and oaid keys are written on every call, with "" when the value is null or empty,
     * so the keys are always present. android_id, ip and ua are put exactly as their helpers
     * return them, with no such substitution.
     */
    public void fillParams(HashMap<String, String> params) {
        params.put("token", LYAdManagerFactory.getLYAdManager().userTag);
        params.put("channel", LYAdManagerFactory.getLYAdManager().channel);
        params.put("app_id", LYAdManagerFactory.getLYAdManager().getAppId());
        params.put("ad_type", "reward_video");
        params.put("buy_id", buyId);
        params.put("sdk_info", sdkInfo);
        params.put("sdk_token", sdkToken);
        String imei = LYDeviceUtils.getImei(context);
        if (!TextUtils.isEmpty(imei)) {
            params.put("imei", imei);
        } else {
            params.put("imei", "");
        }
        String oaid = LYAdManagerFactory.getLYAdManager().oaid;
        if (!TextUtils.isEmpty(oaid)) {
            params.put("oaid", oaid);
        } else {
            params.put("oaid", "");
        }
        params.put("android_id", LYDeviceUtils.getAndroidId(context));
        params.put("width", String.valueOf(LYDeviceUtils.getDeviceWidth(context)));
        params.put("height", String.valueOf(LYDeviceUtils.getDeviceHeight(context)));
        params.put("ip", LYNetworkUtils.getNetIp(context));
        params.put("ua", LYConfigUtils.getString(context, "userAgent"));
        // Runs after every key above is in place, so the base class sees the complete map.
        super.fillParams(params);
    }

    @Override
    public Class<BiddingResponse> getResponseType() {
        return BiddingResponse.class;
    }

    public BiddingRequest(Context context) {
        this.TAG = "LYGetBiddingRequest";
        this.context = context;
    }

    /**
     * Copies only buyId, sdkInfo and sdkToken from request; the Context always comes from the new
     * argument, never from request.
     */
    public BiddingRequest(Context context, BiddingRequest request) {
        this.TAG = "LYGetBiddingRequest";
        this.context = context;
        this.buyId = request.buyId;
        this.sdkInfo = request.sdkInfo;
        this.sdkToken = request.sdkToken;
    }

    @Override
    public int getMethod() {
        return 2;
    }

    @Override
    public String getSignKey() {
        return "";
    }

    @Override
    public String getUrl() {
        return "https://sdk.adplatform.example/ad-sdk/get-bidding";
    }

    public static class ContextBiddingRequest extends BiddingRequest {

        public ContextBiddingRequest(Context host) {
            super(host);
            this.context = host;
        }
    }
}
