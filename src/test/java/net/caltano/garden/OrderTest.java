/*
 * Tests of the order (task) list, the order comparator and the order-progress page, run through
 * Harness: each test logs in, sends a deeplink command, then checks the views of the page on top
 * and the counters in RewardTracker. TaskItem.level is static, so its value carries over between
 * tests, and each test that depends on it sets it first.
 */
package net.caltano.garden;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import net.caltano.hwxny.a.R;

import org.json.JSONObject;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.game.data.farm.RewardTracker;
import app.harvest.api.AccountData;
import app.main.unfreeze.page.UnfreezeFragment;
import app.task.list.OrderProgressFragment;
import app.task.list.TaskComparator;
import app.task.list.TaskItem;
import app.task.list.TaskListFragment;
import app.task.list.TaskViewHolder;

public class OrderTest extends Harness {

    /**
     * Builds a TaskItem from JSON that holds only an index, which is all the comparator and the
     * tap messages use in these tests.
     */
    public TaskItem order(int index) throws Exception {
        return new TaskItem(new JSONObject().put("index", index));
    }

    @Test
    public void orderListRowsAndTaps() throws Exception {
        login();
        send("order");
        TaskListFragment page = (TaskListFragment) top();
        RecyclerView list = page.getView().findViewById(R.id.t0);
        TaskViewHolder holder = (TaskViewHolder) list.findViewHolderForAdapterPosition(0);
        // The ten tasks match the ten orders the server's new account holds; order 1 needs one
        // crop of plant 0 with none delivered yet, hence "0/1".
        assertEquals(10, page.adapter.tasks.size());
        assertEquals("订单1", holder.title.getText().toString());
        assertEquals("0/1", holder.rows[0].countView.getText().toString());
        // Each server order has a single need, so the second row stays invisible but keeps its
        // space.
        assertEquals(View.INVISIBLE, holder.rows[1].root.getVisibility());
        // With level 2, order 1 lies below the level, order 2 equals it and order 3 lies above it,
        // so the test expects the claimed, in-progress and finish-earlier-first messages in that
        // order.
        String[] messages = {"已领取～", "订单进行中，快去完成吧～", "请先完成靠前的订单～"};
        TaskItem.level = 2;
        for (int i = 0; i < 3; i++) {
            holder.task = order(i + 1);
            holder.button.performClick();
            assertEquals(messages[i], toast());
        }
        // Each of the three taps is expected to add one to orderClicks.
        assertEquals(3, RewardTracker.get(main).orderClicks);
        // The count is clamped into 0..total: 7 of 5 shows as 5/5, and -2 shows as 0/5.
        holder.rows[0].updateProgress(0, 7, 5);
        assertEquals("5/5", holder.rows[0].countView.getText().toString());
        holder.rows[0].updateProgress(0, -2, 5);
        assertEquals("0/5", holder.rows[0].countView.getText().toString());
        send("back");
        // Going back should leave one page and an interstitial ad already loaded.
        assertEquals(1, main.pages().size());
        assertTrue(main.interstitialAd.currentAd != null);
    }

    @Test
    public void comparatorPutsOpenOrdersFirst() throws Exception {
        TaskItem.level = 3;
        // With level 3, order 3 is the open one, 4 is still ahead, and 1 and 2 are already
        // claimed, so the expected order is [3, 4, 1, 2]: open first, then later orders, then
        // claimed ones, each group ascending.
        List<TaskItem> orders = new ArrayList<>(Arrays.asList(order(1), order(4), order(2), order(3)));
        Collections.sort(orders, new TaskComparator(null));
        int[] indexes = new int[4];
        for (int i = 0; i < 4; i++) indexes[i] = orders.get(i).index;
        assertEquals("[3, 4, 1, 2]", Arrays.toString(indexes));
    }

    @Test
    public void orderProgressBelowAndAtTheTotal() throws Exception {
        login();
        send("unfreeze_order");
        View view = top().getView();
        // No order is finished yet out of the account's ten, so the page reads "0 / 10" and its
        // button only closes it.
        assertEquals("0 / 10", ((TextView) view.findViewById(R.id.uu)).getText().toString());
        view.findViewById(R.id.ah).performClick();
        assertEquals(1, main.pages().size());
        // Setting finished to the total makes the page show that the target is reached (目标已达成);
        // its button then opens UnfreezeFragment and leaves the progress page beneath it.
        AccountData.get(main).info.getJSONObject("task").put("finished", 10);
        send("unfreeze_order");
        assertTrue(screen().contains("目标已达成"));
        top().getView().findViewById(R.id.ah).performClick();
        assertTrue(top() instanceof UnfreezeFragment);
        assertTrue(main.pages().get(1) instanceof OrderProgressFragment);
    }

    @Test
    public void pagesOpenAndBackClosesThem() throws Exception {
        login();
        // Each target is paired by index with the page class it should put on top; withdraw is
        // expected to give FarmPage.
        String[] targets = {"unfreeze", "unfreeze_help", "task", "task_land", "task_harvest", "lottery", "withdraw", "net_failed"};
        String[] pages = {"UnfreezeFragment", "UnfreezeHelpFragment", "TaskFragment", "TaskLandFragment",
                "TaskHarvestFragment", "LotteryFragment", "FarmPage", "NetFailedFragment"};
        for (int i = 0; i < targets.length; i++) {
            send(targets[i]);
            assertEquals(pages[i], top().getClass().getSimpleName());
        }
        // The last page, NetFailedFragment, offers a retry (重试), and one back returns to FarmPage.
        assertTrue(screen().contains("重试"));
        send("back");
        assertEquals("FarmPage", top().getClass().getSimpleName());
    }
}
