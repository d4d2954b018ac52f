package org.cocos2dx.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;

public class UserTXZGJJTest extends PluginTestBase {
    @Test
    public void initSetsUpYsdkAndReportsAction4() {
        init();
        assertTrue(TXZGJJWrapper.SDKInited());
        assertEquals(Arrays.asList("action 4 Init Succeed"), game());
        assertTrue(ysdk().containsAll(Arrays.asList("init", "onCreate", "setUserListener", "setBuglyListener",
                "setAntiAddictListener", "setScreenCapturer", "onResume")));
    }

    @Test
    public void loginOnQQReportsAction1WithTheOpenId() {
        init();
        login("qq");
        assertEquals(Arrays.asList("action 4 Init Succeed", "action 1 登录成功"), game());
        assertTrue(user.isLogined());
        assertEquals(loginRecordOpenId(), user.getSessionID());
        assertFalse(TXZGJJWrapper.getSetting().getBoolean("isQQFirstLogin", true));
    }

    @Test
    public void loginBeforeInitReportsAction2() {
        user.login();
        idle();
        assertEquals(Arrays.asList("action 2 SDK init failed"), game());
    }

    @Test
    public void logoutReportsAction3() {
        init();
        login("qq");
        user.logout();
        idle();
        assertEquals("action 3 LogOut Succeed", game().get(game().size() - 1));
        assertFalse(user.isLogined());
    }
}
