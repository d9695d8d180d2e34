/*
 * Embeds an ad SDK content view (CpuAdView) in a cached layout and ties its running state to tab
 * visibility. On the first onCreateView it loads or creates a stored user id, builds the request
 * parameters, reads the app id from config, adds the view to fill its container, requests data and
 * then pauses it at once. setUserVisibleHint later resumes or pauses both the view and
 * TaskTracker, and onDestroy releases the view.
 */
package com.jalbero.tasks.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.baidu.mobads.sdk.api.CPUWebAdRequestParam;
import com.baidu.mobads.sdk.api.CpuAdView;
import com.baidu.mobads.sdk.api.CpuLpFontSize;
import com.jalbero.base.utils.LYConfigUtils;
import com.jalbero.tasks.R;
import com.jalbero.tasks.base.LYBaseFragment;

import java.util.UUID;

import miveren.helper.OuterIdStore;
import miveren.helper.TaskTracker;
import miveren.fragment.CpuAdStatusListener;

public class LYNewsVideoFragment extends LYBaseFragment {
    /**
     * Static, so it is shared by all instances and overwritten with the configured value on each
     * first setup.
     */
    public static String baiduAppId = "";
    public View videoView;
    public CpuAdView cpuAdView;
    public RelativeLayout videoContainer;
    public CpuLpFontSize fontSize = CpuLpFontSize.REGULAR;
    public boolean darkMode = false;
    public boolean viewInitialized = false;

    public LYNewsVideoFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TAG = LYNewsVideoFragment.class.getSimpleName();

        if (videoView == null) {
            videoView = inflater.inflate(R.layout.ly_video_fragment, container, false);
        }
        ViewGroup root = (ViewGroup) videoView.getParent();
        if (root != null) {
            // Clear the old parent so the cached view can be attached again
            root.removeAllViewsInLayout();
        }
        if (!viewInitialized) {
            videoContainer = (RelativeLayout) videoView.findViewById(R.id.cpu_video_container);

            OuterIdStore store = OuterIdStore.getInstance();
            // The id is made once and persisted: a UUID without dashes has 32 hex characters, and
            // the first 16 are kept and stored for later reuse.
            String outerId = store.getString("outerId");
            if (TextUtils.isEmpty(outerId)) {
                outerId = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
                store.putString("outerId", outerId);
            }

            CPUWebAdRequestParam adRequestParam = new CPUWebAdRequestParam.Builder().setLpFontSize(fontSize)
                    .setLpDarkMode(darkMode)
                    .setCustomUserId(outerId)
                    .addExtra("locknews", "1")
                    .build();

            baiduAppId = LYConfigUtils.getString(mContext, "baidu_appid");
            // The listener is given this fragment.
            cpuAdView = new CpuAdView(mActivity, baiduAppId, 1094, adRequestParam, new CpuAdStatusListener(this));
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            videoContainer.addView(cpuAdView, layoutParams);

            cpuAdView.requestData();
            // Paused right after the request so it stays idle until setUserVisibleHint(true)
            // resumes it.
            cpuAdView.onPause();
            viewInitialized = true;
        }
        return videoView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The null check covers destruction before any view was created; clearing the field makes
        // later visibility calls skip the view.
        if (cpuAdView != null) {
            cpuAdView.onDestroy();
            cpuAdView = null;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // setUserVisibleHint can run before onCreateView, while cpuAdView is still null, and in
        // that case neither the view nor TaskTracker is touched.
        if (cpuAdView != null) {
            if (isVisibleToUser) {
                cpuAdView.onResume();
                TaskTracker.getInstance().resume();
            } else {
                cpuAdView.onPause();
                TaskTracker.getInstance().pause();
            }
        }
    }
}
