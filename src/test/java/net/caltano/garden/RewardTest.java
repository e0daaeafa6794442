/*
 * Tests the reward dialogs that HarvestApi.rewardDialog builds from a reward JSON and
 * main.showPage puts on top. They check which blocks the dialog shows, what claiming or skipping
 * does (closing the dialog, routing its cmd, animating the gain) and the counters in
 * RewardTracker.
 */
package net.caltano.garden;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

import net.caltano.hwxny.a.R;

import org.json.JSONObject;
import org.junit.Test;

import app.game.data.farm.FarmData;
import app.game.data.farm.RewardTracker;
import app.harvest.api.HarvestApi;
import app.main.ui.account.SettingsFragment;
import app.main.ui.farm.FarmFragment;
import app.reward.dialog.VideoRewardFragment;

public class RewardTest extends Harness {

    /**
     * Shows the dialog for the reward and returns the view of the page now on top, so each test
     * can find and click its buttons.
     */
    public View show(JSONObject reward) throws Exception {
        main.showPage(HarvestApi.rewardDialog(reward));
        return top().getView();
    }

    @Test
    public void simpleDialogClosesAndRoutesItsCommand() throws Exception {
        login();
        // Clicking the button closes the dialog and routes its cmd, so settings ends on top and
        // one reward claim is counted.
        show(new JSONObject().put("title", "T").put("cmd", "garden://app?target=settings")).findViewById(R.id.ah).performClick();
        assertTrue(top() instanceof SettingsFragment);
        assertEquals(1, RewardTracker.get(main).rewardClaims);
    }

    @Test
    public void itemBlocksShowOnlyWhenPositiveAndClaimAnimates() throws Exception {
        login();
        // Points 0.5 and wechat 0.3 are shown as +0.50 and +0.30, but the plant count is not
        // expected as a "+1" line of its own.
        View view = show(new JSONObject().put("type", "item").put("points", 0.5).put("plants", 1).put("plantsId", 2).put("wechat", 0.3));
        assertEquals(View.VISIBLE, view.findViewById(R.id.uh).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.b3).getVisibility());
        assertTrue(screen().contains("+0.50") && screen().contains("+0.30") && !screen().contains("+1\n"));
        view.findViewById(net.caltano.reward.R.id.close).performClick();
        // The claim finishes only after await(); the expected animation text holds the points,
        // zero coins (none given) and one plant, and leaves out the wechat amount.
        await();
        assertTrue(top() instanceof FarmFragment);
        assertTrue(main.mainFragment.anim.contains("+0.50元 +0金币 +1胡萝卜"));
    }

    @Test
    public void videoGrantsOnResumeAndSkipAtOnce() throws Exception {
        login();
        // Plants seed 0 on land 0 first; the recall reward's cmd then accelerates every planted
        // land, which is why land 0 is expected ripe on the server after the video.
        send("seeding&plants=0&land=0");
        send("recall");
        top().getView().findViewById(R.id.ah).performClick();
        assertTrue(top() instanceof VideoRewardFragment);
        assertEquals(1, RewardTracker.get(main).videoClicks);
        // Pausing and resuming the activity stands for returning from the video, which grants the
        // reward and brings the farm back.
        controller.pause().resume();
        await();
        assertTrue(top() instanceof FarmFragment);
        assertTrue(server.account.getJSONArray("lands").getJSONObject(0).getBoolean("ripe"));
        // With times 1 the skip button is not clickable; with times 2, skipping grants at once and
        // routes the harvest cmd, so land 0 is left empty (plant -1).
        View skip = show(new JSONObject().put("type", "video").put("skip", "跳过").put("times", 1)).findViewById(R.id.w6);
        assertFalse(skip.isClickable());
        skip = show(new JSONObject().put("type", "video").put("skip", "跳过").put("times", 2).put("cmd", "garden://app?target=harvest&id=0")).findViewById(R.id.w6);
        skip.performClick();
        await();
        assertEquals(-1, FarmData.get(main).getLands().getJSONObject(0).getInt("plant"));
    }

    @Test
    public void withdrawRewardAndTopClick() throws Exception {
        login();
        // Points 1.5 are shown with two decimals, as +1.50.
        send("withdraw_reward&points=1.5");
        assertTrue(screen().contains("+1.50"));
        send("top&action=click");
        assertTrue(top() instanceof FarmFragment);
    }
}
