/*
 * Connects a cocos2d-x game to the Tencent YSDK on Android through static methods that share one
 * Activity (mContext) and one SharedPreferences (setting). initSDK must run first: it creates the
 * SDK, registers listeners, opens the preferences and reports code 4. After that, the lifecycle,
 * intent and activity-result calls are passed through to the SDK. Login, logout and payment report
 * back to the game through UserWrapper.onActionResult with numeric codes. A purchase stores a
 * 13-field comma-separated order string under "orderinfostr" before calling recharge. On success
 * that string is split and handed to native verifyZGJJPayResult, and checkExistOrderInfo can later
 * replay it through restoreZGJJPayResult. Anti-addiction instructions open a dialog or web popup,
 * and mAntiAddictExecuteState keeps a second one from opening while the first is on screen.
 */
package org.cocos2dx.plugin;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.pay.PayListener;
import com.tencent.ysdk.module.pay.PayRet;
import com.tencent.ysdk.module.share.ShareApi;
import com.tencent.ysdk.module.share.ShareCallBack;
import com.tencent.ysdk.module.share.impl.IScreenImageCapturer;
import com.tencent.ysdk.module.share.impl.ShareRet;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tx.R;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map;

public class TXZGJJWrapper
{
    /**
     * Holds the Context given to initSDK; every method that casts it to Activity relies on that
     * Context really being an Activity.
     */
    private static Context mContext = null;

    /**
     * Set to true only after initSDK has opened the preferences, so SDKInited returning true also
     * means setting is non-null.
     */
    private static boolean isInited = false;
    /**
     * Starts as the empty string, so before setSessionId it adds an empty field to the order
     * string; fields that are still null are added by string concatenation as the four letters
     * null.
     */
    private static String sessionId = "";
    private static String token;
    /**
     * Decides which branch userLogin, userLogout, the tx getters and buyStoreItem take; userLogout
     * resets it to None.
     */
    private static ePlatform platform = ePlatform.None;
    /**
     * Login time in epoch milliseconds; 0 means it was never set, and isTokenExpired then always
     * returns false.
     */
    private static long firstLoginMS = 0;
    private static long refreshLoginMS = 0;

    //获取到的openid和openKey以及支付token
    private static String openid = null;
    private static String openKey = null;
    private static String pay_token = null;
    /**
     * Item id with ".YSDK" appended by buyStoreItem; it is written as field 1 of the order string.
     */
    private static String payitem = null;
    private static String goodsmeta = null;
    private static String goodsurl = null;
    private static String app_metadata = null;

    /**
     * Only recomputed inside getTxSessionID when platform is QQ or WX; with any other platform the
     * getter returns the last value, which may still be null.
     */
    private static String txSessionId = null;
    private static String txSessionType = null;
    private static String pf = null;
    private static String pfKey = null;
    private static String payToken = null;
    private static String txQQAppId = null;
    private static String txQQAppKey = null;
    private static String txWXAppId = null;
    private static String txWXAppKey = null;
    private static String txAppKey = null;

    /**
     * Request code passed to requestPermissions; the Activity's permission-result callback
     * receives this value 1 back.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * True while an anti-addiction dialog or popup is showing; executeInstruction ignores types 1
     * to 3 until a button handler calls changeExecuteState(false).
     */
    public static boolean mAntiAddictExecuteState = false;

    /**
     * PNG bytes of the item icon, rebuilt on every buyStoreItem call and passed to recharge.
     */
    private static byte[] appResData = null;

    private static String billNO = null;
    private static String itemKey = null;
    /**
     * Whole-unit price: buyStoreItem truncates the float price toward zero, so 6.9 becomes 6.
     */
    private static int payMoney = 0;

    /**
     * In-memory copy of the order string for the purchase in progress; each handled pay outcome
     * resets it to the empty literal, except flag 3100 and unhandled states.
     */
    private static String paySuccessStr = "";

    /**
     * Preferences file "HJGame" opened by initSDK; it holds "orderinfostr" and the isWXFirstLogin
     * and isQQFirstLogin flags.
     */
    private static SharedPreferences setting = null;

