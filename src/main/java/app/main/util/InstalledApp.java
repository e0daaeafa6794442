/*
 * Holds one package name, set in the constructor.
 */
package app.main.util;

public class InstalledApp {
    public String packageName;

    public InstalledApp(String packageName) {
        this.packageName = packageName;
    }
}
