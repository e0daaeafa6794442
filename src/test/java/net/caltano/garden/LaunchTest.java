package net.caltano.garden;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import app.main.ads.core.PrefsStore;
import app.main.ui.account.LoginFragment;
import app.main.ui.farm.FarmFragment;

public class LaunchTest extends Harness {

    @Test
    public void newUserSeesLoginAndLaunchIsCounted() {
        launch(null);
        assertTrue(top() instanceof LoginFragment);
        assertTrue(screen(), screen().contains("微信登录"));
        assertEquals(1, PrefsStore.getInstance(main).getLaunchCount());
    }

    @Test
    public void wechatLoginShowsHomeFarm() throws Exception {
        login();
        System.out.println(screen());
        assertTrue(top() instanceof FarmFragment);
    }
}
