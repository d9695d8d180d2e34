/*
 * Opens wakeup_task.db at version 1 with an ad_task table of package names and task days; an
 * upgrade reruns the create statement, which leaves an existing table as it is.
 */
package miveren.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class WakeupTaskDbHelper extends SQLiteOpenHelper {

    public WakeupTaskDbHelper(Context context) {
        super(context, "wakeup_task.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql = "create table if not exists ad_task (packageName TEXT,task_day INTEGER)";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }
}
