package miveren.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.jalbero.tasks.LYGameTaskManager;
import com.jalbero.tasks.dialog.LYTipsDialog;

import org.brironor.star.BuildConfig;
import org.brironor.star.host.Hub;
import org.brironor.star.host.StandInServer;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

import miveren.download.Downloader;
import taskserver.TaskServer;

/** The hub's app update check against the server stand-in, as the game screen runs it. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTaskTest {
    private TaskServer server;
    private Activity activity;

    @Before
    public void setUp() {
        server = StandInServer.fresh();
        Hub.start(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Runs LYGameTaskManager.checkAppUpdate and waits for its thread, then runs what it posted. */
    private static void checkAppUpdate(Context context, boolean isInstall) throws InterruptedException {
        // The check thread joins the group of the thread that starts it.
        ThreadGroup group = new ThreadGroup("update check");
        Thread caller = new Thread(group, () -> LYGameTaskManager.checkAppUpdate(context, isInstall));
        caller.start();
        caller.join();
        Hub.await(() -> group.activeCount() == 0);
        ShadowLooper.idleMainLooper();
    }

    /**
     * The update is offered only when the server offers a newer version than this build; its
     * confirm fetches the apk through Downloader and hands it to the installer.
     */
    @Test
    public void offerOnlyForNewerVersionAndConfirmInstalls() throws Exception {
        server.releaseCode = BuildConfig.VERSION_CODE;
        checkAppUpdate(activity, false);
        assertNull(ShadowDialog.getLatestDialog());

        byte[] apk = new byte[100_000];
        for (int i = 0; i < apk.length; i++) {
            apk[i] = (byte) i;
        }
        server.files.put("star-new.apk", apk);
        server.releaseCode = BuildConfig.VERSION_CODE + 1;
        server.releaseName = "9.9.9";
        server.releaseUrl = "https://sdk.tasks.example/download/star-new.apk";
        // The provider reads its roots once, and each test has its own folders.
        ReflectionHelpers.setStaticField(FileProvider.class, "sCache", new HashMap<>());
        checkAppUpdate(activity, false);
        LYTipsDialog dialog = (LYTipsDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.tv_message.getText().toString().contains("9.9.9"));
        assertNull(shadowOf(activity).peekNextStartedActivity());
        dialog.btn_right.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
        Hub.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        File dir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        assertArrayEquals(apk, Files.readAllBytes(new File(dir, "star-new.apk").toPath()));

        StandInServer.stop();
        checkAppUpdate(activity, false);
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertFalse(dialog.isShowing());
    }

    /** With install, the offered apk is fetched at once; a missing one is not installed. */
    @Test
    public void installSkipsMissingApk() throws Exception {
        server.releaseCode = BuildConfig.VERSION_CODE + 1;
        server.releaseUrl = "https://sdk.tasks.example/download/star-gone.apk";
        checkAppUpdate(activity, true);
        Hub.await(() -> Downloader.client.dispatcher().runningCallsCount() == 0);
        ShadowLooper.idleMainLooper();
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(new File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "star-gone.apk").exists());
    }
}
