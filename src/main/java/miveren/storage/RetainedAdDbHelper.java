package miveren.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The retained-ad store in the app's own storage, used when the shared folder can't be written.
 */
public class RetainedAdDbHelper extends SQLiteOpenHelper {

    public RetainedAdDbHelper(Context context) {
        super(context, "retained_ad.db", null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table if not exists retained_ad(name TEXT,packageName TEXT,path TEXT,task TEXT,"
                + "downloadTime TEXT,installTime TEXT,icon BLOB)");
        db.execSQL("create table if not exists third_wake_ad(packageName TEXT,installTime LONG,status INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }
}
