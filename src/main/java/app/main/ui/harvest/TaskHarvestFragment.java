/*
 * Reward page that only sets its own title; all other behaviour comes from BaseRewardPage.
 */
package app.main.ui.harvest;

import app.game.ui.page.BaseRewardPage;

public class TaskHarvestFragment extends BaseRewardPage {

    public TaskHarvestFragment() {
        title = "收获任务";
    }
}
