/* Stand-in for YSDK, Tencent's sign-in and payment service, which is not served here: the members this plugin uses. */
package com.tencent.ysdk.module.antiaddiction.listener;

import com.tencent.ysdk.module.antiaddiction.model.AntiAddictRet;

public interface AntiAddictListener {
    void onTimeLimitNotify(AntiAddictRet ret);

    void onLoginLimitNotify(AntiAddictRet ret);
}
