/*
 * Runs as a JUnit test, so a whole session can be scripted from the command line; the screen
 * qualifier makes the display 9000dp tall.
 */
package net.caltano.garden;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.annotation.Config;

/**
 * The start command: launches MainActivity against the server stand-in, then takes each step of
 * -Dsteps in order (a deeplink command, or wx:CODE: WeChat login answered with that code) and prints the screen.
 */
@Config(qualifiers = "h9000dp")
public class Start extends Harness {

    @Test
    public void start() throws Exception {
        launch();
        System.out.println("== start\n" + screen());
        // With -Dsteps unset or blank, the split yields one empty element, which is skipped, so
        // only the start screen prints.
        for (String step : System.getProperty("steps", "").trim().split("\\s+")) {
            if (step.isEmpty()) continue;
            // A step such as wx:abc first sends the wechat command, then answers the login with
            // abc and ERR_OK.
            send(step.startsWith("wx:") ? "wechat" : step);
            if (step.startsWith("wx:")) wechat(step.substring(3), SendAuth.Resp.ErrCode.ERR_OK);
            System.out.println("== " + step + (toast() == null ? "" : " (toast: " + toast() + ")") + "\n" + screen());
        }
    }
}
