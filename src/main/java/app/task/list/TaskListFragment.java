/*
 * Lists the farm's orders in a RecyclerView, sorted by TaskComparator. Before sorting, the static
 * TaskItem.level is set to the finished task count plus one. The close button and the back key
 * close the page with an interstitial reset command. The ad button is wired to the same listener,
 * but onClick acts only on close.
 */
package app.task.list;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;

import app.game.data.farm.FarmData;
import app.game.data.command.CommandRouter;
import app.harvest.api.AccountData;
import app.game.ui.page.BaseRewardPage;

import net.caltano.reward.R;

public class TaskListFragment extends BaseRewardPage implements View.OnClickListener {

    public TaskAdapter adapter;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Context context = view.getContext();

        view.findViewById(R.id.close).setOnClickListener(this);
        // Clicks on this button reach onClick but match no branch there.
        view.findViewById(net.caltano.hwxny.a.R.id.ad).setOnClickListener(this);
        adapter = new TaskAdapter();
        AccountData accountData = AccountData.get(context);
        // TaskItem.level is static and shared by every item. For example, 4 finished tasks give
        // level 5. It is assigned before the sort and the binding, so both see the current value.
        TaskItem.level = accountData.getTaskStatus().getFinished() + 1;
        FarmData farmData = FarmData.get(context);
        // Sorting a new list leaves the list returned by getOrders in its own order.
        ArrayList<TaskItem> orders = new ArrayList<>(farmData.getOrders());
        Collections.sort(orders, new TaskComparator(this));
        adapter.tasks = orders;
        RecyclerView recyclerView = view.findViewById(net.caltano.hwxny.a.R.id.t0);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close) {
            close();
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back always goes through close, which returns true, so the press is always consumed.
        return close();
    }

    @Override
    public boolean close() {
        // The reset command is sent before the base close, and the result is always true.
        CommandRouter.send(getContext(), "show_inter&reset=true");
        super.close();
        return true;
    }

    @Override
    public int getLayoutResId() {
        return net.caltano.hwxny.a.R.layout.au;
    }
}
