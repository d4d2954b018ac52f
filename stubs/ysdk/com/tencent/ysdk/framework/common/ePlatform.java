/* Stand-in for YSDK, Tencent's sign-in and payment service, which is not served here: the members this plugin uses. */
package com.tencent.ysdk.framework.common;

public enum ePlatform {
    None, QQ, WX;

    /** The platform whose ordinal is given; None for any other number. */
    public static ePlatform getEnum(int platform) {
        for (ePlatform p : values()) {
            if (p.ordinal() == platform) {
                return p;
            }
        }
        return None;
    }
}
