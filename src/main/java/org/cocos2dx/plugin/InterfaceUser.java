/*
 * A string parameter goes in tagged with an integer code, and age comes out as text.
 */
package org.cocos2dx.plugin;

/**
 * The user plugin interface that the game calls through. It declares what UserTXZGJJ overrides.
 */
public interface InterfaceUser
{
	public void setSdkStringParam(String data, int code);

	public String getAge();
}
