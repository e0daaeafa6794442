/*
 * Robolectric tests of launch and account flows. They cover the login page for new users and the
 * launch count, WeChat login and bind failures, the farm and splash for a logged-in user, web and
 * agreement pages, settings commands such as cache cleaning, update and cancellation, sign-out,
 * and behaviour on pause and resume.
 */
package net.caltano.garden;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.provider.Settings;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.wsadx.sdk.kuaishou.InitSdk;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import app.harvest.api.AccountData;
import app.main.ads.Tracker;
import app.main.ads.core.PrefsStore;
import app.main.device.StringEncoder;
import app.main.ui.SplashActivity;
import app.main.ui.account.IdCardFragment;
import app.main.ui.account.LoginFragment;
import app.main.ui.account.SettingsFragment;
import app.main.ui.dialog.OfflineDialog;
import app.main.ui.farm.FarmFragment;
import app.main.web.page.WebPage;
import net.caltano.openid.activity.WXEntryActivity;

public class LaunchTest extends Harness {

    @Test
    public void newUserSeesLoginEachLaunchCountsAndRefusalToasts() throws Exception {
        launch();
        // Launching twice brings the launch count to 2.
        launch();
        // An auth answer that arrives with no wechat command before it finishes the entry activity
        // and leaves the login page on top.
        wechat("CODE", SendAuth.Resp.ErrCode.ERR_OK);
        assertTrue(entry.get().isFinishing());
        assertTrue(top() instanceof LoginFragment);
        assertTrue(screen().contains("微信登录"));
        assertEquals(2, PrefsStore.getInstance(main).getLaunchCount());
        send("wechat");
        // A denied answer with no code ends in the login failure toast.
        wechat(null, SendAuth.Resp.ErrCode.ERR_AUTH_DENIED);
        assertEquals("登录失败", toast());
    }

    @Test
    public void wechatLoginReachesServerAndShowsFarm() throws Exception {
        launch();
        send("wechat");
        // The entry activity is created first with an empty intent, so wechat below reuses it
        // unless it has already finished.
        entry = Robolectric.buildActivity(WXEntryActivity.class, new Intent()).create();
        wechat("CODE", SendAuth.Resp.ErrCode.ERR_OK);
        assertTrue(top() instanceof FarmFragment);
        // The account info from the server holds six lands.
        assertEquals(6, AccountData.get(main).info.getJSONArray("lands").length());
        // After login, an OfflineDialog is the latest dialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof OfflineDialog);
        // A cancelled answer while logged in gives the bind failure toast.
        wechat(null, SendAuth.Resp.ErrCode.ERR_USER_CANCEL);
        assertEquals("绑定失败", toast());
    }

    @Test
    public void loggedInLaunchShowsFarmAndSplash() throws Exception {
        login();
        // Turning on splash in account info before the relaunch makes the next launch start
        // SplashActivity.
        AccountData.get(main).info.put("splash", true);
        shadowOf(main.getApplication()).clearNextStartedActivities();
        launch();
        assertTrue(top() instanceof FarmFragment);
        // The relaunch asks for the phone-state permission with request code 100.
        assertEquals(100, shadowOf(main).getLastRequestedPermission().requestCode);
        // The first started activity is skipped; the splash is expected to be the second.
        shadowOf(main).getNextStartedActivity();
        assertEquals(SplashActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void webAndAgreementPages() throws Exception {
        launch();
        // The first URI is refused and returns false; the https one below opens a WebPage with
        // that URL.
        assertFalse(main.handleUri(android.net.Uri.parse("garden://app"), null));
        main.handleUri(android.net.Uri.parse("https://example.com/a"), null);
        assertEquals("https://example.com/a", ((WebPage) top()).url);
        send("user_agreement_page");
        // The agreement page is pushed on top of the first WebPage, making two pages.
        assertEquals(2, main.pages().size());
        assertTrue(((WebPage) top()).url.contains("/agreement/"));
        // Opening the agreement page marks the agreement as accepted.
        assertTrue(AccountData.get(main).isAgreementAccepted());
        send("show_agreement");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void settingsAndAccountCommands() throws Exception {
        login();
        send("settings");
        assertTrue(top() instanceof SettingsFragment);
        send("id_card");
        assertTrue(top() instanceof IdCardFragment);
        // A file placed in the cache directory must be gone after clean.
        File cached = new File(main.getCacheDir(), "x");
        assertTrue(cached.createNewFile());
        send("clean");
        assertFalse(cached.exists());
        send("update");
        Intent install = shadowOf(main.getApplication()).getNextStartedActivity();
        // With the server's default version, update starts an intent carrying the package-archive
        // MIME type.
        assertEquals("application/vnd.android.package-archive", install.getType());
        send("cancellation");
        // Cancellation needs the confirm step; afterwards the login page is on top and the account
        // is logged out.
        send("cancellation_confirm");
        assertTrue(top() instanceof LoginFragment);
        assertFalse(AccountData.get(main).isLoggedIn());
    }

    @Test
    public void latestVersionAndSignOut() throws Exception {
        // With the server's latest version set to 1, update shows a dialog instead of starting a
        // download.
        server.latestVersion = 1;
        login();
        send("update");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        send("sign_out");
        assertFalse(AccountData.get(main).isLoggedIn());
        // sign_out logs the account out and finishes the activity.
        assertTrue(main.isFinishing());
    }

    @Test
    public void lifecycle() throws Exception {
        login();
        // Accelerating starts audio, which pause must stop and resume must restart.
        send("accelerate&id=0");
        controller.pause();
        assertFalse(main.audioPlayer.player.isPlaying());
        // Moves the pause time back eleven minutes, and the resume below then shows an
        // OfflineDialog.
        main.pausedAt -= 11 * 60 * 1000;
        // Resets the dialog record so the check below sees only dialogs from this resume.
        ShadowDialog.reset();
        controller.resume();
        assertTrue(main.audioPlayer.player.isPlaying());
        assertTrue(ShadowDialog.getLatestDialog() instanceof OfflineDialog);
        assertTrue(Tracker.getInstance(main).events.contains("resume MainActivity"));
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Settings.Secure.putString(main.getContentResolver(), Settings.Secure.ANDROID_ID, "dev1");
        // Reporting the result of request 100 after granting phone state and setting ANDROID_ID
        // stores dev1 as the device ID and sets InitSdk.sInited.
        main.onRequestPermissionsResult(100, new String[0], new int[0]);
        assertEquals("dev1", StringEncoder.deviceId);
        assertTrue(InitSdk.sInited);
    }
}
