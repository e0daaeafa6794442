/*
 * Abstract base activity that every command and deep link passes through: subclasses implement
 * handleUri, which receives the launch intent's data, later intents and CommandRouter sends. It
 * keeps the live instance in a static field for toasts and routing, and stacks pages as fragments
 * in the content view: showFragment replaces them all, showPage adds one on top, and back presses
 * go to the top page first.
 */
package app.main.page;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.wsadx.sdk.reward.RewardBaseFragment;

import java.util.List;

import app.game.ui.page.BaseRewardPage;
import app.main.web.page.WebPage;
import net.caltano.conf.alert.DialogInfo;

public abstract class PopupShower<T> extends Activity {
    /**
     * Set in onCreate and cleared in onDestroy only while it still points here, so an older
     * activity's teardown cannot unset a newer one.
     */
    public static PopupShower instance;
    public T account;

    public abstract boolean handleUri(Uri uri, String search);

    public static void showToast(String msg) {
        // The message is dropped when no activity is alive.
        if (instance != null) Toast.makeText(instance, msg, Toast.LENGTH_SHORT).show();
    }

    public static void show(String msg) {
        showToast(msg);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs in onPostCreate, after the whole onCreate chain has finished, so a launch link
        // finds the screen already set up.
        if (getIntent() != null && getIntent().getData() != null) handleUri(getIntent().getData(), null);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current, so later reads see this link rather than the launch
        // one.
        setIntent(intent);
        if (intent.getData() != null) handleUri(intent.getData(), null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (instance == this) instance = null;
    }

    public List<Fragment> pages() {
        return getFragmentManager().getFragments();
    }

    public void showFragment(Fragment fragment) {
        // replace removes every fragment in the content view, starting a new stack.
        getFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNowAllowingStateLoss();
    }

    public void showPage(Fragment fragment) {
        // add stacks the page over the current ones; committing now makes it appear in pages()
        // immediately.
        getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNowAllowingStateLoss();
    }

    public void showPopup(Fragment fragment, int type) {
        showPage(fragment);
    }

    public void closeAll() {
        List<Fragment> pages = pages();
        // Stops at index 1 so the bottom page stays; with 4 pages it removes indices 3, 2 and 1 in
        // that order.
        for (int i = pages.size() - 1; i > 0; i--) {
            getFragmentManager().beginTransaction().remove(pages.get(i)).commitNowAllowingStateLoss();
        }
    }

    public DeeplinkHandler currentHandler() {
        List<Fragment> pages = pages();
        Fragment top = pages.isEmpty() ? null : pages.get(pages.size() - 1);
        if (top instanceof DeeplinkHandler) return (DeeplinkHandler) top;
        // Reward fragments from the ad SDK don't implement the interface, so their onDeeplink is
        // adapted by method reference.
        if (top instanceof RewardBaseFragment) return ((RewardBaseFragment) top)::onDeeplink;
        return null;
    }

    public void openWeb(WebPage page) {
        showPage(page);
    }

    public AlertDialog showDialog(DialogInfo info) {
        return new AlertDialog.Builder(this).setTitle(info.title).setMessage(info.message)
                .setPositiveButton(info.button, null).show();
    }

    public void showAlert(DialogInfo info) {
        // The dialog is already showing when it becomes non-cancelable, so from then on back and
        // outside taps can't dismiss it.
        showDialog(info).setCancelable(false);
    }

    public void exitApp() {
        finish();
    }

    @Override
    public void onBackPressed() {
        List<Fragment> pages = pages();
        // With a single page top is null, so back goes straight to the default handling.
        Fragment top = pages.size() > 1 ? pages.get(pages.size() - 1) : null;
        // A page that returns false, as FarmFragment does without a guide, leaves back to the
        // checks below.
        if (top instanceof BaseRewardPage && ((BaseRewardPage) top).onBackPressed()) return;
        if (top instanceof RewardBaseFragment && ((RewardBaseFragment) top).close()) return;
        super.onBackPressed();
    }
}
