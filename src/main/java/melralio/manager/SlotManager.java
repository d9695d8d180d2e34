/*
 * Keeps the ad slot configuration as a map from slot id to its AdPlacement list, built from the
 * JSON string cached under "ly_ad_slot_json". loadConfig parses that string, saves each network's
 * app id and rebuilds the map. updateConfig fetches fresh JSON, blanks its time stamp and reloads
 * only when the text differs from the cache. Lookups reload from the cache when the map is empty.
 * requestSlot falls back to a fetch on a worker thread and delivers the result through the handler
 * to the most recent listener.
 */
package melralio.manager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.jalbero.ads.LYAdManagerFactory;
import com.jalbero.base.http.LYHttpUtils;
import com.jalbero.base.utils.LYConfigUtils;
import com.jalbero.base.utils.LYLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import melralio.display.AdPlacement;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SlotManager {
    /**
     * Comes from the first getInstance call; contexts passed to later calls are ignored.
     */
    public Context context;

    public static SlotManager instance;

    /**
     * Read by every lookup and by the handler after a background update. loadConfig rebuilds it
     * only when the config contains a "list".
     */
    public HashMap<String, List<AdPlacement>> slots = new HashMap<>();

    /**
     * Only the latest listener from requestSlot is kept, so a pending background result goes to
     * whichever listener was set last.
     */
    public SlotResultListener listener;
    /**
     * The no-argument Handler binds to the Looper of the thread that builds this SlotManager, so
     * worker results are delivered on that thread. what 0 answers null. what 1 re-inits the
     * manager's ad config first, then sends the list for the id in msg.obj.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    if (listener != null) {
                        listener.onAdSlotResult(null);
                    }
                    break;
                case 1:
                    LYAdManagerFactory.getLYAdManager().initAdConfig();
                    if (listener != null) {
                        String id = (String) msg.obj;
                        listener.onAdSlotResult(slots.get(id));
                    }
                    break;
            }
        }
    };

    public SlotManager(Context context) {
        this.context = context;
    }

    /**
     * Synchronized, so concurrent first calls create a single instance.
     */
    public static synchronized SlotManager getInstance(Context context) {
        if (instance == null) {
            instance = new SlotManager(context);
        }
        return instance;
    }

    /**
     * 读取广告位
     */
    public final synchronized boolean loadConfig() {
        // Returns false and leaves slots unchanged when the cached string is empty, is not valid
        // JSON, or has a code other than 200.
        String configJson = LYConfigUtils.getString(context, "ly_ad_slot_json");
        if (TextUtils.isEmpty(configJson)) {
            return false;
        }
        JSONObject json;
        try {
            json = new JSONObject(configJson);
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        if (json.optInt("code") != 200) {
            return false;
        }
        //adinfo appId
        JSONObject adinfo = json.optJSONObject("adinfo");
        // Each key present in adinfo is copied to its own config entry; keys that are absent leave
        // earlier saved values as they were.
        if (adinfo != null) {
            if (adinfo.has("toutiao")) {
                LYConfigUtils.setString(context, "tt_appid", adinfo.optString("toutiao"));
            }
            if (adinfo.has("gdt")) {
                LYConfigUtils.setString(context, "gdt_appid", adinfo.optString("gdt"));
            }
            if (adinfo.has("shanhu")) {
                LYConfigUtils.setString(context, "shanhu_appid", adinfo.optString("shanhu"));
            }
            if (adinfo.has("kuaishou")) {
                LYConfigUtils.setString(context, "ks_appid", adinfo.optString("kuaishou"));
            }
            if (adinfo.has("gromore")) {
                LYConfigUtils.setString(context, "gromore_appid", adinfo.optString("gromore"));
            }
            if (adinfo.has("xinliangxiang")) {
                LYConfigUtils.setString(context, "xinliangxiang_appid", adinfo.optString("xinliangxiang"));
            }
            if (adinfo.has("baidu")) {
                LYConfigUtils.setString(context, "baidu_appid", adinfo.optString("baidu"));
            }
            if (adinfo.has("tobid")) {
                LYConfigUtils.setString(context, "tobid_appid", adinfo.optString("tobid"));
            }
        }
        //广告位配置
        JSONArray list = json.optJSONArray("list");
        // The map is cleared only when "list" exists. With no list, the old slots stay and true is
        // still returned.
        if (list != null) {
            slots.clear();
        } else {
            return true;
        }
        for (int i = 0; i < list.length(); i++) {
            JSONObject item = list.optJSONObject(i);
            String id = item.optString("id");
            String type = item.optString("type");
            JSONArray places = item.optJSONArray("places");
            // An item without places gets no entry, so lookups for its id return null.
            if (places == null || places.length() <= 0) {
                continue;
            }
            List<AdPlacement> slotList = new ArrayList<>();
            // Running total of positive weights within one item. It restarts at 0 for each item.
            int weight = 0;
            for (int j = 0; j < places.length(); j++) {
                JSONObject place = places.optJSONObject(j);
                AdPlacement slot = new AdPlacement();
                slot.slotId = place.optString("slot_id");
                slot.platform = place.optString("slot_platform");
                slot.lowestBid = place.optInt("slot_lowest_bid");
                int slotWeight = place.optInt("slot_weight");
                // Positive weights accumulate, while zero or negative ones store 0 and leave the
                // total alone. For example, configured weights 3, 0, 5 become 3, 0, 8.
                if (slotWeight > 0) {
                    slot.weight = slotWeight + weight;
                    weight = slot.weight;
                } else {
                    slot.weight = 0;
                }
                LYLog.d("AdSlotConfigUtils", type + "_" + slot.platform + "_" + slot.slotId + "_" + slot.weight);
                slotList.add(slot);
            }
            // If two items share an id, the later one replaces the earlier one.
            slots.put(id, slotList);
            LYLog.d("AdSlotConfigUtils", type + ":" + id + ":" + slotList.size());
        }
        return true;
    }

    /**
     * Returns the first placement on platform "tobid" for id, reloading from the cache if the map
     * is empty. Returns null when the id or such a placement is missing.
     */
    public synchronized AdPlacement getTobidPlacement(String id) {
        if (slots == null || slots.size() == 0) {
            loadConfig();
        }
        if (slots != null && slots.size() > 0) {
            List<AdPlacement> placementList = slots.get(id);
            if (placementList != null) {
                for (AdPlacement placement : placementList) {
                    if (placement.platform.equals("tobid")) {
                        return placement;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Same lookup as getTobidPlacement, for platform "gromore".
     */
    public synchronized AdPlacement getGromorePlacement(String id) {
        if (slots == null || slots.size() == 0) {
            loadConfig();
        }
        if (slots != null && slots.size() > 0) {
            List<AdPlacement> placementList = slots.get(id);
            if (placementList != null) {
                for (AdPlacement placement : placementList) {
                    if (placement.platform.equals("gromore")) {
                        return placement;
                    }
                }
            }
        }
        return null;
    }

    /**
     * @return 配置是否有更新并加载成功
     */
    public static boolean updateConfig(Context context) {
        // Makes the network call on the calling thread and blocks it; requestSlot runs it on a
        // worker thread. Returns true only when the reply differs from the cache and loadConfig
        // then succeeds.
        HashMap<String, Object> params = new HashMap<>();
        params.put("app_id", LYAdManagerFactory.getLYAdManager().getAppId());
        String result = LYHttpUtils.postForm("https://sdk.adplatform.example/ad-sdk/ads-config", params);
        LYLog.d("AdSlotConfigUtils", "updateSync: " + result);
        //因为广告位配置中有时间戳,所以对比这里我会把时间戳去除
        if (!TextUtils.isEmpty(result)) {
            // time_stamp is set to "" so replies that differ only in that field compare equal to
            // the stored text. If the reply is not JSON, its raw text is compared and stored
            // instead.
            try {
                // 获取json对象
                JSONObject json = new JSONObject(result);
                // 删除value
                json.put("time_stamp", "");
                result = json.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            //对比一下当前配置是否相同
            String oldJson = LYConfigUtils.getString(context, "ly_ad_slot_json", "");
            // Changed text is saved even when loadConfig later rejects it, for example because its
            // code is not 200; in that case false is returned.
            if (!result.equals(oldJson)) {
                LYConfigUtils.setString(context, "ly_ad_slot_json", result);
                return getInstance(context).loadConfig();
            }
        }
        return false;
    }


    /**
     * Returns a new list of the id's placements in config order, without the "gromore" and "tobid"
     * entries. It is empty if only those two remain, and null if the id is unknown or the map is
     * still empty after reloading.
     */
    public synchronized List<AdPlacement> getSelectableSlots(String id) {
        if (slots == null || slots.size() == 0) {
            loadConfig();
        }
        if (slots != null && slots.size() > 0) {
            List<AdPlacement> list = slots.get(id);
            if (list != null) {
                List<AdPlacement> selectSlot = new ArrayList<>();
                for (AdPlacement placement : list) {
                    if (placement.platform.equals("gromore") || placement.platform.equals("tobid")) {
                        continue;
                    }
                    selectSlot.add(placement);
                }
                return selectSlot;
            }
        }
        return null;
    }

    /**
     * Also drops placements whose slotId is in exclusionList, which must be non-null. An empty map
     * is not reloaded here, so the result is null until some other call has loaded the config.
     */
    public synchronized List<AdPlacement> getSelectableSlotsExcluding(String id, List<String> exclusionList) {
        if (slots != null && slots.size() > 0) {
            List<AdPlacement> list = slots.get(id);
            if (list != null) {
                List<AdPlacement> selectSlot = new ArrayList<>();
                for (AdPlacement placement : list) {
                    if (placement.platform.equals("gromore") || placement.platform.equals("tobid") || exclusionList.contains(placement.slotId)) {
                        continue;
                    }
                    selectSlot.add(placement);
                }
                return selectSlot;
            }
        }
        return null;
    }

    /**
     * @param id       广告位id
     * @param listener 结果监听接口
     */
    public void requestSlot(String id, final SlotResultListener listener) {
        // When the map is non-empty after a cache load, the listener is called at once on this
        // thread, with null for an unknown id. Otherwise a worker thread fetches and the handler
        // answers later. The direct call needs a non-null listener.
        this.listener = listener;
        if (slots == null || slots.size() == 0) {
            loadConfig();
        }
        if (slots != null && slots.size() > 0) {
            listener.onAdSlotResult(slots.get(id));
        } else {
            new Thread(new Runnable() {
                public void run() {
                    if (updateConfig(context)) {
                        Message message = new Message();
                        message.obj = id;
                        message.what = 1;
                        handler.sendMessage(message);
                    } else {
                        handler.sendEmptyMessage(0);
                    }
                }
            }).start();
        }
    }

    /**
     * Receives the placement list for the requested id, or null when none could be found or
     * loaded.
     */
    public interface SlotResultListener {
        void onAdSlotResult(List<AdPlacement> slots);
    }

    /**
     * Reads the gromore entry saved by loadConfig, with an empty default when none was saved.
     */
    public static String getGromoreAppId(Context context) {
        return LYConfigUtils.getString(context, "gromore_appid", "");
    }
}
