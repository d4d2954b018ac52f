/*
 * Gives every test a freshly reset plugin: static wrapper state back to its start values, empty
 * logs and game calls, and a new Activity and adapter. Helpers then drive init and login and drain
 * the main looper. Other helpers read back what reached the game and the YSDK stub.
 */
package org.cocos2dx.plugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/** A fresh game for each test: the plugin's static state as at process start, an Activity, the adapter. */
@RunWith(RobolectricTestRunner.class)
public abstract class PluginTestBase {
    static final String QQ_APP_ID = "1101234567";
    Activity activity;
    UserTXZGJJ user;

    @Before
    public void newGame() {
        // The wrapper's state is static, so without these resets one test's init, login, platform
        // or login time would carry into the next test.
        ReflectionHelpers.setStaticField(TXZGJJWrapper.class, "isInited", false);
        ReflectionHelpers.setStaticField(TXZGJJWrapper.class, "mContext", null);
        TXZGJJWrapper.mLogined = false;
        TXZGJJWrapper.mAntiAddictExecuteState = false;
        TXZGJJWrapper.setPlatform(ePlatform.None);
        TXZGJJWrapper.setFirstLoginTime(0);
        // Drops the stub's login record so getLoginRecord starts out at NO_RECORD.
        YSDKApi.logout();
        // Clearing here limits ysdk() and game() to this test's own calls.
        ShadowLog.clear();
        GameNative.calls.clear();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        user = new UserTXZGJJ(activity);
    }

    void init() {
        Hashtable<String, String> info = new Hashtable<>();
        info.put("QQAppId", QQ_APP_ID);
        user.configDeveloperInfo(info);
        user.OnCreate();
        idle();
    }

    void login(String platform) {
        // Code 20 sets the platform, which login then uses.
        user.setSdkStringParam(platform, 20);
        user.login();
        // Drains posted work so the login outcome is in place before callers check it.
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The actions and pay results the game has received, in order. */
    static List<String> game() {
        return GameNative.calls;
    }

    /** The calls that reached the YSDK stand-in, in order. */
    static List<String> ysdk() {
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("YSDK")) {
            calls.add(item.msg);
        }
        return calls;
    }

    static String last(List<String> calls) {
        // Throws on an empty list, so call it only after something has been recorded.
        return calls.get(calls.size() - 1);
    }

    /** The login that the YSDK stand-in handed out last. */
    static UserLoginRet loginRecord() {
        UserLoginRet ret = new UserLoginRet();
        YSDKApi.getLoginRecord(ret);
        return ret;
    }
}
