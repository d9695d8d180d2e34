package miveren.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.jalbero.tasks.model.LYUpdateTaskInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import miveren.task.WakeUpUtils;

/** The wake-up records WakeUpUtils keeps in the app's own storage (no shared-folder permission). */
@RunWith(RobolectricTestRunner.class)
public class CpdWakeUpDbHelperTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** A downloaded CPD app is recorded once and read back; the daily wake-up keeps the last day done. */
    @Test
    public void wakeUpRecordsKept() {
        LYUpdateTaskInfo task = new LYUpdateTaskInfo();
        task.app_name = "试玩游戏";
        task.package_name = "com.example.cpd";
        task.path = "/sdcard/cpd.apk";
        task.icon = "https://example.com/cpd.png";
        WakeUpUtils.reportTrackingUrls(context, task, 1002, null);
        task.path = "/sdcard/again.apk";
        WakeUpUtils.reportTrackingUrls(context, task, 1002, null);

        LYUpdateTaskInfo kept = WakeUpUtils.getCpdWakeUpInfo(context, "com.example.cpd");
        assertEquals("试玩游戏", kept.app_name);
        assertEquals("com.example.cpd", kept.package_name);
        assertEquals("/sdcard/cpd.apk", kept.path);
        assertEquals("https://example.com/cpd.png", kept.icon);
        assertNull(WakeUpUtils.getCpdWakeUpInfo(context, "com.example.other"));

        WakeUpUtils.saveWakeUpTask(context, "com.example.cpd", 5);
        assertTrue(WakeUpUtils.isTaskDone(context, "com.example.cpd", 5));
        WakeUpUtils.saveWakeUpTask(context, "com.example.cpd", 6);
        assertTrue(WakeUpUtils.isTaskDone(context, "com.example.cpd", 6));
        assertFalse(WakeUpUtils.isTaskDone(context, "com.example.cpd", 5));
    }
}
