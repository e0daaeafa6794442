/*
 * Installs CommandRouter.route as the IAdSdk deep-link listener, so the links it reports are
 * passed to the router.
 */
package net.caltano.conf;

import com.wsadx.sdk.IAdSdk;

import app.game.data.command.CommandRouter;

public class DeepLinkPlug {

    public static void init() {
        IAdSdk.deeplinkListener = CommandRouter::route;
    }
}
