// Stand-in for the WeChat SDK's IWXAPI (com.tencent.mm.sdk): own code, written from the app's calls.
package com.tencent.mm.sdk.openapi;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    boolean sendReq(BaseReq req);
}
