/* Stand-in for YSDK, Tencent's sign-in and payment service, which is not served here: the members this plugin uses. */
package com.tencent.ysdk.module.user;

public interface UserListener {
    void OnLoginNotify(UserLoginRet ret);

    void OnRelationNotify(UserRelationRet relationRet);

    void OnWakeupNotify(WakeupRet ret);
}
