/*
 * Per-key rate limiter on uptime milliseconds: a call passes when its key is new or at least
 * interval has gone by, and only calls that pass record a new time.
 */
package app.main.util;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

public class Throttle {
    public static Map<String, Long> last = new HashMap<>();

    public static boolean allow(String key, long interval) {
        long now = SystemClock.uptimeMillis();
        Long before = last.get(key);
        // Example: interval 1000, a first call at 5000 passes; a call at 5600 fails and keeps
        // 5000, and a call at 6000 passes.
        if (before != null && now - before < interval) return false;
        last.put(key, now);
        return true;
    }
}
