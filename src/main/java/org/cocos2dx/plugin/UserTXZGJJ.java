/*
 * Adapts the plugin's user interface to the static calls of TXZGJJWrapper, posting SDK calls that
 * touch the UI to the main thread through PluginWrapper.runOnMainThread. All state is static: the
 * constructor that takes a Context stores it in mContext and registers the instance as the result
 * adapter, both here and in TXZGJJWrapper. That constructor must run before OnCreate, login or any
 * static lifecycle hook, since they read mContext. configDeveloperInfo should come before
 * OnCreate, because the posted init reads devInfo only when it runs. Early login outcomes go to
 * UserWrapper.onActionResult, with 1 for already logged in and 2 for an SDK that is not
 * initialised.
 */
package org.cocos2dx.plugin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tencent.ysdk.api.YSDKApi;
import com.tencent.ysdk.framework.common.ePlatform;

import java.util.Hashtable;

public class UserTXZGJJ implements InterfaceUser
{
	/**
	 * Tag for LogE and LogD; the direct Log.d calls use their own fixed tag instead.
	 */
	protected static String TAG = "UserTXZGJJ";
	private static InterfaceUser mAdapter = null;
	public static Context mContext = null;
	/**
	 * Gates only LogD; LogE and the direct Log.d calls always write.
	 */
	private static boolean isDebug = false;
	private static int zoneId = 0;
	private static String zoneName;
	private static int playerId = 0;
	private static String playerName;
	private static String sandBoxURL = "http://119.147.19.43/mpay/buy_goods_m";
	private static String currentURL = "https://openapi.tencentyun.com/mpay/buy_goods_m";
	/**
	 * Stays null until configDeveloperInfo runs, and is handed to TXZGJJWrapper.initSDK as it is.
	 */
	private static Hashtable<String, String> devInfo;

	/**
	 * Leaves all static state untouched, so mContext and mAdapter keep whatever an earlier
	 * instance set, or null.
	 */
	public UserTXZGJJ()
	{
	}

	public UserTXZGJJ(Context context) {
		mContext = context;
		mAdapter = this;
		TXZGJJWrapper.mAdapter = this;
	}

	/**
	 * YSDKApi.init runs before the wrapper init inside one posted task, so both run on the main
	 * thread in that order.
	 */
	public void OnCreate() {
		PluginWrapper.runOnMainThread(new Runnable() {
			public void run() {
				YSDKApi.init(true);
				TXZGJJWrapper.initSDK(UserTXZGJJ.mContext, UserTXZGJJ.devInfo);
			}
		});
	}

	public void login() {
		// Casts mContext to Activity, so the stored context must be an Activity or this throws
		// ClassCastException.
		TXZGJJWrapper.verifyStoragePermissions((Activity)mContext);
		// Guards run in order: an uninitialised SDK reports 2 and an existing login reports 1.
		// Only when both pass is the login posted, and its outcome is not reported here.
		if (!TXZGJJWrapper.SDKInited()) {
			UserWrapper.onActionResult(mAdapter, 2, "SDK init failed");
			return;
		}
		if (isLogined()) {
			UserWrapper.onActionResult(mAdapter, 1, "Already logined!");
			return;
		}

		PluginWrapper.runOnMainThread(new Runnable() {
			public void run() {
				TXZGJJWrapper.userLogin(UserTXZGJJ.mContext);
			}
		});
	}

	public void logout() {
		Log.d("cocos2d-x debug info", "---Java---TXZGJJWrapper---sendVerifyPay---logout---1---");
		// When not logged in, this returns without any onActionResult callback.
		if (!isLogined()) {
			Log.d("cocos2d-x debug info", "---Java---TXZGJJWrapper---sendVerifyPay---logout----User not logined!--");
			LogD("User not logined!");
			return;
		}
		Log.d("cocos2d-x debug info", "---Java---TXZGJJWrapper---sendVerifyPay---logout---2---");
		PluginWrapper.runOnMainThread(new Runnable() {
			public void run() {
				Log.d("cocos2d-x debug info", "---Java---TXZGJJWrapper---sendVerifyPay---logout---3---");
				TXZGJJWrapper.userLogout(UserTXZGJJ.mContext);
			}
		});
	}

	public boolean isLogined() {
		return TXZGJJWrapper.isLogined();
	}

	public String getSessionID() {
		LogD("getSessionID() invoked!");
		return TXZGJJWrapper.getSessionId(mContext);
	}

	public String getUserId() {
		return TXZGJJWrapper.getUserId();
	}

	public static void resume()
	{
		Log.d("cocos2d-x debug info", "---Java---UserTXZGJJ---resume---1---");
		TXZGJJWrapper.resume();
		Log.d("cocos2d-x debug info", "---Java---UserTXZGJJ---resume---2---");
	}

