/*
 * Starts the app's ad SDKs from stored settings and keeps the user data they are given.
 * initAdConfig reads one app id per network and starts each SDK whose id is non-empty. When
 * SlotManager supplies a mediation app id, it also starts GMMediationAdSdk with a user segment
 * built from oaid or imei, the channel and a custom key/value map. init runs initAdConfig at once,
 * then checks for a config update on a background thread and, if there is one, posts message 1 to
 * the handler so initAdConfig runs again. The initialized flag splits setOaid and
 * setCustomGMUserSegment into two modes: before initAdConfig finishes they only store values for
 * it to read; afterwards they also push a rebuilt segment to GMMediationAdSdk.
 */
package com.jalbero.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.bytedance.msdk.api.v2.GMAdConfig;
import com.bytedance.msdk.api.v2.GMConfigUserInfoForSegment;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMPangleOption;
import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.downloadnew.core.ExitInstallListener;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInitCallback;
import com.kwad.sdk.api.SdkConfig;
import com.jalbero.ads.impl.LYAdReportListener;
import com.jalbero.ads.impl.LYTTAppDownloadListener;
import com.jalbero.ads.model.NativeAdInfo;
import com.jalbero.base.utils.LYConfigUtils;
import com.jalbero.base.utils.LYDeviceUtils;
import com.jalbero.base.utils.LYLog;
import com.jalbero.base.utils.LYPackageUtils;
import com.qq.e.comm.managers.GDTAdSdk;
import com.windmill.sdk.WindMillAd;
import com.xlx.speech.voicereadsdk.bean.VoiceConfig;
import com.xlx.speech.voicereadsdk.entrance.SpeechVoiceSdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import melralio.common.StorageHelper;
import melralio.display.BannerAdInfo;
import melralio.display.CachedAd;
import melralio.display.CachedFullAd;
import melralio.manager.SlotManager;
import melralio.privacy.PrivacyConfig;

public final class LYAdManager {
    public List<BannerAdInfo> configItems = new ArrayList<>();
    public List<CachedAd> interstitialCache = new ArrayList<>();
    public List<CachedFullAd> fullInteractionCache = new ArrayList<>();
    public List<NativeAdInfo> nativeAdInfos = new ArrayList<>();
    public int retryCount;
    public long lastUpdateTime;
    public Context context;
    public LYAdReportListener adReportListener;
    public LYTTAppDownloadListener ttAppDownloadListener;
    /**
     * Set true at the end of initAdConfig and never cleared in this class; setOaid and
     * setCustomGMUserSegment(Map) reach GMMediationAdSdk only once it is true.
     */
    public boolean initialized;
    /**
     * Comes from the "group_id" entry of the custom segment; it stays at its previous value (0 at
     * first) when the entry is missing or is not an integer.
     */
    public int groupId;
    public String appId = "";
    public String channel = "";
    /**
     * setUserInfo replaces both defaults; because userTag starts non-empty, checkUserToken passes
     * until setUserInfo stores an empty tag.
     */
    public String userId = "ly100000000";
    public String userTag = "ly200000000";
    /**
     * imei is read once in the constructor, while oaid stays null until setOaid; when both are
     * set, oaid is used as the segment user id.
     */
    public String imei, oaid;
    /**
     * Null means no map is held yet; loadCustomSegment parses the stored string only in that
     * state, so a map set through setCustomGMUserSegment is never overwritten by it.
     */
    public Map<String, String> customUserSegment = null;

    /**
     * The no-argument Handler binds to the Looper of the thread that builds this object, so the
     * manager must be created on a thread that has one, and re-runs of initAdConfig happen on that
     * thread.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // What 1 is sent only by init's background thread after SlotManager.updateConfig
            // reports a change; running initAdConfig again starts the SDKs with the updated ids.
            if (msg.what == 1) {
                initAdConfig();
            }
        }
    };
    /**
     * Raised only by incrementCallCount and read by getCallCount.
     */
    public int callCount = 0;
    /** One thread, so the daily ad report file is read and rewritten by one report at a time. */
    public Executor executor = Executors.newSingleThreadExecutor();

