// Stand-in for MiPush's MiPushClient (com.xiaomi.mipush.sdk): plain stand-in for the push service.
// No server is reached: the state is kept in the SharedPreferences "mipush_stand_in", and each command
// is answered (result 0) by a broadcast of a MiPushCommandMessage to the app's own package.
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class MiPushClient {
    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    public static final String EXTRA_MESSAGE = "key_message";
    public static final String EXTRA_MESSAGE_TYPE = "message_type";
    public static final String COMMAND_REGISTER = "register";
    public static final String COMMAND_UNREGISTER = "unregister";
    public static final String COMMAND_SET_ACCOUNT = "set-account";
    public static final String COMMAND_UNSET_ACCOUNT = "unset-account";

    private static final String KEY_REG_ID = "reg_id";
    private static final String KEY_REGISTERED = "registered";
    private static final String KEY_USER_ACCOUNT = "user_account";

    private MiPushClient() {
    }

    /**
     * appId and appKey are ignored. The reg id is a random UUID made on the first call and reused
     * afterwards, not an id issued by the push server, and every command reports success.
     */
    public static void registerPush(Context context, String appId, String appKey) {
        String regId = prefs(context).getString(KEY_REG_ID, UUID.randomUUID().toString());
        prefs(context).edit().putString(KEY_REG_ID, regId).putBoolean(KEY_REGISTERED, true).apply();
        answer(context, COMMAND_REGISTER, Collections.singletonList(regId));
    }

    public static void unregisterPush(Context context) {
        prefs(context).edit().putBoolean(KEY_REGISTERED, false).remove(KEY_USER_ACCOUNT).apply();
        answer(context, COMMAND_UNREGISTER, Collections.<String>emptyList());
    }

    public static void setUserAccount(Context context, String userAccount, String category) {
        prefs(context).edit().putString(KEY_USER_ACCOUNT, userAccount).apply();
        answer(context, COMMAND_SET_ACCOUNT, Arrays.asList(userAccount, category));
    }

    public static void unsetUserAccount(Context context, String userAccount, String category) {
        prefs(context).edit().remove(KEY_USER_ACCOUNT).apply();
        answer(context, COMMAND_UNSET_ACCOUNT, Arrays.asList(userAccount, category));
    }

    public static boolean isRegistered(Context context) {
        return prefs(context).getBoolean(KEY_REGISTERED, false);
    }

    public static String getUserAccount(Context context) {
        return prefs(context).getString(KEY_USER_ACCOUNT, null);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("mipush_stand_in", Context.MODE_PRIVATE);
    }

    private static void answer(Context context, String command, List<String> arguments) {
        Intent intent = new Intent(ACTION_RECEIVE_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.putExtra(EXTRA_MESSAGE, new MiPushCommandMessage(command, arguments, 0));
        context.sendBroadcast(intent);
    }
}
