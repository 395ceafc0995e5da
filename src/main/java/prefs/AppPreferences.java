/*
 * Wraps one private preferences file behind a singleton created on first use. Settings write
 * through its editor directly, and the history lists are stored as JSON array strings under fixed
 * keys.
 */
package prefs;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's one SharedPreferences file: settings and the three history lists.
 */
public final class AppPreferences {
    /**
     * Public so tests can set it to null and start again.
     */
    public static AppPreferences instance;
    public final SharedPreferences preferences;
    public final SharedPreferences.Editor editor;

    private AppPreferences(Context context) {
        // Using the application context keeps the singleton from holding an activity.
        preferences = context.getApplicationContext().getSharedPreferences("app_preferences", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    /**
     * The first caller's context creates the instance; contexts passed in later calls are ignored.
     */
    public static synchronized AppPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new AppPreferences(context);
        }
        return instance;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }

    /**
     * A new list of the Strings stored under key, empty when nothing is stored.
     */
    public ArrayList getList(String key) {
        ArrayList list = new ArrayList();
        try {
            // A missing key reads as []; stored text that isn't a JSON array is caught and gives
            // the empty list.
            JSONArray array = new JSONArray(preferences.getString(key, "[]"));
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    // Stored as a JSON array, so any text survives.
    public void putList(String key, List list) {
        editor.putString(key, new JSONArray(list).toString());
        // commit writes synchronously, and because the editor is shared it also commits any other
        // pending edit.
        editor.commit();
    }
}
