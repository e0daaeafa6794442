/*
 * Robolectric tests of ad commands. They check that an interstitial credits the balance, is
 * cleared on reset, comes back once the clock moves on, and releases its clients when the activity
 * is destroyed. They also check that the interstitial can be switched off in account info, and
 * that install commands open an installed app, reuse a cached download link or fall back to the
 * store page.
 */
package net.caltano.garden;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.os.SystemClock;

import org.junit.Test;

import app.main.ads.Tracker;
import app.main.ads.core.PrefsStore;

public class AdTest extends Harness {

    public String opened() {
        // Returns the data URI of the next activity the app started, taking it off the queue.
        return shadowOf(main.getApplication()).getNextStartedActivity().getDataString();
    }

    @Test
    public void interstitialShowsReportsAndIsThrottled() throws Exception {
        login();
        send("show_inter");
        assertNotNull(main.interstitialAd.currentAd);
        // Showing the interstitial is expected to bring the server-side balance to 0.1.
        assertEquals(0.1, server.account.getJSONObject("progress").getDouble("balance"), 1e-9);
        send("show_inter&reset=true");
        assertNull(main.interstitialAd.currentAd);
        // Moves the clock two seconds ahead, after which the same command is expected to show an
        // ad again.
        SystemClock.setCurrentTimeMillis(SystemClock.uptimeMillis() + 2000);
        send("show_inter");
        assertNotNull(main.interstitialAd.currentAd);
        controller.pause().stop().destroy();
        // Destroying the activity must leave the ad manager with no registered clients.
        assertTrue(main.interstitialAd.manager.clients.isEmpty());
    }

    @Test
    public void interstitialDisabled() throws Exception {
        login();
        // Switching the flag off after login means the command never creates the interstitial
        // object.
        app.harvest.api.AccountData.get(main).info.put("interstitial", false);
        send("show_inter");
        assertNull(main.interstitialAd);
    }

    @Test
    public void installOpensAppCachedLinkOrMarket() throws Exception {
        login();
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.tree";
        shadowOf(main.getPackageManager()).installPackage(installed);
        send("install&pkg=com.example.tree");
        assertTrue(Tracker.getInstance(main).events.contains("open com.example.tree task"));
        // Cleared so opened() below sees only activities started by the following commands.
        shadowOf(main.getApplication()).clearNextStartedActivities();
        send("install&pkg=com.example.fruit");
        assertEquals(server.base + "/apk/com.example.fruit", opened());
        send("install&pkg=com.example.other");
        // A second package that is not installed, sent without match, reuses the link cached for
        // the previous one.
        assertEquals(server.base + "/apk/com.example.fruit", opened());
        send("install&pkg=com.example.other&match=true");
        // With match=true the cached link is not reused and the store page opens.
        assertEquals("market://details?id=com.example.other", opened());
        PrefsStore.getInstance(main).clearCache();
        // Once the cache is cleared, a plain install also falls back to the store page.
        send("install&pkg=com.example.other");
        assertEquals("market://details?id=com.example.other", opened());
    }
}
