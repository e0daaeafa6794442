/*
 * Seed picker page that lists every plant with its icon. Each row carries a command string: an
 * unlocked seed plants itself on the land currently selected in the main fragment and closes the
 * page, and a locked seed asks to be unlocked.
 */
package app.main.ui.seed;

import android.os.Bundle;
import android.view.View;

import app.game.data.farm.FarmData;
import app.game.ui.page.BaseRewardPage;
import net.caltano.garden.MainActivity;

public class SeedFragment extends BaseRewardPage {

    public SeedFragment() {
        title = "选择种子";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The land is read once, when the view is built, so it has to be selected before this page
        // opens.
        int land = MainActivity.getInstance().mainFragment.selected;
        for (int i = 0; i < FarmData.plantNames.length; i++) {
            // Seed i counts as unlocked only when entry i of the seeds array is true; a missing
            // entry reads as false, so that row shows as locked.
            boolean unlocked = FarmData.get(getActivity()).getSeeds().optBoolean(i);
            // Example: unlocked plant 1 with land 2 selected gives the command
            // seeding&plants=1&land=2&close=true.
            addItem(FarmData.plantNames[i] + (unlocked ? "" : "（未解锁）"),
                    unlocked ? "seeding&plants=" + i + "&land=" + land + "&close=true" : "unlock_seed&id=" + i)
                    .setCompoundDrawablesWithIntrinsicBounds(FarmData.plantIcons[i], 0, 0, 0);
        }
    }
}
