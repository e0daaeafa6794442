/*
 * Reports whether any one of several package names is installed, by asking the package manager
 * about each name in turn.
 */
package app.main.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppList {

    public static boolean isInstalled(Context context, String[] packageNames) {
        for (String packageName : packageNames) {
            try {
                context.getPackageManager().getPackageInfo(packageName, 0);
                // Stops at the first installed package; an empty array returns false without any
                // lookup.
                return true;
            } catch (PackageManager.NameNotFoundException e) {
                // not this one
            }
        }
        return false;
    }
}
