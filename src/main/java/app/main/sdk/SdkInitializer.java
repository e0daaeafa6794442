/*
 * Initializes the ad SDK with its stored activity and the device id from StringEncoder; once
 * sInited is set, later calls do nothing.
 */
package app.main.sdk;

import com.wsadx.sdk.IAdSdk;
import com.wsadx.sdk.kuaishou.InitSdk;

import app.main.device.StringEncoder;

public class SdkInitializer {

    public static void reinit() {
        if (!InitSdk.sInited) InitSdk.init(IAdSdk.activity, StringEncoder.deviceId);
    }
}
