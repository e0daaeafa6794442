/*
 * Login page: a BaseRewardPage without its close button, listing a WeChat login line and the two
 * agreement links, each sending its command through CommandRouter.
 */
package app.main.ui.account;

import android.os.Bundle;
import android.view.View;

import net.caltano.hwxny.a.R;

import app.game.ui.page.BaseRewardPage;

public class LoginFragment extends BaseRewardPage {

    public LoginFragment() {
        title = "欢迎来到农场";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Hidden so login cannot be dismissed from the page itself.
        view.findViewById(R.id.close).setVisibility(View.GONE);
        addItem("微信登录", "wechat");
        addItem("《用户协议》", "user_agreement");
        addItem("《隐私政策》", "privacy");
    }
}
