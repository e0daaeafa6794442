/*
 * Reward info backed by a Bundle. Text fields are read straight from the bundle, and numeric
 * fields go through number, which accepts any Number type and otherwise falls back to a default.
 * The video flag is copied once at construction and can then change without touching the bundle.
 */
package net.caltano.conf;

import android.os.Bundle;

import com.wsadx.sdk.reward.RewardBaseFragment;

public class RewardTask implements RewardBaseFragment.Info {
    public Bundle bundle;
    public boolean video;

    public RewardTask(Bundle bundle) {
        // A null bundle is replaced by an empty one so every getter works; text getters then
        // return null and number getters their defaults.
        this.bundle = bundle == null ? new Bundle() : bundle;
        video = this.bundle.getBoolean("video");
    }

    public void setVideo(boolean video) {
        this.video = video;
    }

    public boolean isVideo() {
        return video;
    }

    public String getTitle() {
        return bundle.getString("title");
    }

    public String getDesc() {
        return bundle.getString("desc");
    }

    public String getButton() {
        return bundle.getString("button");
    }

    public String getReward() {
        return bundle.getString("reward");
    }

    public String getSkip() {
        return bundle.getString("skip");
    }

    @Override
    public String getCmd() {
        return bundle.getString("cmd");
    }

    public float getPoints() {
        return (float) number("points", 0);
    }

    public float getWechat() {
        return (float) number("wechat", 0);
    }

    public int getCoin() {
        // Integer getters truncate the double: a stored 2.9 gives 2.
        return (int) number("coin", 0);
    }

    public int getPlants() {
        return (int) number("plants", 0);
    }

    public int getPlantsId() {
        // The fallback is -1 rather than 0, because 0 is the first plant index used in seeding
        // commands.
        return (int) number("plantsId", -1);
    }

    public int getTimes() {
        return (int) number("times", 0);
    }

    public int getEcpm() {
        return (int) number("ecpm", 0);
    }

    public int getLayoutResId() {
        return (int) number("layoutResId", 0);
    }

    public int getBackgroundResId() {
        return (int) number("backgroundResId", 0);
    }

    /** A number of the task, whether the bundle holds it as int, float or double. */
    public double number(String key, double fallback) {
        Object value = bundle.get(key);
        // Example: points stored as float 1.5 or double 1.5 both return 1.5; a String "1.5" is not
        // a Number and returns the fallback.
        return value instanceof Number ? ((Number) value).doubleValue() : fallback;
    }
}
