/*
 * One order parsed from JSON, holding an index, texts, a price and rows of three-number needs. The
 * static level is shared by all items and decides for each one whether it is claimed (index below
 * level) or in progress (index equal to level).
 */
package app.task.list;

import org.json.JSONArray;
import org.json.JSONObject;

public class TaskItem {
    /** The place of the order in progress: one past the finished count. */
    public static int level;
    public int index;
    public String title;
    public String detail;
    public float price;
    public int[][] needs;

    public TaskItem(JSONObject json) {
        index = json.optInt("index");
        title = json.optString("title");
        detail = json.optString("detail");
        // A missing price becomes 0.
        price = (float) json.optDouble("price", 0);
        JSONArray rows = json.optJSONArray("needs");
        // A missing needs array gives an empty array, never null, so callers can loop over it
        // directly.
        needs = new int[rows == null ? 0 : rows.length()][];
        for (int i = 0; i < needs.length; i++) {
            JSONArray row = rows.optJSONArray(i);
            // Only the first three numbers of each row are kept; missing numbers read as 0.
            needs[i] = new int[]{row.optInt(0), row.optInt(1), row.optInt(2)};
        }
    }

    public boolean isClaimed() {
        return index < level;
    }

    public boolean isInProgress() {
        return index == level;
    }
}
