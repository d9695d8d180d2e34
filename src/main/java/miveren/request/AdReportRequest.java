/*
 * Builds the signed form for the ad-report endpoint. Callers set the public fields, and
 * fillParams, given the form to send, writes the ad fields, signs them, and then adds app id and
 * channel. For reward videos the trans_id comes either from the transId field or from a value kept
 * in config storage, which report type 3 clears after reading. The second constructor copies a
 * filled request into a new one bound to another Context.
 */
package miveren.request;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.jalbero.base.utils.LYConfigUtils;
import com.jalbero.base.utils.LYMd5;
import com.jalbero.encryp.EncrypUtils;
import com.jalbero.tasks.LYGameTaskManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import miveren.response.UserStatusResponse;

public class AdReportRequest extends BaseRequest<UserStatusResponse> {

    public Context context;
    /**
     * 用户登陆凭证 token
     */
    public String token;

    /**
     * 广告源平台
     */
    public String adPlatform;
    /**
     * 广告类型
     */
    public String adType;
    /**
     * 上报类型
     */
    public String reportType;

    /**
     * ecpm
     */
    public String ecpm;
    /**
     * 二次回传平台
     */
    public int secondAdPlatform;
    /**
     * 完播类型广告id
     */
    public String transId;


    public static class Default extends AdReportRequest{

        public Default(Context context) {
            super(context);
            this.context = context;
        }



    }

    public AdReportRequest(Context context){
        tag = "LYAdReportRequest";
        this.context = context;
    }

    @Override
    public int requestMode() {
        return 4;
    }

    @Override
    public void fillParams(HashMap<String,String> form){
        form.put("token",token);
        form.put("ad_platform",adPlatform);
        form.put("ad_type",adType);
        form.put("report_type",reportType);
        // ecpm and second_ad_platform travel together: both are put only when ecpm is non-empty,
        // and otherwise both are absent from the form and from the signature.
        if(!TextUtils.isEmpty(ecpm)){
            form.put("ecpm",ecpm);
            form.put("second_ad_platform", String.valueOf(secondAdPlatform));
        }
        if("reward_video".equals(adType)){
            //完播
            if(1 == Integer.parseInt(reportType)){
                form.put("trans_id",transId);
            }else if(2 == Integer.parseInt(reportType)
                    || 3 == Integer.parseInt(reportType)
            ){
                form.put("trans_id",LYConfigUtils.getString(context,"gv_t_id"));
                if(3 == Integer.parseInt(reportType)){
                    // Type 3 empties the stored value after reading it, so a later type 2 or 3
                    // report sends an empty trans_id, which the signing loop then skips.
                    LYConfigUtils.setString(context,"gv_t_id","");
                }
            }
        }
        // The signature sorts the keys in natural String order, skips null or empty values, joins
        // key=value pairs with "&", then appends "&key=" and the lowercased sign key before MD5.
        // For example, token "t" and ad_type "v" give "ad_type=v&token=t&key=..." before hashing.
        StringBuilder sign = new StringBuilder();
        List<String> params = new ArrayList<>(form.keySet());
        Collections.sort(params);
        for(int i = 0; i < params.size(); i++){
            String key = params.get(i);
            Log.d(tag, "key: " + key);
            String value = form.get(key);
            if(!TextUtils.isEmpty(value)){
                if(sign.length() == 0){
                    sign.append(key).append("=").append(value);
                }else{
                    sign.append("&").append(key).append("=").append(value);
                }
            }
        }
        sign.append("&key=");
        sign.append(EncrypUtils.getSignKey(context,LYGameTaskManager.getInstance().getAppId(), LYGameTaskManager.getInstance().getChannel()).toLowerCase());
        //---参数签名
        form.put("sign", LYMd5.md5(sign.toString()));
        // app_id and channel are put after the sign is computed, so they are not part of the
        // signed string.
        form.put("app_id",LYGameTaskManager.getInstance().getAppId());
        form.put("channel",LYGameTaskManager.getInstance().getChannel());
    }

    @Override
    public Class<UserStatusResponse> responseClass() {
        return UserStatusResponse.class;
    }

    @Override
    public String url() {
        return "https://sdk.reward-tasks.example/sdk/ad-report";
    }

    /**
     * Copies all seven ad fields from request, but binds the new object to the given Context
     * rather than the source's.
     */
    public AdReportRequest(Context context, AdReportRequest request) {
        tag = "LYAdReportRequest";
        this.context = context;
        this.token = request.token;
        this.adPlatform = request.adPlatform;
        this.adType = request.adType;
        this.reportType = request.reportType;
        this.ecpm = request.ecpm;
        this.secondAdPlatform = request.secondAdPlatform;
        this.transId = request.transId;
    }

}
