/*
 * Static helpers for permission requests, ready-made DialogInfo contents, a download toast and an
 * update check. The update check compares the version number under update in the server account
 * info with this app's versionCode.
 */
package app.main.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

import app.harvest.api.AccountData;
import app.main.page.PopupShower;
import net.caltano.conf.alert.DialogInfo;

public class DialogHelper {

    public static void requestPermission(Activity activity) {
        // The permission flag is stored before the request is shown, so it does not depend on the
        // user's answer.
        AccountData.get(activity).put("permission", true);
        // Request code 100 identifies this request in onRequestPermissionsResult; the storage
        // request below uses 101.
        activity.requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 100);
    }

    public static void requestStoragePermission(Activity activity) {
        activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
    }

    public static DialogInfo createNoAdDialog() {
        return new DialogInfo("免广告", "完成订单即可减少广告", "知道了");
    }

    public static DialogInfo createAgreementDialog(boolean firstTime) {
        // firstTime only changes the button text, choosing between an agreeing label and a plain
        // acknowledgement.
        return new DialogInfo("用户协议与隐私政策", "请阅读《用户协议》与《隐私政策》", firstTime ? "同意" : "知道了");
    }

    public static DialogInfo createLatestVersionDialog() {
        return new DialogInfo("检查更新", "已是最新版本", "确定");
    }

    /** True when the server named a version newer than this one. */
    public static boolean canUpdate(Context context) {
        JSONObject info = AccountData.get(context).info;
        // A missing account info object or a missing update object both lead to false below.
        JSONObject update = info == null ? null : info.optJSONObject("update");
        try {
            int current = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            // Example: server version 5 with installed versionCode 4 gives true; equal versions,
            // or a missing version read as 0, give false.
            return update != null && update.optInt("version") > current;
        } catch (Exception e) {
            return false;
        }
    }

    public static void showDownloadTip(Context context) {
        // The context argument is not used; the toast goes through PopupShower.
        PopupShower.showToast("正在下载，请稍候");
    }
}
