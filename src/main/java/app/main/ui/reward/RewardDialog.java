/*
 * Points reward dialog that builds its reward info in onCreate from a fixed title, fixed button
 * text and the points field.
 */
package app.main.ui.reward;

import android.os.Bundle;

import app.reward.dialog.PointsRewardFragment;

public class RewardDialog extends PointsRewardFragment {
    public float points;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = new Bundle();
        bundle.putString("title", "提现成功");
        bundle.putString("button", "好的");
        // points must be assigned before onCreate runs, because it is copied into the bundle here;
        // if it is never set it stays 0.
        bundle.putFloat("points", points);
        mRewardTask = restoreRewardInfo(bundle);
    }
}
