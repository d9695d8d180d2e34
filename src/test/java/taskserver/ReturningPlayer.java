package taskserver;

import java.util.Collections;

/** Test support: a player the server stand-in already knows by this device, with the balance they saved. */
public final class ReturningPlayer {
    private ReturningPlayer() {
    }

    public static void add(TaskServer server, String deviceId, int coin, int videoCoin) throws Exception {
        server.rewards.login(Collections.singletonMap("device_id", deviceId));
        RewardService.User player = server.rewards.users.get(server.rewards.users.size() - 1);
        player.coin = coin;
        player.videoCoin = videoCoin;
    }

    /** The last player added has drawn the lottery (task 2) this many times today. */
    public static void drewToday(TaskServer server, int draws) {
        RewardService.User player = server.rewards.users.get(server.rewards.users.size() - 1);
        RewardService.newDay(player);
        player.lottery = draws;
        player.counts.put(2, draws);
    }
}
