package taskserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the game's task server (the /sdk/* paths of api.tasksdk.example,
 * sdk.tasksdk.example, sdk.reward-tasks.example and sdk.tasks.example): users, login, coins, tasks,
 * sign-ins, lottery, bank, VIP tasks, withdrawals and their records, kept in memory for the run.
 * Answers are JSON objects: "code" 200 with the fields the app's response classes read, or another
 * code with "msg" (401: unknown token, 400: a request that can't be met, 402: today's VIP tasks
 * done). Request signs are not checked.
 */
public class RewardService {

    /** Task kinds, as the task list flags them. */
    static final int MAIN = 0, NOVICE = 1, DAILY = 2, ACHIEVEMENT = 3, LOOP = 4, H5 = 5;

    /** type, kind, max, coin reward, video coin reward, name. */
    static final Object[][] TASKS = {
            {2, MAIN, 10, 100, 0, "幸运转盘"},
            {3, MAIN, 20, 100, 0, "看激励视频"},
            {7, MAIN, 5, 200, 0, "开宝箱"},
            {9, MAIN, 10, 50, 0, "悬浮球红包"},
            {15, MAIN, 5, 0, 0, "唤醒应用"},
            {20, MAIN, 10, 0, 0, "CPL游戏"},
            {21, MAIN, 5, 300, 0, "惊喜红包"},
            {22, MAIN, 10, 1000, 0, "邀请好友"},
            {27, MAIN, 3, 500, 0, "应用试玩"},
            {31, MAIN, 20, 100, 0, "气泡红包"},
            {32, MAIN, 50, 200, 0, "过关红包"},
            {33, MAIN, 20, 100, 0, "点击红包"},
            {34, MAIN, 20, 150, 0, "消除红包"},
            {36, MAIN, 50, 0, 1, "视频币"},
            {37, MAIN, 10, 200, 0, "幸运宝箱"},
            {39, MAIN, 10, 0, 5, "视频币翻倍"},
            {40, MAIN, 5, 500, 0, "豪运大转盘"},
            {41, MAIN, 5, 300, 0, "幸运大转盘"},
            {43, MAIN, 20, 200, 0, "升级红包"},
            {47, MAIN, 5, 200, 0, "领取宝箱"},
            {54, MAIN, 5, 100, 0, "收听音频"},
            {55, MAIN, 3, 300, 0, "下载音频"},
            {1005, NOVICE, 1, 1000, 0, "开启红包"},
            {1006, NOVICE, 1, 500, 0, "绑定微信"},
            {1007, NOVICE, 1, 300, 0, "看激励视频"},
            {1009, NOVICE, 1, 300, 0, "再看激励视频"},
            {1011, NOVICE, 1, 200, 0, "开启签到提醒"},
            {2001, DAILY, 5, 300, 0, "观看视频"},
            {2002, DAILY, 1, 100, 0, "天天登录"},
            {2003, DAILY, 10, 200, 0, "一次消除4颗星"},
            {2004, DAILY, 3, 200, 0, "幸运大转盘"},
            {2015, DAILY, 5, 300, 0, "一次消除6颗星"},
            {2016, DAILY, 5, 300, 0, "激励通关"},
            {3001, ACHIEVEMENT, 0, 0, 0, "观看视频"},
            {3002, ACHIEVEMENT, 0, 0, 0, "一次消除4颗星"},
            {3003, ACHIEVEMENT, 0, 0, 0, "一次消除5颗星"},
            {3004, ACHIEVEMENT, 0, 0, 0, "一次消除6颗星"},
            {3006, ACHIEVEMENT, 0, 0, 0, "激励通关"},
            {4001, LOOP, 5, 500, 0, "看视频"},
            {200, H5, 3, 100, 0, "浏览资讯"},
    };
    /** The CPL games' task (20), offered only when this system property is true: the game then shows cpl游戏 for 点击红包. */
    public static final String CPL_SETTING = "taskserver.cpl";
    /** Achievement levels: targets and their coin rewards. */
    static final int[] ACHIEVEMENT_TARGETS = {10, 50, 100}, ACHIEVEMENT_REWARDS = {500, 2000, 5000};

