// Stand-in for the ad SDK com.wsadx.sdk (not served anywhere): no ad network, no real ads.
// It keeps the activity, hands the SDK's deeplinks to the listener the app plugs in, and gives
// interstitial ads that are a plain view with a fixed ecpm.
package com.wsadx.sdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class IAdSdk {
    public static final int ECPM = 100;
    public static Activity activity;
    public static DeeplinkListener deeplinkListener;

    public interface DeeplinkListener {
        void onDeeplink(Context context, String uri);
    }

    public static void setActivity(Activity activity) {
        IAdSdk.activity = activity;
    }

    public static void deeplink(Context context, String uri) {
        if (deeplinkListener != null) deeplinkListener.onDeeplink(context, uri);
    }

    public static class Ad {
        public int ecpm = ECPM;

        public View getView(Context context) {
            TextView view = new TextView(context);
            view.setText("广告");
            view.setBackgroundColor(0xFF3366AA);
            view.setTextColor(0xFFFFFFFF);
            return view;
        }
    }

    public static class AdManager {
        public List<Object> clients = new ArrayList<>();

        public Ad nextAd(boolean preload) {
            return new Ad();
        }
    }
}
