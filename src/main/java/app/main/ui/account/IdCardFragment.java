/*
 * An empty BaseRewardPage that only sets its title, leaving the list blank.
 */
package app.main.ui.account;

import app.game.ui.page.BaseRewardPage;

public class IdCardFragment extends BaseRewardPage {

    public IdCardFragment() {
        title = "实名认证";
    }
}