    public void incrementCallCount() {
        this.callCount++;
    }

    /**
     * Parses the stored "k1=v1&k2=v2" string into a map. For example, "group_id=7&tier=a" gives
     * {group_id=7, tier=a} and sets groupId to 7. A pair with no value, such as "k=" or "k", is
     * skipped because split drops trailing empty parts and leaves length 1. For "a=b=c", only a→b
     * is kept.
     */
    public void loadCustomSegment() {
        String strCustomUserSegment = LYConfigUtils.getString(context, "custom_gm_user_segment");
        if (!TextUtils.isEmpty(strCustomUserSegment) && customUserSegment == null) {
            String[] values = strCustomUserSegment.split("&");
            if (values != null && values.length > 0) {
                customUserSegment = new HashMap<>();
                for (int i = 0; i < values.length; i++) {
                    String[] vv = values[i].split("=");
                    if (vv != null && vv.length > 1) {
                        customUserSegment.put(vv[0], vv[1]);
                    }
                }
            }
        }

        // This runs even when the map was already held, so each call brings groupId in line with
        // the current map.
        if (customUserSegment != null && customUserSegment.size() > 0) {
            String strGp = customUserSegment.get("group_id");
            if (!TextUtils.isEmpty(strGp)) {
                try {
                    groupId = Integer.parseInt(strGp);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Only stores arguments and reads the imei; no SDK starts until init or initAdConfig is
     * called.
     */
    public LYAdManager(Context context, String appId, String channel) {
        this.context = context;
        this.appId = appId;
        this.channel = channel;
        imei = LYDeviceUtils.getImei(context);
    }

    /**
     * An empty or null constructor appId falls back to the stored "appId" setting; the result is
     * kept in the field, so the setting is read again only while it is still empty.
     */
    public String getAppId() {
        if (TextUtils.isEmpty(appId)) {
            appId = LYConfigUtils.getString(context, "appId");
        }
        return appId;
    }

    public LYAdReportListener getAdReportListener() {
        return adReportListener;
    }

    public LYTTAppDownloadListener getTTAppDownloadListener() {
        return ttAppDownloadListener;
    }

    public TTAdManager getAdManager() {
        return TTAdSdk.getAdManager();
    }

    public int getCallCount() {
        return this.callCount;
    }

    public Context getContext() {
        return this.context;
    }

    public Executor getExecutor() {
        return executor;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * userTag holds the task server's user token (setUserInfo); the Limob adapters load nothing
     * without it.
     */
    public boolean checkUserToken() {
        boolean hasToken = !TextUtils.isEmpty(userTag);
        if (!hasToken) {
            LYLog.e("LYAdManager", "user token is empty");
        }
        return hasToken;
    }

    public int getSdkVersion() {
        int code = 0;
        if (getAdManager() != null) {
            String version = getAdManager().getSDKVersion();
            String[] array = version.split("\\.");
            if (array != null && array.length > 0) {
                for (int i = 0; i < array.length; i++) {
                    if (i == 0) {
                        code += Integer.parseInt(array[i]) * 1000;
                    } else if (i == 1) {
                        code += Integer.parseInt(array[i]) * 100;
                    } else if (i == 2) {
                        code += Integer.parseInt(array[i]) * 10;
                    } else if (i == 3) {
                        code += Integer.parseInt(array[i]);
                    }
                }
            }
        }
        LYLog.d("LYAdManager", "TTAdManager SDK Version: " + code);
        return code;
    }

    public long getCurrentTime() {
        return System.currentTimeMillis();
    }

    /**
     * 返回值为true 代表展示了安装二次弹框， activity可以不用finish
     */
    public boolean tryShowInstallDialogWhenExit(final Activity context) {
        if (getAdManager() != null) {
            return getAdManager().tryShowInstallDialogWhenExit(context, new ExitInstallListener() {
                @Override
                public void onExitInstall() {
                    context.finish();
                }
            });
        }
        return false;
    }

    /**
     * SlotManager.getInstance runs before initAdConfig, which reads SlotManager.getGromoreAppId.
     * The update check runs off the calling thread, and its result goes back through the handler,
     * so the second initAdConfig runs on the handler's thread.
     */
    public void init() {
        LYLog.e("LYAdManager", "init");
        SlotManager.getInstance(context);
        initAdConfig();
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean update = SlotManager.updateConfig(context);
                if (update) {
                    LYLog.e("LYAdManager", "广告配置文件需要更新_11");
                    handler.sendEmptyMessage(1);
                } else {
                    LYLog.e("LYAdManager", "广告配置文件无需更新_22");
                }
            }
        }).start();
    }

    /**
     * Synchronized on this, so a direct call and a handler-driven call cannot interleave. Each
     * network block is independent: an empty id skips only that SDK. Nothing here prevents
     * repeats, so a config update calls every init again for each id that is still set.
     */
    public synchronized void initAdConfig() {
        LYLog.e("LYAdManager", "initAdConfig");
        if (!TextUtils.isEmpty(LYConfigUtils.getString(context, "tt_appid", ""))) {
            TTAdSdk.init(context, new TTAdConfig.Builder()
                    .appId(LYConfigUtils.getString(context, "tt_appid", ""))
                    .useTextureView(true)
                    .appName(LYPackageUtils.getAppName(context, context.getPackageName()))
                    .titleBarTheme(1)
                    .allowShowNotify(true)
                    .allowShowPageWhenScreenLock(true)
                    .debug(false)
                    .directDownloadNetworkType(4)
                    .supportMultiProcess(false)
                    .build(), new TTAdSdk.InitCallback() {
                @Override
                public void fail(int code, String msg) {
                    LYLog.d("LYAdManager", "TTAdSdk fail: " + msg + "_" + code);
                }

                @Override
                public void success() {
                    LYLog.d("LYAdManager", "TTAdSdk success");
                }
            });
        }
        String gdtAppId = LYConfigUtils.getString(context, "gdt_appid", "");
        if (!TextUtils.isEmpty(gdtAppId)) {
            GDTAdSdk.init(context, gdtAppId);
        }
        String ksAppId = LYConfigUtils.getString(context, "ks_appid", "");
        if (!TextUtils.isEmpty(ksAppId)) {
            KsAdSDK.init(context, new SdkConfig.Builder()
                    .appId(ksAppId)
                    .debug(false)
                    .showNotification(true)
                    .setInitCallback(new KsInitCallback() {
                        @Override
                        public void onFail(int i, String s) {
                            LYLog.i("LYAdManager", "KsAdSDK init fail code:" + i + "--msg:" + s);
                        }

                        @Override
                        public void onSuccess() {
                            LYLog.i("LYAdManager", "KsAdSDK init success");
                        }
                    })
                    .build());
        }
        // loadCustomSegment runs first, so a segment saved by an earlier setUserInfo or
        // setCustomGMUserSegment call is applied at startup.
        if (!TextUtils.isEmpty(SlotManager.getGromoreAppId(context))) {
            loadCustomSegment();
            Context context = this.context;
            String imei = this.imei;
            String oaid = this.oaid;
            String channel = this.channel;
            Map<String, String> userSegment = this.customUserSegment;

            GMConfigUserInfoForSegment segment = new GMConfigUserInfoForSegment();
            // oaid takes priority over imei; with neither set, the segment has no user id.
            if (!TextUtils.isEmpty(oaid)) {
                segment.setUserId(oaid);//用于标识用户的唯一ID
            } else if (!TextUtils.isEmpty(imei)) {
                segment.setUserId(imei);//用于标识用户的唯一ID
            }
            if (!TextUtils.isEmpty(channel)) {
                segment.setChannel(channel);//渠道id
            }
            if (userSegment != null && userSegment.size() > 0) {
                //自定义用户分组信息
                segment.setCustomInfos(userSegment);
            }
            GMMediationAdSdk.initialize(context, new GMAdConfig.Builder()
                    .setAppId(SlotManager.getGromoreAppId(context))
                    .setAppName(LYPackageUtils.getAppName(context, context.getPackageName()))
                    .setDebug(false)
                    .setPublisherDid(LYDeviceUtils.getAndroidId(context))
                    .setConfigUserInfoForSegment(segment)
                    .setOpenAdnTest(false)
                    //穿山甲pangle特有配置
                    .setPangleOption(new GMPangleOption.Builder()
                            .setIsPaid(false)
                            .setTitleBarTheme(1) //落地页主题
                            .setAllowShowNotify(true) //是否允许sdk展示通知栏提示
                            .setAllowShowPageWhenScreenLock(true)
                            .setDirectDownloadNetworkType(4, 3) //允许直接下载的网络状态集合
                            .setIsUseTextureView(true)
                            .setNeedClearTaskReset()
                            .setKeywords("")
                            .build())
                    .setPrivacyConfig(new PrivacyConfig())
                    .build());
        }

        String tobidAppId = LYConfigUtils.getString(context, "tobid_appid", "");
        // WindMillAd is touched only when its class is on the classpath, so an app without that
        // library never reaches the call.
        if (!TextUtils.isEmpty(tobidAppId) && StorageHelper.classExists("com.windmill.sdk.WindMillAd")) {
            WindMillAd.sharedAds().startWithAppId(context, tobidAppId);
        }
        //鑫亮象, 配置格式为 appId_appSecret
        String xinliangxiang_appid = LYConfigUtils.getString(context, "xinliangxiang_appid", "");
        // "a1_s2" gives appId "a1" and secret "s2". Text after a second underscore is dropped.
        // "a1_" gives appId "a1" and an empty secret.
        if (!TextUtils.isEmpty(xinliangxiang_appid) && xinliangxiang_appid.contains("_")) {
            String voice_appId = xinliangxiang_appid.split("_")[0];
            String voice_appSecret = xinliangxiang_appid.split("_", -1)[1];
            if (StorageHelper.classExists("com.xlx.speech.voicereadsdk.entrance.SpeechVoiceSdk")) {
                SpeechVoiceSdk.init(context, new VoiceConfig.Builder()
                        .appId(voice_appId)
                        .appSecret(voice_appSecret)
                        .debug(false)
                        .build());
            }
        }
        // Set only after every block above has returned, so setOaid and setCustomGMUserSegment
        // stay in store-only mode until the mediation SDK has been started here.
        initialized = true;

        LYLog.e("LYAdManager", "广告初始化成功");
    }

    public void updateWebTime(long lastUpdateTime) {
    }

    /**
     * Only stores the two values; the mediation segment is left unchanged.
     */
    public void setUserInfo(String userId, String userTag) {
        this.userId = userId;
        this.userTag = userTag;
    }

    /**
     * Besides storing userId and userTag, it persists the key string so the next loadCustomSegment
     * at startup can read it. The string is parsed the same way as in loadCustomSegment, and the
     * map is passed on. An empty key string leaves the stored segment untouched.
     */
    public void setUserInfo(String userId, String userTag, String strCustomUserKey) {
        this.userId = userId;
        this.userTag = userTag;
        if (!TextUtils.isEmpty(strCustomUserKey)) {
            LYConfigUtils.setString(context, "custom_gm_user_segment", strCustomUserKey);
            String[] values = strCustomUserKey.split("&");
            if (values != null && values.length > 0) {
                Map<String, String> map = new HashMap<>();
                for (int i = 0; i < values.length; i++) {
                    String[] vv = values[i].split("=");
                    if (vv != null && vv.length > 1) {
                        map.put(vv[0], vv[1]);
                    }
                }
                setCustomGMUserSegment(map);
            }
        }
    }

    /**
     * Replaces the field even with null or an empty map; in that case it stops there, and the SDK
     * keeps its last segment. Before initialization it only stores the map: groupId is left alone,
     * and initAdConfig later parses it through loadCustomSegment, which keeps this non-null map.
     */
    public void setCustomGMUserSegment(Map<String, String> userSegment) {
        customUserSegment = userSegment;
        if (customUserSegment != null && customUserSegment.size() > 0) {
            if (initialized) {
                LYLog.d("setCustomGMUserSegment", customUserSegment.toString());
                String strGp = customUserSegment.get("group_id");
                if (!TextUtils.isEmpty(strGp)) {
                    try {
                        groupId = Integer.parseInt(strGp);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                if (!TextUtils.isEmpty(SlotManager.getGromoreAppId(context))) {
                    GMConfigUserInfoForSegment segment = new GMConfigUserInfoForSegment();
                    if (!TextUtils.isEmpty(oaid)) {
                        segment.setUserId(oaid);//用于标识用户的唯一ID
                    } else if (!TextUtils.isEmpty(imei)) {
                        segment.setUserId(imei);//用于标识用户的唯一ID
                    }
                    if (!TextUtils.isEmpty(channel)) {
                        segment.setChannel(channel);//渠道id
                    }
                    if (customUserSegment != null && customUserSegment.size() > 0) {
                        //自定义用户分组信息
                        segment.setCustomInfos(customUserSegment);
                    }
                    GMMediationAdSdk.setUserInfoForSegment(segment);
                }
            }
        }
    }

    /**
     * Does the same as the third argument of setUserInfo, without changing userId or userTag; an
     * empty string leaves both the stored string and the field unchanged.
     */
    public void setCustomGMUserSegment(String strCustomUserKey) {
        if (!TextUtils.isEmpty(strCustomUserKey)) {
            LYConfigUtils.setString(context, "custom_gm_user_segment", strCustomUserKey);
            String[] values = strCustomUserKey.split("&");
            if (values != null && values.length > 0) {
                Map<String, String> map = new HashMap<>();
                for (int i = 0; i < values.length; i++) {
                    String[] vv = values[i].split("=");
                    if (vv != null && vv.length > 1) {
                        map.put(vv[0], vv[1]);
                    }
                }
                setCustomGMUserSegment(map);
            }
        }
    }

    public void setLYAdReportListener(LYAdReportListener adReportListener) {
        this.adReportListener = adReportListener;
    }

    public void setLYTTAppDownloadListener(final LYTTAppDownloadListener ttAppDownloadListener) {
        this.ttAppDownloadListener = ttAppDownloadListener;
    }

    /**
     * Always stores the value. After initialization it rebuilds the whole segment, so channel and
     * custom infos are sent again along with the new id. An empty oaid falls back to imei.
     */
    public void setOaid(String oaid) {
        this.oaid = oaid;
        if (initialized) {
            if (!TextUtils.isEmpty(SlotManager.getGromoreAppId(context))) {
                GMConfigUserInfoForSegment segment = new GMConfigUserInfoForSegment();
                if (!TextUtils.isEmpty(oaid)) {
                    segment.setUserId(oaid);//用于标识用户的唯一ID
                } else if (!TextUtils.isEmpty(imei)) {
                    segment.setUserId(imei);//用于标识用户的唯一ID
                }
                if (!TextUtils.isEmpty(channel)) {
                    segment.setChannel(channel);//渠道id
                }
                // Parses the stored string only if no map is held yet, and brings groupId in line
                // with the current map before the map is attached.
                loadCustomSegment();
                if (customUserSegment != null && customUserSegment.size() > 0) {
                    //自定义用户分组信息
                    segment.setCustomInfos(customUserSegment);
                }
                GMMediationAdSdk.setUserInfoForSegment(segment);
            }
        }
    }

}
