/*
 * RecyclerView adapter over the public tasks list. Each bind fills a TaskViewHolder with the
 * title, detail and formatted price, and fills one progress row for each need.
 */
package app.task.list;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import app.game.data.MoneyFormat;

public class TaskAdapter extends RecyclerView.Adapter<TaskViewHolder> {
    /**
     * getItemCount reads this list directly, so callers that change it must notify the adapter
     * themselves.
     */
    public List<TaskItem> tasks = new ArrayList<>();

    @Override
    public TaskViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new TaskViewHolder(parent);
    }

    @Override
    public void onBindViewHolder(TaskViewHolder holder, int position) {
        TaskItem task = tasks.get(position);
        holder.task = task;
        holder.title.setText(task.title);
        holder.detailView.setText(task.detail);
        holder.priceView.setText(MoneyFormat.format(task.price));
        // Holders are reused, so every row is shown or hidden on every bind; needs beyond the
        // holder's row count are not shown. Example: 3 rows and 2 needs fill rows 0 and 1 and hide
        // row 2.
        for (int i = 0; i < holder.rows.length; i++) {
            boolean used = i < task.needs.length;
            // Each need row passes its three ints in the same order they were stored.
            if (used) holder.rows[i].updateProgress(task.needs[i][0], task.needs[i][1], task.needs[i][2]);
            holder.rows[i].setVisible(used);
        }
    }

    @Override
    public int getItemCount() {
        return tasks.size();
    }
}
