package com.jalbero.base.web.request;

import android.text.TextUtils;

import com.jalbero.base.http.LYHttpUtils;
import com.jalbero.base.utils.LYLog;
import com.jalbero.base.utils.LYMd5;
import com.jalbero.base.utils.LYRxJavaUtil;
import com.jalbero.base.web.response.LYBaseResponse;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * A request to the ad platform: subclasses give the url, the method (1 GET, 2 POST form), the
 * sign key and the response type, and fill their parameters.
 */
public abstract class LYBaseRequest<T extends LYBaseResponse> {
    public String TAG = "LYBaseRequest";

    public abstract String getUrl();

    public abstract int getMethod();

    public abstract String getSignKey();

    public abstract Class<T> getResponseType();

    /**
     * Called by subclasses after their own parameters: with a sign key, adds "sign", the MD5 of
     * the non-empty parameters as key=value joined with "&" in key order, then "&key=" and the key.
     */
    public void fillParams(HashMap<String, String> params) {
        String signKey = getSignKey();
        if (TextUtils.isEmpty(signKey)) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (!TextUtils.isEmpty(entry.getValue())) {
                sb.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
            }
        }
        params.put("sign", LYMd5.md5(sb.append("key=").append(signKey).toString()));
    }

    /**
     * Sends the request in the background. onPretreatment gets the parsed response there, then
     * onResponse gets it on the main thread; a failed request or an unreadable body goes to
     * onError.
     */
    public void request(final RequestListener listener) {
        LYRxJavaUtil.run(new LYRxJavaUtil.OnRxAndroidListener() {
            @Override
            public Object doInBackground() throws Exception {
                HashMap<String, String> params = new HashMap<>();
                fillParams(params);
                String body;
                if (getMethod() == 1) {
                    body = LYHttpUtils.okHttpGet(getUrl() + (getUrl().contains("?") ? "&" : "?") + query(params));
                } else {
                    body = LYHttpUtils.postForm(getUrl(), params);
                }
                LYLog.d(TAG, "response: " + body);
                if (TextUtils.isEmpty(body)) {
                    throw new Exception(TAG + ": no response");
                }
                T response = getResponseType().newInstance();
                response.parseData(body);
                listener.onPretreatment(response);
                return response;
            }

            @Override
            public void onFinish(Object result) {
                listener.onResponse((LYBaseResponse) result);
            }

            @Override
            public void onError(Throwable e) {
                listener.onError(e instanceof Exception ? (Exception) e : new Exception(e));
            }
        });
    }

    private static String query(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            sb.append(sb.length() > 0 ? "&" : "").append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(entry.getValue() == null ? "" : entry.getValue(), "UTF-8"));
        }
        return sb.toString();
    }

    public interface RequestListener {
        /** Background thread, before onResponse. */
        void onPretreatment(LYBaseResponse content);

        void onResponse(LYBaseResponse bean);

        void onError(Exception e);
    }
}
