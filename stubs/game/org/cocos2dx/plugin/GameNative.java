/*
 * Stand-in for the game's native (C++) side, which hosts this plugin: Robolectric shadows of the
 * native methods of UserWrapper and TXZGJJWrapper. Each call is printed and kept in calls, in the
 * order received. Registered for every run in src/test/resources/robolectric.properties.
 */
package org.cocos2dx.plugin;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.List;

public class GameNative {
    public static final List<String> calls = new ArrayList<>();

    static void receive(String call) {
        System.out.println("game <- " + call);
        calls.add(call);
    }

    @Implements(UserWrapper.class)
    public static class ShadowUserWrapper {
        @Implementation
        protected static void nativeOnActionResult(String className, int ret, String msg) {
            receive("action " + ret + " " + msg);
        }
    }

    @Implements(TXZGJJWrapper.class)
    public static class ShadowTXZGJJWrapper {
        @Implementation
        protected static void verifyZGJJPayResult(String playerId, String openId, String openKey, String sessionId,
                String token, String payToken, String qqAppId, String pf, String pfKey, String billNoStr,
                String orderName, String payItemStr, int payMoneyTotal) {
            receive("verifyZGJJPayResult " + String.join(",", playerId, openId, openKey, sessionId, token, payToken,
                    qqAppId, pf, pfKey, billNoStr, orderName, payItemStr, String.valueOf(payMoneyTotal)));
        }

        @Implementation
        protected static void restoreZGJJPayResult(String playerId, String openId, String openKey, String sessionId,
                String token, String payToken, String qqAppId, String pf, String pfKey, String billNoStr,
                String orderName, String payItemStr, int payMoneyTotal) {
            receive("restoreZGJJPayResult " + String.join(",", playerId, openId, openKey, sessionId, token, payToken,
                    qqAppId, pf, pfKey, billNoStr, orderName, payItemStr, String.valueOf(payMoneyTotal)));
        }
    }
}
