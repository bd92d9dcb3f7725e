// Stand-in for the QQ SDK's Tencent (com.tencent.tauth): a plain stand-in. There is no QQ app here,
// so a share says it did not happen and the listener gets onError.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.widget.Toast;

public class Tencent {
    private Tencent() {
    }

    /**
     * appId and context are ignored here, so every instance behaves the same.
     */
    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        notInstalled(activity, listener);
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        notInstalled(activity, listener);
    }

    private static void notInstalled(Activity activity, IUiListener listener) {
        Toast.makeText(activity, "未安装QQ，分享没有完成", Toast.LENGTH_SHORT).show();
        listener.onError(new UiError(-1, "QQ is not installed", null));
    }
}
