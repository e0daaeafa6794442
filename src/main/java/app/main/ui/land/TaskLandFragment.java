/*
 * Reward page that only sets its own title and otherwise inherits everything from BaseRewardPage.
 */
package app.main.ui.land;

import app.game.ui.page.BaseRewardPage;

public class TaskLandFragment extends BaseRewardPage {

    public TaskLandFragment() {
        title = "土地任务";
    }
}
