/*
 * Keeps the logged-in account as a JSON object held in memory and mirrored into the "account"
 * preferences, plus two local flags for the agreement and the permission prompt. A null info means
 * logged out; the constructor reloads it, setUserInfo replaces it from each server answer, and
 * logout wipes both copies. Section wraps one nested object so callers read level, step, balance
 * and finished without null checks, getting zero when the section or field is absent.
 */
package app.harvest.api;

import android.content.Context;

import org.json.JSONObject;

import app.main.data.BasePrefs;

public class AccountData extends BasePrefs {
    public static AccountData instance;
    public JSONObject info;

    public AccountData(Context context) {
        super(context, "account");
        info = getJson("info");
    }

    public static AccountData getInstance(Context context) {
        if (instance == null) instance = new AccountData(context);
        return instance;
    }

    public static AccountData get(Context context) {
        return getInstance(context);
    }

    public boolean isLoggedIn() {
        return info != null;
    }

    public Section section(String name) {
        // With no account or no such key, Section gets an empty object, so every getter returns
        // its default.
        return new Section(info == null ? null : info.optJSONObject(name));
    }

    public Section getUser() {
        return section("user");
    }

    public Section getProgress() {
        return section("progress");
    }

    public Section getTaskStatus() {
        return section("task");
    }

    public int getTotalOrders() {
        return info == null ? 0 : info.optInt("totalOrders");
    }

    public boolean isInterstitialEnabled() {
        return info != null && info.optBoolean("interstitial");
    }

    public boolean shouldShowSplash() {
        return info != null && info.optBoolean("splash");
    }

    public boolean isAgreementAccepted() {
        return preferences.getBoolean("agreement", false);
    }

    public void markAgreementRead() {
        put("agreement", true);
    }

    public boolean isPermissionAsked() {
        return preferences.getBoolean("permission", false);
    }

    public void setUserInfo(JSONObject info) {
        this.info = info;
        // A null info goes to put as null, which removes the key; getJson then reads it back as
        // null, so the logged-out state survives a restart.
        put("info", info);
    }

    public void logout() {
        info = null;
        // commit clears the file synchronously, which also drops the agreement and permission
        // flags; clearing values keeps the base class cache from holding stale entries.
        preferences.edit().clear().commit();
        values.clear();
    }

    public static class Section {
        public JSONObject json;

        public Section(JSONObject json) {
            this.json = json == null ? new JSONObject() : json;
        }

        public int getLevel() {
            return json.optInt("level");
        }

        public int getStep() {
            return json.optInt("step");
        }

        public float getBalance() {
            // Read as a double and narrowed; a missing or non-numeric balance gives 0.
            return (float) json.optDouble("balance", 0);
        }

        public int getFinished() {
            return json.optInt("finished");
        }
    }
}
