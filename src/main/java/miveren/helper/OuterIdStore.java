/*
 * Singleton string key–value store backed by a private SharedPreferences file. It reads the
 * application context from LYGameTaskManager, so that context must be available before the first
 * getInstance call.
 */
package miveren.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.jalbero.tasks.LYGameTaskManager;

/**
 * 外部ID存储
 */
public class OuterIdStore {

    /**
     * volatile plus the locked second null check in getInstance lets only one instance be built
     * when threads race.
     */
    public static volatile OuterIdStore instance;

    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;

    public OuterIdStore() {
        preferences = LYGameTaskManager.getInstance().getAppContext().getSharedPreferences("outerId_pref", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public static OuterIdStore getInstance() {
        if (instance == null) {
            synchronized (OuterIdStore.class) {
                if (instance == null) {
                    instance = new OuterIdStore();
                }
            }
        }

        return instance;
    }

    public String getString(String key) {
        // A missing key yields the empty default rather than null.
        return preferences.getString(key, "");
    }

    public void putString(String key, String value) {
        editor.putString(key, value);
        // apply writes asynchronously; the one editor created in the constructor is reused for
        // every put.
        editor.apply();
    }
}
