/*
 * Receives YSDK user, crash-report and anti-addiction callbacks and turns them into state changes
 * on TXZGJJWrapper, results for UserWrapper.onActionResult, or local broadcasts. The constructor
 * sets two static fields: the activity used for toasts, and the LocalBroadcastManager that
 * sendResult needs. Until an instance exists, sendResult drops results silently. A login callback
 * stores first-login flags in the wrapper's settings. The first success also stores session, token
 * and payment fields and marks the wrapper logged in, while later successes only refresh some of
 * them.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;
import com.tencent.ysdk.module.antiaddiction.listener.AntiAddictListener;
import com.tencent.ysdk.module.antiaddiction.listener.AntiRegisterWindowCloseListener;
import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;
import com.tencent.ysdk.module.bugly.BuglyListener;
import com.tencent.ysdk.module.user.PersonInfo;
import com.tencent.ysdk.module.user.UserListener;
import com.tencent.ysdk.module.user.UserLoginRet;
import com.tencent.ysdk.module.user.UserRelationRet;
import com.tencent.ysdk.module.user.WakeupRet;

import java.text.SimpleDateFormat;
import java.util.Date;

public class YsdkCallback implements UserListener, BuglyListener, AntiAddictListener, AntiRegisterWindowCloseListener
{
    /**
     * Action of every broadcast sent by sendResult; a receiver must register for this same action
     * to get results.
     */
    public static final String LOCAL_ACTION = "com.tencent.tmgp.zgjjhd";
    public static Activity mainActivity;
    /**
     * Static and shared by all instances, so the last constructed instance decides which manager
     * is used.
     */
    private static LocalBroadcastManager lbm=null;

    YsdkCallback(Activity context)
    {
        YsdkCallback.mainActivity = context;

        // LocalBroadcastManager.getInstance returns one manager per process, so the broadcasts
        // never leave this app.
        lbm = LocalBroadcastManager.getInstance(context.getApplicationContext());
    }
    /**
     * Puts the text under the extra key "Result"; when no instance has been constructed, nothing
     * is sent or logged.
     */
    public static void sendResult(String result)
    {
        if (lbm!=null){
            Intent intent = new Intent(LOCAL_ACTION);
            intent.putExtra("Result", result);
            Log.d("cocos2d-x debug info", "SDK TXZGJJ send: "+result);
            lbm.sendBroadcast(intent);
        }
    }

    /**
     * Does nothing when the window closes.
     */
    public void onWindowClose()
    {

    }

    /**
     * Builds a new formatter on each call and stamps the text with the device's default time zone.
     */
    @Override
    public String OnCrashExtMessageNotify() {
        Log.d("cocos2d-x debug info", "OnCrashExtMessageNotify called");
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return "new Upload extra crashing message for bugly on " + format.format(date);
    }

    @Override
    public byte[] OnCrashExtDataNotify()
    {
        // Returning null attaches no binary data to the crash report.
        return null;
    }

    @Override
    public void OnLoginNotify(UserLoginRet ret)
    {
        Log.d("cocos2d-x debug info", "called");
        Log.d("cocos2d-x debug info", "ret.flag = " + ret.flag);
        // The token-invalid flag and the group of failure flags below it both reset the two
        // first-login flags to true and report 2. Each commit writes the settings one after
        // another.
        switch (ret.flag)
        {
            case 3100:
                Log.d("cocos2d-x debug info", "Login_TokenInvalid");
                TXZGJJWrapper.getSetting().edit().putBoolean("isWXFirstLogin", true).commit();
                TXZGJJWrapper.getSetting().edit().putBoolean("isQQFirstLogin", true).commit();
                UserWrapper.onActionResult(TXZGJJWrapper.mAdapter, 2, "登录失败本地凭证失效");
                break;
            // These three flags show a toast and then fall through into the next group, so they
            // also reset the flags and report failure.
            case 1003:
            case 2000:
            case 2002:
                Toast.makeText(mainActivity, "未安装微信，请安装后重新登录", Toast.LENGTH_LONG).show();
            case 1002:
            case 2001:
            case 2004:
                TXZGJJWrapper.getSetting().edit().putBoolean("isWXFirstLogin", true).commit();
                TXZGJJWrapper.getSetting().edit().putBoolean("isQQFirstLogin", true).commit();
                UserWrapper.onActionResult(TXZGJJWrapper.mAdapter, 2, "登录失败本地凭证失效");
                break;
            // Shows a toast and logs out, with no onActionResult call.
            case 3103:
                Toast.makeText(mainActivity, "您的账号没有进行实名认证，请完成实名认证后重试", Toast.LENGTH_LONG).show();
                TXZGJJWrapper.userLogout(UserTXZGJJ.mContext);
                break;
            // Zero is the only flag that counts as a successful login.
            case 0:
                Log.d("cocos2d-x debug info", "SDK TXZGJJ login callback success");

                Log.d("cocos2d-x debug info", "SDK TXZGJJ platform = " + ret.platform);
                Log.d("cocos2d-x debug info", "---Java---MsdkCallback----登陆成功-----------");
                String token = ret.getAccessToken();
                String pf = ret.pf;
                String pf_key = ret.pf_key;
                String payToken = ret.getPayToken();
                long ms = new Date().getTime();
                Log.d("cocos2d-x debug info", "ms:" + ms/1000 + " pf:" + pf);
                // A success while already logged in counts as a refresh. It records the time, and
                // the token and pf fields change only when the platform stored in the wrapper is
                // WX. Session id and first login time stay as they were, and no result is
                // reported.
                if (TXZGJJWrapper.mLogined)
                {
                    TXZGJJWrapper.setRefreshLoginMS(ms);
                    long lastLoginMS = TXZGJJWrapper.getFirstLoginTime();
                    // Only logged: with a first login at 1,000,000 ms and now at 1,600,000 ms, sub
                    // is 600,000 and shows as 600 seconds.
                    long sub = ms - lastLoginMS;
                    Log.d("cocos2d-x debug info", "recv loginAgain,lastMS:" + lastLoginMS/1000 + " subMS:" + sub/1000);
                    if (TXZGJJWrapper.getPlatform() == ePlatform.WX)
                    {
                        Log.d("cocos2d-x debug info", "---refresh token-----------");
                        TXZGJJWrapper.setPf(pf);
                        TXZGJJWrapper.setPfKey(pf_key);
                        TXZGJJWrapper.setPayToken(payToken);
                        TXZGJJWrapper.setRefreshLoginMS(ms);
                        TXZGJJWrapper.setToken(token);
                    }
                    Log.d("cocos2d-x debug info", "---Java---OnLoginNotify----已登录成功不需要再次登陆-----------");
                    return;
                }
                // Any platform that is not WX is recorded as QQ.
                if (ePlatform.getEnum(ret.platform) == ePlatform.WX) {
                    TXZGJJWrapper.getSetting().edit().putBoolean("isWXFirstLogin", false).commit();
                } else {
                    TXZGJJWrapper.getSetting().edit().putBoolean("isQQFirstLogin", false).commit();
                }
                Log.d("cocos2d-x debug info", "---Java---onActionResult----登陆成功-----------");
                // The session, token, platform and pay fields are stored before mLogined is set,
                // so the wrapper never reports logged in with these fields unset. The platform
                // from ret replaces one chosen earlier through setSdkStringParam.
                TXZGJJWrapper.setFirstLoginTime(ms);
                TXZGJJWrapper.setSessionId(ret.open_id);
                TXZGJJWrapper.setToken(ret.getAccessToken());
                TXZGJJWrapper.setPlatform(ePlatform.getEnum(ret.platform));
                TXZGJJWrapper.setPf(pf);
                TXZGJJWrapper.setPfKey(pf_key);
                TXZGJJWrapper.setPayToken(payToken);
                TXZGJJWrapper.mLogined = true;
                //防沉迷
                YSDKApi.setAntiAddictGameStart();
                // Reported only after all login state is stored, so a listener that queries the
                // wrapper sees the new session.
                UserWrapper.onActionResult(TXZGJJWrapper.mAdapter, 1, "登录成功");
                break;
            default:
                // Any flag not listed above reports a plain failure without touching the
                // first-login flags.
                Log.d("cocos2d-x debug info", "SDK TXZGJJ login callback fail");
                UserWrapper.onActionResult(TXZGJJWrapper.mAdapter, 2, "登录失败");
                break;
        }
    }

    @Override
    public void OnRelationNotify(UserRelationRet relationRet) {

        // Collects flag, msg and platform, plus the fields of only the first person in the list,
        // into one text that goes out through sendResult.
        String result = "";
        result += "flag:" + relationRet.flag + "\n";
        result += "msg:" + relationRet.msg + "\n";
        result += "platform:" + relationRet.platform+ "\n";

        // A null or empty list adds a fixed marker instead of person fields.
        if (relationRet.persons != null && relationRet.persons.size() > 0) {
            //同玩人数据在persons中
            PersonInfo person = relationRet.persons.firstElement();
            String nickname = "nick_name: " + person.nickName +"\n";
            String openID = "open_id: " + person.openId + "\n";
            String userId = "userId: " + person.userId + "\n";
            String gender = "gender: " + person.gender + "\n";
            String picSmall = "picture_small: " + person.pictureSmall + "\n";
            String picMiddle = "picture_middle: " + person.pictureMiddle + "\n";
            String picLarge = "picture_large: " + person.pictureLarge + "\n";
            String province = "provice: " + person.province + "\n";
            String city = "city: " + person.city + "\n";
            String country = "country: " + person.country + "\n";

            result += "UserInfoResponse json: \n" + nickname+openID+userId+gender+picSmall+picMiddle+picLarge+province+city+country;
        }
        else
        {
            result += "relationRet.persons is bad";
        }

        Log.d("cocos2d-x debug info","OnRelationNotify" + result);
        YsdkCallback.sendResult(result);
    }

    @Override
    public void OnWakeupNotify(WakeupRet ret)
    {
        Log.d("cocos2d-x debug info", "SDK TXZGJJ " + ret.toString()+"platform:"+ret.platform+"flag:"+ret.flag+"msg:"+ret.msg);
        // The platform is stored before the flag is checked, so any login or logout that follows
        // sees the wakeup's platform.
        TXZGJJWrapper.setPlatform(ePlatform.getEnum(ret.platform));
        // Flag 0 starts a login, 3302 does nothing, 3303 asks which account to use, and 3301 or
        // any other flag logs out.
        if (0 == ret.flag)
        {
            Log.d("cocos2d-x debug info", "login success flag"+ret.flag);
            TXZGJJWrapper.userLogin(UserTXZGJJ.mContext);
        }
        else if (3302 == ret.flag)
        {
        }
        else if (ret.flag == 3303)
        {
            Log.d("cocos2d-x debug info", "SDK TXZGJJ diff account");
            TXZGJJWrapper.showDiffLogin();
        } else if (ret.flag == 3301) {
            TXZGJJWrapper.userLogout(UserTXZGJJ.mContext);
        }
        else
        {
            TXZGJJWrapper.userLogout(UserTXZGJJ.mContext);
        }
    }

    /**
     * Passes the instruction on only when ret.ret is 0; any other value is ignored.
     * onLoginLimitNotify below follows the same rule.
     */
    @Override
    public void onTimeLimitNotify(AntiAddictRet ret)
    {
        if (ret.ret == 0)
        {
            TXZGJJWrapper.executeInstruction(ret);
        }
    }

    @Override
    public void onLoginLimitNotify(AntiAddictRet ret)
    {
        if (ret.ret == 0)
        {
            TXZGJJWrapper.executeInstruction(ret);
        }
    }
}
