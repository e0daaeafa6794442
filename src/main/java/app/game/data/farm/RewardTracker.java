/*
 * Keeps one app-wide tracker that plays the default notification sound and counts order, reward
 * and video taps. The single MediaPlayer is reused for every sound: playSound resets and prepares
 * it and starts it only while resumed is true, and playing stays true until the completion
 * listener or a setup failure clears it.
 */
package app.game.data.farm;

import android.content.Context;
import android.media.MediaPlayer;
import android.provider.Settings;

public class RewardTracker {
    public static RewardTracker instance;
    public Context context;
    public MediaPlayer player = new MediaPlayer();
    public boolean playing;
    public boolean resumed;
    public int orderClicks;
    public int rewardClaims;
    public int videoClicks;

    public RewardTracker(Context context) {
        // Holding the application context keeps the singleton from pinning an activity.
        this.context = context.getApplicationContext();
        player.setOnCompletionListener(p -> playing = false);
    }

    public static RewardTracker getInstance(Context context) {
        if (instance == null) instance = new RewardTracker(context);
        return instance;
    }

    public static RewardTracker get(Context context) {
        return getInstance(context);
    }

    /** Plays now, or on resume when the app is in the background. */
    public void playSound() {
        try {
            // reset lets the same player be prepared again after an earlier sound or error.
            player.reset();
            player.setDataSource(context, Settings.System.DEFAULT_NOTIFICATION_URI);
            player.prepare();
            playing = true;
            // While resumed is false the sound stays prepared with playing still true, waiting to
            // be started.
            if (resumed) player.start();
        } catch (Exception e) {
            // Any setup error leaves playing false, so nothing is marked as pending.
            playing = false;
        }
    }

    public void orderClicked() {
        orderClicks++;
    }

    public void rewardClaimed() {
        rewardClaims++;
    }

    public void videoClicked() {
        videoClicks++;
    }
}