    /** The 7-day sign-in: coins a day, the last day video coins. */
    static final int[] SIGN_REWARDS = {100, 200, 300, 400, 500, 600, 5};
    /** The game sign-in: cash a day, after watching this many videos (task 3) that day. */
    static final String[] GAME_SIGN_CASH = {"0.3", "0.3", "0.5", "0.5", "0.8", "1", "2"};
    static final int[] GAME_SIGN_VIDEOS = {1, 2, 3, 3, 4, 5, 6};
    /** Continuous sign rewards: id, days, cash. */
    static final Object[][] CONTINUOUS_SIGN = {{1, 3, "0.5"}, {2, 7, "1"}, {3, 15, "3"}};

    /** Game withdrawal tiers: id, cash, coins, special, times, video coins needed for each time. */
    static final Object[][] GAME_AMOUNTS = {
            {1, "0.3", 3000, 1, 1, new int[]{0}},
            {2, "0.5", 5000, 0, 3, new int[]{5, 10, 20}},
            {3, "1", 10000, 0, 3, new int[]{10, 20, 40}},
            {4, "5", 50000, 0, 2, new int[]{50, 100}},
    };
    /** Cash withdrawal tiers: id, cash, coins, sign days needed, video coins needed. */
    static final Object[][] AMOUNTS = {
            {11, "0.3", 3000, 1, 0}, {12, "1", 10000, 3, 10}, {13, "5", 50000, 7, 50}, {14, "20", 200000, 15, 100},
    };
    static final int WITHDRAWALS_A_DAY = 3, LOTTERY_A_DAY = 10, VIP_A_DAY = 5, COIN_RATE = 10000;
    static final String VIP_REWARD = "0.3";
    /** Partner apps of the app-install (CPD) tasks: package, name. TaskServer serves each as /download/PACKAGE.apk. */
    static final String[][] PARTNER_APPS = {{"com.example.reader", "阅读助手"}, {"com.example.weather", "天气助手"}};

    static class User {
        String id, code, token, deviceId, openId = "", unionId = "", name = "", avatar = "", created, gameInfo = "";
        int coin, videoCoin, todayCoin, bank, signDay, gameSignDay, lottery, vip, withdrawLimit, withdrawCount, extra, score;
        boolean extraUsed;
        String day = "", lastSign = "", lastGameSign = "";
        double ecpmSum;
        int ecpmCount;
        final Map<Integer, Integer> counts = new HashMap<>(), levels = new HashMap<>(), tierUsed = new HashMap<>();
        final Set<Integer> claimedToday = new HashSet<>(), continuousRewarded = new HashSet<>();
        final Set<String> transIds = new HashSet<>();
        final Map<String, String> device = new HashMap<>();
        final List<JSONObject> withdrawals = new ArrayList<>(), coinLog = new ArrayList<>(), adReports = new ArrayList<>();
    }

    final Map<String, User> byToken = new HashMap<>();
    final List<User> users = new ArrayList<>();

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static JSONObject ok() throws Exception {
        return new JSONObject().put("code", 200).put("msg", "ok");
    }

    static JSONObject error(int code, String msg) throws Exception {
        return new JSONObject().put("code", code).put("msg", msg);
    }

    static int num(Map<String, String> p, String key) {
        try {
            return Integer.parseInt(p.get(key));
        } catch (Exception e) {
            return 0;
        }
    }

    static Object[] task(int type) {
        for (Object[] t : TASKS) {
            if ((int) t[0] == type) {
                return t;
            }
        }
        return null;
    }

