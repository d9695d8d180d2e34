package org.brironor.star.utils;

import android.content.Context;

import org.brironor.star.application.BaseApplication;

/**
 * Reads the device's OAID from its id provider. This build carries no provider SDK (the MSA
 * device-id SDK is not served), so the device counts as without one: support is set false and
 * the updater is told of no id, and callers keep their fallbacks (IMEI, Android id).
 */
public class OAIDHelper {

    public interface AppIdsUpdater {
        void OnIdsAvalid(String oaid);
    }

    private final AppIdsUpdater mAppIdsUpdater;

    public OAIDHelper(AppIdsUpdater appIdsUpdater) {
        this.mAppIdsUpdater = appIdsUpdater;
    }

    public void getDeviceIds(Context context) {
        if (BaseApplication.getInstance() != null) {
            BaseApplication.getInstance().setSupportOaid(false);
        }
        if (mAppIdsUpdater != null) {
            mAppIdsUpdater.OnIdsAvalid(null);
        }
    }
}
