/*
 * Turns a bare command into an app-scheme URI and hands the parsed URI and its query to the live
 * PopupShower activity, the same entry point that deep links from intents use.
 */
package app.game.data.command;

import android.content.Context;
import android.net.Uri;

import app.main.data.AppConstants;
import app.main.page.PopupShower;

public class CommandRouter {

    public static void send(Context context, String command) {
        route(context, AppConstants.scheme + "://app?target=" + command);
    }

    public static void route(Context context, String uri) {
        Uri parsed = Uri.parse(uri);
        PopupShower.instance.handleUri(parsed, parsed.getQuery());
    }
}
