/*
 * Stores step counts in SQLite and reads today's records. openDatabase uses a database file under
 * external storage when storage is mounted and write permission is granted, and otherwise falls
 * back to CpdWakeUpDbHelper's database. getStepData opens it, closes it when done and turns
 * today's rows into LegacyRecord objects.
 */
package miveren.storage;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import androidx.core.content.ContextCompat;

import com.jalbero.base.utils.LYLog;

import java.io.File;
import java.util.ArrayList;

import miveren.log.UiHelper;
import miveren.model.LegacyRecord;

public class StepCountStore {
    /**
     * The caller owns the returned database and must close it.
     */
    public static SQLiteDatabase openDatabase(Context context) {
        SQLiteDatabase db;
        if(Environment.getExternalStorageState(  ).equals(Environment.MEDIA_MOUNTED)
                && ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
        ) {
            // 获得sd卡路径
            File sdDir = Environment.getExternalStorageDirectory();
            // 创建SQLiteDatabase实例
            File dir = new File(sdDir, UiHelper.newBuilder("").append(context.getPackageName()).toString());
            if(!dir.exists()) {
                dir.mkdirs();
            }
            String dbfilename = dir + "/step_count.db";
            db = SQLiteDatabase.openOrCreateDatabase(dbfilename, null);
            // Version 1 marks the table as created, so the create statement runs once per new
            // file.
            if(db.getVersion() != 1) {
                String sql = "create table if not exists step_count(id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + "date TEXT,step_counts INTEGER,time smalldatetime)";
                db.execSQL(sql);
                db.setVersion(1);
            }
        } else {
            // Without mounted storage or permission the data goes to a different database, so rows
            // saved in one are not seen in the other.
            db = new CpdWakeUpDbHelper(context).getWritableDatabase();
        }
        return db;
    }

    /**
     * 获取当天的步数记录
     */
    public static ArrayList<LegacyRecord> getStepData(Context context) {
        ArrayList<LegacyRecord> list = new ArrayList<>();
        try(SQLiteDatabase db = openDatabase(context)) {
            // In SQLite datetime('now','start of day') is midnight UTC, so today means the UTC
            // day; rows come newest id first.
            Cursor cursor = db.rawQuery(
                    "select * from step_count where time >= datetime('now','start of day','+0 day')" +
                            " and time < datetime('now','start of day','+1 day') order by id desc ",
                    new String[]{});
            // With no rows the list stays empty.
            if(cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                while(!cursor.isAfterLast()) {
                    int id = cursor.getInt(cursor.getColumnIndex("id"));
                    String date = cursor.getString(cursor.getColumnIndex("date"));
                    int step_counts = cursor.getInt(cursor.getColumnIndex("step_counts"));
                    list.add(new LegacyRecord(id, date, step_counts));
                    cursor.moveToNext();
                }
            }

        } catch(Exception e) {
            // Any failure, such as a missing column making getColumnIndex return -1, is logged and
            // the rows read so far are returned.
            LYLog.d("", "getStepData: " + e);
        }

        return list;
    }
}
