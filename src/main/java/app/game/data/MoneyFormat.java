/*
 * Formats a money amount with exactly two decimals and a dot separator, whatever the device
 * locale.
 */
package app.game.data;

import java.util.Locale;

public class MoneyFormat {

    public static String format(float money) {
        return String.format(Locale.US, "%.2f", money);
    }
}
