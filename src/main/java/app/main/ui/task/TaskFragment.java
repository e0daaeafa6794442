/*
 * Reward page whose only code sets its title; everything else comes from BaseRewardPage.
 */
package app.main.ui.task;

import app.game.ui.page.BaseRewardPage;

public class TaskFragment extends BaseRewardPage {

    public TaskFragment() {
        title = "每日任务";
    }
}