    /**
     * The whole list is requested together by verifyStoragePermissions, even though only one entry
     * is checked there.
     */
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE",
            "android.permission.READ_PHONE_STATE",
            "android.permission.GET_ACCOUNTS",
            "android.permission.SEND_SMS",
    };

    /**
     * Implemented in native code; sendVerifyPay fills it positionally from the split order string,
     * ending with the parsed whole-unit price.
     */
    public static native void verifyZGJJPayResult( String playerId, String openId, String openKey, String sessionId, String token, String payToken, String qqAppId, String pf, String pfKey, String billNoStr, String orderName, String payItemStr, int payMoneyTotal);

    /**
     * Native counterpart called by restoreVerifyPay for an order replayed from storage rather than
     * one just paid.
     */
    public static native void restoreZGJJPayResult( String playerId, String openid, String openKey, String sessionId, String token, String payToken, String qqAppId, String pf, String pfKey, String billNoStr, String orderName, String payItemStr, int payMoneyTotal);

    // 适配器
    static InterfaceUser mAdapter;

    public static SharedPreferences getSetting() {
        return setting;
    }

    public static void setSetting(SharedPreferences setting) {
        TXZGJJWrapper.setting = setting;
    }

    /**
     * Must be called with an Activity before any purchase, order or logout call, because those
     * methods dereference setting and mContext. A missing "QQAppId" entry, or a null userInfo,
     * leaves txQQAppId null, and the order string then stores the text null for it.
     */
    public static void initSDK(Context context, Hashtable<String, String> userInfo) {
        mContext = context;
        if (userInfo != null) {
            txQQAppId = userInfo.get("QQAppId");
        }
        Log.d("cocos2d-x debug info", "initSDK");
        // Each listener is a new YsdkCallback built over the same Activity; the SDK is created
        // first so that the registrations and handleIntent below have an SDK instance to act on.
        YSDKApi.onCreate((Activity)context);
        YSDKApi.setUserListener(new YsdkCallback((Activity)context));
        YSDKApi.setBuglyListener(new YsdkCallback((Activity)context));

        YSDKApi.setUserListener(new YsdkCallback((Activity)context));

        YSDKApi.setAntiAddictListener(new YsdkCallback((Activity)context));

        // Passes the launching intent to the SDK; intents that arrive later go through newIntent
        // instead.
        YSDKApi.handleIntent(((Activity)context).getIntent());

        YSDKApi.setAntiAddictLogEnable(false);

        // Opened before isInited is set, so the purchase path can read and write order data once
        // SDKInited reports true.
        setting = mContext.getSharedPreferences("HJGame", Context.MODE_PRIVATE);

        isInited = true;

        // Code 4 tells the game through the adapter that initialisation finished; the capturer and
        // share callback below are registered after the game is told.
        UserWrapper.onActionResult(mAdapter, 4, "Init Succeed");

        // Sends onResume to the SDK at once, using the mContext assigned above.
        resume();

        ((Activity)context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });

        // Supplies the SDK with a screenshot for sharing: it copies the decor view's drawing cache
        // and leaves out the status bar strip.
        YSDKApi.setScreenCapturer(new IScreenImageCapturer() {
            @Override
            public Bitmap caputureImage() {
                Activity activity = (Activity) mContext;
                View view = activity.getWindow().getDecorView();
                view.setDrawingCacheEnabled(true);
                view.buildDrawingCache();
                Rect outRect = new Rect();
                view.getWindowVisibleDisplayFrame(outRect);
                // Top of the visible frame is taken as the status-bar height; with a 1080x1920
                // display and top 60, the bitmap is 1080x1860 starting at y 60.
                int statusBar = outRect.top;
                WindowManager wm = activity.getWindowManager();

                DisplayMetrics outMetrics = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(outMetrics);
                int mWidth = outMetrics.widthPixels;
                int mHeight = outMetrics.heightPixels;

                // Bitmap.createBitmap throws IllegalArgumentException if display width or height
                // minus statusBar goes past the cached view's size, for example when the decor
                // view is smaller than the display metrics.
                Bitmap bmp = Bitmap.createBitmap(view.getDrawingCache(), 0, statusBar, mWidth,
                        mHeight - statusBar);

                // The cache is released only after createBitmap has produced the cropped bitmap.
                view.destroyDrawingCache();
                view.setDrawingCacheEnabled(false);
                return bmp;
            }
        });

        // Share results are only logged: success, failure with code and message, or cancel, each
        // with the pass-through info.
        ShareApi.getInstance().regShareCallBack(new ShareCallBack() {

            @Override
            public void onSuccess(ShareRet ret) {

                String msg = "分享成功！  分享路径：" + ret.shareType.name() +
                        " 透传信息：" + ret.extInfo;
                Log.d("Share", msg);

            }

            @Override
            public void onError(ShareRet ret) {
                String msg = "分享失败  分享路径：" + ret.shareType.name() +
                        " 错误码：" + ret.retCode + " 错误信息：" + ret.retMsg +
                        " 透传信息：" + ret.extInfo;
                Log.d("Share", msg);
            }

            @Override
            public void onCancel(ShareRet ret) {
                String msg = "分享用户取消！  分享路径：" + ret.shareType.name() +
                        " 透传信息：" + ret.extInfo;
                Log.d("Share", msg);
            }
        });
    }

    /**
     * 获取当前登录态
     *
     * @return ePlatform ePlatform.QQ 手Q登陆态
     *         ePlatform.WX 微信登陆态
     *         ePlatform.None 未登录
     */
    public static ePlatform getLoginPlatform()
    {
        // A login record counts only when flag is 0; any other flag is treated as not logged in.
        UserLoginRet ret = new UserLoginRet();
        YSDKApi.getLoginRecord(ret);

        if(ret.flag == 0)
        {
            return ePlatform.getEnum(ret.platform);
        }
        return ePlatform.None;
    }

    /**
     * 获取登录态票据
     *
     * @return ePlatform ePlatform.QQ 手Q登陆Token
     *         ePlatform.WX 微信登陆Token
     */
    public static String getLoginRefreshToken()
    {
        String sToken = "";

        UserLoginRet ret = new UserLoginRet();
        // The access token is the default; when getLoginRecord returns 2, the refresh token is
        // returned instead.
        int status = YSDKApi.getLoginRecord(ret);

        sToken = ret.getAccessToken();

        if(status == 2)
            sToken = ret.getRefreshToken();

        return sToken;
    }

    /**
     * 用户登录，立即弹出平台登录界面
     *
     */
    public static void userLogin(Context context) {

        // Branches on the stored platform field, not on the SDK record. With platform None neither
        // branch runs and no callback is sent. If any login record exists, code 1 is reported at
        // once without calling login.
        if(getPlatform() == ePlatform.WX )
        {
            if(getLoginPlatform() == ePlatform.None)
            {
                // 当前无登录态，使用登录接口登录。
                Log.d("cocos2d-x debug info", "---Java---userLogin---WXlogin---");
                YSDKApi.login(ePlatform.WX);
            }
            else
            {
                // 已经有登录态
                mLogined = true;
                UserWrapper.onActionResult(mAdapter, 1, "登录成功");
            }
        }
        else if(getPlatform() == ePlatform.QQ )
        {
            if(getLoginPlatform() == ePlatform.None)
            {
                // 当前无登录态，使用登录接口登录。
                Log.d("cocos2d-x debug info", "---Java---userLogin---QQlogin---");
                YSDKApi.login(ePlatform.QQ);
            }
            else
            {
                // 已经有登录态
                mLogined = true;
                UserWrapper.onActionResult(mAdapter, 1, "登录成功");
            }
        }
    }

    /**
     * 切换账号, 展示切换账号选项
     */
    public static void showDiffLogin() {
        // Asks the user which account to keep. switchUser(false) keeps the local account and
        // switchUser(true) takes the launched one; if either call returns false, userLogout runs,
        // which reports code 3 or 6.
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setTitle("异账号提示");
        builder.setMessage("你当前拉起的账号与你本地的账号不一致，请选择使用哪个账号登陆：");
        builder.setPositiveButton("本地账号", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(mContext,"选择使用本地账号",Toast.LENGTH_LONG).show();

                if(!YSDKApi.switchUser(false)) {
                    userLogout(mContext);
                }
            }
        });
        builder.setNeutralButton("拉起账号", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                Toast.makeText(mContext,"选择使用拉起账号",Toast.LENGTH_LONG).show();

                if(!YSDKApi.switchUser(true)) {
                    userLogout(mContext);
                }
            }
        });
        builder.show();

    }

    public static void bindPayService(){
    }

    public static void CreateFloatButton(Context context){
    }

    public static void ShowFloatButton(Context context, boolean isShow) {
    }

    public static void tokenInvalid(){
        if(mContext != null) {
            Log.d("cocos2d-x debug info", "do userLogout in tokenInvalid");
        }
    }

    /**
     *
     * 退出登录
     *
     */
    public static void userLogout(Context context) {
        // Logs out of the SDK, marks the next login for the current platform as a first login,
        // clears the login state and reports code 3. Any exception, including a null setting
        // before initSDK, sets mLogined back to true and reports code 6, after YSDKApi.logout may
        // already have run.
        try {
            YSDKApi.logout();

            if(getPlatform() == ePlatform.WX ) {
                Log.d("cocos2d-x debug info", "-----userLogout-----SDK TXZGJJ ---1");
                setting.edit().putBoolean("isWXFirstLogin", true).commit();
            } else {
                Log.d("cocos2d-x debug info", "-----userLogout-----SDK TXZGJJ ---2");
                setting.edit().putBoolean("isQQFirstLogin", true).commit();
            }

            mLogined = false;
            platform = ePlatform.None;

            UserWrapper.onActionResult(mAdapter, 3, "LogOut Succeed");
        } catch( Exception e ) {
            mLogined = true;
            UserWrapper.onActionResult(mAdapter, 6, "LogOut Failed");
        }
    }

    public static void resume() {
        // resume, restart, pause and stop return without doing anything until initSDK has set
        // mContext.
        if(mContext == null){
            return;
        }
        Log.d("cocos2d-x debug info", "YSDKApi.resume");
        YSDKApi.onResume((Activity)mContext);
    }

    public static void restart(){
        if(mContext == null){
            return;
        }
        YSDKApi.onRestart((Activity)mContext);
    }

    public static void pause() {
        if(mContext == null){
            return;
        }
        YSDKApi.onPause((Activity)mContext);
    }

    public static void stop() {
        if(mContext == null){
            return;
        }
        YSDKApi.onStop((Activity)mContext);
    }

    public static void destroy(Context context) {
        // Uses the passed context, not mContext, and has no null check.
        YSDKApi.onDestroy((Activity)context);
    }


    public static void newIntent(Intent intent) {
        YSDKApi.handleIntent(intent);
    }

    /**
     * 功能描述: <br>
     * 请求返回结果处理函数
     */
    public static void activityResult(int requestCode, int resultCode, Intent data) {
        // Every result is forwarded unfiltered, so login screens the SDK starts can deliver their
        // results.
        YSDKApi.onActivityResult(requestCode, resultCode, data);
        Log.d("cocos2d-x debug info", "onActivityResult");
    }

    public static boolean SDKInited(){
        return isInited;
    }

    /**
     * 功能描述: <br>
     * 获取SDK版本
     */
    public static String getSDKVersion() {
        return YSDKApi.getVersion();
    }

    /**
     * Set to true by userLogin when a login record already exists; userLogout sets it to false on
     * success and true on failure.
     */
    public static boolean mLogined;

    public static boolean isLogined() {
        return mLogined;
    }

    public static String getUserId(){
        return null;
    }

    /**
     * Ignores the context and returns the same field as the no-argument getSessionId.
     */
    public static String getSessionId(Context context){
        return sessionId;
    }

    /**
     * 110 minutes, which is 6600 seconds.
     */
    private static long AccessToken_ExpiredSec = 110 * 60;
    public static boolean isTokenExpired()
    {
        // Login at time T and check at T + 6,600,000 ms: loginSec is 6600, which meets the limit,
        // so the token is expired; at 6599 s it is not.
        long currentTime = new Date().getTime();
        long loginTime = getFirstLoginTime();
        long loginSec = (currentTime - loginTime) / 1000;

        Log.d("cocos2d-x debug info", "---check isTokenExpired:" + loginSec);

        if(loginTime != 0 && loginSec >= AccessToken_ExpiredSec){

            // 登录后超过110分钟视为Access口令过期

            return true;
        }

        return false;
    }

    /**
     * Only a WeChat login is checked for token expiry. Any stored order is dropped, then a new
     * order string is built and saved, and the SDK recharge screen is started. Only exceptions
     * thrown before recharge returns reach the catch; outcomes arrive later in OnPayNotify.
     */
    public static void buyStoreItem(final Context context, final String itemData, String itemDeclare,
                                    final float money, final int zoneId, final int playerId,
                                    String billNo, String openInfo) {
        try {

            if(getPlatform() == ePlatform.WX ){
                if(isTokenExpired()){
                    // 显示提示信息要求用户重新登录
                    new AlertDialog.Builder(context).setTitle("登录信息过期").setMessage("登录信息已过期，请重新登录后再尝试").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int i) {

                            userLogout(context);

                        }
                    }).create().show();

                    return;
                }
            }

            // An order still stored from an earlier purchase is removed here; checkExistOrderInfo
            // has to run before a new purchase if that order is to be replayed.
            String order_payItem_Money = getOrderInfoStr();

            if(!order_payItem_Money.isEmpty()){
                Log.d("cocos2d-x debug info", "---Java---TXZGJJWrapper------buyStoreItem------clearorderinfo--" + order_payItem_Money);

                clearOrderInfo();
            }

            billNO = billNo;
            payMoney = (int)money;

            // Field order here fixes the split indices used by sendVerifyPay and restoreVerifyPay:
            // 0 billNo, 1 payitem, 2 money, 3 playerId, 4 zoneId, 5 to 12 session and key data; a
            // comma inside any value shifts every later index.
            payitem = itemData + ".YSDK";

            //发起支付验证
            paySuccessStr = billNO + "," + payitem + "," + payMoney + "," + playerId + "," + zoneId + "," +
                    getTxSessionID() + ","+ getTxSessionType() +
                    ","+ getSessionId() + "," + getToken() + ","+ getTxOpenToken() +
                    ","+ getTxQQAppId() + ","+ getPf() + ","+ getPfKey();

            // commit writes synchronously, so the order is on disk before recharge starts and can
            // still be replayed if the process dies during payment.
            setting.edit().putString("orderinfostr", paySuccessStr).commit();

            Log.d("cocos2d-x debug info 开始", "---Java---TXWrapper---getOrderInfoStr------" + getOrderInfoStr());

            String zoneIdStr = String.valueOf(zoneId);

            // The SDK amount is ten times the whole-unit price as a string, so a price of 6
            // becomes "60".
            String allNum = payMoney * 10 + "";

            boolean bCanModifyAmt = false;

            // decodeResource returns null if the resource cannot be decoded; compress would then
            // throw, and the catch reports code 8.
            Bitmap appResBmp=BitmapFactory.decodeResource(context.getResources(), R.drawable.sample_yuanbao);
            ByteArrayOutputStream mByte = new ByteArrayOutputStream();

            appResBmp.compress(Bitmap.CompressFormat.PNG, 100, mByte);

            appResData = mByte.toByteArray();

            String extendInfo = "ysdkExt";

            YSDKApi.recharge(zoneIdStr, allNum, bCanModifyAmt, appResData, extendInfo, new PayListener() {
                /**
                 * 预支付请求完毕后，触发我们的游戏支付回调函数
                 */
                @Override
                public void OnPayNotify(PayRet ret) {
                    // With ret 0 the outcome is read from payState; otherwise it is read from
                    // flag. Cancel, error and unknown all report code 8 with different text and
                    // clear the stored order.
                    if (ret.ret == 0) {
                        switch (ret.payState) {
                            case 0:
                                Log.d("cocos2d-x debug info 成功", "order_payItem_money = " + TXZGJJWrapper.getOrderInfoStr() );

                                Log.d("cocos2d-x debug info", "-------pay success--------callback----");

                                final String restoreData = getOrderInfoStr();

                                // 优先使用本次下单的信息，否则使用已存储的订单信息
                                String final_order = (TXZGJJWrapper.paySuccessStr != "") && !restoreData.equals(TXZGJJWrapper.paySuccessStr) ? TXZGJJWrapper.paySuccessStr : restoreData;

                                Log.d("cocos2d-x debug info", "---Java---TXZGJJWrapper---orderInfoStr.isEmpty()------");
                                // The stored order is left in preferences on success, so
                                // checkExistOrderInfo can replay it until clearOrderInfo or
                                // removeOrderInfoFromStorage removes it.
                                sendVerifyPay(final_order);

                                paySuccessStr = "";
                                break;

                            case 1:
                                Log.d("cocos2d-x debug info", "-------pay cancle--------callback----");
                                UserWrapper.onActionResult(mAdapter, 8, "用户取消");
                                clearOrderInfo();
                                paySuccessStr = "";
                                break;

                            case 2:
                                Log.d("cocos2d-x debug info", "-------pay error--------callback----");
                                UserWrapper.onActionResult(mAdapter, 8, "支付失败");
                                clearOrderInfo();
                                paySuccessStr = "";
                                break;

                            case -1:
                                Log.d("cocos2d-x debug info", "-------pay unknown--------callback----");
                                UserWrapper.onActionResult(mAdapter, 8, "结果未知");
                                clearOrderInfo();
                                paySuccessStr = "";
                                break;
                            // Other payState values change nothing; the order stays stored and
                            // paySuccessStr keeps its value.
                            default:
                                break;
                        }
                    } else {
                        switch (ret.flag) {
                            case 4002:
                                Log.d("cocos2d-x debug info", "-------pay error--------callback----");
                                UserWrapper.onActionResult(mAdapter, 8, "支付失败");
                                clearOrderInfo();
                                paySuccessStr = "";
                                break;
                            case 4001:
                                Log.d("cocos2d-x debug info", "-------pay cancle--------callback----");
                                UserWrapper.onActionResult(mAdapter, 8, "用户取消");
                                clearOrderInfo();
                                paySuccessStr = "";
                                break;
                            // Here the user is logged out instead of the order being cleared, so
                            // both the stored order and paySuccessStr remain.
                            case 3100:
                                Toast.makeText(mContext, "需要重新登录才能够购买", Toast.LENGTH_LONG).show();
                                UserWrapper.onActionResult(mAdapter, 8, "需要重新登录");
                                userLogout(mContext);
                                break;
                            case -1:
                                Log.d("cocos2d-x debug info", "-------pay error--------callback----");
                                UserWrapper.onActionResult(mAdapter, 8, "支付失败");
                                clearOrderInfo();
                                paySuccessStr = "";
                                break;
                            default:
                                break;
                        }
                    }
                }
            });

        }catch (Exception e){
            Log.d("cocos2d-x debug info", "SDK TXZGJJ 购买流程出现异常");
            e.printStackTrace();

            // Any exception thrown synchronously in the purchase setup is reported to the game as
            // code 8 with the re-login message.
            UserWrapper.onActionResult(mAdapter, 8, "需要重新登录");
        }
    }

    public static String getToken() {
        return token;
    }

    public static void setToken(String token) {
        TXZGJJWrapper.token = token;
    }

    public static String getSessionId() {
        return sessionId;
    }

    public static void setSessionId(String sessionId) {
        TXZGJJWrapper.sessionId = sessionId;
    }


    public static String getPf() {
        return pf;
    }

    public static void setPf(String pf) {
        TXZGJJWrapper.pf = pf;
    }

    public static String getPfKey() {
        return pfKey;
    }

    public static void setPfKey(String pfKey) {
        TXZGJJWrapper.pfKey = pfKey;
    }

    /**
     * Cuts the first occurrence of target out of the stored string; for example, "A,B" with target
     * "A," becomes "B". When target is not found, nothing is written.
     */
    public static void removeOrderInfoFromStorage(String target){
        String data = getOrderInfoStr();

        int index = data.indexOf(target);
        if(index != -1){
            data = data.substring(0, index) + data.substring(index + target.length(), data.length());

            Log.d("cocos2d-x debug info", "---Java---TXWrapper------removeOrderInfoFromStorage--------" + data);
            setting.edit().putString("orderinfostr", data).commit();
        }
    }

    /**
     * Returns the lowercase hex of the "SHA" digest of the text's bytes in the platform default
     * charset, or "" if the algorithm is unavailable.
     */
    private static String SHA(final String strText)
    {
        // 返回值
        String strResult = "";

        try
        {
            // 创建摘要对象 并傳入算法類型
            MessageDigest messageDigest = MessageDigest.getInstance("SHA");
            // 传入要计算的字符串
            messageDigest.update(strText.getBytes());
            // 得到 byte 類型结果
            byte byteBuffer[] = messageDigest.digest();

            // 將 byte 轉換爲 string
            StringBuffer strHexString = new StringBuffer();
            // 遍歷 byte buffer
            for (int i = 0; i < byteBuffer.length; i++)
            {
                // The 0xff mask turns the signed byte into 0 to 255; -1 gives "ff" and 10 gives
                // "a", which is padded to "0a".
                String hex = Integer.toHexString(0xff & byteBuffer[i]);
                if (hex.length() == 1)
                {
                    strHexString.append('0');
                }
                strHexString.append(hex);
            }
            // 得到返回結果
            strResult = strHexString.toString();
        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }

        return strResult;
    }

    /**
     * Same hex encoding as SHA but with SHA-1 over UTF-8 bytes, converted to uppercase; any
     * exception returns "".
     */
    private static String encodeBySHA(String strSrc) {
        String encName = "SHA-1";
        String retStr = "";
        try {
            MessageDigest encoder = MessageDigest.getInstance(encName);
            encoder.update(strSrc.getBytes("UTF-8"));
            byte[] digest = encoder.digest();

            StringBuffer buf = new StringBuffer();
            for (byte b : digest) {
                int x = b & 0xFF;
                if (x < 0x10) {
                    buf.append(0);
                }
                buf.append(Integer.toHexString(x));
            }
            retStr = buf.toString().toUpperCase();
        } catch (Exception e) {
            return retStr;
        }

        return retStr;

    }

    /**
     * Joins entries as key=value separated by "&", in the map's iteration order; the trailing "&"
     * is removed, and an empty map gives "".
     */
    private static String mapToString(Map<String, String> map) {
        StringBuffer mapstring = new StringBuffer();
        //遍历map中的键
        for (Map.Entry<String, String> entry : map.entrySet()) {
            mapstring.append(entry.getKey() + "=" + entry.getValue() + "&");
        }
        if (mapstring.length() > 0) {
            mapstring = mapstring.deleteCharAt(mapstring.length()-1);
        }
        return mapstring.toString();
    }

    public static String getPayToken() {
        return payToken;
    }

    public static void setPayToken(String payToken) {
        TXZGJJWrapper.payToken = payToken;
    }

    // 获取到的登录平台
    public static ePlatform getPlatform() {
        return platform;
    }

    public static void setPlatform(ePlatform platform) {
        TXZGJJWrapper.platform = platform;
    }

    public static void setFirstLoginTime(long ms) {
        firstLoginMS = ms;
    }

    public static void setRefreshLoginMS(long ms) {
        refreshLoginMS = ms;
    }

    public static long getFirstLoginTime() {
        return firstLoginMS;
    }

    public static long getRefreshLoginMS() {
        return refreshLoginMS;
    }

    /**
     * QQ and WX each overwrite the field with their own type string; other platforms return
     * whatever it last held.
     */
    public static String getTxSessionType(){
        if(platform == ePlatform.QQ){
            txSessionType = "kp_actoken";
        }else if(platform == ePlatform.WX){
            txSessionType = "wc_actoken";
        }
        return txSessionType;
    }

    public static String getTxSessionID(){
        if(platform == ePlatform.QQ){
            txSessionId = "openid";
        }else if(platform == ePlatform.WX){
            txSessionId = "hy_gameid";
        }
        return txSessionId;
    }

    /**
     * Chooses payToken for QQ and token for WX, storing the choice in openKey; other platforms
     * return the previous openKey.
     */
    public static String getTxOpenToken(){
        if(platform == ePlatform.QQ){
            openKey = payToken;
        }else if(platform == ePlatform.WX){
            openKey = token;
        }
        return openKey;
    }

    public static String getTxQQAppId(){
        return txQQAppId;
    }

    public static String getOrderInfoStr(){
        // Returns "" when no order is stored; throws if called before initSDK because setting is
        // still null.
        return setting.getString("orderinfostr", "");
    }

    public static void clearOrderInfo(){

        // Removes only the order key; the log line prints every preference entry afterwards.
        setting.edit().remove("orderinfostr").commit();

        Log.d("cocos2d-x debug info", "---Java---TXZGJJWrapper------setting--------" + setting.getAll().toString() );
    }

    /**
     * Replays a stored order through the native restore path; the stored data is not removed here.
     */
    public static void checkExistOrderInfo(){

        Log.d("cocos2d-x debug info", "---Java---TXZGJJWrapper------checkExistOrderInfo------1--");

        final String restoreData = getOrderInfoStr();
        if(!restoreData.isEmpty()){
            Log.d("cocos2d-x debug info", "---Java---TXZGJJWrapper------checkExistOrderInfo------ExistOrderInfo--" + restoreData);

            restoreVerifyPay(restoreData);
        }
        Log.d("cocos2d-x debug info", "---Java---TXZGJJWrapper------checkExistOrderInfo------2--");
    }

    public static void sendVerifyPay(String orderInfo){
        // String.split drops trailing empty strings, so an empty pfKey leaves only 12 elements and
        // orderData[12] throws ArrayIndexOutOfBoundsException; a stored text null is not empty and
        // parses normally.
        String[] orderData = orderInfo.split(",");

        Log.d("cocos2d-x debug info", "---Java---TXZGJJWrapper---sendVerifyPay---orderInfo--" + orderInfo);

        final String billNoStr = orderData[0];
        final String payItemStr = orderData[1];
        final String payMoneyStr = orderData[2];
        final String playerIdStr = orderData[3];
        final String zoneIdStr = orderData[4];
        final String txSessionId = orderData[5];
        final String txSessionType = orderData[6];
        final String ssid = orderData[7];
        final String token = orderData[8];
        final String openToken = orderData[9];
        final String qqAppId = orderData[10];

        final String pf = orderData[11];
        final String pfKey = orderData[12];

        Log.d("cocos2d-x debug info", "---Java---TXZGJJWrapper---sendVerifyPay---billNoStr--" + billNoStr);
        Log.d("cocos2d-x debug info", "---Java---TXZGJJWrapper---sendVerifyPay---payItemStr--" + payItemStr);
        Log.d("cocos2d-x debug info", "---Java---TXZGJJWrapper---sendVerifyPay---payMoneyStr--" + payMoneyStr);
        Log.d("cocos2d-x debug info", "---Java---TXZGJJWrapper---sendVerifyPay---playerIdStr--" + playerIdStr);
        Log.d("cocos2d-x debug info", "---Java---TXZGJJWrapper---sendVerifyPay---playerIdStr--" + playerIdStr);
        Log.d("cocos2d-x debug info", "---Java---TXZGJJWrapper---sendVerifyPay---txSessionIDStr--" + txSessionId);
        Log.d("cocos2d-x debug info", "---Java---TXZGJJWrapper---sendVerifyPay---sessionIdStr--" + ssid);
        Log.d("cocos2d-x debug info", "---Java---TXZGJJWrapper---sendVerifyPay---tokenStr--" + token);
        Log.d("cocos2d-x debug info", "---Java---TXZGJJWrapper---sendVerifyPay---payTokenStr--" + openToken);
        Log.d("cocos2d-x debug info", "---Java---TXZGJJWrapper---sendVerifyPay---txQQAppIdStr--" + qqAppId);
        Log.d("cocos2d-x debug info", "---Java---TXZGJJWrapper---sendVerifyPay---pfStr--" + pf);
        Log.d("cocos2d-x debug info", "---Java---TXZGJJWrapper---sendVerifyPay---pfKeyStr--" + pfKey);

        // Integer.parseInt throws if field 2 is not a plain integer.
        verifyZGJJPayResult( playerIdStr, txSessionId, txSessionType, ssid, token, openToken, qqAppId, pf, pfKey, zoneIdStr, billNoStr, payItemStr, Integer.parseInt(payMoneyStr));
    }

    public static void restoreVerifyPay(String orderInfo){
        // Parsed exactly like sendVerifyPay, including the 13-field requirement, but the result
        // goes to the native restore function.
        String[] orderData = orderInfo.split(",");

        Log.d("cocos2d-x debug info", "---Java---TXZGJJWrapper---sendVerifyPay---orderInfo--" + orderInfo);

        final String billNoStr = orderData[0];
        final String payItemStr = orderData[1];
        final String payMoneyStr = orderData[2];
        final String playerIdStr = orderData[3];
        final String zoneIdStr = orderData[4];
        final String txSessionId = orderData[5];
        final String txSessionType = orderData[6];
        final String ssid = orderData[7];
        final String token = orderData[8];
        final String openToken = orderData[9];
        final String qqAppId = orderData[10];

        final String pf = orderData[11];
        final String pfKey = orderData[12];

        Log.d("cocos2d-x debug info", "---Java---TXZGJJWrapper---sendVerifyPay---billNoStr--" + billNoStr);
        Log.d("cocos2d-x debug info", "---Java---TXZGJJWrapper---sendVerifyPay---payItemStr--" + payItemStr);
        Log.d("cocos2d-x debug info", "---Java---TXZGJJWrapper---sendVerifyPay---payMoneyStr--" + payMoneyStr);
        Log.d("cocos2d-x debug info", "---Java---TXZGJJWrapper---sendVerifyPay---playerIdStr--" + playerIdStr);
        Log.d("cocos2d-x debug info", "---Java---TXZGJJWrapper---sendVerifyPay---playerIdStr--" + playerIdStr);
        Log.d("cocos2d-x debug info", "---Java---TXZGJJWrapper---sendVerifyPay---txSessionIDStr--" + txSessionId);
        Log.d("cocos2d-x debug info", "---Java---TXZGJJWrapper---sendVerifyPay---sessionIdStr--" + ssid);
        Log.d("cocos2d-x debug info", "---Java---TXZGJJWrapper---sendVerifyPay---tokenStr--" + token);
        Log.d("cocos2d-x debug info", "---Java---TXZGJJWrapper---sendVerifyPay---payTokenStr--" + openToken);
        Log.d("cocos2d-x debug info", "---Java---TXZGJJWrapper---sendVerifyPay---txQQAppIdStr--" + qqAppId);
        Log.d("cocos2d-x debug info", "---Java---TXZGJJWrapper---sendVerifyPay---txQQAppIdStr--" + qqAppId);
        Log.d("cocos2d-x debug info", "---Java---TXZGJJWrapper---sendVerifyPay---pfKeyStr--" + pfKey);

        restoreZGJJPayResult( playerIdStr, txSessionId, txSessionType, ssid, token, openToken, qqAppId, pf, pfKey, zoneIdStr, billNoStr, payItemStr, Integer.parseInt(payMoneyStr));
    }

    public static void verifyStoragePermissions(Activity activity) {
        // Only GET_ACCOUNTS is checked. When it is missing, the whole list is requested under
        // code 1.
        int permission = ActivityCompat.checkSelfPermission(activity,
                Manifest.permission.GET_ACCOUNTS);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // The outcome arrives later through the Activity's permission-result callback, not in
            // this method.
            ActivityCompat.requestPermissions(activity, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
        }
    }

    /**
     * @param executeState 防沉迷执行状态，用以屏蔽回调处理期间的其他回调
     */
    private static void changeExecuteState(boolean executeState) {
        mAntiAddictExecuteState = executeState;
    }

    /**
     * @param ret Android SDK 透传过来的 AntiAddictRet 指令包对象
     */
    public static void executeInstruction(AntiAddictRet ret) {
        // Captured as final so the close-button listener can read it after this method returns.
        final int modal = ret.modal;
        switch (ret.type) {
            case 1: // 提示
            case 2: // 强制下线
                if (!mAntiAddictExecuteState) {
                    mAntiAddictExecuteState = true;
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle(ret.title);
                    builder.setMessage(ret.content);
                    builder.setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            userLogout(mContext);

                            changeExecuteState(false);
                        }
                    });
                    builder.setCancelable(false);
                    builder.show();
                    YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
                }
                Log.d("ddddd",ret.content);
                break;
            case 3: // 弹页面
                if(!mAntiAddictExecuteState)
                {
                    // 用 ret.url 初始化 WebView 控件，并将其放入弹出窗口
                    mAntiAddictExecuteState = true;

                    View contentView = View.inflate(mContext, R.layout.anti_addict_page, null);
                    WebView wb = contentView.findViewById(R.id.anti_addict_web);
                    Button closeButton = contentView.findViewById(R.id.anti_addict_close);
                    // WebView 的配置
                    wb.getSettings().setJavaScriptEnabled(true);
                    wb.loadUrl(ret.url);
                    // Sized at a fixed 1000 by 1000 pixels whatever the screen size.
                    final PopupWindow popupWindow = new PopupWindow(
                            contentView,
                            1000, 1000);
                    popupWindow.setTouchable(true);
                    popupWindow.setOutsideTouchable(false);
                    popupWindow.setBackgroundDrawable(new BitmapDrawable());
                    closeButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only modal value 1 logs the user out; for any other value, closing
                            // just dismisses the popup.
                            if (1 == modal) {
                                // 需要登出
                                userLogout(mContext);
                            }
                            popupWindow.dismiss();
                            changeExecuteState(false);
                        }
                    });
                    popupWindow.showAtLocation(
                            contentView,
                            Gravity.CENTER,
                            0,
                            0);
                    YSDKApi.reportAntiAddictExecute(ret, System.currentTimeMillis());
                }
                break;
        }
    }
}
