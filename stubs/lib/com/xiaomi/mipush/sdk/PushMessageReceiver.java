// Stand-in for MiPush's PushMessageReceiver (com.xiaomi.mipush.sdk): plain stand-in for the push
// service. Takes the broadcast MiPushClient.ACTION_RECEIVE_MESSAGE: its EXTRA_MESSAGE is either a
// MiPushMessage (EXTRA_MESSAGE_TYPE 0 pass-through, 1 arrived, 2 clicked) or a MiPushCommandMessage.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.io.Serializable;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    /**
     * The callbacks run at once, on the thread that delivers the broadcast, in this stub; the
     * MiPush SDK's receiver instead hands the intent to its own service, which runs them off the
     * main thread.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!MiPushClient.ACTION_RECEIVE_MESSAGE.equals(intent.getAction()))
            return;
        Serializable message = intent.getSerializableExtra(MiPushClient.EXTRA_MESSAGE);
        if (message instanceof MiPushCommandMessage) {
            MiPushCommandMessage command = (MiPushCommandMessage) message;
            onCommandResult(context, command);
            if (MiPushClient.COMMAND_REGISTER.equals(command.getCommand()))
                onReceiveRegisterResult(context, command);
        } else if (message instanceof MiPushMessage) {
            switch (intent.getIntExtra(MiPushClient.EXTRA_MESSAGE_TYPE, 0)) {
                case 1:
                    onNotificationMessageArrived(context, (MiPushMessage) message);
                    break;
                case 2:
                    onNotificationMessageClicked(context, (MiPushMessage) message);
                    break;
                default:
                    onReceivePassThroughMessage(context, (MiPushMessage) message);
            }
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
