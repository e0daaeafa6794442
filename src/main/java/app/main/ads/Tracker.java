/*
 * Records resume and app-open events as plain strings in one in-memory list shared app-wide;
 * nothing here sends or stores them, and the list keeps growing for the life of the process.
 */
package app.main.ads;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Tracker {
    public static Tracker instance;
    public List<String> events = new ArrayList<>();

    public static Tracker getInstance(Context context) {
        if (instance == null) instance = new Tracker();
        return instance;
    }

    public void onResume(Activity activity) {
        events.add("resume " + activity.getClass().getSimpleName());
    }

    public void onAppOpened(Context context, String packageName, String from) {
        // Each entry reads "open", the package name and the source, separated by spaces.
        events.add("open " + packageName + " " + from);
    }
}
