/*
 * Keeps the device's Android ID in a static field and builds a did/pkg query string from it.
 * deviceId stays null until loadDeviceId succeeds, and getDeviceQuery still works before then,
 * leaving did blank.
 */
package app.main.device;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

public class StringEncoder {
    public static String deviceId;

    /** Readable only once the phone permission is granted. */
    public static void loadDeviceId(Context context) {
        if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
    }

    public static String getDeviceQuery(Context context) {
        // Both parts are URI-encoded, giving did=<id>&pkg=<package>.
        return "did=" + Uri.encode(deviceId == null ? "" : deviceId) + "&pkg=" + Uri.encode(context.getPackageName());
    }
}
