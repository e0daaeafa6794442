/*
 * Robolectric tests of farm commands against the test server. They cover planting from the seed
 * page, refusing a harvest until the crop is ripe, speeding growth, unlocking land and seeds, the
 * guide, skip and recall, and keeping local farm data when the server is down. Each test logs in
 * first, then drives the app with command strings and checks local FarmData, the server's account
 * JSON, toasts and visible text.
 */
package net.caltano.garden;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;

import app.game.data.farm.FarmData;
import app.harvest.api.AccountData;
import app.main.ui.farm.FarmFragment;
import app.main.ui.seed.SeedFragment;
import app.reward.dialog.ItemRewardFragment;
import app.reward.dialog.SimpleRewardFragment;
import app.reward.dialog.VideoRewardFragment;

public class FarmTest extends Harness {

    public JSONObject land(int id) {
        // Land as the app holds it locally, checked alongside serverLand so both sides agree.
        return FarmData.get(main).getLands().optJSONObject(id);
    }

    public JSONObject serverLand(int id) throws Exception {
        return server.account.getJSONArray("lands").getJSONObject(id);
    }

    @Test
    public void plantFromSeedPopupThenRipenAndHarvest() throws Exception {
        login();
        // The land is selected before the seed page opens, because SeedFragment reads it when its
        // view is built.
        main.mainFragment.selected = 1;
        send("seed");
        assertTrue(top() instanceof SeedFragment);
        // A new account shows at least one seed row with the locked suffix.
        assertTrue(screen().contains("番茄（未解锁）"));
        // Sends the same command an unlocked row would carry; close=true takes the app back to the
        // farm.
        send("seeding&plants=1&land=1&close=true");
        assertTrue(top() instanceof FarmFragment);
        assertEquals(1, serverLand(1).getInt("plant"));
        // Land index 1 appears as the second plot, with its crop still growing.
        assertTrue(screen().contains("2号地 玉米 生长中"));
        send("harvest&id=1");
        // A harvest before ripeness is refused and leaves the plant in place.
        assertEquals("作物还未成熟", toast());
        assertEquals(1, land(1).getInt("plant"));
        send("accelerate&id=1");
        // accelerate ripens the crop both locally and on the server, and starts audio playback.
        assertTrue(land(1).getBoolean("ripe") && serverLand(1).getBoolean("ripe"));
        assertTrue(main.audioPlayer.player.isPlaying());
        send("harvest&id=1");
        // A plant value of -1 means the land is empty again after harvest.
        assertEquals(-1, serverLand(1).getInt("plant"));
        assertTrue(screen().contains("+1"));
        assertTrue(top() instanceof ItemRewardFragment);
    }

    @Test
    public void lockedLandIsRefusedAndUnlocked() throws Exception {
        login();
        send("seeding&plants=0&land=4");
        assertEquals("土地未解锁", toast());
        assertEquals(-1, land(4).getInt("plant"));
        // Land 4 starts locked; unlocking it clears the flag and shows a simple reward page.
        send("unlock_land&id=4&ecpm=100&click=0");
        assertFalse(land(4).getBoolean("locked"));
        assertTrue(top() instanceof SimpleRewardFragment);
        send("unlock_seed&id=3");
        assertTrue(FarmData.get(main).getSeeds().getBoolean(3));
    }

    @Test
    public void accelerateAllDebugAndAnim() throws Exception {
        login();
        send("seeding&plants=0&land=0");
        send("seeding&plants=0&land=2");
        // accelerate_all ripens every planted land; land 0 is checked on the server and land 2
        // locally.
        send("accelerate_all");
        assertTrue(serverLand(0).getBoolean("ripe") && land(2).getBoolean("ripe"));
        send("debug&id=2");
        // The debug command clears land 2's plant.
        assertEquals(-1, land(2).getInt("plant"));
        send("anim&points=0.5&coin=10&plants=0");
        StringBuilder farm = new StringBuilder();
        collect(main.getContentView(), farm);
        // anim with points 0.5, coin 10 and plants 0 renders the points with two decimals, the
        // coins, and one unit of plant 0.
        assertTrue(farm.toString().contains("+0.50元 +10金币 +1小麦"));
    }

    @Test
    public void guideOnlyWithBalanceAndBackClosesItFirst() throws Exception {
        login();
        send("guide");
        // With no balance yet, the guide command does not open the guide.
        assertFalse(main.mainFragment.guide);
        // Reports a shown ad so the account gains a balance, after which the guide opens.
        main.onAdShown(500);
        await();
        send("guide");
        assertTrue(screen().contains("新手引导"));
        send("back");
        assertFalse(main.mainFragment.guide);
        // back closes the guide first instead of finishing the activity.
        assertFalse(main.isFinishing());
    }

    @Test
    public void skipAndRecall() throws Exception {
        login();
        send("skip");
        // skip moves the progress step to 1.
        assertEquals(1, AccountData.get(main).getProgress().getStep());
        send("recall");
        assertTrue(top() instanceof VideoRewardFragment);
    }

    @Test
    public void serverDownShowsToastAndKeepsFarm() throws Exception {
        login();
        // With the server stopped, recall fails with a network toast, while the six lands and the
        // login stay in place.
        server.stop();
        send("recall");
        assertEquals("网络连接失败", toast());
        assertEquals(6, FarmData.get(main).getLands().length());
        assertTrue(AccountData.get(main).isLoggedIn());
    }
}
