package org.brironor.star;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.jalbero.game.game.PopStar;
import com.jalbero.game.game.PopStarStar;
import com.jalbero.game.setting.GameAttribute;
import com.jalbero.tasks.dialog.CertificationDialog;

import org.brironor.star.host.Gl20StandIn;
import org.brironor.star.host.ShadowAndroidGraphics;
import org.brironor.star.host.ShadowGifInfoHandle;
import org.brironor.star.host.StandInServer;
import org.brironor.star.host.WechatApp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * The app's start under its host, Robolectric: `mvn test -Dtest=Launcher`. It does the host's part
 * only: starts the server stand-in, gives the device WeChat and its media, builds SplashActivity as
 * the launcher intent would, plays the user's taps (and WeChat's answer), follows to GameActivity,
 * runs the game's first frames and prints what each screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp-xhdpi", instrumentedPackages = {"com.badlogic.gdx.backends.android", "pl.droidsonroids.gif"},
        shadows = {ShadowAndroidGraphics.class, ShadowGifInfoHandle.class})
public class Launcher {

    @Test
    public void start() {
        StandInServer.fresh();
        Application app = RuntimeEnvironment.getApplication();
        WechatApp.install(app);
        // The game's one media file is its looping music: a track of some minutes, as a real one is.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(300_000, 0));

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        show("start", splash);

        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
        show("tips accepted", splash);

        ((CheckBox) splash.findViewById(R.id.cb_checked)).setChecked(true);
        tap(splash.findViewById(R.id.iv_login));
        show("login tapped", splash);

        // WeChat's app answers the sign-in request with an auth code, as WeChat does.
        await("WeChat sign-in request", () -> registeredWechatReceiver(app), () -> show("waiting", splash));
        WechatApp.answerSignIn(app);
        System.out.println("   WeChat answered the sign-in");

        await("certification", () -> ShadowDialog.getLatestDialog() instanceof CertificationDialog
                && ShadowDialog.getLatestDialog().isShowing(), () -> show("splash", splash));
        Dialog certification = ShadowDialog.getLatestDialog();
        show("signed in", splash);
        ((EditText) certification.findViewById(R.id.et_name)).setText("张三");
        ((EditText) certification.findViewById(R.id.et_id_number)).setText("11010519491231002X");
        tap(certification.findViewById(R.id.btn_ok));
        show("certified", splash);

        await("GameActivity", () -> shadowOf(splash).peekNextStartedActivity() != null
                && GameActivity.class.getName().equals(shadowOf(splash).peekNextStartedActivity().getComponent().getClassName()),
                () -> show("splash", splash));
        Intent next = shadowOf(splash).getNextStartedActivity();
        GameActivity game = Robolectric.buildActivity(GameActivity.class, next).setup().get();
        Gl20StandIn.install();
        game.getApplicationListener().create();
        game.getApplicationListener().resize(GameAttribute.width, GameAttribute.height);
        Gl20StandIn.frames(game.getApplicationListener(), 20);
        showGame();
        show("game", game);

        Dialog guide = ShadowDialog.getLatestDialog();
        if (guide != null && guide.isShowing() && guide.findViewById(R.id.content_layout) != null) {
            tap(guide.findViewById(R.id.content_layout));
            String[] asked = shadowOf(game).getLastRequestedPermission() == null ? null
                    : shadowOf(game).getLastRequestedPermission().requestedPermissions;
            if (asked != null) {
                shadowOf(app).grantPermissions(asked);
                int[] granted = new int[asked.length];
                game.onRequestPermissionsResult(shadowOf(game).getLastRequestedPermission().requestCode, asked, granted);
                System.out.println("   permissions granted: " + String.join(", ", asked));
            }
            show("guide answered", game);
        }

        // The player taps a star that has a neighbour of its colour.
        PopStarStar star = findGroup(PopStar.starWorld);
        System.out.println("== tap star at column " + star.getGridX() + ", row " + star.getGridY());
        touch(star);
        // Stars pop one a tenth of a second, then the columns fall and close up.
        Gl20StandIn.frames(game.getApplicationListener(), 80);
        showGame();

        // Then the game's sign-in button.
        System.out.println("== tap menu button 签到");
        touch(star.getStage().getRoot().findActor("签到"));
        Gl20StandIn.frames(game.getApplicationListener(), 5);
        show("menu button tapped", game);
    }

    /** A finger on the actor's centre, delivered to the game's input processor as the device does. */
    private static void touch(Actor actor) {
        Vector2 at = actor.getStage().stageToScreenCoordinates(
                actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
        Gdx.input.getInputProcessor().touchDown((int) at.x, (int) at.y, 0, 0);
        Gdx.input.getInputProcessor().touchUp((int) at.x, (int) at.y, 0, 0);
    }

    private static PopStarStar findGroup(Group group) {
        List<PopStarStar> stars = new ArrayList<>();
        for (Actor actor : group.getChildren()) {
            if (actor instanceof PopStarStar) {
                stars.add((PopStarStar) actor);
            }
        }
        for (PopStarStar a : stars) {
            for (PopStarStar b : stars) {
                if (a.getStarColor() == b.getStarColor()
                        && Math.abs(a.getGridX() - b.getGridX()) + Math.abs(a.getGridY() - b.getGridY()) == 1) {
                    return a;
                }
            }
        }
        throw new AssertionError("no group on the board");
    }

    private static boolean registeredWechatReceiver(Application app) {
        return !shadowOf(app).getReceiversForIntent(new Intent("WX_ACCESS_TOKEN")).isEmpty();
    }

    private static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for background work (server calls) while the main looper runs, up to 20 s. */
    private static void await(String what, BooleanSupplier done, Runnable... onTimeout) {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                for (Runnable r : onTimeout) {
                    r.run();
                }
                throw new AssertionError("no " + what + " within 20 s");
            }
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Prints the texts the activity and the dialogs over it show. */
    static void show(String step, Activity activity) {
        System.out.println("== " + step + ": " + activity.getClass().getSimpleName() + " " + texts(activity.getWindow().getDecorView()));
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("   dialog " + dialog.getClass().getSimpleName() + " " + texts(dialog.getWindow().getDecorView()));
            }
        }
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) {
            System.out.println("   toast: " + toast);
        }
    }

    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Prints the board: one letter a star colour, '.' an empty cell; then level and score. */
    static void showGame() {
        char[][] board = new char[10][10];
        for (char[] row : board) {
            java.util.Arrays.fill(row, '.');
        }
        collect(PopStar.starWorld, board);
        System.out.println("== game board, level " + GameAttribute.level + ", score " + field(PopStar.starScore, "score")
                + " of target " + field(PopStar.starScore, "target") + ":");
        for (int row = 9; row >= 0; row--) {
            System.out.println("   " + new String(board[row]));
        }
    }

    /** What the score bar draws. */
    private static Object field(Object owner, String name) {
        try {
            java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void collect(Group group, char[][] board) {
        for (Actor actor : group.getChildren()) {
            if (actor instanceof PopStarStar) {
                PopStarStar star = (PopStarStar) actor;
                if (star.isVisible()) {
                    board[star.getGridY()][star.getGridX()] = (char) ('A' + star.getStarColor());
                }
            } else if (actor instanceof Group) {
                collect((Group) actor, board);
            }
        }
    }
}
