/*
 * Fires the YSDK callbacks that the adapter registered during init and checks what follows. The
 * cases are anti-addiction popups and dialogs with their logouts, and the relation text broadcast
 * inside the app. The rest cover crash-report extras, the screenshot used for sharing, and the
 * share success log.
 */
package org.cocos2dx.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.widget.PopupWindow;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.share.ShareApi;
import com.tencent.ysdk.module.share.impl.ShareRet;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tx.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

public class YsdkCallbackTest extends PluginTestBase {
    /**
     * In these tests type 3 is shown as a popup and types 1 and 2 as dialogs; modal 1 makes the
     * popup's close button log out. ret stays 0 unless a test sets it.
     */
    static AntiAddictRet instruction(int type, int modal) {
        AntiAddictRet ret = new AntiAddictRet();
        ret.type = type;
        ret.modal = modal;
        ret.title = "健康游戏";
        ret.content = "今日游戏时间已达上限";
        ret.url = "about:blank";
        return ret;
    }

    /**
     * The last PopupWindow shown anywhere in the app, as Robolectric records it.
     */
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
        // Each instruction that is shown is reported back to YSDK with its type.
        assertEquals("reportAntiAddictExecute type 3", last(ysdk()));

        // Closing a modal-1 popup hides it and logs out.
        popup.getContentView().findViewById(R.id.anti_addict_close).performClick();
        assertFalse(popup.isShowing());
        assertEquals("action 3 LogOut Succeed", last(game()));

        // A later type-3 instruction builds a new popup rather than reusing the closed one.
        YSDKApi.antiAddictListener.onLoginLimitNotify(instruction(3, 0));
        assertNotSame(popup, latestPopup());
        assertTrue(latestPopup().isShowing());
    }

    @Test
    public void noticeDialogsShowOneAtATimeAndLogOut() {
        init();
        login("qq");
        AntiAddictRet refused = instruction(1, 0);
        // A non-zero ret shows nothing for either callback.
        refused.ret = 1;
        YSDKApi.antiAddictListener.onTimeLimitNotify(refused);
        YSDKApi.antiAddictListener.onLoginLimitNotify(refused);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        YSDKApi.antiAddictListener.onTimeLimitNotify(instruction(1, 0));
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(notice.isShowing());
        // While one notice is showing, a second one is not stacked on top of it.
        YSDKApi.antiAddictListener.onLoginLimitNotify(instruction(2, 0));
        assertSame(notice, ShadowAlertDialog.getLatestAlertDialog());

        notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("action 3 LogOut Succeed", last(game()));
        // Once the first notice is dismissed, the next one opens a new dialog.
        YSDKApi.antiAddictListener.onLoginLimitNotify(instruction(2, 0));
        assertNotSame(notice, ShadowAlertDialog.getLatestAlertDialog());
        // Only the two notices actually shown were reported, one per dialog; the suppressed and
        // the refused ones were not.
        assertEquals(2, Collections.frequency(ysdk(), "reportAntiAddictExecute type 1")
                + Collections.frequency(ysdk(), "reportAntiAddictExecute type 2"));
    }

    @Test
    public void relationIsBroadcastAsKeyValueText() {
        init();
        final List<String> results = new ArrayList<>();
        // The adapter sends its text as the "Result" extra of a local broadcast on
        // YsdkCallback.LOCAL_ACTION.
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                results.add(intent.getStringExtra("Result"));
            }
        }, new IntentFilter(YsdkCallback.LOCAL_ACTION));
        UserRelationRet ret = new UserRelationRet();
        ret.msg = "ok";
        ret.platform = 1;
        ret.persons = new Vector<>();
        for (String name : new String[] {"first", "second"}) {
            PersonInfo person = new PersonInfo();
            person.nickName = name;
            person.openId = name + "-id";
            ret.persons.add(person);
        }
        // Two persons are sent, but only the first one's nickname and open id appear in the text.
        YSDKApi.userListener.OnRelationNotify(ret);
        // Null persons give the fixed line "relationRet.persons is bad" after the same header.
        ret.persons = null;
        YSDKApi.userListener.OnRelationNotify(ret);
        // LocalBroadcastManager delivers through the main looper, so draining it lets both
        // broadcasts arrive.
        idle();
        // The header lists flag, msg and platform, one "key:value" per line; flag is 0 because the
        // test never set it.
        String head = "flag:0\nmsg:ok\nplatform:1\n";
        assertTrue(results.get(0).startsWith(head + "UserInfoResponse json: \nnick_name: first\nopen_id: first-id\n"));
        assertFalse(results.get(0).contains("second"));
        assertEquals(head + "relationRet.persons is bad", results.get(1));
    }

    @Test
    public void crashExtrasAndShareScreenshot() {
        init();
        assertTrue(YSDKApi.buglyListener.OnCrashExtMessageNotify()
                .startsWith("new Upload extra crashing message for bugly on "));
        // No extra crash data is attached, so the callback returns null.
        assertNull(YSDKApi.buglyListener.OnCrashExtDataNotify());

        // The capture is the decor view minus the area above the visible frame: full display
        // width, with the height shortened by frame.top.
        Bitmap shot = YSDKApi.screenCapturer.caputureImage();
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        assertEquals(metrics.widthPixels, shot.getWidth());
        assertEquals(metrics.heightPixels - frame.top, shot.getHeight());

        ShareRet ret = new ShareRet();
        ret.shareType = ShareRet.ShareType.WX;
        ret.extInfo = "ext";
        // A share success is only logged under "Share", naming the share type and the
        // passed-through extInfo.
        ShareApi.getInstance().callBack.onSuccess(ret);
        assertEquals("分享成功！  分享路径：WX 透传信息：ext", ShadowLog.getLogsForTag("Share").get(0).msg);
    }
}
