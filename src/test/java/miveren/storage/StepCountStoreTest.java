package miveren.storage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.List;

import miveren.model.LegacyRecord;

/** The step records kept in the shared folder once the app may write there. */
@RunWith(RobolectricTestRunner.class)
public class StepCountStoreTest {

    /** Today's records come back newest first. */
    @Test
    public void todaysStepsReadBack() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        try (SQLiteDatabase db = StepCountStore.openDatabase(app)) {
            for (int steps : new int[]{1200, 3400}) {
                db.execSQL("insert into step_count(date, step_counts, time) values(date('now'), ?, datetime('now'))", new Object[]{steps});
            }
        }
        List<LegacyRecord> records = StepCountStore.getStepData(app);
        assertEquals(2, records.size());
        assertEquals(3400, records.get(0).value);
    }
}
