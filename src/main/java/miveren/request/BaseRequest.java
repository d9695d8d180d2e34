/*
 * Builds and sends one HTTP call for each subclass: the subclass supplies the URL, mode,
 * parameters, headers, files and response class, and send gathers these in a background task,
 * picks one of four transport methods and passes the parsed response to a RequestCallback. The
 * GET, form POST and multipart methods each build a new OkHttp client, use the HTTP status as the
 * result code and parse the body only when the response reports success. postJson instead
 * AES-encrypts the parameters as one JSON object, posts it through LYHttpUtils and takes the
 * result code from the body's "code" field. Each transport method rethrows any failure unchecked
 * through sneakyThrow, so errors leave doInBackground instead of coming back as a null return.
 */
package miveren.request;

import android.text.TextUtils;

import com.jalbero.base.http.LYHttpUtils;
import com.jalbero.base.utils.LYLog;
import com.jalbero.base.utils.LYRxJavaUtil;
import com.jalbero.base.web.response.LYBaseResponse;
import com.jalbero.tasks.LYGameTaskManager;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import miveren.helper.AesEncryptor;
import miveren.helper.CheatChecker;
import miveren.log.UiHelper;

public abstract class BaseRequest<T> {
    /**
     * Log tag for every LYLog and UiHelper call here; the constructor sets it to the simple class
     * name, and subclasses overwrite it after the implicit super() call.
     */
    public String tag = "";

    /**
     * Codes returned by requestMode(); send compares against them to choose get2, post, postFile
     * or postJson, and any other value leaves the response null.
     */
    protected final int REQUEST_GET = 1, REQUEST_POST = 2, REQUEST_FILE = 3, REQUEST_JSON = 4;

    /**
     * Content types for multipart file parts: postFile uses the image type for names ending in
     * jpg, png, gif or jpeg, and the octet-stream type for every other file.
     */
    public MediaType imageMediaType, fileMediaType;

    public BaseRequest() {
        tag = getClass().getSimpleName();
        imageMediaType = MediaType.parse("image/png");
        fileMediaType = MediaType.parse("application/octet-stream");
    }

    public static Request.Builder newRequestBuilder() {
        return new Request.Builder();
    }

    /**
     * Subclass hooks: inside the background task send calls fillParams, prepareHeaders and prepare
     * in that order, each with a new empty map, and only then reads url() and requestMode().
     */
    public abstract String url();
    public abstract void fillParams(HashMap<String, String> params);
    public void prepareHeaders(HashMap<String, String> headers) {}
    /**
     * Fills the file map that only REQUEST_FILE mode reads; each key becomes a multipart field
     * name, and each File in its list becomes one part under that name.
     */
    public void prepare(HashMap<String, List<File>> fileList) {}
    public abstract int requestMode();
    /**
     * The returned class must have a no-argument constructor and must be a LYBaseResponse, because
     * every transport method creates it with newInstance and casts the result.
     */
    public abstract Class<T> responseClass();