    /** Answers one /sdk/ path with the request's parameters. */
    public synchronized JSONObject handle(String path, Map<String, String> p) throws Exception {
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (name.equals("login")) {
            return login(p);
        }
        User u = byToken.get(p.get("token"));
        if (u == null) {
            return error(401, "登录已过期，请重新登录");
        }
        newDay(u);
        switch (name) {
            case "submit-device": u.device.putAll(p); return ok();
            case "get-user-info": return userInfo(u);
            case "wechat-bind": return bind(u, p);
            case "submit-game-data": u.gameInfo = p.get("game_info"); return ok();
            case "submit-score": u.score = Math.max(u.score, num(p, "score")); return ok();
            case "get-rank-list": return rankList();
            case "ad-report": return adReport(u, p);
            case "task-list": return taskList(u);
            case "submit-task": return submitTask(u, p);
            case "get-task-reward": return taskReward(u, p);
            case "get-daily-task-list": return mainTasks(u);
            case "get-update-task": return ok().put("price", "0").put("task_info", partnerApps());
            case "get-active-task": return ok().put("list", partnerApps());
            case "sign-in": return signIn(u);
            case "sign-task-list": return signList(u);
            case "game-sign-list": return gameSignList(u);
            case "game-sign-submit": return gameSign(u);
            case "sign-day-reward": return continuousSign(u);
            case "sign-day-reward-submit": return continuousSignReward(u, num(p, "sign_day_id"));
            case "lottery-count": return ok().put("count", u.lottery).put("max", LOTTERY_A_DAY);
            case "lottery-count-add": return lottery(u);
            case "game-bank-info": return ok().put("msg", u.bank > 0 ? "银行已存入" + u.bank + "金币，可领取" : "银行暂无金币，完成任务可存入");
            case "game-bank-receive": return bankReceive(u);
            case "get-vip-task": return vipTask(u);
            case "submit-vip-task":
            case "submit-ext-vip-task": return submitVip(u, p);
            case "game-withdrawals-list": return gameAmounts(u);
            case "game-withdrawals": return gameWithdraw(u, num(p, "withdrawals_id"));
            case "withdrawals-list": return amounts(u);
            case "withdrawals-extra": u.extra++; u.extraUsed = false; return amounts(u);
            case "withdrawals": return withdraw(u, num(p, "withdrawals_id"));
            case "withdrawals-record": return page(u.withdrawals, p);
            case "coin-record": return page(u.coinLog, p);
            default: return null;
        }
    }

    static JSONArray partnerApps() throws Exception {
        JSONArray list = new JSONArray();
        for (String[] app : PARTNER_APPS) {
            list.put(new JSONObject().put("package_name", app[0]).put("app_name", app[1]).put("task_id", app[0]).put("icon", "")
                    .put("download_url", "https://sdk.tasks.example/download/" + app[0] + ".apk").put("type", "yyb"));
        }
        return list;
    }

    /** Finds the user by WeChat id, else by device id, else makes one, and hands out a new token. */
    JSONObject login(Map<String, String> p) throws Exception {
        String openId = p.getOrDefault("open_id", ""), deviceId = p.getOrDefault("device_id", "");
        User found = null;
        for (User u : users) {
            if (!openId.isEmpty() ? openId.equals(u.openId) : u.openId.isEmpty() && deviceId.equals(u.deviceId)) {
                found = u;
            }
        }
        if (found == null) {
            found = new User();
            found.id = String.valueOf(users.size() + 1);
            found.code = String.valueOf(100000 + users.size() + 1);
            found.deviceId = deviceId;
            found.created = now();
            users.add(found);
            setWechat(found, p);
        }
        found.token = UUID.randomUUID().toString().replace("-", "");
        byToken.put(found.token, found);
        return ok().put("token", found.token);
    }

    static void setWechat(User u, Map<String, String> p) {
        u.openId = p.getOrDefault("open_id", "");
        u.unionId = p.getOrDefault("union_id", "");
        u.name = p.getOrDefault("user_name", "");
        u.avatar = p.getOrDefault("avatar", "");
    }

