/*
 * Checks the purchase path end to end. buyStoreItem sends a recharge to the YSDK stub, and the
 * queued PayRet decides the outcome. The result reaches the game either as a verify call plus a
 * stored order line, or as an action 8 report. The stored line lives in the wrapper's settings
 * under "orderinfostr", where tests also write it directly.
 */
package org.cocos2dx.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

public class PayTest extends PluginTestBase {
    /**
     * Builds the recharge answer to queue; ret, flag and payState are the three fields these tests
     * vary.
     */
    static PayRet answer(int ret, int flag, int payState) {
        PayRet answer = new PayRet();
        answer.ret = ret;
        answer.flag = flag;
        answer.payState = payState;
        return answer;
    }

    /**
     * Zone and player are set first because both appear in the stored order and in the verify
     * call.
     */
    void buy(float price) {
        user.setZoneId(3);
        user.setPlayerId(10001);
        user.buyStoreItem("gem", "a gem", "bill-1", price);
        idle();
    }

    @Test
    public void paidPurchaseStoresTheOrderAndVerifiesIt() {
        init();
        login("qq");
        YSDKApi.answerNextRecharge(answer(0, 0, 0));
        buy(6.9f);
        // The expected order line is the bill, the item with ".YSDK", the whole price, the player
        // and the zone, then the session: two literal tags, the open id, the access and pay
        // tokens, the app id, pf and pf_key.
        UserLoginRet r = loginRecord();
        String session = "openid,kp_actoken," + r.open_id + "," + r.getAccessToken() + "," + r.getPayToken() + ","
                + QQ_APP_ID + "," + r.pf + "," + r.pf_key;
        // Here 6.9 is cut to 6, while the recharge value checked next is 60, ten times the whole
        // price.
        assertEquals("bill-1,gem.YSDK,6,10001,3," + session, TXZGJJWrapper.getOrderInfoStr());
        assertTrue(last(ysdk()).startsWith("recharge zone 3 value 60 icon "));
        // The verify call carries the same fields in another order: player, session, zone, bill,
        // item, price.
        assertEquals("verifyZGJJPayResult 10001," + session + ",3,bill-1,gem.YSDK,6", last(game()));
    }

    @Test
    public void unpaidAnswersReportAction8AndClearTheOrder() {
        init();
        login("qq");
        // A null answer makes the stub reply with payState 1. The other answers cover payState 2
        // and -1, and ret 1 with flags 4001, 4002 and -1. Messages pair with answers by index, and
        // every case empties the stored order.
        PayRet[] answers = {null, answer(0, 0, 2), answer(0, 0, -1), answer(1, 4001, 0), answer(1, 4002, 0),
                answer(1, -1, 0)};
        String[] messages = {"用户取消", "支付失败", "结果未知", "用户取消", "支付失败", "支付失败"};
        for (int i = 0; i < answers.length; i++) {
            YSDKApi.answerNextRecharge(answers[i]);
            buy(6f);
            assertEquals("action 8 " + messages[i], last(game()));
            assertEquals("", TXZGJJWrapper.getOrderInfoStr());
        }
    }

    @Test
    public void flag3100ReportsAction8AndLogsOutKeepingTheOrder() {
        init();
        login("qq");
        // Flag 3100 is the one unpaid answer that also logs out and leaves the order in storage.
        YSDKApi.answerNextRecharge(answer(1, 3100, 0));
        buy(6f);
        assertEquals(Arrays.asList("action 8 需要重新登录", "action 3 LogOut Succeed"),
                game().subList(game().size() - 2, game().size()));
        assertFalse(user.isLogined());
        assertTrue(TXZGJJWrapper.getOrderInfoStr().startsWith("bill-1,gem.YSDK,6,"));
    }

    @Test
    public void expiredWeChatTokenShowsADialogInsteadOfARecharge() {
        init();
        login("weixin");
        // 111 minutes since the first WeChat login is past the 110-minute limit traced in
        // UserTXZGJJTest, so no recharge is sent.
        TXZGJJWrapper.setFirstLoginTime(System.currentTimeMillis() - 111 * 60 * 1000L);
        buy(6f);
        assertFalse(String.join("\n", ysdk()).contains("recharge"));
        assertEquals("", TXZGJJWrapper.getOrderInfoStr());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("action 3 LogOut Succeed", last(game()));
    }

    @Test
    public void storedOrderIsRestoredToTheGame() {
        init();
        // With nothing stored the check sends the game nothing, so the single call is the init
        // report.
        TXZGJJWrapper.checkExistOrderInfo();
        assertEquals(1, game().size());
        // A stored line is split back into fields and handed to restoreZGJJPayResult in verify
        // order.
        TXZGJJWrapper.getSetting().edit()
                .putString("orderinfostr", "bill-9,gem.YSDK,6,10001,3,openid,kp_actoken,oid,tok,ptok,qq,pf,key").commit();
        TXZGJJWrapper.checkExistOrderInfo();
        assertEquals("restoreZGJJPayResult 10001,openid,kp_actoken,oid,tok,ptok,qq,pf,key,3,bill-9,gem.YSDK,6",
                game().get(1));
    }

    @Test
    public void removeOrderInfoFromStorageRemovesTheFirstOccurrenceOnly() {
        init();
        TXZGJJWrapper.getSetting().edit().putString("orderinfostr", "a;b;a;").commit();
        // Only the first "a;" goes, and an entry that is absent leaves the string unchanged.
        TXZGJJWrapper.removeOrderInfoFromStorage("a;");
        TXZGJJWrapper.removeOrderInfoFromStorage("c;");
        assertEquals("b;a;", TXZGJJWrapper.getOrderInfoStr());
        TXZGJJWrapper.clearOrderInfo();
        assertEquals("", TXZGJJWrapper.getOrderInfoStr());
    }
}
