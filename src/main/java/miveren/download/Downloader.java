package miveren.download;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Fetches url into the app's download folder in the background. The listener hears on the main
 * thread: onProgress (0 to 100) as it goes, then onDownloaded with the file's path, or onError
 * (onCancel when the call was cancelled).
 */
public class Downloader {

    public interface DownloadListener2 {
        void onProgress(int progress);

        void onDownloaded(String path);

        void onError();

        void onCancel();
    }

    public static final OkHttpClient client = new OkHttpClient();

    public final Context context;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public DownloadListener2 listener;
    public String url;

    public Downloader(Context context) {
        this.context = context.getApplicationContext();
    }

    public void start() {
        client.newCall(new Request.Builder().url(url).build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                post(call.isCanceled() ? -2 : -1, null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                File file = targetFile(response.request().url().pathSegments());
                try (ResponseBody body = response.body()) {
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("HTTP " + response.code());
                    }
                    long total = body.contentLength();
                    long done = 0;
                    int shown = -1;
                    try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            done += n;
                            int progress = total > 0 ? (int) (done * 100 / total) : 0;
                            if (progress != shown) {
                                shown = progress;
                                post(progress, null);
                            }
                        }
                    }
                    post(100, file.getAbsolutePath());
                } catch (IOException e) {
                    file.delete();
                    post(call.isCanceled() ? -2 : -1, null);
                }
            }
        });
    }

    public final File targetFile(List<String> pathSegments) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(context.getFilesDir(), "download");
        }
        dir.mkdirs();
        String name = pathSegments.isEmpty() ? "" : new File(pathSegments.get(pathSegments.size() - 1)).getName();
        if (name.equals(".") || name.equals("..")) {
            name = "";
        }
        return new File(dir, name.isEmpty() ? System.currentTimeMillis() + ".apk" : name);
    }

    /**
     * Hands a result to the listener on the main thread: a path when done, else progress, -1 for
     * an error and -2 for a cancel.
     */
    public final void post(final int progress, final String path) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (path != null) {
                    listener.onDownloaded(path);
                } else if (progress == -1) {
                    listener.onError();
                } else if (progress == -2) {
                    listener.onCancel();
                } else {
                    listener.onProgress(progress);
                }
            }
        });
    }
}