    JSONObject bind(User u, Map<String, String> p) throws Exception {
        String openId = p.getOrDefault("open_id", "");
        if (openId.isEmpty()) {
            return error(400, "微信授权失败");
        }
        for (User other : users) {
            if (other != u && openId.equals(other.openId)) {
                return error(400, "该微信已绑定其他账号");
            }
        }
        setWechat(u, p);
        return ok();
    }

    /** Resets what counts a day when the user's day has passed. */
    static void newDay(User u) {
        String today = LocalDate.now().toString();
        if (today.equals(u.day)) {
            return;
        }
        u.day = today;
        u.todayCoin = 0;
        u.lottery = 0;
        u.vip = 0;
        u.withdrawLimit = WITHDRAWALS_A_DAY;
        u.claimedToday.clear();
        for (Object[] t : TASKS) {
            int kind = (int) t[1];
            if (kind == MAIN || kind == DAILY || kind == H5) {
                u.counts.remove((int) t[0]);
            }
        }
    }

    void credit(User u, String title, int coin, int videoCoin) throws Exception {
        u.coin += coin;
        u.videoCoin += videoCoin;
        if (coin > 0) {
            u.todayCoin += coin;
            u.bank += coin / 10;
        }
        if (coin != 0) {
            u.coinLog.add(0, new JSONObject().put("title", title).put("date", now()).put("coin", coin).put("status", coin > 0 ? 1 : 0));
        }
    }

    void payCash(User u, String money, String reason) throws Exception {
        u.withdrawals.add(0, new JSONObject().put("money", money).put("create_time", now()).put("status", 1).put("reason", reason));
    }

    String segment(User u) {
        return "group_id=" + (u.withdrawCount > 0 ? 2 : 1);
    }

    JSONObject userInfo(User u) throws Exception {
        String medal = u.withdrawCount == 0 ? "青铜" : u.withdrawCount < 3 ? "白银" : u.withdrawCount < 6 ? "黄金" : "钻石";
        return ok().put("user_id", u.id).put("user_code", u.code).put("user_name", u.name).put("avatar", u.avatar)
                .put("openid", u.openId).put("unionid", u.unionId).put("create_time", u.created).put("game_info", u.gameInfo)
                .put("user_medal", medal).put("custom_gm_user_segment", segment(u)).put("status", 0)
                .put("coin", u.coin).put("todayCoin", u.todayCoin).put("video_coin", u.videoCoin).put("silver_coin", 0)
                .put("coinRate", COIN_RATE).put("offset", 0).put("signDay", u.signDay)
                .put("signStatus", today(u.lastSign) ? 1 : 0).put("withdrawals_count", u.withdrawCount)
                .put("withdrawals_limit", u.withdrawLimit).put("extra_withdrawals", u.extra)
                .put("extra_withdrawals_used", u.extraUsed).put("force_active", 0)
                .put("user_ecpm", u.ecpmCount == 0 ? 0 : u.ecpmSum / u.ecpmCount)
                .put("user_location_allowed", true).put("hide_main_view", false);
    }

    static boolean today(String date) {
        return LocalDate.now().toString().equals(date);
    }

    JSONObject rankList() throws Exception {
        List<User> sorted = new ArrayList<>(users);
        sorted.sort((a, b) -> b.score - a.score);
        JSONArray list = new JSONArray();
        for (User u : sorted) {
            list.put(new JSONObject().put("rank", list.length() + 1).put("user_name", u.name.isEmpty() ? "游客_" + u.code : u.name).put("score", u.score));
        }
        return ok().put("list", list).put("time_stamp", now());
    }

    JSONObject adReport(User u, Map<String, String> p) throws Exception {
        JSONObject report = new JSONObject();
        for (String key : new String[]{"ad_platform", "ad_type", "report_type", "ecpm", "second_ad_platform", "trans_id"}) {
            report.put(key, p.getOrDefault(key, ""));
        }
        u.adReports.add(report.put("time", now()));
        try {
            u.ecpmSum += Double.parseDouble(p.get("ecpm"));
            u.ecpmCount++;
        } catch (Exception ignored) {
            // no ecpm in this report
        }
        return ok();
    }

