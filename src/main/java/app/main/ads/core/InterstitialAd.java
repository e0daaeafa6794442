/*
 * Shows an ad from the ad SDK as a full-screen view laid over the activity's content and removes
 * it when tapped. It registers itself with its own AdManager on construction, holds the ad being
 * shown, and reports that ad's ecpm to the listener once the view is attached.
 */
package app.main.ads.core;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.wsadx.sdk.IAdSdk;

public class InterstitialAd {
    public static String showKey = "inter_show";
    public IAdSdk.AdManager manager = new IAdSdk.AdManager();
    public Activity activity;
    public String placement;
    public IAdSdk.Ad currentAd;
    public View adView;
    public InterstitialListener listener;

    public InterstitialAd(Activity activity, String placement) {
        this.activity = activity;
        this.placement = placement;
        manager.clients.add(this);
    }

    public void setListener(InterstitialListener listener) {
        this.listener = listener;
    }

    public void show(IAdSdk.Ad ad) {
        currentAd = ad;
        adView = ad.getView(activity);
        adView.setOnClickListener(v -> reset());
        // -1 is MATCH_PARENT for both width and height, so the ad covers the whole window.
        activity.addContentView(adView, new ViewGroup.LayoutParams(-1, -1));
        if (listener != null) listener.onAdShown(ad.ecpm);
    }

    public void reset() {
        // The null check lets reset run more than once without touching a view that is already
        // gone.
        if (adView != null) ((ViewGroup) adView.getParent()).removeView(adView);
        adView = null;
        currentAd = null;
    }
}
