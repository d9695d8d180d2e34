package com.jalbero.tasks.ads;

import android.content.Context;
import android.text.TextUtils;

import com.jalbero.base.utils.LYConfigUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the ad slot config the ad layer stores ("ly_ad_slot_json", see SlotManager): the ad id of a
 * slot type such as "reward_video" or "splash", and the config's numbers such as "chaping_chance".
 */
public class AdSlotConfig {

    /**
     * @return the id of the first slot of this type, or "" when the config has none
     */
    public static String getAdId(Context context, String type) {
        JSONObject json = readConfig(context);
        if (json != null) {
            JSONArray list = json.optJSONArray("list");
            if (list != null) {
                for (int i = 0; i < list.length(); i++) {
                    JSONObject item = list.optJSONObject(i);
                    if (item != null && type.equals(item.optString("type"))) {
                        return item.optString("id");
                    }
                }
            }
        }
        return "";
    }

    /**
     * @return the config's number under this key, or -1 when it has none
     */
    public static int getAdConfig(Context context, String key) {
        JSONObject json = readConfig(context);
        if (json == null) {
            return -1;
        }
        return json.optInt(key, -1);
    }

    private static JSONObject readConfig(Context context) {
        String configJson = LYConfigUtils.getString(context, "ly_ad_slot_json");
        if (TextUtils.isEmpty(configJson)) {
            return null;
        }
        try {
            return new JSONObject(configJson);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
