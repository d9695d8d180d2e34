package miveren.request;

import android.content.Context;
import android.text.TextUtils;

import com.jalbero.ads.utils.AdReportUtils;
import com.jalbero.base.utils.LYMd5;
import com.jalbero.base.utils.LYPackageUtils;
import com.jalbero.encryp.EncrypUtils;
import com.jalbero.tasks.LYGameTaskManager;

import java.util.HashMap;
import java.util.List;

import miveren.log.UiHelper;
import miveren.response.RewardResponse;

/**
 * 提交扩展现金任务: as SubmitVipTaskRequest, with the ad type of the extended task.
 */
public class SubmitExtVipTaskRequest extends BaseRequest<RewardResponse> {

    public Context context;
    public String token;
    public String taskId;
    public String taskReward;
    public String adType;
    public String adPlatform;

    public SubmitExtVipTaskRequest(Context context) {
        this.context = context;
        this.tag = "LYSubmitExtVipTaskRequest";
    }

    public SubmitExtVipTaskRequest(Context context, SubmitExtVipTaskRequest request) {
        this(context);
        this.token = request.token;
        this.taskId = request.taskId;
        this.taskReward = request.taskReward;
        this.adType = request.adType;
        this.adPlatform = request.adPlatform;
    }

    @Override
    public int requestMode() {
        return REQUEST_JSON;
    }

    @Override
    public String url() {
        return "https://sdk.reward-tasks.example/sdk/submit-ext-vip-task";
    }

    @Override
    public void fillParams(HashMap<String, String> params) {
        params.put("token", token);
        params.put("task_id", taskId);
        params.put("task_type", String.valueOf(10001));
        params.put("task_reward", taskReward);
        params.put("ad_type", adType);
        params.put("ad_platform", adPlatform);
        // sign source: sorted non-empty params joined as key=value&...
        String signSource = "";
        List<String> keyList = UiHelper.sortedList(params.keySet());
        for (int i = 0; i < keyList.size(); i++) {
            String key = keyList.get(i);
            String value = params.get(key);
            if (TextUtils.isEmpty(value)) {
                continue;
            }
            signSource = signSource.length() == 0 ? UiHelper.concat4(signSource, key, "=", value)
                    : UiHelper.concat5(signSource, "&", key, "=", value);
        }
        signSource = UiHelper.concatToBuilder(signSource, "&key=").append(EncrypUtils.getSignKey(context, LYGameTaskManager.getInstance().getAppId(), LYGameTaskManager.getInstance().getChannel()).toLowerCase()).toString();
        params.put("sign", LYMd5.md5(signSource));

        params.put("channel", LYGameTaskManager.getInstance().getChannel());
        params.put("app_id", LYGameTaskManager.getInstance().getAppId());
        try {
            params.put("version_code", String.valueOf(LYPackageUtils.getAppVersion(context, context.getPackageName())));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String adData = AdReportUtils.getTodayReportData(context);
        if (!TextUtils.isEmpty(adData)) {
            params.put("ad_data", adData);
        }
    }

    @Override
    public Class<RewardResponse> responseClass() {
        return RewardResponse.class;
    }

    public static class Impl extends SubmitExtVipTaskRequest {
        public Impl(Context context) {
            super(context);
        }
    }
}
