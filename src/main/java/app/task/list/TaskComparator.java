/*
 * Orders TaskItems by claim state and then by index, using the shared TaskItem.level through
 * isClaimed.
 */
package app.task.list;

import java.util.Comparator;

/**
 * Open orders first, in their order; claimed ones after them.
 */
public class TaskComparator implements Comparator<TaskItem> {
    public TaskListFragment fragment;

    public TaskComparator(TaskListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int compare(TaskItem a, TaskItem b) {
        // Example: with level 3, indexes 5, 1 and 3 sort as 3, 5, 1, because only 1 is below the
        // level.
        if (a.isClaimed() != b.isClaimed()) return a.isClaimed() ? 1 : -1;
        return Integer.compare(a.index, b.index);
    }
}
