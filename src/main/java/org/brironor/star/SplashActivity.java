/*
 * Splash screen that takes the user from the consent and login step to the game screen. On first
 * launch a tips dialog must be accepted, and that choice is stored. After that, a cached token
 * skips straight to SDK start-up, and without one the user has to tick the agreement box and tap
 * login. SDK start-up runs initThirdSDK and then initGameSDK. A successful init moves through the
 * WeChat bind check, the certification dialog and the splash ad, and ends in next(). The canJump
 * flag, set by onResume/onPause and by next() itself, makes sure GameActivity starts only while
 * this activity is in the foreground.
 */
package org.brironor.star;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.shuzilm.core.Listener;
import cn.shuzilm.core.Main;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.InitConfig;
import com.jalbero.ads.view.LYSplashView;
import com.jalbero.base.utils.LYConfigUtils;
import com.jalbero.base.utils.LYLog;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.ads.AdSlotConfig;
import com.jalbero.tasks.config.LYSdkParams;
import com.jalbero.tasks.dialog.CertificationDialog;
import com.jalbero.tasks.dialog.LYPermissionGuideDialog;
import com.jalbero.tasks.dialog.LYTipsDialog;
import com.jalbero.tasks.impl.OnCallback;
import com.jalbero.tasks.impl.OnInitCallback;
import com.jalbero.tasks.impl.OnSucceedListener;
import com.jalbero.tasks.model.LYUserInfo;
import com.jalbero.tasks.utils.LYEventCommit;
import com.jalbero.tasks.utils.LYToastUtils;
import com.jalbero.tasks.utils.LYUserCacheUtils;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import org.brironor.star.application.BaseApplication;
import org.brironor.star.permissions.PermissionTipsDialog;
import org.brironor.star.permissions.PermissionsManager;
import org.brironor.star.permissions.PermissionsResultAction;

public class SplashActivity extends Activity implements View.OnClickListener {
    private String TAG = "SplashActivity";
    private ViewGroup container;

    private View layout_splash_ad;

    /**
     * Set once the splash ad has loaded; from then on the back key is ignored and onResume may
     * finish the jump.
     */
    private boolean adShow;
    /**
     * Two-step gate for next(): true while resumed or after one next() call that could not leave,
     * false after onPause.
     */
    private boolean canJump = false;
    /**
     * Held so onRequestPermissionsResult can dismiss the guide dialog; null when it is not
     * showing.
     */
    private LYPermissionGuideDialog lyPermissionGuideDialog;
    /**
     * Makes initThirdSDK run once per activity instance, even though both the token path and the
     * login path call it.
     */
    private boolean thirdSDKInit;//是否初始化了第三方SDK
    private ImageView iv_login;
    private ProgressBar pb_loading;
    private CheckBox cb_checked;
    private View ll_agree;
    private TextView tv_agreement;
    private TextView tv_privacy;

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The system can drop these immersive flags when another window takes focus, so they are
        // set again on every focus gain.
        if (hasFocus) {
            View decorView = getWindow().getDecorView();
            decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        LYGameTaskManager.setDebug(false);
        /**
         * 设置自定义隐私政策展示网页地址
         */
        LYGameTaskManager.protocolUrl = Constants.protocolUrl;
        LYGameTaskManager.privacyUrl = Constants.privacyUrl;

        layout_splash_ad = findViewById(R.id.layout_splash_ad);
        container = (ViewGroup) findViewById(R.id.splash_container);
        iv_login = (ImageView) findViewById(R.id.iv_login);
        iv_login.setOnClickListener(this);
        pb_loading = (ProgressBar) findViewById(R.id.pb_loading);
        cb_checked = (CheckBox) findViewById(R.id.cb_checked);
        ll_agree = findViewById(R.id.ll_agree);
        tv_agreement = (TextView) findViewById(R.id.tv_agreement);
        //给隐私政策文字添加下划线
        tv_agreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        //消除锯齿
        tv_agreement.getPaint().setAntiAlias(true);
        tv_agreement.setOnClickListener(this);
        tv_privacy = (TextView) findViewById(R.id.tv_privacy);
        //给隐私政策文字添加下划线
        tv_privacy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        //消除锯齿
        tv_privacy.getPaint().setAntiAlias(true);
        tv_privacy.setOnClickListener(this);

        // The "allow_authorize" flag is written only by the OK button below, so the tips dialog
        // shows on every launch until the user accepts it.
        if (!LYConfigUtils.getBoolean(this, "allow_authorize")) {
            PermissionTipsDialog permissionTipsDialog = new PermissionTipsDialog(this, new PermissionTipsDialog.OnButtonClickListener() {
                @Override
                public void onOkClick() {
                    LYConfigUtils.setBoolean(SplashActivity.this, "allow_authorize", true);
                    showLoginUI();
                }

                @Override
                public void onCancelClick() {
                    LYToastUtils.show(SplashActivity.this, "如您同意请再次打开软件");
                    // Declining closes the splash; nothing is stored, so the dialog appears again
                    // on the next launch.
                    finish();
                }
            });
            permissionTipsDialog.show();
        } else {
            // A cached token counts as prior consent: the box is ticked and SDK start-up runs
            // without waiting for the login button.
            boolean hasToken = LYUserCacheUtils.hasToken(this);
            if (hasToken) {
                cb_checked.setChecked(true);
                showLoadingUI();
                initThirdSDK();
                initGameSDK();
            } else {
                showLoginUI();
            }
        }

    }

