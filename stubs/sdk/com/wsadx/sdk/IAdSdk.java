// Stand-in for the ad SDK com.wsadx.sdk (not served): no ad network; interstitials are a plain view.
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
