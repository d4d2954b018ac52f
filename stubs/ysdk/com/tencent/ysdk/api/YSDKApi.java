/*
 * Stand-in for YSDK, Tencent's sign-in and payment service, which is not served here: a plain
 * replacement with only the members this plugin calls. Login succeeds at once with a fresh open id
 * and tokens and is kept as the login record; recharge answers unpaid (cancelled) unless a test has
 * set another answer with answerNextRecharge. Each call writes one Log.d line under "YSDK".
 */
package com.tencent.ysdk.api;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;

import java.util.UUID;

public class YSDKApi {
    private static final String TAG = "YSDK";
    /** The flag and status of getLoginRecord when there is no login record. */
    public static final int NO_RECORD = -1;

    public static UserListener userListener;
    public static BuglyListener buglyListener;
    public static AntiAddictListener antiAddictListener;
    public static IScreenImageCapturer screenCapturer;
    private static UserLoginRet loginRecord;
    private static PayRet nextPayAnswer;

    private static void log(String call) {
        Log.d(TAG, call);
    }

    /**
     * Returns fixed text here, unlike YSDK, which reports its real version.
     */
    public static String getVersion() {
        return "stand-in";
    }

    /**
     * Init and the lifecycle calls only log in this stub and ignore their arguments, whereas YSDK
     * acts on them.
     */
    public static void init(boolean debug) {
        log("init");
    }

    public static void onCreate(Activity activity) {
        log("onCreate");
    }

    public static void onResume(Activity activity) {
        log("onResume");
    }

    public static void onPause(Activity activity) {
        log("onPause");
    }

    public static void onStop(Activity activity) {
        log("onStop");
    }

    public static void onRestart(Activity activity) {
        log("onRestart");
    }

    public static void onDestroy(Activity activity) {
        log("onDestroy");
    }

    public static void handleIntent(Intent intent) {
        log("handleIntent");
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        log("onActivityResult " + requestCode);
    }

    public static void setUserListener(UserListener listener) {
        log("setUserListener");
        userListener = listener;
    }

    public static void setBuglyListener(BuglyListener listener) {
        log("setBuglyListener");
        buglyListener = listener;
    }

    public static void setAntiAddictListener(AntiAddictListener listener) {
        log("setAntiAddictListener");
        antiAddictListener = listener;
    }

    public static void setAntiAddictLogEnable(boolean enable) {
        log("setAntiAddictLogEnable");
    }

    public static void setAntiAddictGameStart() {
        log("setAntiAddictGameStart");
    }

    public static void reportAntiAddictExecute(AntiAddictRet ret, long timestamp) {
        log("reportAntiAddictExecute type " + ret.type);
    }

    public static void setScreenCapturer(IScreenImageCapturer capturer) {
        log("setScreenCapturer");
        screenCapturer = capturer;
    }

    /** Signs in on the platform at once and reports it to the user listener. */
    public static void login(ePlatform platform) {
        // Unlike YSDK, where sign-in goes through the QQ or WeChat app and is reported later, this
        // stub shows no UI. It grants every platform and calls the listener before returning, so
        // userListener must already be set.
        log("login " + platform);
        UserLoginRet ret = new UserLoginRet();
        ret.flag = 0;
        ret.platform = platform.ordinal();
        ret.open_id = UUID.randomUUID().toString().replace("-", "");
        ret.accessToken = UUID.randomUUID().toString();
        ret.payToken = UUID.randomUUID().toString();
        ret.refreshToken = UUID.randomUUID().toString();
        ret.pf = "desktop_m_" + platform.name().toLowerCase();
        ret.pf_key = UUID.randomUUID().toString().replace("-", "");
        loginRecord = ret;
        userListener.OnLoginNotify(ret);
    }

    /** Fills ret from the login record and returns its flag, or NO_RECORD without one. */
    public static int getLoginRecord(UserLoginRet ret) {
        if (loginRecord == null) {
            ret.flag = NO_RECORD;
            ret.platform = ePlatform.None.ordinal();
            return NO_RECORD;
        }
        ret.flag = loginRecord.flag;
        ret.platform = loginRecord.platform;
        ret.open_id = loginRecord.open_id;
        ret.pf = loginRecord.pf;
        ret.pf_key = loginRecord.pf_key;
        ret.accessToken = loginRecord.accessToken;
        ret.payToken = loginRecord.payToken;
        ret.refreshToken = loginRecord.refreshToken;
        return ret.flag;
    }

    public static void logout() {
        log("logout");
        loginRecord = null;
    }

    /** Keeps the local account or takes the launching one; false when there is no login record. */
    public static boolean switchUser(boolean useLaunchUser) {
        log("switchUser " + useLaunchUser);
        return loginRecord != null;
    }

    /** Sets the answer of the next recharge only; for a test's own use. */
    public static void answerNextRecharge(PayRet ret) {
        nextPayAnswer = ret;
    }

    /**
     * Unlike YSDK, no payment screen opens here. The listener is called before this returns, with
     * the queued answer, or else with ret 0 and payState 1.
     */
    public static void recharge(String zoneId, String saveValue, boolean isCanChange, byte[] appResData,
                                String ysdkExt, PayListener listener) {
        log("recharge zone " + zoneId + " value " + saveValue + " icon " + appResData.length + " bytes");
        PayRet ret = nextPayAnswer;
        nextPayAnswer = null;
        if (ret == null) {
            ret = new PayRet();
            ret.ret = 0;
            ret.payState = 1;
        }
        listener.OnPayNotify(ret);
    }
}
