/*
 * Holds the farm state as one JSON object kept in the "farm" preferences file, reloaded by
 * onResume and written back by onPause. HarvestApi replaces it wholesale through set with each
 * server account, and readers pull lands, seeds and orders out of it, each falling back to an
 * empty collection when the key is missing.
 */
package app.game.data.farm;

import android.content.Context;

import net.caltano.hwxny.a.R;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.main.data.BasePrefs;
import app.task.list.TaskItem;

public class FarmData extends BasePrefs {
    /**
     * Indexed by a land's plant number, in step with plantIcons, so both arrays must keep the same
     * order and length.
     */
    public static String[] plantNames = {"小麦", "玉米", "胡萝卜", "番茄"};
    public static int[] plantIcons = {R.mipmap.wheat, R.mipmap.corn, R.mipmap.carrot, R.mipmap.tomato};
    public static FarmData instance;
    public JSONObject data;

    public FarmData(Context context) {
        super(context, "farm");
        onResume();
    }

    public static FarmData getInstance(Context context) {
        if (instance == null) instance = new FarmData(context);
        return instance;
    }

    public static FarmData get(Context context) {
        return getInstance(context);
    }

    public void set(JSONObject data) {
        // Keeps data non-null so every getter can read it without checks; a null from a missing or
        // unparsable preference becomes an empty object.
        this.data = data == null ? new JSONObject() : data;
    }

    public JSONArray getLands() {
        JSONArray lands = data.optJSONArray("lands");
        return lands == null ? new JSONArray() : lands;
    }

    public JSONArray getSeeds() {
        JSONArray seeds = data.optJSONArray("seeds");
        return seeds == null ? new JSONArray() : seeds;
    }

    public List<TaskItem> getOrders() {
        List<TaskItem> orders = new ArrayList<>();
        JSONArray json = data.optJSONArray("orders");
        // A non-object entry in the array reaches TaskItem as null.
        for (int i = 0; json != null && i < json.length(); i++) orders.add(new TaskItem(json.optJSONObject(i)));
        return orders;
    }

    public void clear() {
        data = new JSONObject();
        // commit writes the cleared file before returning.
        preferences.edit().clear().commit();
    }

    public void onPause() {
        put("data", data);
    }

    public void onResume() {
        set(getJson("data"));
    }
}
