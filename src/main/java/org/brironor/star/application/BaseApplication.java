/*
 * Application subclass that keeps a process-wide instance and resolves two values at startup: a
 * distribution channel and an OAID. The channel starts as "market" and is replaced by the
 * UMENG_CHANNEL manifest meta-data. For the "toutiao1" channel it may be replaced again by a
 * HumeSDK value. The OAID arrives through an OAIDHelper callback, which stores it and forwards it
 * to LYGameTaskManager.
 */
package org.brironor.star.application;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.bytedance.hume.readapk.HumeSDK;
import com.jalbero.tasks.LYGameTaskManager;

import org.brironor.star.utils.OAIDHelper;

public class BaseApplication extends Application {
    /**
     * Set in onCreate, so getInstance returns null until the application has been created.
     */
    private static BaseApplication instance;
    private String channel = "market";
    private boolean isSupportOaid;
    /**
     * OAID
     */
    private String OAID;

    public void setSupportOaid(boolean supportOaid) {
        isSupportOaid = supportOaid;
    }

    public boolean isSupportOaid() {
        return isSupportOaid;
    }

    public String getOAID() {
        return OAID;
    }

    public void setOAID(String OAID) {
        this.OAID = OAID;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        try {
            ApplicationInfo appInfo = this.getPackageManager()
                    .getApplicationInfo(this.getPackageName(),
                            PackageManager.GET_META_DATA);
            channel = appInfo.metaData.getString("UMENG_CHANNEL");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if ("toutiao1".equals(channel)) {
            // The local variable shadows the field, and the field is overwritten only when HumeSDK
            // returns a non-empty value, so an empty result keeps the manifest channel.
            String channel = HumeSDK.getChannel(this);
            if (!TextUtils.isEmpty(channel)) {
                this.channel = channel;
            }
        }
        // getOAID returns null until OnIdsAvalid delivers a non-empty id, and empty ids are
        // ignored.
        new OAIDHelper(new OAIDHelper.AppIdsUpdater() {
            @Override
            public void OnIdsAvalid(String oaid) {
                Log.d("BaseApplication", "OAID：" + oaid);
                if (!TextUtils.isEmpty(oaid)) {
                    setOAID(oaid);
                    //传入OAID
                    if (LYGameTaskManager.getInstance() != null) {
                        LYGameTaskManager.getInstance().setOaid(oaid);
                    }
                }
            }
        }).getDeviceIds(this);
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    public String getChannel() {
        return channel;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // attachBaseContext runs before onCreate, so classes in secondary dex files can be loaded
        // by the time onCreate executes.
        MultiDex.install(this);
    }
}
