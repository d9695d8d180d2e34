/*
 * Asks the bank-info endpoint for the user's safe-box details. It posts token, channel and app id
 * with no signature and reads the reply as a BankInfoResponse.
 */
package miveren.request;

import android.content.Context;

import com.jalbero.tasks.LYGameTaskManager;

import java.util.HashMap;

import miveren.response.BankInfoResponse;

/**
 * 用户保险箱内 详情
 */

public class BankInfoRequest extends BaseRequest<BankInfoResponse> {


    public Context context;
    /**
     * 用户登陆凭证 token
     */
    public String token;




    public static class Default extends BankInfoRequest{

        public Default(Context context) {
            super(context);
            this.context = context;
        }



    }

    public BankInfoRequest(Context context){
        tag = "LYBankInfoRequest";
        this.context = context;
    }

    @Override
    public int requestMode() {
        return 4;
    }

    @Override
    public void fillParams(HashMap<String,String> form){
        // Nothing here is hashed, unlike the signed requests; a null token is stored in the map as
        // it is.
        form.put("token",token);
        form.put("channel",LYGameTaskManager.getInstance().getChannel());
        form.put("app_id",LYGameTaskManager.getInstance().getAppId());
    }

    @Override
    public Class<BankInfoResponse> responseClass() {
        return BankInfoResponse.class;
    }

    @Override
    public String url() {
        return "https://sdk.reward-tasks.example/sdk/game-bank-info";
    }

    /**
     * Copies the token into a new request bound to the given Context.
     */
    public BankInfoRequest(Context context, BankInfoRequest request) {
        tag = "LYBankInfoRequest";
        this.context = context;
        this.token = request.token;
    }

}
