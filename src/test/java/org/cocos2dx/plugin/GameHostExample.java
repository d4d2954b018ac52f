/*
 * Drives one full session against the YSDK and game stubs: configure, create, pick a platform, log
 * in, set zone and player, buy, look for a stored order, and log out. Each system property
 * overrides one default, so a run can try another platform, item or price without editing code. No
 * recharge answer is queued, so the stub reports the purchase as unpaid and the order is cleared
 * before the order check runs.
 */
package org.cocos2dx.plugin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.Hashtable;

/**
 * The start: plays the game's part once, as a host Activity would, and prints the log and what the
 * game receives ("game <- ...").
 * mvn -q test -Dtest=GameHostExample [-Dplatform=qq|weixin] [-DqqAppId=..] [-Ditem=..] [-DorderId=..]
 * [-Dprice=..] [-Dzone=..] [-Dplayer=..]
 */
@RunWith(RobolectricTestRunner.class)
public class GameHostExample {
    @Test
    public void play() {
        // Sends Log output, including each YSDK stub call, to the console next to the game lines.
        ShadowLog.stream = System.out;
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UserTXZGJJ user = new UserTXZGJJ(activity);
        Hashtable<String, String> info = new Hashtable<>();
        info.put("QQAppId", System.getProperty("qqAppId", "1101234567"));
        user.configDeveloperInfo(info);
        user.OnCreate();
        // Work posted with runOnMainThread waits in the main looper until it is idled, so each
        // step drains the looper before the next one reads state.
        idle();
        // Code 20 picks the platform: "weixin" gives WeChat and "qq" gives QQ.
        user.setSdkStringParam(System.getProperty("platform", "qq"), 20);
        idle();
        user.login();
        idle();
        System.out.println("getSessionID(): " + user.getSessionID());
        user.setZoneId(Integer.parseInt(System.getProperty("zone", "1")));
        user.setPlayerId(Integer.parseInt(System.getProperty("player", "10001")));
        idle();
        // A price of 6 gives a recharge value of 60 and "6" in the stored order, as PayTest traces
        // for 6.9.
        user.buyStoreItem(System.getProperty("item", "yuanbao60"), "60 yuanbao", System.getProperty("orderId", "order-0001"),
                Float.parseFloat(System.getProperty("price", "6")));
        idle();
        TXZGJJWrapper.checkExistOrderInfo();
        idle();
        user.logout();
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