    /**
     * Gate: the four fixed endpoints always go ahead, and any other URL goes ahead only when
     * checkEnvironment returns false; otherwise onError2 gets a "device network error" exception
     * on the caller's thread, and no request is made.
     */
    public void send(final RequestCallback callback) {
        if (url().equals("http://api.tasksdk.example/sdk/submit-device") || url().equals("http://api.tasksdk.example/sdk/login")
                || url().equals("http://api.tasksdk.example/sdk/get-user-info")
                || url().equals("http://api.tasksdk.example/sdk/wechat-bind")
                || !CheatChecker.checkEnvironment(LYGameTaskManager.getInstance().getAppContext())) {
            // All building and sending happens inside doInBackground, and callback.onResponse is
            // called there with the result before the same object is returned and later reaches
            // onFinish and onSuccess.
            LYRxJavaUtil.run(new LYRxJavaUtil.OnRxAndroidListener() {
                @Override
                public Object doInBackground() {
                    // New maps on each send, so values from an earlier send of the same request
                    // object are never carried over.
                    HashMap<String, String> params = new HashMap<>();
                    fillParams(params);
                    HashMap<String, String> headers = new HashMap<>();
                    prepareHeaders(headers);
                    HashMap<String, List<File>> fileList = new HashMap<>();
                    prepare(fileList);

                    String url = url();
                    // GET parameters go into the URL rather than a body, joined with '&' if the
                    // URL already has a '?' and with '?' otherwise. For example, "…/list?a=1" plus
                    // {b=2} gives "…/list?a=1&b=2". The isEmpty guard matters because
                    // toQueryString trims its last character and would call substring(0, -1) on an
                    // empty result.
                    if(requestMode() == REQUEST_GET && !params.isEmpty()){
                        String str = toQueryString(params, "UTF-8");
                        LYLog.d(tag ,"request paramsStr: " + str);
                        url += (url.contains("?") ? "&" : "?") + str;
                    }
                    UiHelper.logDebug("request: ", url, tag);
                    LYLog.d(tag, UiHelper.newBuilder("request params: ").append(params.toString()).toString());
                    LYLog.d(tag, UiHelper.newBuilder("request headers: ").append(headers.toString()).toString());
                    // Stays null when requestMode() matches none of the four codes, and that null
                    // is then passed to onResponse and to onSuccess.
                    LYBaseResponse baseResponse = null;
                    if (requestMode() == REQUEST_GET) {
                        baseResponse = get2(url, headers);
                    } else if (requestMode() == REQUEST_POST) {
                        baseResponse = post(url, headers, params);
                    } else if (requestMode() == REQUEST_FILE) {
                        baseResponse = postFile(url, headers, params, fileList);
                    } else if (requestMode() == REQUEST_JSON) {
                        baseResponse = postJson(url, headers, params);
                    }
                    if(callback != null){
                        callback.onResponse(baseResponse);
                    }
                    return baseResponse;
                }

                @Override
                public void onError(Throwable e) {
                    if (callback != null) {
                        // Errors and other Throwables that are not Exceptions are wrapped, so
                        // onError2 always receives an Exception.
                        callback.onError2(e instanceof Exception ? (Exception) e : new Exception(e));
                    }
                }

                @Override
                public void onFinish(Object object) {
                    LYBaseResponse response = (LYBaseResponse) object;
                    if (callback != null) {
                        callback.onSuccess(response);
                    }
                }
            });
            return;
        }
        if (callback != null) {
            callback.onError2(new Exception("device network error"));
        }
    }

