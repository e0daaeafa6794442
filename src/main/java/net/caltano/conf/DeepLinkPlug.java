package net.caltano.conf;

import com.wsadx.sdk.IAdSdk;

import app.game.data.command.CommandRouter;

/**
 * Plugs the ad SDK's deeplinks (its reward grants) into the app's own router.
 */
public class DeepLinkPlug {

    public static void init() {
        IAdSdk.deeplinkListener = CommandRouter::route;
    }
}
