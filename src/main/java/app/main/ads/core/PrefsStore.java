/*
 * Keeps general preferences in the "prefs" file, notably the package-keyed apps map that
 * HarvestApi saves from server answers. getInstallApps rebuilds that map from the stored JSON on
 * every call, keeping its key order, and clearCache drops it together with the in-memory cache.
 */
package app.main.ads.core;

import android.content.Context;

import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import app.main.data.BasePrefs;
import app.main.util.InstalledApp;

public class PrefsStore extends BasePrefs {
    public static PrefsStore instance;

    public PrefsStore(Context context) {
        super(context, "prefs");
    }

    public static PrefsStore getInstance(Context context) {
        if (instance == null) instance = new PrefsStore(context);
        return instance;
    }

    public int getLaunchCount() {
        return preferences.getInt("launch_count", 0);
    }

    public Map<String, InstalledApp> getInstallApps() {
        Map<String, InstalledApp> apps = new LinkedHashMap<>();
        // Missing or unparsable JSON gives an empty map rather than null.
        JSONObject json = getJson("apps");
        if (json == null) return apps;
        for (Iterator<String> it = json.keys(); it.hasNext(); ) {
            String pkg = it.next();
            // Each value is read as a string; a nested object reaches InstalledApp as its JSON
            // text.
            apps.put(pkg, new InstalledApp(json.optString(pkg)));
        }
        return apps;
    }

    public void clearCache() {
        // apply writes in the background, unlike the commit used by logout and FarmData.clear;
        // other keys such as launch_count are kept.
        preferences.edit().remove("apps").apply();
        values.clear();
    }
}
