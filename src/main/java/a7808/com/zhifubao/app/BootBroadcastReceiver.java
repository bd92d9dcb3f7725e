/*
 * Whenever this receiver gets a broadcast, whatever its action, it passes the application context
 * to Push.setPush and keeps no state of its own.
 */
package a7808.com.zhifubao.app;

import a7808.com.zhifubao.utils.Push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BootBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Push.setPush(context.getApplicationContext());
    }
}
