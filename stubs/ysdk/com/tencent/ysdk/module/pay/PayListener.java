/* Stand-in for YSDK, Tencent's sign-in and payment service, which is not served here: the members this plugin uses. */
package com.tencent.ysdk.module.pay;

public interface PayListener {
    void OnPayNotify(PayRet ret);
}
