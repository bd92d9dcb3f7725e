// Stand-in for the WeChat SDK's WXAPIFactory (com.tencent.mm.sdk): a plain stand-in. Registering is
// local and succeeds; there is no WeChat app here, so a request says the share did not happen.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.widget.Toast;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {
    private WXAPIFactory() {
    }

    /**
     * appId and checkSignature are ignored here; the SDK uses them to identify and check the app.
     */
    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                Toast.makeText(context, "未安装微信，分享没有完成", Toast.LENGTH_SHORT).show();
                return false;
            }
        };
    }
}