    /** The task's max for the user: achievements show their current level's target. */
    static int max(User u, Object[] t) {
        if ((int) t[1] == ACHIEVEMENT) {
            return ACHIEVEMENT_TARGETS[Math.min(u.levels.getOrDefault((int) t[0], 0), ACHIEVEMENT_TARGETS.length - 1)];
        }
        return (int) t[2];
    }

    JSONObject taskList(User u) throws Exception {
        JSONArray list = new JSONArray();
        for (Object[] t : TASKS) {
            int type = (int) t[0], kind = (int) t[1], level = u.levels.getOrDefault(type, 0);
            if (type == 20 && !Boolean.getBoolean(CPL_SETTING)) {
                continue;
            }
            boolean done = kind == ACHIEVEMENT ? level >= ACHIEVEMENT_TARGETS.length : kind == DAILY && u.claimedToday.contains(type);
            JSONObject task = new JSONObject().put("task_type", type).put("task_name", t[5]).put("task_desc", t[5])
                    .put("count", u.counts.getOrDefault(type, 0)).put("max", max(u, t)).put("reward", kind == ACHIEVEMENT
                            ? ACHIEVEMENT_REWARDS[Math.min(level, ACHIEVEMENT_REWARDS.length - 1)] : t[3])
                    .put("video_coin_reward", t[4]).put("order_id", list.length()).put("task_status", done ? 1 : 0)
                    .put("is_new", kind == NOVICE ? 1 : 0).put("is_daily", kind == DAILY ? 1 : 0)
                    .put("is_achievement", kind == ACHIEVEMENT ? 1 : 0).put("is_loop", kind == LOOP ? 1 : 0)
                    .put("icon", "").put("url", kind == H5 ? "http://www.sdk-host.example/h5/news.html" : "");
            if (kind == ACHIEVEMENT) {
                task.put("achievement_info", new JSONObject().put("target", new JSONArray(ACHIEVEMENT_TARGETS))
                        .put("reward", new JSONArray(ACHIEVEMENT_REWARDS)));
            }
            list.put(task);
        }
        return ok().put("list", list).put("time_stamp", now());
    }

    /** Counts one step of a task; main, novice and H5 tasks pay their reward at once. */
    JSONObject submitTask(User u, Map<String, String> p) throws Exception {
        Object[] t = task(num(p, "task_type"));
        if (t == null) {
            return error(400, "无效的任务");
        }
        if (!u.transIds.add(p.getOrDefault("task_id", ""))) {
            return error(400, "请勿重复提交");
        }
        int type = (int) t[0], kind = (int) t[1], count = u.counts.getOrDefault(type, 0);
        int limit = kind == ACHIEVEMENT ? ACHIEVEMENT_TARGETS[ACHIEVEMENT_TARGETS.length - 1] : (int) t[2];
        if (count >= limit) {
            return error(400, "该任务已完成");
        }
        u.counts.put(type, ++count);
        int coin = 0, videoCoin = 0;
        if (kind == MAIN || kind == NOVICE || kind == H5) {
            coin = num(p, "coin") > 0 ? num(p, "coin") : (int) t[3];
            videoCoin = num(p, "video_coin") > 0 ? num(p, "video_coin") : (int) t[4];
            credit(u, (String) t[5], coin, videoCoin);
        }
        return ok().put("coin", u.coin).put("reward", coin).put("count", count).put("video_coin", u.videoCoin)
                .put("video_coin_reward", videoCoin).put("time_stamp", now());
    }

