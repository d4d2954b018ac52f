/* Stand-in for YSDK, Tencent's sign-in and payment service, which is not served here: the members this plugin uses. */
package com.tencent.ysdk.module.share;

import android.util.Log;

public class ShareApi {
    private static final ShareApi instance = new ShareApi();
    /** The registered callback, which a share reports to. */
    public ShareCallBack callBack;

    public static ShareApi getInstance() {
        return instance;
    }

    public void regShareCallBack(ShareCallBack callBack) {
        Log.d("YSDK", "regShareCallBack");
        this.callBack = callBack;
    }
}
