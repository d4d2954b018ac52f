/* Stand-in for YSDK, Tencent's sign-in and payment service, which is not served here: the members this plugin uses. */
package com.tencent.ysdk.module.share.impl;

public class ShareRet {
    public enum ShareType { QQ, WX }

    public ShareType shareType;
    public int retCode;
    public String retMsg;
    public String extInfo;
}
