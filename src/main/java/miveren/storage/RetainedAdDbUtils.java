package miveren.storage;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.jalbero.tasks.fragment.LYRetainedAdFragment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import miveren.task.RetainedAdInfo;
import miveren.task.WakeUpUtils;

/**
 * The apps that ads downloaded, kept in the retained_ad table: name, package, apk path, the
 * retention tasks paid (task: four flags for tasks 23 to 26) and the download and install times
 * (ms, 0 while not installed).
 */
public class RetainedAdDbUtils {

    /** Packages whose finished download was handed on for parsing in this run. */
    public static final Set<String> retainedPackages = Collections.synchronizedSet(new HashSet<String>());

    /**
     * Keeps an app once; a package already kept stays as it is.
     */
    public static void addAd(Context context, String name, String packageName, String path, long downloadTime,
                             long installTime) {
        exec(context, "insert into retained_ad (name,packageName,path,task,downloadTime,installTime) "
                        + "select ?,?,?,?,?,? where not exists (select 1 from retained_ad where packageName=?)",
                new Object[]{name, packageName, path, "0000", downloadTime, installTime, packageName});
    }

    /**
     * Keeps the app of an unlock task once it is installed (its url names the app, its title is the
     * package and its packageName the apk path).
     */
    public static void saveAd(Context context, RetainedAdInfo task) {
        addAd(context, task.url, task.title, task.packageName, task.startTime,
                task.endTime > 0 ? task.endTime : System.currentTimeMillis());
    }

    /**
     * Sets the install time of the app of this name, if it has none yet.
     */
    public static void markInstalled(Context context, String name) {
        exec(context, "update retained_ad set installTime=? where name=? and ifnull(installTime,'0')='0'",
                new Object[]{System.currentTimeMillis(), name});
    }

    /**
     * Sets the install time of this package, if it has none yet.
     */
    public static void recordInstalled(Context context, String packageName) {
        exec(context, "update retained_ad set installTime=? where packageName=? and ifnull(installTime,'0')='0'",
                new Object[]{System.currentTimeMillis(), packageName});
    }

    /**
     * Stores which retention tasks the item has paid.
     */
    public static void saveItem(Context context, LYRetainedAdFragment.RetainedAdItem item) {
        LYRetainedAdFragment.RetainedAdItem.State s = item.state;
        String task = (s.done23 ? "1" : "0") + (s.done24 ? "1" : "0") + (s.done25 ? "1" : "0") + (s.done26 ? "1" : "0");
        exec(context, "update retained_ad set task=? where packageName=?", new Object[]{task, item.packageName});
    }

    /**
     * @return the kept apps that are installed (or, with installed false, not yet), newest first
     */
    public static List<LYRetainedAdFragment.RetainedAdItem> queryItems(Context context, boolean installed) {
        List<LYRetainedAdFragment.RetainedAdItem> items = new ArrayList<>();
        SQLiteDatabase db = null;
        Cursor cursor = null;
        try {
            db = WakeUpUtils.getRetainedAdDb(context);
            cursor = db.rawQuery("select name,packageName,path,task,downloadTime,installTime from retained_ad"
                    + " order by downloadTime desc", null);
            while (cursor.moveToNext()) {
                LYRetainedAdFragment.RetainedAdItem item = new LYRetainedAdFragment.RetainedAdItem();
                item.name = cursor.getString(0);
                item.packageName = cursor.getString(1);
                item.apkPath = cursor.getString(2);
                String task = cursor.isNull(3) ? "" : cursor.getString(3);
                item.state.done23 = task.startsWith("1");
                item.state.done24 = task.length() > 1 && task.charAt(1) == '1';
                item.state.done25 = task.length() > 2 && task.charAt(2) == '1';
                item.state.done26 = task.length() > 3 && task.charAt(3) == '1';
                item.downloadTime = cursor.getLong(4);
                item.installTime = cursor.getLong(5);
                if ((item.installTime > 0) == installed) {
                    items.add(item);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (db != null) {
                db.close();
            }
        }
        return items;
    }

    private static void exec(Context context, String sql, Object[] args) {
        SQLiteDatabase db = null;
        try {
            db = WakeUpUtils.getRetainedAdDb(context);
            db.execSQL(sql, args);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            if (db != null) {
                db.close();
            }
        }
    }
}
