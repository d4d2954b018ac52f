/*
 * One place for plugin code to move work onto the main thread, where Android UI calls must run.
 */
package org.cocos2dx.plugin;

import android.os.Handler;
import android.os.Looper;

public class PluginWrapper
{
	/**
	 * Posts the runnable to the main (UI) thread's looper; it runs there later, never inline.
	 */
	public static void runOnMainThread(Runnable r) {
		new Handler(Looper.getMainLooper()).post(r);
	}
}
