/* Stand-in for YSDK, Tencent's sign-in and payment service, which is not served here: the members this plugin uses. */
package com.tencent.ysdk.module.user;

import java.util.Vector;

public class UserRelationRet {
    public int flag;
    public String msg;
    public int platform;
    public Vector<PersonInfo> persons;
}