    /** Pays a finished daily, achievement (its current level) or loop task. */
    JSONObject taskReward(User u, Map<String, String> p) throws Exception {
        Object[] t = task(num(p, "task_type"));
        int kind = t == null ? MAIN : (int) t[1];
        if (kind != DAILY && kind != ACHIEVEMENT && kind != LOOP) {
            return error(400, "无效的任务");
        }
        int type = (int) t[0], count = u.counts.getOrDefault(type, 0), level = u.levels.getOrDefault(type, 0);
        if (kind == ACHIEVEMENT ? level >= ACHIEVEMENT_TARGETS.length : kind == DAILY && u.claimedToday.contains(type)) {
            return error(400, "该任务奖励已领取，不要重复提交");
        }
        if (count < max(u, t)) {
            return error(400, "该任务未完成，无法领取");
        }
        int reward = num(p, "coin") > 0 ? num(p, "coin") : kind == ACHIEVEMENT ? ACHIEVEMENT_REWARDS[level] : (int) t[3];
        if (kind == ACHIEVEMENT) {
            u.levels.put(type, level + 1);
        } else if (kind == DAILY) {
            u.claimedToday.add(type);
        } else {
            u.counts.put(type, 0);
        }
        credit(u, (String) t[5], reward, 0);
        return ok().put("coin", u.coin).put("reward", reward).put("task_count", u.counts.getOrDefault(type, 0))
                .put("task_max", max(u, t)).put("video_coin", u.videoCoin).put("video_coin_reward", 0).put("time_stamp", now());
    }

    JSONObject mainTasks(User u) throws Exception {
        double cash = 0;
        for (JSONObject w : u.withdrawals) {
            cash += Double.parseDouble(w.getString("money"));
        }
        JSONArray list = new JSONArray()
                .put(new JSONObject().put("title", "每日签到").put("reward", GAME_SIGN_CASH[0]).put("type", 3))
                .put(new JSONObject().put("title", "看视频领红包券").put("reward", String.valueOf(TASKS[1][3])).put("type", 1))
                .put(new JSONObject().put("title", "现金任务").put("reward", VIP_REWARD).put("type", 5))
                .put(new JSONObject().put("title", "专享提现").put("reward", GAME_AMOUNTS[0][1]).put("type", 6));
        return ok().put("total_cash", String.format("%.2f", cash)).put("list", list);
    }

    JSONObject signIn(User u) throws Exception {
        if (today(u.lastSign)) {
            return error(400, "今日已签到").put("time_stamp", now());
        }
        u.signDay = LocalDate.now().minusDays(1).toString().equals(u.lastSign) ? u.signDay + 1 : 1;
        u.lastSign = LocalDate.now().toString();
        int index = (u.signDay - 1) % SIGN_REWARDS.length;
        boolean video = index == SIGN_REWARDS.length - 1;
        credit(u, "签到", video ? 0 : SIGN_REWARDS[index], video ? SIGN_REWARDS[index] : 0);
        return ok().put("sign_day", u.signDay).put("coin", u.coin).put("video_coin", u.videoCoin).put("time_stamp", now());
    }

    JSONObject signList(User u) throws Exception {
        boolean signed = today(u.lastSign), alive = signed || LocalDate.now().minusDays(1).toString().equals(u.lastSign);
        int days = alive ? u.signDay : 0;
        JSONArray list = new JSONArray();
        for (int i = 0; i < SIGN_REWARDS.length; i++) {
            boolean video = i == SIGN_REWARDS.length - 1;
            list.put(new JSONObject().put("day", i + 1).put("reward", SIGN_REWARDS[i]).put("money", "")
                    .put("isSign", false).put("is_coin", video ? 0 : 1).put("is_video_coin", video ? 1 : 0));
        }
        int index = days == 0 ? 0 : signed ? (days - 1) % SIGN_REWARDS.length + 1 : days % SIGN_REWARDS.length;
        return ok().put("sign_index", index).put("sign_day", days).put("sign_status", signed ? 1 : 0).put("list", list);
    }

    JSONObject gameSignList(User u) throws Exception {
        if (!today(u.lastGameSign) && u.gameSignDay >= GAME_SIGN_CASH.length) {
            u.gameSignDay = 0;
        }
        JSONArray list = new JSONArray();
        for (int i = 0; i < GAME_SIGN_CASH.length; i++) {
            JSONObject video = new JSONObject().put("task_type", 3).put("task_name", "观看" + GAME_SIGN_VIDEOS[i] + "个视频")
                    .put("count", GAME_SIGN_VIDEOS[i]);
            list.put(new JSONObject().put("reward", GAME_SIGN_CASH[i]).put("tasks", new JSONArray().put(video)));
        }
        return ok().put("signStatus", today(u.lastGameSign) ? 1 : 0).put("signDay", u.gameSignDay).put("list", list)
                .put("time_stamp", now());
    }

