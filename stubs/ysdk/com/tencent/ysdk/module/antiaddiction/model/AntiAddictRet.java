/* Stand-in for YSDK, Tencent's sign-in and payment service, which is not served here: the members this plugin uses. */
package com.tencent.ysdk.module.antiaddiction.model;

/** An anti-addiction instruction: type 1 a notice, 2 a forced logout, 3 a web page at url. */
public class AntiAddictRet {
    public int ret;
    public int type;
    public int modal;
    public String title;
    public String content;
    public String url;
}