	public static void pause() {
		TXZGJJWrapper.pause();
	}

	public static void destroy() {
		TXZGJJWrapper.destroy(mContext);
	}

	public static void stop() {
		TXZGJJWrapper.stop();
	}

	public static void restart() {
		TXZGJJWrapper.restart();
	}

	/**
	 * Re-sends the intent the activity currently holds; newIntentParam passes a caller-supplied
	 * one instead.
	 */
	public static void newIntent() {
		TXZGJJWrapper.newIntent(((Activity)mContext).getIntent());
	}

	public static void newIntentParam(Intent intent)
	{
		TXZGJJWrapper.newIntent(intent);
	}

	public static void activityResult(int requestCode, int resultCode, Intent data) {
		TXZGJJWrapper.activityResult(requestCode, resultCode, data);
	}

	/**
	 * Also prints the stack trace, so e must not be null.
	 */
	protected static void LogE(String msg, Exception e) {
		Log.e(TAG, msg, e);
		e.printStackTrace();
	}

	protected static void LogD(String msg) {
		if (isDebug)
			Log.d(TAG, msg);
	}

	public void configDeveloperInfo(Hashtable<String, String> cpInfo) {
		devInfo = cpInfo;
	}

	public void setDebugMode(boolean debug)
	{
		isDebug = debug;
	}

	public static void CreateFloatButton() {

		PluginWrapper.runOnMainThread(new Runnable() {
			public void run() {
				TXZGJJWrapper.CreateFloatButton(UserTXZGJJ.mContext);
			}
		});
	}

	/**
	 * isShow is final so the posted Runnable can capture it.
	 */
	public void showFloatButton(final boolean isShow) {
		PluginWrapper.runOnMainThread(new Runnable() {
			public void run() {
				TXZGJJWrapper.ShowFloatButton(UserTXZGJJ.mContext, isShow);
			}
		});
	}

	public void showUserCenter() {
	}

	public String getSDKVersion() {
		return TXZGJJWrapper.getSDKVersion();
	}

	public String getPluginVersion() {
		return "0.1.0";
	}

	public void setPlayerId(int id) {
		playerId = id;
	}

	public void setZoneId(int id) {
		zoneId = id;
	}

	public void setPlayerName(String name) {
		playerName = name;
	}

	public void setZoneName(String name) {
		zoneName = name;
	}

	/**
	 * zoneId and playerId are read when the Runnable runs, not when this is called, so setter calls
	 * made in between still take effect.
	 */
	public void buyStoreItem(final String itemName, final String itemDesc, final String orderId, final float itemPrice) {
		// The wrapper takes itemPrice before zoneId and playerId, and its last argument is null,
		// an order that differs from this method's parameters.
		PluginWrapper.runOnMainThread(new Runnable() {
			public void run() {
				TXZGJJWrapper.buyStoreItem(UserTXZGJJ.mContext,itemName, itemDesc, itemPrice, zoneId, playerId, orderId, null);
			}
		});
	}

	public void setPayUrl(String url) {
	}

	public void bindPayService(){
		TXZGJJWrapper.bindPayService();
	}
	/**
	 * Code 20 picks the login platform and code 21 repeats login's guards without the storage
	 * permission check; any other code is only logged.
	 */
	@Override
	public void setSdkStringParam(String data,int code){
		Log.d("cocos2d-x debug info", "---Java---setSdkStringParam---"+data);
		Log.d("cocos2d-x debug info", "code:"+code);
		//setTXZGJJPlatform
		if(code==20){
			// Only the exact string "weixin" selects WX and every other value selects QQ; a null
			// data throws NullPointerException here.
			if(data.equals("weixin")){
				Log.d("cocos2d-x debug info", "微信登陆");
				TXZGJJWrapper.setPlatform(ePlatform.WX);
			}
			else{
				Log.d("cocos2d-x debug info", "QQ登陆");
				TXZGJJWrapper.setPlatform(ePlatform.QQ);
			}
		}
		//Login
		else if(code==21){
			if (!TXZGJJWrapper.SDKInited()) {
				Log.d("cocos2d-x debug info", "notSDKInited!");
				UserWrapper.onActionResult(mAdapter, 2, "SDK init failed");
				return;
			}
			if (isLogined()) {
				Log.d("cocos2d-x debug info", "onActionResult:Already logined!");
				UserWrapper.onActionResult(mAdapter, 1, "Already logined!");
			}
			else {
				PluginWrapper.runOnMainThread(new Runnable() {
					public void run() {
						TXZGJJWrapper.userLogin(UserTXZGJJ.mContext);
					}
				});
			}
		}
	}
	@Override
	public String getAge(){
		return "";
	}
}
