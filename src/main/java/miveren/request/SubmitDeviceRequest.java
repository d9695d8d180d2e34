/*
 * Gathers a device report for the submit-device endpoint, one of the four URLs that send lets
 * through without the environment check. fillParams records identifiers, OS and model details, and
 * "1"/"0" flags from root, xposed, VPN, USB debugging, charging and emulator checks. It also
 * records the first installed package from a fixed list and a "virtual" code derived from the
 * app's files directory and multi-instance checks. Copy builds a plain instance with the same
 * context and token.
 */
package miveren.request;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.jalbero.base.utils.LYConfigUtils;
import com.jalbero.base.utils.LYDeviceUtils;
import com.jalbero.base.utils.LYLog;
import com.jalbero.base.utils.LYNetworkUtils;
import com.jalbero.base.utils.LYPackageUtils;
import com.jalbero.tasks.LYGameTaskManager;

import java.util.HashMap;

import miveren.detect.MultiInstanceDetector;
import miveren.detect.emulator.check.EmulatorDetector;
import miveren.detect.root.check.RootDetector;
import miveren.helper.CheatChecker;
import miveren.log.UiHelper;
import miveren.response.SubmitDeviceResponse;

public class SubmitDeviceRequest extends BaseRequest<SubmitDeviceResponse> {

    public Context context;
    public String token;

    public SubmitDeviceRequest(Context context) {
        this.context = context;
        tag = "LYSubmitDeviceRequest";
    }

    public SubmitDeviceRequest(Context context, SubmitDeviceRequest submitDeviceRequest) {
        this.context = context;
        tag = "LYSubmitDeviceRequest";
        this.token = submitDeviceRequest.token;
    }

    @Override
    public String url() {
        return "http://api.tasksdk.example/sdk/submit-device";
    }

    @Override
    public int requestMode() {
        return REQUEST_JSON;
    }

    @Override
    public Class<SubmitDeviceResponse> responseClass() {
        return SubmitDeviceResponse.class;
    }

