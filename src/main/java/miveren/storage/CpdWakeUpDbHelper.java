package miveren.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The CPD wake-up store in the app's own storage, used when the shared folder can't be written.
 */
public class CpdWakeUpDbHelper extends SQLiteOpenHelper {

    public CpdWakeUpDbHelper(Context context) {
        super(context, "cpd_wakeup2.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists cpd_wakeup(name TEXT,packageName TEXT,path TEXT,icon TEXT,status INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }
}
