package org.brironor.star;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import com.jalbero.tasks.LYGameTaskManager;

import org.brironor.star.host.Hub;
import org.brironor.star.host.StandInServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The game screen as the system restores it after the app's process was recycled. */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {

    /** It hands over to the splash and closes, and the hub that the splash starts again outlives it. */
    @Test
    public void recycledGameHandsOverToTheSplash() {
        Hub.newProcess();
        ActivityController<GameActivity> restored = Robolectric.buildActivity(GameActivity.class).create(new Bundle());
        assertTrue(restored.get().isFinishing());
        assertEquals(SplashActivity.class.getName(), shadowOf(restored.get()).getNextStartedActivity().getComponent().getClassName());
        StandInServer.fresh();
        LYGameTaskManager hub = Hub.start(RuntimeEnvironment.getApplication());
        restored.destroy();
        assertSame(hub, LYGameTaskManager.getInstance());
    }
}
