/* Stand-in for YSDK, Tencent's sign-in and payment service, which is not served here: the members this plugin uses. */
package com.tencent.ysdk.module.bugly;

public interface BuglyListener {
    String OnCrashExtMessageNotify();

    byte[] OnCrashExtDataNotify();
}
