/*
 * Main farm screen: every refresh rebuilds the list from FarmData's lands, one line per land whose
 * text and tap command depend on whether it is locked, empty, growing or ripe. A tap records the
 * land's index in selected and sends the command; plant, accelerate and harvest then edit the land
 * JSON in place and refresh. The guide line and the last reward text live in fields so they
 * survive each rebuild.
 */
package app.main.ui.farm;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.caltano.hwxny.a.R;

import org.json.JSONArray;
import org.json.JSONObject;

import app.game.data.MoneyFormat;
import app.game.data.command.CommandRouter;
import app.game.data.farm.FarmData;
import app.game.ui.page.BaseRewardPage;
import app.main.page.PopupShower;

public class FarmFragment extends BaseRewardPage {
    public int selected;
    public boolean guide;
    public String anim = "";

    public FarmFragment() {
        title = "我的农场";
    }

    public View getFarmView() {
        return getView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.close).setVisibility(View.GONE);
        refresh();
    }

    public void refresh() {
        // refresh may be called before the view exists or after it is gone, and then does nothing.
        if (getView() == null) return;
        ((LinearLayout) getView().findViewById(R.id.list)).removeAllViews();
        if (guide) addItem("新手引导：点空地播种，成熟后收获，完成订单赚钱", null);
        JSONArray lands = lands();
        for (int i = 0; i < lands.length(); i++) {
            JSONObject land = lands.optJSONObject(i);
            // -1 marks an empty land; 0 to 3 index plantNames and plantIcons.
            int plant = land.optInt("plant", -1);
            String name = (i + 1) + "号地 ";
            // Locked wins over everything else; e.g. index 2 holding plant 1 and ripe shows land
            // number 3, plantNames[1] and the ripe label.
            String text = land.optBoolean("locked") ? name + "未解锁" : plant < 0 ? name + "空地"
                    : name + FarmData.plantNames[plant] + (land.optBoolean("ripe") ? " 已成熟" : " 生长中");
            // Commands carry the list index, so harvest&id=2 becomes target=harvest plus an id
            // parameter once CommandRouter wraps it; empty lands send seed with no id, leaving
            // selected as the only record of the land.
            String command = land.optBoolean("locked") ? "unlock_land&id=" + i : plant < 0 ? "seed"
                    : land.optBoolean("ripe") ? "harvest&id=" + i : "accelerate&id=" + i;
            // Copied to a local so each listener captures its own land's index.
            int id = i;
            TextView item = addItem(text, null);
            item.setOnClickListener(v -> {
                selected = id;
                CommandRouter.send(v.getContext(), command);
            });
            if (plant >= 0) item.setCompoundDrawablesWithIntrinsicBounds(FarmData.plantIcons[plant], 0, 0, 0);
        }
        // The reward text always sits last and is a blank line until playRewardAnim fills it.
        addItem(anim, null);
    }

    public JSONArray lands() {
        // Goes through PopupShower.instance, so a live activity is required.
        return FarmData.get(PopupShower.instance).getLands();
    }

    public void setLand(int id, int plant, boolean ripe) {
        // Out-of-range ids give null and change nothing.
        JSONObject land = lands().optJSONObject(id);
        if (land == null) return;
        try {
            // Edits the JSON held by FarmData directly, so the change shows in later reads and is
            // saved on its next onPause.
            land.put("plant", plant).put("ripe", ripe);
        } catch (Exception e) {
            return;
        }
        refresh();
    }

    public void plant(int plants, int id) {
        // plants is the plant index, not a count, and the land starts unripe.
        setLand(id, plants, false);
    }

    public void accelerate(int id) {
        JSONObject land = lands().optJSONObject(id);
        // Only lands holding a plant ripen; empty ones are skipped.
        if (land != null && land.optInt("plant", -1) >= 0) setLand(id, land.optInt("plant"), true);
    }

    public void accelerateAll() {
        // Each accelerate refreshes, so n lands mean n rebuilds of the list.
        for (int i = 0; i < lands().length(); i++) accelerate(i);
    }

    public void harvest(int id) {
        JSONObject land = lands().optJSONObject(id);
        // Only ripe lands are cleared back to empty.
        if (land != null && land.optBoolean("ripe")) setLand(id, -1, false);
    }

    public void debug(int id) {
        harvest(id);
    }

    public void playRewardAnim(float points, int coin, int plants) {
        // E.g. points 1.5, coin 20 and plants 2 give +1.50, +20 and +1 of plantNames[2]; a
        // negative plants adds no crop.
        anim = "+" + MoneyFormat.format(points) + "元 +" + coin + "金币" + (plants >= 0 ? " +1" + FarmData.plantNames[plants] : "");
        refresh();
    }

    public void showGuide() {
        guide = true;
        refresh();
    }

    /** Back closes the guide first. */
    @Override
    public boolean onBackPressed() {
        // Without a guide this returns false, so PopupShower falls through to its default back
        // handling.
        if (!guide) return false;
        guide = false;
        refresh();
        return true;
    }
}
