package com.jalbero.game.game;

import static miveren.dialog.RewardDialogsTest.item;
import static miveren.dialog.RewardDialogsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.widget.TextView;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.jalbero.game.setting.GameAttribute;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.R;
import com.jalbero.tasks.dialog.LYCplWithdrawMoneyDialog;
import com.jalbero.tasks.handler.GameInfo;

import org.brironor.star.GameActivity;
import org.brironor.star.host.Gl20StandIn;
import org.brironor.star.host.Hub;
import org.brironor.star.host.ShadowAndroidGraphics;
import org.brironor.star.host.StandInServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import miveren.dialog.BindWeChatDialog;
import miveren.dialog.DownloadHolder;
import miveren.dialog.SettingDialog;
import taskserver.RewardService;

/**
 * The game as GameActivity runs it: the board, pops, scores, the fall, the level's end and the
 * menu. The screen is a 19.5:9 phone's (720x1560): on Robolectric's default 320x470 the menu
 * buttons cover the board's top row.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xhdpi", instrumentedPackages = {"com.badlogic.gdx.backends.android"},
        shadows = ShadowAndroidGraphics.class)
public class PopStarGameTest {

    private ApplicationListener game;
    private GameActivity activity;

    @Before
    public void startServerAndGame() throws Exception {
        StandInServer.fresh();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        startGame();
    }

    private void startGame() throws Exception {
        // The hub is started as SplashActivity starts it: a guest login on the server stand-in.
        Hub.start(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        Gl20StandIn.install();
        game = activity.getApplicationListener();
        MathUtils.random.setSeed(7);
        game.create();
        game.resize(GameAttribute.width, GameAttribute.height);
        frames(20);
    }

    private void frames(int count) {
        Gl20StandIn.frames(game, count);
    }

    /** The live stars, indexed [x][y] by their cell. */
    private static PopStarStar[][] board() {
        PopStarStar[][] grid = new PopStarStar[10][10];
        for (Actor actor : PopStar.starWorld.getChildren()) {
            if (actor instanceof PopStarStar && actor.isVisible()) {
                PopStarStar star = (PopStarStar) actor;
                assertEquals("one star a cell", null, grid[star.getGridX()][star.getGridY()]);
                grid[star.getGridX()][star.getGridY()] = star;
            }
        }
        return grid;
    }

    /** The stars of one colour joined to the star at (x, y) through its sides. */
    private static List<PopStarStar> group(PopStarStar[][] grid, int x, int y) {
        List<PopStarStar> found = new ArrayList<>();
        collect(grid, x, y, grid[x][y].getStarColor(), found);
        return found;
    }

    private static void collect(PopStarStar[][] grid, int x, int y, int color, List<PopStarStar> found) {
        if (x < 0 || y < 0 || x > 9 || y > 9 || grid[x][y] == null || grid[x][y].getStarColor() != color
                || found.contains(grid[x][y])) return;
        found.add(grid[x][y]);
        collect(grid, x - 1, y, color, found);
        collect(grid, x + 1, y, color, found);
        collect(grid, x, y - 1, color, found);
        collect(grid, x, y + 1, color, found);
    }

    /** A finger on the actor's centre, delivered to the game's input processor as the device does. */
    private void touch(Actor actor) throws Exception {
        Stage stage = (Stage) Gdx.input.getInputProcessor();
        Vector2 point = stage.stageToScreenCoordinates(
                actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
        stage.touchDown((int) point.x, (int) point.y, 0, 0);
        stage.touchUp((int) point.x, (int) point.y, 0, 0);
    }

    private static Actor menu(String name) {
        return PopStar.starWorld.getStage().getRoot().findActor(name);
    }

    private static long score() throws Exception {
        Field score = PopStarScore.class.getDeclaredField("score");
        score.setAccessible(true);
        return score.getLong(PopStar.starScore);
    }

    private static int count(PopStarStar[][] grid) {
        int n = 0;
        for (PopStarStar[] column : grid) for (PopStarStar star : column) if (star != null) n++;
        return n;
    }

    /**
     * Touches the largest or the smallest group, checking each pop, until the pop that leaves no
     * group: the level ends and a new board comes.
     */
    private void playBoard(boolean largest) throws Exception {
        while (true) {
            PopStarStar[][] grid = board();
            List<PopStarStar> pick = null;
            for (int x = 0; x < 10; x++) {
                for (int y = 0; y < 10; y++) {
                    if (grid[x][y] == null) continue;
                    List<PopStarStar> group = group(grid, x, y);
                    if (group.size() > 1 && (pick == null || largest == group.size() > pick.size())) pick = group;
                }
            }
            // Where each star left should stand once the columns fall and close up.
            PopStarStar[][] expected = new PopStarStar[10][10];
            int columns = 0;
            for (PopStarStar[] column : grid) {
                int rows = 0;
                for (PopStarStar star : column) if (star != null && !pick.contains(star)) expected[columns][rows++] = star;
                if (rows > 0) columns++;
            }
            boolean last = true;
            for (int x = 0; x < 10; x++) for (int y = 0; y < 10; y++) if (expected[x][y] != null && group(expected, x, y).size() > 1) last = false;
            long before = score();
            touch(pick.get(0));
            assertEquals("5 n^2 points", before + 5L * pick.size() * pick.size(), score());
            frames(last ? 150 : 60);
            grid = board();
            if (last) {
                assertEquals("a new board", 100, count(grid));
                return;
            }
            for (PopStarStar star : pick) assertFalse(star.isVisible());
            for (int x = 0; x < 10; x++) {
                for (int y = 0; y < 10; y++) {
                    assertTrue("cell " + x + "," + y, grid[x][y] == expected[x][y]);
                    if (expected[x][y] != null) {
                        assertEquals(x * 35.33f, expected[x][y].getX(), 0.01f);
                        assertEquals(y * 35.33f, expected[x][y].getY(), 0.01f);
                    }
                }
            }
        }
    }

    @Test
    public void newBoardIsFullAndALoneStarDoesNotPop() throws Exception {
        PopStarStar[][] grid = board();
        PopStarStar lone = null;
        for (int x = 0; x < 10; x++) {
            for (int y = 0; y < 10; y++) {
                assertEquals(x * 35.33f, grid[x][y].getX(), 0.01f);
                assertEquals(y * 35.33f, grid[x][y].getY(), 0.01f);
                assertTrue(grid[x][y].getStarColor() < GameAttribute.getStarColorNum());
                if (group(grid, x, y).size() == 1) lone = grid[x][y];
            }
        }
        assertTrue("the seeded board has a lone star", lone != null);
        touch(lone);
        frames(20);
        assertEquals(0, score());
        assertTrue(lone.isVisible());
        assertEquals(100, count(board()));
    }

    @Test
    public void menuButtonTapOpensItsScreen() throws Exception {
        touch(menu("设置"));
        frames(1);
        assertTrue(ShadowDialog.getLatestDialog() instanceof SettingDialog);
        // 现金红包 lies mostly under the bubble group's bounds
        touch(menu("现金红包"));
        frames(1);
        assertTrue(ShadowDialog.getLatestDialog() instanceof BindWeChatDialog); // the cash tasks ask a new user to bind WeChat
    }

    /** A task list without the level red packet's task (32) leaves a tap on 关卡红包 unanswered. */
    @Test
    public void levelRedPacketTapWithoutItsTaskIsIgnored() throws Exception {
        LYGameTaskManager.getInstance().getTaskInfoMaps().remove(32);
        Object shown = ShadowDialog.getLatestDialog();
        touch(menu("关卡红包"));
        frames(1);
        assertSame(shown, ShadowDialog.getLatestDialog());
    }

    /** 下载任务 lists the ad platform's apps; a row downloads its package and hands it to the installer. */
    @Test
    public void moreGamesDownloadAndInstall() throws Exception {
        touch(menu("下载任务"));
        frames(1);
        DownloadHolder holder = DownloadHolder.current;
        assertEquals("阅读助手", ((TextView) item(holder, R.id.recycler, 0).findViewById(R.id.tv_title)).getText().toString());
        item(holder, R.id.recycler, 0).findViewById(R.id.tv_action).performClick();
        Hub.await(() -> holder.items.get(0).status == 2);
        Intent installer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        File apk = new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "com.example.reader.apk");
        assertEquals("com.example.reader", new String(Files.readAllBytes(apk.toPath())));
    }

    /** With the CPL games offered (task 20), cpl游戏 stands for 点击红包 and withdraws what they paid. */
    @Test
    public void cplGamesWithdraw() throws Exception {
        System.setProperty(RewardService.CPL_SETTING, "true");
        try {
            startGame();
        } finally {
            System.clearProperty(RewardService.CPL_SETTING);
        }
        assertEquals(null, menu("点击红包"));
        touch(menu("cpl游戏"));
        frames(1);
        LYCplWithdrawMoneyDialog dialog = (LYCplWithdrawMoneyDialog) ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_withdraw).performClick();
        assertEquals("请选择提现金额", toast());
        item(dialog, R.id.rv_amount, 0).performClick();
        dialog.findViewById(R.id.btn_withdraw).performClick();
        Hub.await(() -> toast().equals("连续签到1天可提现")); // the server's rule for 0.3元
    }

    /** Every second 幸运宝箱 claim wakes an installed partner app up (task 15), once a day. */
    @Test
    public void claimsWakeAnInstalledPartnerOnceADay() throws Exception {
        PackageInfo reader = new PackageInfo();
        reader.packageName = "com.example.reader";
        shadowOf(activity.getPackageManager()).installPackage(reader);
        LYGameTaskManager hub = LYGameTaskManager.getInstance();
        List<String> opened = new ArrayList<>();
        for (int claim = 1; claim <= 4; claim++) {
            hub.redPacketsGroupRequest(activity, 37, "box" + claim);
            int count = claim;
            Hub.await(() -> hub.getTaskInfoMaps().get(37).count == count);
            long end = System.currentTimeMillis() + 1000; // time for the wake-up's own request
            Hub.await(() -> {
                for (Intent started; (started = shadowOf(activity).getNextStartedActivity()) != null; ) {
                    if (started.getData() != null) opened.add(count + " " + started.getData());
                }
                return System.currentTimeMillis() > end && (count < 2 || !opened.isEmpty());
            });
        }
        assertEquals(List.of("2 com.example.reader://open"), opened);
    }

    @Test
    public void groupsPopScoreAndCloseTheGapsUntilTheLevelEnds() throws Exception {
        assertEquals(1, GameAttribute.level);
        // The board ends past level 1's target of 1000: the level rises and is saved.
        playBoard(true);
        assertTrue(score() >= 1000);
        assertEquals(2, GameAttribute.level);
        assertEquals("2", LYGameTaskManager.getInstance().getGameDataHashMap().get(GameInfo.level));
    }

    @Test
    public void aBoardEndingBelowTheTargetKeepsTheLevel() throws Exception {
        HashMap<String, String> saved = new HashMap<>();
        saved.put(GameInfo.level, "30");
        LYGameTaskManager.getInstance().submitGameData(RuntimeEnvironment.getApplication(), saved);
        PopStar.showScreen(PopStar.Mode_NewGame);
        frames(20);
        assertEquals(30, GameAttribute.level);
        playBoard(true);
        assertTrue(score() < 66060);
        assertEquals(30, GameAttribute.level);
    }
}
