/*
 * Sends a signed request that adds lottery spins for the user identified by token. fillParams puts
 * the token, signs the form, and then adds channel and app id outside the signature. The reply is
 * parsed as CountResponse.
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

import miveren.response.CountResponse;

/**
 * 转盘抽奖增加抽奖次数
 */

public class AddLotteryCountRequest extends BaseRequest<CountResponse> {

    public Context context;
    /**
     * 用户登陆凭证 token
     */
    public String token;




    public static class Default extends AddLotteryCountRequest{

        public Default(Context context) {
            super(context);
            this.context = context;
        }



    }

    public AddLotteryCountRequest(Context context){
        tag = "LYAddLotteryCountRequest";
        this.context = context;
    }

    @Override
    public int requestMode() {
        return 4;
    }

    @Override
    public void fillParams(HashMap<String,String> form){
        // If the form arrives empty, token is the only signed key and the string is
        // "token=<token>&key=<lowercased sign key>". With a null or empty token the string starts
        // directly with "&key=".
        form.put("token",token);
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
        // Channel and app id are added after the sign, so a change to either value does not alter
        // the signature.
        form.put("channel",LYGameTaskManager.getInstance().getChannel());
        form.put("app_id",LYGameTaskManager.getInstance().getAppId());
    }

    @Override
    public Class<CountResponse> responseClass() {
        return CountResponse.class;
    }

    @Override
    public String url() {
        return "https://sdk.reward-tasks.example/sdk/lottery-count-add";
    }

    /**
     * Copies only the token, binding the new request to the given Context.
     */
    public AddLotteryCountRequest(Context context, AddLotteryCountRequest request) {
        tag = "LYAddLotteryCountRequest";
        this.context = context;
        this.token = request.token;
    }

}