    @Override
    public void fillParams(HashMap<String, String> params) {
        params.put("token", token);
        params.put("app_id", LYGameTaskManager.getInstance().getAppId());
        params.put("channel", LYGameTaskManager.getInstance().getChannel());
        // device_imei falls back to the OAID when the IMEI is empty, and device_imsi falls back to
        // an empty string; each device getter is called twice here.
        params.put("device_imei", TextUtils.isEmpty(LYDeviceUtils.getImei(context)) ? LYGameTaskManager.getInstance().getOaid() : LYDeviceUtils.getImei(context));
        params.put("device_imsi", TextUtils.isEmpty(LYDeviceUtils.getImsi(context)) ? "" : LYDeviceUtils.getImsi(context));
        params.put("device_oaid", LYGameTaskManager.getInstance().getOaid());
        params.put("device_id", LYDeviceUtils.getAndroidId(context));
        params.put("device_mac", LYDeviceUtils.getMac(context));
        params.put("device_model", Build.MODEL);
        params.put("device_brand", Build.BRAND);
        params.put("os_version", Build.VERSION.RELEASE);
        params.put("os_version_code", String.valueOf(Build.VERSION.SDK_INT));
        params.put("root", RootDetector.isRooted() ? "1" : "0");
        // Sends the numeric SIM status from CheatChecker as a decimal string, unlike the
        // neighbouring "1"/"0" flags.
        params.put("sim", String.valueOf(CheatChecker.getSimStatus(context)));
        params.put("xposed", RootDetector.isXposedActive() ? "1" : "0");
        String[] pkgNames;
        pkgNames = new String[]{
                "com.kildare.autor",
                "org.autojs.autojs",
                "com.qian.shuashua",
                "com.weiwei",
                "com.yuequ.auto",
                "com.kildare.rguard",
                "com.oasisfeng.greenify",
                "com.play4u.luabox",
                "com.zdanjian.zdanjian",
                "com.granules",
                "com.zidongdianji",
                "com.yuedu.kgd",
                "com.yuecai.kgd",
                "org.autojs.autojspro",
                "com.bignox.app.store.hd",
                "com.cyjh.mobileanjian",
                "com.touchsprite.android",
                "com.scriptelf",
                "com.sigma_rt.totalcontrol",
                "de.robv.android.xposed.installer",
                "com.vmos.app",
                "com.vmos.pro",
        };
        String blackPkgName = "";
        // The list is checked in order and the loop stops at the first installed package, so at
        // most one name is reported.
        for (int i = 0; i < pkgNames.length; i++) {
            if (LYPackageUtils.isInstall(context, pkgNames[i])) {
                blackPkgName = pkgNames[i];
                UiHelper.logDebug("检测到违规包名: ", blackPkgName, tag);
                break;
            }
        }
        // black_app is sent only when a match was found, while black_app_install is always present
        // as "1" or "0".
        if (!TextUtils.isEmpty(blackPkgName)) {
            params.put("black_app", blackPkgName);
            params.put("black_app_install", "1");
        } else {
            params.put("black_app_install", "0");
        }
        params.put("vpn", LYNetworkUtils.isVpnUsed() ? "1" : "0");
        // Reads the ADB setting with a default of 0, so a missing setting is reported as "0".
        params.put("usb_debug", (Settings.Secure.getInt(context.getContentResolver(), Settings.Global.ADB_ENABLED, 0) > 0) ? "1" : "0");
        // Charging comes from a stored "power_connect" config flag rather than being read from the
        // battery at this point.
        params.put("charging", LYConfigUtils.getBoolean(context, "power_connect") ? "1" : "0");
        params.put("emulator", EmulatorDetector.isEmulator(context, null) ? "1" : "0");

        //判断是否是应用分身或多开(0: 都不是; 1: 应用分身/(系统多开的文件沙盒); 2: 应用多开(私有目录异常); 3: 应用多开(多个同包名APP))
        int virtual = 0;
        String filePath = context.getFilesDir().getAbsolutePath();
        LYLog.d(tag, "file dir: " + filePath);
        // With path "/data/user/0/<pkg>/files", the first check extracts uId "0", which is
        // numeric, so virtual stays 0. With "/data/user/10/<pkg>/files", it extracts "10" and also
        // gives 0 at this stage.
        if (!filePath.startsWith("/data/data/" + context.getPackageName())) {
            //判断各种获取私有目录的用户名ID是否符合纯数字规则
            if (filePath.startsWith("/data/user/") && filePath.length() >= 12) {
                String uId = filePath.substring(11, filePath.length());
                uId = uId.substring(0, uId.indexOf("/"));
                virtual = CheatChecker.isNumeric(uId) ? 0 : 1;
            } else {
                virtual = 1;
            }
        }

        // Overrides the numeric-ID result above: any files directory outside "/data/user/0/<pkg>"
        // and "/data/data/<pkg>" gives 1, so "/data/user/10/<pkg>/files" ends up as 1.
        if (!filePath.startsWith("/data/user/0/" + context.getPackageName()) && !filePath.startsWith("/data/data/" + context.getPackageName())) {
            virtual = 1;
        }

        if(virtual > 0){
            LYLog.d(tag, "使用了应用分身或多开软件");
        }

        // Each later check runs only while virtual is still 0, so the first match wins, in the
        // order 1, then 2, then 3.
        if (virtual == 0) {
            //判断私有目录是否异常
            if (MultiInstanceDetector.getInstance().hasAbnormalPrivateDir(context, null)) {
                virtual = 2;
                LYLog.d(tag, "私有目录异常(应用多开)");
            }
        }

        if (virtual == 0) {
            //判断系统中是否存在多个同包名APP
            if (MultiInstanceDetector.getInstance().hasSamePackageApps(context, null)) {
                virtual = 3;
                LYLog.d(tag, "检测到多个同包名APP(应用多开)");
            }
        }

        params.put("virtual", String.valueOf(virtual));
    }

    public static class Copy extends SubmitDeviceRequest {
        public Copy(Context context) {
            super(context);
            this.context = context;
        }

        /**
         * Returns a new plain SubmitDeviceRequest that shares this object's context and token.
         */
        public SubmitDeviceRequest build() {
            return new SubmitDeviceRequest(this.context, this);
        }
    }
}
