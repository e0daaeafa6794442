package app.main.device;

import android.app.Activity;

public class AppConfig {

    /** Reads what the permissions already granted allow. */
    public static void checkPermissions(Activity activity) {
        StringEncoder.loadDeviceId(activity);
    }
}
