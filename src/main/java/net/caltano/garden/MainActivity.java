/*
 * Hosts the farm game screen and routes in-app links to pages, dialogs, server calls and ad
 * actions. onCreate loads the shared singletons (account, farm data, reward sound tracker) and
 * shows either the farm or the login page; the farm path also runs startLaunchFlow. handleUri is
 * the central dispatcher: targets of the app's own scheme that act on the activity are tried
 * first, then web links, then a long list of targets. Most farm actions both call HarvestApi and
 * update mainFragment locally. onPause and onResume share pausedAt and the audio flags to pause
 * sound and to spot long absences.
 */
package net.caltano.garden;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.wsadx.sdk.IAdSdk;
import com.wsadx.sdk.kuaishou.InitSdk;

import app.main.ads.Tracker;
import app.main.ads.core.InterstitialAd;
import app.main.ads.core.InterstitialListener;
import app.main.ads.core.PrefsStore;
import app.main.auth.LoginCallback;
import app.main.auth.WxApiManager;
import app.main.data.AppConstants;
import app.main.data.BasePrefs;
import app.harvest.api.AccountData;
import app.harvest.api.HarvestApi;
import app.game.data.farm.FarmData;
import app.game.data.farm.RewardTracker;
import app.main.data.update.Updater;
import app.main.device.AppConfig;
import app.main.device.StringEncoder;
import app.main.page.DeeplinkHandler;
import app.main.page.PopupShower;
import app.main.sdk.SdkInitializer;
import app.main.ui.SplashActivity;
import app.main.ui.account.IdCardFragment;
import app.main.ui.account.LoginFragment;
import app.main.ui.account.SettingsFragment;
import app.main.ui.dialog.NetFailedFragment;
import app.main.ui.dialog.OfflineDialog;
import app.main.ui.farm.FarmFragment;
import app.main.ui.harvest.TaskHarvestFragment;
import app.main.ui.land.TaskLandFragment;
import app.main.ui.lottery.LotteryFragment;
import app.task.list.OrderProgressFragment;
import app.task.list.TaskListFragment;
import app.main.ui.reward.RewardDialog;
import app.main.ui.seed.SeedFragment;
import app.main.ui.task.TaskFragment;
import app.main.ui.withdraw.FarmPage;
import app.main.unfreeze.page.UnfreezeFragment;
import app.main.unfreeze.page.UnfreezeHelpFragment;
import app.main.util.AppList;
import app.main.util.DialogHelper;
import app.main.util.InstalledApp;
import app.main.util.Throttle;
import app.main.web.page.WebPage;

import java.util.Map;

import net.caltano.conf.DeepLinkPlug;
import net.caltano.conf.alert.DialogInfo;

import base.android.view.util.ViewUtils;
import storage.cache.clean.CacheCleaner;

/**
 * The PopupShower base supplies the account field, the static instance and the page, dialog and
 * web helpers used here. Login results and interstitial impressions come back through the two
 * listener interfaces.
 */
public class MainActivity extends PopupShower<AccountData> implements LoginCallback, InterstitialListener {

    /**
     * Shared RewardTracker singleton; onPause and onResume drive its resumed flag and its player.
     */
    public RewardTracker audioPlayer;
    public FarmFragment mainFragment;
    /**
     * Set by startLaunchFlow so the splash and permission check run at most once per activity
     * instance.
     */
    public boolean launched;
    /**
     * Wall-clock millis of the last onPause; stays 0 until the first pause, which stops onResume
     * from treating the first resume as a return from a long absence.
     */
    public long pausedAt;
    public FarmData farmData;
    /**
     * Created lazily by the show_inter target and torn down in onDestroy.
     */
    public InterstitialAd interstitialAd;

    /**
     * Delegates to mainFragment, so it needs onCreate to have assigned that field first.
     */
    public View getContentView() {
        return mainFragment.getFarmView();
    }

    /**
     * A null openId and openKey together mean the login failed. A non-null one of them is enough
     * to attempt the server login.
     */
    @Override
    public void onLoginResult(final String account, final String openId, final String openKey) {
        if (openId != null || openKey != null) {
            new HarvestApi(this, null).login(account, openId, openKey);
        } else {
            // The toast says the bind failed when a user is already logged in, and that the login
            // failed otherwise.
            PopupShower.showToast(this.account.isLoggedIn() ? "绑定失败" : "登录失败");
        }
    }

    @Override
    public void onAdShown(final int cpm) {
        new HarvestApi(this, null).reportAd("inter", cpm);
    }

