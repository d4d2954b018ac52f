/*
 * Carries user-plugin action results to native code; the receiver learns which adapter reported
 * only from the runtime class name of obj.
 */
package org.cocos2dx.plugin;

public class UserWrapper
{
	/**
	 * Hands an action result to the game's native side, naming the adapter's class, as
	 * TXZGJJWrapper hands pay results on.
	 */
	public static void onActionResult(InterfaceUser obj, int ret, String msg) {
		nativeOnActionResult(obj.getClass().getName(), ret, msg);
	}

	static native void nativeOnActionResult(String className, int ret, String msg);
}