    /**
     * Swaps the login button and agreement row for the progress bar; INVISIBLE keeps their layout
     * space, so the screen does not shift.
     */
    private void showLoadingUI() {
        LYLog.d(TAG, "showLoadingUI");
        pb_loading.setVisibility(View.VISIBLE);
        iv_login.setVisibility(View.INVISIBLE);
        ll_agree.setVisibility(View.INVISIBLE);
    }

    private void showLoginUI() {
        LYLog.d(TAG, "showLoginUI");
        pb_loading.setVisibility(View.INVISIBLE);
        iv_login.setVisibility(View.VISIBLE);
        ll_agree.setVisibility(View.VISIBLE);
    }

    /**
     * Order matters: initShuMeng runs first so its ID listener is registered before AppLog and
     * Umeng start, and before initGameSDK reads the OAID.
     */
    private void initThirdSDK() {
        if (thirdSDKInit) {
            return;
        }
        LYLog.d(TAG, "initThirdSDK");
        thirdSDKInit = true;
        initShuMeng();

        // 初始化 AppLog
        InitConfig config = new InitConfig("YOUR_APPLOG_APP_ID", BaseApplication.getInstance().getChannel());
        // 指定数据上报域名
        config.setUriConfig(0);
        // 加密
        AppLog.setEncryptAndCompress(true);
        // 自动启动
        config.setAutoStart(true);
        AppLog.init(this, config);

        initUmengSdk();
    }

