/* Stand-in for YSDK, Tencent's sign-in and payment service, which is not served here: the members this plugin uses. */
package com.tencent.ysdk.module.share;

import com.tencent.ysdk.module.share.impl.ShareRet;

public interface ShareCallBack {
    void onSuccess(ShareRet ret);

    void onError(ShareRet ret);

    void onCancel(ShareRet ret);
}
