package miveren.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.jalbero.ads.LYAdManagerFactory;
import com.jalbero.ads.impl.LYTTAppDownloadListener;
import com.jalbero.tasks.activity.LYRetainedAdActivity;
import com.jalbero.tasks.fragment.LYRetainedAdFragment;

import org.brironor.star.host.Hub;
import org.brironor.star.host.StandInServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/** The apps that ads download, kept through the hub's download listener and listed on the retained-ad page. */
@RunWith(RobolectricTestRunner.class)
public class RetainedAdDbUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** The page's list as a tap on its placeholder loads it. */
    private static List<LYRetainedAdFragment.RetainedAdItem> shown(LYRetainedAdActivity page, int tab) {
        LYRetainedAdFragment fragment = (LYRetainedAdFragment) page.fragments.get(tab);
        fragment.placeholderView.performClick();
        ShadowLooper.idleMainLooper();
        return fragment.items;
    }

    /** A finished download is kept once, listed as not installed, then as installed once its install is heard. */
    @Test
    public void downloadedAppKeptAndListed() throws Exception {
        StandInServer.fresh();
        Hub.start(context);
        LYTTAppDownloadListener downloads = LYAdManagerFactory.getLYAdManager().getTTAppDownloadListener();
        File apk = new File(context.getFilesDir(), "game.apk");
        try (FileOutputStream out = new FileOutputStream(apk)) {
            out.write(new byte[]{'P', 'K', 3, 4});
        }
        downloads.onDownloadFinished(apk.getPath(), "com.example.game");
        downloads.onDownloadFinished(apk.getPath(), "com.example.game");
        Hub.await(() -> !RetainedAdDbUtils.queryItems(context, false).isEmpty());

        LYRetainedAdActivity page = Robolectric.buildActivity(LYRetainedAdActivity.class).setup().get();
        List<LYRetainedAdFragment.RetainedAdItem> waiting = shown(page, 0);
        assertEquals(1, waiting.size());
        assertEquals("com.example.game", waiting.get(0).packageName);
        assertEquals(apk.getPath(), waiting.get(0).apkPath);
        assertEquals(0, waiting.get(0).installTime);
        assertTrue(shown(page, 1).isEmpty());

        long before = System.currentTimeMillis();
        downloads.onInstalled(apk.getPath(), "com.example.game");
        assertTrue(shown(page, 0).isEmpty());
        List<LYRetainedAdFragment.RetainedAdItem> installed = shown(page, 1);
        assertEquals(1, installed.size());
        assertTrue(installed.get(0).installTime >= before);
    }
}