    /**
     * Passes the application channel, as the AppLog config does, so both analytics tools report
     * under the same channel.
     */
    private void initUmengSdk() {
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY"
                , BaseApplication.getInstance().getChannel()
                , UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    /**
     * Any exception here is caught and printed, so a failure does not stop AppLog and Umeng from
     * starting in initThirdSDK.
     */
    private void initShuMeng() {
        try {
            Main.init(this, "YOUR_SHUMENG_API_KEY");
            Main.getOpenAnmsID(this, new Listener() {
                @Override
                public void handler(String openAnmsID) {
                    LYLog.d(TAG, "OpenAnmsID: " + openAnmsID);
                    // The ID is stored only if it is non-empty, longer than 2 characters, and no
                    // OAID is already set, so the first valid value wins and is never overwritten.
                    if (!TextUtils.isEmpty(openAnmsID) && openAnmsID.length() > 2 && TextUtils.isEmpty(BaseApplication.getInstance().getOAID())) {
                        BaseApplication.getInstance().setOAID(openAnmsID);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_login:
                // Login only goes ahead with the agreement box ticked; otherwise a toast asks the
                // user to accept the agreement.
                if (cb_checked.isChecked()) {
                    iv_login.setVisibility(View.INVISIBLE);
                    pb_loading.setVisibility(View.VISIBLE);
                    // The SDKs start from the guide dialog's callback, not directly here.
                    lyPermissionGuideDialog = LYPermissionGuideDialog.show(SplashActivity.this, 2, new OnCallback() {
                        @Override
                        public void onCallBack() {
                            initThirdSDK();
                            initGameSDK();
                        }
                    });
                    // READ_PHONE_STATE is requested only when the guide dialog was actually
                    // returned; a null dialog skips the request.
                    if (lyPermissionGuideDialog != null) {
                        grantPermissions();
                    }
                } else {
                    LYToastUtils.show(this, "请阅读并点击同意下方的用户协议");
                }
                break;
            case R.id.tv_agreement:
                LYGameTaskManager.showProtocol(this);
                break;
            case R.id.tv_privacy:
                LYGameTaskManager.showPrivacy(this);
                break;
        }
    }


    /**
     * startTime recorded here is the base for the minimum 600 ms splash delay in showAd. The retry
     * button in showErrorDialog calls this again, which resets that base.
     */
    private void initGameSDK() {
        LYLog.d(TAG, "initGameSDK");
        startTime = System.currentTimeMillis();
        LYGameTaskManager.setDebug(false);
        LYSdkParams lySdkParams = new LYSdkParams();
        lySdkParams.appId = Constants.lyAppId;
        lySdkParams.channel = BaseApplication.getInstance().getChannel();
        // Takes whatever OAID the application holds at this moment; the listener in initShuMeng
        // sets it only when it fires.
        lySdkParams.oaid = BaseApplication.getInstance().getOAID();
        lySdkParams.hideRewardView = false;
        lySdkParams.sdkModelVersion = 1;
        lySdkParams.childVersion = 0;
        lySdkParams.grantWritePermission = true;
        //音频文件路径地址
        lySdkParams.soundPath = "sound/shoot.mp3";
        lySdkParams.wxAppId = Constants.getWXAppId(this);
        lySdkParams.wxSecretId = Constants.getWXSecret(this);
        lySdkParams.smdid = Main.getQueryID(this, BaseApplication.getInstance().getChannel(), "");
        LYLog.d(TAG, "lySdkParams.smdid: " + lySdkParams.smdid);
        LYGameTaskManager.init(getApplicationContext(), lySdkParams, new OnInitCallback() {
            @Override
            public void onSDKInit() {
                LYLog.d(TAG, "onSDKInit");
                // Only a user who is both logged in and bound to WeChat skips the WeChat auth
                // step.
                boolean bindWechat = LYGameTaskManager.getInstance().getGameUserInfo().isLogin() && LYGameTaskManager.getInstance().getGameUserInfo().isBindWechat();
                if (bindWechat) {
                    checkAuthorizeAndShowSplashAd();
                } else {
                    bindWechat();
                }
            }

            @Override
            public void onUserDataUpdate(LYUserInfo gameUserInfo) {

            }

            @Override
            public void onError(int code, String error) {
                LYLog.d(TAG, "onError: " + code + "_" + error);
                // A 403 shows the server message as a toast with no retry. Any other code opens
                // the retry/exit dialog. Both are logged as "LOGIN_ERROR" with a value such as
                // "500_timeout".
                if (code == 403) {
                    LYToastUtils.show(SplashActivity.this, error);
                } else {
                    showErrorDialog();
                }
                LYEventCommit.commitEvent(SplashActivity.this, "LOGIN_ERROR", code + "_" + error);
            }
        });
    }


    private void bindWechat() {
        LYLog.d(TAG, "bindWechat");
        LYUserCacheUtils lyUserCacheUtils = new LYUserCacheUtils(this);
        lyUserCacheUtils.wechatAuthLogin(new OnSucceedListener() {
            @Override
            public void onSucceed() {
                checkAuthorizeAndShowSplashAd();
            }

            @Override
            public void onError(String msg) {
                // Brings back the login button so the user can try again; the progress bar is set
                // to GONE here, not INVISIBLE.
                iv_login.setVisibility(View.VISIBLE);
                pb_loading.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(msg)) {
                    LYToastUtils.show(SplashActivity.this, msg);
                } else {
                    LYToastUtils.show(SplashActivity.this, "微信登录失败");
                }
            }
        });
    }

    private void checkAuthorizeAndShowSplashAd() {
        LYLog.d(TAG, "checkAuthorizeAndShowSplashAd");
        // showDialog reports whether it displayed anything. If it did, its listener decides
        // between the ad and exit. If it did not, the ad runs at once.
        boolean dialogShow = CertificationDialog.showDialog(SplashActivity.this, new CertificationDialog.OnResultListener() {
            @Override
            public void onNextPage() {
                showAd();
            }

            @Override
            public void onExit() {
                finish();
            }
        });
        if (!dialogShow) {
            showAd();
        }
    }

    private void showAd() {
        // When lushipin() is true the ad is skipped and next() runs directly.
        if (LYGameTaskManager.lushipin()) {
            next();
        } else {
            // The ad waits until at least 600 ms have passed since initGameSDK. For example, 250
            // ms elapsed gives a 350 ms delay; exactly 600 ms gives a zero delay.
            long time = System.currentTimeMillis() - startTime;
            if (time > 600) {
                loadSplashAd();
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadSplashAd();
                    }
                }, 600L - time);
            }
        }
    }

    /**
     * The dialog cannot be dismissed by back or outside touches, so the user must choose exit or
     * retry. Retry reruns the whole game SDK init.
     */
    private void showErrorDialog() {
        LYTipsDialog tipsDialog = new LYTipsDialog(this, new LYTipsDialog.OnButtonClickListener() {
            @Override
            public void onLeftButtonClick() {
                finish();
            }

            @Override
            public void onRightButtonClick() {
                initGameSDK();
            }
        });
        tipsDialog.setTitle("温馨提示");
        tipsDialog.setMessage("服务器正在玩命加载中，马上就好，喝杯咖啡休息一下再回来看一下哦~");
        tipsDialog.setLeftButtonName("退出");
        tipsDialog.setRightButtonName("重试");
        tipsDialog.setCancelable(false);
        tipsDialog.setCanceledOnTouchOutside(false);
        tipsDialog.setCancelableOnTouchMenuOutside(false);
        tipsDialog.show();
    }

    private long startTime;

    /**
     * 加载开屏广告
     */
    private void loadSplashAd() {
        LYLog.d(TAG, "loadSplashAd");
        // Dismissal, failure and a countdown tick of 0 all lead to next(); the jump itself depends
        // on canJump.
        LYSplashView lySplashView = new LYSplashView(this, AdSlotConfig.getAdId(this, "splash"), new LYSplashView.OnSplashListener() {

            @Override
            public void onAdDismissed() {
                LYLog.d(TAG, "onAdDismissed");
                next();
            }

            @Override
            public void onAdFailed(String msg) {
                LYLog.d(TAG, "onAdFailed: " + msg);
                next();
            }

            @Override
            public void onAdLoaded() {
                LYLog.d(TAG, "onAdLoaded");
                // Marks the ad as showing; this makes onBackPressed ignore the back key and lets
                // onResume complete a deferred jump.
                adShow = true;
                LYLog.d(TAG, String.valueOf(layout_splash_ad.getVisibility() == View.VISIBLE));
                LYLog.d(TAG, String.valueOf(container.getVisibility() == View.VISIBLE));
            }

            @Override
            public void onAdClick() {
                LYLog.d(TAG, "onAdClick");
            }

            @Override
            public void onAdTick(long tick) {
                LYLog.d(TAG, "onAdTick: " + tick);
                if (tick == 0) {
                    next();
                }
            }

            @Override
            public void onAdShow() {
                LYLog.d(TAG, "onAdShow");
            }
        });
        layout_splash_ad.setVisibility(View.VISIBLE);
        // The container is cleared before loading, so ad views from an earlier load do not stack
        // up.
        container.removeAllViews();
        lySplashView.setClickEyeSupport(false);
        lySplashView.setNeedShowMiniWindow(false);
        lySplashView.loadAd(container);
    }

    @Override
    public void onBackPressed() {
        // While an ad is up, back is swallowed so the user cannot leave the splash in the middle
        // of the ad.
        if (adShow) {
            return;
        }
        super.onBackPressed();
    }

    /**
     * First call with canJump false only arms the flag; the call after that starts GameActivity
     * and finishes. Example: the user taps the ad, onPause clears canJump, then dismissal calls
     * next() and sets it true, and onResume then sees adShow and canJump and jumps.
     */
    private void next() {
        LYLog.d(TAG, "next");
        if (canJump) {
            startActivity(new Intent(this, GameActivity.class));
            if (container != null) {
                container.removeAllViews();
            }
            finish();
        } else {
            canJump = true;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LYLog.d(TAG, "-------onResume------");
        // Finishes a jump that next() deferred while the activity was paused; canJump is then set
        // true so later ad callbacks can jump directly.
        if (adShow && canJump) {
            next();
        }
        canJump = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        LYLog.d(TAG, "-------onPause------");
        // Clearing the flag stops next() from launching GameActivity while this activity is in the
        // background.
        canJump = false;
    }

    private void grantPermissions() {
        String[] permission = new String[]{
                Manifest.permission.READ_PHONE_STATE,
        };

        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, permission, new PermissionsResultAction() {
            @Override
            public void onGranted() {

            }

            @Override
            public void onDenied(String permission) {

            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Passes results to PermissionsManager so its PermissionsResultAction callbacks fire, then
        // dismisses the guide dialog and drops the reference whatever the outcome.
        PermissionsManager.getInstance().notifyPermissionsChange(permissions, grantResults);
        if (lyPermissionGuideDialog != null) {
            lyPermissionGuideDialog.dismiss();
            lyPermissionGuideDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LYLog.d(TAG, "-------onDestroy------");
    }
}
