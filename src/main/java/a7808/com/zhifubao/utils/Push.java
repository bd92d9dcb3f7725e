/*
 * Reads the push switch from ACache, defaulting it to true when unset. When on, it registers with
 * MiPush, binds the push account to the cached user's id or clears a leftover account when no user
 * is cached; when off, it unregisters.
 */
package a7808.com.zhifubao.utils;

import a7808.com.zhifubao.bean.UserBean;

import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushClient;

/**
 * 按设置开关推送, 并把推送账号设为当前登录用户
 */
public class Push {

    public static void setPush(Context context) {
        ACache aCache = ACache.get(context);
        if (aCache.getAsString(ConstUtils.Key.PUSH_MESSAGE) == null) {
            aCache.put(ConstUtils.Key.PUSH_MESSAGE, "true"); //默认开启推送
        }
        // Only the exact text true enables push; any other stored value turns it off.
        if (aCache.getAsString(ConstUtils.Key.PUSH_MESSAGE).equals("true")) {
            MiPushClient.registerPush(context, ConstUtils.Push.APP_ID, ConstUtils.Push.APP_KEY);
            UserBean userBean = (UserBean) aCache.getAsObject(ConstUtils.Key.USER_BEAN);
            String account = MiPushClient.getUserAccount(context);
            if (userBean != null) {
                MiPushClient.setUserAccount(context, String.valueOf(userBean.getData().getId()), null);
            } else if (account != null) {
                MiPushClient.unsetUserAccount(context, account, null);
            }
        } else {
            MiPushClient.unregisterPush(context);
        }
    }
}
