/*
 * Loads the device id through StringEncoder, where SdkInitializer and getDeviceQuery later read
 * it.
 */
package app.main.device;

import android.app.Activity;

public class AppConfig {

    public static void checkPermissions(Activity activity) {
        StringEncoder.loadDeviceId(activity);
    }
}
