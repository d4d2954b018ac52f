package org.cocos2dx.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.PopupWindow;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tx.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class YsdkCallbackTest extends PluginTestBase {
    static AntiAddictRet instruction(int type, int modal) {
        AntiAddictRet ret = new AntiAddictRet();
        ret.type = type;
        ret.modal = modal;
        ret.title = "健康游戏";
        ret.content = "今日游戏时间已达上限";
        ret.url = "about:blank";
        return ret;
    }

    static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void pageInstructionShowsAPopupWhoseCloseButtonLogsOutOnModal1() {
        init();
        login("qq");
        YSDKApi.antiAddictListener.onTimeLimitNotify(instruction(3, 1));
        PopupWindow popup = latestPopup();
        assertTrue(popup.isShowing());
        assertEquals("reportAntiAddictExecute type 3", ysdk().get(ysdk().size() - 1));

        popup.getContentView().findViewById(R.id.anti_addict_close).performClick();
        assertFalse(popup.isShowing());
        assertEquals("action 3 LogOut Succeed", game().get(game().size() - 1));

        YSDKApi.antiAddictListener.onLoginLimitNotify(instruction(3, 0));
        assertNotSame(popup, latestPopup());
        assertTrue(latestPopup().isShowing());
    }
}