    /** Signs the game's day once its videos are watched; the day's cash goes to the user's WeChat. */
    JSONObject gameSign(User u) throws Exception {
        gameSignList(u);
        if (today(u.lastGameSign)) {
            return error(400, "今日已签到");
        }
        int day = u.gameSignDay;
        if (u.counts.getOrDefault(3, 0) < GAME_SIGN_VIDEOS[day]) {
            return error(400, "请先完成今日签到任务");
        }
        u.gameSignDay++;
        u.lastGameSign = LocalDate.now().toString();
        payCash(u, GAME_SIGN_CASH[day], "签到奖励");
        return ok().put("custom_gm_user_segment", segment(u));
    }

    JSONObject continuousSign(User u) throws Exception {
        JSONArray list = new JSONArray();
        for (Object[] c : CONTINUOUS_SIGN) {
            list.put(new JSONObject().put("id", c[0]).put("day", c[1]).put("reward", Double.parseDouble((String) c[2]))
                    .put("money", c[2]).put("is_reward", u.continuousRewarded.contains((int) c[0])));
        }
        return ok().put("list", list);
    }

    JSONObject continuousSignReward(User u, int id) throws Exception {
        for (Object[] c : CONTINUOUS_SIGN) {
            if ((int) c[0] != id) {
                continue;
            }
            if (u.continuousRewarded.contains(id)) {
                return error(400, "奖励已领取");
            }
            if (u.signDay < (int) c[1]) {
                return error(400, "连续签到" + c[1] + "天可领取");
            }
            u.continuousRewarded.add(id);
            payCash(u, (String) c[2], "连续签到奖励");
            return ok();
        }
        return error(400, "无效的奖励");
    }

    JSONObject lottery(User u) throws Exception {
        if (u.lottery >= LOTTERY_A_DAY) {
            return error(400, "今日抽奖次数已用完");
        }
        return ok().put("count", ++u.lottery);
    }

    JSONObject bankReceive(User u) throws Exception {
        if (u.bank <= 0) {
            return error(400, "银行暂无可领取金币");
        }
        int coin = u.bank;
        u.bank = 0;
        u.coin += coin;
        u.coinLog.add(0, new JSONObject().put("title", "银行领取").put("date", now()).put("coin", coin).put("status", 1));
        return ok().put("coin", u.coin).put("video_coin", u.videoCoin).put("custom_gm_user_segment", segment(u));
    }

    JSONObject vipTask(User u) throws Exception {
        JSONObject answer = ok().put("count", u.vip).put("max", VIP_A_DAY);
        if (u.vip >= VIP_A_DAY) {
            return answer.put("code", 402).put("msg", "今日现金任务已完成，请明日再来");
        }
        JSONObject other = new JSONObject().put("ad_platform", "gdt").put("ad_type", "reward_video").put("reward", VIP_REWARD)
                .put("count", 1).put("task_type", 10001);
        return answer.put("task", new JSONObject().put("ad_platform", "toutiao").put("ad_type", "reward_video")
                .put("reward", VIP_REWARD).put("count", 1).put("max", 1).put("task_type", 10001).put("ext", false)
                .put("ad_platform_info", new JSONArray().put(other)));
    }

    JSONObject submitVip(User u, Map<String, String> p) throws Exception {
        if (u.vip >= VIP_A_DAY) {
            return error(402, "今日现金任务已完成，请明日再来");
        }
        if (!u.transIds.add(p.getOrDefault("task_id", ""))) {
            return error(400, "请勿重复提交");
        }
        u.vip++;
        payCash(u, VIP_REWARD, "现金任务");
        return ok().put("custom_gm_user_segment", segment(u));
    }

