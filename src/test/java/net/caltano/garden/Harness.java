/*
 * Base for the app's Robolectric tests. Before each test it starts a fresh local GameServer,
 * passes its base address through a system property and clears every singleton and static the app
 * keeps, so no state carries over between tests; after each test it stops the server. Tests launch
 * or log in, drive the app with send, and inspect it through top, toast and screen. Every step
 * that may start background work ends in await, which drains the HarvestApi executor and the main
 * looper.
 */
package net.caltano.garden;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.wsadx.sdk.kuaishou.InitSdk;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.List;

import app.game.data.command.CommandRouter;
import app.game.data.farm.FarmData;
import app.game.data.farm.RewardTracker;
import app.harvest.api.AccountData;
import app.harvest.api.HarvestApi;
import app.main.ads.Tracker;
import app.main.ads.core.PrefsStore;
import app.main.auth.WxApiManager;
import app.main.device.StringEncoder;
import app.main.util.Throttle;
import net.caltano.openid.activity.WXEntryActivity;
import stub.server.GameServer;

/** Runs the app under Robolectric against the game server stand-in on loopback. */
@RunWith(RobolectricTestRunner.class)
public abstract class Harness {
    /**
     * A new instance per test; tests assert on its account JSON.
     */
    public GameServer server;
    /**
     * Controller of the latest launch; each launch replaces it and main.
     */
    public ActivityController<MainActivity> controller;
    public MainActivity main;
    /**
     * Kept between wechat calls so a WXEntryActivity that is still open receives new intents
     * instead of being rebuilt.
     */
    public ActivityController<WXEntryActivity> entry;

    @Before
    public void setUp() throws Exception {
        server = new GameServer().start();
        // Set before anything launches, so the app is directed to this server.
        System.setProperty("garden.server", server.base);
        // These statics outlive a single test in the same JVM, so each one is reset here.
        AccountData.instance = null;
        FarmData.instance = null;
        PrefsStore.instance = null;
        RewardTracker.instance = null;
        Tracker.instance = null;
        WxApiManager.instance = null;
        StringEncoder.deviceId = null;
        InitSdk.sInited = false;
        // Cleared so throttled keys from an earlier test cannot block commands in this one.
        Throttle.last.clear();
        // Registers the default notification sound with a 1000 ms duration and no preparation
        // delay, so the shadow MediaPlayer can play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(),
                Settings.System.DEFAULT_NOTIFICATION_URI), new ShadowMediaPlayer.MediaInfo(1000, 0));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    public MainActivity launch() {
        // setup drives create, start and resume, and the main action intent makes it a normal
        // launch.
        controller = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        main = controller.get();
        await();
        return main;
    }

    /** Launches a new user and logs in through WeChat's answer. */
    public MainActivity login() throws Exception {
        launch();
        send("wechat");
        // The launch, the wechat command and the auth answer must come in this order for the login
        // to complete.
        wechat("CODE", SendAuth.Resp.ErrCode.ERR_OK);
        return main;
    }

    public void send(String command) {
        CommandRouter.send(main, command);
        // Waiting after every command lets network calls and posted UI work finish before the test
        // asserts.
        await();
    }

    public void await() {
        // Three rounds, because a finished request can post UI work that starts another request,
        // which can post again; work chained deeper than this is not awaited.
        for (int i = 0; i < 3; i++) {
            try {
                // An empty task waited on here returns only after earlier tasks finish, provided
                // the executor runs tasks one at a time.
                HarvestApi.executor.submit(() -> { }).get();
            } catch (Exception e) {
                // Checked exceptions from get are rethrown unchecked so the test fails at this
                // point.
                throw new RuntimeException(e);
            }
            // idle runs everything already queued on the main looper.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Plays WeChat: sends its auth response to WXEntryActivity (singleTask: reused while open). */
    public void wechat(String code, int errCode) throws Exception {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.errCode = errCode;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        // The checksum extra is built from the same content, version and package values used in
        // the other extras.
        String content = "weixin://sendresp";
        Intent intent = new Intent().putExtras(extras).putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content).putExtra("_mmessage_sdkVersion", 1)
                .putExtra("_mmessage_appPackage", "com.tencent.mm").putExtra("_wxapi_command_type", 1)
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 1, "com.tencent.mm"));
        // A new entry activity is created when there is none or the last one has finished;
        // otherwise the intent goes to the open one.
        if (entry == null || entry.get().isFinishing()) entry = Robolectric.buildActivity(WXEntryActivity.class, intent).create();
        else entry.newIntent(intent);
        await();
    }

    public Fragment top() {
        List<Fragment> pages = main.pages();
        // The last page in main.pages() is the one on top; an empty list throws.
        return pages.get(pages.size() - 1);
    }

    public String toast() {
        // Text of the latest toast, or null if none was shown.
        return ShadowToast.getTextOfLatestToast();
    }

    /** The visible text of the top view (page or ad), a line each, with the dialog on top. */
    public String screen() {
        StringBuilder text = new StringBuilder();
        ViewGroup content = main.findViewById(android.R.id.content);
        // The last child of the content view is the top-most view.
        collect(content.getChildAt(content.getChildCount() - 1), text);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The text of a showing dialog follows a [dialog] marker line.
        if (dialog != null && dialog.isShowing()) collect(dialog.getWindow().getDecorView(), text.append("[dialog]\n"));
        return text.toString();
    }

    public static void collect(View view, StringBuilder text) {
        // Views that are not visible are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) return;
        // Text views with empty text add no line.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) text.append(((TextView) view).getText()).append('\n');
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i), text);
    }
}
