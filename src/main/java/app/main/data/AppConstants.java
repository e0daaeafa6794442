/*
 * Holds the URI scheme that CommandRouter uses for internal commands and the server base address
 * that HarvestApi prefixes to every endpoint.
 */
package app.main.data;

public class AppConstants {
    public static final String scheme = "garden";

    /** The game server's address; the setting garden.server points it elsewhere. */
    public static String host() {
        return System.getProperty("garden.server", "https://www.garden.example");
    }
}