    /**
     * Returns true when some branch consumed the URI. Only targets that reach a default branch
     * return false: an unknown target, a missing target on a non-web URI, or an app-scheme target
     * unknown to both switches.
     */
    @Override
    public boolean handleUri(final Uri uri, final String search) {
        boolean handled = false;
        final String target = uri.getQueryParameter("target");
        // Targets of the app's own scheme that act on the activity itself
        if (AppConstants.scheme.equals(uri.getScheme()) && !TextUtils.isEmpty(target)) {
            handled = true;
            switch (target) {
                case "request_storage_permission":
                    DialogHelper.requestStoragePermission(this);
                    break;
                case "request_permission":
                    DialogHelper.requestPermission(this);
                    break;
                case "exit":
                case "finish":
                    exitApp();
                    break;
                case "top": {
                    // Passes the whole link to the current DeeplinkHandler. If none is active, the
                    // link is dropped but still counts as handled.
                    final DeeplinkHandler handler = this.currentHandler();
                    if (handler != null) handler.onDeeplink(uri, search);
                    break;
                }
                case "back":
                    onBackPressed();
                    break;
                // Resetting handled lets app-scheme targets not listed here fall through to the
                // second switch, which holds most of the targets.
                default:
                    handled = false;
            }
        }
        if (!handled) {
            handled = true;
            // Any http or https link opens in the in-app web page, whatever its query parameters.
            if ("http".equals(uri.getScheme()) || "https".equals(uri.getScheme())) {
                openWeb(WebPage.create(uri.toString()));
            } else {
                String handlerName = uri.getQueryParameter("target");
                // A missing target maps to the empty string, which reaches the default branch and
                // returns false.
                switch (handlerName != null ? handlerName : "") {
                    case "tips": {
                        WebPage page = WebPage.create("https://www.garden.example/app/help/");
                        // Goes through the static instance rather than this, so nothing opens when
                        // that instance is null.
                        PopupShower instance = PopupShower.instance;
                        if (instance != null) instance.openWeb(page);
                        break;
                    }
                    case "noad": {
                        DialogInfo info = DialogHelper.createNoAdDialog();
                        showDialog(info);
                        break;
                    }
                    case "clean": {
                        // Clears the PrefsStore cache first and then the storage cache, and only
                        // then shows the confirmation dialog.
                        PrefsStore.getInstance(this).clearCache();
                        CacheCleaner.clean(this);
                        DialogInfo info = new DialogInfo("内存清理", null, "确定");
                        info.setMessage("清理完毕！");
                        showDialog(info);
                        break;
                    }
                    case "net_failed":
                        showPage(new NetFailedFragment());
                        break;
                    case "guide":
                        // The guide appears only for a logged-in user with level above 0, progress
                        // step 0 and a nonzero balance. Any other state ignores the link but still
                        // reports it as handled.
                        if (account.isLoggedIn() && account.getUser().getLevel() > 0
                                && account.getProgress().getStep() == 0 && account.getProgress().getBalance() != 0) {
                            mainFragment.showGuide();
                        }
                        break;
                    case "unfreeze":
                        showPage(new UnfreezeFragment());
                        break;
                    case "unfreeze_help":
                        showPage(new UnfreezeHelpFragment());
                        break;
                    case "unfreeze_order":
                        showPage(new OrderProgressFragment());
                        break;
                    case "order":
                        showPage(new TaskListFragment());
                        break;
                    case "withdraw":
                        showPage(new FarmPage());
                        break;
                    case "withdraw_reward":
                        // A missing points parameter gives 0 through getFloatParam.
                        float points = getFloatParam(uri, "points");
                        RewardDialog dialog = new RewardDialog();
                        dialog.points = points;
                        showPage(dialog);
                        break;
                    case "task":
                        showPage(new TaskFragment());
                        break;
                    case "task_land":
                        showPage(new TaskLandFragment());
                        break;
                    case "task_harvest":
                        showPage(new TaskHarvestFragment());
                        break;
                    case "lottery":
                        showPage(new LotteryFragment());
                        break;
                    case "settings":
                        showPage(new SettingsFragment());
                        break;
                    case "seed": {
                        SeedFragment seedFragment = new SeedFragment();
                        PopupShower instance = PopupShower.instance;
                        if (instance != null) instance.showPopup(seedFragment, 1);
                        break;
                    }
                    case "start":
                        showHomeFragment();
                        break;
                    case "wechat":
                        WxApiManager.getInstance(this, "YOUR_WECHAT_APP_ID").login(this);
                        break;
                    case "skip":
                        new HarvestApi(this, null).skip(false);
                        break;
                    case "seeding": {
                        // For example ?target=seeding&land=3&plants=7 plants 7 on land 3 locally.
                        // The server gets the raw "7" and "3" strings. A missing land becomes -1
                        // locally and "-1" on the server.
                        int id = getIntParam(uri, "land");
                        mainFragment.plant(
                                getIntParam(uri, "plants"),
                                id
                        );
                        new HarvestApi(this, null).plant(uri.getQueryParameter("plants"), id + "");
                        // close=true also pops the current page after planting.
                        if ("true".equals(uri.getQueryParameter("close"))) onBackPressed();
                        break;
                    }
                    case "unlock_land":
                        new HarvestApi(this, null).unlockLand(uri.getQueryParameter("id"), uri.getQueryParameter("ecpm"), uri.getQueryParameter("click"));
                        break;
                    case "unlock_seed":
                        new HarvestApi(this, null).unlockSeed(uri.getQueryParameter("id"), uri.getQueryParameter("ecpm"), uri.getQueryParameter("click"));
                        break;
                    case "accelerate":
                        // The server gets the raw id string while the farm view gets it parsed by
                        // getIntParam. A non-numeric id throws NumberFormatException after the
                        // server call has already been made.
                        new HarvestApi(this, null).accelerate(uri.getQueryParameter("id"));
                        mainFragment.accelerate(getIntParam(uri, "id"));
                        // The reward sound plays after both the server request and the local
                        // update have been started.
                        RewardTracker.getInstance(this).playSound();
                        break;
                    case "accelerate_all":
                        new HarvestApi(this, null).accelerateAll(uri.getQueryParameter("ecpm"), uri.getQueryParameter("click"));
                        mainFragment.accelerateAll();
                        RewardTracker.getInstance(this).playSound();
                        break;
                    case "harvest":
                        new HarvestApi(this, null).harvest(uri.getQueryParameter("id"), uri.getQueryParameter("ecpm"), uri.getQueryParameter("click"));
                        // Same pattern as accelerate, without the sound: server request with the
                        // raw id, then the local harvest with the parsed id.
                        mainFragment.harvest(getIntParam(uri, "id"));
                        break;
                    case "debug":
                        new HarvestApi(this, null).debug(uri.getQueryParameter("id"), uri.getQueryParameter("ecpm"), uri.getQueryParameter("click"));
                        mainFragment.debug(getIntParam(uri, "id"));
                        break;
                    case "refresh":
                        mainFragment.refresh();
                        break;
                    case "anim":
                        mainFragment.playRewardAnim(
                                getFloatParam(uri, "points"),
                                getIntParam(uri, "coin"),
                                getIntParam(uri, "plants")
                        );
                        break;
                    case "show_agreement":
                        // The dialog is built with a flag that is true while the agreement has not
                        // been accepted.
                        showDialog(DialogHelper.createAgreementDialog(!account.isAgreementAccepted()));
                        break;
                    case "user_agreement":
                        // Both the agreement and the privacy pages get the device query string
                        // appended. Each of these four targets also marks the agreement as read on
                        // the account.
                        openWeb(WebPage.create("https://www.garden.example/app/agreement/?" + StringEncoder.getDeviceQuery(this)));
                        account.markAgreementRead();
                        break;
                    case "user_agreement_page":
                        // The _page variants close every open page first and pass true to
                        // WebPage.create.
                        closeAll();
                        openWeb(WebPage.create("https://www.garden.example/app/agreement/?" + StringEncoder.getDeviceQuery(this), true));
                        account.markAgreementRead();
                        break;
                    case "privacy_page":
                        closeAll();
                        openWeb(WebPage.create("https://www.garden.example/app/privacy/?" + StringEncoder.getDeviceQuery(this), true));
                        account.markAgreementRead();
                        break;
                    case "privacy":
                        openWeb(WebPage.create("https://www.garden.example/app/privacy/?" + StringEncoder.getDeviceQuery(this)));
                        account.markAgreementRead();
                        break;
                    case "contact":
                        openWeb(WebPage.create("https://www.garden.example/app/feedback/"));
                        break;
                    case "update": {
                        // Starts the updater with the application context when an update is
                        // available, and otherwise shows the latest-version alert.
                        if (DialogHelper.canUpdate(this)) {
                            new Updater(getApplicationContext(), null).start();
                        } else {
                            showAlert(DialogHelper.createLatestVersionDialog());
                        }
                        break;
                    }
                    case "id_card":
                        showPage(new IdCardFragment());
                        break;
                    case "recall":
                        new HarvestApi(this, null).recall();
                        break;
                    case "cancellation":
                        new HarvestApi(this, null).cancelAccount();
                        break;
                    case "cancellation_confirm":
                        new HarvestApi(this, null).confirmCancellation();
                        break;
                    case "sign_out": {
                        // Sign-out order: account state, farm data, then the stored preferences
                        // and the in-memory values map, and only then the exit. commit writes
                        // synchronously, so the cleared preferences are on disk before exitApp
                        // runs.
                        account.setUserInfo(null);
                        account.logout();
                        FarmData.getInstance(this).clear();
                        BasePrefs prefs = PrefsStore.getInstance(this);
                        SharedPreferences.Editor editor = prefs.getPreferences().edit();
                        editor.clear();
                        editor.commit();
                        prefs.values.clear();
                        exitApp();
                        break;
                    }
                    // Opening an app tries these steps in turn, stopping at the first that
                    // applies. If the package is installed, it is tracked and opened. If it has a
                    // cached entry, that entry is opened with a download tip. With an empty cache
                    // or match=true, the store page opens.
                    case "install": {
                        String packageName = uri.getQueryParameter("pkg");
                        Map<String, InstalledApp> cache = PrefsStore.getInstance(this).getInstallApps();
                        String match = uri.getQueryParameter("match");
                        InstalledApp info = cache.get(packageName);
                        if (AppList.isInstalled(this, new String[]{packageName})) {
                            Tracker.getInstance(this).onAppOpened(this, packageName, "task");
                            ViewUtils.openApp(this, packageName);
                            break;
                        }
                        if (info != null) {
                            // Passes the cached entry's packageName field to ViewUtils.openUrl and
                            // then shows the download tip.
                            ViewUtils.openUrl(this, info.packageName);
                            DialogHelper.showDownloadTip(this);
                            break;
                        }
                        if (cache.isEmpty()) {
                            ViewUtils.openUrl(this, "market://details?id=" + packageName);
                            break;
                        }
                        if ("true".equals(match)) {
                            ViewUtils.openUrl(this, "market://details?id=" + packageName);
                            break;
                        }
                        // Fall back to the first cached download link that opens
                        for (String pac : cache.keySet()) {
                            try {
                                info = cache.get(pac);
                                ViewUtils.openUrl(this, info.packageName);
                                DialogHelper.showDownloadTip(this);
                                break;
                            } catch (Exception err) {
                            }
                        }
                        break;
                    }
                    case "show_inter":
                        // Nothing happens while interstitials are disabled on the account.
                        if (account.isInterstitialEnabled()) {
                            if (interstitialAd == null) {
                                // First use creates the ad for the "home" placement and registers
                                // this activity as its listener. reset=true only has effect on an
                                // ad that already exists.
                                interstitialAd = new InterstitialAd(this, "home");
                                interstitialAd.setListener(this);
                            } else if ("true".equals(uri.getQueryParameter("reset"))) {
                                interstitialAd.reset();
                            }
                            // Shows the manager's next ad only when no ad is current and
                            // Throttle.allow permits the shared showKey with a 2000 ms argument.
                            if (interstitialAd.currentAd == null && Throttle.allow(InterstitialAd.showKey, 2000L)) {
                                interstitialAd.show(interstitialAd.manager.nextAd(true));
                            }
                        }
                        break;
                    default:
                        handled = false;
                        break;
                }
            }
        }
        return handled;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the activity reference held by the ad SDK so that it does not outlive this
        // activity.
        IAdSdk.setActivity(null);
        if (interstitialAd != null) {
            // Resets the ad, drops its listener and removes it from the manager's clients, so no
            // callbacks reach this destroyed activity.
            interstitialAd.reset();
            interstitialAd.setListener(null);
            interstitialAd.manager.clients.remove(interstitialAd);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing resumed before pausing tells the tracker the screen is in the background.
        // onResume sets it back.
        audioPlayer.resumed = false;
        if (audioPlayer.player.isPlaying()) {
            audioPlayer.player.pause();
        }
        farmData.onPause();
        // Stamps the pause time that onResume compares against its ten-minute threshold.
        pausedAt = System.currentTimeMillis();
    }

    @Override
    public void onBackPressed() {
        // The farm fragment gets the first chance to consume back and returns true when it did.
        // Only otherwise does the activity's default handling run.
        if (!mainFragment.onBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Failures during setup are swallowed, so the launch counter, fullscreen flags and
        // permission check below still run.
        try {
            DeepLinkPlug.init();
            IAdSdk.setActivity(this);
            mainFragment = new FarmFragment();
            audioPlayer = RewardTracker.getInstance(this);
            account = AccountData.getInstance(this);
            farmData = FarmData.getInstance(this);
            // A logged-in user goes to the farm and the launch flow, and everyone else to the
            // login page.
            if (account.isLoggedIn()) {
                showHomeFragment();
                startLaunchFlow();
            } else {
                showFragment(new LoginFragment());
            }
            Tracker.getInstance(this);
        } catch (Exception err) {
        }
        PrefsStore store = PrefsStore.getInstance(this);
        // Increments the stored launch count on every creation of the activity.
        store.put("launch_count", store.getLaunchCount() + 1);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View decorView = getWindow().getDecorView();
        // Sticky immersive mode hides the status and navigation bars. They reappear only briefly
        // after a swipe.
        int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN;
        decorView.setSystemUiVisibility(uiOptions);
        // The permission request runs only once per account state: for a logged-in user who has
        // not been asked yet.
        if (account.isLoggedIn() && !account.isPermissionAsked()) {
            DialogHelper.requestPermission(this);
        }
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 100, and only while no device id is loaded, triggers a reload of the
        // device id.
        if (requestCode == 100 && TextUtils.isEmpty(StringEncoder.deviceId)) {
            StringEncoder.loadDeviceId(this);
            // Re-initialise the ad SDK once the device id is available
            if (!TextUtils.isEmpty(StringEncoder.deviceId)) {
                // Clearing sInited before reinit makes the ad SDK initialise again, now with the
                // device id.
                InitSdk.sInited = false;
                SdkInitializer.reinit();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        audioPlayer.resumed = true;
        // Restarts the sound only if the tracker says it was playing before the pause.
        if (audioPlayer.playing) {
            audioPlayer.player.start();
        }
        farmData.onResume();
        // 10 * 60 * 1000 = 600000 ms. For example, a pause at T followed by a resume at T + 660000
        // shows the offline dialog for a logged-in user, while a resume at T + 300000 does not.
        if (pausedAt > 0 && pausedAt + 10 * 60 * 1000 < System.currentTimeMillis()) {
            if (account.isLoggedIn()) {
                new OfflineDialog(this).show();
            }
        }
        Tracker.getInstance(this).onResume(this);
        if (interstitialAd != null) {
            // Any existing interstitial is reset on every resume.
            interstitialAd.reset();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void showHomeFragment() {
        // The offline dialog is shown each time the home page is shown, before the farm fragment
        // is displayed.
        new OfflineDialog(this).show();
        showFragment(mainFragment);
    }

    public final void startLaunchFlow() {
        // The guard makes repeated calls, such as from onCreate and the "start" target, run the
        // flow only once.
        if (launched) return;
        launched = true;
        if (account.isLoggedIn() && !account.isPermissionAsked()) {
            AppConfig.checkPermissions(this);
        }
        // Accounts that should not see the splash skip it. The permission check above has already
        // run for them.
        if (!account.shouldShowSplash()) {
            return;
        }
        // The splash starts only for a logged-in user whose launch intent carries no data URI. A
        // launch that opens a link goes straight to the farm.
        if (account.isLoggedIn() && (getIntent() == null || getIntent().getData() == null)) {
            boolean started = false;
            Intent intent = new Intent(this, SplashActivity.class);
            intent.addFlags(
                    Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED |
                            Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT
            );
            try {
                startActivity(intent);
                started = true;
            } catch (Exception err) {
            }
            // If the plain startActivity threw, a second attempt goes through
            // ViewUtils.startSafely with the same intent.
            if (!started) {
                ViewUtils.startSafely(this, intent);
            }
        }
    }

    /**
     * A missing key gives -1. A present but non-numeric value throws NumberFormatException to the
     * caller.
     */
    public final int getIntParam(final Uri uri, final String key) {
        final String value = uri.getQueryParameter(key);
        return value != null ? Integer.valueOf(value) : -1;
    }

    /**
     * A missing key gives 0. A present but unparsable value throws NumberFormatException.
     */
    public final float getFloatParam(final Uri uri, final String key) {
        final String value = uri.getQueryParameter(key);
        return value != null ? Float.valueOf(value) : 0;
    }

    /**
     * Returns null when no PopupShower instance is set. It throws ClassCastException if the
     * instance is another PopupShower subclass.
     */
    public static MainActivity getInstance() {
        return (MainActivity) PopupShower.instance;
    }
}