    JSONObject gameAmounts(User u) throws Exception {
        JSONArray list = new JSONArray();
        for (Object[] a : GAME_AMOUNTS) {
            list.put(new JSONObject().put("withdrawals_id", a[0]).put("money", a[1]).put("coin", a[2]).put("is_special", a[3])
                    .put("max", (int) a[4] - u.tierUsed.getOrDefault((int) a[0], 0)).put("videoCoin", new JSONArray(a[5])));
        }
        return ok().put("list", list);
    }

    /** Takes the tier's coins once its video coins are reached; the cash goes to the user's WeChat. */
    JSONObject gameWithdraw(User u, int id) throws Exception {
        for (Object[] a : GAME_AMOUNTS) {
            if ((int) a[0] != id) {
                continue;
            }
            int used = u.tierUsed.getOrDefault(id, 0), coin = (int) a[2];
            int[] videoCoin = (int[]) a[5];
            boolean special = (int) a[3] == 1;
            if (used >= (int) a[4]) {
                return error(400, "该档位提现次数已用完");
            }
            if (u.coin < coin) {
                return error(400, "红包券不足");
            }
            if (u.videoCoin < videoCoin[special ? 0 : used]) {
                return error(400, "视频币不足");
            }
            if (!special && !takeTurn(u)) {
                return error(400, "今日提现次数已用完");
            }
            u.tierUsed.put(id, used + 1);
            withdrawn(u, (String) a[1], coin);
            return ok().put("coin", u.coin).put("video_coin", u.videoCoin).put("custom_gm_user_segment", segment(u));
        }
        return error(400, "无效的提现档位");
    }

    /** A withdrawal takes one of today's turns, else the unused extra one. */
    static boolean takeTurn(User u) {
        if (u.withdrawLimit > 0) {
            u.withdrawLimit--;
        } else if (u.extra > 0 && !u.extraUsed) {
            u.extraUsed = true;
        } else {
            return false;
        }
        u.withdrawCount++;
        return true;
    }

    void withdrawn(User u, String money, int coin) throws Exception {
        credit(u, "提现" + money + "元", -coin, 0);
        payCash(u, money, "提现");
    }

    JSONObject amounts(User u) throws Exception {
        JSONArray list = new JSONArray();
        for (Object[] a : AMOUNTS) {
            list.put(new JSONObject().put("withdrawals_id", a[0]).put("money", a[1]).put("coin", a[2]).put("is_special", 0)
                    .put("sign_day", a[3]).put("videoCoinNeed", a[4]).put("desc", "连续签到" + a[3] + "天可提现"));
        }
        return ok().put("list", list);
    }

    JSONObject withdraw(User u, int id) throws Exception {
        for (Object[] a : AMOUNTS) {
            if ((int) a[0] != id) {
                continue;
            }
            int coin = (int) a[2];
            if (u.signDay < (int) a[3]) {
                return error(400, "连续签到" + a[3] + "天可提现");
            }
            if (u.coin < coin) {
                return error(400, "余额不足");
            }
            if (u.videoCoin < (int) a[4]) {
                return error(400, "视频币不足");
            }
            if (!takeTurn(u)) {
                return error(400, "今日提现次数已用完");
            }
            withdrawn(u, (String) a[1], coin);
            return ok().put("coin", u.coin).put("video_coin", u.videoCoin).put("custom_gm_user_segment", segment(u));
        }
        return error(400, "无效的提现金额");
    }

    static JSONObject page(List<JSONObject> records, Map<String, String> p) throws Exception {
        int size = Math.max(1, num(p, "size") > 0 ? num(p, "size") : 20), from = (Math.max(1, num(p, "page")) - 1) * size;
        JSONArray list = new JSONArray();
        for (int i = from; i < Math.min(records.size(), from + size); i++) {
            list.put(records.get(i));
        }
        return ok().put("list", list).put("total", records.size());
    }
}
