/*
 * Covers the adapter's user side as the game sees it. That means init, login and logout reports,
 * platform choice, session queries and token expiry. It also covers YSDK lifecycle forwarding and
 * the listener callbacks for login, wakeup and account switching. Callbacks are fired straight on
 * the listeners the adapter registered with the stub, so each test controls flags that the stub's
 * own login would never produce.
 */
package org.cocos2dx.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.WakeupRet;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

public class UserTXZGJJTest extends PluginTestBase {
    @Test
    public void initSetsUpYsdkAndReportsAction4() {
        init();
        assertTrue(TXZGJJWrapper.SDKInited());
        assertEquals(Arrays.asList("action 4 Init Succeed"), game());
        // Init registers every listener on the stub and also resumes it.
        assertTrue(ysdk().containsAll(Arrays.asList("init", "onCreate", "setUserListener", "setBuglyListener",
                "setAntiAddictListener", "setScreenCapturer", "onResume")));
    }

    @Test
    public void loginOnQQReportsAction1WithTheOpenId() {
        init();
        login("qq");
        assertEquals(Arrays.asList("action 4 Init Succeed", "action 1 登录成功"), game());
        assertTrue(user.isLogined());
        assertEquals(loginRecord().open_id, user.getSessionID());
        // A successful QQ login clears the stored QQ first-login flag.
        assertFalse(TXZGJJWrapper.getSetting().getBoolean("isQQFirstLogin", true));
    }

    @Test
    public void loginBeforeInitReportsAction2() {
        // Without init the login never reaches YSDK, and the game hears action 2 instead.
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
        assertEquals("action 3 LogOut Succeed", last(game()));
        assertFalse(user.isLogined());

        // A second logout sends nothing, so the list stays at init, login and one logout.
        user.logout();
        idle();
        assertEquals(3, game().size());
    }

    static UserLoginRet loginRet(int flag, ePlatform platform) {
        UserLoginRet ret = new UserLoginRet();
        ret.flag = flag;
        // The platform travels as the enum ordinal.
        ret.platform = platform.ordinal();
        return ret;
    }

    static WakeupRet wakeup(int flag) {
        WakeupRet ret = new WakeupRet();
        ret.flag = flag;
        ret.platform = ePlatform.QQ.ordinal();
        return ret;
    }

    static int count(String call) {
        return Collections.frequency(ysdk(), call);
    }

    @Test
    public void platformCode20PicksWeChatForWeixinAndQQOtherwise() {
        // The platform is set at once, with no init needed: "weixin" picks WeChat and "qq" picks
        // QQ.
        user.setSdkStringParam("weixin", 20);
        assertEquals(ePlatform.WX, TXZGJJWrapper.getPlatform());
        user.setSdkStringParam("qq", 20);
        assertEquals(ePlatform.QQ, TXZGJJWrapper.getPlatform());
    }

    @Test
    public void platformCode21LogsInOrReportsNotInitedOrAlreadyLoggedIn() {
        // Code 21 is a login request. Before init it reports action 2, after init it logs in, and
        // once logged in it reports action 1 "Already logined!".
        user.setSdkStringParam("", 21);
        init();
        user.setSdkStringParam("qq", 20);
        user.setSdkStringParam("", 21);
        idle();
        user.setSdkStringParam("", 21);
        assertEquals(Arrays.asList("action 2 SDK init failed", "action 4 Init Succeed", "action 1 登录成功",
                "action 1 Already logined!"), game());
    }

    @Test
    public void sessionQueriesAndTokenExpiry() {
        assertEquals(YSDKApi.getVersion(), user.getSDKVersion());
        assertEquals("0.1.0", user.getPluginVersion());
        assertEquals("", user.getAge());
        assertNull(user.getUserId());
        // With the first login time at zero, as reset, the token never counts as expired.
        assertFalse(TXZGJJWrapper.isTokenExpired());
        long now = System.currentTimeMillis();
        // 110 minutes after the first login is already expired and 109 minutes is not, so the
        // limit lies between them.
        TXZGJJWrapper.setFirstLoginTime(now - 110 * 60 * 1000L);
        assertTrue(TXZGJJWrapper.isTokenExpired());
        TXZGJJWrapper.setFirstLoginTime(now - 109 * 60 * 1000L);
        assertFalse(TXZGJJWrapper.isTokenExpired());
    }

