package taskserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the ad platform's server (sdk.adplatform.example): the slot config of SlotManager,
 * the server bidding of the reward video adapter and its win notices, and the wake-up ads.
 */
public class AdPlatform {

    /** The app ids of the ad SDKs, as SlotManager stores them. */
    static final String[][] APP_IDS = {{"toutiao", "5100078"}, {"gdt", "1200078"}, {"kuaishou", "780078"}, {"tobid", "30078"},
            {"gromore", "5200078"}};
    /**
     * Slot type, slot id, then platform and placement id of each placement. A slot with a GroMore
     * placement loads through the mediation; its other placements are the ones the custom adapter bids for.
     */
    static final String[][] SLOTS = {
            {"splash", "1001", "toutiao", "887100001"},
            {"reward_video", "1002", "toutiao", "947100002"},
            {"chaping", "1003", "toutiao", "947100003"},
            {"full_chaping", "1004", "tobid", "600100004"},
            {"banner", "1005", "toutiao", "947100005"},
            {"feeds", "1006", "toutiao", "947100006"},
            {"gromore_reward_video", "1007", "gromore", "102100007", "gdt", "120100007", "kuaishou", "780100007"},
    };
    /** What each network bids for a reward video, in yuan per thousand. */
    static final Map<String, Float> PRICES = Map.of("gdt", 12.5f, "kuaishou", 10f);
    static final int CHAPING_CHANCE = 50, NATIVE_CUTDOWN = 3;

    final Map<String, JSONObject> bids = new HashMap<>();
    public final List<JSONObject> wins = new ArrayList<>();

    public synchronized JSONObject handle(String path, Map<String, String> p) throws Exception {
        switch (path) {
            case "/ad-sdk/ads-config": return config();
            case "/ad-sdk/get-bidding": return bid(p);
            case "/ad-sdk/bidding-win": return win(p.get("bid_id"));
            case "/one-wave-news/wakeup-ads": return wakeUpAds();
            default: return null;
        }
    }

    /** Each partner app twice: its package to download (an http url) and a link that opens it once installed. */
    static JSONObject wakeUpAds() throws Exception {
        JSONArray list = new JSONArray();
        for (String[] app : RewardService.PARTNER_APPS) {
            list.put(new JSONObject().put("title", "下载" + app[1]).put("appName", app[1]).put("packageName", app[0])
                    .put("url", "https://sdk.adplatform.example/download/" + app[0] + ".apk"));
            list.put(new JSONObject().put("title", "打开" + app[1]).put("appName", app[1]).put("packageName", app[0])
                    .put("url", app[0] + "://open"));
        }
        return RewardService.ok().put("list", list);
    }

    JSONObject config() throws Exception {
        JSONObject adinfo = new JSONObject();
        for (String[] app : APP_IDS) {
            adinfo.put(app[0], app[1]);
        }
        JSONArray list = new JSONArray();
        for (String[] slot : SLOTS) {
            JSONArray places = new JSONArray();
            for (int i = 2; i < slot.length; i += 2) {
                places.put(new JSONObject().put("slot_id", slot[i + 1]).put("slot_platform", slot[i])
                        .put("slot_lowest_bid", 0).put("slot_weight", 100));
            }
            list.put(new JSONObject().put("id", slot[1]).put("type", slot[0]).put("places", places));
        }
        return RewardService.ok().put("adinfo", adinfo).put("list", list).put("chaping_chance", CHAPING_CHANCE)
                .put("native_cutdown", NATIVE_CUTDOWN).put("time_stamp", RewardService.now());
    }

    /** The best price among the networks the app can load (GDT with buyer info, Kuaishou with a token). */
    JSONObject bid(Map<String, String> p) throws Exception {
        String platform = null;
        for (String candidate : new String[]{"gdt", "kuaishou"}) {
            boolean offered = candidate.equals("gdt") ? !p.getOrDefault("buy_id", "").isEmpty()
                    : !p.getOrDefault("sdk_token", "").isEmpty();
            if (offered && (platform == null || PRICES.get(candidate) > PRICES.get(platform))) {
                platform = candidate;
            }
        }
        if (platform == null) {
            return RewardService.ok().put("msg", "无填充");
        }
        String id = String.valueOf(bids.size() + 1);
        bids.put(id, new JSONObject(p).put("platform", platform).put("time", RewardService.now()));
        return RewardService.ok().put("platform", platform).put("price", String.valueOf(PRICES.get(platform)))
                .put("token", "bid" + id).put("win_url", "https://sdk.adplatform.example/ad-sdk/bidding-win?bid_id=" + id);
    }

    JSONObject win(String id) throws Exception {
        JSONObject bid = bids.get(id);
        if (bid == null) {
            return RewardService.error(400, "无效的竞价");
        }
        wins.add(bid.put("win_time", RewardService.now()));
        return RewardService.ok();
    }
}
