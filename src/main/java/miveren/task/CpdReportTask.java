/*
 * Requests each report URL in the background, then either sets the task info's flag for reportType
 * and notifies success, or reports a billing stop to the listener. doInBackground reduces any
 * HaiBei response status to a code of 1 or 200. onFinish turns that code into the outcome, and
 * onError sends the same failure message.
 */
package miveren.task;

import com.jalbero.base.http.LYHttpUtils;
import com.jalbero.base.utils.LYLog;
import com.jalbero.base.utils.LYRxJavaUtil;
import com.jalbero.tasks.impl.OnSucceedListener;
import com.jalbero.tasks.model.LYUpdateTaskInfo;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CpdReportTask implements LYRxJavaUtil.OnRxAndroidListener {
    public final List urls;
    public final int reportType;
    public final LYUpdateTaskInfo taskInfo;
    public final OnSucceedListener listener;

    public CpdReportTask(List urls, int reportType, LYUpdateTaskInfo taskInfo, OnSucceedListener listener) {
        this.urls = urls;
        this.reportType = reportType;
        this.taskInfo = taskInfo;
        this.listener = listener;
    }

    @Override
    public Object doInBackground() throws JSONException {
        int hbCode = 0;
        // Each element must be a String. URLs are fetched in order, and a later status overwrites
        // an earlier one, so the last HaiBei status read decides the result.
        for (Object item : urls) {
            String url = (String) item;
            String response = LYHttpUtils.okHttpGet(url);
            LYLog.d("UpdateCpdTaskUtils", url + "\nresponse=" + response + "_reportType=" + reportType);
            // 海贝上报时读取返回的 status
            if (taskInfo.isHaiBei() && !url.contains("adplatform")) {
                // For HaiBei URLs without adplatform, the body must parse as JSON; otherwise the
                // JSONException leaves doInBackground.
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.has("status")) hbCode = jsonObject.optInt("status");
            }
        }
        LYLog.d("UpdateCpdTaskUtils", "hbCode: " + hbCode);
        // Any nonzero status becomes 1, which onFinish treats as failure. A status of 0, or no
        // HaiBei status at all, becomes 200.
        return hbCode != 0 ? 1 : 200;
    }

    @Override
    public void onError(Throwable t) {
        if (listener != null) listener.onError("停止计费");
    }

    @Override
    public void onFinish(Object result) {
        int hbCode = (int) result;
        if (hbCode != 200) {
            if (listener != null) listener.onError("停止计费");
        } else {
            // Types 1000 to 1003 set the show, click, download and install flags. Any other type
            // sets no flag but still calls onSucceed.
            int type = reportType;
            if (type == 1000) {
                taskInfo.showReport = true;
            }  else if (type == 1001) {
                taskInfo.clickReport = true;
            } else if (type == 1002) {
                taskInfo.downloadReport = true;
            } else if (type == 1003) {
                taskInfo.installReport = true;
            }
            if (listener != null) listener.onSucceed();
        }
    }
}
