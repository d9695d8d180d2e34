/*
 * Fetches a server time for LYGameTaskManager.webTime by reading the Date header of up to three
 * hosts in turn, falling back to the device clock. doInBackground produces the time, onFinish
 * stores it and onError covers a failed run. Both paths end by notifying the optional listener.
 */
package miveren.helper;

import com.jalbero.base.utils.LYLog;
import com.jalbero.base.utils.LYRxJavaUtil;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.impl.OnSucceedListener;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

import miveren.log.UiHelper;

/**
 * 网络时间同步器
 * 实现异步获取网络时间的功能
 */
public class WebTimeSync implements LYRxJavaUtil.OnRxAndroidListener {
    public final OnSucceedListener listener;

    /**
     * 构造函数
     *
     * @param listener 同步成功回调监听器
     */
    public WebTimeSync(OnSucceedListener listener) {
        this.listener = listener;
    }

    /**
     * 在后台线程中获取网络时间
     * 尝试从多个网络源获取时间，包括百度、北京时间网站和随机选择的HTTPS站点
     *
     * @return 网络时间戳，如果获取失败则返回本地系统时间
     */
    @Override
    public Object doInBackground() {
        // 0 means no time yet; each later stage runs only while time is still 0.
        long time = 0;

        // 尝试从百度获取时间
        try {
            URL url = new URL("https://www.baidu.com");
            URLConnection uc = url.openConnection();
            uc.connect();
            // getDate returns 0 when the reply has no Date header, so such a reply also falls
            // through to the next host.
            time = uc.getDate();
            ((HttpURLConnection) uc).disconnect();
        } catch (IOException e) {
            // An exception skips disconnect and leaves time at 0.
            e.printStackTrace();
        }

        // 如果第一次尝试失败，尝试从北京时间网站获取
        if (time == 0) {
            try {
                URL url = new URL("http://www.bjtime.cn");
                URLConnection uc = url.openConnection();
                uc.connect();
                time = uc.getDate();
                ((HttpURLConnection) uc).disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // 如果前两次尝试都失败，使用随机的HTTPS站点作为备选方案
        if (time == 0) {
            try {
                String[] aHttpsAddress = new String[]{"https://www.sogou.com/", "https://www.so.com/", "https://www.pinduoduo.com/"};
                Random random = new Random();
                // Picks one of the three hosts uniformly at random; only that one is tried.
                String urlString = aHttpsAddress[random.nextInt(aHttpsAddress.length)];
                URL url = new URL(urlString);
                URLConnection uc = url.openConnection();
                uc.connect();
                time = uc.getDate();
                ((HttpURLConnection) uc).disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // 如果所有尝试都失败，使用本地系统时间
        if (time == 0) {
            // With this fallback the returned value is never 0.
            time = System.currentTimeMillis();
        }
        return time;
    }

    /**
     * 当获取时间发生错误时的回调
     * 网络时间未设置时使用本地系统时间，并触发成功回调
     *
     * @param e 发生的异常
     */
    @Override
    public void onError(Throwable e) {
        LYLog.e("LYTimeUtils", "syncWebTime:" + "onError");
        // 如果网络时间未设置，则使用本地系统时间
        if (LYGameTaskManager.getInstance().webTime == 0) {
            // Fills webTime only if no earlier sync set it, so a previous network time is kept.
            LYGameTaskManager.getInstance().webTime = System.currentTimeMillis();
        }
        // 触发成功回调
        if (listener != null) {
            // The listener still gets onSucceed after an error, so callers cannot tell a failed
            // sync from a good one by this signal.
            listener.onSucceed();
        }
    }

    /**
     * 时间获取完成后的回调
     * 设置全局网络时间并触发成功回调
     *
     * @param result 获取到的网络时间戳
     */
    @Override
    public void onFinish(Object result) {
        Long time = (Long) result;
        // A null or non-positive result leaves webTime unchanged and skips the listener.
        if (time != null && time > 0) {
            LYLog.d("LYTimeUtils", UiHelper.newBuilder("syncWebTime: ")
                    .append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time))).toString());
            LYGameTaskManager.getInstance().webTime = time;
            if (listener != null) {
                listener.onSucceed();
            }
        }
    }
}
