/* Stand-in for YSDK, Tencent's sign-in and payment service, which is not served here: the members this plugin uses. */
package com.tencent.ysdk.module.user;

/** A login result or record: flag 0 is a valid login on platform (an ePlatform ordinal). */
public class UserLoginRet {
    public int flag;
    public int platform;
    public String open_id;
    public String pf;
    public String pf_key;
    public String accessToken;
    public String payToken;
    public String refreshToken;

    public String getAccessToken() {
        return accessToken;
    }

    public String getPayToken() {
        return payToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }
}
