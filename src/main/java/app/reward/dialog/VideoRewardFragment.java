/*
 * Shows a video reward dialog. It fills texts from the RewardTask, places an extra layout or
 * image, and shows skip text and an action button. For a video task, the action button calls
 * mVideoContainer.b(), records a video click and leaves the dialog open. reward() only sets
 * mCloseOnResume, and onResume then runs the base reward for video tasks. The skip and close
 * buttons, and the action button of a non-video task, close the dialog and record a claim, with
 * skip granting the base reward first. Closing sends the interstitial reset only when the task's
 * ecpm is not positive.
 */
package app.reward.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwad.sdk.R;
import com.wsadx.sdk.reward.RewardBaseFragment;

import net.caltano.conf.RewardTask;

import base.android.view.util.ViewUtils;
import app.game.data.command.CommandRouter;
import app.game.data.farm.RewardTracker;

public class VideoRewardFragment extends RewardBaseFragment<RewardTask> implements View.OnClickListener {

    /**
     * Starts from a task marked as video, but every branch below reads isVideo from whichever task
     * is current.
     */
    public VideoRewardFragment() {
        mRewardTask = new RewardTask(null);
        mRewardTask.setVideo(true);
    }

    @Override
    public RewardTask restoreRewardInfo(Bundle bundle) {
        return new RewardTask(bundle);
    }

    @Override
    public int getLayoutResId() {
        return net.caltano.hwxny.a.R.layout.aw;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        ViewUtils.setText(view, R.id.title, mRewardTask.getTitle());
        ViewUtils.setText(view, net.caltano.hwxny.a.R.id.bm, mRewardTask.getDesc());
        ViewUtils.setText(view, net.caltano.hwxny.a.R.id.uy, mRewardTask.getReward());
        // A zero id means no extra resource. The background is applied only inside this block, so
        // a background id given without a layout id is ignored.
        if (mRewardTask.getLayoutResId() != 0) {
            // the task resource is either a layout to inflate or an image
            if ("layout".equals(view.getResources().getResourceTypeName(mRewardTask.getLayoutResId()))) {
                ViewGroup viewGroup = view.findViewById(net.caltano.hwxny.a.R.id.bo);
                LayoutInflater.from(viewGroup.getContext())
                        .inflate(mRewardTask.getLayoutResId(), viewGroup, true);
            } else {
                ((ImageView) view.findViewById(net.caltano.hwxny.a.R.id.bn)).setImageResource(mRewardTask.getLayoutResId());
            }
            // The background always goes onto image bn, even when the task resource was inflated
            // as a layout into bo.
            if (mRewardTask.getBackgroundResId() != 0) {
                ((ImageView) view.findViewById(net.caltano.hwxny.a.R.id.bn)).setBackgroundResource(mRewardTask.getBackgroundResId());
            }
        }
        view.findViewById(net.caltano.reward.R.id.close).setOnClickListener(this);
        // Skip text shows whenever it is non-null, but it becomes clickable only when times is
        // above 1; with times 0 or 1 it is visible but does nothing.
        if (mRewardTask.getSkip() != null) {
            TextView skipView = view.findViewById(net.caltano.hwxny.a.R.id.w6);
            skipView.setText(mRewardTask.getSkip());
            skipView.setVisibility(View.VISIBLE);
            if (mRewardTask.getTimes() > 1) {
                skipView.setOnClickListener(this);
            }
        }
        TextView actionBtn = view.findViewById(net.caltano.hwxny.a.R.id.ah);
        actionBtn.setText(mRewardTask.getButton());
        actionBtn.setOnClickListener(this);
        // Non-video tasks get a different button background and 6 pixels of right and bottom
        // padding, since setPadding takes pixels.
        if (!mRewardTask.isVideo()) {
            actionBtn.setBackgroundResource(net.caltano.hwxny.a.R.mipmap.h);
            actionBtn.setPadding(0, 0, 6, 6);
        }
        ViewUtils.startAnimation(actionBtn);
    }

    // the reward is granted once the fragment resumes after the video
    @Override
    public void reward() {
        // Only a flag is set here; the base reward runs later, from onResume.
        mCloseOnResume = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both conditions are needed, so a non-video task ignores the flag on resume.
        if (mRewardTask.isVideo() && mCloseOnResume) {
            super.reward();
        }
    }

    @Override
    public boolean close() {
        // A positive ecpm skips the reset command, while zero or a negative value sends it; the
        // base close runs either way and true is returned.
        if (mRewardTask.getEcpm() <= 0) {
            CommandRouter.send(getContext(), "show_inter&reset=true");
        }
        super.close();
        return true;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // For a video task, the action button starts the video and returns without closing. For a
        // non-video task, it falls through to close and claim. Skip grants the base reward and
        // then falls through. Close falls through directly, and any other id returns.
        if (id == net.caltano.hwxny.a.R.id.ah) {
            if (mRewardTask.isVideo()) {
                mVideoContainer.b();
                RewardTracker.get(getContext()).videoClicked();
                return;
            }
        } else if (id == net.caltano.hwxny.a.R.id.w6) {
            super.reward();
        } else if (id != net.caltano.reward.R.id.close) {
            return;
        }
        // Every path that reaches here closes first and then records the claim with the tracker.
        close();
        RewardTracker.get(getContext()).rewardClaimed();
    }
}
