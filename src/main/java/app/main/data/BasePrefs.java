/*
 * Base for the app's preference stores: one private SharedPreferences file per name plus a values
 * map echoing what was written through put. Integers and booleans are stored natively and
 * everything else, JSON included, as text, which getJson parses back.
 */
package app.main.data;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BasePrefs {
    public SharedPreferences preferences;
    public Map<String, Object> values = new HashMap<>();

    public BasePrefs(Context context, String name) {
        // The application context keeps subclass singletons from holding an activity.
        preferences = context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }

    public void put(String key, Object value) {
        values.put(key, value);
        SharedPreferences.Editor editor = preferences.edit();
        if (value instanceof Integer) editor.putInt(key, (Integer) value);
        else if (value instanceof Boolean) editor.putBoolean(key, (Boolean) value);
        else editor.putString(key, value == null ? null : value.toString());
        // apply is asynchronous, but reads through the same SharedPreferences object see the new
        // value at once.
        editor.apply();
    }

    public JSONObject getJson(String key) {
        try {
            // A missing key passes null to the constructor, which throws; that and malformed text
            // both return null.
            return new JSONObject(preferences.getString(key, null));
        } catch (Exception e) {
            return null;
        }
    }
}
