/*
 * Reward page whose only code sets its title; everything else comes from BaseRewardPage.
 */
package app.main.ui.withdraw;

import app.game.ui.page.BaseRewardPage;

public class FarmPage extends BaseRewardPage {

    public FarmPage() {
        title = "提现";
    }
}
