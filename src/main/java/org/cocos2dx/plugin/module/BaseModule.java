/*
 * Abstract base that plugin modules extend, with a name and an init hook.
 */
package org.cocos2dx.plugin.module;

import android.app.Activity;
import android.widget.LinearLayout;

public abstract class BaseModule {
	public String name;
	
	protected Activity activity;
	
	/**
	 * Each subclass does its setup here; the base never assigns activity itself.
	 */
	public abstract void init(LinearLayout statusLayout, Activity activity);
}
