/* Stand-in for YSDK, Tencent's sign-in and payment service, which is not served here: the members this plugin uses. */
package com.tencent.ysdk.module.pay;

/** ret 0 with payState 0 paid, 1 cancelled, 2 failed, -1 unknown; otherwise flag tells why. */
public class PayRet {
    public int ret;
    public int flag;
    public int payState;
}