    @Test
    public void loginFailureFlagsReportAction2OrLogOut() {
        init();
        SharedPreferences setting = TXZGJJWrapper.getSetting();
        // Both flags start false so the test can see flag 2000 turn them back on.
        setting.edit().putBoolean("isWXFirstLogin", false).putBoolean("isQQFirstLogin", false).commit();
        // Flag 2000 on WeChat also shows a toast. Across the three flags fired here, the game
        // hears two action 2 failures and then a logout.
        YSDKApi.userListener.OnLoginNotify(loginRet(2000, ePlatform.WX));
        assertTrue(setting.getBoolean("isWXFirstLogin", false) && setting.getBoolean("isQQFirstLogin", false));
        assertEquals("未安装微信，请安装后重新登录", ShadowToast.getTextOfLatestToast());
        YSDKApi.userListener.OnLoginNotify(loginRet(9999, ePlatform.QQ));
        YSDKApi.userListener.OnLoginNotify(loginRet(3103, ePlatform.QQ));
        assertEquals(Arrays.asList("action 4 Init Succeed", "action 2 登录失败本地凭证失效", "action 2 登录失败",
                "action 3 LogOut Succeed"), game());
        assertFalse(user.isLogined());
    }

    @Test
    public void repeatedLoginOnWeChatRefreshesTheTokensSilently() {
        init();
        login("weixin");
        String openId = user.getSessionID();
        // A second successful WeChat login replaces the tokens and pf values. It keeps the first
        // open id as the session and sends no new action 1.
        UserLoginRet again = loginRet(0, ePlatform.WX);
        again.open_id = "another";
        again.accessToken = "token2";
        again.payToken = "pay2";
        again.pf = "pf2";
        again.pf_key = "key2";
        YSDKApi.userListener.OnLoginNotify(again);
        assertEquals(Arrays.asList("action 4 Init Succeed", "action 1 登录成功"), game());
        assertEquals(Arrays.asList("token2", "pay2", "pf2", "key2", openId), Arrays.asList(TXZGJJWrapper.getToken(),
                TXZGJJWrapper.getPayToken(), TXZGJJWrapper.getPf(), TXZGJJWrapper.getPfKey(), user.getSessionID()));
    }

    @Test
    public void storedLoginRecordReportsAction1WithoutAYsdkLogin() {
        init();
        login("qq");
        // Forgetting only the adapter's flag leaves the stub's record, which login reuses: action
        // 1 is reported again, and there is still only one YSDK login call.
        TXZGJJWrapper.mLogined = false;
        user.login();
        idle();
        assertEquals("action 1 登录成功", last(game()));
        assertEquals(1, count("login QQ"));
        assertTrue(user.isLogined());
    }

    @Test
    public void lifecycleReachesYsdkAndIsIgnoredBeforeInit() {
        // Before init these calls are dropped, so nothing is logged under YSDK.
        UserTXZGJJ.resume();
        UserTXZGJJ.pause();
        UserTXZGJJ.stop();
        UserTXZGJJ.restart();
        assertEquals(Collections.emptyList(), ysdk());
        init();
        int before = ysdk().size();
        UserTXZGJJ.resume();
        UserTXZGJJ.pause();
        UserTXZGJJ.stop();
        UserTXZGJJ.restart();
        // Both intent calls forward to handleIntent, and the request code reaches
        // onActivityResult.
        UserTXZGJJ.newIntent();
        UserTXZGJJ.newIntentParam(new Intent());
        UserTXZGJJ.activityResult(7, 0, null);
        UserTXZGJJ.destroy();
        assertEquals(Arrays.asList("onResume", "onPause", "onStop", "onRestart", "handleIntent", "handleIntent",
                "onActivityResult 7", "onDestroy"), ysdk().subList(before, ysdk().size()));
    }

    @Test
    public void wakeupFlagsLogInOrOut() {
        init();
        // Fired in this order, these flags yield one QQ login, two logout reports and the
        // diff-login dialog; the test does not pin which flag gives which.
        for (int flag : new int[] {0, 3302, 3301, 3303, 1}) {
            YSDKApi.userListener.OnWakeupNotify(wakeup(flag));
        }
        assertEquals(Arrays.asList("action 4 Init Succeed", "action 1 登录成功", "action 3 LogOut Succeed",
                "action 3 LogOut Succeed"), game());
        assertEquals(1, count("login QQ"));
        assertEquals("异账号提示", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void diffLoginSwitchesAccountAndLogsOutWhenTheSwitchFails() {
        init();
        login("qq");
        // The positive button keeps the local account with switchUser(false). The stub still has a
        // record, so the session survives.
        TXZGJJWrapper.showDiffLogin();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("switchUser false", last(ysdk()));
        assertTrue(user.isLogined());

        // Dropping the record makes the next switchUser return false, and a failed switch logs the
        // game out.
        YSDKApi.logout();
        TXZGJJWrapper.showDiffLogin();
        // The neutral button asks for the launching account with switchUser(true).
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals(1, count("switchUser true"));
        assertEquals("action 3 LogOut Succeed", last(game()));
        assertFalse(user.isLogined());
    }
}
