/*
 * Downloads the update package named in the account's update section and hands it to the system
 * installer. start needs a logged-in account with an update url, fetches on the shared HarvestApi
 * thread into a fixed cache file, and install then runs on the main thread to launch the install
 * intent and the callback. A failed download shows a toast and skips both.
 */
package app.main.data.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import app.harvest.api.AccountData;
import app.harvest.api.HarvestApi;
import app.main.page.PopupShower;
import base.android.view.util.ViewUtils;

public class Updater {
    public Context context;
    public Runnable callback;

    public Updater(Context context, Runnable callback) {
        this.context = context;
        this.callback = callback;
    }

    public void start() {
        String url = AccountData.get(context).info.optJSONObject("update").optString("url");
        Handler main = new Handler(Looper.getMainLooper());
        HarvestApi.executor.execute(() -> {
            // The same file name is reused, so each download overwrites the previous one.
            File file = new File(context.getCacheDir(), "update.apk");
            try (InputStream in = new URL(url).openStream()) {
                Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                main.post(() -> install(file));
            } catch (Exception e) {
                main.post(() -> PopupShower.showToast("下载失败"));
            }
        });
    }

    public void install(File file) {
        // The package-archive MIME type asks the system to open the file with its package
        // installer.
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        ViewUtils.startSafely(context, intent);
        // The callback runs as soon as the intent is started, not after installation finishes.
        if (callback != null) callback.run();
    }
}
