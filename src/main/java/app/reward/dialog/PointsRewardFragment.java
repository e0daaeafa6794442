/*
 * Shows a reward dialog from a RewardTask, revealing the points, coin and plant or wechat rows
 * only for positive amounts. The action button, the close button and an action=click deeplink all
 * go through showRewardAndClose. It sends an "anim" command with points, coin and plant id, closes
 * the dialog, and then routes the task's command when one is set. Closing always sends
 * "show_inter&reset=true" before the base close runs.
 */
package app.reward.dialog;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wsadx.sdk.reward.RewardBaseFragment;

import app.game.data.MoneyFormat;

import net.caltano.conf.RewardTask;
import net.caltano.hwxny.a.R;

import base.android.view.util.ViewUtils;
import lib.text.builder.util.TextBuilder;
import app.game.data.command.CommandRouter;
import app.game.data.farm.FarmData;
import app.game.data.farm.RewardTracker;

public class PointsRewardFragment extends RewardBaseFragment<RewardTask> implements View.OnClickListener {

    /**
     * The default task is built from a null bundle with video turned off; restoreRewardInfo
     * creates the task from a bundle instead.
     */
    public PointsRewardFragment() {
        mRewardTask = new RewardTask(null);
        mRewardTask.setVideo(false);
    }

    @Override
    public RewardTask restoreRewardInfo(Bundle bundle) {
        return new RewardTask(bundle);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.ay;
    }

    /**
     * Empty on purpose in effect: calling reward here does nothing, and the claimed amounts are
     * passed on only inside the anim command.
     */
    @Override
    public void reward() {
    }

    @Override
    public void onDeeplink(Uri uri, String deepTag) {
        // A null or different action parameter does nothing, because equals is called on the
        // "click" literal.
        String action = uri.getQueryParameter("action");
        if ("click".equals(action)) {
            showRewardAndClose();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ViewUtils.setText(view, com.kwad.sdk.R.id.title, mRewardTask.getTitle());
        ViewUtils.setText(view, R.id.bm, mRewardTask.getDesc());
        view.findViewById(net.caltano.reward.R.id.close).setOnClickListener(this);
        TextView actionBtn = view.findViewById(R.id.ah);
        actionBtn.setText(mRewardTask.getButton());
        actionBtn.setOnClickListener(this);
        if (mRewardTask.getPoints() > 0) {
            ViewUtils.setText(view, R.id.ua, TextBuilder.of("+").append(MoneyFormat.format(mRewardTask.getPoints())).toString());
            view.findViewById(R.id.uh).setVisibility(View.VISIBLE);
        }
        if (mRewardTask.getCoin() > 0) {
            ViewUtils.setText(view, R.id.ax, TextBuilder.of("+").append(mRewardTask.getCoin()).toString());
            view.findViewById(R.id.b3).setVisibility(View.VISIBLE);
        }
        // The id is used as an index into FarmData.plantIcons, so -1 is excluded; the row appears
        // only when the plant count is also positive.
        if (mRewardTask.getPlants() > 0 && mRewardTask.getPlantsId() != -1) {
            View root = view.findViewById(R.id.u9);
            ImageView imageView = root.findViewById(R.id.u_);
            imageView.setImageResource(FarmData.plantIcons[mRewardTask.getPlantsId()]);
            ViewUtils.setText(root, R.id.u4, "+" + mRewardTask.getPlants());
            root.setVisibility(View.VISIBLE);
        }
        // This writes into the same u9 row as the plant reward, so a positive wechat amount
        // overrides a plant reward shown just above.
        if (mRewardTask.getWechat() > 0) {
            View root = view.findViewById(R.id.u9);
            ImageView imageView = root.findViewById(R.id.u_);
            imageView.setImageResource(R.mipmap.d5);
            ViewUtils.setText(root, R.id.u4, "+" + MoneyFormat.format(mRewardTask.getWechat()));
            root.setVisibility(View.VISIBLE);
        }
        ViewUtils.startAnimation(actionBtn);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A click on either button claims and then calls rewardClaimed, while the deeplink route
        // skips the tracker.
        if (id == R.id.ah || id == net.caltano.reward.R.id.close) {
            showRewardAndClose();
            RewardTracker.get(getContext()).rewardClaimed();
        }
    }

    public final void showRewardAndClose() {
        Context context = getContext();
        // Unlike onViewCreated, the plant test ignores the count and accepts any id of 0 or more.
        // For example, points 0, coin 3 and plant id 2 send "anim&points=0&coin=3&plants=2".
        if (mRewardTask.getPoints() > 0 ||
                mRewardTask.getCoin() > 0 ||
                mRewardTask.getPlantsId() >= 0
                ) {
            CommandRouter.send(context, TextBuilder.of("anim&points=")
                    .append(mRewardTask.getPoints())
                    .append("&coin=")
                    .append(mRewardTask.getCoin())
                    .append("&plants=")
                    .append(mRewardTask.getPlantsId())
                    .toString());
        }
        // The dialog closes first; the task command is routed afterwards with the context captured
        // earlier, and it is skipped when empty or null.
        close();
        if (!TextUtils.isEmpty(mRewardTask.getCmd())) {
            CommandRouter.route(context, mRewardTask.getCmd());
        }
    }

    @Override
    public boolean close() {
        // The interstitial reset is sent before the base close, and the method always returns
        // true.
        CommandRouter.send(getContext(), "show_inter&reset=true");
        super.close();
        return true;
    }
}
