/*
 * Handles callbacks from the Xiaomi push SDK. A pass-through message is parsed from JSON into
 * NotificationBean.DataBean and posted as a grouped notification. Tapping that notification opens
 * MainActivity with the message's type, title, message and data as extras. Notification arrivals,
 * clicks and command results only copy values into the instance fields below. The notification id
 * comes from a static counter, so numbering continues across receiver instances for the life of
 * the process.
 */
package a7808.com.zhifubao.app;

import a7808.com.zhifubao.R;
import a7808.com.zhifubao.activities.MainActivity;
import a7808.com.zhifubao.bean.NotificationBean;
import a7808.com.zhifubao.utils.L;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.NotificationCompat;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.List;

public class MessageReceiver extends PushMessageReceiver {

    public static final int TYPE_MESSAGE = 1;
    public static final int TYPE_WEB = 2;
    public static final int TYPE_TOPIC = 3;
    public static final int TYPE_ARTICLE = 4;
    public static final int TYPE_APP_UPDATE = 5;

    /**
     * Starts at 1 and serves as both the PendingIntent request code and the notification id, then
     * is incremented after each post. The first message gets 1 and the second gets 2, so each
     * notification stays separate and keeps its own extras.
     */
    private static int sNotifyID = 1;

    /**
     * Passed to setGroup so that every push notification from this receiver is bundled under one
     * group.
     */
    static final String GROUP_KEY = "MessageReceiver";

    /**
     * Hold the latest values seen by the callbacks; they are written here and not read anywhere in
     * this class.
     */
    private String mMessage;
    private String mRegId;
    private String mTopic;
    private String mAlias;
    private String mReason;
    private String mCommand;
    private String mUserAccount;
    private String mStartTime;
    private String mEndTime;
    private long mResultCode = -1;

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
        mMessage = miPushMessage.getContent();
        L.i("onReceivePassThroughMessage", miPushMessage.toString());
        // The content must be a JSON object whose fields map onto DataBean, and the result is used
        // right away with no null check.
        NotificationBean.DataBean pushMessageJsonObj = JSON.parseObject(miPushMessage.getContent(), NotificationBean.DataBean.class);
        Intent resultIntent = new Intent(context, MainActivity.class);
        resultIntent.putExtra("type", pushMessageJsonObj.getType());
        resultIntent.putExtra("title", pushMessageJsonObj.getTitle());
        resultIntent.putExtra("message", pushMessageJsonObj.getMessage());
        resultIntent.putExtra("data", pushMessageJsonObj.getData());
        // Needed because the activity is started from a receiver context, which has no task of its
        // own.
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Each message has its own request code, so FLAG_UPDATE_CURRENT only refreshes the extras
        // of a PendingIntent with that same code. Earlier notifications therefore keep opening
        // with their own data.
        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(context, sNotifyID, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setSmallIcon(R.drawable.ic_message);
        builder.setColor(0xFF7F929A);
        builder.setContentTitle(pushMessageJsonObj.getTitle());
        builder.setContentText(pushMessageJsonObj.getMessage());
        builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
        // DEFAULT_ALL turns on the system's default sound, vibration and lights.
        builder.setDefaults(Notification.DEFAULT_ALL);
        builder.setContentIntent(resultPendingIntent);
        builder.setAutoCancel(true);
        builder.setGroup(GROUP_KEY);
        Notification notification = builder.build();
        NotificationManager nm =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        nm.notify(sNotifyID++, notification);
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
        mMessage = miPushMessage.getContent();
        // Only the first non-empty value among topic, alias and user account is recorded; the
        // others keep their previous values.
        if (!TextUtils.isEmpty(miPushMessage.getTopic())) {
            mTopic = miPushMessage.getTopic();
        } else if (!TextUtils.isEmpty(miPushMessage.getAlias())) {
            mAlias = miPushMessage.getAlias();
        } else if (!TextUtils.isEmpty(miPushMessage.getUserAccount())) {
            mUserAccount = miPushMessage.getUserAccount();
        }
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
        mMessage = miPushMessage.getContent();
        if (!TextUtils.isEmpty(miPushMessage.getTopic())) {
            mTopic = miPushMessage.getTopic();
        } else if (!TextUtils.isEmpty(miPushMessage.getAlias())) {
            mAlias = miPushMessage.getAlias();
        } else if (!TextUtils.isEmpty(miPushMessage.getUserAccount())) {
            mUserAccount = miPushMessage.getUserAccount();
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        String command = miPushCommandMessage.getCommand();
        List<String> arguments = miPushCommandMessage.getCommandArguments();
        // Arguments missing from the list become null instead of throwing; for example, a
        // one-element list sets cmdArg1 and leaves cmdArg2 null.
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        // Each branch stores its arguments only when the result code is 0; any other code, or an
        // unmatched command, leaves all fields as they were.
        if ("register".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0) {
                mRegId = cmdArg1;
            }
        } else if ("set-alias".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0) {
                mAlias = cmdArg1;
            }
        } else if ("unset-alias".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0) {
                mAlias = cmdArg1;
            }
        } else if ("subscribe-topic".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0) {
                mTopic = cmdArg1;
            }
        } else if ("unsubscibe-topic".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0) {
                mTopic = cmdArg1;
            }
        } else if ("accept-time".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0) {
                mStartTime = cmdArg1;
                mEndTime = cmdArg2;
            }
        }
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        String command = miPushCommandMessage.getCommand();
        List<String> arguments = miPushCommandMessage.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        String cmdArg2 = ((arguments != null && arguments.size() > 1) ? arguments.get(1) : null);
        if ("register".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0) {
                mRegId = cmdArg1;
            }
        }
    }
}
