/*
 * Requests the rank-list endpoint and asks the base request to parse the reply as a
 * TimeStampResponse. The form parameters are the token, the type as a decimal string, and the
 * channel and app id read from the task manager singleton when fillParams runs. The copy
 * constructor carries over the type and token with a new context; the nested default subclass only
 * calls the one-argument constructor.
 */
package miveren.request;

import android.content.Context;

import com.jalbero.tasks.LYGameTaskManager;

import java.util.HashMap;

import miveren.response.TimeStampResponse;

public class GetGameRankListRequest extends BaseRequest<TimeStampResponse> {
    public Context context;
    /**
     * Sent as its decimal string, so an unset type goes out as "0".
     */
    public int type;
    public String token;

    public GetGameRankListRequest(Context context) {
        this.tag = "LYGetGameRankListRequest";
        this.context = context;

    }

    /**
     * Copies type and token from the other request; the context comes from the argument, not from
     * the other request.
     */
    public GetGameRankListRequest(Context context, GetGameRankListRequest other) {
        super();
        this.tag = "LYGetGameRankListRequest";
        this.context = context;
        this.type = other.type;
        this.token = other.token;

    }

    public static class DefaultGameRankListRequest extends GetGameRankListRequest {
        public DefaultGameRankListRequest(Context context) {
            super(context);
            this.context = context;
        }
    }

    @Override
    public String url() {
        return "https://sdk.tasks.example/sdk/get-rank-list";
    }

    @Override
    public void fillParams(HashMap<String, String> params) {
        params.put("token", token);
        params.put("channel", LYGameTaskManager.getInstance().getChannel());
        params.put("app_id", LYGameTaskManager.getInstance().getAppId());
        params.put("type", String.valueOf(type));
    }

    @Override
    public Class<TimeStampResponse> responseClass() {
        return TimeStampResponse.class;
    }

    @Override
    public int requestMode() {
        return 4;
    }

}
