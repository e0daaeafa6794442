/*
 * Network-failure page with a single retry line.
 */
package app.main.ui.dialog;

import android.os.Bundle;
import android.view.View;

import app.game.data.command.CommandRouter;
import app.game.ui.page.BaseRewardPage;

public class NetFailedFragment extends BaseRewardPage {

    public NetFailedFragment() {
        title = "网络连接失败";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The null command leaves the line without a listener, so this one closes the page first
        // and then sends refresh, letting the handler act on the screen below.
        addItem("重试", null).setOnClickListener(v -> {
            close();
            CommandRouter.send(v.getContext(), "refresh");
        });
    }
}
