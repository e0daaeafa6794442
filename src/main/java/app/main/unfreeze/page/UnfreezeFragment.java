/*
 * Reward page whose only code sets its title; everything else comes from BaseRewardPage.
 */
package app.main.unfreeze.page;

import app.game.ui.page.BaseRewardPage;

public class UnfreezeFragment extends BaseRewardPage {

    public UnfreezeFragment() {
        title = "解冻提现";
    }
}
