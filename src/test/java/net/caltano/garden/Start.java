package net.caltano.garden;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;

/**
 * The start command: launches MainActivity against the server stand-in, then takes each step of
 * -Dsteps in order (a deeplink command, or wx:CODE for WeChat's auth answer) and prints the screen.
 */
public class Start extends Harness {

    @Test
    public void start() throws Exception {
        launch();
        System.out.println("== start\n" + screen());
        for (String step : System.getProperty("steps", "").trim().split("\\s+")) {
            if (step.isEmpty()) continue;
            if (step.startsWith("wx:")) wechat(step.substring(3), SendAuth.Resp.ErrCode.ERR_OK);
            else send(step);
            System.out.println("== " + step + (toast() == null ? "" : " (toast: " + toast() + ")") + "\n" + screen());
        }
    }
}
