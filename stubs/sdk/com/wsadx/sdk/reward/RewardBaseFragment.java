// Stand-in for the ad SDK's reward dialog base: the video reports itself finished at once; the
// grant closes the dialog and hands the task's command, with ecpm and click, to the app's router.
package com.wsadx.sdk.reward;

import android.app.Fragment;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wsadx.sdk.IAdSdk;

public abstract class RewardBaseFragment<T extends RewardBaseFragment.Info> extends Fragment {
    public T mRewardTask;
    public boolean mCloseOnResume;
    public VideoContainer mVideoContainer = new VideoContainer();

    public interface Info {
        String getCmd();
    }

    public class VideoContainer {
        public int ecpm;
        public int click;

        public void b() {
            ecpm = IAdSdk.ECPM;
            reward();
        }
    }

    public abstract T restoreRewardInfo(Bundle bundle);

    public abstract int getLayoutResId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) mRewardTask = restoreRewardInfo(getArguments());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutResId(), container, false);
    }

    public void onDeeplink(Uri uri, String deepTag) {
    }

    public boolean close() {
        if (isAdded()) getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        return true;
    }

    public void reward() {
        android.content.Context context = getActivity();
        close();
        String cmd = mRewardTask.getCmd();
        if (cmd != null && !cmd.isEmpty()) {
            IAdSdk.deeplink(context, cmd + "&ecpm=" + mVideoContainer.ecpm + "&click=" + mVideoContainer.click);
        }
    }
}
