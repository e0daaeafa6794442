/*
 * Reward page whose only code sets its title; everything else comes from BaseRewardPage.
 */
package app.main.unfreeze.page;

import app.game.ui.page.BaseRewardPage;

public class UnfreezeHelpFragment extends BaseRewardPage {

    public UnfreezeHelpFragment() {
        title = "解冻说明";
    }
}
