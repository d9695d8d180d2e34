package com.jalbero.tasks.floatball;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.jalbero.base.utils.LYConfigUtils;
import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.impl.OnSucceedListener;
import com.jalbero.tasks.view.FloatBallLayout;
import com.jalbero.tasks.view.FloatBallView;

import org.brironor.star.GameActivity;
import org.brironor.star.host.Hub;
import org.brironor.star.host.ShadowAndroidGraphics;
import org.brironor.star.host.StandInServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.atomic.AtomicReference;

import miveren.dialog.RewardDialog;

/** The reward balls on the game's page: a tap on a claimable ball, its reward from the server, its countdown. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.badlogic.gdx.backends.android"}, shadows = ShadowAndroidGraphics.class)
public class FloatBallManagerTest {

    @Test
    public void ballPaysThenCountsDown() {
        StandInServer.fresh();
        LYGameTaskManager hub = Hub.start(RuntimeEnvironment.getApplication());
        Robolectric.buildActivity(GameActivity.class).setup();
        FloatBallLayout layout = hub.floatBallManager.floatBallLayout;
        assertTrue(layout.isShown());
        assertEquals(4, layout.floatBalls.size());
        FloatBallView ball = layout.floatBalls.get(0);
        assertEquals("领金币", ball.textView.getText().toString());

        hub.getLySdkParams().cutDownTime = 60; // a game that makes each ball wait a minute
        int coin = hub.getUserInfo().coin;
        ball.performClick();
        RewardDialog dialog = (RewardDialog) ShadowDialog.getLatestDialog();
        assertEquals("+50金币", dialog.coinText.getText().toString());
        dialog.buttonView.performClick();
        Hub.await(() -> hub.getUserInfo().coin == coin + 50);
        assertFalse(dialog.isShowing());
        assertFalse(ball.getFloatBallInfo().claimable);
        assertTrue(ball.textView.getText().toString().matches("0[01]:\\d\\d")); // the minute counting down

        Dialog last = ShadowDialog.getLatestDialog();
        ball.performClick(); // still counting down: no reward dialog
        assertSame(last, ShadowDialog.getLatestDialog());
    }

    /** A task commit's answer refreshes the balls from the request's thread, and the commit still succeeds. */
    @Test
    public void commitAnswerChangesBallTextAndSucceeds() {
        StandInServer.fresh();
        LYGameTaskManager hub = Hub.start(RuntimeEnvironment.getApplication());
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        FloatBallView ball = hub.floatBallManager.floatBallLayout.floatBalls.get(0);
        // the ball's claim was committed elsewhere: its next refresh shows the countdown
        LYConfigUtils.setLong(activity, "float_ball_time_1", LYGameTaskManager.getWebTime() + 60_000);

        AtomicReference<String> result = new AtomicReference<>();
        hub.commitTask(activity, 9, false, new OnSucceedListener() {
            @Override
            public void onSucceed() {
                result.set("succeeded");
            }

            @Override
            public void onError(String message) {
                result.set(message);
            }
        });
        Hub.await(() -> result.get() != null);
        assertEquals("succeeded", result.get());
        assertTrue(ball.textView.getText().toString().matches("0[01]:\\d\\d"));
    }
}
