package miveren.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.jalbero.base.http.LYHttpUtils;
import com.jalbero.base.utils.LYPackageUtils;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.dialog.LYTipsDialog;

import org.brironor.star.BuildConfig;
import org.json.JSONException;
import org.json.JSONObject;

import miveren.dialog.UpdateDialog;
import miveren.download.Downloader;

/**
 * The app update check. The server answers the newest version as
 * {"code":200,"version_code":n,"version_name":"…","download_url":"…","desc":"…"}; when n is above
 * this build's version the update is offered (its confirm fetches the new apk and starts its
 * install), or with isInstall it is fetched at once; with no download_url it is only told.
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
                    if (TextUtils.isEmpty(url)) {
                        UpdateDialog.show(context, message);
                    } else if (isInstall) {
                        install(url);
                    } else {
                        LYTipsDialog dialog = new LYTipsDialog(context, new LYTipsDialog.OnButtonClickListener() {
                            @Override
                            public void onLeftButtonClick() {
                            }

                            @Override
                            public void onRightButtonClick() {
                                install(url);
                            }
                        });
                        dialog.setTitle("提示");
                        dialog.setMessage(message);
                        dialog.setRightButtonName("立即更新");
                        dialog.show();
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
