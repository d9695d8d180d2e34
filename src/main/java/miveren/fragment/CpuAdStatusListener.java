/*
 * Receives status events from the content-ad view of the news/video fragment and writes each one
 * to the log under the fragment's tag. Most callbacks log a fixed label plus any argument.
 * onLpContentStatus builds a one-line summary from selected keys of its map. None of the methods
 * change any state.
 */
package miveren.fragment;

import android.util.Log;

import com.baidu.mobads.sdk.api.CpuAdView;
import com.jalbero.tasks.fragment.LYNewsVideoFragment;

import java.util.Map;

import miveren.log.UiHelper;

public class CpuAdStatusListener implements CpuAdView.CpuAdViewInternalStatusListener {

    public final LYNewsVideoFragment fragment;

    public CpuAdStatusListener(LYNewsVideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void loadDataError(String error) {
        Log.i(fragment.TAG, "loadDataError: " + error);
    }

    @Override
    public void onAdClick() {
        Log.i(fragment.TAG, "onAdClick: ");
    }

    @Override
    public void onAdImpression(String s) {
        Log.i(fragment.TAG, "onAdImpression: " + s);
    }

    @Override
    public void onContentClick() {
        Log.i(fragment.TAG, "onContentClick: ");
    }

    @Override
    public void onContentImpression(String s) {
        Log.i(fragment.TAG, "onContentImpression: " + s);
    }

    @Override
    public void onExitLp() {
        Log.d(fragment.TAG, "onExitLp: 退出sdk详情页");
    }

    @Override
    public void onLpContentStatus(Map<String, Object> map) {
        // Each value is read as Object because the map is untyped, and each key is appended only
        // when its value has the expected type.
        Object type, contentId, act, vduration, vprogress, webContentH, webScroolY;
        // A null map produces no log line at all.
        if (null != map) {
            type = map.get("type");
            contentId = map.get("contentId");
            act = map.get("act");
            vduration = map.get("vduration");
            vprogress = map.get("vprogress");
            webContentH = map.get("webContentH");
            webScroolY = map.get("webScroolY");

            // Only the type field has no leading comma, so when type is absent the summary starts
            // with a comma. For example, with only act present the summary is ",act =  x".
            StringBuilder content = new StringBuilder();
            if (type instanceof String) {
                content.append("type = ").append(type);
            }
            if (contentId instanceof String) {
                content.append(",contentId = ").append(contentId);
            }
            if (act instanceof String) {
                content.append(",act =  ").append(act);
            }
            // The numeric fields are logged only when boxed as Integer, so a Long or Double under
            // the same key is skipped.
            if (vduration instanceof Integer) {
                content.append(",vduration =  ").append(vduration);
            }
            if (vprogress instanceof Integer) {
                content.append(",vprogress = ").append(vprogress);
            }
            if (webContentH instanceof Integer) {
                content.append(", webContentH = ").append(webContentH);
            }
            if (webScroolY instanceof Integer) {
                content.append(",webScroolY = ").append(webScroolY);
            }

            Log.d(fragment.TAG, UiHelper.newBuilder("onLpCustomEventCallBack: ")
                    .append(content.toString()).toString());
        }
    }
}
