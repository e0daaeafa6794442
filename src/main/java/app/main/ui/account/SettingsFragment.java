/*
 * Settings page listing fixed label/command pairs; each tap sends its command through
 * CommandRouter for the activity's handleUri to act on.
 */
package app.main.ui.account;

import android.os.Bundle;
import android.view.View;

import app.game.ui.page.BaseRewardPage;

public class SettingsFragment extends BaseRewardPage {
    /**
     * Each row is {label, command}, and the array order is the on-screen order.
     */
    public static String[][] items = {{"实名认证", "id_card"}, {"联系客服", "contact"}, {"清理缓存", "clean"},
            {"检查更新", "update"}, {"免广告", "noad"}, {"注销账号", "cancellation"},
            {"确认注销", "cancellation_confirm"}, {"退出登录", "sign_out"}};

    public SettingsFragment() {
        title = "设置";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        for (String[] item : items) addItem(item[0], item[1]);
    }
}
