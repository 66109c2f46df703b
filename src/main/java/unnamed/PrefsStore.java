/*
 * Gives one shared wrapper over the private "app_prefs" SharedPreferences file. Strings are read
 * with an empty default and written with apply.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's key-value store, on SharedPreferences.
 */
public class PrefsStore {

    private static PrefsStore instance;
    private final SharedPreferences prefs;

    private PrefsStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static synchronized PrefsStore getInstance(Context context) {
        SharedPreferences prefs = context.getApplicationContext()
                .getSharedPreferences("app_prefs", Context.MODE_PRIVATE);
        // Builds a new wrapper whenever getSharedPreferences hands back a different object from
        // the one held.
        if (instance == null || instance.prefs != prefs) {
            instance = new PrefsStore(prefs);
        }
        return instance;
    }

    /**
     * Returns "" for a key that was never set.
     */
    public String getString(String key) {
        return prefs.getString(key, "");
    }

    public void putString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // getString right after it sees the new value.
        prefs.edit().putString(key, value).apply();
    }
}
