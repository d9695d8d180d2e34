// Plain stand-in for the Baidu content SDK's NativeCPUManager: a load answers on the main looper with plain news items made from the request. No network, no real content.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class NativeCPUManager {
    /** Items in one page. */
    public static final int PAGE_SIZE = 10;

    public interface DataPostBackListener {
    }

    public interface CPUAdListener {
        void onAdLoaded(List<IBasicCPUData> list);

        void onAdError(String msg, int errorCode);

        void onDisLikeAdClick(int position, String reason);

        void onExitLp();

        void onLpCustomEventCallBack(HashMap<String, Object> data, DataPostBackListener listener);

        void onVideoDownloadSuccess();

        void onVideoDownloadFailed();
    }

    private final CPUAdListener listener;
    private CPUAdRequest request;
    private int timeoutMillis;

    public NativeCPUManager(Context context, String appId, CPUAdListener listener) {
        this.listener = listener;
    }

    public void setRequestParameter(CPUAdRequest request) {
        this.request = request;
    }

    public void setRequestTimeoutMillis(int millis) {
        timeoutMillis = millis;
    }

    /** Loads page pageIndex of channel channelId; the stand-in has no video to auto-play. */
    public void loadAd(final int pageIndex, final int channelId, boolean autoPlay) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String time = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date());
                List<IBasicCPUData> list = new ArrayList<>();
                for (int i = 1; i <= PAGE_SIZE; i++) {
                    list.add(new NewsItem("News item " + i + " of page " + pageIndex,
                            "Channel " + channelId, time));
                }
                listener.onAdLoaded(list);
            }
        });
    }

    /** A plain news item with one blank image, so it shows as a one-picture row. */
    static class NewsItem implements IBasicCPUData {
        final String title;
        final String author;
        final String updateTime;

        NewsItem(String title, String author, String updateTime) {
            this.title = title;
            this.author = author;
            this.updateTime = updateTime;
        }

        @Override
        public String getType() {
            return "news";
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public String getAuthor() {
            return author;
        }

        @Override
        public String getUpdateTime() {
            return updateTime;
        }

        @Override
        public List<String> getImageUrls() {
            return Collections.singletonList("");
        }

        @Override
        public List<String> getSmallImageUrls() {
            return Collections.emptyList();
        }

        @Override
        public String getVUrl() {
            return "";
        }

        @Override
        public List<Integer> getContentAttributesList() {
            return Collections.emptyList();
        }

        /** The stand-in has no detail page to open on a tap. */
        @Override
        public void registerViewForInteraction(View container, List<View> clickViews, List<View> creativeViews,
                                               CpuNativeStatusCB callback) {
        }
    }
}
