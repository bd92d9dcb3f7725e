/*
 * Drives the settings screen under Robolectric to check three behaviours. The push check box
 * reflects and writes the PUSH_MESSAGE entry of ACache while MiPushClient registers or
 * unregisters. The clean-cache button wipes the cache behind a confirmation dialog, yet keeps the
 * signed-in user and stores push as on again. The update button asks for storage permission before
 * any dialog appears. Each test builds a fresh SettingsActivity and reads state back from the
 * application's ACache.
 */
package a7808.com.zhifubao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import a7808.com.zhifubao.activities.SettingsActivity;
import a7808.com.zhifubao.utils.ACache;
import a7808.com.zhifubao.utils.ConstUtils;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.widget.CheckBox;

import com.xiaomi.mipush.sdk.MiPushClient;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingsActivityTest extends AppTestCase {

    /**
     * One Application instance is handed both to MiPushClient and to ACache.get, so the test reads
     * the same cache the activity writes.
     */
    private final Application mApp = RuntimeEnvironment.getApplication();

    @Test
    public void thePushBoxShowsAndStoresTheSetting() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        CheckBox box = (CheckBox) settings.findViewById(R.id.settings_push_checkBox);
        assertTrue(box.isChecked());
        // The first click turns push off; registration changes asynchronously, hence the wait
        // before the stored string is read.
        box.performClick();
        waitFor(() -> !MiPushClient.isRegistered(mApp));
        assertEquals("false", ACache.get(mApp).getAsString(ConstUtils.Key.PUSH_MESSAGE));
        box.performClick();
        waitFor(() -> MiPushClient.isRegistered(mApp));
        assertEquals("true", ACache.get(mApp).getAsString(ConstUtils.Key.PUSH_MESSAGE));
        // A newly built activity must read the stored "true" back, so the box state has to come
        // from the cache and not from the earlier instance.
        assertTrue(((CheckBox) Robolectric.buildActivity(SettingsActivity.class).setup().get()
                .findViewById(R.id.settings_push_checkBox)).isChecked());
        // the system emptied the cache folder: push is still on, as it is by default
        ACache.get(mApp).clear();
        assertTrue(((CheckBox) Robolectric.buildActivity(SettingsActivity.class).setup().get()
                .findViewById(R.id.settings_push_checkBox)).isChecked());
    }

    @Test
    public void clearingTheCacheAfterTheConfirmKeepsTheSignedInUser() {
        signIn("13800000002");
        ACache cache = ACache.get(mApp);
        // Push stored as off plus an unrelated key let the test tell that the clean wipes other
        // entries yet rewrites push as "true".
        cache.put(ConstUtils.Key.PUSH_MESSAGE, "false");
        cache.put("OTHER", "x");
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.settings_clean).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("缓存已经清除", ShadowToast.getTextOfLatestToast());
        assertNull(cache.getAsString("OTHER"));
        assertNotNull(cache.getAsObject(ConstUtils.Key.USER_BEAN));
        assertEquals("true", cache.getAsString(ConstUtils.Key.PUSH_MESSAGE)); // push set again from scratch
    }

    @Test
    public void updateAsksForStorageBeforeChecking() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        settings.findViewById(R.id.settings_update).performClick();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                shadowOf(settings).getLastRequestedPermission().requestedPermissions);
        // Until the permission result arrives no AlertDialog may be shown, so the check waits for
        // the grant.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);

        // The grant is fed by hand with request code 0 for the one permission asked; only after it
        // may an AlertDialog appear.
        settings.onRequestPermissionsResult(0, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_GRANTED});
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }
}
