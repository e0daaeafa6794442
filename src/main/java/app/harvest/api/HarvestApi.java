/*
 * Every endpoint method funnels into call, which form-encodes its name/value pairs and posts them
 * on one shared background thread, so requests go out one at a time in call order. Answers return
 * to the main thread through apply, which stores the account in AccountData and FarmData, swaps or
 * refreshes the screen on MainActivity, shows any message and reward, then runs the callback given
 * at construction. Any failure ends in a toast and skips apply, so the callback does not run then.
 * Updater queues its downloads on the same executor.
 */
package app.harvest.api;

import android.app.Fragment;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Scanner;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.game.data.farm.FarmData;
import app.main.ads.core.PrefsStore;
import app.main.data.AppConstants;
import app.main.page.PopupShower;
import app.main.ui.account.LoginFragment;
import app.reward.dialog.ItemRewardFragment;
import app.reward.dialog.PointsRewardFragment;
import app.reward.dialog.SimpleRewardFragment;
import app.reward.dialog.VideoRewardFragment;
import net.caltano.garden.MainActivity;

/**
 * The game server's client. Each call goes out off the main thread; its answer (the account,
 * maybe a message and a reward) is applied on the main thread.
 */
public class HarvestApi {
    /**
     * Single thread: requests and their posted answers keep their order, and one slow request
     * delays all later ones, including update downloads.
     */
    public static ExecutorService executor = Executors.newSingleThreadExecutor();
    public Context context;
    /**
     * Runs after each successful answer has been applied, never after a failure.
     */
    public Runnable callback;

    public HarvestApi(Context context, Runnable callback) {
        this.context = context;
        this.callback = callback;
    }

    public void login(String account, String openId, String openKey) {
        // openId is sent as the code field and openKey as the key field.
        call("login", "account", account, "code", openId, "key", openKey);
    }

    public void reportAd(String type, int cpm) {
        call("reportAd", "type", type, "cpm", cpm);
    }

    public void skip(boolean all) {
        call("skip", "all", all);
    }

    public void plant(String plants, String land) {
        call("plant", "plants", plants, "land", land);
    }

    public void unlockLand(String id, String ecpm, String click) {
        call("unlockLand", "id", id, "ecpm", ecpm, "click", click);
    }

    public void unlockSeed(String id, String ecpm, String click) {
        call("unlockSeed", "id", id, "ecpm", ecpm, "click", click);
    }

    public void accelerate(String id) {
        call("accelerate", "id", id);
    }

    public void accelerateAll(String ecpm, String click) {
        call("accelerateAll", "ecpm", ecpm, "click", click);
    }

    public void harvest(String id, String ecpm, String click) {
        call("harvest", "id", id, "ecpm", ecpm, "click", click);
    }

    public void debug(String id, String ecpm, String click) {
        call("debug", "id", id, "ecpm", ecpm, "click", click);
    }

    public void recall() {
        call("recall");
    }

    public void cancelAccount() {
        call("cancelAccount");
    }

    public void confirmCancellation() {
        call("confirmCancellation");
    }

    /** Posts the parameters (name, value, ...) as a form to the method's path. */
    public void call(String method, Object... params) {
        // Parameters alternate name and value; a null value drops the pair, so call("plant",
        // "plants", "2", "land", null) sends only plants=2, while a false boolean is still sent as
        // all=false.
        Uri.Builder form = new Uri.Builder();
        for (int i = 0; i < params.length; i += 2) {
            if (params[i + 1] != null) form.appendQueryParameter((String) params[i], params[i + 1].toString());
        }
        // Bound to the main looper so results post back to the UI thread whatever thread called.
        Handler main = new Handler(Looper.getMainLooper());
        executor.execute(() -> {
            try {
                // The method name is the path, e.g. harvest posts to /api/harvest on the host.
                HttpURLConnection conn = (HttpURLConnection) new URL(AppConstants.host() + "/api/" + method).openConnection();
                // Enabling output makes HttpURLConnection send the form as a POST body.
                conn.setDoOutput(true);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(String.valueOf(form.build().getEncodedQuery()).getBytes("UTF-8"));
                }
                // The \A delimiter makes next() return the whole body as one token; it must parse
                // as a JSON object, and an error status makes getInputStream throw, both ending in
                // the catch below.
                JSONObject answer = new JSONObject(new Scanner(conn.getInputStream(), "UTF-8").useDelimiter("\\A").next());
                main.post(() -> apply(method, answer));
            } catch (Exception e) {
                // Network errors, error statuses and bad JSON all end here, so apply and the
                // callback are skipped.
                main.post(() -> PopupShower.showToast("网络连接失败"));
            }
        });
    }

    /**
     * The account is stored before pages are swapped or refreshed, so the screens built next read
     * the new data.
     */
    public void apply(String method, JSONObject answer) {
        JSONObject account = answer.optJSONObject("account");
        // An answer without an account stores null, which logs the user out.
        AccountData.get(context).setUserInfo(account);
        // FarmData.set turns null into an empty object, so the farm screen shows no lands rather
        // than failing.
        FarmData.get(context).set(account);
        // The apps map is saved only when the account carries one, so the stored map survives
        // answers without it.
        if (account != null && account.has("apps")) PrefsStore.getInstance(context).put("apps", account.optJSONObject("apps"));
        MainActivity main = MainActivity.getInstance();
        // No account shows the login page; a login answer opens home; any other answer refreshes
        // the main screen in place.
        if (account == null) main.showFragment(new LoginFragment());
        else if ("login".equals(method)) main.showHomeFragment();
        else main.mainFragment.refresh();
        if (answer.has("msg")) PopupShower.showToast(answer.optString("msg"));
        JSONObject reward = answer.optJSONObject("reward");
        // The reward page is added over whatever screen the step above left showing.
        if (reward != null) main.showPage(rewardDialog(reward));
        if (callback != null) callback.run();
    }

    /**
     * Picks the dialog class by the reward's type, using SimpleRewardFragment for a missing or
     * unknown type, and copies every field into its arguments.
     */
    public static Fragment rewardDialog(JSONObject reward) {
        String type = reward.optString("type");
        Fragment dialog = "video".equals(type) ? new VideoRewardFragment()
                : "item".equals(type) ? new ItemRewardFragment()
                : "points".equals(type) ? new PointsRewardFragment() : new SimpleRewardFragment();
        Bundle bundle = new Bundle();
        for (Iterator<String> it = reward.keys(); it.hasNext(); ) {
            String key = it.next();
            Object value = reward.opt(key);
            // Every number becomes a double, so an integer 5 arrives as 5.0 and must be read with
            // getDouble; anything that is neither number nor boolean, nested JSON included, is
            // passed as its text.
            if (value instanceof Number) bundle.putDouble(key, ((Number) value).doubleValue());
            else if (value instanceof Boolean) bundle.putBoolean(key, (Boolean) value);
            else bundle.putString(key, value.toString());
        }
        dialog.setArguments(bundle);
        return dialog;
    }
}
