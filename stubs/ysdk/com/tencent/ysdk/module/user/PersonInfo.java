/* Stand-in for YSDK, Tencent's sign-in and payment service, which is not served here: the members this plugin uses. */
package com.tencent.ysdk.module.user;

public class PersonInfo {
    public String nickName;
    public String openId;
    public String userId;
    public String gender;
    public String pictureSmall;
    public String pictureMiddle;
    public String pictureLarge;
    public String province;
    public String city;
    public String country;
}
