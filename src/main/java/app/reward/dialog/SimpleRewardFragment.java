/*
 * Shows a minimal reward dialog from a RewardTask with only a title, a description and an animated
 * action button, with no amount rows and no anim command. The action button, the close button and
 * an action=click deeplink all end in closeAndRun. closeAndRun closes the dialog and then routes
 * the task's command when it is non-empty.
 */
package app.reward.dialog;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.wsadx.sdk.reward.RewardBaseFragment;

import net.caltano.conf.RewardTask;
import net.caltano.hwxny.a.R;

import base.android.view.util.ViewUtils;
import app.game.data.command.CommandRouter;
import app.game.data.farm.RewardTracker;

public class SimpleRewardFragment extends RewardBaseFragment<RewardTask> implements View.OnClickListener {

    /**
     * The default task comes from a null bundle and is marked non-video; restoreRewardInfo builds
     * the task from a bundle.
     */
    public SimpleRewardFragment() {
        mRewardTask = new RewardTask(null);
        mRewardTask.setVideo(false);
    }

    @Override
    public RewardTask restoreRewardInfo(Bundle bundle) {
        return new RewardTask(bundle);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.ax;
    }

    /**
     * Left empty, so reward has no effect for this dialog.
     */
    @Override
    public void reward() {
    }

    @Override
    public void onDeeplink(Uri uri, String deepTag) {
        String action = uri.getQueryParameter("action");
        if ("click".equals(action)) {
            closeAndRun();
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
        ViewUtils.startAnimation(actionBtn);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both buttons record a claim with the tracker after closing; the deeplink path does not
        // record one.
        if (id == R.id.ah || id == net.caltano.reward.R.id.close) {
            closeAndRun();
            RewardTracker.get(getContext()).rewardClaimed();
        }
    }

    public final void closeAndRun() {
        Context context = getContext();
        // The dialog closes before the command runs, and the context is read beforehand so the
        // route can still use it.
        close();
        if (!TextUtils.isEmpty(mRewardTask.getCmd())) {
            CommandRouter.route(context, mRewardTask.getCmd());
        }
    }

    @Override
    public boolean close() {
        // The reset command goes out ahead of the base close, and the result is always true.
        CommandRouter.send(getContext(), "show_inter&reset=true");
        super.close();
        return true;
    }
}
