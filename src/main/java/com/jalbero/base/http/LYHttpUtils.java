package com.jalbero.base.http;

import com.jalbero.base.utils.LYLog;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 同步 HTTP 请求（OkHttp），须在后台线程调用。Each call returns the body of a successful (2xx)
 * response, or null when the request fails or the server answers with an error status.
 */
public class LYHttpUtils {
    private static final String TAG = "LYHttpUtils";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    public static String okHttpGet(String url) {
        return execute(new Request.Builder().url(url).build());
    }

    /**
     * Posts the params as a form; null values are sent as "".
     */
    public static String postForm(String url, Map<String, ?> params) {
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                body.add(entry.getKey(), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
            }
        }
        return execute(new Request.Builder().url(url).post(body.build()).build());
    }

    public static String postJson(String url, Map<String, String> headers, String json) {
        Request.Builder builder = new Request.Builder().url(url).post(RequestBody.create(JSON, json));
        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        return execute(builder.build());
    }

    private static String execute(Request request) {
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                LYLog.e(TAG, request.url() + " failed: " + response.code());
                return null;
            }
            return response.body().string();
        } catch (Exception e) {
            LYLog.e(TAG, request.url() + " error: " + e.getMessage());
            return null;
        }
    }
}
