// Stand-in for the ad SDK's initialiser: it only records that the SDK was initialised.
package com.wsadx.sdk.kuaishou;

import android.content.Context;

public class InitSdk {
    public static boolean sInited;
    public static String sDeviceId;

    public static void init(Context context, String deviceId) {
        sDeviceId = deviceId;
        sInited = true;
    }
}
