package miveren.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.jalbero.base.http.LYHttpUtils;
import com.jalbero.base.utils.LYPackageUtils;
import com.jalbero.tasks.LYGameTaskManager;

import org.brironor.star.BuildConfig;
import org.json.JSONException;
import org.json.JSONObject;

import miveren.dialog.UpdateDialog;
import miveren.download.Downloader;

/**
 * The app update check. The server answers the newest version as
 * {"code":200,"version_code":n,"version_name":"…","download_url":"…","desc":"…"}; when n is above
 * this build's version the update dialog opens, or with isInstall the new apk is fetched and its
 * install started.
 */
public class AppUpdateTask {

    public static final String UPDATE_URL = "https://sdk.tasks.example/sdk/app-update";

    public final Context context;
    public boolean isInstall;

    public AppUpdateTask(Context context) {
        this.context = context;
    }

    /**
     * Blocks on the network: call it off the main thread.
     */
    public void check() {
        String response = LYHttpUtils.okHttpGet(UPDATE_URL + "?app_id=" + LYGameTaskManager.getInstance().getAppId()
                + "&version_code=" + BuildConfig.VERSION_CODE);
        if (TextUtils.isEmpty(response)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(response);
            if (json.optInt("code") != 200 || json.optInt("version_code") <= BuildConfig.VERSION_CODE) {
                return;
            }
            final String message = "发现新版本" + json.optString("version_name") + "\n" + json.optString("desc");
            final String url = json.optString("download_url");
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (isInstall && !TextUtils.isEmpty(url)) {
                        install(url);
                    } else {
                        UpdateDialog.show(context, message);
                    }
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public final void install(String url) {
        Downloader downloader = new Downloader(context);
        downloader.url = url;
        downloader.listener = new Downloader.DownloadListener2() {
            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onDownloaded(String path) {
                LYPackageUtils.installApp(context, path);
            }

            @Override
            public void onError() {
            }

            @Override
            public void onCancel() {
            }
        };
        downloader.start();
    }
}
