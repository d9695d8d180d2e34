/*
 * Uploads the WeChat openid, unionid, nickname and avatar obtained after authorization, tied to
 * the user's token. fillParams writes these five fields, signs them, and then appends channel and
 * app id unsigned. The reply is parsed as a BaseMessageResponse.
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

import miveren.response.BaseMessageResponse;

/**
 * 微信授权登陆后上传 openid 、头像、昵称
 */

public class BindWechatRequest extends BaseRequest<BaseMessageResponse> {



    public Context context;

    /**
     * 凭证 token
     */
    public String token;
    /**
     * 授权后获取的 openid
     */
    public String openId;
    /**
     * 授权后获取的 unionid
     */
    public String unionId;
    /**
     * 授权后获取的 昵称
     */
    public String userName;

    /**
     * 授权后获取的 用户头像
     */
    public String avatar;




    public static class Default extends BindWechatRequest{

        public Default(Context context) {
            super(context);
            this.context = context;
        }



    }

    public BindWechatRequest(Context context){
        tag = "BindWechatRequest";
        this.context = context;
    }

    @Override
    public int requestMode() {
        return 4;
    }

    @Override
    public void fillParams(HashMap<String,String> form){
        form.put("token",token);
        // Null fields are still put in the map, but they drop out of the signature because the
        // loop skips empty values.
        form.put("open_id",openId);
        form.put("union_id",unionId);
        form.put("user_name",userName);
        form.put("avatar",avatar);
        //---参数签名
        StringBuilder sign = new StringBuilder();
        List<String> params = new ArrayList<>(form.keySet());
        // Sorting gives the order avatar, open_id, token, union_id, user_name, for example
        // "avatar=a&open_id=o&token=t&union_id=u&user_name=n&key=..." before hashing. An empty
        // avatar makes open_id the first pair, with no leading "&".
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
        form.put("sign", LYMd5.md5(sign.toString()));
        // Added after the sign, so channel and app id are not in the signed string.
        form.put("channel",LYGameTaskManager.getInstance().getChannel());
        form.put("app_id",LYGameTaskManager.getInstance().getAppId());
    }



    @Override
    public Class<BaseMessageResponse> responseClass() {
        return BaseMessageResponse.class;
    }

    @Override
    public String url() {
        return "https://sdk.reward-tasks.example/sdk/wechat-bind";
    }
    
    /**
     * Copies token, openId, unionId, userName and avatar into a new request bound to the given
     * Context.
     */
    public BindWechatRequest(Context context, BindWechatRequest request) {
        tag = "BindWechatRequest";
        this.context = context;
        this.token = request.token;
        this.openId = request.openId;
        this.unionId = request.unionId;
        this.userName = request.userName;
        this.avatar = request.avatar;
    }

}
