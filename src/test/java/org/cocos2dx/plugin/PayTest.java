package org.cocos2dx.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.user.UserLoginRet;

import org.junit.Test;

public class PayTest extends PluginTestBase {
    static PayRet answer(int ret, int flag, int payState) {
        PayRet answer = new PayRet();
        answer.ret = ret;
        answer.flag = flag;
        answer.payState = payState;
        return answer;
    }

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
        UserLoginRet r = new UserLoginRet();
        YSDKApi.getLoginRecord(r);
        String session = "openid,kp_actoken," + r.open_id + "," + r.getAccessToken() + "," + r.getPayToken() + ","
                + QQ_APP_ID + "," + r.pf + "," + r.pf_key;
        assertEquals("bill-1,gem.YSDK,6,10001,3," + session, TXZGJJWrapper.getOrderInfoStr());
        assertTrue(ysdk().get(ysdk().size() - 1).startsWith("recharge zone 3 value 60 icon "));
        assertEquals("verifyZGJJPayResult 10001," + session + ",3,bill-1,gem.YSDK,6", game().get(game().size() - 1));
    }
}