    /**
     * Puts every parameter value into one JSON object and AES-encrypts its text before posting;
     * with null params the body is an empty string. The HTTP status is not checked here. The
     * result code comes from optInt("code"), so a body without that field yields 0, and a
     * non-empty body that is not JSON throws JSONException.
     */
    public final LYBaseResponse postJson(String url, HashMap<String, String> headers, HashMap<String, String> params) {
        try {
            String jsonString = "";
            if (null != params){
                JSONObject jsonObject = new JSONObject();
                for (String key : params.keySet()) {
                    try {
                        // A key that JSONObject rejects is printed and skipped, and the remaining
                        // keys are still added.
                        jsonObject.put(key, params.get(key));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                jsonString = AesEncryptor.encrypt(jsonObject.toString());
            }

            String responseBody = LYHttpUtils.postJson(url, headers, jsonString);
            // A null or empty body counts as a failure and is thrown, never parsed.
            if (TextUtils.isEmpty(responseBody)) {
                throw new Exception("postJson response is null");
            }

            JSONObject jsonObject = new JSONObject(responseBody);

            LYBaseResponse baseResponse = (LYBaseResponse) responseClass().newInstance();
            baseResponse.setResultCode(jsonObject.optInt("code"));
            LYLog.d(tag, "postJson response body: " + responseBody);
            baseResponse.parseData(responseBody);
            return baseResponse;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final LYBaseResponse get2(String url, HashMap<String, String> headers) {
        try {
            // Creates a new client on every call, with a 10 s connect timeout and 30 s read and
            // write timeouts.
            OkHttpClient client = new OkHttpClient().newBuilder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();
            Request.Builder builder;
            // A null or empty header map falls back to a bare builder, because
            // newBuilderWithHeaders iterates the map and needs it to be non-null.
            if(headers != null && !headers.isEmpty()){
                builder = newBuilderWithHeaders(headers);
            } else {
                builder = newRequestBuilder();
            }
            builder.url(url);
            Request request = builder.build();
            Response response = client.newCall(request).execute();
            if (response == null) {
                throw new Exception("get response is null");
            }
            LYBaseResponse baseResponse = (LYBaseResponse) responseClass().newInstance();
            // The HTTP status becomes the result code, and isSuccess on that code decides whether
            // the body is parsed or turned into an exception.
            baseResponse.setResultCode(response.code());
            LYLog.d(tag, "get response code: " + baseResponse.getResultCode());
            if (baseResponse.isSuccess()) {
                // On success the body is read once, parsed, and the response is then closed. On
                // failure, ResponseBody.string() reads the error text and closes the body before
                // the exception is thrown.
                String responseBody = response.body().string();
                LYLog.d(tag, "get response body: " + responseBody);
                baseResponse.parseData(responseBody);
                response.close();
                return baseResponse;
            } else {
                ResponseBody body = response.body();
                if (body != null) {
                    String error = body.string();
                    LYLog.e(tag, "get error: " + error);
                    throw new Exception("get response: " + error);
                } else {
                    throw new Exception("get response: 网络异常");
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static Request.Builder newBuilderWithHeaders(HashMap<String, String> headers) {
        Request.Builder builder = newRequestBuilder();
        for (String key : headers.keySet()) {
            // Adds one header per map key; since map keys are unique, each header name is added
            // only once from here.
            builder.addHeader(key, headers.get(key));
        }
        return builder;
    }

    /**
     * Sends the parameters as a form-encoded body. The "" + concatenation turns a null value into
     * the text "null", so {a=null} is sent as a=null.
     */
    public final LYBaseResponse post(String url, HashMap<String, String> headers, HashMap<String, String> params) {
        try {
            OkHttpClient client = new OkHttpClient().newBuilder()
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .build();
            Request.Builder builder;
            if(headers != null && !headers.isEmpty()){
                builder = newBuilderWithHeaders(headers);
            } else {
                builder = newRequestBuilder();
            }
            builder.url(url);
            // With null params no body is attached, and OkHttp's builder then keeps its default
            // GET method.
            if (params != null) {
                FormBody.Builder bodyBuilder = new FormBody.Builder();
                for (String key : params.keySet()) {
                    bodyBuilder.add(key, "" + params.get(key));
                }
                builder.post(bodyBuilder.build());
            }
            Request request = builder.build();
            Response response = client.newCall(request).execute();
            if (response == null) {
                throw new Exception("post response is null");
            }
            LYBaseResponse baseResponse = (LYBaseResponse) responseClass().newInstance();
            baseResponse.setResultCode(response.code());
            LYLog.d(tag, "post response code: " + baseResponse.getResultCode());
            if (baseResponse.isSuccess()) {
                String responseBody = response.body().string();
                LYLog.d(tag, "post response body: " + responseBody);
                baseResponse.parseData(responseBody);
                response.close();
                return baseResponse;
            } else {
                ResponseBody body = response.body();
                if (body != null) {
                    String error = body.string();
                    LYLog.e(tag, "post error: " + error);
                    throw new Exception("post response: " + error);
                } else {
                    throw new Exception("post response: 网络异常");
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public final LYBaseResponse postFile(String url, HashMap<String, String> headers, HashMap<String, String> params, HashMap<String, List<File>> fileList) {
        try {
            // Longer timeouts than get2 and post (30 s connect, 300 s read and write) because the
            // body can contain whole files.
            OkHttpClient client = new OkHttpClient().newBuilder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(300, TimeUnit.SECONDS)
                    .writeTimeout(300, TimeUnit.SECONDS)
                    .build();
            MultipartBody.Builder multipartBuilder = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM);

            if (params != null && params.size() > 0) {
                for (String key : params.keySet()) {
                    // Unlike post, parameters with null values are left out instead of being sent
                    // as "null".
                    if (params.get(key) != null) {
                        multipartBuilder.addFormDataPart(key, params.get(key));
                    }
                }
            }

            if (fileList != null && fileList.size() > 0) {
                for (String key : fileList.keySet()) {
                    List<File> files = fileList.get(key);
                    if (files != null) {
                        for (File f : files) {
                            LYLog.d("postFile", UiHelper.concatToBuilder(key, "_").append(f.getAbsolutePath()).toString());
                            // Extension check on the lower-cased name: "photo.JPG" is sent with
                            // the image type and "notes.txt" with octet-stream. Every listed image
                            // extension gets the same image/png type.
                            if (f.getName().toLowerCase().endsWith(".jpg") || f.getName().toLowerCase().endsWith(".png") || f.getName().toLowerCase().endsWith(".gif") || f.getName().toLowerCase().endsWith(".jpeg")) {
                                multipartBuilder.addFormDataPart(key, f.getName(), RequestBody.create(imageMediaType, f));
                            } else {
                                multipartBuilder.addFormDataPart(key, f.getName(), RequestBody.create(fileMediaType, f));
                            }
                        }
                    }
                }
            }

            Request.Builder builder;
            if(headers != null && !headers.isEmpty()){
                builder = newBuilderWithHeaders(headers);
            } else {
                builder = newRequestBuilder();
            }
            builder.url(url);
            // The request is always a multipart POST; if there are no parameters and no files,
            // MultipartBody.Builder.build() throws IllegalStateException, which is rethrown
            // unchecked.
            builder.post(multipartBuilder.build());

            Request request = builder.build();
            Response response = client.newCall(request).execute();
            if (response == null) {
                throw new Exception("postFile response is null");
            }
            LYBaseResponse baseResponse = (LYBaseResponse) responseClass().newInstance();
            baseResponse.setResultCode(response.code());
            LYLog.d(tag, "postFile response code: " + baseResponse.getResultCode());
            if (baseResponse.isSuccess()) {
                String responseBody = response.body().string();
                LYLog.d(tag, "postFile response body: " + responseBody);
                baseResponse.parseData(responseBody);
                response.close();
                return baseResponse;
            } else {
                ResponseBody body = response.body();
                if (body != null) {
                    String error = body.string();
                    LYLog.e(tag, "postFile error: " + error);
                    throw new Exception("postFile response: " + error);
                } else {
                    throw new Exception("postFile response: 网络异常");
                }
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /** Callers override onError or onError2 (send calls onError2); onResponse and onFailure are optional. */
    public interface RequestCallback {
        /**
         * send calls onResponse inside the background task before onSuccess; the default onError2
         * forwards to onError, so overriding either one receives send's errors.
         */
        default void onResponse(LYBaseResponse response) {}
        void onSuccess(LYBaseResponse baseResponse);
        default void onError2(Exception iOException) { onError(iOException); }
        default void onError(Exception e) {}
        default void onFailure(LYBaseResponse response) {}
    }

    /**
     * URL-encodes each key and value, writes them as key=value followed by '&', and drops the
     * final '&'. For example {a=1, b="x y"} gives "a=1&b=x+y", with pairs in the map's iteration
     * order. An unsupported charset is printed, and whatever was built so far is returned.
     */
    public final String toQueryString(Map<String, String> params, String charset){
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                sb.append(URLEncoder.encode(entry.getKey(), charset));
                sb.append('=');
                sb.append(URLEncoder.encode(entry.getValue(), charset));
                sb.append('&');
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return sb.substring(0, sb.length() - 1);
    }

    // Rethrows checked exceptions without declaring them
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        // The unchecked cast is erased at runtime, so the original Throwable is thrown as is, and
        // the declared RuntimeException return only lets callers write "throw sneakyThrow(...)".
        throw (E) thrown;
    }
}
