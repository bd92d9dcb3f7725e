/*
 * Drives the app's push handling with broadcasts. A pass-through message becomes a notification
 * whose content intent opens MainActivity carrying that message's type, data and text. A boot
 * broadcast registers or unregisters push according to the PUSH_MESSAGE value in ACache, and names
 * the signed-in user's id as the push account.
 */
package a7808.com.zhifubao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import a7808.com.zhifubao.activities.MainActivity;
import a7808.com.zhifubao.bean.UserBean;
import a7808.com.zhifubao.utils.ACache;
import a7808.com.zhifubao.utils.ConstUtils;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.xiaomi.mipush.sdk.MiPushClient;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PushTest extends AppTestCase {

    private final Application mApp = RuntimeEnvironment.getApplication();

    @Test
    public void eachPassThroughMessageBecomesANotificationThatOpensMainWithItsOwnData() {
        send("{\"type\":4,\"title\":\"推荐阅读\",\"message\":\"小本创业\",\"data\":\"3\"}");
        // A second message with a different type and different data must not change the intent
        // saved for the first notification.
        send("{\"type\":2,\"title\":\"活动\",\"message\":\"报名\",\"data\":\"/web/1\"}");

        NotificationManager manager = (NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is found by its title, so the order in which notifications were posted
        // does not matter.
        Notification notification = shadowOf(manager).getAllNotifications().stream()
                .filter(n -> "推荐阅读".equals(shadowOf(n).getContentTitle())).findFirst().get();
        assertEquals("小本创业", shadowOf(notification).getContentText());
        Intent open = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(4, open.getIntExtra("type", 0)); // not overwritten by the later message
        assertEquals("3", open.getStringExtra("data"));
        assertEquals("小本创业", open.getStringExtra("message"));
    }

    private void send(String content) {
        MiPushMessage message = new MiPushMessage();
        message.setContent(content);
        // setPackage limits the broadcast to this app's receivers, and the message travels in
        // MiPushClient.EXTRA_MESSAGE.
        mApp.sendBroadcast(new Intent(MiPushClient.ACTION_RECEIVE_MESSAGE).setPackage(mApp.getPackageName())
                .putExtra(MiPushClient.EXTRA_MESSAGE, message));
        // Idling runs the receiver's queued work, so the notification exists before the assertions
        // run.
        idle();
    }

    @Test
    public void atBootPushFollowsTheSettingAndNamesTheSignedInUser() {
        ACache cache = ACache.get(mApp);
        assertEquals("true", cache.getAsString(ConstUtils.Key.PUSH_MESSAGE)); // set at the app's start
        UserBean user = signIn("13800000001");
        mApp.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(mApp.getPackageName()));
        // Registration finishes after the broadcast returns, so the account is polled rather than
        // read once.
        waitFor(() -> MiPushClient.getUserAccount(mApp) != null);
        assertTrue(MiPushClient.isRegistered(mApp));
        assertEquals(String.valueOf(user.getData().getId()), MiPushClient.getUserAccount(mApp));

        // Setting false makes the next boot broadcast unregister and clear the account.
        cache.put(ConstUtils.Key.PUSH_MESSAGE, "false");
        mApp.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(mApp.getPackageName()));
        waitFor(() -> !MiPushClient.isRegistered(mApp));
        assertNull(MiPushClient.getUserAccount(mApp));
        assertFalse(MiPushClient.isRegistered(mApp));
    }
}
