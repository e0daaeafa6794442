/*
 * Reward page whose only code sets its title; the rest is inherited from BaseRewardPage.
 */
package app.main.ui.lottery;

import app.game.ui.page.BaseRewardPage;

public class LotteryFragment extends BaseRewardPage {

    public LotteryFragment() {
        title = "幸运抽奖";
    }
}
